package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Circle;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Static defaults shared by all new circle annotations; a change here affects every later applyTo
 * call.
 */
public class CircleDefaults
{
	private static int opacityPercent = 0;
	private static double borderWidth = 1.0;
	private static Color color = Color.black;
	private static Color internalColor = null;
	private static BasicStroke stroke = new BasicStroke(1);
	private static boolean enabled = true;
	public static int defaultFill = 0;
	public static int defaultMode = 1;
	/**
	 * The level starts at defaultFill, read when the class loads; changing defaultFill later does
	 * not change it.
	 */
	private static int level = defaultFill;

	/**
	 * @param circleAnnot
	 *            The circle to apply the defaults to.
	 */
	public static void applyTo(Circle circleAnnot)
	{
		circleAnnot.setStroke(getStroke());
		circleAnnot.setBorderWidth(getBorderWidth());
		// The stored value is transparency, so it is inverted; e.g. 30 gives opacity 0.7.
		circleAnnot.setOpacity((100 - getOpacityPercent()) / 100f);
		circleAnnot.setColor(getColor());
		// The internal color starts as null.
		circleAnnot.setInternalColor(getInternalColor());
	}

	/**
	 * @return Returns the opacityPercent.
	 */
	public static int getOpacityPercent()
	{
		return opacityPercent;
	}

	/**
	 * @param opacityPercent
	 *            The opacityPercent to set.
	 */
	public static void setOpacityPercent(int opacityPercent)
	{
		CircleDefaults.opacityPercent = opacityPercent;
	}

	/**
	 * @return Returns the borderWidth.
	 */
	public static double getBorderWidth()
	{
		return borderWidth;
	}

	/**
	 * @param borderWidth
	 *            The borderWidth to set.
	 */
	public static void setBorderWidth(double borderWidth)
	{
		CircleDefaults.borderWidth = borderWidth;
	}

	/**
	 * @return Returns the color.
	 */
	public static Color getColor()
	{
		return color;
	}

	/**
	 * @param color
	 *            The color to set.
	 */
	public static void setColor(Color color)
	{
		CircleDefaults.color = color;
	}

	/**
	 * @return Returns the internalColor.
	 */
	public static Color getInternalColor()
	{
		return internalColor;
	}

	/**
	 * @param internalColor
	 *            The internalColor to set.
	 */
	public static void setInternalColor(Color internalColor)
	{
		CircleDefaults.internalColor = internalColor;
	}

	/**
	 * @return Returns the stroke.
	 */
	public static BasicStroke getStroke()
	{
		return stroke;
	}

	/**
	 * @param stroke
	 *            The stroke to set.
	 */
	public static void setStroke(BasicStroke stroke)
	{
		CircleDefaults.stroke = stroke;
	}

	/**
	 * @return Whether the tool stays active after placing a circle.
	 */
	public static boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * @param enabled
	 *            The enabled to set.
	 */
	public static void setEnabled(boolean enabled)
	{
		CircleDefaults.enabled = enabled;
	}

	public static int getDefaultLevel() {
		return level;
	}

	public static void setDefaultLevel(int level) {
		CircleDefaults.level = level;
	}

	public static int getDefaultTransparency() { return getOpacityPercent(); }
	public static void setDefaultTransparency(int value) { setOpacityPercent(value); }
	public static double getDefaultBorderWidth() { return getBorderWidth(); }
	public static void setDefaultBorderWidth(double value) { setBorderWidth(value); }
	public static BasicStroke getDefaultBasicStroke() { return getStroke(); }
	public static void setDefaultBasicStroke(BasicStroke value) { setStroke(value); }
	public static Color getDefaultBorderColor() { return getColor(); }
	public static void setDefaultBorderColor(Color value) { setColor(value); }
	public static boolean isToolSticky() { return enabled; }
	public static void setToolSticky(boolean value) { setEnabled(value); }
	public static Color getDefaultFillColor() { return getInternalColor(); }
	public static void setDefaultFillColor(Color value) { setInternalColor(value); }
	public static int getShowOption() { return level; }
	public static void setShowOption(int value) { setDefaultLevel(value); }
	public static int getCreationAction() { return level; }
}
