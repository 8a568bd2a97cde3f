// Stand-in for the device-tracking SDK's manager: nothing is sent; opened views and events are
// kept in memory (views, events), and the device id is a random id kept in the app's preferences.
package com.ralravel.zalo.devicetrackingsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralravel.zalo.devicetrackingsdk.abstracts.IDeviceTracking;
import com.ralravel.zalo.devicetrackingsdk.event.Event;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ZingAnalyticsManager implements IDeviceTracking {
    private static final ZingAnalyticsManager INSTANCE = new ZingAnalyticsManager();

    public final List<String> views = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    public Application app;
    public String appId;
    public String resumedActivity;
    public long dispatchIntervalSeconds;
    public long storeIntervalSeconds;
    public int maxEventsStored = Integer.MAX_VALUE;

    public static ZingAnalyticsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app, String appId) {
        this.app = app;
        this.appId = appId;
    }

    @Override
    public synchronized void sendOpenView(String viewName) {
        views.add(viewName);
    }

    @Override
    public void addEvent(String category, String action, String label, long value) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("label", label);
        params.put("value", value);
        add(action, params);
    }

    @Override
    public void addEvent(String action, Map<String, String> params) {
        add(action, params);
    }

    /** Kept as an event named "exception". */
    @Override
    public void addException(String errorId, String message, String className, String detailMessage) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorId", errorId);
        params.put("message", message);
        params.put("className", className);
        params.put("detailMessage", detailMessage);
        add("exception", params);
    }

    private synchronized void add(String action, Map<String, ?> params) {
        JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
        events.add(new Event(action, System.currentTimeMillis(), json));
        while (events.size() > maxEventsStored) {
            events.remove(0);
        }
    }

    @Override
    public synchronized void onResume(Activity pActivity) {
        resumedActivity = pActivity.getClass().getName();
    }

    @Override
    public synchronized void onPause(Activity pActivity) {
        resumedActivity = null;
    }

    @Override
    public void setDispatchEventsInterval(long pIntervalInSeconds) {
        dispatchIntervalSeconds = pIntervalInSeconds;
    }

    /** There is no tracking server: events stay in the list. */
    @Override
    public void dispatchEvents() {
    }

    /** Events are kept in memory only. */
    @Override
    public void storeEvents() {
    }

    @Override
    public synchronized void setMaxEventsStored(int pMaxNumber) {
        maxEventsStored = pMaxNumber;
    }

    @Override
    public void setStoreEventsInterval(long pIntervalInSeconds) {
        storeIntervalSeconds = pIntervalInSeconds;
    }

    @Override
    public void getDeviceId(DeviceTracking.GetInfoListener pListener) {
        pListener.onGetInfo(getDeviceId());
    }

    /** "" before init. */
    @Override
    public synchronized String getDeviceId() {
        if (app == null) {
            return "";
        }
        SharedPreferences prefs = app.getSharedPreferences("devicetracking", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
