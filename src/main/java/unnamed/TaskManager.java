/*
 * Runs HTTP fetch tasks with at most three held in a URL-keyed map; createTask starts a task for a
 * new URL, enqueue parks tasks in a concurrent queue, and finishTask removes a task, starts the
 * next queued one when room remains and notifies the listener's observers.
 */
package unnamed;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Management Task
 */

public class TaskManager implements ResultHandler, TaskFinisher {
    public LinkedHashMap<String, HttpFetchTask> requestCache;
    public Queue<HttpFetchTask> pendingQueue;
    public PushTokenManager listener;

    public TaskManager() {
        requestCache = new LinkedHashMap<String, HttpFetchTask>(3) {
            public static final long serialVersionUID = 1L;

            @Override
            public boolean removeEldestEntry(Map.Entry<String, HttpFetchTask> eldest) {
                if (this.size() > 3) {
                    eldest.getValue().cancelAndNotify();
                    return true;
                } else {
                    return false;
                }
            }
        };
        pendingQueue = new ConcurrentLinkedQueue<HttpFetchTask>();
    }

    public <T extends TaskCallback> T createTask(String url, TimingBuilder parent) {
        HttpFetchTask toExeTask = null;
        // An empty URL, or one already in the map, returns null without starting anything, so each
        // URL has at most one entry.
        if (!TextUtils.isEmpty(url) && requestCache != null && requestCache.get(url) == null) {
            try {
                toExeTask = new HttpFetchTask(url, parent, this);
                toExeTask.requestId = ++HttpFetchTask.idCounter;
                requestCache.put(url, toExeTask);
                toExeTask.executeAsync();
            } catch (Exception e) {
                requestCache.remove(url);
                toExeTask = null;
            }
        }

        return (T) toExeTask;
    }

    public void enqueue(HttpFetchTask request) {
        if (request != null) {
            pendingQueue.add(request);
            if (listener != null) {
                listener.onEntryChanged(request, -1);
            }
        }
    }

    @Override
    public void finishTask(HttpFetchTask task, TaskResult status) {
        if (requestCache != null && task != null) {
            requestCache.remove(task.url);
            // One queued task starts only when fewer than three remain after the removal; for
            // example two remaining leaves room for one.
            if (requestCache.size() < 3) {
                HttpFetchTask request = pendingQueue.poll();
                if (request != null) {
                    requestCache.put(request.url, request);
                    request.executeAsync();
                }
            }

            if (listener != null) {
                TaskObservable observable = listener;
                // changed is set first because notifyObservers delivers nothing while it is false.
                observable.changed = true;
                try {
                    observable.notifyObservers(task, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
