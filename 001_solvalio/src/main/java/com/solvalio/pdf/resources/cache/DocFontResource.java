package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IFontResource;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdfViewer.fonts.TextMetrics;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.nio.charset.StandardCharsets;

/**
 * A font dictionary of the document, as the resource manager lists it: its name without a
 * subset prefix, its style and a key that tells one font from another.
 */
public class DocFontResource implements IFontResource {
	final IResourceManager manager;
	private final PdfReference reference;
	private final PdfDictionary dictionary;
	/** The bundled font this one was embedded from, or null. */
	com.solvalio.pdf.fonts.sources.ResourceFont resourceFont;
	/** The font read from the dictionary, on first use. */
	private com.solvalio.pdfViewer.fonts.PdfFont font;
	private String family;
	private Integer style;

	public DocFontResource(IResourceManager manager, PdfReference reference) throws PDFException {
		// Only a reference that resolves to a dictionary is accepted; anything else throws here.
		PdfObject o = reference.resolve();
		if (!(o instanceof PdfDictionary)) {
			throw new PDFException("Font " + reference + " is not a dictionary");
		}
		this.manager = manager;
		this.reference = reference;
		this.dictionary = (PdfDictionary) o;
	}

	/** A font already read from its dictionary. */
	public DocFontResource(com.solvalio.pdfViewer.fonts.PdfFont font, PdfDictionary dictionary) {
		// There is no manager, and the reference comes from the dictionary, null for a direct one.
		this((IResourceManager) null, dictionary);
		this.font = font;
	}

	public DocFontResource(IResourceManager manager, PdfDictionary dictionary) {
		this.manager = manager;
		this.reference = dictionary.getReference();
		this.dictionary = dictionary;
	}

	public com.solvalio.pdf.fonts.sources.ResourceFont getResourceFont() {
		return resourceFont;
	}

	/** The reference of the font dictionary, or null for a direct one. */
	public PdfReference getReference() {
		return reference;
	}

	public PdfDictionary getDictionary() {
		return dictionary;
	}

	/** What a Font resource dictionary holds for the font: its reference, or the direct dictionary. */
	public PdfObject getFontObject() {
		return reference != null ? reference : dictionary;
	}

	/**
	 * The name under which the font goes into a Font resource dictionary: its name's letters and
	 * digits, with the object number of an indirect font so that two fonts of one name differ.
	 */
	public String getResourceName() throws PDFException {
		// An example: BaseFont "ABCDEF+Times New-Roman" in object 12 gives "TimesNewRoman_12", and
		// a name with no letters or digits gives "F".
		String name = getName().replaceAll("[^A-Za-z0-9]", "");
		return (name.isEmpty() ? "F" : name) + (reference != null ? "_" + reference.getObjectNumber() : "");
	}

	/**
	 * Embeds a program found for this font that has none (or whose own program was removed) into
	 * its dictionary; whole: the whole program rather than the subset of the characters shown.
	 */
	public void embed(FontEmbedder.EmbedResult program, TextStyle style, boolean replaced, boolean whole) throws PDFException {
		program.embedInto(dictionary, style, whole);
		// The cached font is dropped so the next getFont reads the dictionary again, with the new
		// program.
		font = null;
	}

	/** The family a program is looked for by: one set (a substitute's), or else the BaseFont without subset tag. */
	public String getFamily() throws PDFException {
		// A family set by setFamily overrides the one taken from the BaseFont.
		return family != null ? family : com.solvalio.pdfViewer.fonts.FontLookup.stripSubset(getBaseName());
	}

	public void setFamily(String family) {
		this.family = family;
	}

	/** Sets the style (Font.BOLD and/or Font.ITALIC) that getStyle gives. */
	public void setStyle(int style) {
		this.style = style;
	}

	/** The BaseFont as the dictionary gives it (with a subset prefix where it has one). */
	public String getBaseName() throws PDFException {
		PdfObject base = dictionary.get("BaseFont");
		return base == null ? "" : base.asString();
	}

	/** The font for drawing and measuring, at size 1. */
	public synchronized com.solvalio.pdfViewer.fonts.PdfFont getFont() throws PDFException {
		// The font is built once at size 1 and reused, and sizes are derived from it. The method
		// is synchronized so two threads do not both build it.
		if (font == null) {
			font = new PdfFontFactory(manager).getFont(dictionary, 1, null);
		}
		return font;
	}

	/**
	 * False where an embedded simple font's Widths entry differs from its program's advance, for a
	 * code the program has a glyph for, by more than one unit of glyph space (1/1000 em). The
	 * advances of CFF programs and of CID fonts are not read, so those fonts are not compared.
	 */
	public boolean hasMatchingWidths() throws PDFException {
		com.solvalio.pdfViewer.fonts.PdfFont f = getFont();
		PdfObject widths = dictionary.get("Widths");
		// Without an embedded program whose advances can be read, or without a Widths array,
		// nothing is compared and the result is true.
		if (!f.isEmbedded() || !(f.getFontProgram() instanceof com.solvalio.pdfViewer.fonts.FontProgramLink) || !(widths instanceof PdfArray)) {
			return true;
		}
		com.solvalio.pdfViewer.fonts.FontProgramLink program = (com.solvalio.pdfViewer.fonts.FontProgramLink) f.getFontProgram();
		PdfObject first = dictionary.get("FirstChar");
		// With no FirstChar, the first width is taken as code 0.
		int firstChar = first instanceof PdfNumber ? ((PdfNumber) first).intValue() : 0;
		for (int i = 0; i < ((PdfArray) widths).size(); i++) {
			PdfObject w = ((PdfArray) widths).get(i);
			double advance = program.getAdvance(firstChar + i);
			// Widths are in 1/1000 em and advances in em. For example, a width of 500 is 0.5, so
			// an advance of 0.5012 differs by 0.0012 and fails. A negative advance means no glyph
			// and is skipped.
			if (w instanceof PdfNumber && advance >= 0 && Math.abs(((PdfNumber) w).doubleValue() / 1000.0 - advance) > 0.001) {
				return false;
			}
		}
		return true;
	}

	/** The range of codes the font dictionary gives widths for (FirstChar, LastChar; 0 where absent). */
	public com.solvalio.pdfViewer.fonts.FontMetrics getDescriptor() throws PDFException {
		com.solvalio.pdfViewer.fonts.FontMetrics metrics = new com.solvalio.pdfViewer.fonts.FontMetrics();
		PdfObject first = dictionary.get("FirstChar"), last = dictionary.get("LastChar");
		metrics.firstChar = first instanceof PdfNumber ? first.intValue() : 0;
		metrics.lastChar = last instanceof PdfNumber ? last.intValue() : 0;
		return metrics;
	}

	/** The string bytes that show a text in the font (see {@link com.solvalio.pdfViewer.fonts.PdfFont#encode}). */
	public byte[] encode(String text, boolean strict) throws PDFException {
		return getFont().encode(text, strict);
	}

	/** Measures text set in the font at a size. */
	public TextMetrics getMetrics(float size) throws PDFException {
		return new TextMetrics(getFont().deriveFont(size));
	}

	/**
	 * The embedded font program (FontFile, FontFile2 or FontFile3 of the descriptor, for a Type 0
	 * font of its descendant's), or null for a font without one.
	 */
	public PdfStream getProgram() throws PDFException {
		PdfDictionary font = dictionary;
		PdfObject descendants = dictionary.get("DescendantFonts");
		// For a Type 0 font, the first descendant's descriptor holds the program.
		if (descendants instanceof PdfArray && ((PdfArray) descendants).size() > 0 && ((PdfArray) descendants).get(0) instanceof PdfDictionary) {
			font = (PdfDictionary) ((PdfArray) descendants).get(0);
		}
		PdfObject fd = font.get("FontDescriptor");
		if (fd instanceof PdfDictionary) {
			// The first stream found wins, in this order.
			for (String key : new String[] { "FontFile", "FontFile2", "FontFile3" }) {
				PdfObject file = ((PdfDictionary) fd).get(key);
				if (file instanceof PdfStream) {
					return (PdfStream) file;
				}
			}
		}
		return null;
	}

	/**
	 * Writes a text object that shows the codes with the font resource at a size and render mode,
	 * placed by a transform of a y-down space (the glyphs stand upright in it), as a literal
	 * string or, with hex, a hexadecimal one.
	 */
	public static void writeText(ContentWriter out, float size, String fontName, int renderMode, AffineTransform at, byte[] codes, boolean hex) {
		AffineTransform tm = new AffineTransform(at);
		// Flipping y makes the text matrix fit PDF's y-up text space, so glyphs stand upright in
		// the caller's y-down space.
		tm.scale(1, -1);
		double[] m = new double[6];
		tm.getMatrix(m);
		out.writeOperator("BT");
		out.writeName(PdfNumber.format(size) + " Tf", new PdfName(fontName));
		out.writeInteger("Tr", renderMode);
		out.writeNumbers("Tm", m);
		StringBuilder s = new StringBuilder(hex ? "<" : "(");
		if (hex) {
			for (byte b : codes) {
				// Masking with 0xFF avoids sign extension, so byte 0xE9 gives "E9", not
				// "FFFFFFE9".
				s.append(String.format("%02X", b & 0xFF));
			}
		} else {
			// ISO-8859-1 maps each byte to one char and back, so the escaped codes pass through
			// unchanged.
			s.append(new String(PdfString.encode(codes, true, false), StandardCharsets.ISO_8859_1));
		}
		out.appendContent(s.append(hex ? "> Tj\n" : ") Tj\n").toString().getBytes(StandardCharsets.ISO_8859_1));
		out.writeOperator("ET");
	}

	/**
	 * Writes a text in the font at a size into a content stream (see {@link #writeText}), the font
	 * added to the resources; with reverse, text with right-to-left characters is written in
	 * reverse order (text the font keeps in visual order), left-to-right text as it is.
	 */
	public void drawString(PdfResources resources, ContentWriter out, String text, float size, int renderMode, AffineTransform at, boolean reverse, Font style) throws PDFException {
		// Only text that needs bidi processing is reversed; "abc" stays "abc".
		if (reverse && java.text.Bidi.requiresBidi(text.toCharArray(), 0, text.length())) {
			text = new StringBuilder(text).reverse().toString();
		}
		writeText(out, size, addTo(resources), renderMode, at, encode(text, false), false);
	}

	/** Writes string codes in the font and size of a font into a content stream (see {@link #writeText}). */
	public static void writeStyledText(PdfResources resources, ContentWriter out, byte[] codes, PdfFont style, int renderMode, AffineTransform at) throws PDFException {
		writeText(out, style.getSize2D(), style.getDescriptor().addTo(resources), renderMode, at, codes, false);
	}

	/** Adds the font to the resources and returns its resource name. */
	private String addTo(PdfResources resources) throws PDFException {
		// A Font resource entry here needs an indirect object, so a direct dictionary cannot be
		// added.
		if (reference == null) {
			throw new PDFException("Font " + getBaseName() + " has no reference");
		}
		return resources.addFont(reference, getResourceName());
	}

	/** A Java2D font of the font's name and style at a size, that keeps this resource. */
	public java.awt.Font toAwtFont(float size) throws PDFException {
		return PdfFont.createFont(this, size);
	}

	/** The BaseFont without a subset prefix ("ABCDEF+"). */
	public String getName() throws PDFException {
		PdfObject base = dictionary.get("BaseFont");
		String name = base == null ? "" : base.asString();
		// The prefix is six capitals and '+', with at least one character after. "ABCDEF+Arial"
		// gives "Arial"; "ABCDEF+" and "abcdef+Arial" stay as they are.
		return name.length() > 7 && name.charAt(6) == '+' && name.substring(0, 6).matches("[A-Z]{6}") ? name.substring(7) : name;
	}

	/**
	 * Font.BOLD and/or Font.ITALIC, from the descriptor's weight, flags (ForceBold, Italic) and
	 * italic angle, or else from the name.
	 */
	public int getStyle() throws PDFException {
		// A style set by setStyle overrides everything read from the font.
		if (style != null) {
			return style;
		}
		String name = getName().toLowerCase();
		// Hints from the name and from the descriptor are OR'd, so either one is enough to make
		// the font bold or italic.
		boolean bold = name.contains("bold") || name.contains("black") || name.contains("heavy");
		boolean italic = name.contains("italic") || name.contains("oblique");
		PdfObject d = dictionary.get("FontDescriptor");
		if (d instanceof PdfDictionary) {
			PdfDictionary fd = (PdfDictionary) d;
			int flags = fd.get("Flags") instanceof PdfNumber ? fd.get("Flags").intValue() : 0;
			// 1 << 18 is ForceBold, flag bit 19 in the PDF numbering from 1. A weight of 600 or
			// more also counts as bold.
			bold |= (flags & (1 << 18)) != 0 || (fd.get("FontWeight") instanceof PdfNumber && fd.get("FontWeight").intValue() >= 600);
			// 1 << 6 is the Italic flag, bit 7. Any non-zero italic angle also counts as italic.
			italic |= (flags & (1 << 6)) != 0 || (fd.get("ItalicAngle") instanceof PdfNumber && fd.get("ItalicAngle").doubleValue() != 0);
		}
		return (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
	}

	/** The font's identity: its reference, or for a direct dictionary its name, type and encoding. */
	public String getFontKey() throws PDFException {
		if (reference != null) {
			return reference.toString();
		}
		PdfObject type = dictionary.get("Subtype"), encoding = dictionary.get("Encoding");
		// An example: "Arial:TrueType:WinAnsiEncoding". Any dictionary encoding is written as
		// "custom".
		return getName() + ":" + (type == null ? "" : type.asString()) + ":" + (encoding instanceof PdfDictionary ? "custom" : encoding == null ? "" : encoding.asString());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DocFontResource)) {
			return false;
		}
		DocFontResource other = (DocFontResource) o;
		// Indirect fonts are equal when their references are equal. Direct ones are equal only
		// when they are the same dictionary object, which matches hashCode.
		return reference != null ? reference.equals(other.reference) : other.reference == null && dictionary == other.dictionary;
	}

	@Override
	public int hashCode() {
		return reference != null ? reference.hashCode() : System.identityHashCode(dictionary);
	}
}
