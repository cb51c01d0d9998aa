// TEMP SCAFFOLD (session 6): stands in until the real screen is built; reverted at merge.
package ai.fenribex.grammargpt.feature.directstore.directstore91.india

class DirectStore91AIndiaTrialActivity : android.app.Activity()
