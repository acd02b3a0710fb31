package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.TextMatrixUtil;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.PdfResource;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ResourceSetOperator;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontResources.EmbeddableFont;
import com.solvalio.pdf.resources.cache.FontResources.EmbeddingResult;
import com.solvalio.pdf.resources.cache.FontResources.EmbeddingStatus;
import com.solvalio.pdf.resources.cache.FontResources.SubstituteFontInfo;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfPreflight.profiles.ConversionOptions.SubstituteFontRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfViewer.content.FormContent;
import com.solvalio.pdfViewer.fonts.FontSource;
import com.solvalio.pdfViewer.fonts.GlyphRun;
import com.solvalio.pdfViewer.xobject.FormXObject;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Walks one content stream. For each text run drawn with a non-embedded font, it asks the resource
 * manager to embed that font, reports failures, and records the run's text with the registry.
 * Nested forms get a new instance that uses their own elements and resources but the same page
 * index.
 */
public class FontEmbedder extends com.solvalio.pdf.content.operators.processing.ContentProcessor {
	private List<Operation> elements;
	private PdfResources fontResources;
	private DocumentResourceManager resourceManager;
	private PDFXConversionOptions options;
	private PdfaContext document;
	private FontCheckerRegistry embedder;
	private ResultsReport results;
	private int pageIndex;
	
	public FontEmbedder(List<Operation> elements, PdfResources fontResources, DocumentResourceManager resourceManager, PdfaContext document, FontCheckerRegistry embedder, PDFXConversionOptions options, ResultsReport results, int pageIndex) throws PDFException {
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
	protected void visitOperation(Operation elem) throws PDFException {
		if (elem instanceof ResourceSetOperator)
			processForm((ResourceSetOperator)elem);
	}

	private void processForm(ResourceSetOperator elem) throws PDFException {
		PdfResource r = elem.getResource();
		
		// Only form XObjects carry content to walk. Other resources set by the operator are
		// ignored.
		if (r instanceof FormXObject) {
			FormXObject fx = (FormXObject)r;
			(new FontEmbedder(fx.getElements(), fx.getResources(), resourceManager, document, embedder, options, results, pageIndex)).run();
		}
	}
	
	/**
	 * Returns the glyph bounds in user space. The text transform is applied first and the current
	 * transform after it, because concatenate places at0 before state.transform.
	 */
	private Rectangle2D getGlyphBounds(TextRunContent textRun) {
		GlyphRun run = textRun.getGlyphRun(state.graphicsState);

		AffineTransform at0 = TextMatrixUtil.buildTransform(state);
		AffineTransform at1 = new AffineTransform(state.transform);
		at1.concatenate(at0);
		
		return at1.createTransformedShape(run.getShape()).getBounds2D();
	}
	
	@Override
	protected void visitElement(ContentElement elem) throws PDFException {
		if (elem instanceof TextRunContent) {
			TextRunContent item = (TextRunContent)elem;
            if (needsEmbedding(item, state)) {
                FontSource fs = state.graphicsState.fontSource;
                
                String fontName = state.textState.getFontName();
                // The font is looked up in this stream's own resources, so a form resolves names
                // against its own fonts.
                PdfDictionary d = fontResources.getFont(fontName);
                
                if (d == null)
                    throw new PDFException("No font dictionary for font: " + fontName);
                
                if (item.getEncoding(this.state.graphicsState).isValid() == false)
                	throw new PDFException("Can't embed font. Error with encoding");

                // fd wraps the document font. sub, built below, is a copy renamed to the
                // substitute family that keeps the original font's dictionary as its descriptor.
                DocFontResource fd = new DocFontResource(fs, d);
                
                Map<String, SubstituteFontRecord> substituteFonts = null;
                
                if (options != null)
                	substituteFonts = options.getSubstituteFontsMap();

                SubstituteFontInfo substitute = findSubstituteFont(fd, substituteFonts);
                
                DocFontResource sub = null;
                
                if (substitute != null) {
                	sub = new DocFontResource(fs, d);
                	sub.setFontName(substitute.getFamily());
                	sub.setDescriptor(fd.getDictionary());
                	
                	// When the substitute is preferred, the two are swapped so that embedFont
                	// receives the substitute.
                	if (substitute.isSubstitutePreferred()) {
                		DocFontResource temp = fd;
                		fd = sub;
                		sub = temp;
                	}
                }
                
                EmbeddingResult result = resourceManager.getFontResources().embedFont(fd);
                
                // A failure is reported with the run's bounds and the flag false. Processing
                // continues, and text is still recorded whenever a font is returned.
                if (result.status != EmbeddingStatus.CanEmbed) {
                	results.addResult(new BasicResultRecord("Font Embedding", "" + 
                			result.getKind() +" font named " + 
                			fd.getFontName(), pageIndex + 1, getGlyphBounds((TextRunContent)elem), false));
                }
                
                EmbeddableFont fr = result.getFont();
                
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
	 * Tries each name variant in order and returns the first that has a record. A name that cannot
	 * be resolved yields no substitute instead of an error.
	 */
	private SubstituteFontInfo findSubstituteFont(final DocFontResource fd,
			Map<String, SubstituteFontRecord> substituteFonts) {
		if (substituteFonts != null) {
			String fontname;
			
			try {
				fontname = fd.resolveName();
			} catch (PDFException e) {
				return null;
			}
			
			for (String n : splitFontNameVariants(fontname)) {
	    		final SubstituteFontRecord record = substituteFonts.get(n);
	    		
	    		if (record != null) {
	    			return new SubstituteFontInfo() {
						@Override
						public boolean isSubstitutePreferred() {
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
	 * Returns the name itself, then spaced variants from longest to shortest. "TimesNewRoman-Bold"
	 * gives "TimesNewRoman-Bold", "Times New Roman Bold", "Times New Roman", "Times New", "Times".
	 * A name with no separators and no case change yields only itself.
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
				
				// Moving back one character makes the uppercase letter the start of the next word.
				start = m.end() - 1;
			}
			
			current += (" ");
		}
		
		if (start > 0 && start < fontname.length())
			spaces.add(current + fontname.substring(start));

		Collections.reverse(spaces);
		out.addAll(spaces);
		
		return out;
	}

	/**
	 * Runs with no character codes are skipped even when the font is not embedded.
	 */
	private boolean needsEmbedding(TextRunContent item, ElementState state) {
		if (state.graphicsState.fontSource.isEmbedded() == false) {
			if (item.getCharCodes().length > 0)
				return true;
		}
		
		return false;
	}

	@Override
	protected void visitXObject(XObjectOperator elem) throws PDFException {
		FormContent xo = elem.getXObject();
		List<Operation> elems = xo.getElements();
		(new FontEmbedder(elems, xo.getResources(), this.resourceManager, document, embedder, options, results, pageIndex)).run();
	}	

	public void run() throws PDFException {
		processAll(elements);
	}	
}
