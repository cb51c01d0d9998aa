/*
 * A single Parameters instance with no keys: every lookup gives null, both emptiness checks give
 * true, and it equals any Parameters that reports itself empty.
 */
package unnamed

public object EmptyParameters : Parameters {
  public override fun isEmpty(): Boolean = true
  public override fun isEmptyValue(): Boolean = true

  public override operator fun get(name: String): List<Any?>? = null

  public override fun keys(): Set<String?> = setOf()

  public override operator fun equals(other: Any?): Boolean = other is Parameters && other.isEmpty()

  public override fun toString(): String = "Parameters ${keys()}"
}
