package com.solvalio.accessibility.tagging.rules;

/**
 * Reports every Figure element without Alt text (Matterhorn 13-004).
 */
public class FigureAltTextRule extends FormulaAltTextRule {

	private static final FigureAltTextRule instance = new FigureAltTextRule();

	public static FigureAltTextRule getInstance() {
		return instance;
	}

	/**
	 * The element type this rule reports on; the rest of the check is inherited.
	 */
	@Override
	protected String getTagType() {
		return "Figure";
	}

	@Override
	public String getDescription() {
		return "A Figure tag is missing an Alt attribute.";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Failure Condition 13-004";
	}

	@Override
	public String getCheckpointTitle() {
		return "Matterhorn Checkpoint 13: Graphics";
	}
}
