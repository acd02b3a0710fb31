package com.solvalio.pdf.resources.cache;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.FontSettings;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdf.util.ObjectMap;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.SimpleMap;
import com.solvalio.pdfViewer.fonts.AwtFontLink;
import com.solvalio.pdfViewer.fonts.CMap;
import com.solvalio.pdfViewer.fonts.CMapLoader;
import com.solvalio.pdfViewer.fonts.CidFontAwt;
import com.solvalio.pdfViewer.fonts.CidFontInfo;
import com.solvalio.pdfViewer.fonts.CidFontProgram;
import com.solvalio.pdfViewer.fonts.CidTrueTypeFont;
import com.solvalio.pdfViewer.fonts.CidWidthMap;
import com.solvalio.pdfViewer.fonts.CidWidths;
import com.solvalio.pdfViewer.fonts.FontDescriptor;
import com.solvalio.pdfViewer.fonts.Type1Font;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.FontMetrics;
import com.solvalio.pdfViewer.fonts.FontProgramLink;
import com.solvalio.pdfViewer.fonts.OpenTypeCidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.SimpleFont;
import com.solvalio.pdfViewer.fonts.StandardFont;
import com.solvalio.pdfViewer.fonts.ToUnicodeMap;
import com.solvalio.pdfViewer.fonts.TrueTypeFont;
import com.solvalio.pdfViewer.fonts.Type3Font;
import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;
import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;
import com.solvalio.pdfViewer.fonts.encoding.GlyphNames;
import com.solvalio.pdfViewer.fonts.program.FontParseException;
import com.solvalio.pdfViewer.fonts.program.FontProgram;
import com.solvalio.pdfViewer.fonts.program.TrueTypeProgram;
import com.solvalio.pdfViewer.fonts.standard.StandardFontData;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.HashMap;
import java.util.Map;

public class PdfFontFactory {
	/**
	 * Fonts are cached in two levels: by the reference of the font dictionary, then by either a
	 * subject (without size) or a subject plus size. A font dictionary with no reference is never
	 * cached.
	 */
	private SimpleMap<PdfReference, SimpleMap<Object, PdfFont>> pdfFontCache = new SimpleMap<PdfReference, SimpleMap<Object, PdfFont>>();

	// Cache embedded font programs by the reference of the font file stream, so that
	// several font dictionaries whose descriptors point to the same font stream share
	// one loaded font program.
	private ObjectMap<PdfReference, FontProgram> fontProgramCache = new ObjectMap<PdfReference, FontProgram>();

	/**
	 * Gives unnamed Type3 fonts distinct names. It advances only when a font has no Name entry, so
	 * "Type3-1", "Type3-2" and so on are handed out in load order.
	 */
	private int type3Counter = 1;

	// CIDs are two-byte values, so no CID lies outside 0..65535.
	private static final int MAX_CID = 0xFFFF;
	
	private FontFinder fontFinder;
	
	public static final String TYPE0 = "Type0"; //$NON-NLS-1$
	public static final String TYPE1 = "Type1"; //$NON-NLS-1$
	public static final String TYPE3 = "Type3"; //$NON-NLS-1$
	public static final String TRUE_TYPE = "TrueType"; //$NON-NLS-1$
	public static final String CID_FONT_TYPE0 = "CIDFontType0"; //$NON-NLS-1$
	public static final String CID_FONT_TYPE2 = "CIDFontType2"; //$NON-NLS-1$

	/**
	 * Standard font names to file names.
	 */
	private static Map<String, String> STANDARD_FONT_FILES = new HashMap<String, String>();
	static {
		STANDARD_FONT_FILES.put("courier", "/fonts/qc.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("courier-bold", "/fonts/qcb.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("courier-oblique", "/fonts/qci.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("courier-boldoblique", "/fonts/qcbi.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("helvetica", "/fonts/qh.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("helvetica-bold", "/fonts/qhb.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("helvetica-oblique", "/fonts/qhi.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("helvetica-boldoblique", "/fonts/qhbi.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("times-roman", "/fonts/qt.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("times-bold", "/fonts/qtb.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("times-italic", "/fonts/qti.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("times-bolditalic", "/fonts/qtbi.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("symbol", "/fonts/qsy.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_FONT_FILES.put("zapfdingbats", "/fonts/qzd.pfb"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Standard font abbreviations to full names.
	 */
	private static Map<String, String> ALIAS_TO_STANDARD;
	static {
		ALIAS_TO_STANDARD = new HashMap<String, String>();
		ALIAS_TO_STANDARD.put("CoBO", "Courier-BoldOblique"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("CoBo", "Courier-Bold"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("CoOb", "Courier-Oblique"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("Cour", "Courier"); //$NON-NLS-1$ //$NON-NLS-2$

		ALIAS_TO_STANDARD.put("HeBO", "Helvetica-BoldOblique"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("HeBo", "Helvetica-Bold"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("HeOb", "Helvetica-Oblique"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("Helv", "Helvetica"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("Helvetica", "Helvetica"); //$NON-NLS-1$ //$NON-NLS-2$

		ALIAS_TO_STANDARD.put("Symb", "Symbol"); //$NON-NLS-1$//$NON-NLS-2$
		ALIAS_TO_STANDARD.put("TiBI", "Times-BoldItalic"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("TiBo", "Times-Bold"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("TiIt", "Times-Italic"); //$NON-NLS-1$ //$NON-NLS-2$
		ALIAS_TO_STANDARD.put("TiRo", "Times-Roman"); //$NON-NLS-1$ //$NON-NLS-2$

		ALIAS_TO_STANDARD.put("ZaDb", "ZapfDingbats"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Standard font full names to abbreviations.
	 */
	public static Map<String, String> STANDARD_TO_ALIAS;
	static {
		STANDARD_TO_ALIAS = new HashMap<String, String>();
		STANDARD_TO_ALIAS.put("Courier-BoldOblique", "CoBO"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Courier-Bold", "CoBo"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Courier-Oblique", "CoOb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Courier", "Cour"); //$NON-NLS-1$ //$NON-NLS-2$

		STANDARD_TO_ALIAS.put("Helvetica-BoldOblique", "HeBO"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Helvetica-Bold", "HeBo"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Helvetica-Oblique", "HeOb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Helvetica", "Helv"); //$NON-NLS-1$ //$NON-NLS-2$

		STANDARD_TO_ALIAS.put("Symbol", "Symb"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Times-BoldItalic", "TiBI"); //$NON-NLS-1$//$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Times-Bold", "TiBo"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Times-Italic", "TiIt"); //$NON-NLS-1$ //$NON-NLS-2$
		STANDARD_TO_ALIAS.put("Times-Roman", "TiRo"); //$NON-NLS-1$ //$NON-NLS-2$

		STANDARD_TO_ALIAS.put("ZapfDingbats", "ZaDb"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private static final PdfFont DEFAULT_FONT = FontLookup.createFont("Helvetica",
					10.0f, FontEncoding.forName("StandardEncoding"), StandardFontData.getInstance());
	private static final FontProgram DEFAULT_FONT_PROGRAM = FontLookup.getStandardFont("Helvetica").getFontProgram();
	
	private IResourceManager resourceLoader;

	public PdfFontFactory(IResourceManager resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	
	/**
	 * Helper class holding the information used to find a font in the
	 * font cache.
	 */
	private class CacheKey {
		String key = null;
		Object subject = null;
		PdfReference fontRef = null;
		/**
		 * The key is null when subject is null. findCachedFont and storeCachedFont both skip
		 * caching in that case.
		 */
		public CacheKey(String key, Object subject, PdfReference fontRef) {
			this.key = key;
			this.subject = subject;
			this.fontRef = fontRef;
		}
		
	}
	
	
	/**
	 * Get a PdfFont instance for the dictionary
	 * @param fontDict PdfDictionary
	 * @param size float
	 * @param resources PdfResources
	 * @return the font
	 * @throws com.solvalio.pdf.PDFException throw when exception occurs
	 */
	public PdfFont getFont(PdfDictionary fontDict, float size, PdfResources resources) throws PDFException {
		return loadFont(fontDict, size, resources, null);
	}

	/**
	 * Creates the key used for caching the requested font derived from fontDict and size.
	 * If the dictionary is held by an indirect reference, the reference itself is the subject;
	 * otherwise the font reference is combined with the given encoding name.
	 */
	private CacheKey createCacheKey(PdfDictionary fontDict, float size, String encodingObject) {
		// An example key is subject "12 0 R" with size 10.0, which gives the key "12 0 R:10.0".
		// With a name encoding it becomes "12 0 R:WinAnsiEncoding:10.0".
		String key = null;
		Object subject = null;
		PdfReference fontRef = fontDict.getReference();
		
		// A dictionary that is neither held by a reference nor given an encoding name gets a null
		// subject, so it is rebuilt on every call.
		if (fontRef != null) {			
			if (fontDict.getOwner() instanceof PdfReference) {
				subject = fontRef;
				key = subject + ":" + size;
			} else if (encodingObject != null) {
				subject = fontRef.toString() + ":" + encodingObject;
				key = subject + ":" + size;
			}
		}
		return new CacheKey(key, subject, fontRef);
	}
	
	/**
	 * Returns the font if it is in the cache otherwise null
	 */
	private PdfFont findCachedFont(CacheKey key, float size) {
		PdfFont cachedFont = null;
		// The per-reference map holds entries under two kinds of key: the subject alone, for a
		// font of any size, and subject plus size, for an exact size.
		SimpleMap<Object, PdfFont> fontsBySize = pdfFontCache.get(key.fontRef);

		if (key.subject != null && fontsBySize != null) {

			// An exact-size hit is returned unchanged, with no derive needed.
			cachedFont = pdfFontCache.get(key.fontRef).get(key.key);

			if (cachedFont != null) {
				return cachedFont;
			}

			// On a subject-only hit, a font of another size is derived and stored under the exact
			// key, so the next lookup at this size finds it directly.
			cachedFont = fontsBySize.get(key.subject);
			if (cachedFont != null) {
				// A size of -1 means any size will do, so the cached font is returned as it is.
				if (size != -1.0f && cachedFont.getSize() != size) {
					cachedFont = cachedFont.deriveFont(size);
					fontsBySize.put(key.key, cachedFont);
				}
				return cachedFont;
			}
		}

		return null;
	}
	
	/**
	 * Both entries are written so that a later lookup can match the exact size, or derive from the
	 * subject entry for a new size.
	 */
	private void storeCachedFont(PdfFont pdsFont, CacheKey key) {
		if (key.subject != null) {
			// add to cache by size
			SimpleMap<Object, PdfFont> fontsBySize = pdfFontCache.get(key.fontRef);
			if (fontsBySize == null) {
				fontsBySize = new SimpleMap<Object, PdfFont>();
				pdfFontCache.put(key.fontRef, fontsBySize);
			}
			// When a font was derived from another size, this put overwrites the subject entry
			// with it. The subject entry always holds the font stored most recently.
			fontsBySize.put(key.subject, pdsFont);
			fontsBySize.put(key.key, pdsFont);
		}
	}
	
	/**
	 * Cache lookup comes first. A FontLoadException from building is turned into a substitute
	 * font, and that substitute is cached under the same key. Other PDFExceptions go to the caller
	 * and nothing is cached.
	 */
	public PdfFont loadFont(PdfDictionary fontDict, float size, PdfResources resources, String encodingObject) throws PDFException {
		
		CacheKey key = createCacheKey(fontDict, size, encodingObject);
		PdfFont pdsFont = findCachedFont(key, size);
		if (pdsFont != null) {
			return pdsFont;
		}
		
		//if not found in cache, attempt to create a new pds font
		try {
			pdsFont = buildFont(fontDict, size, resources);
		} catch (FontLoadException e) {
			// BaseFont is optional here. A missing name gives a null font name to the substitute
			// lookup.
			String fontName = null;
			PdfObject name = fontDict.get("BaseFont");
			if (name != null) {
				fontName = name.toString();
			}
			// getSubstituteFont throws when substitution is disabled, so nothing is stored for
			// this key in that case.
			pdsFont = getSubstituteFont(size, e.getMessage(), fontName, fontDict);
		}
		storeCachedFont(pdsFont, key);
		
		return pdsFont;
	}

	
	private PdfFont buildFont(PdfDictionary fontDict, float size, PdfResources resources) throws PDFException {
		PdfFont pdsFont = null;

		// ToUnicode is loaded before the subtype dispatch so that every kind of font shares it.
		// loadToUnicode never throws and returns null on any failure.
		ToUnicodeMap toUnicodeMap = loadToUnicode(fontDict);
		
		if (isType3Font(fontDict)){
			pdsFont = buildType3Font(fontDict, size, resources, toUnicodeMap);
		} else if (isType0Font(fontDict)) {
			pdsFont = buildCompositeFont(fontDict, size, toUnicodeMap);
		} else if (isCIDFont(fontDict)) {
			// A bare CIDFont dictionary, one not wrapped in a Type0 font, is not rendered. A
			// substitute font is used, or an exception is thrown.
			pdsFont = getSubstituteFont(size, fontDict.get("Subtype") + " fonts not supported.", null, fontDict);
		} else {
			pdsFont = buildSimpleFont(fontDict, size, toUnicodeMap);
		}
		return pdsFont;
	}
	
	
	
	/**
	 * Load a simple font (for example Type1 or TrueType) from a PdfDictionary.
	 * The font is built from its embedded font file when there is one;
	 * otherwise, or when the embedded file cannot be used, a font is looked up
	 * by its base font name.
	 * 
	 * @param fontDict PdfDictionary
	 * @param size float
	 * @return the font
	 * @throws com.solvalio.pdf.PDFException if excepton occurs
	 */
	private PdfFont buildSimpleFont(PdfDictionary fontDict, float size, ToUnicodeMap toUnicodeMap) throws PDFException {
		PdfFont pdsFont = null;

		PdfObject baseFont = fontDict.get("BaseFont"); //$NON-NLS-1$
		if (baseFont == null) {
			return getSubstituteFont(size, "Missing base font name.", null, fontDict); //$NON-NLS-1$
		}
		
		String fontName = baseFont.getStringValue();

		// A FontDescriptor entry that is present but is not a dictionary makes this cast throw
		// ClassCastException.
		FontDescriptor fontDescriptor = createFontDescriptor((PdfDictionary) fontDict.get("FontDescriptor")); //$NON-NLS-1$
		if (hasFontFile(fontDescriptor)){
			try {
				return buildEmbeddedFont(fontDict, fontDescriptor, size, toUnicodeMap, fontName);
			} catch(EmbeddedFontException efex) {
				// Fall back to a font found by name.
				pdsFont = buildNamedFont(fontName, fontDict, fontDescriptor, size, toUnicodeMap);
				// The font is marked as a substitute only on this embedded-failure path.
				// buildEmbeddedFont itself always sets the substitute flag to false.
				pdsFont.setSubstitute(true);
				
				if (pdsFont.isStandardFont()) {
					ErrorLogger.logMessage("Error processing embedded font file for font " + fontName + ": using Standard PDF font, " + pdsFont.getFontName());
				} else {
					ErrorLogger.logMessage("Error processing embedded font file for font " + fontName + ": using system font, " + pdsFont.getFontName());
				}
				ErrorLogger.logException(efex);
				return pdsFont;
			}
			
		} else {
			return buildNamedFont(fontName, fontDict, fontDescriptor, size, toUnicodeMap);
		}
	}

	/**
	 * Returns true if fontDescriptor has one of the following objects: font program, font program2, or font program 3.
	 * @param fontDescriptor FontDescriptor
	 * @return boolean
	 */
	public static boolean hasFontFile(FontDescriptor fontDescriptor) {
		// Any one of FontFile, FontFile2 or FontFile3 counts as embedded. A null descriptor counts
		// as not embedded.
		if (fontDescriptor == null || (fontDescriptor.getFontFile() == null && 
				fontDescriptor.getFontFile2() == null && fontDescriptor.getFontFile3() == null)){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true if the font descriptor of fontDict has one of the following objects: font program, font program2, or font program 3.
	 * @param fontDict the font dictionary
	 * @return boolean
	 */
	public static boolean hasEmbeddedFont(PdfDictionary fontDict) throws PDFException {
		// For a Type0 font the descriptor is read from the first descendant font. That path casts
		// without null checks, so a Type0 font with no DescendantFonts throws.
		if (fontDict != null){
			PdfObject subtype = fontDict.get("Subtype");
			PdfDictionary fontDesc = null;
			if (subtype != null && subtype.nameEquals(PdfFontFactory.TYPE0)){
				PdfArray desendantFonts = (PdfArray)fontDict.get("DescendantFonts");
                fontDesc = (PdfDictionary) ((PdfDictionary)desendantFonts.get(0)).get("FontDescriptor"); //$NON-NLS-1$
			} else {
				fontDesc = (PdfDictionary) fontDict.get("FontDescriptor"); //$NON-NLS-1$
			}

			FontDescriptor fontDescriptor = createFontDescriptor(fontDesc);
			if (fontDescriptor ==  null || fontDescriptor.getFontFile() == null && fontDescriptor.getFontFile2() == null 
					&& fontDescriptor.getFontFile3() == null){
				return false;
			}
			return true;
		}
		
		return false;
	}

	private static boolean isCIDFont(PdfDictionary fontDict) throws PDFException {
		if (fontDict.get("Subtype") != null && 
				(fontDict.get("Subtype").nameEquals(PdfFontFactory.CID_FONT_TYPE0) || fontDict.get("Subtype").nameEquals(PdfFontFactory.CID_FONT_TYPE2))) {
			return true;
		}
		return false;
	}
	
	private static boolean isType3Font(PdfDictionary fontDict) throws PDFException {
		if (fontDict.get("Subtype") != null && fontDict.get("Subtype").nameEquals(PdfFontFactory.TYPE3)) {
			return true;
		}
		return false;
	}
	
	private static boolean isType0Font(PdfDictionary fontDict) throws PDFException {
		if (fontDict.get("Subtype") != null && fontDict.get("Subtype").nameEquals(PdfFontFactory.TYPE0)) {
			return true;
		}
		return false;
	}


	
	/**
	 * A standard font program found by exact name is preferred over any system font.
	 */
	private PdfFont buildNamedFont(String fontName, PdfDictionary fontDict, FontDescriptor fontDescriptor, float size, ToUnicodeMap toUnicode) throws PDFException {
		// try to match the name to a standard font first
		StandardFont sf = FontLookup.getStandardFont(fontName);
		FontProgram fontProgram = null;
		if (sf != null) {
			fontProgram = sf.getFontProgram();
			if (fontProgram != null) {
				return buildProgramFont(fontProgram, fontName, fontDict, fontDescriptor, size, toUnicode);
			}
		}

		return buildSystemFont(fontName, fontDict, fontDescriptor, size, toUnicode);
	}

	private PdfFont buildSystemFont(String fontName, PdfDictionary fontDict, FontDescriptor fontDescriptor,
			float size, ToUnicodeMap toUnicode) throws PDFException {
		
		// The exact name is tried first. A name containing spaces is then tried again with the
		// spaces removed, so "Arial Black" becomes "ArialBlack".
		Font awtFont = FontLookup.getSystemFont(fontName);

		// Search for the font by removing any spaces from it's name.
		if (awtFont == null && fontName != null && fontName.indexOf(' ') != -1){
			awtFont = FontLookup.getSystemFont(fontName.replaceAll(" ", "")); //$NON-NLS-1$
		}

		if (awtFont != null) {
			return createAwtFontObject(awtFont, fontName, fontDict, fontDescriptor, size, toUnicode);
		} else {
			// This can return null when neither a standard font nor a system font matches. Callers
			// then hold a null font.
			return buildFallbackFont(fontName, fontDict, fontDescriptor, size, toUnicode);
		}
	}

	
	/**
	 * When font is not found on the system, try using a standard font. This is for unknown system fonts only
	 */
	private PdfFont buildFallbackFont(String fontName, PdfDictionary fontDict, FontDescriptor fontDescriptor,
			float size, ToUnicodeMap toUnicode) throws PDFException {
		FontProgram fontProgram;
		// This is a looser lookup than FontLookup.getStandardFont, and it runs only after the
		// system font search has failed.
		StandardFont sf = FontLookup.findStandardFont(fontName);
		if (sf != null) {
			fontProgram = sf.getFontProgram();
			if (fontProgram != null) {
				return buildProgramFont(fontProgram, fontName, fontDict, fontDescriptor, size, toUnicode);
			}
		}
		
		Font awtFont = FontLookup.findSystemFont(fontName, fontDescriptor, size);
		if (awtFont != null) {
			return createAwtFontObject(awtFont, fontName, fontDict, fontDescriptor, size, toUnicode);
		}

		return null;
	}

	private static PdfFont createAwtFontObject(Font awtFont, String fontName, PdfDictionary fontDict,
			FontDescriptor fontDescriptor, float size, ToUnicodeMap toUnicodeMap) throws PDFException {
		boolean trueType = false;
		if (fontDict != null) {
			PdfObject subtype = fontDict.get("Subtype"); //$NON-NLS-1$
			if (subtype != null && subtype.nameEquals(TRUE_TYPE)) {
				trueType = true;
			}
		}
		FontEncoding fallbackEncoding = null;
		// A TrueType font with no Encoding entry gets a null encoding, so it can be treated as
		// symbolic. Other fonts fall back to StandardEncoding.
		if (!trueType){
			fallbackEncoding = FontEncoding.forName("StandardEncoding");
		}

		FontEncoding encoding = fontDict == null ? fallbackEncoding : loadEncoding(fontName, fontDict, fallbackEncoding, null);

		// A font counts as symbolic only if the descriptor flags it and it has no usable encoding.
		// The flag then takes effect only for TrueType.
		boolean symbolic = fontDescriptor == null ? false : fontDescriptor.isSymbolic() && encoding == null;
		GlyphMapping glyphMapping = new GlyphMapping(encoding, toUnicodeMap, trueType ? symbolic : false);

		FontMetrics fontMetrics = loadFontMetrics(fontDict, fontDescriptor, true);

		PdfFont pdsFont = null;
		if (trueType) {
			pdsFont = new TrueTypeFont(fontName, glyphMapping, fontDict == null ? null : fontDict.getReference(), fontMetrics, symbolic);
		} else {
			pdsFont = new Type1Font(fontName, glyphMapping, fontDict == null ? null : fontDict.getReference(), fontMetrics);
		}
		pdsFont.setFontRenderer(new AwtFontLink(pdsFont, awtFont, size, glyphMapping, fontDescriptor));

		return pdsFont;
	}

	/**
	 * This is used for a standard-font substitute, where there is no dictionary. It uses
	 * StandardEncoding, no ToUnicode map and empty metrics.
	 */
	private static PdfFont createAwtFallbackFont(Font awtFont, String fontName, float size) throws PDFException {
		FontEncoding encoding = FontEncoding.forName("StandardEncoding");
		
		GlyphMapping glyphMapping = new GlyphMapping(encoding, null, false);

		FontMetrics fontMetrics = new FontMetrics();
		
		PdfFont pdsFont = new SimpleFont(fontName, glyphMapping, null, fontMetrics);
		pdsFont.setFontRenderer(new AwtFontLink(pdsFont, awtFont, size, glyphMapping, null));

		return pdsFont;
	}

	
	/**
	 * Builds a font using a font program
	 */
	private PdfFont buildProgramFont(FontProgram fontProgram, String fontName, PdfDictionary fontDict,
			FontDescriptor fontDescriptor, float size, ToUnicodeMap toUnicodeMap) throws PDFException {

		FontEncoding encoding = loadEncoding(fontName, fontDict, fontProgram.getEncoding(), fontProgram);
		GlyphMapping glyphMapping = new GlyphMapping(encoding, toUnicodeMap, false);
		FontMetrics fontMetrics = loadFontMetrics(fontDict, fontDescriptor, true);
		// Every font built from a program is flagged as standard. This holds for a font found
		// through the fallback lookup as well.
		SimpleFont simpleFont = new SimpleFont(fontName, glyphMapping, fontDict.getReference(), fontMetrics);
		simpleFont.setFontRenderer(new FontProgramLink(fontProgram, simpleFont, glyphMapping, size, fontDescriptor));
		simpleFont.setStandardFont(true);
		return simpleFont;
	}
	
	private PdfFont buildEmbeddedFont(PdfDictionary fontDict, FontDescriptor fontDescriptor,
			float size, ToUnicodeMap toUnicodeMap, String fontName) throws PDFException, EmbeddedFontException {
		PdfFont pdsFont = null;
		boolean isUnknownFont = false;
		FontProgram fontProgram = loadEmbeddedProgram(fontDescriptor, fontName);
		// The encoding from the font program is the default used when the dictionary has no
		// Encoding entry, or has one that cannot be resolved.
		FontEncoding encoding = loadEncoding(fontName, fontDict, fontProgram.getEncoding(), fontProgram);
		
		// The font is treated as TrueType only if both the Subtype and the font program say so.
		boolean trueType = fontDict.get("Subtype").nameEquals(TRUE_TYPE) && fontProgram.isTrueType();
		boolean symbolic = fontDescriptor == null ? false : fontDescriptor.isSymbolic();
		
		// The Subtype check dereferences Subtype without a null check. Simple fonts reaching this
		// point are expected to have a Subtype.
		if (trueType && fontProgram instanceof TrueTypeProgram){
			TrueTypeProgram ttfFontProgram = (TrueTypeProgram) fontProgram;
			
			// The CMap table of the program is changed here. The program may be shared through
			// fontProgramCache, so the change reaches every font that uses the same stream.
			if(symbolic && encoding == null) {
				// symbolic fonts without an encoding match using the default, not the standard, encoding
				ttfFontProgram.getCMapTable().useDefaultEncoding();
			}			
		}

		GlyphMapping glyphMapping = new GlyphMapping(encoding, toUnicodeMap, trueType ? symbolic : false);

		FontMetrics fontMetrics = loadFontMetrics(fontDict, fontDescriptor, true);
		
		if (trueType) {
			pdsFont = new TrueTypeFont(fontName, glyphMapping, fontDict.getReference(), fontMetrics, symbolic);			
		} else {
			pdsFont = new Type1Font(fontName, glyphMapping, fontDict.getReference(), fontMetrics);
		}
		
		pdsFont.setFontRenderer(new FontProgramLink(fontProgram, pdsFont, glyphMapping, size, fontDescriptor));
		pdsFont.setEmbedded(true);
		// isUnknownFont is never set to true here, so an embedded font is never marked as a
		// substitute.
		pdsFont.setSubstitute(isUnknownFont);
		
		return pdsFont;
	}

	public static ToUnicodeMap loadToUnicode(PdfDictionary fontDict) {
		try {
			PdfObject toUnicode = fontDict.get("ToUnicode");
			if (toUnicode == null) {
				return null;
			} else if (toUnicode instanceof PdfStream) {
				return new ToUnicodeMap((PdfStream) toUnicode, false);
			} else if (toUnicode instanceof PdfName) {
				// A named ToUnicode is loaded from a bundled resource under /cmaps/. An unknown
				// name gives null, not an exception.
				InputStream is = PdfFontFactory.class.getResourceAsStream("/cmaps/" + ((PdfName) toUnicode).getName());
				if (is == null) {
					return null;
				}
				return new ToUnicodeMap(is, true);
			} else {
				return null;
			}
		} catch (Throwable th) {
			ErrorLogger.logException(th);
		}

		return null;
	}
	
	/**
	 * Load font encoding. If the Encoding is not found then the font encoding
	 * is determined. If the encoding is an instance of PdfName, the encoding is
	 * retrieved using the encoding name. If it is an instance of PdfDictionary,
	 * the base font encoding is retrieved from the dictionary. The base font
	 * encoding is used as the base font encoding and then the differences entry
	 * in the dictionary is used for special characters
	 * @param fontName font name
	 * @param fontDict PdfDictionary
	 * @param defaultEncoding FontEncoding
	 * @param fontProgram FontProgram
	 * @return the FontEncoding
	 * @throws com.solvalio.pdf.PDFException throws when exception occurs
	 */
	public static FontEncoding loadEncoding(String fontName, PdfDictionary fontDict, FontEncoding defaultEncoding, FontProgram fontProgram) throws PDFException {
		PdfObject encodingObj = fontDict.get("Encoding");

		if (encodingObj == null) {
			// A font program's own encoding wins over the name-based guesses below. Those guesses
			// apply only when there is no default encoding.
			if (defaultEncoding != null) {
				return defaultEncoding;
			} else if (ObjectUtils.isEqual(fontName, "Wingdings") || ObjectUtils.isEqual(fontName, "Wingdings2") || ObjectUtils.isEqual(fontName, "Wingdings 2")) {
				return FontEncoding.forName("WindowsSymbol");
			} else if (fontName.contains("ZapfDingbats") || fontName.contains("MonotypeSorts")) {
				return FontEncoding.forName("identity");
			} else if (fontName.equals("Symbol")) {
				return FontEncoding.forName("identity");
			} else {
				return defaultEncoding;
			}
		} else if (encodingObj instanceof PdfName) {
			String encoding = ((PdfName) encodingObj).getName();

			// For symbol-like fonts with no default encoding, the name in the dictionary is
			// replaced by an encoding chosen from the font name.
			if (defaultEncoding == null) {
				if (ObjectUtils.isEqual(fontName, "Symbol")) {
					encoding = "Symbol";
				} else if (ObjectUtils.isEqual(fontName, "ZapfDingbats") || ObjectUtils.isEqual(fontName, "MonotypeSorts")) {
					encoding = "ZapfDingbats";
				} else if (ObjectUtils.isEqual(fontName, "Wingdings")) {
					encoding = "Wingdings";
				} else if (fontProgram == null && (ObjectUtils.isEqual(fontName, "Wingdings 2") || ObjectUtils.isEqual(fontName, "Wingdings2"))) {
					encoding = "WindowsSymbol";
				}
			}

			FontEncoding fontEncoding = FontEncoding.forName(encoding);
			// An unrecognised encoding name falls back to the default encoding, which may itself
			// be null.
			if (fontEncoding == null) {
				return defaultEncoding;
			} else {
				return fontEncoding;
			}
		} else if (encodingObj instanceof PdfDictionary) {
			PdfDictionary encodingDict = (PdfDictionary) encodingObj;

			FontEncoding baseEncoding = defaultEncoding;
			if (defaultEncoding == null){
				if (ObjectUtils.isEqual(fontName, "Symbol")) {
					baseEncoding = FontEncoding.forName("Symbol");
				} else if (ObjectUtils.isEqual(fontName, "ZapfDingbats") || ObjectUtils.isEqual(fontName, "MonotypeSorts")) {
					baseEncoding = FontEncoding.forName("ZapfDingbats");
				} else if (ObjectUtils.isEqual(fontName, "Wingdings")) {
					baseEncoding = FontEncoding.forName("Wingdings");
				} else if (encodingDict.get("BaseEncoding") != null) {
					// If this name is unknown, baseEncoding becomes null. The Differences step
					// then replaces it with StandardEncoding, or null is returned if there are no
					// Differences.
					baseEncoding = FontEncoding.forName(((PdfName) encodingDict.get("BaseEncoding")).getName());
				} else {
					baseEncoding = FontEncoding.forName("StandardEncoding");
				}
			} else {
				if(encodingDict.get("BaseEncoding") != null) {
					baseEncoding = FontEncoding.forName(((PdfName) encodingDict.get("BaseEncoding")).getName());
					if(baseEncoding == null) {
						baseEncoding = defaultEncoding;
					}
				}
			}

			if (encodingDict.get("Differences") != null) {
				PdfArray differencesList = (PdfArray) encodingDict.get("Differences");

				if (baseEncoding == null) {
					baseEncoding = FontEncoding.forName("StandardEncoding");
				}
				
				// The encoding is cloned before the Differences are applied, so shared encoding
				// instances stay unchanged.
				baseEncoding = baseEncoding.clone();
				applyDifferences(baseEncoding, differencesList, fontProgram);
			}

			return baseEncoding;
		}

		return null;
	}

	private static void applyDifferences(FontEncoding baseEncoding, PdfArray differencesList, FontProgram fontProgram) throws PDFException { //$NON-NLS-1$
		if (differencesList.size() == 0) {
			return;
		}

		// The array must start with a code. For example, [32 /space /A 65 /B] maps 32 to space, 33
		// to A and 65 to B.
		int currentIndex = ObjectUtils.toInt(differencesList.get(0));

		for (int i = 1; i < differencesList.size(); i++) {
			PdfObject obj = differencesList.get(i);

			if (obj instanceof PdfNumber) {
				currentIndex = ObjectUtils.toInt(obj);
			} else {
				String charName = null;

				if (obj instanceof PdfName) {
					charName = ((PdfName) obj).getName();
				} else if (obj instanceof PdfString) {
					charName = obj.getStringValue();
				}

				if (charName != null) {

					// If the glyph name is neither a known name nor found in the program, the code
					// is -1. Casting it to char stores 0xFFFF.
					int mappedCode = -1;					
					Integer glyphNamesMapped = GlyphNames.getCode(charName);
					if (glyphNamesMapped == null) {						
						if (fontProgram != null) {
							try {
								mappedCode = fontProgram.getGlyphCode(charName);
							} catch (IOException e) {
								// If missing glyph name can't be found in font program, we're done.
							}
						}
					} else{
						mappedCode = glyphNamesMapped;
					}

					baseEncoding.setCode(currentIndex, (char) mappedCode, charName);
					// Each name advances the code. Entries that are neither names nor strings are
					// skipped without advancing it.
					currentIndex++;
				}
			}
		}
		
		// The "-Delta" suffix and the modified flag mark the encoding as different from the named
		// base encoding it copies.
		baseEncoding.setName(baseEncoding.getName() + "-Delta"); //$NON-NLS-1$
		baseEncoding.setModified(true);
	}

	private static FontMetrics loadFontMetrics(PdfDictionary fontDict,
			FontDescriptor fontDescriptor, boolean normalize) throws PDFException {
		FontMetrics fontMetrics = new FontMetrics();

		if (fontDict != null) {
			// FirstChar and LastChar default to 0 when they are missing.
			fontMetrics.firstChar = PdfConverter.toInt(fontDict.get("FirstChar"), 0); //$NON-NLS-1$
			fontMetrics.lastChar = PdfConverter.toInt(fontDict.get("LastChar"), 0); //$NON-NLS-1$

			try {
				PdfArray widthArray = fontDict.get("Widths", PdfArray.class); //$NON-NLS-1$
				if (widthArray != null && widthArray.size() > 0) {
					fontMetrics.widths = new double[widthArray.size()];

					for (int i = 0; i < widthArray.size(); i++) {
						fontMetrics.widths[i] = widthArray.get(i).doubleValue();
						if (normalize) {
							// Simple font widths are in thousandths of an em, so 600 becomes 0.6.
							// Type3 fonts pass normalize=false, because their widths are in glyph
							// space.
							fontMetrics.widths[i] = fontMetrics.widths[i] / 1000.0;
						}
					}
				}
			} catch (InvalidObjectTypeException e) {
				// Just ignore this error.
			}
		}

		// -1 means the descriptor has no MissingWidth, so the default in FontMetrics stays.
		if (fontDescriptor != null && fontDescriptor.getMissingWidth() != -1) {
			fontMetrics.missingWidth = fontDescriptor.getMissingWidth();
		}

		return fontMetrics;
	}

	private FontProgram loadEmbeddedProgram(FontDescriptor fontDescriptor, String name) throws EmbeddedFontException, PDFException {
		PdfStream font = null;
		
		// Only the first font file present is used, in the order FontFile, FontFile2, FontFile3.
		if (fontDescriptor.getFontFile() != null) {
			font = fontDescriptor.getFontFile();
		} else if (fontDescriptor.getFontFile2() != null) {
			font = fontDescriptor.getFontFile2();
		} else if (fontDescriptor.getFontFile3() != null) {
			font = fontDescriptor.getFontFile3();
		}
		
		if (font == null) {
			throw new EmbeddedFontException("Missing font file, " + name + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		try {
			// The cache key is the stream's reference. A direct stream has none, and how the map
			// treats that key is up to ObjectMap.
			FontProgram fp = fontProgramCache.get(font.getReference());
			
			if (fp != null) {
				return fp;
			}
			
			fp = FontProgram.load(ByteBuffer.wrap(font.getDecodedBytes()), name);
			
			fontProgramCache.put(font.getReference(), fp);
			
			return fp;
		} catch (FontParseException e) {
			// Parse and IO failures become EmbeddedFontException, which makes the caller fall back
			// to a font found by name.
			throw new EmbeddedFontException("Font parsing error loading embedded font, " + name + ".", e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			throw new EmbeddedFontException("IO Exception encountered loading embedded font, " + name + ".", e); //$NON-NLS-1$ //$NON-NLS-2$													
		}
	}

	private CidFontInfo buildCIDFont(PdfDictionary fontDict, ToUnicodeMap toUnicodeMap) throws PDFException {

		CidFontInfo cidFontInfo = new CidFontInfo();
		cidFontInfo.reference = fontDict.getReference();
				
		PdfArray descendantFontArray = (PdfArray) fontDict.get("DescendantFonts");
		// Only the first descendant font is used. A missing or non-dictionary entry raises a plain
		// PDFException, and buildCompositeFont may then substitute a font.
		if (descendantFontArray == null || descendantFontArray.get(0) == null || !(descendantFontArray.get(0) instanceof PdfDictionary)) { //$NON-NLS-1$
			throw new PDFException("Error finding composite font dictionary"); //$NON-NLS-1$
		} 
				
		cidFontInfo.descendantFont = (PdfDictionary) descendantFontArray.get(0);		
		PdfName subtype = (PdfName) cidFontInfo.descendantFont.get("Subtype");
		cidFontInfo.trueType = subtype != null && subtype.nameEquals(CID_FONT_TYPE2);
		
		PdfDictionary cidSystemInfo = (PdfDictionary) cidFontInfo.descendantFont.get("CIDSystemInfo");
		if (cidSystemInfo != null){
			// Registry and Ordering are required once CIDSystemInfo is present. A missing entry
			// throws NullPointerException.
			cidFontInfo.registry = cidSystemInfo.get("Registry").getStringValue(); //$NON-NLS-1$
			cidFontInfo.ordering = cidSystemInfo.get("Ordering").getStringValue(); //$NON-NLS-1$
		}
		
		cidFontInfo.toUnicode = toUnicodeMap;
		try
		{
			// Registry and ordering are read from the descendant font. They stay null when
			// CIDSystemInfo is absent, and then no CID-to-Unicode map is loaded.
			cidFontInfo.cidToUnicode = loadCMapToUnicode(cidFontInfo.registry, cidFontInfo.ordering);
		}
		catch (IOException e)
		{
			throw new PDFException("Getting CIDFont's ToUnicode stream", e);
		}
		cidFontInfo.cmap = loadCMap(fontDict);
		
		if (cidFontInfo.descendantFont.get("BaseFont") != null){ //$NON-NLS-1$
			cidFontInfo.baseFont = ((PdfName) cidFontInfo.descendantFont.get("BaseFont")).getName(); //$NON-NLS-1$
			if (cidFontInfo.cmap != null && cidFontInfo.cidToUnicode != null){
				// If the font name is not a valid UTF-8 string, convert it through the CMap and its ToUnicode map to plain text.
				byte[] rawFontName = PdfString.toBytes(cidFontInfo.baseFont);
				
				boolean invalidUTF = false;
				CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
				try {
					decoder.decode(ByteBuffer.wrap(rawFontName));
				} catch (Throwable e1) {
					// not a valid UTF-8 String
					invalidUTF = true;
				}
				
				if (invalidUTF) {					
					// The raw name bytes are decoded as character codes through the CMap, then
					// turned into text through the registry's ToUnicode map.
					char[] code = cidFontInfo.cmap.toCodes(rawFontName);
					cidFontInfo.baseFont = cidFontInfo.cidToUnicode.toUnicode(code, false);
				}
			}
		} else {
			// A placeholder name used when the descendant font has no BaseFont.
			cidFontInfo.baseFont = "descFont"; //$NON-NLS-1$
		}
		
		if (cidFontInfo.descendantFont.get("FontDescriptor") != null){
			PdfDictionary fontDescriptor = (PdfDictionary) cidFontInfo.descendantFont.get("FontDescriptor"); //$NON-NLS-1$
			cidFontInfo.fontDescriptor = createFontDescriptor(fontDescriptor);
			cidFontInfo.widths = loadCIDWidths(cidFontInfo.descendantFont, fontDescriptor);
		} else {
			throw new FontLoadException("Missing Font Descriptor in CID font.");
		}

		// This runs last because it copies the registry and ordering set above when the Encoding
		// is not a stream.
		setCIDOrdering(fontDict, cidFontInfo);
		
		return cidFontInfo;
	}

	private PdfFont buildCompositeFont(PdfDictionary fontDict, float size, ToUnicodeMap toUnicodeMap) throws PDFException {
		PdfFont pdsFont = null;
		CidFontInfo cidFontInfo;
		
		try
		{
			cidFontInfo = buildCIDFont(fontDict, toUnicodeMap);
		}
		catch (PDFException e)
		{
			// If the composite font cannot be resolved and its encoding is a name or string
			// that is not an Identity-* encoding, fall back to a system or built-in Standard PDF font
			
			PdfObject encoding = fontDict.get("Encoding"); //$NON-NLS-1$
			// The font is substituted only for a named, non-Identity encoding. Identity-H and
			// Identity-V failures, and stream encodings, are thrown again.
			if (encoding != null && (encoding instanceof PdfName || encoding instanceof PdfString)){
				if (!encoding.toString().startsWith("Identity-")){ //$NON-NLS-1$
					
					// This assumes BaseFont is present. If it is missing, a NullPointerException
					// replaces the original error.
					String fontName = fontDict.get("BaseFont").getStringValue();
					return getSubstituteFont(size, e.getMessage(), fontName, fontDict);
				} else {
					throw e;
				}
			} else {
				throw e;
			}
		}

		// A missing descriptor has already thrown in buildCIDFont, so fontDescriptor is never null
		// here.
		if (cidFontInfo.fontDescriptor.isEmbedded()){ //$NON-NLS-1$
			try {
				pdsFont = buildEmbeddedCIDFont(cidFontInfo, size);
			} catch(EmbeddedFontException e) {
				pdsFont = buildCIDFontByOrdering(cidFontInfo, size);
				pdsFont.setSubstitute(true);
				
				if (pdsFont.isStandardFont()) {
					ErrorLogger.logMessage("Error processing embedded font file for CID font " + cidFontInfo.baseFont + ": using Standard PDF font, " + pdsFont.getFontName()); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					ErrorLogger.logMessage("Error processing embedded font file for CID font " + cidFontInfo.baseFont + ": using system font, " + pdsFont.getFontName()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				ErrorLogger.logException(e);					
			}
		} else {
			pdsFont = buildCIDFontByOrdering(cidFontInfo, size);
		}
		
		return pdsFont;
	}

	private void setCIDOrdering(PdfDictionary fontDict, CidFontInfo cidFontInfo) throws PDFException {
		PdfObject encodingObj = fontDict.get("Encoding");
		// An embedded CMap stream carries its own CIDSystemInfo, which may differ from the
		// descendant font's. For a named CMap, the font's values are used.
		if (encodingObj instanceof PdfStream){
			PdfStream encodingStream = (PdfStream) encodingObj;
			PdfDictionary cidSystemInfo = (PdfDictionary) encodingStream.get("CIDSystemInfo");
			if (cidSystemInfo != null){
				cidFontInfo.cmapOrdering = ((PdfString) cidSystemInfo.get("Ordering")).getText(); //$NON-NLS-1$
				cidFontInfo.cmapRegistry = ((PdfString) cidSystemInfo.get("Registry")).getText(); //$NON-NLS-1$
			}
		} else {
			cidFontInfo.cmapOrdering = cidFontInfo.ordering;
			cidFontInfo.cmapRegistry = cidFontInfo.registry;
		}
	}

	private CMap loadCMap(PdfDictionary fontDict) throws PDFException {
		PdfObject encodingObj = fontDict.get("Encoding"); //$NON-NLS-1$
		
		if (encodingObj instanceof PdfName) {
			String name = ((PdfName) encodingObj).getName();

			try {
				return CMapLoader.getCMap(name);				
			} catch (IOException e) {
				throw new FontLoadException("Couldn't find CMap named: " + name); //$NON-NLS-1$
			}
		} else {
			// Any Encoding that is not a name is cast to a stream. A missing Encoding entry
			// therefore throws NullPointerException.
			PdfStream cmapStream = (PdfStream) encodingObj;
			PdfNumber wmode = (PdfNumber) cmapStream.get("WMode"); //$NON-NLS-1$			
			// WMode defaults to 0, which is horizontal writing.
			int wModeInt = wmode != null ? wmode.getIntValue() : 0;
			return new CMap(cmapStream.getContent(), wModeInt);
		}
	}

	private CidWidths loadCIDWidths(PdfDictionary fontDict, PdfDictionary fontDescriptor) throws PDFException {
		CidWidths widths = new CidWidths();
		
		if (fontDict.get("DW") != null){ //$NON-NLS-1$
			widths.defaultWidth = ObjectUtils.toInt(fontDict.get("DW")); //$NON-NLS-1$
		}
		
		if (fontDict.get("DW2") != null) { //$NON-NLS-1$
			// DW2 is [vy w1y]. Only the first two elements are read.
			widths.verticalOrigin = ObjectUtils.toInt(((PdfArray) fontDict.get("DW2")).get(0));  //$NON-NLS-1$
			widths.verticalAdvance = ObjectUtils.toInt(((PdfArray) fontDict.get("DW2")).get(1));  //$NON-NLS-1$
		}	

		PdfObject widthsObj = fontDict.get("W");
		if (widthsObj != null && (widthsObj instanceof PdfArray)) {
			// The width map is given the default width before MissingWidth is resolved, so
			// MissingWidth does not affect lookups in the map.
			widths.widthMap = parseWidthMap((PdfArray) widthsObj, widths.defaultWidth);
		}

		if (fontDescriptor.get("MissingWidth") != null){ //$NON-NLS-1$
			widths.missingWidth = ObjectUtils.toInt(fontDescriptor.get("MissingWidth")); //$NON-NLS-1$
		} else {
			// With no MissingWidth, the DW value is used. That is 0 unless the CidWidths default
			// says otherwise.
			widths.missingWidth = widths.defaultWidth;
		}

		return widths;
	}

	private ToUnicodeMap loadCMapToUnicode(String cidRegistry, String cidOrdering) throws IOException, PDFException {
		if (cidRegistry != null && cidOrdering != null){
			return CMapLoader.getToUnicode(cidRegistry, cidOrdering);
		}

		return null;
	}
	
	private PdfFont buildCIDFontObject(CidFontInfo cidFontInfo, float size) throws PDFException {	
		// The search order is: standard font by exact name, system font, looser standard lookup,
		// then looser system lookup. A font that is still not found throws.
		StandardFont fontR = FontLookup.getStandardFont(cidFontInfo.baseFont);
		if (fontR != null) {
			return wrapCIDProgram(fontR.getFontProgram(), cidFontInfo, size);
		}
		
		Font awtFont = FontLookup.getSystemFont(cidFontInfo.baseFont); //$NON-NLS-1$
		if (awtFont != null) {											
			return wrapCIDFont(awtFont, cidFontInfo, size);
		} else {
			// also look up in the standard font file lookup if not found.
			StandardFont fontR2 = FontLookup.findStandardFont(cidFontInfo.baseFont);
			if (fontR2 != null) {
				return wrapCIDProgram(fontR2.getFontProgram(), cidFontInfo, size);
			}
			
			awtFont = FontLookup.findSystemFont(cidFontInfo.baseFont, null, size); //$NON-NLS-1$
			if (awtFont != null) {											
				return wrapCIDFont(awtFont, cidFontInfo, size);
			} else {			
				throw new FontLoadException("Unable to find font: " + cidFontInfo.baseFont); //$NON-NLS-1$
			}
		}
	}
	
	private PdfFont wrapCIDFont(Font awtFont, CidFontInfo cidFontInfo, float size)
	{
		if (cidFontInfo.trueType)
		{
			return new CidTrueTypeFont(awtFont, cidFontInfo, size, false);
		}
		else
		{
			return new CidFontAwt(awtFont, cidFontInfo, size, false);
		}
	}

	private PdfFont wrapCIDProgram(FontProgram program, CidFontInfo cidFontInfo, float size)
	{
		if (cidFontInfo.trueType)
		{
			return new CidTrueTypeFont(program, cidFontInfo, size, false);
		}
		else
		{
			return new CidFontAwt(program, cidFontInfo, size, false);
		}
	}

	private PdfFont createCIDFontFromFactory(CidFontInfo cidFontInfo, float size) throws FontLoadException
	{
		try
		{
			// A font program is preferred to an AWT font. Fonts made here use the true-flag
			// variants, unlike the fonts from buildCIDFontObject.
			FontProgram program = getFontFinder().findFontProgram(cidFontInfo.registry, cidFontInfo.ordering, cidFontInfo.baseFont, cidFontInfo.fontDescriptor, size);
			if (program != null)
			{
				return wrapCIDProgramTrue(program, cidFontInfo, size);
			}
			Font font = getFontFinder().findFont(cidFontInfo.registry, cidFontInfo.ordering, cidFontInfo.fontDescriptor, cidFontInfo.baseFont, size);
			if (font != null)
			{
				return wrapCIDFontTrue(font, cidFontInfo, size);
			}
		}
		catch (PDFException pdfex)
		{
			throw new FontLoadException(pdfex.getMessage(), pdfex);
		}
		catch (IOException ioex)
		{
			throw new FontLoadException("Error loading font: " + ioex.getMessage(), ioex);
		}
		catch (Exception ex)
		{
			// Exceptions that are neither PDF nor IO exceptions are logged here, because they are
			// wrapped with a generic message.
			ErrorLogger.logException(ex);
			throw new FontLoadException("Error creating font.", ex);
		}
		
		// Reached when the finder returns neither a program nor a font.
		throw new FontLoadException("Unknown CID font: " + cidFontInfo.registry + "::" + cidFontInfo.ordering);
	}

	private PdfFont wrapCIDFontTrue(Font awtFont, CidFontInfo cidFontInfo, float size)
	{
		if (cidFontInfo.trueType)
		{
			return new CidTrueTypeFont(awtFont, cidFontInfo, size, true);
		}
		else
		{
			return new CidFontAwt(awtFont, cidFontInfo, size, true);
		}
	}

	private PdfFont wrapCIDProgramTrue(FontProgram program, CidFontInfo cidFontInfo, float size)
	{
		if (cidFontInfo.trueType)
		{
			return new CidTrueTypeFont(program, cidFontInfo, size, true);
		}
		else
		{
			return new CidFontAwt(program, cidFontInfo, size, true);
		}
	}

	// Chooses a font for the CID font from its registry and ordering; when that
	// gives nothing, the font is looked up by its name.
	private PdfFont buildCIDFontByOrdering(CidFontInfo cidFontInfo, float size) throws PDFException {
		if (cidFontInfo.registry != null && cidFontInfo.ordering != null)
		{
			PdfFont pdsFont = null;
			// Adobe-Identity has no fixed character collection, so the font is found by its name
			// only.
			if (ObjectUtils.isEqual(cidFontInfo.registry, "Adobe") && ObjectUtils.isEqual(cidFontInfo.ordering, "Identity"))
			{
				pdsFont = buildCIDFontObject(cidFontInfo, size);
			}
			else if (ObjectUtils.isEqual(cidFontInfo.registry, "Adobe"))
			{
				pdsFont = createCIDFontFromFactory(cidFontInfo, size);
			}
			// For a non-Adobe registry, the lookup is by name. Adobe orderings that are found
			// through the factory skip it, and those not found throw.
			if (pdsFont == null)
			{
				pdsFont = buildCIDFontObject(cidFontInfo, size);
			}
			return pdsFont;
		}
		// A font with no registry or ordering cannot be resolved, even if its name would match.
		throw new FontLoadException("Unknown CID font: " + cidFontInfo.baseFont);
	}

	private PdfFont buildEmbeddedCIDFont(CidFontInfo cidFontInfo, float size) throws PDFException, EmbeddedFontException {		
		PdfFont pdsFont = null;
		
		boolean isUnknownFont = false;
		
		FontProgram program = loadEmbeddedProgram(cidFontInfo.fontDescriptor, cidFontInfo.baseFont);
		
		PdfObject gidMapObj = cidFontInfo.descendantFont.get("CIDToGIDMap"); //$NON-NLS-1$
		// A stream CIDToGIDMap together with a FontFile3 of subtype OpenType makes the font go
		// through the TrueType CID path.
		if (gidMapObj != null && (gidMapObj instanceof PdfStream))
		{
			//if this is an OpenType font...
			PdfStream fontFileStream = cidFontInfo.fontDescriptor.getFontFile3();
			if (fontFileStream != null)
			{
				PdfObject subtypeObj = fontFileStream.get("subtype");
				if (subtypeObj != null && "opentype".equalsIgnoreCase(subtypeObj.getStringValue()))
				{
					cidFontInfo.trueType = true;
				}
			}
		}
		
		if (cidFontInfo.trueType) // TrueType CID font
		{
			pdsFont = new OpenTypeCidFont(program, cidFontInfo, size);
		}
		else
		{
			pdsFont = new CidFontProgram(program, cidFontInfo, size);
		}

		pdsFont.setSubstitute(isUnknownFont);

		return pdsFont;
	}
	
	/**
	 * Create a sparse map of the widths from a W array. Each entry is either
	 * c [w1 w2 ... wn], giving the widths of consecutive codes starting at c,
	 * or c_first c_last w, giving the same width to every code in the range.
	 * @param array Array of values representing the widths
	 * @param defaultWidth the Default width
	 * @return the width map
	 */
	private CidWidthMap parseWidthMap(PdfArray array, int defaultWidth) throws PDFException {
		int index = 0;
		CidWidthMap widthMap = new CidWidthMap(defaultWidth);

		// At least two elements must remain for an entry to be read.
		while (index + 1 < array.size()) {
			int first = ObjectUtils.toInt(array.get(index));
			PdfObject secondObj = array.get(index + 1);

			if (secondObj != null) {
				if (secondObj instanceof PdfArray) {
					PdfArray widthsArray = (PdfArray) secondObj;

					for (int i = 0; i < widthsArray.size(); i++) {
						// For example, the entry 10 [500 600] sets code 10 to 500 and code 11 to
						// 600.
						widthMap.put(first + i, ObjectUtils.toInt(widthsArray.get(i)));
					}
					index += 2;
				} else if (index + 2 < array.size()) {
					// The range is clamped to 0..MAX_CID, so a bad entry such as 0 99999999 1000
					// cannot loop far past the CID space.
					int last = Math.min(ObjectUtils.toInt(secondObj), MAX_CID);
					int width = ObjectUtils.toInt(array.get(index + 2));
					for (int i = Math.max(first, 0); i <= last; i++)
					{
						widthMap.put(i, width);
					}
					
					index += 3;
				} else {
					// A range entry that is missing its width ends the loop, because the index
					// moves past the end of the array.
					index += 3;
				}
			} else {
				break;
			}
		}

		return widthMap;
	}

	private PdfFont buildType3Font(PdfDictionary fontDict, float size, PdfResources resources, ToUnicodeMap toUnicodeMap) throws PDFException {
		String fontName = "Type3-" + type3Counter; //$NON-NLS-1$
		if (fontDict.get("Name") != null) { //$NON-NLS-1$
			fontName = ((PdfName) fontDict.get("Name")).getName(); //$NON-NLS-1$
		} else {
			// The counter advances only for unnamed fonts, so two named fonts never use up a
			// number.
			type3Counter++;
		}
		
		FontEncoding encoding = loadEncoding(fontName, fontDict, null, null);
		GlyphMapping glyphMapping = new GlyphMapping(encoding, toUnicodeMap, false);
		FontMetrics fontMetrics = loadFontMetrics(fontDict, null, false);

		
		PdfFont pdsFont = new Type3Font(fontDict, fontName, glyphMapping, size, resourceLoader, resources, fontMetrics);
		pdsFont.setEmbedded(true);
		return pdsFont;
	}

	public static final PdfFont getDefaultFont() {
		return DEFAULT_FONT;
	}
	
	/**
	 * Load font descriptor
	 * @param fontDict the font dictionay from which the font descriptor is to be created
	 * @return FontDescriptor that refelcts the font dictionary passed in
	 * @throws PDFException
	 */
	public static FontDescriptor createFontDescriptor(PdfDictionary fontDict) throws PDFException{		
		return fontDict == null ? null : new FontDescriptor(fontDict);
	}

	
	/**
	 * Obtain the substituted font, built from an AWT font: the configured
	 * substitute font if there is one, else SansSerif if substitution is enabled.
	 * 
	 * @param size the font size
	 * @param alternateMessage message of the exception thrown when no font can be substituted
	 * @param fontName the font name
	 * @param fontDict the font dictionary
	 * @return the substitute font
	 * @throws PDFException
	 */
	public static PdfFont getSubstituteFont(float size, String alternateMessage, String fontName, PdfDictionary fontDict) throws PDFException {
		
		Font substituteFont = FontSettings.getSubstituteFont(fontName);
		if (substituteFont != null) {
			// The settings may give a font for this particular name. Otherwise the SansSerif
			// fallback is used, and the exception is thrown only when substitution is disabled.
			return createAwtFontObject(substituteFont.deriveFont(size), fontName, fontDict, null, size, null);
		}
		
		if(FontSettings.isUseSubstituteFont()) {
			ErrorLogger.logMessage("Sustitute font used (SansSerif)");
			return createAwtFontObject(new Font("SansSerif", Font.PLAIN, 1).deriveFont(size), "SansSerif", fontDict, null, size, null);
		}
		throw new PDFException(alternateMessage);
	}

	/**
	 * Obtain the substituted font: the configured substitute AWT font if there
	 * is one, else the standard Helvetica font if substitution is enabled.
	 * 
	 * @param size the font size
	 * @param alternateMessage message of the exception thrown when no font can be substituted
	 * @param fontName the font name
	 * @return the substitute font
	 * @throws PDFException
	 */
	public static PdfFont getSubstituteStandardFont(float size, String alternateMessage, String fontName) throws PDFException {
		
		Font substituteFont = FontSettings.getSubstituteFont(fontName);
		if (substituteFont != null) {
			return createAwtFallbackFont(substituteFont.deriveFont(size), fontName, size);
		}
		
		if(FontSettings.isUseSubstituteFont()) {
			ErrorLogger.logMessage("Sustitute font used (Helvetica)");
			// The standard Helvetica font is created without font data. Compare DEFAULT_FONT,
			// which uses StandardFontData.
			return FontLookup.createFont("Helvetica", size, FontEncoding.forName("StandardEncoding"), null);
		}
		throw new PDFException(alternateMessage);				
	}

	
	private FontFinder getFontFinder() {
		
		// Created lazily on first use. No synchronisation is shown, so concurrent first calls
		// could create two finders.
		if (fontFinder == null) {
			fontFinder = new FontFinder(DEFAULT_FONT_PROGRAM, resourceLoader);
		}
		return fontFinder;
	}

	public static PdfFont getStandardFont(String fontName, float size) {
				
		String name = ALIAS_TO_STANDARD.get(fontName);
		// Aliases are matched exactly, including case. The second check below accepts full names,
		// matched case-sensitively against the alias table's values.
		if (name != null) {
			// Matching on alias is case sensitive
			return FontLookup.createFont(name, size, null, null);
		}
		
		// Font name may be full name instead.
		if (ALIAS_TO_STANDARD.containsValue(fontName)) {
			return FontLookup.createFont(fontName, size, null, null);
		}
		
		return null;
	}
	
	public static InputStream getStandardFontStream(String fontName)
	{
		// Lookup is case-insensitive, because the keys are lower case. A null name throws
		// NullPointerException.
		String resourceName = STANDARD_FONT_FILES.get(fontName.toLowerCase());
		if (resourceName != null)
		{
			return PdfFontFactory.class.getResourceAsStream(resourceName);
		}
		return null;
	}
	
	
	/**
	 * Internal signal that an embedded program could not be used. Callers catch it and fall back
	 * to a font found by name or by ordering.
	 */
	private static class EmbeddedFontException extends Exception {

		public EmbeddedFontException(String msg, Throwable t) {
			super (msg, t);
		}

		public EmbeddedFontException(String msg) {
			super (msg);
		}
	}
	
	
	/**
	 * A PDFException that loadFont turns into a substitute font, so a document with this font
	 * still renders.
	 */
	public static class FontLoadException extends PDFException
	{
		private static final long serialVersionUID = 1L;

		public FontLoadException(String msg, Throwable t)
		{
			super (msg, t);
		}
		
		public FontLoadException(String msg)
		{
			super (msg);
		}
	}
}
