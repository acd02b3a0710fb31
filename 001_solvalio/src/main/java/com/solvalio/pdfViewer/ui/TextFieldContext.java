package com.solvalio.pdfViewer.ui;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours shared by the small controls of the viewer's tool windows.
 */
public class TextFieldContext {
	/** Rollover colour of small buttons: the look and feel's selection colour. */
	public static final Color highlight = UIManager.getColor("textHighlight") != null ? UIManager.getColor("textHighlight") : new Color(51, 153, 255);
}
