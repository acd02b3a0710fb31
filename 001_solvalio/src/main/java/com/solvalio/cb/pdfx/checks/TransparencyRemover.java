/*
 * Finds transparency during a PDF/X conversion and strips it when the conversion options ask for
 * removal. With removal on, each page's operators first pass through OperatorCollector, which
 * blends fill and stroke alpha into explicit colours and rewrites drawn XObjects in place; the
 * page is then refreshed. Next, every ExtGState reachable from page resources, inherited resources
 * and nested XObjects and patterns is checked for soft masks, blend modes and constant alpha.
 * Page, form and pattern dictionaries are checked for soft masks and transparency groups. Each
 * finding is recorded together with the fix flag.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ColorOperator;
import com.solvalio.pdf.content.operators.ColorValueOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.content.operators.processing.OperatorProcessor;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.PatternColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class TransparencyRemover implements PdfxCheck {
	
	/**
	 * Only its transparency setting is read, in check, to choose between reporting and removing.
	 */
	private PDFXConversionOptions conversionOptions;

	public TransparencyRemover(PDFXConversionOptions conversionOptions) {
		this.conversionOptions = conversionOptions;
	}
	
	@Override
	public String getDescription() {
		return "Remove transparency";
	}

	/**
	 * Gathers ExtGState dictionaries from one XObject or pattern dictionary and recurses into the
	 * XObjects and patterns of its Resources; the visited set stops repeated and cyclic visits and
	 * also becomes the list of form and pattern dictionaries that check inspects later.
	 */
	private void collectGraphicsResources(Set<PdfDictionary> candidates, Set<PdfDictionary> visited, PdfDictionary extracted) throws PDFException {
		if (visited.contains(extracted)) {
			return;
		}
		
		visited.add(extracted);

		PdfObject obj = extracted.get("Resources");
		if (obj instanceof PdfDictionary) {
			// Extract all ExtGState from Resources and add to candidates set
			PdfObject extGStateObj = ((PdfDictionary)obj).get("ExtGState");
			if (extGStateObj instanceof PdfDictionary) {
				Enumeration<String> names = ((PdfDictionary)extGStateObj).keys();
				while (names.hasMoreElements()) {
					PdfObject candidate = ((PdfDictionary)extGStateObj).get(names.nextElement());
					if (candidate instanceof PdfDictionary) {
						candidates.add((PdfDictionary)candidate);
					}
				}
			}

			// Recursively visit all XObject resources
			PdfObject xobjs = ((PdfDictionary)obj).get("XObject");
			if (xobjs instanceof PdfDictionary) {
				Enumeration<String> names = ((PdfDictionary)xobjs).keys();
				while (names.hasMoreElements()) {
					PdfObject candidate = ((PdfDictionary)xobjs).get(names.nextElement());
					if (candidate instanceof PdfDictionary) {
						collectGraphicsResources(candidates, visited, (PdfDictionary)candidate);
					}
				}
			}

			// Recursively visit all Pattern resources
			PdfObject patterns = ((PdfDictionary)obj).get("Pattern");
			if (patterns instanceof PdfDictionary) {
				Enumeration<String> names = ((PdfDictionary)patterns).keys();
				while (names.hasMoreElements()) {
					PdfObject candidate = ((PdfDictionary)patterns).get(names.nextElement());
					if (candidate instanceof PdfDictionary) {
						collectGraphicsResources(candidates, visited, (PdfDictionary)candidate);
					}
				}
			}
		}
	}
	
	/**
	 * Scans each page's own Resources and then those of each Parent up the page tree, since
	 * resources can be inherited; an ancestor shared by several pages is rescanned for each, which
	 * only re-adds the same entries to the candidates set. Page dictionaries themselves are not
	 * put into visited.
	 */
	private void collectPageResources(PdfaContext context, Set<PdfDictionary> candidates, Set<PdfDictionary> visited) throws PDFException {
		for (PdfElement page : context.pages) {
			PdfDictionary current = page.dictionary;
			while (current != null) {
				PdfObject obj = current.get("Resources");
				if (obj instanceof PdfDictionary) {
					// Extract all ExtGState from Resources and add to candidates set
					PdfObject extGStateObj = ((PdfDictionary)obj).get("ExtGState");
					if (extGStateObj instanceof PdfDictionary) {
						Enumeration<String> names = ((PdfDictionary)extGStateObj).keys();
						while (names.hasMoreElements()) {
							PdfObject candidate = ((PdfDictionary)extGStateObj).get(names.nextElement());
							if (candidate instanceof PdfDictionary) {
								candidates.add((PdfDictionary)candidate);
							}
						}
					}
					
					// Recursively visit all XObject resources
					PdfObject xobjs = ((PdfDictionary)obj).get("XObject");
					if (xobjs instanceof PdfDictionary) {
						Enumeration<String> names = ((PdfDictionary)xobjs).keys();
						while (names.hasMoreElements()) {
							PdfObject candidate = ((PdfDictionary)xobjs).get(names.nextElement());
							if (candidate instanceof PdfDictionary) {
								collectGraphicsResources(candidates, visited, (PdfDictionary)candidate);
							}
						}
					}

					// Recursively visit all Pattern resources
					PdfObject patterns = ((PdfDictionary)obj).get("Pattern");
					if (patterns instanceof PdfDictionary) {
						Enumeration<String> names = ((PdfDictionary)patterns).keys();
						while (names.hasMoreElements()) {
							PdfObject candidate = ((PdfDictionary)patterns).get(names.nextElement());
							if (candidate instanceof PdfDictionary) {
								collectGraphicsResources(candidates, visited, (PdfDictionary)candidate);
							}
						}
					}
				}

				// Process Parent
				PdfObject parent = current.get("Parent");
				if (parent instanceof PdfDictionary) {
					current = (PdfDictionary)parent;
				} else {
					current = null;
				}
			}
		}
	}
	
	@Override
	public void check(PdfaContext context, ResultsReport results) throws PDFException, PreflightException {
		// Removal happens only when the transparency option equals 2; any other value only
		// reports.
		boolean fix = 2 == conversionOptions.getTransparency();
		
		// when transparency is to be removed, blend the alpha into the colours of the page content
		if (fix) {
			// Colours are blended before the ExtGState entries below are removed, so the alpha
			// values the collector reads from the graphics state are still present.
			for (int i=0; i<context.pages.size(); i++) {
				PdfElement page = context.pages.get(i);
				List<Operation> ops = page.pageViewer.getPDFGraphicsOperators(true);
				List<Operation> newOps = new OperatorCollector().collectOperators(ops);
				// collectOperators returns the collector's own list, so clearing the page's list
				// does not empty newOps; the page list is refilled in place and the page refreshed
				// from it.
				ops.clear();
				ops.addAll(newOps);
				PdfGraphicsFactory.refreshPage((PDFPage)page.pageViewer);
			}
		}
		
		Set<PdfDictionary> candidates = new java.util.HashSet<PdfDictionary>();
		Set<PdfDictionary> visited = new java.util.HashSet<PdfDictionary>();
		collectPageResources(context, candidates, visited);
		
		// Process all extGState candidates
		for (PdfDictionary candidate : candidates) {
			checkExtGState(candidate, fix, results);
		}
		
		// Process page level stuff (soft masks, groups, etc.)
		for (PdfElement page : context.pages) {
			checkContentTransparency(page, fix, results);
		}
		
		// Process Form and pattern level stuff (soft masks, groups, etc.)
		for (PdfDictionary candidate : visited) {
			checkResourceTransparency(candidate, fix, results);
		}
	}

	/**
	 * Applies to a form or pattern dictionary the same tests as checkContentTransparency: a soft
	 * mask is reported and, with fix, removed, and likewise a Group whose S is Transparency. A
	 * Group or S of the wrong type is reported as unfixed.
	 */
	private void checkResourceTransparency(PdfDictionary pageForm, boolean fix, ResultsReport results) throws PDFException {
		if (hasSoftMask(pageForm)) {
			if (fix) {
				pageForm.remove("SMask");
			}
			results.addResult(new BasicResultRecord("Transparency",
					"Soft mask used", -1, true, fix));
		}

		try {
			PdfDictionary group = pageForm.getAs("Group", PdfDictionary.class);
			if (group != null) {
				PdfName s = group.getAs("S", PdfName.class);
				if (s != null && s.isName("Transparency")) {
					if (fix) {
						pageForm.remove("Group");
					}
					results.addResult(new BasicResultRecord("Transparency",
							"Page uses transparency group", -1, true, fix));
				}
			}
		} catch (InvalidObjectTypeException e) {
			results.addResult(new BasicResultRecord("Transparency", "References to invalid object types.", -1, true, false));
		}
	}

	/**
	 * Applies the soft-mask and transparency-group tests to a page dictionary, removing the entry
	 * only when fix is set.
	 */
	private void checkContentTransparency(PdfElement page, boolean fix, ResultsReport results) throws PDFException {
		PdfDictionary pageForm = page.dictionary;
		if (hasSoftMask(pageForm)) {
			if (fix) {
				pageForm.remove("SMask");
			}
			results.addResult(new BasicResultRecord("Transparency",
					"Soft mask used", -1, true, fix));
		}

		try {
			PdfDictionary group = pageForm.getAs("Group", PdfDictionary.class);
			if (group != null) {
				PdfName s = group.getAs("S", PdfName.class);
				if (s != null && s.isName("Transparency")) {
					if (fix) {
						pageForm.remove("Group");
					}
					results.addResult(new BasicResultRecord("Transparency",
							"Form XObject uses transparency group", -1, true, fix));
				}
			}
		} catch (InvalidObjectTypeException e) {
			results.addResult(new BasicResultRecord("Transparency", "References to invalid object types.", -1, true, false));
		}
	}

	/**
	 * An SMask of the name None means no mask; any other name, a dictionary or any other non-null
	 * value counts as one.
	 */
	private boolean hasSoftMask(PdfDictionary candidate) throws PDFException {
		PdfObject sMaskObj = candidate.get("SMask");
		if (sMaskObj instanceof PdfName) {
			return !sMaskObj.isName("None");
		} else if (sMaskObj != null) {
			return true;
		}
		return false;
	}

	/**
	 * Compares both values after scaling by ten to the given power and rounding; with precision 5,
	 * 0.999996 scales to 99999.6 and rounds to 100000, matching 1.0, while 0.99999 rounds to 99999
	 * and does not.
	 */
	private boolean isEqualWithPrecision(double num1, double num2, int precision) {
	    if (Math.round(num1 * Math.pow(10, precision)) == Math.round(num2 * Math.pow(10, precision))) {
	        return true;
	    }
	
	    return false;
	}
	
	private boolean isOne(double num) {
		return isEqualWithPrecision(num, 1.0, 5);
	}
	
	private void checkExtGState(PdfDictionary extGState, boolean fix, ResultsReport results) throws PDFException {
		if (hasSoftMask(extGState)) {
			if (fix) {
				extGState.remove("SMask");
			}
			results.addResult(new BasicResultRecord("Transparency",
					"Soft mask used", -1, true, fix));
		}
		
		PdfObject bm = extGState.getEntry("BM");
		// Only Normal and Compatible pass; with fix the BM entry is dropped rather than rewritten,
		// leaving the default blend mode.
		if (bm != null && !bm.isName("Normal") && !bm.isName("Compatible")) {
			if (fix) {
				extGState.removeEntry("BM");
				
			}
			results.addResult(new BasicResultRecord("Transparency", "ExtGState uses invalid blend mode", -1, true, fix));
		}

		PdfObject ca = extGState.getEntry("CA");
		// CA is the stroking alpha; a value within the five-decimal tolerance of 1.0 is left
		// alone, and removing the entry with fix leaves the default of 1.0.
		if (ca != null && (ca instanceof PdfReal || ca instanceof PdfNumber) && !isOne(ca.doubleValue())) {
			if (fix) {
				extGState.removeEntry("CA");
			}
			results.addResult(new BasicResultRecord("Transparency", "ExtGState uses CA not equal to 1.0", -1, true, fix));
		}

		ca = extGState.getEntry("ca");
		if (ca != null && (ca instanceof PdfReal || (ca instanceof PdfNumber)) && !isOne(ca.doubleValue())) {
			if (fix) {
				extGState.removeEntry("ca");
			}
			results.addResult(new BasicResultRecord("Transparency", "ExtGState uses ca not equal to 1.0", -1, true, fix));
		}
	}

	/**
	 * Rewrites a content operator list by inserting colour operators that stand in for constant
	 * alpha: for a fill or stroke painted with alpha below 1 it emits the colour blended toward
	 * white, and once alpha is back at 1 it emits the original colour again.
	 */
	private static class OperatorCollector extends OperatorProcessor {
		/**
		 * Output list; collectOperator adds each original operator to it and visitOperator adds
		 * the inserted colour operators.
		 */
		private List<Operation> collected = new ArrayList<Operation>();

		/**
		 * XObjects already rewritten, keyed by reference and shared with nested collectors, so
		 * each one is rewritten once however often it is drawn.
		 */
		private Map<PdfReference, XObjectDelegator> patterns;

		/**
		 * True while the fill colour in the output is a blended one the content has not itself
		 * replaced, so a later painting at full alpha must restore the original colour.
		 */
		private boolean fillAdjusted;

		private boolean strokeAdjusted;

		/**
		 * Snapshots of both flags taken at q and restored at Q; a Q with nothing saved leaves the
		 * flags unchanged.
		 */
		private Stack<boolean[]> savedAdjusted = new Stack<boolean[]>();

		@Override
		protected void collectOperator(Operation op) {
			// A colour the content sets replaces the blended one, and Q brings back the one of q.
			if (op instanceof ColorOperator) {
				if (((ColorOperator) op).isStroking())
					strokeAdjusted = false;
				else
					fillAdjusted = false;
			} else if (op instanceof SaveStateOperator) {
				savedAdjusted.push(new boolean[] { fillAdjusted, strokeAdjusted });
			} else if (op instanceof RestoreStateOperator && !savedAdjusted.isEmpty()) {
				boolean[] adjusted = savedAdjusted.pop();
				fillAdjusted = adjusted[0];
				strokeAdjusted = adjusted[1];
			}
			collected.add(op);
		}

		public List<Operation> collectOperators(List<Operation> ops) throws PDFException {
			processOperators(ops);
			return collected;
		}

		/**
		 * Use this method when processing a fresh page.
		 */
		public OperatorCollector() { this(new ElementState(), new HashMap<PdfReference, XObjectDelegator>()); }

		/**
		 * Nested collectors receive the parent's state object itself and the shared map, so they
		 * continue from the graphics state at the point of invocation.
		 */
		public OperatorCollector(ElementState state, Map<PdfReference, XObjectDelegator> patterns) { super(state); this.patterns = patterns; }

		@Override
		protected void visitOperator(ContentElement element) throws PDFException {
			// Example: a fill in RGB 0 0 0 at alpha 0.5 emits 0.5 0.5 0.5 and sets fillAdjusted; a
			// later fill at alpha 1 with no colour operator in between emits 0 0 0 again and
			// clears the flag.
			if (hasFillAlpha(element)) {
				float a = state.getFillAlpha();
				if (a < 1) {
					// blend the fill alpha into the fill colour
					PdfColorSpace cs = null;
					ColorSpaceState pcs = state.fillColorSpace;
					if (pcs != null) {
						cs = pcs.colorSpace;
					}
					float[] adjClr = adjustForAlpha(state.fillComponents, cs, a);
					collected.add(new ColorValueOperator(adjClr, false, false));
					fillAdjusted = true;
				} else if (fillAdjusted) {
					collected.add(new ColorValueOperator(state.fillComponents, false, false));
					fillAdjusted = false;
				}
			}
			if (hasStrokeAlpha(element)) {
				float a = state.getStrokeAlpha();
				if (a < 1) {
					PdfColorSpace cs = null;
					ColorSpaceState pcs = state.strokeColorSpace;
					if (pcs != null) {
						cs = pcs.colorSpace;
					}
					float[] adjClr = adjustForAlpha(state.strokeComponents, cs, a);
					collected.add(new ColorValueOperator(adjClr, true, false));
					strokeAdjusted = true;
				} else if (strokeAdjusted) {
					collected.add(new ColorValueOperator(state.strokeComponents, true, false));
					strokeAdjusted = false;
				}
			}
		}

		private boolean hasStrokeAlpha(ContentElement element) {
			if (element instanceof ShapeOperator) {
				return ((ShapeOperator) element).strokes();
			}
			if (element instanceof TextOperator) {
				// Text render modes 1, 2, 5 and 6 stroke the glyph outlines, just as 0, 2, 4 and 6
				// fill them in hasFillAlpha.
				return java.util.Arrays.asList(1, 2, 5, 6).contains(state.textState.renderMode);
			}
			return false;
		}

		private float[] adjustForAlpha(float[] comps, PdfColorSpace cs, float alpha)
				throws PDFException {
			// Without a colour space, one is inferred from the component count: 1 gray, 3 RGB, 4
			// CMYK; any other count, and any pattern colour space, returns the components
			// unchanged, and null components yield null.
			if (cs == null) {
				if (comps == null) {
					ErrorLogger.log(
							"comps is null, is this legal?");
					return null;
				}

				if (comps.length == 1) {
					cs = DeviceGrayColorSpace.getInstance();
				} else if (comps.length == 3) {
					cs = DeviceRgbColorSpace.getInstance();
				} else if (comps.length == 4) {
					cs = DeviceCmykColorSpace.getInstance();
				} else {
					return comps;
				}
			} else if (cs instanceof PatternColorSpace) {
				return comps;
			}

			// Cloned so the graphics state's own component array is not altered when the colour
			// space is already RGB.
			float[] adj = comps.clone();

			// Convert adj to RGB
			if (!(cs instanceof DeviceRgbColorSpace)) {
				// Convert adj to CIEXYZ
				float[] ciexyz = cs.toCieXyz(adj);
				// Non-RGB colours go through CIE XYZ into the RGB space so the blend can work on
				// RGB channels.
				adj = DeviceRgbColorSpace.getInstance().getJavaColorSpace().fromCIEXYZ(ciexyz); // Convert CIEXYZ to RGB
			}

			// Each channel is blended with white as c times alpha plus 1 minus alpha; black at
			// alpha 0.25 becomes 0.75 in every channel, and any colour at alpha 0 becomes white.
			adj[0] *= alpha;
			adj[0] += 1 - alpha;

			adj[1] *= alpha;
			adj[1] += 1 - alpha;

			adj[2] *= alpha;
			adj[2] += 1 - alpha;

			// Convert back to original CS
			if (!(cs instanceof DeviceRgbColorSpace)) {
				// The blended RGB is converted back so the emitted operator keeps the component
				// count of the original colour space.
				adj = cs.getJavaColorSpace().fromRGB(adj);
			}

			return adj;
		}

		private boolean hasFillAlpha(ContentElement element) {
			if (element instanceof ShapeOperator) {
				return ((ShapeOperator) element).fills();
			}
			if (element instanceof TextOperator) {
				return java.util.Arrays.asList(0, 2, 4, 6).contains(state.textState.renderMode);
			}
			return false;
		}

		@Override
		protected void visitXObject(XObjectOperator xobjectOp) throws PDFException {
			XObjectDelegator pattern = xobjectOp.getXObject();
			PdfReference ref = pattern.getDictionary().getReference();
			// The XObject is recorded before its operators are processed, so one that draws itself
			// is not entered again.
			if (!patterns.containsKey(ref)) {
				patterns.put(ref, pattern);
				List<Operation> patternops = pattern.getOperations();
				List<Operation> newOps = new OperatorCollector(state, patterns).collectOperators(patternops);
				patternops.clear();
				patternops.addAll(newOps);
				pattern.updateContent();
			}
		}
	}

}
