/*
 * Finds actions and link destinations in a PDF and reports each one against PDF/X, optionally
 * stripping them. check looks in four places in turn: the outline tree (through checkOutlines),
 * the catalog's OpenAction and AA entries, the AA entries of the top-level form fields, and the A
 * and Dest entries of every page's annotations. Each hit adds one report record; document-level
 * hits use page -1 and annotation hits use the 1-based page number. When context.getPreserve()
 * returns true, the offending keys are removed in place from the same dictionaries, so reporting
 * and editing happen in one pass.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.util.HashSet;
import java.util.Set;

public class ActionsCheck implements PdfxCheck {
	private static final String ACTIONS_LABEL 			= "Document contains actions";
	private static final String FIELD_ACTIONS_LABEL 	= "Document contains field actions";
	private static final String ANNOTATION_ACTIONS_LABEL = "Document contains annotation actions";
	
	@Override
	public String getDescription() {
		return "PDF/X does not permit actions in a PDF document.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
		//	check the outlines
		PdfObject obj = context.catalog.get("Outlines"); //$NON-NLS-1$
		
		// Outlines is examined only when it is a dictionary; the one fresh set is shared by the
		// whole recursive walk, so a repeated or cyclic item is visited once.
		if (obj instanceof PdfDictionary)
			checkOutlines((PdfDictionary)obj, context, report, new HashSet<PdfDictionary>());
		
		//	Check document open action
		if (context.catalog.get("OpenAction") != null) {
			report.addResult(new BasicResultRecord(ACTIONS_LABEL, "Document Open Action not permitted", -1, true));
			
			if (context.getPreserve())
				context.catalog.remove("OpenAction"); //$NON-NLS-1$
		}
		
		if (context.catalog.get("AA") != null) {
			report.addResult(new BasicResultRecord(ACTIONS_LABEL, "Document Additional Actions not permitted", -1, true));

			if (context.getPreserve())
				context.catalog.remove("AA"); //$NON-NLS-1$
		}
		
		//	Check for fields with actions.
		obj = context.catalog.get("AcroForm"); //$NON-NLS-1$
		
		if (obj instanceof PdfDictionary) {
			PdfDictionary d = (PdfDictionary)obj; 
			obj = d.get("Fields"); //$NON-NLS-1$
			
			if (obj instanceof PdfArray) {
				PdfArray arr = (PdfArray)obj;
				
				// Only the top-level entries of Fields are examined, and only for their AA key; a
				// field's Kids are not descended into.
				for (int j = 0; j < arr.size(); ++j) {
					obj = arr.get(j);
					
					if (obj instanceof PdfDictionary && ((PdfDictionary)obj).get("AA") != null) { //$NON-NLS-1$
						report.addResult(new BasicResultRecord(FIELD_ACTIONS_LABEL, "Fields with actions not permitted", -1, true));
						
						if (context.getPreserve())
							((PdfDictionary)obj).remove("AA"); //$NON-NLS-1$
					}
				}
			}
		}
		
		//	Check for annotations on pages with actions or destinations
		for (int i = 0; i < context.pages.size(); ++i) {
			PdfElement page = context.pages.get(i);
			obj = page.dictionary.get("Annots"); //$NON-NLS-1$
			
			if (obj instanceof PdfArray) {
				PdfArray annots = (PdfArray)obj;
				
				for (int j = 0; j < annots.size(); ++j) {
					obj = annots.get(j);
					
					if (obj instanceof PdfDictionary) {
						PdfDictionary annot = (PdfDictionary)obj;
						
						// A Dest counts as well as an A action; when removing, both keys are
						// dropped so neither remains.
						if (annot.get("A") != null || annot.get("Dest") != null) { //$NON-NLS-1$ //$NON-NLS-2$
							report.addResult(new BasicResultRecord(ANNOTATION_ACTIONS_LABEL, "Annotations with actions not permitted", i + 1, true));
							
							if (context.getPreserve()) {
								annot.remove("A"); //$NON-NLS-1$
								annot.remove("Dest"); //$NON-NLS-1$
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks one outline item, then recurses into its children by starting at First and following
	 * each Next. The item is added to the visited set before recursing, so a child that points
	 * back at an ancestor stops that branch. The root dictionary taken from the catalog is itself
	 * checked for A and Dest like any item.
	 */
	private void checkOutlines(PdfDictionary outline, PdfaContext context, ResultsReport report, Set<PdfDictionary> visited) throws PDFException {
		if (visited.contains(outline))
			return;
		
		visited.add(outline);
		
		if (outline.get("A") != null || outline.get("Dest") != null) { //$NON-NLS-1$ //$NON-NLS-2$
			report.addResult(new BasicResultRecord(ANNOTATION_ACTIONS_LABEL, "Document Outlines with actions not permitted", -1, true));
			
			if (context.getPreserve()) {
				outline.remove("A"); //$NON-NLS-1$
				outline.remove("Dest"); //$NON-NLS-1$
			}
		}
		
		PdfObject first = outline.get("First"); //$NON-NLS-1$
		PdfObject last = outline.get("Last"); //$NON-NLS-1$
		
		// The walk ends at Last, at an item already visited, or when First or Next is absent or not a dictionary.
		while (first instanceof PdfDictionary) {
			PdfDictionary current = (PdfDictionary)first;
			if (visited.contains(current))
				break;
			checkOutlines(current, context, report, visited);
			
			// Reference comparison with Last ends the sibling chain even if Last has its own Next.
			if (first == last)
				break;
			
			first = current.get("Next");
		}
	}

	
}
