package com.solvalio.pdftosvg;

import java.util.List;

/**
 *
 * json Model object for a list of TextPositionModels.
 */
public class TextPositionsModel {
	/**
	 * This is the top-level JSON object, with all matches under textPositionList.
	 */
	public List<TextPositionModel> textPositionList;

	public TextPositionsModel(List<TextPositionModel> textPositionList) {
		this.textPositionList = textPositionList;
	}
}
