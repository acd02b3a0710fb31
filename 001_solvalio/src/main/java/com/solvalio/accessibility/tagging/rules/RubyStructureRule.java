/*
 * Walks the whole structure tree breadth-first. For every element typed Ruby, it runs the check
 * that CheckFactory.instance.createLinkCheck builds for that element and reports a failure through
 * reportFailure when the check returns false. The walk continues after a failure, so every Ruby
 * element in the document is examined.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.structure.StructElement;
import com.solvalio.preflight.structure.StructTree;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class RubyStructureRule extends AppropriateTagsRule {

	/**
	 * Shared instance created when the class loads.
	 */
	private static RubyStructureRule instance  = new RubyStructureRule();
	
	public static RubyStructureRule getInstance() {
		return instance;
	}
	/**
	 * Verify that Ruby-related structure elements conform to Table 338 in ISO 32000-1.
	 */
	@Override
	public void validate(ValidationContext vctx) throws PDFException, PreflightException {
		StructTree str = vctx.getDocument().getStructTreeRoot();
		List<StructElement> elements = str.getRootElements();
		
		Deque<StructElement> candidates = new ArrayDeque<StructElement>(elements);
		while (!candidates.isEmpty()) {
			StructElement elem = candidates.removeFirst();
			if ("Ruby".equals(elem.getType())) {
				// A new check object is built for each Ruby element, and one failure is logged for
				// each failing element.
				if (!(CheckFactory.instance.createLinkCheck(elem)).check()) {
					reportFailure("Ruby StructureElement has invalid structure", vctx);
				}
			}			
			// Children are queued for every element, Ruby ones included, so nested Ruby elements
			// are checked as well.
			candidates.addAll(elem.getChildren());
		}
	}

	@Override
	public String getDescription() {
		return "A Ruby-related structure element is used in a way that does not conform to Table 338 in ISO 32000-1.";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 09, Failure Condition 007";
	}
}
