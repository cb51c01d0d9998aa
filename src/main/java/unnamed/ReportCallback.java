/*
 * Completion callback for a Graph request. It hands the stored report list and the response to a
 * handler picked by switching_field: 0 goes to ANRHandler, and any other value goes to the crash
 * branch.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class ReportCallback implements GraphRequest.Callback {
    public final int switching_field;
    public final List reports;

    public ReportCallback(List reports, int i) {
        this.switching_field = i;
        this.reports = reports;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        switch (this.switching_field) {
            case 0:
                // Passes the reports and the response unchanged to ANRHandler's static b.
                ANRHandler.b(this.reports, graphResponse);
                break;
            default:
                ((CrashHandler.Companion) null).a(this.reports, graphResponse);
                break;
        }
    }
}
