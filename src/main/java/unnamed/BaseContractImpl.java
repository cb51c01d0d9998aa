/*
 * Declares an abstract base that implements BaseContract without adding any members.
 */
package unnamed;

public abstract class BaseContractImpl implements BaseContract {}
