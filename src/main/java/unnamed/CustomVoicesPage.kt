/*
 * Holds one page of custom voices plus paging data: page number, limit, total and whether a next
 * page exists.
 */
package unnamed

data class CustomVoicesPage(

  val voices: List<CustomVoice>,
  val page: Int,
  val limit: Int,
  val total: Int,
  val hasNext: Boolean
)
