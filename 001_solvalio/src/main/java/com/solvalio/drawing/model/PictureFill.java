package com.solvalio.drawing.model;

import com.solvalio.conversion.data.fill.Fill;

/**
 * A fill with a picture stretched over the filled area.
 */
public class PictureFill implements Fill {
	private final PictureData picture;

	public PictureFill(PictureData picture) {
		this.picture = picture;
	}

	public PictureData getPicture() {
		return picture;
	}
}
