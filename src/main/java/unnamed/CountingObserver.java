/*
 * Observer adapter whose handling of every signal is chosen by kind, with one count and one
 * upstream handle shared by all kinds. Upstream calls onSubscribe first, then onNext items, then
 * one terminal event, and the adapter hands itself to downstream as the disposable. Downstream is
 * held as Object and cast per kind, so kinds 0 and 1 need an ItemObserver and any other kind a
 * SingleItemObserver, or a ClassCastException follows.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

// kind 0 counts items and emits the count on completion, kind 1 skips the first count items,
// any other kind counts items into a single result
public final class CountingObserver implements ItemObserver, StreamDisposable {
   /**
    * Set in onSubscribe; dispose calls through it, so dispose must not run before subscription.
    */
   public StreamDisposable upstream;
   public final int kind;
   public final Object downstream;
   /**
    * For kind 0 and the default kind, the number of items seen so far, starting at 0. For kind 1,
    * the number still to skip, seeded by the long constructor.
    */
   public long count;

   public CountingObserver(Object downstream, int kind) {
      this.kind = kind;
      this.downstream = downstream;
   }

   @Override
   public final void onSubscribe(StreamDisposable disposable) {
      switch(this.kind) {
         case 0:
            // validate refuses a null or second upstream, so a repeated onSubscribe does not
            // replace the first one.
            if (DisposableHelper.validate(this.upstream, disposable)) {
               this.upstream = disposable;
               ((ItemObserver)this.downstream).onSubscribe(this);
            }
            return;
         case 1:
            // Kind 1 stores the new upstream without validation.
            this.upstream = disposable;
            ((ItemObserver)this.downstream).onSubscribe(this);
            return;
         default:
            if (DisposableHelper.validate(this.upstream, disposable)) {
               this.upstream = disposable;
               ((SingleItemObserver)this.downstream).onSubscribe(this);
            }
            return;
      }
   }

   @Override
   public final void onNext(Object item) {
      long remaining;
      switch(this.kind) {
         case 0:
            ++this.count;
            return;
         case 1:
            remaining = this.count;
            // Example: starting from 2, items a, b and c take the count to 1, then 0, and only c
            // is forwarded.
            if (remaining != 0L) {
               this.count = remaining - 1L;
            } else {
               ((ItemObserver)this.downstream).onNext(item);
            }
            return;
         default:
            ++this.count;
            return;
      }
   }

   @Override
   public final void onError(Throwable error) {
      switch(this.kind) {
         case 0:
            ((ItemObserver)this.downstream).onError(error);
            return;
         case 1:
            ((ItemObserver)this.downstream).onError(error);
            return;
         default:
            this.upstream = DisposableHelper.DISPOSED;
            ((SingleItemObserver)this.downstream).onError(error);
            return;
      }
   }

   @Override
   public final void onComplete() {
      Long total;
      switch(this.kind) {
         case 0:
            // An empty source still emits a count of 0 before completing.
            total = this.count;
            ItemObserver observer = (ItemObserver)this.downstream;
            observer.onNext(total);
            observer.onComplete();
            return;
         case 1:
            ((ItemObserver)this.downstream).onComplete();
            return;
         default:
            // The upstream is replaced by the DISPOSED marker before success is signalled, so a
            // later dispose acts on the marker and not on the finished upstream.
            this.upstream = DisposableHelper.DISPOSED;
            total = this.count;
            ((SingleItemObserver)this.downstream).onSuccess(total);
            return;
      }
   }

   @Override
   public final void dispose() {
      switch(this.kind) {
         case 0:
            this.upstream.dispose();
            return;
         case 1:
            this.upstream.dispose();
            return;
         default:
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            return;
      }
   }

   /**
    * Creates kind 1 with the number of leading items to drop; a count of 0 forwards every item.
    */
   public CountingObserver(ItemObserver downstream, long count) {
      this.kind = 1;
      this.downstream = downstream;
      this.count = count;
   }
}
