/*
 * Lazily creates a LiveData holder for the camera provider and starts the asynchronous provider
 * request on the first read of processCameraProvider. Later reads return the same holder, and
 * observers get the provider once the request completes.
 */
package ai.fenribex.grammargpt.core.textrecognition

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException

class CameraXViewModel(application: Application) : AndroidViewModel(application) {
    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider?>? = null
    val processCameraProvider: LiveData<ProcessCameraProvider?>?
        get() {
            // The null check means the provider is requested only once per view model.
            if (cameraProviderLiveData == null) {
                cameraProviderLiveData = MutableLiveData()
                val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> = ProcessCameraProvider.getInstance(getApplication())
                cameraProviderFuture.addListener({
                    try {
                        // The listener runs on the main executor, so assigning value directly is
                        // allowed here instead of postValue.
                        cameraProviderLiveData?.value = cameraProviderFuture.get()
                    } catch (ignored: ExecutionException) {
                    } catch (ignored: InterruptedException) {
                    }
                }, ContextCompat.getMainExecutor(getApplication()))
            }
            return cameraProviderLiveData
        }
}
