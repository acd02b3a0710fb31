/*
 * Finds disallowed actions under rule PDFA_6_6_1. It looks in widget A entries, page open and
 * close triggers, outline items, the catalog OpenAction, and JavaScript in the Names dictionary.
 * Each location goes through checkActionChain, which follows Next links, reports every action
 * whose type or named action is not allowed, and returns whether any was found. The caller then
 * drops the whole entry when fixes are enabled. Document-level findings use page index -1.
 */
package com.solvalio.pdfa.core.rules.checks.document;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.pdfa.visit.visitable.AnnotationPageVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.pdfa.visit.visitable.WidgetVisitor;

import java.util.HashSet;
import java.util.Set;

public class ActionCheck extends PreflightCheck implements WidgetVisitor, AnnotationPageVisitor, Visitable{
	public static final ActionCheck INSTANCE = new ActionCheck();
	/**
	 * Lists the action types S may hold. A Named action must also use one of the four names in
	 * allowedNamedActions.
	 */
	private static Set<String> allowedActionTypes = new HashSet<String>();
	private static Set<String> allowedNamedActions = new HashSet<String>();
	
	static{
		allowedActionTypes.add("GoTo");
		allowedActionTypes.add("GoToR");
		allowedActionTypes.add("Thread");
		allowedActionTypes.add("URI");
		allowedActionTypes.add("Hide");
		allowedActionTypes.add("Named");
		allowedActionTypes.add("SubmitForm");
		
		allowedNamedActions.add("NextPage");
		allowedNamedActions.add("PrevPage");
		allowedNamedActions.add("FirstPage");
		allowedNamedActions.add("LastPage");

	}

	@Override
	public String getSectionTitle() {
		return "Actions";
	}
	
	@Override
	public String getName() {
		return "PDFA_6_6_1";
	}
	
	private ResultRecord createActionResult(String type, int pageIndex) {
		String message = type + " is not an allowed action.";
		return new BasicResultRecord(this.getSectionTitle(), message, pageIndex, true);
	}
	
	/**
	 * Check the given Action Dictionary and its Next actions for allowed actions,
	 * reporting each disallowed one
	 * 
	 * @return true if a disallowed action was found
	 * @throws PDFException 
	 */
	private boolean checkActionChain(PdfDictionary actionDict, int pageIndex, ResultsReport resultLog, Set<PdfDictionary> hits) throws PDFException {
		boolean actionFound = false;

		// Check for loops.
		if (hits.contains(actionDict)) 
			return actionFound;
		
		// One hits set is shared by a whole chain walk. An action reached twice, through a cycle
		// or through two Next arrays, is therefore checked and reported only once.
		hits.add(actionDict);

		PdfObject SObj = actionDict.get("S");

		// An unknown type is reported by its S value, while a Named action is reported by its N
		// value. For example, N of Print gives "Print is not an allowed action."
		if (!allowedActionTypes.contains(SObj.getStringValue())) {
			resultLog.addResult(createActionResult(SObj.getStringValue(), pageIndex));
			actionFound = true;
		} else if (SObj.getStringValue().equals("Named")){
			PdfObject n = actionDict.get("N");
			if (!allowedNamedActions.contains(n.getStringValue())) {
				resultLog.addResult(createActionResult(n.getStringValue(), pageIndex));
				actionFound = true;
			}
		}

		PdfObject nextObj = actionDict.get("Next");
		if (nextObj instanceof PdfDictionary) {
			// The |= keeps scanning after a failure, so every disallowed action in the chain is
			// reported, not only the first.
			actionFound |= checkActionChain((PdfDictionary) nextObj, pageIndex, resultLog, hits);
		} else if (nextObj instanceof PdfArray) {
			PdfArray smallNext = (PdfArray) nextObj;
			
			for (int i = 0; i < smallNext.size(); i++) {
				// Each array element is cast to an action dictionary and walked with the same hits
				// set.
				actionFound |= checkActionChain((PdfDictionary) smallNext.get(i), pageIndex, resultLog, hits);
			}
		}

		return actionFound;
	}

	@Override
	public void checkAnnotation(WidgetNode comments) throws PDFException {
		PdfDictionary annotDict = comments.getAnnotation().getDictionary();
		PdfDictionary actionDict = (PdfDictionary) annotDict.get("A");

		boolean del = false;
		if (actionDict != null)
			del = checkActionChain(actionDict, comments.getPageInfo().getPageNumber(), comments.getResultLog(), new HashSet<PdfDictionary>());

		// A disallowed action anywhere in the chain removes the whole A entry, allowed actions
		// included. A GoTo followed by a disallowed Next loses the GoTo too.
		if (del && comments.isEnabled())
			annotDict.remove("A");
	}

	@Override
	public void checkPageAnnotations(AnnotationPageNode comments) throws PDFException{
		PdfDictionary dict = (PdfDictionary) comments.getPageInfo().dictionary.get("AA");
		if (dict != null) {
			PdfDictionary actionDict;
			// Only the page open and close triggers are examined, each with a fresh hits set, and
			// only a failing one is removed.
			actionDict = (PdfDictionary) dict.get(TriggerActions.PAGE_OPEN);
			if (actionDict != null && checkActionChain(actionDict, comments.getPageInfo().getPageNumber(), comments.getResultLog(), new HashSet<PdfDictionary>()) && comments.isEnabled()) {
				dict.remove(TriggerActions.PAGE_OPEN);
			}

			actionDict = (PdfDictionary) dict.get(TriggerActions.PAGE_CLOSE);
			if (actionDict != null && checkActionChain(actionDict, comments.getPageInfo().getPageNumber(), comments.getResultLog(), new HashSet<PdfDictionary>()) && comments.isEnabled()) {
				dict.remove(TriggerActions.PAGE_CLOSE);
			}
		}
	}

	private void checkOutlineItems(PdfDictionary nextItem, ValidationContext context, Set<PdfDictionary> visited) throws PDFException{		
		// visited spans the whole outline tree and stops recursion into an item reached a second
		// time. Each item's own action chain still gets its own hits set.
		visited.add(nextItem);
		PdfDictionary actionEntry = null;
		PdfObject actionObj = nextItem.get("A");
		if (actionObj instanceof PdfDictionary)
			actionEntry = (PdfDictionary) actionObj;

		if (actionEntry != null && checkActionChain(actionEntry, -1, context.getResultLog(), new HashSet<PdfDictionary>()) && context.isEnabled())
			nextItem.remove("A");

		PdfObject firstItem = nextItem.get("First");
		PdfObject lastItem = nextItem.get("Last");
		// Walks the children from First along Next, recursing into each; stopping at Last, or at an
		// item already visited, bounds the walk even if the last item has a Next entry.
		while (firstItem != null && firstItem instanceof PdfDictionary && !visited.contains(firstItem)) {
			nextItem = (PdfDictionary) firstItem;
			checkOutlineItems(nextItem, context, visited);

			if (firstItem == lastItem){
				break;
			}
			firstItem = nextItem.get("Next");
		};		
	}
	
	@Override
	public void check(ValidationContext context) throws PDFException, PreflightException{
		PdfDictionary cataDict = context.getDocument().catalog;

		// Outlines
		PdfDictionary outlinesDict = (PdfDictionary) cataDict.get("Outlines");
		if (outlinesDict != null){
			checkOutlineItems(outlinesDict, context, new HashSet<PdfDictionary>());
		}

		// Open Action 
		PdfObject openActionObj = cataDict.get("OpenAction");
		// OpenAction is checked only when it is a dictionary; any other value, such as a
		// destination array, passes unchanged.
		if (openActionObj instanceof PdfDictionary && checkActionChain((PdfDictionary) openActionObj, -1, context.getResultLog(), new HashSet<PdfDictionary>()) && context.isEnabled()){
			cataDict.remove("OpenAction");
		}

		PdfObject namesObj = cataDict.get("Names");
		if (namesObj instanceof PdfDictionary){
			PdfDictionary pDictNames = (PdfDictionary)namesObj;
			// The key checked is the name "JavaScript"; lookups are by exact name.
			PdfObject javaScriptObj = pDictNames.get("JavaScript");
			// Any JavaScript entry fails whatever its content, and it is deleted when fixes are
			// enabled.
			if (javaScriptObj != null){
				// Found Names dict JavaScript fail and delete
				context.getResultLog().addResult(new BasicResultRecord(getSectionTitle(), "JavaScript is not allowed in PDF/A but JavaScript entry exists in Names dictionary", -1, true));
				if (context.isEnabled())
					pDictNames.remove("JavaScript");					
			}
		}
		
	}

	@Override
	public void accept(PreflightVisitor pv) {
		// The casts select the visitor's overload for each of the three roles this check
		// implements.
		pv.visit((WidgetVisitor)this);
		pv.visit((AnnotationPageVisitor)this);
		pv.visit((Visitable) this);
	}
}
