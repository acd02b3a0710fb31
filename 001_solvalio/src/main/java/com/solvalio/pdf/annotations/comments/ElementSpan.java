package com.solvalio.pdf.annotations.comments;

import java.awt.Font;

import javax.swing.text.Element;
import javax.swing.text.LabelView;

/**
 * A run of text in one style in a laid-out rich text: the leaf of the view tree a
 * {@link TextViewFactory} builds. Its font is the Java font that stands for the run's PDF font.
 */
public class ElementSpan extends LabelView {

	public ElementSpan(Element elem) {
		super(elem);
	}

	@Override
	public Font getFont() {
		// The font comes from the run's attributes through TextViewFactory, not from the
		// document's font lookup.
		return TextViewFactory.getJavaFont(getAttributes());
	}
}
