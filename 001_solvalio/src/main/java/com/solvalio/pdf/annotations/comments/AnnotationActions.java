package com.solvalio.pdf.annotations.comments;

import java.util.Vector;

import com.solvalio.pdf.actions.Action;

/**
 * The actions of an annotation (/A and its /Next chain), in the order they run, and whether they changed since
 * they were read.
 */
public class AnnotationActions extends Vector<Action> {

	private static final long serialVersionUID = 1L;

	/**
	 * Vector methods that add or remove actions leave this flag unchanged; callers set it
	 * themselves.
	 */
	private boolean modified;

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
