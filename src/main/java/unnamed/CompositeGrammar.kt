/*
 * Builds a grammar from an ordered list of grammars, replacing each nested CompositeGrammar with
 * the grammars it holds, so getGrammars returns the combined list in input order.
 */
package unnamed

class CompositeGrammar(sourceGrammars: List<Grammar>) : Grammar(), GrammarSource {
  val mutableList: ArrayList<Grammar>

  override fun getGrammars(): List<Grammar> {
    return mutableList
  }

  init {
    // Nested composites are flattened into this one
    val list = ArrayList<Grammar>()
    val iterator2 = sourceGrammars.iterator()
    while (iterator2.hasNext()) {
      val lw = iterator2.next()
      if (lw is CompositeGrammar) {
        list.addAll((lw as GrammarSource).getGrammars())
      } else {
        list.add(lw)
      }
    }
    this.mutableList = list
  }
}
