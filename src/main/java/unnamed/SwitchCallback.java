/*
 * One class implements many single-method callback interfaces, and the kind fixed at construction
 * chooses the behavior inside methods that have several branches. Kind numbers are shared across
 * methods, so one value can select different defaults in different interfaces. Many branches just
 * forward to static methods of library classes or return constant completed results.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.Range;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.firestore.FirestoreRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import io.grpc.ClientCall;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

// Switch 回调类
public final class SwitchCallback implements ResultConsumer, CloseListener, ContextExtractor, SuccessContinuation, OnSuccessListener, ComponentCreator, ExtractorSetFactory, Bundleable.Creator, FunctionInterface, Id3Decoder.FramePredicate, ValueTransformer, ValueMapper, FeatureManager.Callback {
    /**
     * Each method reads only the kinds it lists; kind 15, for example, matters only to
     * createExtractors, and kind 23 only to evaluate.
     */
    public final int kind;

    public SwitchCallback(int i) {
        this.kind = i;
    }

    @Override
    public void accept(Object obj) {
        // A non-String argument fails the cast with ClassCastException, but otherwise the value is
        // ignored.
        String str = (String) obj;
    }

    @Override
    public Object transform(Object obj) {
        switch (this.kind) {
            case 18:
                LabeledValue labeledValue = (LabeledValue) obj;
                // Formats as label, colon, space, then value, e.g. "size: 3".
                return labeledValue.label + ": " + labeledValue.value;
            case 19:
                // Kinds 19 and 20 test whether a list contains the String or the Throwable class
                // object.
                return ((List) obj).contains(String.class);
            case 20:
                return ((List) obj).contains(Throwable.class);
            case 21:
                // Arrays.asList gives a fixed-size list view of the constructor's parameter types.
                return Arrays.asList(((Constructor) obj).getParameterTypes());
            case 25:
                List list = (List) obj;
                SharedComponent component = SharedComponents.DEFAULT;
                // Kind 25 always returns null.
                return null;
            case 26:
                return ((Range) obj).a;
            default:
                // Every kind other than 18 to 21, 25 and 26 reads the b field of a Range.
                return ((Range) obj).b;
        }
    }

    @Override
    public String extract(Context context) {
        // getInstallerPackageName returns null when no installer is recorded, and then an empty
        // string is returned instead of a registrar value.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackageName != null) {
            return FirebaseCommonRegistrar.a(installerPackageName);
        }
        return "";
    }

    @Override
    public ContainerExtractor[] createExtractors() {
        // Each call builds a new one-element array, and only kind 15 picks AlternateExtractor.
        switch (this.kind) {
            case 15:
                ContainerExtractor[] extractors = new ContainerExtractor[1];
                extractors[0] = new AlternateExtractor();
                return extractors;
            default:
                ContainerExtractor[] defaultExtractors = new ContainerExtractor[1];
                defaultExtractors[0] = new DefaultExtractor();
                return defaultExtractors;
        }
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Only kind 23 consults Id3Decoder.a, and all other kinds return false for every input.
        switch (this.kind) {
            case 23:
                return Id3Decoder.a(i, i2, i3, i4, i5);
            default:
                return false;
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 17:
                return Format.a(bundle);
            default:
                return HeartRating.b(bundle);
        }
    }

    @Override
    public Object create(ComponentHolder componentHolder) {
        // Kinds 1, 3 and 6 to 11 map to specific registrar factories, and every other kind,
        // including 0, 2, 4 and 5, goes through FirestoreRegistrar.a.
        switch (this.kind) {
            case 1:
                return FirebaseInstallationsRegistrar.a(componentHolder);
            case 3:
                return FirebaseMessagingRegistrar.a(componentHolder);
            case 6:
                return FirebaseSessionsRegistrar.e(componentHolder);
            case 7:
                return FirebaseSessionsRegistrar.f(componentHolder);
            case 8:
                return FirebaseSessionsRegistrar.a(componentHolder);
            case 9:
                return FirebaseSessionsRegistrar.b(componentHolder);
            case 10:
                return FirebaseSessionsRegistrar.d(componentHolder);
            case 11:
                return FirebaseSessionsRegistrar.c(componentHolder);
            default:
                return FirestoreRegistrar.a(componentHolder);
        }
    }

    @Override
    public void onCompleted(boolean z) {
        // Kind 28 forwards the flag to InstrumentManager.a, and every other kind forwards it to b.
        switch (this.kind) {
            case 28:
                InstrumentManager.a(z);
                return;
            default:
                InstrumentManager.b(z);
                return;
        }
    }

    /**
     * halfClose tells gRPC that no more messages will be sent on this call, while responses can
     * still arrive.
     */
    @Override
    public void onSuccess(Object obj) {
        ((ClientCall) obj).halfClose();
    }

    @Override
    public Task then(Object obj) {
        // Both branches ignore the input beyond a cast and return an already completed task with a
        // null result.
        switch (this.kind) {
            case 4:
                ResultHolder2 resultHolder2 = (ResultHolder2) obj;
                return Tasks.forResult(null);
            default:
                ContinuationResult result = (ContinuationResult) obj;
                return Tasks.forResult(null);
        }
    }
}
