/*
 * Builds display labels, type names and icons for PDF font dictionaries. describeFont,
 * describeFontName and describeFontWithSource resolve fonts through a DocumentResourceManager and
 * append localized markers such as embedded subset, error, standard font or system font.
 * isEmbedded and getFontKind read the dictionary directly, following a Type0 font to its first
 * descendant. classifyFont tries subtype, standard-name lookups and then a system font in turn.
 * getFontIcon chooses an icon from getFontKind's result. The private readers turn a missing
 * Subtype into null and a missing BaseFont into an empty string.
 */
package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdfNotes.icons.TrueTypeFontIcon;
import com.solvalio.pdfNotes.icons.Type1FontIcon;
import com.solvalio.pdfNotes.icons.Type3FontIcon;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.fonts.CIDTrueTypeFont;
import com.solvalio.pdfViewer.fonts.CIDType1Font;
import com.solvalio.pdfViewer.fonts.RenderableFont;
import com.solvalio.pdf.resources.cache.StandardFontNames;
import com.solvalio.pdfViewer.fonts.TrueTypeFont;
import com.solvalio.pdfViewer.fonts.Type1Font;
import com.solvalio.pdfViewer.fonts.Type3Font;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import javax.swing.Icon;

/**
 * Helps describe and classify document fonts.
 */
public class FontInfo {
	
	/**
	 * Reader name that refers to TrueType fonts.
	 */
	private static final String REFNAME_TRUETYPE = "TrueType"; //$NON-NLS-1$

	/**
	 * Reader name that refers to Type0 fonts.
	 */
	private static final String REFNAME_TYPE0 = "Type0"; //$NON-NLS-1$

	/**
	 * Reader name that refers to Type1 fonts.
	 */
	private static final String REFNAME_TYPE1 = "Type1"; //$NON-NLS-1$

	/**
	 * Reader name that refers to Type3 fonts.
	 */
	private static final String REFNAME_TYPE3 = "Type3"; //$NON-NLS-1$
	
	/**
	 * Reader name that refers to Type1 CID fonts.
	 */
	private static final String REFNAME_TYPE1_CID = "Type1 (CID)"; //$NON-NLS-1$
	
	/**
	 * Reader name that refers to TrueType CID fonts.
	 */
	private static final String REFNAME_TRUETYPE_CID = "TrueType (CID)"; //$NON-NLS-1$
	
	/**
	 * Subtype name of Type0 CID fonts
	 */
	private static final String CID_TYPE0 = "CIDFontType0"; //$NON-NLS-1$
	
	/**
	 * Subtype name of TrueType CID fonts
	 */
	private static final String CID_TRUETYPE = "CIDFontType2"; //$NON-NLS-1$

	/**
	 * Strips a subset prefix and tags the name as an embedded subset, then widens commas, so
	 * "Arial,Bold" becomes "Arial, Bold".
	 */
	public static String describeFontName (RenderableFont font) {
		String sFontName = font.getFontName();
		if (FontSpec.hasSubsetPrefix(sFontName)) { 
			sFontName = FontSpec.stripSubsetPrefix(sFontName) + 
					" (" +  LocalizedStrings.notesMessages.getString("EmbeddedSubset") + ")";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} 
		sFontName = sFontName.replaceAll(",", ", ");
		return sFontName;
	}

	/**
	 * The name comes from the resolved font, or from BaseFont when resolution gives null. The
	 * error marker is used only when a font program was loaded and reports an error.
	 */
	public static String describeFont (PdfDictionary fontDict, PDFDocument pdfDocument,
			DocumentResourceManager resourceManager) throws PDFException {
		boolean bError = false;
		
		RenderableFont font = resourceManager.getFont(fontDict, -1.0F, null);
		if (font != null && font.getFontProgram() != null) {
			bError = font.hasError();  
		}
		String sFontName = null;

		if (font != null) {
			sFontName = font.getFontName(); 
		} else {
			sFontName = readBaseFont(fontDict);
		}

		// The subset test runs first, so a subset font gets only the subset label and is never
		// also labelled as embedded.
		if (FontSpec.hasSubsetPrefix(sFontName)) { 
			if (bError) {
				sFontName = FontSpec.stripSubsetPrefix(sFontName) + 
						" (" +  LocalizedStrings.notesMessages.getString("EmbeddedSubset") + " - " + ColorSpaces.messages.getString("Error") + ")";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			} else {
				sFontName = FontSpec.stripSubsetPrefix(sFontName) + 
						" (" +  LocalizedStrings.notesMessages.getString("EmbeddedSubset") + ")";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

		} else if (isEmbedded(fontDict)) {
			if (bError) {
				sFontName+= " (" + LocalizedStrings.notesMessages.getString("Embedded") + " - " + ColorSpaces.messages.getString("Error") + ")";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			} else {
				sFontName+= " (" + LocalizedStrings.notesMessages.getString("Embedded") + ")";//$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
	
		return sFontName;
	}

	/**
	 * A Type0 font is judged by its first descendant only. Type3 always counts as embedded because
	 * its glyphs live in the font dictionary. Any other font is embedded when its FontDescriptor
	 * holds FontFile, FontFile2 or FontFile3, and not embedded when the descriptor is absent.
	 */
	public static boolean isEmbedded (PdfDictionary fontDict) throws PDFException {
		if (REFNAME_TYPE0.equals(readSubtype(fontDict))) {
			PdfArray descendantsFonts = (PdfArray) fontDict.getValue("DescendantFonts");
			PdfDictionary descendant = (PdfDictionary) descendantsFonts.getElement(0);
			return isEmbedded(descendant);

		} else if (REFNAME_TYPE3.equals(readSubtype(fontDict))) {
			return true;

		} else {
			PdfObject fontDescriptorObj = fontDict.getValue("FontDescriptor");
			if (fontDescriptorObj == null) {
				return false;
			}

			PdfDictionary fontDescriptor = (PdfDictionary) fontDescriptorObj;

			if (fontDescriptor.getValue("FontFile") != null || fontDescriptor.getValue("FontFile2") != null
					|| fontDescriptor.getValue("FontFile3") != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Prefers the substitute name over the font's own name. Non-embedded fonts are labelled as
	 * standard or system fonts, embedded fonts get no label, and an unresolved font yields the
	 * localized "Unknown".
	 */
	public static String describeFontWithSource(DocFontResource docFontResource, DocumentResourceManager drm) throws PDFException {
		RenderableFont font = drm.getFont(docFontResource.getFontDict(), -1.0f, null);

		if (font != null) {
			String sFontName = font.getSubstituteName();

			if (sFontName == null) {
				sFontName = font.getName();
			}

			if (!font.isEmbedded()) {
				// it's a standard font
				if (font.isStandard()) {
					return sFontName +  " (" +  LocalizedStrings.notesMessages.getString("StandardFont") +  ")";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else {
					return sFontName + " (" +  LocalizedStrings.notesMessages.getString("SystemFont") + ")";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			} else {
				return sFontName;
			}
		} else { //unknown

			return LocalizedStrings.notesMessages.getString("Unknown");//$NON-NLS-1$
		}

	}

	/**
	 * Tries cheap checks before building a font: the Type3 subtype, then the BaseFont name in the
	 * standard Type1 and TrueType tables, and only then a font from the system font source,
	 * matched by class. Every result is an untranslated type name except the localized "Unknown"
	 * fallback.
	 */
	public static String classifyFont (DocFontResource docFontResource, DocumentResourceManager drm)
			throws PDFException {
		PdfDictionary fontDict = docFontResource.getFontDict();

		if (REFNAME_TYPE3.equals(readSubtype(fontDict))) {
			return REFNAME_TYPE3;
		}

		String baseFont = readBaseFont(fontDict);

		if (StandardFontNames.findType1(baseFont) != null) {
			return REFNAME_TYPE1;
		}

		if (StandardFontNames.findTrueType(baseFont) != null) {
			return REFNAME_TRUETYPE;
		}

		RenderableFont font = drm.getSystemFontSource().createFont(fontDict, -1.0f, null);

		if (font != null) {
			if (font instanceof TrueTypeFont) {
				return REFNAME_TRUETYPE;
			} else if (font instanceof Type1Font) {
				return REFNAME_TYPE1;
			} else if (font instanceof Type3Font) {
				return REFNAME_TYPE3;
			} else if (font instanceof Type3Font) {
				return REFNAME_TYPE3;
			} else if (font instanceof CIDType1Font) {
				return REFNAME_TYPE1_CID;
			} else if (font instanceof CIDTrueTypeFont) {
				return REFNAME_TRUETYPE_CID;
			}
		}

		return LocalizedStrings.notesMessages.getString("Unknown");//$NON-NLS-1$
					
	}

	/**
	 * Follows Type0 to its first descendant and maps the CID subtypes, compared ignoring case, to
	 * the "(CID)" names; any other subtype is returned as read, which is null when Subtype is
	 * missing.
	 */
	public static String getFontKind(PdfDictionary fontDict) throws PDFException {
			
		if (REFNAME_TYPE0.equals(readSubtype(fontDict))) {
			
			PdfArray descendantsFonts = (PdfArray) fontDict.getValue("DescendantFonts");
			PdfDictionary descendant = (PdfDictionary) descendantsFonts.getElement(0);
			return getFontKind(descendant);
		}
		else if (CID_TYPE0.equalsIgnoreCase(readSubtype(fontDict)))//$NON-NLS-1$
			return REFNAME_TYPE1_CID;
		else if (CID_TRUETYPE.equalsIgnoreCase(readSubtype(fontDict)))//$NON-NLS-1$
			return REFNAME_TRUETYPE_CID;
		else
			return readSubtype(fontDict);
	}
	
	
	/**
	 * indexOf matches both "TrueType" and "TrueType (CID)", so both get the TrueType icon. Type1
	 * CID and Type3 get the Type3 icon, and every other kind gets the Type1 icon, each at 16
	 * pixels scaled for the display.
	 */
	public static Icon getFontIcon(PdfDictionary fontDict) throws PDFException {
		if (getFontKind(fontDict).indexOf(REFNAME_TRUETYPE) != -1)
			return new TrueTypeFontIcon(CursorFactory.scaleSize(16));
		else if (getFontKind(fontDict).equals(REFNAME_TYPE1_CID) ||
				getFontKind(fontDict).equals(REFNAME_TYPE3))
			return new Type3FontIcon(CursorFactory.scaleSize(16));
		else
			return new Type1FontIcon(CursorFactory.scaleSize(16));
	}
	
	private static String readSubtype (PdfDictionary fontDict) throws PDFException {
		PdfObject subtypeObj = fontDict.getValue("Subtype");
		return subtypeObj != null ? subtypeObj.stringValue() : null;
	}

	/**
	 * Returns an empty string rather than null when BaseFont is missing, so callers can pass the
	 * result to the name lookups and prefix checks.
	 */
	private static String readBaseFont (PdfDictionary fontDict) throws PDFException {
		PdfObject base = fontDict.getValue("BaseFont");
		return base != null ? base.stringValue() : ""; //$NON-NLS-1$
	}
}
