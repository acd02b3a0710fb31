package com.solvalio.pdfNotes.controls;

import java.awt.Color;
import java.util.Vector;

/**
 * The user's custom colours, shared by all colour choosers and saved with the tool defaults.
 */
public class CustomColorStore {

	private static final Vector<Color> colors = new Vector<Color>();

	/**
	 * Returns the shared vector itself, so a change made through it reaches every user.
	 */
	public static Vector<Color> getColors() {
		return colors;
	}
}
