/*
 * Callback pair through which editor events request a refresh or a clear.
 */
package com.solvalio.clipboard;

public interface EditorEventListener {

	public void onRefresh();
	public void onClear();
}
