package com.solvalio.pdf.annotations;

/**
 * A rubber stamp (Stamp) annotation.
 */
public interface RubberStamp extends Annotation {

	/** The stamp's icon name (/Name), e.g. "Approved". */
	String getIconName();

	void setOpacity(float opacity);

	void setIconName(String iconName);

	/** Values for the placeholders of a dynamic stamp's text (date, author, ...). */
	void setRunInfo(java.util.Hashtable<String, Object> runInfo);

	/** The stamp drawn into an image at the given zoom, no larger than maxWidth by maxHeight. */
	java.awt.Image createImage(double zoomRatio, int maxWidth, int maxHeight);

	/** Takes the stamp tool's default settings. */
	void applyDefaults();

	float getFontSize();

	void setFontSize(float fontSize);

	int getTextStyle();

	void setTextStyle(int style);

	boolean isDropShadow();

	void setDropShadow(boolean dropShadow);

	boolean isShowBorder();

	void setShowBorder(boolean showBorder);

	int getJustification();

	void setJustification(int justification);

	boolean isMovableBetweenPages();
}
