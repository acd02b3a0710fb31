package com.solvalio.accessibility.tagging.rules;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.structure.StructElement;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Matterhorn 14-003: numbered headings (H1 to H6, after role mapping) must not skip a level going
 * down, as an H3 that follows an H1 does. The tree is read in document order.
 */
public class HeadingsRule extends HeadingsRule2 {

	private static final HeadingsRule instance = new HeadingsRule();

	public static HeadingsRule getInstance() {
		return instance;
	}

	private HeadingsRule() {
	}

	/**
	 * Headings are read in document order, and a skip is reported each time it occurs. For
	 * example, H1, H3, H4 reports H3 only, and H3 then H1 reports nothing, because going up a
	 * level is allowed.
	 */
	@Override
	public void check(ValidationContext vctx) throws PDFException, PreflightException {
		Map<String, String> roleMap = vctx.getDocument().getStructTreeRoot().getRoleMap();
		Deque<StructElement> stack = new ArrayDeque<StructElement>();
		for (StructElement e : vctx.getDocument().getStructTreeRoot().getRootElements()) {
			stack.addLast(e);
		}
		// 0 means no heading was seen yet, so the first heading may have any level.
		int last = 0;
		while (!stack.isEmpty()) {
			StructElement elem = stack.removeFirst();
			int level = levelOf(elem.getType(), roleMap);
			if (level > 0) {
				// The level is recorded even after a report, so each skip is reported once.
				if (level > last + 1 && last > 0) {
					reportError("Heading H" + level + " follows H" + last + ": numbered heading levels are skipped.", vctx);
				}
				last = level;
			}
			// children come before the element's later siblings
			List<StructElement> kids = elem.getChildren();
			// Children are pushed last to first, so the first child is taken next.
			for (int i = kids.size() - 1; i >= 0; i--) {
				stack.addFirst(kids.get(i));
			}
		}
	}

	/**
	 * The level of a numbered heading type, following the role map (cycles end the walk); 0 for
	 * any other type.
	 */
	private static int levelOf(String type, Map<String, String> roleMap) {
		// At most one lookup per role map entry, plus the type itself. With {"Title"->"H1"},
		// "Title" gives 1. A cycle A->B, B->A stops after 3 rounds and gives 0.
		for (int i = 0; type != null && i < roleMap.size() + 1; i++) {
			if (type.length() == 2 && type.charAt(0) == 'H' && type.charAt(1) >= '1' && type.charAt(1) <= '6') {
				return type.charAt(1) - '0';
			}
			type = roleMap.get(type);
		}
		return 0;
	}

	@Override
	public String getDescription() {
		return "Numbered heading levels in descending sequence are skipped.";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Failure Condition 14-003";
	}
}
