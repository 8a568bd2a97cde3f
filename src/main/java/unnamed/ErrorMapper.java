/*
 * Turns a failed stream's throwable into an error Observable that carries one of the app's
 * localized exceptions. The owner holder supplies the Context used to build every replacement.
 * When the device is offline, a network exception is returned whatever the original error was.
 * Otherwise the throwable's class picks the replacement type and its code.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import com.google.gson.JsonParseException;

import retrofit2.HttpException;
import rx.Observable;
import rx.functions.Func1;

public class ErrorMapper implements Func1 {
    public final RequestFactory.RequestHolder owner;

    public ErrorMapper(RequestFactory.RequestHolder owner) {
        this.owner = owner;
    }

    @Override
    public Object call(Object o) {
        Throwable throwable = (Throwable) o;
        Context context = owner.context;
        // Connectivity is checked first, so even an HTTP or parse failure is reported as a network
        // error while offline.
        if (!AppUtils2.isNetworkConnected(context)) {
            return Observable.error(new NetworkException(context, 10113));
        }

        if (throwable instanceof HttpException) {
            throwable = new ServerException(context, 10114);
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
            throwable = new ConnectionException(context, 10115);
        } else if (throwable instanceof UnknownHostException || throwable instanceof ConnectException || throwable instanceof FileNotFoundException) {
            throwable = new ServerException(context, 10116);
        } else if (throwable instanceof JsonParseException) {
            throwable = new LoadFailedException(context, 10110);
        } else if (throwable instanceof ApiErrorException) {
            // API errors and processed-transaction toasts are rebuilt from the context and a fixed
            // code, so nothing from the original instance is passed on.
            throwable = new ApiErrorException(context, 310);
        } else if (throwable instanceof TransactionProcessedToast) {
            throwable = new TransactionProcessedToast(context, 314);
        } else {
            // A throwable matching none of the checks, including null, falls through to the
            // generic error.
            throwable = new GenericErrorException(context, 10117);
        }

        return Observable.error(throwable);
    }
}
