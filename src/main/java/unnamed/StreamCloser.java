/*
 * Runs one of two LottieCompositionFactory static methods on the stored ZipInputStream: b when
 * mode is 0, g for any other mode.
 */
package unnamed;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.zip.ZipInputStream;

public final class StreamCloser implements Runnable {
    public final int mode;

    public final ZipInputStream stream;

    public StreamCloser(ZipInputStream zipInputStream, int mode) {
        this.mode = mode;
        this.stream = zipInputStream;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LottieCompositionFactory.b(this.stream);
                return;
            default:
                LottieCompositionFactory.g(this.stream);
                return;
        }
    }
}
