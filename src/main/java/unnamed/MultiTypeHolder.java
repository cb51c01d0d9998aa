/*
 * One class serving several unrelated callback roles. Each constructor records a kind and fills
 * the slots first and second with the objects its role needs. Every callback casts those slots to
 * the types it expects, so an instance must only be used through the interface matching how it was
 * built. The roles cover transport-stream program table parsing, a lazily built cache directory,
 * fetch results, bitmap and billing reconnection callbacks, voice input for a synonym screen, and
 * a provider that assembles a service. Only toString reads kind.
 */
package unnamed;

import ai.fenribex.grammargpt.core.common.model.MessageState;
import ai.fenribex.grammargpt.core.ui.view.InputView;
import ai.fenribex.grammargpt.databinding.FragmentSynonymBinding;
import ai.fenribex.grammargpt.feature.synonym.SynonymFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowInsetsAnimation;

import com.bumptech.glide.load.DataSource;
import com.google.android.gms.internal.play_billing.zzp;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class MultiTypeHolder implements ValueProvider, FetchCallback, BitmapTarget, SectionPayloadConsumer, VoiceInputListener, BillingConnectionListener {
  public final int kind;
  public Object first;
  public final Object second;
  
  /**
   * Takes the second slot's value before the first; the boolean is not stored.
   */
  public MultiTypeHolder(Object secondValue, boolean ignored, Object firstValue, int kind) {
    this.kind = kind;
    this.second = secondValue;
    this.first = firstValue;
  }
  
  public MultiTypeHolder(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /**
   * Billing role: first holds the completer to settle and second holds the client, which must not
   * be null.
   */
  public MultiTypeHolder(
      com.android.billingclient.api.a billingClient,
      zzp completer) {
    this.kind = 8;
    this.first = completer;
    this.second = Objects.requireNonNull(billingClient);
  }

  @Override
  public void consumePayload(PacketBuffer payload) {
    // Proceeds only when the first byte is 0 and the top bit of the second is set. Six more header
    // bytes are then skipped, so each remaining 4 bytes form one entry.
    if (payload.readUnsignedByte() != 0 || (payload.readUnsignedByte() & 0x80) == 0) {
      return;
    }
    payload.skipBytes(6);
    // Integer division ignores a leftover of fewer than 4 bytes.
    int programCount = payload.bytesLeft() / 4;
    for (int i = 0; i < programCount; i++) {
      BitReader sectionData = ((BitReader) this.first);
      // Each entry is copied into the shared 4-byte reader and parsed from bit 0: a 16-bit program
      // number, 3 skipped bits, then a 13-bit pid. Bytes 00 01 E1 00 give program 1 and pid 256.
      payload.readBytes(sectionData.data, 0, 4);
      sectionData.setPosition(0);
      int programNumber = sectionData.readBits(16);
      sectionData.skipBits(3);
      // Program 0 entries are passed over without registering a reader.
      if (programNumber == 0) {
        sectionData.skipBits(13);
      } else {
        int pid = sectionData.readBits(13);
        // A pid that is already mapped keeps its existing reader, so a repeated pid does not raise
        // remainingPmtCount twice.
        if (((PidTable) this.second).payloadReaders.get(pid) == null) {
          PidTable pidTable = (PidTable) this.second;
          pidTable.payloadReaders.put(pid, new SectionPayloadWrapper(new ProgramMapReader((PidTable) this.second, pid)));
          ++pidTable.remainingPmtCount;
        }
      }
    }
    ((PidTable) this.second).payloadReaders.remove(0);
  }

  @Override
  public void onEmptyEvent(TimestampSync extractorInput, ExtractorOutputSink extractorOutput, TrackIdAllocator pesReader) {}

  public File getVolleyCacheDir() {
    // The File is built once and reused. Only the path object is made here; nothing is created on
    // disk.
    if (((File) this.first) == null) {
      this.first = new File(((Context) this.second).getCacheDir(), "volley");
    }
    return (File) this.first;
  }

  @Override
  public void onLoadFailed(Exception e) {
    SourceLoadGenerator started = (SourceLoadGenerator) this.second;
    // Ignored unless this request is still the generator's active load, so results from a
    // superseded load are dropped.
    if (started.activeLoad != null && started.activeLoad == ((LoadRequest) this.first)) {
      ResourceFetcher dataFetcher = ((LoadRequest) this.first).fetcher;
      DataSource dataSource = dataFetcher.getDataSource();
      CacheKey cacheKey = started.cacheKey;
      started.callback.onFetchFailed(cacheKey, e, dataFetcher, dataSource);
    }
  }

  public void postResult(SyncRequest request) {
    // Without a handler in first, the request is dropped.
    if (this.first != null) {
      ((Handler) this.first).post(new ViewPagerScrollTask(2, this, request));
    }
  }

  @Override
  public void onLoadSucceeded(Object obj) {
    SourceLoadGenerator started = (SourceLoadGenerator) this.second;
    if (started.activeLoad != null && started.activeLoad == ((LoadRequest) this.first)) {
      CachePolicy diskCacheStrategy = started.helper.cachePolicy;
      // Null data, or data the cache policy will not cache for its source, goes straight to
      // onFetchReady. Any other data is parked in pendingData and the callback reschedules.
      if (obj == null || !diskCacheStrategy.isDataCacheable(((LoadRequest) this.first).fetcher.getDataSource())) {
        started.callback.onFetchReady(((LoadRequest) this.first).sourceKey, obj, ((LoadRequest) this.first).fetcher, ((LoadRequest) this.first).fetcher.getDataSource(), started.cacheKey);
        return;
      }
      started.pendingData = obj;
      started.callback.reschedule();
    }
  }

  @Override
  public void onCleared() {
    com.bumptech.glide.load.resource.bitmap.a stream = (com.bumptech.glide.load.resource.bitmap.a) this.first;
    synchronized (stream) {
      stream.c = stream.a.length;
    }
  }

  @Override
  public void onResourceReady(BitmapRecycler byteBufferDecoder, Bitmap bitmap) {
    // When the holder in second carries an error, the given bitmap is recycled and the IOException
    // is rethrown unchecked. Without an error nothing happens.
    IOException bitmapRequestError = ((RequestErrorHolder) this.second).exception;
    if (bitmapRequestError != null) {
      if (bitmap != null) {
        byteBufferDecoder.recycle(bitmap);
      }
      throw sneakyThrow(bitmapRequestError);
    }
  }

  @Override
  public void onBillingServiceDisconnected() {
    // Settles the completer with the disconnected result; any throwable raised while settling is
    // logged instead of propagated.
    com.google.android.gms.internal.play_billing.zzc.zzn("BillingClient", "Reconnection attempt failed.");
    try {
      ((zzp) this.first).zzb(BillingResults.DISCONNECTED);
    } catch (Throwable calledTwice) {
      com.google.android.gms.internal.play_billing.zzc.zzp("BillingClient", "Exception setting completer.", calledTwice);
    }
    com.android.billingclient.api.a client = ((com.android.billingclient.api.a) this.second);
    // Further work happens only when client.B is set. The task runs inline on the main thread and
    // is posted through client.e from any other thread.
    if (client.B == null) {
      return;
    }
    DispatchRunnable task = new DispatchRunnable(this, 10);
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      client.e.post(task);
    }
  }

  @Override
  public void onBillingSetupFinished(BillingOutcome outcome) {
    com.google.android.gms.internal.play_billing.zzc.zzn("BillingClient", "Reconnection finished with result: " + outcome.responseCode);
    try {
      ((zzp) this.first).zzb(outcome);
    } catch (Throwable calledTwice) {
      com.google.android.gms.internal.play_billing.zzc.zzp("BillingClient", "Exception setting completer.", calledTwice);
    }
    com.android.billingclient.api.a client = ((com.android.billingclient.api.a) this.second);
    if (client.B == null) {
      return;
    }
    // Same dispatch as the disconnect path, with the outcome handed to the task.
    CleanerRunnable task = new CleanerRunnable(7, this, outcome);
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      client.e.post(task);
    }
  }

  @Override
  public void onRecognitionEnded() {
    ((SynonymFragment) this.first).tryConsumeFreeUsage();
  }
  
  public MultiTypeHolder(Context application) {
    this.kind = 6;
    this.second = application;
    this.first = null;
  }
  
  @Override
  public void onStopVoice() {
    ((FragmentSynonymBinding) this.second).layoutInput.refocus();
    ((SynonymFragment) this.first).trackVoiceEvent("ON_STOP_VOICE_BY_SERVICE");
  }
  
  @Override
  public void appendRecognizedText(String str, boolean controlReached) {
    SynonymFragment fragment = (SynonymFragment) this.first;
    // Text is ignored once the message state is SUCCESS, when the input is empty, or while an ad
    // is pending.
    if (fragment.messageState == MessageState.SUCCESS) return;
    if (str == null || str.length() == 0 || fragment.isAdPending) return;
    BaseViewModel viewModel = fragment.getViewModel13();
    // The recognized text is appended to the view model's current text and shown with the cursor
    // at the end.
    String content = viewModel.getCurrentText().concat(str);
    InputView inputView = ((FragmentSynonymBinding) this.second).layoutInput;
    inputView.setContent(content);
    inputView.moveCursorToEnd();
    if (controlReached) {
      // When controlReached is set, the appended text is also kept as committedText, built from a
      // fresh read of the view model's current text.
      viewModel.committedText = viewModel.getCurrentText().concat(str);
    }
    String content2 = content;
    // Going over the usage limit sets isAdPending, which blocks later appends through the guard
    // above. With a limit of 100, 95 existing characters plus 10 new ones trigger it.
    if (content2.length() > AppUtilities.getSynonymLimit(fragment.getUsageConfig())) {
      fragment.isAdPending = true;
      ((FragmentSynonymBinding) this.second).layoutInput.refocus();
      fragment.trackVoiceEvent("ON_INTERRUPT_BY_ACTION");
    }
  }
  
  @Override
  public String toString() {
    switch (this.kind) {
      case 7:
        return "Bounds{lower=" + (InsetsValue) this.first + " upper=" + (InsetsValue) this.second + "}";
      default:
        return super.toString();
    }
  }
  
  public MultiTypeHolder(WindowInsetsAnimation.Bounds original) {
    this.kind = 7;
    // The lower and upper bounds are converted from platform insets into first and second.
    this.first = InsetsValue.fromPlatformInsets(original.getLowerBound());
    this.second = InsetsValue.fromPlatformInsets(original.getUpperBound());
  }
  
  public MultiTypeHolder(PidTable pidTable) {
    this.kind = 4;
    this.second = pidTable;
    // Four-byte scratch reader, reused for every table entry in consumePayload.
    this.first = new BitReader(new byte[4], 4);
  }
  
  @Override
  public Object get() {
    // Each call builds a new service and pulls a fresh value from the provider in first.
    return new AssembledService((EmptyConsumer) new EmptyConsumer(21), (Pdf417Writer) new Pdf417Writer(19), DefaultOptions.INSTANCE, (ProvidedDependency) ((DependencyProvider) this.first).get(), (SecondaryDependency) this.second);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Callers infer T as RuntimeException, so the cast is unchecked and the original exception
    // propagates. The declared return type lets callers write throw.
    throw (T) thrown;
  }
}
