/*
 * Holds one search hit for JSON output: its 1-based page number, the matched text, the
 * quadrilaterals covering it, and the text just before and after it.
 */
package com.solvalio.pdftosvg;

import java.util.List;

/**
 *
 *json Model object for information about text search.
 * 
 */
public class TextPositionModel {
	public int pageNum;
	public String searchText;
	public List<QuadPointModel> quadList;
	public String beforeText;
	public String afterText;

	public TextPositionModel(int pageNum, String searchText, List<QuadPointModel> quadPoints, String beforeText, String afterText) {
		this.pageNum = pageNum;
		this.searchText = searchText;
		this.quadList = quadPoints;
		this.beforeText = beforeText;
		this.afterText = afterText;
	}
}
