package com.model;

/**
 * One message on the EventBus: its kind, the object it carries (extra), and an optional mark
 * (data) set after it is made.
 */
public class EventMessage {
	public EventType event;
	public Object extra;
	public Object data;

	public EventMessage(EventType event) {
		this(event, null);
	}

	public EventMessage(EventType event, Object extra) {
		this.event = event;
		this.extra = extra;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
