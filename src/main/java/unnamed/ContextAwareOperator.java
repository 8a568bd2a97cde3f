/*
 * Turns each item of the source observable into an observable and merges the results, as flatMap
 * does. An InnerSubscriber built from this operator serves as the mapping function.
 */
package unnamed;

import android.content.Context;

import rx.Observable;
import rx.internal.operators.OperatorMerge;
import rx.internal.util.ScalarSynchronousObservable;
import rx.internal.util.UtilityFunctions;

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
        if (root.getClass() == ScalarSynchronousObservable.class) {
            result = ((ScalarSynchronousObservable) root).scalarFlatMap(subscriber);
        } else {
            result = root.map(subscriber);
            // If mapping gave a scalar, identity unwraps its one inner observable; otherwise
            // OperatorMerge with false merges the inner ones without delaying errors.
            if (result.getClass() == ScalarSynchronousObservable.class) {
                result = ((ScalarSynchronousObservable) result).scalarFlatMap(UtilityFunctions.identity());
            } else {
                result = result.lift(OperatorMerge.instance(false));
            }
        }
        return result;
    }
}
