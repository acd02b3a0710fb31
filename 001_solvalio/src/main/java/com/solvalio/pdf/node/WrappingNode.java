package com.solvalio.pdf.node;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ContextDelegate;
import com.solvalio.pdf.PDFException;

import java.util.Iterator;

/**
 * The check-tree node of the whole document, visited before any of its parts.
 */
public class WrappingNode extends ContextDelegate implements CheckNode {

	public WrappingNode(CheckContext context) {
		super(context);
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		// The visitor's visitWrapping method decides what checking the whole document means.
		visitor.visitWrapping(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		// The node has no child nodes, so iterating it yields nothing.
		return EMPTY;
	}
}
