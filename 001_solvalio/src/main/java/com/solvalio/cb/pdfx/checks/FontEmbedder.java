/*
 * Walks the content operations of one page, and recursively those of its patterns and form
 * XObjects, to find text drawn with fonts that are not embedded, then tries to embed each such
 * font through the document resource manager. run hands the stored operation list to the inherited
 * process, and the overridden handlers react to text runs, to resource-setting operators whose
 * resource is a PatternPaint, and to XObject operators; the last two start a nested FontEmbedder
 * on the inner operations. For each qualifying run it builds a DocFontResource, may swap in a
 * configured substitute family, calls tryEmbed, reports a failed attempt with the run's bounds,
 * and passes any embed result to the registry's recordUnicodeText. Every nested instance shares
 * the resource manager, registry, options, report and page index.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ResourceSetOperator;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontEmbedder.EmbedResult;
import com.solvalio.pdf.resources.cache.FontEmbedder.EmbedAttempt;
import com.solvalio.pdf.resources.cache.FontEmbedder.EmbedStatus;
import com.solvalio.pdf.resources.cache.FontEmbedder.SubstituteInfo;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfPreflight.profiles.ConversionOptions.SubstituteFontRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfProcess.text.fonts.FontEntry;
import com.solvalio.pdfViewer.pattern.PatternPaint;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontEmbedder extends com.solvalio.pdf.content.operators.processing.ContentProcessor {
	private List<Operation> elements;
	private PdfResources fontResources;
	/**
	 * Shared with every nested instance; its font resources make the actual embed attempt.
	 */
	private DocumentResourceManager resourceManager;
	private PDFXConversionOptions options;
	private PdfaContext document;
	/**
	 * Receives each embed result together with its text run through recordUnicodeText.
	 */
	private FontCheckerRegistry embedder;
	private ResultsReport results;
	/**
	 * Zero-based; records report it as pageIndex + 1.
	 */
	private int pageIndex;
	
	public FontEmbedder(List<Operation> elements, PdfResources fontResources, DocumentResourceManager resourceManager, PdfaContext document, FontCheckerRegistry embedder, PDFXConversionOptions options, ResultsReport results, int pageIndex) throws PDFException {
		// Each instance, including those nested for patterns and XObjects, starts from a new
		// ElementState, so the caller's transform and text state are not carried over.
		super(new ElementState());
		
		this.elements = elements;
		this.fontResources = fontResources;
		this.resourceManager = resourceManager;
		this.embedder = embedder;
		this.document = document;
		this.options = options;
		this.results = results;
		this.pageIndex = pageIndex;
	}

	@Override
	protected void handleOperation(Operation elem) throws PDFException {
		if (elem instanceof ResourceSetOperator)
			processForm((ResourceSetOperator)elem);
	}

	private void processForm(ResourceSetOperator elem) throws PDFException {
		PdfColor r = elem.getResource();
		
		// Only pattern paints carry their own content stream; other colours are ignored.
		if (r instanceof PatternPaint) {
			PatternPaint fx = (PatternPaint)r;
			(new FontEmbedder(fx.getElements(), fx.getResources(), resourceManager, document, embedder, options, results, pageIndex)).run();
		}
	}
	
	private Rectangle2D getGlyphBounds(TextRunContent textRun) {
		// A throwaway 1x1 image supplies a render context to measure against, and the text state
		// is copied so measuring cannot alter the processor's own state.
		com.solvalio.pdf.content.RenderContext rc = new com.solvalio.pdf.content.RenderContext(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB));
		rc.getGraphicsState().textState = state.textState.copy();

		AffineTransform at = new AffineTransform(state.transform);
		
		// The run's bounds are mapped through the current transform, and the axis-aligned box of
		// the mapped shape is returned.
		return at.createTransformedShape(textRun.getBounds(rc)).getBounds2D();
	}
	
	@Override
	protected void handleElement(ContentElement elem) throws PDFException {
		if (elem instanceof TextRunContent) {
			TextRunContent item = (TextRunContent)elem;
            if (needsEmbedding(item, state)) {
                PdfFont fs = state.textState.font;
                
                String fontName = fs.getFontName();
                // A font with no reference, or one that resolves to null, has no dictionary, and
                // processing stops with a PDFException.
                PdfDictionary d = fs.getReference() == null ? null : (PdfDictionary) fs.getReference().resolve();
                
                if (d == null)
                    throw new PDFException("No font dictionary for font: " + fontName);
                
                // The whole walk stops with an exception when the run's text cannot be mapped
                // reliably to Unicode.
                if (new FontEntry(fs, null, item.getText()).getEntry(item.getText()).hasReliableUnicodes() == false)
                	throw new PDFException("Can't embed font. Error with encoding");

                DocFontResource fd = new DocFontResource(fs, d);
                
                Map<String, SubstituteFontRecord> substituteFonts = null;
                
                if (options != null)
                	substituteFonts = options.getSubstituteFontsMap();

                // Options may be absent; then no substitute map is consulted and only the original
                // font is tried.
                SubstituteInfo substitute = findSubstituteFont(fd, substituteFonts);
                
                DocFontResource sub = null;
                
                if (substitute != null) {
                	sub = new DocFontResource(fs, d);
                	sub.setFamily(substitute.getFamily());
                	sub.setStyle(fd.getStyle());
                	
                	// When the substitute is preferred, the substitute resource (substitute
                	// family, original style) becomes fd, so it is what tryEmbed receives.
                	if (substitute.isPreferred()) {
                		DocFontResource temp = fd;
                		fd = sub;
                		sub = temp;
                	}
                }
                
                EmbedAttempt result = resourceManager.getFontResources().tryEmbed(fd);
                
                // A failed attempt is only reported, not thrown, so processing goes on with the
                // next element.
                if (result.status != EmbedStatus.CanEmbed) {
                	results.addResult(new BasicResultRecord("Font Embedding", "" + 
                			result.getMessage() +" font named " + 
                			fd.getName(), pageIndex + 1, getGlyphBounds((TextRunContent)elem), false));
                }
                
                EmbedResult fr = result.getResult();
                
                // recordUnicodeText runs whenever the attempt carries a result, whatever its
                // status; a PreflightException from it is rethrown as a PDFException.
                if (fr != null)
                	try {
						embedder.recordUnicodeText(state, fr, (TextRunContent)elem, d);
					} catch (PreflightException e) {
						throw new PDFException("Failed to create embeddable font");
					}
            }			
		}
	}

	/**
	 * Tries each variant from splitFontNameVariants in order and returns the first one that has a
	 * record in the map, wrapped so that the record's preferred flag and family are read on
	 * demand. Returns null when the map is null, the base name cannot be read, or no variant
	 * matches.
	 */
	private SubstituteInfo findSubstituteFont(final DocFontResource fd,
			Map<String, SubstituteFontRecord> substituteFonts) {
		if (substituteFonts != null) {
			String fontname;
			
			try {
				fontname = fd.getBaseName();
			} catch (PDFException e) {
				return null;
			}
			
			for (String n : splitFontNameVariants(fontname)) {
	    		final SubstituteFontRecord record = substituteFonts.get(n);
	    		
	    		if (record != null) {
	    			return new SubstituteInfo() {
						@Override
						public boolean isPreferred() {
							return record.isSubstitutePreferred();
						}
	
						@Override
						public String getFamily() {
							return record.getSubstituteFontFamily();
						}
	    			};
	    		}
			}
		}
		
		return null;
	}
	
	/**
	 * Builds name variants, most specific first: the original name, then versions cut at hyphens,
	 * spaces and lower-to-upper case changes, with the pieces joined by spaces. For Foo-BoldItalic
	 * the hyphen yields Foo, the dI boundary yields Foo Bold and the tail yields Foo Bold Italic;
	 * reversing gives Foo-BoldItalic, Foo Bold Italic, Foo Bold, Foo. A name with no separator or
	 * case change returns just itself.
	 */
	private List<String> splitFontNameVariants(String fontname) {
		List<String> out = new ArrayList<String>();
		out.add(fontname);
		List<String> spaces = new ArrayList<String>();
		
		Pattern p = Pattern.compile("( |-)|([a-z][A-Z])"); //$NON-NLS-1$
		
		Matcher m = p.matcher(fontname);
		
		int start = 0;
		String current = ""; //$NON-NLS-1$
		
		while (m.find()) {
			if (m.group(1) != null) {
				if (m.start() > start) {
					current += (fontname.substring(start, m.start()));
					spaces.add(current);
				}
				
				start = m.end();
			} else if (m.group(2) != null) {
				//	Need a space between the two matches.
				current += (fontname.substring(start, m.start() + 1));
				spaces.add(current);
				
				// Step back one so the uppercase letter of the pair begins the next piece.
				start = m.end() - 1;
			}
			
			current += (" ");
		}
		
		// The trailing piece is added only when some split happened and text remains after it.
		if (start > 0 && start < fontname.length())
			spaces.add(current + fontname.substring(start));

		Collections.reverse(spaces);
		out.addAll(spaces);
		
		return out;
	}

	/**
	 * True only for a run with at least one text entry drawn in a font not marked as embedded.
	 */
	private boolean needsEmbedding(TextRunContent item, ElementState state) {
		if (state.textState.font.isEmbedded() == false) {
			if (item.getText().length > 0)
				return true;
		}
		
		return false;
	}

	@Override
	protected void handleXObject(XObjectOperator elem) throws PDFException {
		// Form XObjects are processed with their own operations and resources but the same page
		// index.
		XObjectDelegator xo = elem.getXObject();
		List<Operation> elems = xo.getOperations();
		(new FontEmbedder(elems, xo.getResources(), this.resourceManager, document, embedder, options, results, pageIndex)).run();
	}	

	public void run() throws PDFException {
		process(elements);
	}	
}
