/*
 * Holds one string, returned by getText; index starts at zero.
 */
package com.mq.common;

public final class TextItem {

	private String text;
	
	private int index;
	
	public TextItem(String text) {
		this.text = text;
		index = 0;
	}

	public final String getText() {
		return text;
	}
}
