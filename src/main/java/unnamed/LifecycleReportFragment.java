/*
 * installIn adds at most one reporter per activity under a fixed tag. Each of the fragment's
 * callbacks then passes its matching event to dispatchLifecycleEvent, which finds the activity's
 * registry and forwards the event. Activities that expose neither kind of lifecycle owner receive
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Headless fragment that forwards the host activity's lifecycle callbacks to the activity's lifecycle.
 */
public class LifecycleReportFragment  extends Fragment{
    private static final String REPORT_FRAGMENT_TAG =
            "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag";
    public static void installIn(Activity activity) {
        android.app.FragmentManager manager = activity.getFragmentManager();
        // The tag lookup stops repeated calls from adding a second reporter to the same activity.
        if (manager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
            manager.beginTransaction().add(new LifecycleReportFragment(), REPORT_FRAGMENT_TAG).commit();
            // Running pending transactions attaches the fragment before installIn returns, rather
            // than whenever the commit is processed later.
            manager.executePendingTransactions();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ON_CREATE is sent from onActivityCreated, after the activity's own creation has
        // finished.
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public final void dispatchLifecycleEvent(Lifecycle.Event event) {
        Activity activity = getActivity();
        // A LifecycleRegistryOwner is checked first. A plain LifecycleOwner is used only if its
        // lifecycle is a LifecycleRegistry, because that is the type that accepts events here.
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
            return;
        }
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }
}
