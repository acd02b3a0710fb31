package com.solvalio.pdfViewer.ui;

import java.awt.Color;

/**
 * Up arrow of a button that hides a shown panel, in the component's colour or a given one.
 */
public class CollapseArrowIcon extends ArrowIcon {

	public CollapseArrowIcon(int size) {
		this(size, null);
	}

	public CollapseArrowIcon(int size, Color color) {
		super(size, color, false);
	}

	@Override
	public ButtonIcon createIcon(int size) {
		// Keeps this icon's colour at the new size; null still means the component's foreground.
		return new CollapseArrowIcon(size, color);
	}
}
