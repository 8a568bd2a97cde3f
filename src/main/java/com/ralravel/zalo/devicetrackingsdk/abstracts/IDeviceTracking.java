/*
 * Declares the operations a tracking client offers: recording screen views, events and exceptions,
 * hooking activity resume and pause, tuning event dispatch and storage, and reading a device id.
 */
package com.ralravel.zalo.devicetrackingsdk.abstracts;

import android.app.Activity;

import com.ralravel.zalo.devicetrackingsdk.DeviceTracking;

import java.util.Map;

public interface IDeviceTracking {

	public void sendOpenView(String viewName);

	public void addEvent(String category, String action, String label,
			long value);

	public void addEvent(String action, Map<String, String> params);

	public void addException(String errorId, String message, String className,
			String detailMessage);

	public void onResume(Activity pActivity);

	public void onPause(Activity pActivity);

	public void setDispatchEventsInterval(long pIntervalInSeconds);

	public void dispatchEvents();

	public void storeEvents();

	public void setMaxEventsStored(int pMaxNumber);

	public void setStoreEventsInterval(long pIntervalInSeconds);

	/**
	 * Listener-based form of the device id lookup, beside the String-returning overload below.
	 */
	public void getDeviceId(DeviceTracking.GetInfoListener pListener);

	public String getDeviceId();

}
