package unnamed;

import android.content.Context;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

/**
 * Call adapter factory of the API: the interface's methods return rx.Observable, and every failure
 * reaches the subscriber as the app's own exception, mapped by ErrorMapper.
 */
public class RequestFactory extends CallAdapter.Factory {
    public final RxJavaCallAdapterFactory rxFactory = RxJavaCallAdapterFactory.create();
    public final Context context;

    public RequestFactory(Context context) {
        this.context = context;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = rxFactory.get(returnType, annotations, retrofit);
        return adapter == null ? null : new RequestHolder(context, adapter);
    }

    /** Adapts one interface method's call and maps its errors. */
    public static class RequestHolder implements CallAdapter<Object, Object> {
        public final Context context;
        public final CallAdapter adapter;

        public RequestHolder(Context context, CallAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        @Override
        public Type responseType() {
            return adapter.responseType();
        }

        @Override
        public Object adapt(Call<Object> call) {
            return ((Observable) adapter.adapt(call)).onErrorResumeNext(new ErrorMapper(this));
        }
    }
}
