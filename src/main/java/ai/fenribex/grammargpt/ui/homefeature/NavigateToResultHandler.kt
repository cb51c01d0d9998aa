package ai.fenribex.grammargpt.ui.homefeature

import android.os.Handler
import android.os.Looper

// Handler dùng để post code chạy lên main thread khi cần điều hướng tới màn hình kết quả
class NavigateToResultHandler(private val fragment: FeatureHomeFragmentTest03) : (Long) -> Unit {

    // Khi Handler được invoke với id, sẽ post 1 Runnable để chạy trên main thread
    override fun invoke(id: Long) {
        // Posts even when already on the main thread, so navigation always runs in a later
        // message.
        Handler(Looper.getMainLooper()).post(NavigateToResultRunnable(fragment, id))
    }
}
