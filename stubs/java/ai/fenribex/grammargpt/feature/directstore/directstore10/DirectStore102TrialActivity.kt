// TEMP SCAFFOLD (session 6): stands in until the real screen is built; reverted at merge.
package ai.fenribex.grammargpt.feature.directstore.directstore10

class DirectStore102TrialActivity : android.app.Activity()
