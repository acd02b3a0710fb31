/*
 * Adapts TextProperties to the TextStyle interface, supplying defaults where the properties give
 * no value. Bold and italic pass through as nullable Booleans. Picture data is returned only for
 * picture fills that carry bytes.
 */
package com.solvalio.j.render;

import com.solvalio.conversion.data.fill.Fill;
import com.solvalio.conversion.data.fill.types.ExcludedFill;
import com.solvalio.drawing.model.FontSpec;
import com.solvalio.drawing.model.PictureData;
import com.solvalio.drawing.model.PictureFill;
import com.solvalio.drawing.model.TextProperties;
import com.solvalio.ooxml.ColorValue;
import com.solvalio.ooxml.fill.PictureValue;
import com.solvalio.style.TextStyle;

public class FontProvider implements TextStyle {

	private TextProperties style;

	public FontProvider(TextProperties style) {
		this.style = style;
	}

	@Override
	public String getFontName() {
		FontSpec font = style.getFonts();
		if (font != null) {
			if (font.getName() != null) {
				return font.getName();
			}
		}

		// Used when there is no font spec or the spec has no name.
		return "Calibri";
	}

	@Override
	public float getFontSize() {
		if (style.getSize() != null) {
			// The stored size is divided by 100, so 1800 gives 18.0; when no size is set the
			// default is 36.
			return style.getSize()/100.0f;
		}
		return 36;
	}

	@Override
	public Boolean getBold() {
		return style.getBold();
	}

	@Override
	public Boolean getItalic() {
		return style.getItalic();
	}

	@Override
	public ColorValue getPicture() {
		Fill fill = style.getFill();
		//	Only picture fills supply picture data
		if(fill instanceof ExcludedFill) {
			return null;
		}
		if(fill instanceof PictureFill) {
			PictureFill pictureFill = (PictureFill) fill;
			if(pictureFill != null) {
				PictureData picture = pictureFill.getPicture();
				if(picture != null) {
					byte bytes[] = picture.getBytes();
					if(bytes != null) {
						return new PictureValue(bytes);
					}
				}
			}
		}
		return null;
	}

	@Override
	public TextStyle.FillType getFill() {
		return style.getFillType();
	}

}
