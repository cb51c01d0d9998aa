/*
 * Holds process-wide state for initializing emoji support once: a mutex, a coroutine scope and two
 * status flags. ensureInitialized launches the initialization block in that scope unless a flag
 * shows it is done or already in progress.
 */
package ai.fenribex.grammargpt.core.common;

import kotlin.coroutines.e;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.JobKt;
import unnamed.CoroutineHelpers;
import unnamed.CoroutineScope2;
import kotlinx.coroutines.Dispatchers;
import unnamed.Job;
import unnamed.PreferenceWriter;

public final class EmojiInitializer {
    /**
     * Created once in the static block and shared by every caller through this static field.
     */
    public static final kotlinx.coroutines.sync.a mutex;
    public static final CoroutineScope2 scope;
    public static boolean initialized = false;
    public static boolean initializing = false;

    static {
        mutex = PreferenceWriter.newMutex();
        Job job = JobKt.Job(null);
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
        // The scope is created from a new Job and the main dispatcher, so launched blocks start on
        // the main thread unless they switch.
        scope = CoroutineHelpers.createScopeWithDefaults(e.c(job, kotlinx.coroutines.Dispatchers.getMain()));
    }

    public static void ensureInitialized() {
        // This method only reads the two flags and never sets them itself.
        if (initialized || initializing) {
            return;
        }
        CoroutineBuilders.launch(scope, null, null, new EmojiInitializer$ensureInitialized$1(2, null), 3);
    }
}
