package com.solvalio.cb.preflight;

import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.preflight.visitor.PreflightVisitor;

/**
 * Base of the rules; getCheckpoint supplies the label their result records carry.
 */
public abstract class PreflightCheck implements VisitableBase {

	public abstract String getName();

	/**
	 * Registers the rule with the visitor under the kinds of node it checks; a rule that checks
	 * no kind of node itself (its work is done by other checks) registers nowhere.
	 */
	@Override
	public void accept(PreflightVisitor visitor) {
	}

	public String getCheckpoint() {
		return getDescription();
	}

	/**
	 * The short label of the rule's results; the rule's name unless the rule gives one.
	 */
	public String getDescription() {
		return getName();
	}

	public String getTitle() {
		return getDescription();
	}

	public String getCategory() {
		return getDescription();
	}

	public String getKind() {
		return getDescription();
	}

	public String getSectionTitle() {
		return getDescription();
	}

	public String getCheckpointTitle() {
		return getDescription();
	}

	public String getCheckpointName() {
		return getDescription();
	}

	public String getCheckId() {
		return getName();
	}
}
