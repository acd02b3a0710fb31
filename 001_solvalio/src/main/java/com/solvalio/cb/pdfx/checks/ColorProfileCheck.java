/*
 * Checks each page's content for color spaces that do not fit the document's PDF/X output intent
 * and records every offending shape, image or text run in the report. check reads the GTS_PDFX
 * intent's ICC profile, turns an output-class profile's color space type into one allowed device
 * color space class, and then runs one ColorUsageVisitor per page. The visitor walks the page
 * operators and tests each color space with isCompliantColor. It descends into form XObjects,
 * which write to the page report, and into pattern paints, whose findings go to a private report
 * per pattern and are copied onto whatever paints with that pattern.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.ResourceSetOperator;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.IccBasedColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.SeparationColorSpace;
import com.solvalio.pdfViewer.pattern.PatternPaint;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorProfileCheck implements PdfxCheck {
	/**
	 * Label of the standard being checked, taken from the constructor argument and used in the
	 * description and the record header.
	 */
	private String standardName;
	/**
	 * Header shared by every record this check adds.
	 */
	private String colorsLabel;

	public ColorProfileCheck(String typeTag) {
		this.standardName = typeTag;
		this.colorsLabel = standardName + " Colors";
	}

	@Override
	public String getDescription() {
		return "Verify that colors are used in compliance with " + standardName;
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException, PreflightException {
		ICC_Profile outputIntentProfile = getOutputIntentProfile(context);

		// Void is the default when no output-class RGB, CMYK or gray profile is found. Void is not
		// assignable from any device class, so then only DefaultCMYK/DefaultRGB overrides,
		// ICC-based spaces and separations without an alternate pass.
		Class<?> colorProfileClass = Void.class;

		// Only an output-class profile selects a class. A display-class RGB profile, or an output
		// profile of another color space type (no switch case), leaves Void.
		if (outputIntentProfile != null && outputIntentProfile.getProfileClass() == ICC_Profile.CLASS_OUTPUT) {
			switch (outputIntentProfile.getColorSpaceType()) {
			case ColorSpace.TYPE_RGB:
				colorProfileClass = DeviceRgbColorSpace.class;
				break;
			case ColorSpace.TYPE_CMYK:
				colorProfileClass = DeviceCmykColorSpace.class;
				break;
			case ColorSpace.TYPE_GRAY:
				colorProfileClass = DeviceGrayColorSpace.class;
				break;
			}
		}

		for (int i = 0; i < context.pages.size(); i++) {
			PdfElement element = context.pages.get(i);
			// The matrix (1,0,0,-1,0,h) keeps x and maps y to h - y. With a page height of 792, a
			// point at y = 0 lands at 792, so recorded bounds have y growing downward from the top
			// of the page.
			AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, element.getPageHeight());

			List<Operation> contents = element.page.getPDFGraphicsOperators(true);

			// Page numbers in records are 1-based, so the first page (i = 0) is reported as 1.
			ColorUsageVisitor colorUsageVisitor = new ColorUsageVisitor(colorProfileClass, contents, element.resources, context, report, i + 1, at);
			colorUsageVisitor.run();
		}
	}

	/**
	 * Extracts ICC profile from output intent if it finds an output intent with the GTS_PDFX subtype. Returns null if
	 * it can't get an ICC profile from an output intent. It is OK to return null. The only consequence is that colors are not tested against a profile. The
	 * other potential issues detected are still checked.
	 */
	private ICC_Profile getOutputIntentProfile(PdfaContext context) throws PDFException {
		// Anything other than an array, including a missing entry, means no profile.
		PdfObject entry = context.catalog.get("OutputIntents");
		if (!(entry instanceof PdfArray)) {
			return null;
		}

		PdfArray intentArray = (PdfArray) entry;

		PdfDictionary outputIntent = null;
		for (int i = 0; i < intentArray.size(); i++) {
			PdfDictionary intentDict = (PdfDictionary) intentArray.get(i);
			PdfName subtypeName = (PdfName) intentDict.get("S");
			if (subtypeName == null) {
				continue;
			}
			// The first intent whose S name matches, ignoring case, is used, and any later ones
			// are ignored.
			if (subtypeName.getName().equalsIgnoreCase("GTS_PDFX")) {
				outputIntent = intentDict;
				break;
			}
		}

		if (outputIntent == null) {
			return null;
		}

		PdfObject profileStreamObj = outputIntent.get("DestOutputProfile");
		if (profileStreamObj instanceof PdfStream) {
			PdfStream profileStream = (PdfStream) profileStreamObj;

			try {
				// Malformed profile data throws IllegalArgumentException, which is caught below,
				// so the check goes on with the Void class instead of failing.
				return ICC_Profile.getInstance(profileStream.getDecodedData());
			} catch (PDFException | IllegalArgumentException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Walks one operator list (a page, form or pattern) with its own resources, holding the
	 * graphics state that ContentProcessor keeps up to date between the handle callbacks.
	 */
	private class ColorUsageVisitor extends ContentProcessor {
		private List<Operation> contents;
		private PdfResources resources;
		private DocumentResourceManager resourceManager;
		/**
		 * Device class permitted by the output intent, or Void; it is passed unchanged to every
		 * nested visitor.
		 */
		private Class<?> allowedClass;
		private PdfaContext context;
		private int pageNumber;
		private ResultsReport results;
		/**
		 * The three default flags are computed once from this visitor's own resources, so a form
		 * or pattern with its own resource dictionary gets its own answers.
		 */
		private boolean defaultCmykUsed;
		private boolean defaultRgbUsed;
		private boolean defaultCmykFallback;
		/**
		 * Caches each pattern's findings after its first walk. Each visitor has its own map, so a
		 * pattern used both on the page and inside a form is walked once in each.
		 */
		private Map<PatternPaint, ResultsReport> patternResults = new HashMap<PatternPaint, ResultsReport>();

		public ColorUsageVisitor(Class<?> allowedClass, List<Operation> contents, PdfResources resources, PdfaContext context, ResultsReport results, int pageNumber,
				AffineTransform pageMatrix) throws PDFException {
			super(new ElementState());

			// The starting transform is the caller's matrix: the page flip for pages, and the
			// current transform at the point of use for forms and patterns. Bounds inside them
			// therefore land in page coordinates.
			state.transform.concatenate(pageMatrix);

			this.allowedClass = allowedClass;
			this.contents = contents;
			this.resources = resources;
			resourceManager = (DocumentResourceManager) context.document.getResourceManager();
			this.context = context;
			this.pageNumber = pageNumber;
			this.results = results;
			defaultCmykUsed = isNamedSpaceCompliant("DefaultCMYK");
			defaultRgbUsed = isNamedSpaceCompliant("DefaultRGB");
			defaultCmykFallback = isNamedSpaceCompliant("DefaultCMYK");
		}

		public void run() throws PDFException {
			process(contents);
		}

		/**
		 * True only when the resources hold a color space under this name and it loads as an
		 * ICC-based space; a missing entry gives false.
		 */
		private boolean isNamedSpaceCompliant(String name) throws PDFException {
			PdfObject dcmyk = resources.getColorSpace(name);

			if (dcmyk == null) {
				return false;
			}

			return resourceManager.loadXObject(dcmyk.resolve(), resources) instanceof IccBasedColorSpace;
		}

		@Override
		protected void handleElement(ContentElement operator) throws PDFException {
			if (operator instanceof ShapeOperator) {
				checkShape((ShapeOperator) operator);
			} else if (operator instanceof ImageOperator) {
				checkImageColorSpace((ImageOperator) operator);
			} else if (operator instanceof TextShowOperator) {
				checkTextColor((TextShowOperator) operator);
			}
		}

		@Override
		protected void handleOperation(Operation obj) throws PDFException {
			// Only resource-setting operations whose resource is a pattern are acted on; other
			// colors and operations are ignored here.
			if (obj instanceof ResourceSetOperator) {
				// check pattern
				ResourceSetOperator scnOp = (ResourceSetOperator) obj;
				PdfColor pattern = scnOp.getResource();
				if (pattern instanceof PatternPaint) {

					ResultsReport patternResultsReport = patternResults.get(pattern);
					// A pattern already in the cache is not walked again, so its content is
					// processed at most once per visitor.
					if (patternResultsReport != null) {
						return;
					}
					// A fresh report with the same document, profile and listener keeps the
					// pattern's findings out of the page report until something is painted with
					// the pattern.
					patternResultsReport = new ResultsReport((PDFDocument) results.getDocument(), results.getProfile(), results.getListener());
					PatternPaint shadingPattern = (PatternPaint) pattern;
					ColorUsageVisitor colorVisitor = new ColorUsageVisitor(allowedClass, shadingPattern.getElements(), shadingPattern.getResources(), context, patternResultsReport,
							pageNumber, state.transform);
					colorVisitor.run();
					// The entry is stored after the walk, so the findings are complete before any
					// shape or text copies them.
					patternResults.put((PatternPaint) pattern, patternResultsReport);
				}
			}
		}

		/**
		 * Render modes follow the PDF text render modes: 0, 2, 4 and 6 fill and 1, 2, 5 and 6
		 * stroke. Mode 2 tests the fill space at the first compliance check and the stroke space
		 * at the last. Mode 0 tests only the fill space, at the last check. Modes 3 and 7 leave
		 * colorSpace null and report nothing.
		 */
		private void checkTextColor(TextShowOperator text) {
			// Unlike shapes, text with no color space set defaults to null and is not reported.
			PdfColorSpace colorSpace = null;
			// When text is both filled and stroked, the fill color space is tested before the
			// stroke one replaces it.
			if (java.util.Arrays.asList(0, 2, 4, 6).contains(state.textState.renderMode)) {
				colorSpace = state.fillColorSpace == null ? null : state.fillColorSpace.colorSpace;
				if (state.fillColor instanceof PatternPaint) {
					ResultsReport shadingResults = patternResults.get(state.fillColor);
					if (shadingResults != null) {
						// Pattern findings are moved to this text's bounds on the current page
						// before being added to the page report.
						Rectangle2D bounds = getBounds(text);
						for (ResultRecord record : shadingResults.getResults()) {
							results.addBoundedResult(record.getHeader(), record.getDetail(), pageNumber, bounds);
						}

					}
				}
			}

			if (java.util.Arrays.asList(1, 2, 5, 6).contains(state.textState.renderMode)) {
				if (colorSpace != null && !isCompliantColor(colorSpace)) {
					results.addResult(new BasicResultRecord(colorsLabel, colorSpace.getName() + " used in text color not compatible with Output Intent.", pageNumber,
							getBounds(text), true));
				}
				colorSpace = state.strokeColorSpace == null ? null : state.strokeColorSpace.colorSpace;
				if (state.strokeColor instanceof PatternPaint) {
					ResultsReport shadingResults = patternResults.get(state.strokeColor);
					if (shadingResults != null) {
						Rectangle2D bounds = getBounds(text);
						for (ResultRecord record : shadingResults.getResults()) {
							results.addBoundedResult(record.getHeader(), record.getDetail(), pageNumber, bounds);
						}

					}
				}
			}

			if (colorSpace != null && !isCompliantColor(colorSpace)) {
				results.addResult(new BasicResultRecord(colorsLabel, colorSpace.getName() + " used in text color not compatible with Output Intent.", pageNumber,
						getBounds(text), true));
			}
		}

		/**
		 * Builds a throwaway 1x1 render context only to carry a copy of the current text state, so
		 * the operator can measure its glyph bounds. The result is mapped through the current
		 * transform, and its axis-aligned box is returned.
		 */
		private Rectangle2D getBounds(TextShowOperator text) {
			com.solvalio.pdf.content.RenderContext rc = new com.solvalio.pdf.content.RenderContext(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB));
			rc.getGraphicsState().textState = state.textState.copy();
			AffineTransform at = new AffineTransform(state.transform);
			return at.createTransformedShape(text.getBounds(rc)).getBounds2D();
		}

		private void checkImageColorSpace(ImageOperator image) {
			// Image space is the unit square, so mapping (0,0,1,1) through the current transform
			// gives the image's placed box on the page.
			PdfColorSpace colorSpace = image.getImage().getColorSpace();
			if (colorSpace == null) {
				// A missing color space is recorded with the final flag false, while every other
				// finding in this class passes true.
				results.addResult(new BasicResultRecord(colorsLabel, "Image Color Space object is missing.", pageNumber, state.transform.createTransformedShape(
						new Rectangle2D.Double(0, 0, 1, 1)).getBounds2D(), false));
				return;
			}

			if (isCompliantColor(colorSpace)) {
				return;
			}

			Rectangle2D imageRect = new Rectangle2D.Double(0, 0, 1, 1);

			imageRect = state.transform.createTransformedShape(imageRect).getBounds2D();

			results.addResult(new BasicResultRecord(colorsLabel, colorSpace.getName() + " used in shape fill color not compatible with Output Intent.", pageNumber, imageRect,
					true));
		}

		/**
		 * Fill and stroke are tested on their own, so a path that is both filled and stroked can
		 * add two records with the same bounds.
		 */
		private void checkShape(ShapeOperator path) {
			Shape shape = path.getShape();
			Rectangle2D shapeBounds = state.transform.createTransformedShape(shape).getBounds2D();

			if (path.fills()) {
				// With no fill color space set, DeviceGray is assumed, the PDF initial color
				// space. Under a Void class that fails unless DefaultCMYK is ICC-based.
				PdfColorSpace fillColor = state.fillColorSpace == null ? DeviceGrayColorSpace.getInstance() : state.fillColorSpace.colorSpace;
				if (!isCompliantColor(fillColor)) {
					results.addResult(new BasicResultRecord(colorsLabel, fillColor.getName() + " used in shape fill color not compatible with Output Intent.", pageNumber,
							shapeBounds, true));
				}
				// Pattern findings are copied even when the pattern color space itself passed,
				// re-anchored to this shape's bounds.
				if (state.fillColor instanceof PatternPaint) {
					ResultsReport shadingResults = patternResults.get(state.fillColor);
					if (shadingResults != null) {
						for (ResultRecord record : shadingResults.getResults()) {
							results.addBoundedResult(record.getHeader(), record.getDetail(), pageNumber, shapeBounds);
						}

					}
				}
			}

			if (path.strokes()) {
				PdfColorSpace strokeColor = state.strokeColorSpace == null ? DeviceGrayColorSpace.getInstance() : state.strokeColorSpace.colorSpace;
				if (!isCompliantColor(strokeColor)) {
					results.addResult(new BasicResultRecord(colorsLabel, strokeColor.getName() + " used in shape stroke color not compatible with Output Intent.", pageNumber,
							shapeBounds, true));
				}
				if (state.strokeColor instanceof PatternPaint) {
					ResultsReport shadingResults = patternResults.get(state.strokeColor);
					if (shadingResults != null) {
						for (ResultRecord record : shadingResults.getResults()) {
							results.addBoundedResult(record.getHeader(), record.getDetail(), pageNumber, shapeBounds);
						}
					}
				}
			}
		}

		/**
		 * Example: with a CMYK output profile, DeviceRGB fails unless DefaultRGB is ICC-based. A
		 * Separation with a DeviceRGB alternate fails through the recursion, and an Indexed space
		 * over DeviceCMYK passes.
		 */
		private boolean isCompliantColor(PdfColorSpace color) {
			if (color instanceof DeviceGrayColorSpace) {
				// Gray counts as compliant when CMYK is permitted, either through a DefaultCMYK
				// entry or because the output profile is CMYK, or when the output profile is gray.
				if (defaultCmykFallback || allowedClass.isAssignableFrom(DeviceCmykColorSpace.class)
						|| allowedClass.isAssignableFrom(DeviceGrayColorSpace.class)) {
					return true;
				} else {
					return false;
				}
			} else if (color instanceof DeviceCmykColorSpace && (defaultCmykUsed || allowedClass.isAssignableFrom(DeviceCmykColorSpace.class))) {
				return true;
			} else if (color instanceof DeviceRgbColorSpace && (defaultRgbUsed || allowedClass.isAssignableFrom(DeviceRgbColorSpace.class))) {
				return true;
			} else if (color instanceof SeparationColorSpace) {
				PdfColorSpace alternate = ((SeparationColorSpace) color).getAlternate();
				if (alternate == null) {
					return true;
				} else {
					return isCompliantColor(alternate);
				}
			} else if (color instanceof IndexedColorSpace) {
				return isCompliantColor(((IndexedColorSpace) color).getBaseColorSpace());
			} else if (color instanceof IccBasedColorSpace) {
				// Any ICC-based space passes, whatever the output profile's color space.
				return true;
			}
			// Any other color space falls through to non-compliant.
			return false;
		}

		@Override
		protected void handleXObject(XObjectOperator form) throws PDFException {
			XObjectDelegator formStream = form.getXObject();
			List<Operation> formOperators = formStream.getOperations();

			ColorUsageVisitor colorUsageVisitor = new ColorUsageVisitor(allowedClass, formOperators, formStream.getResources(), context, results, pageNumber, state.transform);
			colorUsageVisitor.run();
		}

	}

}
