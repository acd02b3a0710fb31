/*
 * Reports text in page content whose natural language cannot be determined. For each font usage,
 * check first asks hasTaggedContent whether the innermost deciding marking around the text is
 * linked to a structure element. If so, findContentStructure resolves that element, and its
 * language is used, falling back to the catalog Lang string. Text whose deciding marking is an
 * Artifact, or that has no tagged marking, is not reported.
 */
package com.solvalio.cb.k.b.language;

import com.solvalio.preflight.structure.StructElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.items.ContentItem;
import com.solvalio.pdf.content.items.MarkedContentItem;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfProcess.redaction.elements.ContentElement;
import com.solvalio.pdfProcess.redaction.ElementHolder;

import java.util.List;

/**
 * Matterhorn 11-001
 */
public class PageContentLanguageRule extends DeclaredLanguageRule {
	private enum MarkerType {Content, Artifact, Other, NA}; 
	@Override
	public String getDescription() {
		return "Natural language for text in page content cannot be determined.";
	}

	@Override
	public String getName() {
		return "Matterhorn 11-001";
	}

	@Override
	public void check(FontUsage subject) throws PreflightException, PDFException {
		
		if (hasTaggedContent(subject)) {
			// se is not null here: findContentStructure walks the markings in the same order with
			// the same classification as hasTaggedContent, so it stops on the same Content
			// marking, whose lookup has already succeeded.
			StructElement se = findContentStructure(subject);
			
			// The element's language wins when present; otherwise the catalog Lang text is used if
			// it is a string. For example, element language null and catalog Lang "de" give "de";
			// element language null and no catalog Lang give null, and a failure follows.
			String language = se.getLanguage() != null || !(subject.getDocument().catalog.get("Lang") instanceof PdfString) ? se.getLanguage() : ((PdfString) subject.getDocument().catalog.get("Lang")).getText();
			// A blank or whitespace-only language counts as undetermined, just like null.
			if (language == null || language.trim().isEmpty()) {
				reportFailure ("Natural language for text in page content cannot be determined.", subject);
			}
		}
	}

	private StructElement findContentStructure(FontUsage subject) throws PDFException {
		ContentElement e = subject.getContentRoot();
		if (e instanceof ElementHolder) {
			List l = ((ElementHolder)e).getElements();
			
			// the innermost marking decides
			for (int i = l.size() - 1; i >= 0; i--) {
				ContentItem ci = (ContentItem)l.get(i);
				MarkerType mt = classifyMarking(ci, subject);
				if (mt == MarkerType.Content) {
					return findStructElement(ci, subject);
				} else if (mt == MarkerType.Artifact) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Gives false for an empty marking list or a content root that is not an ElementHolder.
	 */
	private boolean hasTaggedContent(FontUsage subject) throws PDFException {
		ContentElement e = subject.getContentRoot();
		if (e instanceof ElementHolder) {
			List l = ((ElementHolder)e).getElements();
			
			for (int i = l.size() - 1; i >= 0; i--) {
				ContentItem ci = (ContentItem)l.get(i);
				MarkerType mt = classifyMarking(ci, subject);
				if (mt == MarkerType.Content) {
					return true;
				} else if (mt == MarkerType.Artifact) {
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * Resolves a marking through its MCID and the page's StructParents number; returns null when
	 * either number is missing or not numeric, or when the tree holds no such element.
	 */
	private StructElement findStructElement(ContentItem ci, FontUsage subject) throws PDFException {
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
						
						return el;
					}
				}
			}
		}
		return null;
	}


	/**
	 * NA is returned for a null tag or any failed lookup, so such markings never decide the loops
	 * above.
	 */
	private MarkerType classifyMarking(ContentItem ci, FontUsage fontUsage) throws PDFException {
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
					
					o = fontUsage.getPageInfo().pageDictionary.get("StructParents");
					if (o instanceof PdfNumber) {
						int structParentId = ((PdfNumber)o).intValue();
				
						StructElement el = fontUsage.getDocument().getStructTree().findElement(structParentId, mcid);
						
						return (el != null) ? MarkerType.Content : MarkerType.NA;
					}
					
				}
			}
		}
		
		return MarkerType.NA;
	}
}
