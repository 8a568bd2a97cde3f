package unnamed;

import rx.Subscriber;

/**
 * Subscriber whose callbacks do nothing, so subclasses override only what they need and may call
 * super.
 */
public class RxSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
