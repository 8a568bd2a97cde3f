/*
 * Callback that receives the result of a successful operation through onSuccess.
 */
package unnamed;

public interface SuccessListener<TResult> {
    void onSuccess(TResult result);
}
