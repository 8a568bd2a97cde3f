/*
 * Holds one tracked event as an action name, a long timestamp and a JSON object of parameters,
 * built from values or read back from a cursor row.
 */
package com.ralravel.zalo.devicetrackingsdk.event;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
	
	public String action;
	public JSONObject params;
	public long timestamp;
	
	public Event(){
		
	}
	public String getAction() {
		return action;
	}
	public JSONObject getParams() {
		return params;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setParams(JSONObject params) {
		this.params = params;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public Event(String pAction, long pTimestamp, JSONObject pParams) {
		this.action = pAction;
		this.timestamp = pTimestamp;
		this.params = pParams;
	}
	
	/**
	 * Expects the row's columns in the order timestamp, action, params; the timestamp text is
	 * parsed, so a non-numeric value throws NumberFormatException, while invalid JSON is only
	 * printed and leaves params null.
	 */
	public Event(Cursor pCursor) {
		this.timestamp = Long.parseLong(pCursor.getString(0));
		this.action = pCursor.getString(1);
			try {
				this.params = new JSONObject(pCursor.getString(2));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
	}
	

}
