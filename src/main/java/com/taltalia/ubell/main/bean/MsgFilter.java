/*
 * Holds a device id, event and date used as message filter values; each starts as an empty string
 * rather than null, while the three-argument constructor stores whatever it is given, null
 * included.
 */
package com.taltalia.ubell.main.bean;

public class MsgFilter {
	private String devId = "";
	private String event = "";
	private String date = "";

	public String getFilteredDate() {
		return date;
	}

	public String getFilteredDevId() {
		return devId;
	}

	public String getFilteredEvent() {
		return event;
	}

	public void setFilteredDate(String date) {
		this.date = date;
	}

	public void setFilteredDevId(String devId) {
		this.devId = devId;
	}

	public void setFilteredEvent(String event) {
		this.event = event;
	}

	public MsgFilter() {
	}

	public MsgFilter(String devId, String event, String date) {
		this.devId = devId;
		this.event = event;
		this.date = date;

	}
}
