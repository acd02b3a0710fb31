/*
 * Finds annotations whose rectangles overlap the printable page area and reports each one. When
 * the context preserves the document and the options select removal or flattening, it also edits
 * the offending annotations. check first flattens every form field when preserving, then walks the
 * pages in order. checkPageAnnotations picks the area boxes from each page dictionary, tests each
 * annotation rectangle against them and collects the hits in a set. A second pass over the page's
 * annotation objects then uses that set to remove or flatten them.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Annotations inside the page area are not allowed. 
 */
public class AnnotationPageAreaCheck implements PdfxCheck
{
	private final static String annotationMessage = "Annotation inside page area"; //$NON-NLS-1$
	private final static String formFieldMessage = "Interactive form field inside page area"; //$NON-NLS-1$
	
	/**
	 * The no-argument constructor keeps this fresh options object. Its invalid-annotation setting
	 * decides both the fix flag on each record and which edit is applied.
	 */
	private PDFXConversionOptions options = new PDFXConversionOptions();
	
	public AnnotationPageAreaCheck(){
		
	}
	
	public AnnotationPageAreaCheck(PDFXConversionOptions options){
		this.options = options;
	}
	
	@Override
	public String getDescription()
	{
		return "PDF/X does not permit any annotations to be inside the page area (TrimBox or BleedBox)."; //$NON-NLS-1$
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException
	{
		
		if(context.getPreserve()) {
			// When preserving, every widget passes this filter, so all form fields are flattened
			// before any page is examined.
			PDFDocumentAccess.flattenFields(context.document, new PDFDocumentAccess.WidgetFilterAccess() {
				@Override
				public boolean includeWidget(FormAnnotation widget)
				{
					return true;
				}
			});
		}
		
		for (int i = 0; i < context.pages.size(); i++)
		{
			// Page numbers in reports are 1-based, so the first page in the list is reported as
			// page 1.
			checkPageAnnotations(context.pages.get(i), i + 1, report, context);
		}
	}
	
	private void checkPageAnnotations(PdfElement page, int pageNumber, ResultsReport report, PdfaContext context) throws PDFException
	{
		PdfObject annotsObj = page.dictionary.get("Annots"); //$NON-NLS-1$
		// A page without an Annots array is not examined.
		if (annotsObj == null || !(annotsObj instanceof PdfArray)) return;
		
		// Use the BleedBox if it exists. Otherwise, CropBox, then MediaBox if there's no CropBox
		
		Rectangle2D bleedBox = PdfElement.readBox(page.dictionary, "BleedBox");
		
		if(bleedBox == null) {
			bleedBox = page.getCropBox();
			
			if(bleedBox == null) {
				bleedBox = page.getMediaBox();
			}
		}
		
		// TrimBox, then ArtBox, and if there is neither, then use the BleedBox.
		Rectangle2D trimBox = PdfElement.readBox(page.dictionary, "TrimBox");
		if(trimBox == null) {
			trimBox = PdfElement.readBox(page.dictionary, "ArtBox");
		}
		if(trimBox == null) {
			trimBox = bleedBox;
		}

		// The boxes can only all be null when the page has no BleedBox, CropBox or MediaBox, and
		// such a page is skipped.
		if (trimBox == null) return;		
		
		// 0 removes the annotations, 3 flattens them
		boolean preserve = options.getInvalidAnnotations() == 0 || options.getInvalidAnnotations() == 3;
		// Hits are kept by dictionary so the later pass can match them to the page's annotation
		// objects.
		Set<PdfDictionary> annotsToRemove = new HashSet<PdfDictionary>();

		PdfArray annotsArray = (PdfArray)annotsObj;
		for (int i = 0; i < annotsArray.size(); i++)
		{
			PdfObject annotObj = annotsArray.get(i);
			// Entries of Annots that are not dictionaries are ignored, and a missing Subtype
			// leaves subType empty.
			if (!(annotObj instanceof PdfDictionary)) continue;			
			PdfDictionary annotDict = (PdfDictionary)annotObj;
			
			String subType = "";
			PdfName subTypeName = (PdfName)annotDict.lookup("Subtype");		 //$NON-NLS-1$
			if(subTypeName != null) {
				subType = subTypeName.getName();
			}

			
			PdfObject annotRectObj = annotDict.get("Rect"); //$NON-NLS-1$
			// An annotation without a Rect array cannot be placed, so it is skipped.
			if (annotRectObj == null || !(annotRectObj instanceof PdfArray)) continue;
			
			Rectangle2D.Double rect = PdfConverter.toRectangle((PdfArray)annotRectObj);
			
			// Ensure all annotations have a width and height.
			rect.width = Math.max(rect.width ,  Double.MIN_VALUE);
			// Rectangle2D.intersects returns false when width or height is zero or negative.
			// Without this clamp, a zero-size annotation would never be reported.
			rect.height = Math.max(rect.height ,  Double.MIN_VALUE); 

			Rectangle2D whichBox = bleedBox;

			// PrinterMark annotations are tested against the trim box
			if ("PrinterMark".equals(subType)) {
				whichBox = trimBox;
			}
			
			// Any overlap counts, not only full containment, so an annotation straddling the box
			// edge is reported as well.
			if (whichBox.intersects(rect))
			{
				annotsToRemove.add(annotDict);
				// Flips y from the bottom-up PDF origin to a top-down one for the report. On a
				// page 792 high, a Rect running from y 700 to 750 is reported at y 42.
				rect.y = page.getPageHeight() - rect.getMaxY();

				// The widget subtype is compared ignoring case, unlike the exact PrinterMark match
				// above.
				if ("widget".equalsIgnoreCase(subType)){ //$NON-NLS-1$
					report.addResult(new BasicResultRecord(formFieldMessage, subType + " inside page area.", pageNumber, rect, preserve)); //$NON-NLS-1$
				} else {
					report.addResult(new BasicResultRecord(annotationMessage, subType + " annotation inside page area.", pageNumber, rect, preserve)); //$NON-NLS-1$
				}
			}
		}
		
		// Edits happen only when the options ask for removal or flattening, the context preserves
		// the document and this page had at least one hit.
		if(preserve && context.getPreserve() && annotsToRemove.size() > 0) {
			// Iterating over a copy means that removing annotations does not change the list being
			// walked.
			List<Annotation> annots = new ArrayList<Annotation>(page.page.getAnnotations());
			for(Annotation annot: annots) {
			
				Annotation2 annot2 = (Annotation2)annot;

				// widgets are left in place
				if(annotsToRemove.contains(annot2.getDictionary()) 
						&& !(annot instanceof FormAnnotation)) {
							
					// A PDFException on one annotation is swallowed, so the remaining annotations
					// are still processed.
					try {
						if(options.getInvalidAnnotations() == 0) {
							((PDFPage)page.page).removeAnnotation(annot);
							
						} else if(options.getInvalidAnnotations() == 3) {
							if(annot2.isHidden()) { // hidden annotations are removed instead of flattened
								((PDFPage)page.page).removeAnnotation(annot);
							} else {
								// A null result from flattening is treated as failure, and the
								// annotation is removed instead.
								if(((PDFPage)page.page).flattenAnnotation(annot) == null) {
									((PDFPage)page.page).removeAnnotation(annot);
								}
							}
						}
					} catch (PDFException e) {
					}
				}
			}
		}
	}
}
