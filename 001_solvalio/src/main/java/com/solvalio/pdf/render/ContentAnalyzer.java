package com.solvalio.pdf.render;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.io.InputStream;

/**
 * Checks whether the "q" and "Q" of a content stream balance: how many "Q" come without a "q"
 * before them, and how many "q" are left without a "Q".
 */
public class ContentAnalyzer {
	private final PdfResources resources;
	private final IResourceManager resourceManager;
	private int missingSaves;
	private int missingRestores;

	public ContentAnalyzer(PdfResources resources, IResourceManager resourceManager) {
		this.resources = resources;
		this.resourceManager = resourceManager;
	}

	public void analyze(InputStream content) throws PDFException {
		// The constructor does not use the owner, so null is passed.
		ContentStreamParser parser = new ContentStreamParser(resources, resourceManager, null);
		parser.parse(content);
		// "Q q q Q" gives one missing save (the first Q) and one missing restore.
		int depth = 0;
		for (Operation op : parser.getOperators()) {
			if (op instanceof SaveStateOperator) {
				depth++;
			} else if (op instanceof RestoreStateOperator) {
				// A "Q" at depth 0 is counted and never drives the depth below zero.
				if (depth == 0) {
					missingSaves++;
				} else {
					depth--;
				}
			}
		}
		missingRestores = depth;
	}

	/**
	 * The number of "Q" that have no "q" before them.
	 */
	public int getMissingSaveCount() {
		return missingSaves;
	}

	/**
	 * The number of "q" that have no "Q" after them.
	 */
	public int getMissingRestoreCount() {
		return missingRestores;
	}
}
