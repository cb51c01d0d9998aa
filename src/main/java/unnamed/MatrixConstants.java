/*
 * Array clone is shallow, so DEFAULT_MATRIX has its own outer array but shares its row arrays with
 * BASE_MATRIX.
 */
package unnamed;

public abstract class MatrixConstants {

    public static final double[][] DEFAULT_MATRIX = MatrixTable.BASE_MATRIX.clone();
}
