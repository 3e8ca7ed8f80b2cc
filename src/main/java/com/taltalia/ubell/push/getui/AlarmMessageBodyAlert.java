/*
 * Serializable alert text of an alarm message, made of a title and a body.
 */
package com.taltalia.ubell.push.getui;

import java.io.Serializable;

public class AlarmMessageBodyAlert implements Serializable {

	private static final long serialVersionUID = 338345599901643267L;
	
	public String body;
	public String title;
	
}
