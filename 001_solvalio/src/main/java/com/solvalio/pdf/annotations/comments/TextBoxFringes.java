package com.solvalio.pdf.annotations.comments;

/**
 * The places around and inside a text box where its editing controls may sit: inset (inside the box) or outset
 * (outside it), at an edge, a corner or the centre. A text annotation lists the ones it allows.
 */
public class TextBoxFringes {

	/**
	 * The constants below are aliases of these, so callers can write TextBoxFringes.INSET_LEFT
	 * without naming the enum.
	 */
	public enum Fringe {
		INSET_LEFT_ALIGN, INSET_CENTER_ALIGN, INSET_RIGHT_ALIGN, OUTSET_LEFT_ALIGN, OUTSET_CENTER_ALIGN, OUTSET_RIGHT_ALIGN, OUTSET_LEFT,
		OUTSET_RIGHT, INSET_LEFT_TOP, INSET_CENTRE_TOP, INSET_RIGHT_TOP, INSET_LEFT, INSET_CENTRE, INSET_RIGHT, INSET_CENTRE_BOTTOM
	}

	/**
	 * Each alias is the same instance as its enum constant, so == and switch agree with either
	 * spelling.
	 */
	public static final Fringe INSET_LEFT_ALIGN = Fringe.INSET_LEFT_ALIGN, INSET_CENTER_ALIGN = Fringe.INSET_CENTER_ALIGN,
			INSET_RIGHT_ALIGN = Fringe.INSET_RIGHT_ALIGN, OUTSET_LEFT_ALIGN = Fringe.OUTSET_LEFT_ALIGN,
			OUTSET_CENTER_ALIGN = Fringe.OUTSET_CENTER_ALIGN, OUTSET_RIGHT_ALIGN = Fringe.OUTSET_RIGHT_ALIGN, OUTSET_LEFT = Fringe.OUTSET_LEFT,
			OUTSET_RIGHT = Fringe.OUTSET_RIGHT, INSET_LEFT_TOP = Fringe.INSET_LEFT_TOP, INSET_CENTRE_TOP = Fringe.INSET_CENTRE_TOP,
			INSET_RIGHT_TOP = Fringe.INSET_RIGHT_TOP, INSET_LEFT = Fringe.INSET_LEFT, INSET_CENTRE = Fringe.INSET_CENTRE,
			INSET_RIGHT = Fringe.INSET_RIGHT, INSET_CENTRE_BOTTOM = Fringe.INSET_CENTRE_BOTTOM;
}
