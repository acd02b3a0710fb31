package com.solvalio.pdf.annotations;

import com.solvalio.pdf.annotations.comments.TextBoxFringes;
import com.solvalio.pdf.resources.cache.FontMetrics2;
import com.solvalio.pdf.resources.impl.TextLayoutInput;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A FreeText annotation (text box, callout or typewriter).
 */
public interface FreeText extends Annotation {

	/**
	 * One of FreeText, FreeTextCallout or FreeTextTypeWriter.
	 */
	String getIntent();

	boolean isIntentTypeWriter();

	void setPDFFont(String fontName, float fontSize);

	void setTextColor(Color color);

	void setStroke(BasicStroke stroke);

	void setBorderWidth(double width);

	/** The fill colour of the box. */
	void setColor(Color color);

	/**
	 * Border only. The box fill is setColor and the text colour is setTextColor.
	 */
	void setBorderColor(Color color);

	void setAlignHorizontal(int alignment);

	void setAlignVertical(int alignment);

	void setOpacity(float opacity);

	void setIntent(String intent);

	/** The CSS-like default style of the text (/DS). */
	String getDefaultStyle();

	/** The text as rich text (/RC). */
	String getRichContents();

	/**
	 * Sets /RC only; setText sets the plain text.
	 */
	void setRichContents(String text);

	/** Sets the plain text. */
	void setText(String text);

	int getAlignHorizontal();

	int getAlignVertical();

	boolean isUnderlined();

	boolean isStrikeThrough();

	String getFontName();

	float getFontSize();

	/** The /Rotate entry: how the text is turned in the box, in degrees. */
	int getRotate();

	/** The rotation the box is shown with: the page's rotation less the annotation's, 0 to 359. */
	int getDisplayRotation();

	int getPageRotation3();

	/** The scale of the component that shows the annotation. */
	double getComponentScale();

	/** The border rectangle, in the box's space. */
	Rectangle2D.Double getBorderRect();

	/**
	 * Same space as getBorderRect: the box's, not the page's.
	 */
	void setBorderRect(Rectangle2D.Double borderRect);

	/** The fringes the box may be given. */
	Vector<TextBoxFringes.Fringe> getAllowedFringes();

	/** True: the annotation is laid out as text. */
	boolean isTextBased();

	/** The metrics of a line of text in a box of the width and height given. */
	FontMetrics2 computeTextLayout(TextLayoutInput textLayoutInput, float width, float height);
}
