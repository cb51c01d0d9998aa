/*
 * Holds a text platform adapter and a ComponentName for SystemJobService, built from the
 * application context.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
    public final TextPlatformAdapter textPlatformAdapter;

    public final ComponentName componentName;

    static {
        // Runs once when the class is loaded, before any instance exists.
        AudioEventLogger.workTag("SystemJobInfoConverter");
    }

    public SystemJobInfoConverter(Context context, TextPlatformAdapter textPlatformAdapter) {
        this.textPlatformAdapter = textPlatformAdapter;
        // Only the application context is used to build the component name.
        Context applicationContext = context.getApplicationContext();
        this.componentName = new ComponentName(applicationContext, SystemJobService.class);
    }
}
