/*
 * Holds a dirty, enabled, locked, visible and selected flag plus a title and a label, with plain
 * getters and setters and no other logic. All flags start false and both strings start null.
 */
package com.solvalio.pdf.resources.cache;

public class FlagState {
	/**
	 * No setter here marks the state dirty; callers must call setDirty themselves.
	 */
	private boolean dirty = false;	
	private String title;
	private String label;
	private boolean enabled;
	private boolean locked = false;
	private boolean visible = false;
	private boolean selected = false;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
