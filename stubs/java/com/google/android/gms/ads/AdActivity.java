// Stand-in for Google Mobile Ads (play-services-ads is not served): the activity the SDK shows full-screen ads in (never started here).
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
