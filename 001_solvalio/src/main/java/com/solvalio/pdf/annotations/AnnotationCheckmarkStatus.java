package com.solvalio.pdf.annotations;

/**
 * The checkmark of an annotation: whether a reviewer marked it (state model "Marked", state "Marked" or
 * "Unmarked").
 */
public class AnnotationCheckmarkStatus {

	/**
	 * True for state Marked, false for Unmarked. Having no status object at all means no
	 * checkmark.
	 */
	private final boolean marked;

	public AnnotationCheckmarkStatus(boolean marked) {
		this.marked = marked;
	}

	public boolean isMarked() {
		return marked;
	}
}
