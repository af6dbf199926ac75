/*
 * Callback that subscription toggles call just before item visibility changes.
 */
package com.eldarex.adapter;

public abstract interface SelectionListener {
	public abstract void onSelectionChanged();
}
