/*
 * Walks the content of every page and, recursively, of every XObject it draws, checking each drawn
 * XObject that has a Ref dictionary for the entries a reference XObject needs and for RenditionOf
 * metadata. A visitor handles each page's operators and ignores everything except XObject
 * invocations. For each invocation it passes a copy of the current transformation to
 * checkReference, which places every result at the XObject's page-space bounds. The visitor then
 * descends into the XObject's own operators, sharing the set of XObjects on the current path.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.content.operators.processing.OperatorProcessor;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdfViewer.content.XObjectContent;
import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.metadata.xmp.XmpReader;
import com.solvalio.preflight.metadata.xmp.rules.XmpRules;
import com.solvalio.preflight.metadata.xmp.types.XmpStructure;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReferenceXObjectCheck implements PdfxCheck {

	@Override
	public String getDescription() {
		return "Verify all Reference XObjects used by PDF/X-5g container files to reference target entities.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport results) throws PDFException, PreflightException {
		for (int i=0; i<context.pages.size(); i++) {
			PdfElement element = context.pages.get(i);
			// Maps y to pageHeight minus y, flipping the vertical axis; with a height of 792 a
			// point at y 0 lands at y 792, and reported bounds are measured from this base.
			AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, element.getPageHeight());
			List<Operation> xobjPdfGraphicsOps = element.pageViewer.getPDFGraphicsOperators(true);
			// Page numbers are passed one-based, so the first page reports as 1.
			new XObjectVisitor(xobjPdfGraphicsOps, context, results, i+1, at).process();
		}
	}

	private class XObjectVisitor extends OperatorProcessor {

		private List<Operation> ops;
		private PdfaContext cntx;
		private ResultsReport results;
		private int pageIdx;
		/**
		 * Holds the keys of XObjects on the current chain of nested invocations, so a form that
		 * draws itself, directly or through others, is not descended into again.
		 */
		private Set<Object> active = new HashSet<Object>();

		public XObjectVisitor(List<Operation> ops, PdfaContext cntx, ResultsReport results, int pageIdx, AffineTransform at) throws PDFException {
			super(new ElementState());
			// The new state's CTM is combined with the given transform, so a nested visitor starts
			// from the parent's CTM at the point of invocation.
			state.ctm.concatenate(at);
			this.ops = ops;
			this.cntx = cntx;
			this.pageIdx = pageIdx;
			this.results = results;
		}

		public void process() throws PDFException {
			processOperators(ops);
		}

		@Override
		protected void visitXObject(XObjectOperator xobjectOp) throws PDFException {
			XObjectContent pPage = xobjectOp.getXObject();
			// A copy is passed because checkReference concatenates the XObject matrix into the
			// transform it receives, which would otherwise alter this visitor's CTM.
			checkReference(pPage, results, pageIdx, new AffineTransform(state.ctm));

			// Recursively visit the XObject to check for nested xobjects
			PdfDictionary dict = pPage.getDictionary();
			PdfReference ref = dict.getReference();
			Object key = ref != null ? ref : dict;
			if (!active.add(key)) {
				return;
			}
			try {
				List<Operation> xobjPdfGraphicsOps = pPage.getOperators();
				XObjectVisitor visitor = new XObjectVisitor(xobjPdfGraphicsOps, cntx, results, pageIdx, state.ctm);
				// Sharing the set lets the nested visitor see every ancestor; removing the key in
				// finally means only cycles are cut, and the same XObject drawn again elsewhere is
				// still checked.
				visitor.active = active;
				visitor.process();
			} finally {
				active.remove(key);
			}
		}

		@Override
		protected void visitOperator(ContentElement op) throws PDFException {
			// Do nothing			
		}

	}
	
	private String getCategory() {
		return "Reference XObjects";
	}

	/**
	 * Every drawn XObject arrives here; one without a Ref dictionary gets no result at all, and
	 * one whose Ref entry cannot be read reports only that, since refDict then stays null.
	 */
	private void checkReference(XObjectContent pPage, ResultsReport results, int page, AffineTransform at) throws PDFException {
		at.concatenate(pPage.getMatrix());
		// The bounding box goes through the XObject's own matrix and then the CTM, giving the
		// page-space area attached to each result.
		Rectangle2D bounds = at.createTransformedShape(pPage.getBBox()).getBounds2D();
		PdfDictionary xobj = pPage.getDictionary();
		
		// Check for Ref dictionary
		PdfDictionary refDict = null;
		try {
			refDict = xobj.getAs("Ref", PdfDictionary.class);
		} catch (PDFException | InvalidObjectTypeException e1) {
			results.addBoundedResult(getCategory(), "Ref dictionary entry is invalid.", page, bounds);
		}
		if (refDict != null) {
			// Check for ID array
			PdfObject idArray = refDict.get("ID");
			// A missing ID, a non-array value and an empty array all produce the same result.
			if (!(idArray instanceof PdfArray) || ((PdfArray)idArray).size() == 0) {
				results.addBoundedResult(getCategory(), "Ref dictionary missing valid ID entry.", page, bounds);
			}
			
			// Check for page
			PdfObject pageObj = refDict.get("Page");
			if (!(pageObj instanceof PdfNumber) && !(pageObj instanceof PdfString)) {
				results.addBoundedResult(getCategory(), "Ref dictionary does not have a valid Page entry.", page, bounds);
			}
			
			// Check for filespec
			PdfObject filespecObj = refDict.get("F");
			if (filespecObj == null) {
				results.addBoundedResult(getCategory(), "Ref dictionary missing filespec.", page, bounds);
			} else if (filespecObj instanceof PdfDictionary) {
				
			}
			
			// Check Metadata dict for valid RenditionOf meta info
			PdfObject md = xobj.get("Metadata");
			if (!(md instanceof PdfStream)) {
				results.addBoundedResult(getCategory(), "Missing Metadata stream.", page, bounds);
			} else {
				PdfStream mdStr = (PdfStream)md;

				XmpReader xmp = new XmpReader(mdStr, XmpRules.REFERENCE_XOBJECT);
				// Errors from the reader end the check once they are reported, so non-conforming
				// entries, missing entries and RenditionOf are examined only for metadata read
				// without errors.
				if (!xmp.getErrors().isEmpty()) {
					for (String missing : xmp.getErrors()) {
						results.addBoundedResult(getCategory(), missing, page, bounds);
					}
					return;
				}
				
				List<String> nonConforming = xmp.getNonConforming();
				if (nonConforming.size() > 0) {
					for (String nonConform : nonConforming) {
						results.addBoundedResult(getCategory(), nonConform, page, bounds);
					}
				}
				
				if (!xmp.getMissingEntries().isEmpty()) {
					for (String missing : xmp.getMissingEntries()) {
						results.addBoundedResult(getCategory(), missing, page, bounds);
					}
				}
				
				XmpStructure rendOf = xmp.getRenditionOf();
				if (rendOf != null) {
					boolean documentID = false;
					boolean versionID = false;
					boolean rendClass = false;
					// Property names are lowercased before comparison, so documentID, DocumentID
					// and documentid all satisfy the same requirement.
					for (String key : rendOf.getProperties().keySet()) {
						key = key.toLowerCase();
						if (key.equals("documentid")) {
							documentID = true;
						} else if (key.equals("versionid")) {
							versionID = true;
						} else if (key.equals("renditionclass")) {
							rendClass = true;
						}
					}
					
					if (!documentID) {
						results.addBoundedResult(getCategory(), "Metadata's RenditionOf structure is missing the documentID entry.", page, bounds);
					}
					if (!versionID) {
						results.addBoundedResult(getCategory(), "Metadata's RenditionOf structure is missing the versionID entry.", page, bounds); 
					}
					if (!rendClass) {
						results.addBoundedResult(getCategory(), "Metadata's RenditionOf structure is missing the renditionClass entry.", page, bounds); 
					}
				} else {
					results.addBoundedResult(getCategory(), "Metadata stream missing RenditionOf entry.", page, bounds); 
				}
			}
		}
	}

}
