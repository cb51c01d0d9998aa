/*
 * Stands in for many small lambdas in one function object, with the body chosen by caseIndex at
 * construction. Cases 0 to 2 read a ToneState field and case 3 returns a ChipItem unchanged. Cases
 * 4 and 7 map any string to the PLAIN chip state, cases 5 and 6 turn a LevelModification's word
 * number into text, and cases from 8 on pass the cast argument to other helpers.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import com.inmobi.media.I2
import com.inmobi.media.Yg
import com.inmobi.media.Zg
import com.inmobi.media.bk
import com.inmobi.media.f6
import com.inmobi.media.gi
import com.inmobi.media.oi
import com.inmobi.media.t7
import com.inmobi.media.y3
import org.json.JSONObject

class FieldExtractorFunction(val caseIndex: Int) : Function1<Any?, Any?> {

    override operator fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // Each cast throws ClassCastException if p1 has another type than the chosen case
            // expects.
            0 -> { p1 as ToneState; p1.isSelected }
            1 -> { p1 as ToneState; p1.label }
            2 -> { p1 as ToneState; p1.tone }
            3 -> { p1 as ChipItem }
            4 -> { p1 as String; ParaphraseToneLockGate.ChipState.PLAIN }
            // A null modification or a null number gives an empty string, not "null".
            5 -> { p1 as LevelModification?; p1?.getExpandNumberWord()?.toString() ?: ""}
            6 -> { p1 as LevelModification?; p1?.getShortenNumberWord()?.toString() ?: ""}
            7 -> { p1 as String; ParaphraseToneLockGate.ChipState.PLAIN }
            8 -> { Yg.a(p1 as Zg) }
            9 -> { bk.a(p1 as I2) }
            10 -> { f6.a((p1 as Int)) }
            11 -> { gi.a(p1 as JSONObject) }
            12 -> { gi.b(p1 as oi) }
            13 -> { gi.a(p1 as oi) }
            14 -> { gi.c(p1 as oi) }
            15 -> { t7.a(p1 as gi) }
            else -> { y3.a(p1 as I2) }
        }
    }
}
