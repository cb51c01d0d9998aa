/*
 * Serves two unrelated roles, chosen by constructor. With AdsManager arguments it handles
 * consent-info update failures by retrying; with LY1/KY1 arguments it links a Surface to an
 * output. The shared fields are typed Any and each method casts them back, so calling the method
 * that does not match the constructor used throws ClassCastException.
 */
package unnamed

import android.view.Surface

import androidx.camera.core.impl.DeferrableSurface

import co.solvaza.library.managers.AdsManager
import ai.fenribex.grammargpt.core.ui.base.BaseActivity

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

class SurfaceTransformer : ConsentInformation.OnConsentInfoUpdateFailureListener,
    qh<Surface, Any?> {
    @JvmField
    val retriesLeft: Int

    @JvmField
    val manager: Any

    @JvmField
    val activity: Any

    @JvmField
    val onFailure: Any

    @JvmField
    val onSuccess: Any

    constructor(
        retriesLeft: Int,
        manager: AdsManager,
        activity: BaseActivity,
        onFailure: ConsentFailureAction,
        onSuccess: ConsentSuccessAction,
    ) {
        this.retriesLeft = retriesLeft
        this.manager = manager
        this.activity = activity
        this.onFailure = onFailure
        this.onSuccess = onSuccess
    }

    constructor(
        manager: LY1,
        activity: KY1,
        retriesLeft: Int,
        onFailure: em,
        onSuccess: em,
    ) {
        this.manager = manager
        this.activity = activity
        this.retriesLeft = retriesLeft
        this.onFailure = onFailure
        this.onSuccess = onSuccess
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        val consentManager = manager as AdsManager
        val hostActivity = activity as BaseActivity
        val failureAction = onFailure as ConsentFailureAction
        val successAction = onSuccess as ConsentSuccessAction
        // Each retry passes retriesLeft - 1, so 2 becomes 1; at 0 the failure action runs instead.
        if (retriesLeft > 0) {
            consentManager.requestConsent(
                hostActivity,
                true,
                retriesLeft - 1,
                failureAction,
                successAction,
            )
            return
        }
        failureAction.invoke()
    }

    override fun apply(surface: Surface): rY0<Any?> {
        val edge = activity as KY1
        val node = manager as LY1
        try {
            // If edge.d() reports a closed surface, the exception is returned wrapped in BJ0 and
            // nothing is linked.
            edge.d()
        } catch (e: DeferrableSurface.SurfaceClosedException) {
            return BJ0(e, 1)
        }
        val outputSize = node.g.a
        val output = UY1(surface, retriesLeft, outputSize, onFailure as em, onSuccess as em)
        output.j.b.addListener(IY1(edge, 1), ji0.i())
        // edge.r must still be null here; this is checked with the once-only message before the
        // output is stored into it.
        ji0.h("Consumer can only be linked once.", edge.r == null)
        edge.r = output
        return DG0.o(output)
    }
}
