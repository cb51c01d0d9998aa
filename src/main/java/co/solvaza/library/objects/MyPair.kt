package co.solvaza.library.objects

/**
 * A remote config key and its current value. The value starts as the in-code default and is
 * replaced in place when the config is applied.
 */
class MyPair(val first: String, var second: Any)
