package com.solvalio.drawing.model;

import com.solvalio.conversion.data.fill.Fill;
import com.solvalio.conversion.data.fill.types.ExcludedFill;
import com.solvalio.conversion.data.fill.types.SolidFill;
import com.solvalio.style.TextStyle;

/**
 * Text properties as read from a file; a field left null is not set.
 */
public class RunProperties implements TextProperties {
	public FontSpec fonts;
	public Integer size;
	public Boolean bold;
	public Boolean italic;
	public Boolean underline;
	/**
	 * Null means not set, so it is inherited. ExcludedFill means explicitly no fill.
	 */
	public Fill fill;

	@Override
	public FontSpec getFonts() {
		return fonts;
	}

	@Override
	public Integer getSize() {
		return size;
	}

	@Override
	public Boolean getBold() {
		return bold;
	}

	@Override
	public Boolean getItalic() {
		return italic;
	}

	@Override
	public Boolean getUnderline() {
		return underline;
	}

	@Override
	public Fill getFill() {
		return fill;
	}

	@Override
	public TextStyle.FillType getFillType() {
		if (fill instanceof SolidFill) {
			return TextStyle.FillType.SOLID;
		}
		if (fill instanceof PictureFill) {
			return TextStyle.FillType.PICTURE;
		}
		// Also null for any Fill kind not listed above.
		return fill instanceof ExcludedFill ? TextStyle.FillType.NONE : null;
	}
}
