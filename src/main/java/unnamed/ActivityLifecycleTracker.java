/*
 * Wraps the application object so callers can attach activity lifecycle listeners to it. The
 * constructor resolves the application from any context and builds a Registry holding it. register
 * then wraps each LifecycleCallbacks in an ActivityLifecycleForwarder, registers that forwarder
 * with the application and records it in the registry's set.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleTracker {
    public final Application application;
    public Registry registry;

    public ActivityLifecycleTracker(Context context) {
        // The cast assumes getApplicationContext returns an Application; any other object makes
        // this throw ClassCastException.
        this.application = (Application) context.getApplicationContext();
        int sdkInt = Build.VERSION.SDK_INT;
        this.registry = new Registry(this.application);
    }

    /**
     * Returns false and registers nothing when the registry or its application is null. Otherwise
     * it returns true after adding the forwarder both to the application and to the registry's
     * set, so the set holds every forwarder this method registered.
     */
    public boolean register(LifecycleCallbacks callbacks) {
        Registry current = this.registry;
        if (current != null && current.application != null) {
            ActivityLifecycleForwarder forwarder = new ActivityLifecycleForwarder(current, callbacks);
            current.application.registerActivityLifecycleCallbacks(forwarder);
            current.callbacks.add(forwarder);
            return true;
        }
        return false;
    }

    /**
     * Subclasses must implement created, paused and stopped; the other callbacks do nothing unless
     * overridden.
     */
    public abstract static class LifecycleCallbacks {
        public abstract void onActivityCreated(Activity activity, Bundle savedInstanceState);

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public abstract void onActivityPaused(Activity activity);

        public abstract void onActivityStopped(Activity activity);

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static class Registry {
        /**
         * Holds the forwarders added by register.
         */
        public final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();
        public final Application application;

        public Registry(Application application) {
            this.application = application;
        }
    }
}
