package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.rules.TextTransforms;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.PdfPaint;
import com.solvalio.pdf.content.operators.ContentOperator;
import com.solvalio.pdf.content.operators.FormXObjectOperator;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.PaintingOperator;
import com.solvalio.pdf.content.operators.PathOperator;
import com.solvalio.pdf.content.operators.SetColorOperator;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.content.operators.processing.GraphicsState;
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
import com.solvalio.pdfViewer.colorspaces.DeviceCMYKColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspaces.DeviceRGBColorSpace;
import com.solvalio.pdfViewer.colorspaces.ICCBasedColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.SeparationColorSpace;
import com.solvalio.pdfViewer.patterns.PdfPattern;
import com.solvalio.pdfViewer.render.TextOutline;
import com.solvalio.pdfViewer.xobjects.FormXObject;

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
	private String standardName;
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

		// Void.class is assignable from none of the device color space classes. When there is no
		// usable output profile, device colors therefore pass only through a Default color space
		// entry.
		Class<?> colorProfileClass = Void.class;

		// Only an output-class profile selects a device family. Any other profile class, or a
		// color space type other than RGB, CMYK or gray, leaves the Void default in place.
		if (outputIntentProfile != null && outputIntentProfile.getProfileClass() == ICC_Profile.CLASS_OUTPUT) {
			switch (outputIntentProfile.getColorSpaceType()) {
			case ColorSpace.TYPE_RGB:
				colorProfileClass = DeviceRGBColorSpace.class;
				break;
			case ColorSpace.TYPE_CMYK:
				colorProfileClass = DeviceCMYKColorSpace.class;
				break;
			case ColorSpace.TYPE_GRAY:
				colorProfileClass = DeviceGrayColorSpace.class;
				break;
			}
		}

		for (int i = 0; i < context.pages.size(); i++) {
			PdfElement element = context.pages.get(i);
			// Flips the y axis and moves the origin to the top, so that bounds reported for the
			// page use a top-left origin. For example, a page 792 high maps y=0 to 792.
			AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, element.getHeight());

			List<ContentOperator> contents = element.page.getPDFGraphicsOperators(true);

			// Each page gets its own visitor, so the Default color space flags and the pattern
			// cache never carry over between pages.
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
				// An unreadable profile gives null instead of failing the whole check.
				ICC_Profile outputProfile = ICC_Profile.getInstance(profileStream.getDecodedBytes());
				return outputProfile;
			} catch (IOException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Walks one content stream and reports non-compliant colors. Forms and patterns are walked by
	 * child visitors that start from the current transform.
	 */
	private class ColorUsageVisitor extends ContentProcessor {
		private List<ContentOperator> contents;
		private PdfResources resources;
		private DocumentResourceManager resourceManager;
		private Class<?> allowedClass;
		private PdfaContext context;
		private int pageNumber;
		private ResultsReport results;
		private boolean defaultCmykUsed;
		private boolean defaultRgbUsed;
		private boolean defaultCmykFallback;
		private Map<PdfPattern, ResultsReport> patternResults = new HashMap<PdfPattern, ResultsReport>();

		public ColorUsageVisitor(Class<?> allowedClass, List<ContentOperator> contents, PdfResources resources, PdfaContext context, ResultsReport results, int pageNumber,
				AffineTransform pageMatrix) throws PDFException {
			super(new GraphicsState());

			// The page matrix is applied first, so every bound computed later is already in page
			// coordinates.
			graphicsState.transform.concatenate(pageMatrix);

			this.allowedClass = allowedClass;
			this.contents = contents;
			this.resources = resources;
			resourceManager = (DocumentResourceManager) context.document.getResourceManager();
			this.context = context;
			this.pageNumber = pageNumber;
			this.results = results;
			// Each flag is true only when the named Default entry resolves to an ICC-based space.
			// That entry then stands in for the matching device space, so the device space counts
			// as compliant.
			defaultCmykUsed = isNamedSpaceCompliant("DefaultCMYK");
			defaultRgbUsed = isNamedSpaceCompliant("DefaultRGB");
			defaultCmykFallback = isNamedSpaceCompliant("DefaultCMYK");
		}

		public void run() throws PDFException {
			processOperators(contents);
		}

		private boolean isNamedSpaceCompliant(String name) throws PDFException {
			// Resolved through this visitor's own resources, so a form or pattern sees its own
			// Default entries and not the page's.
			PdfObject dcmyk = resources.getColorSpaceEntry(name);

			if (dcmyk == null) {
				return false;
			}

			return resourceManager.resolveColorSpace(dcmyk.resolve(), resources) instanceof ICCBasedColorSpace;
		}

		@Override
		protected void handlePainting(PaintingOperator operator) throws PDFException {
			if (operator instanceof PathOperator) {
				checkShape((PathOperator) operator);
			} else if (operator instanceof ImageOperator) {
				checkImageColorSpace((ImageOperator) operator);
			} else if (operator instanceof TextShowOperator) {
				checkTextColor((TextShowOperator) operator);
			}
		}

		@Override
		protected void handleOperator(ContentOperator obj) throws PDFException {
			if (obj instanceof SetColorOperator) {
				// check pattern
				SetColorOperator scnOp = (SetColorOperator) obj;
				PdfPaint pattern = scnOp.getPaint();
				if (pattern instanceof PdfPattern) {

					// Each pattern is walked once per visitor. Later uses only replay the cached
					// results against the bounds of whatever is painted with it.
					ResultsReport patternResultsReport = patternResults.get(pattern);
					if (patternResultsReport != null) {
						return;
					}
					// Pattern findings go to a separate report and are copied into the main report
					// only when something is painted with the pattern.
					patternResultsReport = new ResultsReport((PDFDocument) results.getDocument(), results.getProfile(), results.getListener());
					PdfPattern shadingPattern = (PdfPattern) pattern;
					ColorUsageVisitor colorVisitor = new ColorUsageVisitor(allowedClass, shadingPattern.getOperators(), shadingPattern.getResources(), context, patternResultsReport,
							pageNumber, graphicsState.transform);
					colorVisitor.run();
					patternResults.put((PdfPattern) pattern, patternResultsReport);
				}
			}
		}

		private void checkTextColor(TextShowOperator text) {
			PdfColorSpace colorSpace = null;
			// When text is both filled and stroked, the stroke color space replaces the fill one,
			// so only the stroke space is tested.
			if (graphicsState.textState.isFillMode()) {
				colorSpace = graphicsState.fillColor.colorSpace;
				if (graphicsState.fillPaint instanceof PdfPattern) {
					ResultsReport shadingResults = patternResults.get(graphicsState.fillPaint);
					if (shadingResults != null) {
						Rectangle2D bounds = getBounds(text);
						for (ResultRecord record : shadingResults.getResults()) {
							results.addBoundedResult(record.getHeader(), record.getDetail(), pageNumber, bounds);
						}

					}
				}
			}

			if (graphicsState.textState.isStrokeMode()) {
				colorSpace = graphicsState.strokeColor.colorSpace;
				if (graphicsState.strokePaint instanceof PdfPattern) {
					ResultsReport shadingResults = patternResults.get(graphicsState.strokePaint);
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

		private Rectangle2D getBounds(TextShowOperator text) {
			TextOutline textBounds = text.getTextOutline(graphicsState.textState);
			AffineTransform toDevice = TextTransforms.getTextTransform(graphicsState);
			AffineTransform at = new AffineTransform(graphicsState.transform);
			at.concatenate(toDevice);
			return at.createTransformedShape(textBounds.getShape()).getBounds2D();
		}

		private void checkImageColorSpace(ImageOperator image) {
			PdfColorSpace colorSpace = image.getImage().getColorSpace();
			if (colorSpace == null) {
				// The unit square in the current transform is the image's placement on the page.
				results.addResult(new BasicResultRecord(colorsLabel, "Image Color Space object is missing.", pageNumber, graphicsState.transform.createTransformedShape(
						new Rectangle2D.Double(0, 0, 1, 1)).getBounds2D(), false));
				return;
			}

			if (isCompliantColor(colorSpace)) {
				return;
			}

			Rectangle2D imageRect = new Rectangle2D.Double(0, 0, 1, 1);

			imageRect = graphicsState.transform.createTransformedShape(imageRect).getBounds2D();

			results.addResult(new BasicResultRecord(colorsLabel, colorSpace.getName() + " used in shape fill color not compatible with Output Intent.", pageNumber, imageRect,
					true));
		}

		private void checkShape(PathOperator path) {
			Shape shape = path.getShape();
			Rectangle2D shapeBounds = graphicsState.transform.createTransformedShape(shape).getBounds2D();

			if (path.isFilled()) {
				PdfColorSpace fillColor = graphicsState.fillColor.colorSpace;
				if (!isCompliantColor(fillColor)) {
					results.addResult(new BasicResultRecord(colorsLabel, fillColor.getName() + " used in shape fill color not compatible with Output Intent.", pageNumber,
							shapeBounds, true));
				}
				if (graphicsState.fillPaint instanceof PdfPattern) {
					ResultsReport shadingResults = patternResults.get(graphicsState.fillPaint);
					if (shadingResults != null) {
						for (ResultRecord record : shadingResults.getResults()) {
							results.addBoundedResult(record.getHeader(), record.getDetail(), pageNumber, shapeBounds);
						}

					}
				}
			}

			if (path.isStroked()) {
				PdfColorSpace strokeColor = graphicsState.strokeColor.colorSpace;
				if (!isCompliantColor(strokeColor)) {
					results.addResult(new BasicResultRecord(colorsLabel, strokeColor.getName() + " used in shape stroke color not compatible with Output Intent.", pageNumber,
							shapeBounds, true));
				}
				if (graphicsState.strokePaint instanceof PdfPattern) {
					ResultsReport shadingResults = patternResults.get(graphicsState.strokePaint);
					if (shadingResults != null) {
						for (ResultRecord record : shadingResults.getResults()) {
							results.addBoundedResult(record.getHeader(), record.getDetail(), pageNumber, shapeBounds);
						}
					}
				}
			}
		}

		private boolean isCompliantColor(PdfColorSpace color) {
			if (color instanceof DeviceGrayColorSpace) {
				// Gray counts as compliant when CMYK is permitted, either through a DefaultCMYK
				// entry or because the output profile is CMYK.
				if (defaultCmykFallback || allowedClass.isAssignableFrom(DeviceCMYKColorSpace.class)) {
					return true;
				} else {
					return false;
				}
			} else if (color instanceof DeviceCMYKColorSpace && (defaultCmykUsed || allowedClass.isAssignableFrom(DeviceCMYKColorSpace.class))) {
				return true;
			} else if (color instanceof DeviceRGBColorSpace && (defaultRgbUsed || allowedClass.isAssignableFrom(DeviceRGBColorSpace.class))) {
				return true;
			} else if (color instanceof SeparationColorSpace) {
				PdfColorSpace alternate = ((SeparationColorSpace) color).getAlternate();
				if (alternate == null) {
					// A separation with no alternate space is accepted as it is.
					return true;
				} else {
					return isCompliantColor(alternate);
				}
			} else if (color instanceof IndexedColorSpace) {
				return isCompliantColor(((IndexedColorSpace) color).getBase());
			} else if (color instanceof ICCBasedColorSpace) {
				// Any ICC-based space is accepted without comparing it to the output profile.
				return true;
			}
			return false;
		}

		@Override
		protected void handleForm(FormXObjectOperator form) throws PDFException {
			FormXObject formStream = form.getForm();
			List<ContentOperator> formOperators = formStream.getOperators();

			// The form shares the parent's report, so its findings show up directly under this
			// page.
			ColorUsageVisitor colorUsageVisitor = new ColorUsageVisitor(allowedClass, formOperators, formStream.getResources(), context, results, pageNumber, graphicsState.transform);
			colorUsageVisitor.run();
		}

	}

}
