package com.solvalio.conversion.data.style;

import com.solvalio.conversion.data.fill.Fill;
import com.solvalio.drawing.model.FontSpec;
import com.solvalio.drawing.model.TextProperties;
import com.solvalio.style.TextStyle;

/**
 * Two sets of text properties as one: each value from the first where it sets it, else from the
 * second.
 */
public class MergedTextProperties implements TextProperties {
	/**
	 * Takes precedence for every property; the second set fills only what the first leaves null.
	 */
	private final TextProperties first;
	private final TextProperties second;

	public MergedTextProperties(TextProperties first, TextProperties second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public FontSpec getFonts() {
		return first.getFonts() != null ? first.getFonts() : second.getFonts();
	}

	@Override
	public Integer getSize() {
		return first.getSize() != null ? first.getSize() : second.getSize();
	}

	@Override
	public Boolean getBold() {
		return first.getBold() != null ? first.getBold() : second.getBold();
	}

	@Override
	public Boolean getItalic() {
		return first.getItalic() != null ? first.getItalic() : second.getItalic();
	}

	@Override
	public Boolean getUnderline() {
		return first.getUnderline() != null ? first.getUnderline() : second.getUnderline();
	}

	@Override
	public Fill getFill() {
		return first.getFill() != null ? first.getFill() : second.getFill();
	}

	/**
	 * Decided by which set has the fill, not which has a fill type, so the fill and its type
	 * always come from the same set. If the first has no fill, both come from the second.
	 */
	@Override
	public TextStyle.FillType getFillType() {
		return first.getFill() != null ? first.getFillType() : second.getFillType();
	}
}
