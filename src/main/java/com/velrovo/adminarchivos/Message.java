/*
 * One chat row holding its text, highlight flag and stored id.
 */
package com.velrovo.adminarchivos;

public class Message {
	String sentText = null;
	String receivedText = null;
	boolean highlighted = false;
	public int id = 0;
	
	public Message() {		
	}
}
