/*
 * Plain holder passed inside a Handler message that carries a dialog's id, title, text and button
 * labels to the UI thread.
 */
package com.tornedex.superbitdash;

class DialogMessage
{
	public String message;
	public String title;
	public String[] buttons;
	public int messageId;
	
	public DialogMessage(String title, String msg, String[] buttons, int msgId)
	{
		this.message = msg;
		this.title = title;
		this.buttons = buttons;
		this.messageId = msgId;	
	}

}
