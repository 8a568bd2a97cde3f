/*
 * A one-shot observer that saves the time of a successful token submission and then unregisters
 * itself.
 */
package unnamed;

public class FcmTokenListener implements EventListener {
    public final PushTokenManager bus;

    public FcmTokenListener(PushTokenManager pushTokenManager) {
        bus = pushTokenManager;
    }

    @Override
    public void onEvent(HttpFetchTask task, TaskResult result) {
        int taskTypeIndex = task.getRequestType().ordinal();

        // Only the request type with ordinal 25 is handled. The time is saved only for a fresh,
        // non-cached result that holds Boolean true. Unregistering happens for every result of
        // this type.
        if (taskTypeIndex == 25) {
            if (result.getCache() == null
                    && result.getData() != null
                    && result.getData() instanceof Boolean
                    && (Boolean) result.getData()) {
                AppUtils2.putLongPref(bus.getContext(), "LAST_TIME_SUBMIT_FCM_TOKEN",
                        System.currentTimeMillis());
            }

            PushTokenManager.getInstance().removeObserver(this);
        }
    }
}
