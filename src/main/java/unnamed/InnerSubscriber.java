package unnamed;

import android.text.TextUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps one ApiResponse for ContextAwareOperator: code 0 gives its data, code 115 a
 * SessionExpiredException, any other code an ApiErrorException with the server's message.
 */
public class InnerSubscriber implements Func1<ApiResponse, Observable> {
    public final ContextAwareOperator operator;

    public InnerSubscriber(ContextAwareOperator operator) {
        this.operator = operator;
    }

    @Override
    public Observable call(ApiResponse response) {
        if (response.code == 0) {
            return Observable.just(response.data);
        }
        if (response.code == SessionExpiredException.CODE) {
            return Observable.error(new SessionExpiredException(operator.context));
        }
        return Observable.error(TextUtils.isEmpty(response.message) ? new ApiErrorException(operator.context, response.code)
                : new ApiErrorException(operator.context, response.message, response.code));
    }
}
