/*
 * Acts as a no-argument function whose branch is fixed by caseIndex at construction. Branches
 * return Unit, null, true, constants, fields of other classes or fresh objects, and two of them
 * throw UnknownKoinContext. Any index above 28 or below 0 falls to the default branch. Each invoke
 * re-runs its branch, so results such as the Gson object and the language-identification client
 * are built anew on every call rather than cached.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.ImprovedDateTypeAdapter

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_language_id_common.zzhy
import com.google.android.gms.internal.mlkit_language_id_common.zzhz
import com.google.android.gms.internal.mlkit_language_id_common.zziu
import com.google.android.gms.internal.mlkit_language_id_common.zzll
import com.google.gson.GsonBuilder
import com.inmobi.media.Je
import com.inmobi.media.Jo
import com.inmobi.media.K2

import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

import org.koin.compose.error.UnknownKoinContext

class LazyInitializer(
    private val caseIndex: Int
) : () -> Any? {
    
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> Unit
            1 -> Unit
            // Only the last expression is returned: jV.a is the result, and HK0.a is just read.
            2 -> {
                HK0.a
                jV.a
            }
            3 -> {
                nM0.a
                null
            }
            4 -> {
                androidx.compose.material3.a.a
                true
            }
            5 -> {
                VM0.a
                true
            }
            6 -> W60(48)
            7 -> Je.a()
            8 -> Je.e()
            9 -> Je.d()
            10 -> Je.i()
            11 -> Je.b()
            12 -> Je.c()
            13 -> Je.f()
            14 -> Je.g()
            15 -> Je.h()
            16 -> Jo.a()
            17 -> sP0.b
            18 -> lP0.b
            19 -> jP0.b
            20 -> pP0.b
            21 -> RO0.b
            // Builds a Gson that writes null fields and uses ImprovedDateTypeAdapter for Date. It
            // applies FieldExclusionStrategy 2 when serializing and 3 when deserializing.
            22 -> GsonBuilder().serializeNulls()
                .registerTypeAdapter(Date::class.java, ImprovedDateTypeAdapter())
                .addSerializationExclusionStrategy(FieldExclusionStrategy(2))
                .addDeserializationExclusionStrategy(FieldExclusionStrategy(3)).create()
            23 -> K2.b()
            24 -> 0.0f
            25 -> {
                VC1.a
                DF0.t(VC1.j())
            }
            26 -> throw UnknownKoinContext()
            27 -> throw UnknownKoinContext()
            28 -> {
                // The condition is the literal true, so this check never throws.
                Preconditions.checkArgument(true, "Threshold value %f should be between 0 and 1", 0.0f)
                val options = pT0()
                Preconditions.checkNotNull(options, "LanguageIdentificationOptions can not be null")
                val factory = L71.c().a(sT0::class.java) as sT0
                val b1 = factory.b
                val executor = factory.c.a.get() as Executor
                val logger = factory.a
                val client = tT0(options, b1, logger, executor)
                val event = zzhz()
                event.zzc(client.g)
                val details = zziu()
                details.zzf(tT0.h())
                event.zze(details.zzi())
                // A creation event carrying client.g and the tT0.h() details is logged through the
                // factory's logger. This happens before the client's counter is incremented and
                // the client is returned.
                logger.zzc(zzll.zzg(event, 1), zzhy.ON_DEVICE_LANGUAGE_IDENTIFICATION_CREATE)
                ((client.e.get() as Ss2).c as AtomicInteger).incrementAndGet()
                client
            }
            else -> androidx.compose.foundation.lazy.b(0, 0)
        }
    }
}
