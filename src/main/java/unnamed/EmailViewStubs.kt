package unnamed

import android.view.View
import android.view.ViewStub

/**
 * All six fields are nullable: three stubs and three views.
 */
data class EmailViewStubs(
    val v1Stub: ViewStub?,
    val v2Stub: ViewStub?,
    val v3Stub: ViewStub?,
    val v1View: View?,
    val v2View: View?,
    val v3View: View?
)
