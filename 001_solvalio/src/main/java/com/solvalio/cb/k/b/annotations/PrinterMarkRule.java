/*
 * Checks PrinterMark annotations. One that is listed in the structure tree is reported. For one
 * without a numeric StructParent, its appearance stream is parsed into page elements and walked:
 * every drawn element must sit inside an Artifact marking and inside no marking linked to a
 * structure element. checkMarkedContent carries the enclosing markings down through nested groups,
 * and classifyMarking decides for each marking whether it is an artifact, tagged content or
 * neither. Each offending element adds its own failure record.
 */
package com.solvalio.cb.k.b.annotations;

import com.solvalio.preflight.structure.StructElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.content.items.ContentItem;
import com.solvalio.pdf.content.items.MarkedContentItem;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfProcess.edit.elements.ElementGroup;
import com.solvalio.pdfProcess.edit.elements.PageElement;
import com.solvalio.pdfProcess.edit.elements.PageElementParser;
import com.solvalio.pdfProcess.redaction.ElementHolder;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PrinterMarkRule extends AnnotationRuleBase {
	private enum MarkerType {Content, Artifact, Other, NA}; 

	/**
	 * Singleton
	 */
	private static PrinterMarkRule INSTANCE = new PrinterMarkRule();
	
	/**
	 * Get a singleton for this validator
	 */
	public static PrinterMarkRule getInstance() {
		return INSTANCE;
	}

	@Override
	public void check(WidgetNode subject) throws PDFException, PreflightException {
		Annotation2 ann = subject.getAnnotation();
		PdfDictionary d = ann.getDictionary();
		// Only annotations whose Subtype is the name PrinterMark are examined; all others reach
		// the end of the method without a report.
		PdfObject o = d.get("Subtype");
		if (o instanceof PdfName) {
			if ("PrinterMark".equals(((PdfName)o).getValue())) {
				o = d.get("StructParent");
				if (o instanceof PdfNumber) {
					PdfNumber n = (PdfNumber)o;
					// A numeric StructParent that resolves to no element yields no report and also
					// skips the appearance check.
					if (subject.getDocument().getStructTree().findElement(n.intValue()) != null) {
						reportFailure("A PrinterMark annotation is included in logical structure.", subject);
					}
				} else {
					// not in the structure tree: its appearance must be marked as Artifact
					XObjectDelegator as = ann.getAppearance();
					
					PageElementParser cp = new PageElementParser(subject.getPageInfo().page, null);
					Vector<PageElement> content = cp.parse(as.getOperations());

					// The empty list is the starting marking stack for the top level of the
					// appearance.
					checkMarkedContent(content, subject, new ArrayList<ContentItem>());						
				}
			}
		}

		
		if (subject.getAnnotation() instanceof FileAttachmentAnnotation) {
			subject.getAnnotation().getDictionary().get("Contents");
		}
	}

	private void checkMarkedContent(Vector<PageElement> content, WidgetNode subject, List<ContentItem> markingStack) throws PDFException {
		for (PageElement e : content) {
			// Each element gets its own copy of the inherited markings, so markings added by one
			// element never leak into its siblings.
			List<ContentItem> mciCopy = new ArrayList<ContentItem>(markingStack);
			if (e instanceof ElementHolder) {
				ElementHolder eh = (ElementHolder)e;
				mciCopy.addAll(eh.getElements());
			}
			
			if (e instanceof ElementGroup) {
				// Form XObjects are walked with the markings inherited so far.
				Vector<PageElement> elems = ((ElementGroup) e).getChildren();
				checkMarkedContent(elems, subject, mciCopy);

			} else {
				// A leaf fails when any enclosing marking is tagged content, or when none is an
				// Artifact. For example, markings [Artifact, P with an MCID found in the tree]
				// give the real-content failure, and [Span without MCID] gives the not-Artifact
				// failure.
				int idxOfArtifact = -1;
				for (int i = 0; i < mciCopy.size(); i++) {
					ContentItem ci = mciCopy.get(i);
					if (classifyMarking(ci, subject) == MarkerType.Artifact) {
						idxOfArtifact = i;
						break;
					}
				}
				int idxOfNonArtifact = -1;
				for (int i = 0; i < mciCopy.size(); i++) {
					ContentItem ci = mciCopy.get(i);
					if (classifyMarking(ci, subject) == MarkerType.Content) {
						idxOfNonArtifact = i;
						break;
					}
				}
				if (idxOfNonArtifact != -1) {
					reportFailure("The appearance stream of a PrinterMark annotation contains content marked as real content.", subject);
					// Skipping the Artifact test here keeps each leaf to a single failure record.
					continue;
				}
				
				if (idxOfArtifact == -1) {
					reportFailure("The appearance stream of a PrinterMark annotation contains content not marked as Artifact.", subject);
				}
			}
		}
		
	}
	

	/**
	 * Artifact comes from the tag alone; Content requires the marking's MCID, combined with the
	 * page's StructParents number, to resolve to a structure element. A null tag, a missing or
	 * non-numeric MCID or StructParents, or an unresolved lookup all give NA.
	 */
	private MarkerType classifyMarking(ContentItem ci, WidgetNode subject) throws PDFException {
		String tag = ci.getTag();
		if (tag == null) {
			return MarkerType.NA;
		} else if (tag.equals("Artifact")) {
			return MarkerType.Artifact;
		}

		if (ci instanceof MarkedContentItem) {
			PdfObject o = ((MarkedContentItem)ci).getProperties();
			if (o instanceof PdfDictionary) {
				o = ((PdfDictionary)o).get("MCID");
				if (o instanceof PdfNumber) {
					int mcid = ((PdfNumber)o).intValue();
					
					o = subject.getPageInfo().pageDictionary.get("StructParents");
					if (o instanceof PdfNumber) {
						int structParentId = ((PdfNumber)o).intValue();
				
						StructElement el = subject.getDocument().getStructTree().findElement(structParentId, mcid);
						
						return (el != null) ? MarkerType.Content : MarkerType.NA;
					}
					
				}
			}
		}
		
		return MarkerType.NA;
	}

	@Override
	public String getDescription() {
		return "A PrinterMark annotation is included in logical structure.";
	}

	@Override
	public String getName() {
		return "Matterhorn Failure Condition 28-017";
	}
}
