/*
 * Operator that wraps each downstream observer in an ObservableSubscriber built with the stored
 * function and delayError flag.
 */
package unnamed;

public final class ObservableSubscribeWrapper extends UpstreamObservable {
   public final ResumeFunction function;
   public final boolean delayError;

   public ObservableSubscribeWrapper(ItemSource source, ResumeFunction function, boolean delayError) {
      super(source);
      this.function = function;
      this.delayError = delayError;
   }

   @Override
   public final void subscribeActual(ItemObserver observer) {
      ObservableSubscriber subscriber = new ObservableSubscriber(observer, this.function, this.delayError);
      // Downstream receives the subscriber's arbiter before the source is subscribed, so it holds
      // a handle it can dispose from the start.
      observer.onSubscribe(subscriber.arbiter);
      this.source.subscribe(subscriber);
   }
}
