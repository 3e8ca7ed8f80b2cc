/*
 * Serializable aps section of an alarm message, holding a badge count, a sound name and the alert
 * text.
 */
package com.taltalia.ubell.push.getui;

import java.io.Serializable;

public class AlarmMessageBody implements Serializable {

	private static final long serialVersionUID = 7911065643097681072L;
	
	public int badge;
	public String sound;
	public AlarmMessageBodyAlert alert;
	
}
