package unnamed;

import android.content.Context;

public class ContextAwareOperator<T> implements Observable.Transformer {
    public Context context;

    public ContextAwareOperator(Context context) {
        this.context = context;
    }

    @Override
    public Object call(Object o) {
        Observable root = (Observable) o;
        InnerSubscriber subscriber = new InnerSubscriber(this);
        Observable result;
        // Scalar sources take a shortcut instead of the general map-and-lift path
        if (root.getClass() == ScalarObservable.class) {
            result = ((ScalarObservable) root).scalarFlatMap(subscriber);
        } else {
            result = root.map(subscriber);
            // Only the exact ScalarObservable class takes the shortcut, not subclasses. A scalar
            // result of map is flattened directly, and everything else goes through the shared
            // lifted operator.
            if (result.getClass() == ScalarObservable.class) {
                result = ((ScalarObservable) result).scalarFlatMap(new NoopOperator());
            } else {
                result = result.lift(OperatorProvider.Holder.INSTANCE);
            }
        }
        return result;
    }
}
