/*
 * Manages a document's fonts: it lists those used by page resources and writes new font programs
 * into the document or another object store. Embedding reads a TrueType or Type 1 program, subsets
 * TrueType glyphs if asked, rebuilds the sfnt file, and builds a simple-font dictionary with
 * WinAnsi widths, a descriptor and the program stream. The font list is built lazily and cached;
 * it is discarded on reset or whenever a new font is embedded. tryEmbed and EmbedResult find an
 * installed program for a non-embedded font and copy an embedded dictionary's entries into it.
 * Static helpers build ToUnicode CMaps and subset tags.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.fonts.sources.ResourceFont;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.DebugUtil;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fonts of a document: those its page, form and widget resources use, and those embedded
 * into it (a font program with its FontDescriptor and WinAnsi widths).
 */
public class FontEmbedder {
	/**
	 * Identity transform and fractional metrics, so advances at size 1000 come out in glyph-space
	 * units without rounding to pixels.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(new AffineTransform(), false, true);
	private final DocumentResourceManager manager;
	/** Where embedded fonts are written: the document's objects, or another store. */
	private final ObjectStore store;
	/**
	 * Null until getFonts builds it; reset and new embeds set it back to null.
	 */
	private List<DocFontResource> fonts;
	/**
	 * Keeps embed order, and getFonts appends these after the resource fonts.
	 */
	private final Set<DocFontResource> embedded = new LinkedHashSet<DocFontResource>();
	private FontResolver fontRunList;

	public FontEmbedder(DocumentResourceManager manager) {
		this(manager, null);
	}

	/**
	 * Only createEmbedder passes a store; the public constructor writes into the document.
	 */
	private FontEmbedder(DocumentResourceManager manager, ObjectStore store) {
		this.manager = manager;
		this.store = store;
	}

	/** Whether a font that is not embedded can be: a program file is found for it, or why not. */
	public enum EmbedStatus {
		CanEmbed, NoFontFile, NotSimpleFont, OwnEncoding
	}

	/** A substitute family for a font (from a conversion's substitute-font settings). */
	public interface SubstituteInfo {
		boolean isPreferred();

		String getFamily();
	}

	/** The outcome of looking for a program for a font: its status, why, and the file found. */
	public static class EmbedAttempt {
		public final EmbedStatus status;
		private final String message;
		private final EmbedResult result;

		EmbedAttempt(EmbedStatus status, String message, EmbedResult result) {
			this.status = status;
			this.message = message;
			this.result = result;
		}

		public String getMessage() {
			return message;
		}

		/** The program file found, or null where the font cannot be embedded. */
		public EmbedResult getResult() {
			return result;
		}
	}

	/**
	 * A program file to embed into a font of this embedder's document, with the characters the
	 * text shows in the font (the subset written).
	 */
	public class EmbedResult {
		/**
		 * Path of the installed program file found by tryEmbed.
		 */
		private final String path;
		/**
		 * Sorted and without duplicates, so the subset tag from it is the same whatever order the
		 * text added the characters in.
		 */
		private final Set<Character> chars = new java.util.TreeSet<Character>();
		private boolean wholeProgram;

		EmbedResult(String path) {
			this.path = path;
		}

		/** Embeds the whole program, whatever embedInto is asked. */
		public void setWholeProgram() {
			wholeProgram = true;
		}

		public String getPath() {
			return path;
		}

		/**
		 * Code 0 is skipped and never reaches the subset.
		 */
		public void addCharacters(char[] text) {
			for (char c : text) {
				if (c != 0) {
					chars.add(c);
				}
			}
		}

		/**
		 * Embeds the program into a simple font's dictionary, which then holds the program's
		 * descriptor, widths and WinAnsiEncoding in place of its own; whole embeds the whole
		 * program, else (a TrueType program) the glyphs of the characters only.
		 */
		public void embedInto(PdfDictionary target, TextStyle style, boolean whole) throws PDFException {
			// setWholeProgram overrides a subset request.
			whole |= wholeProgram;
			if (!whole) {
				// The tag goes into the style before embedding, because embedProgram reads it from
				// the style as the name prefix.
				style.setName(subsetName(chars));
			}
			DocFontResource font;
			try {
				// Index −1 takes the file's first face; for a Type 1 file the character set is
				// ignored and the whole program is written.
				font = embedFileFont(path, -1, style, whole ? null : chars);
			} catch (IOException | FontFormatException e) {
				throw new PDFException("Font file " + path + " can not be embedded: " + e.getMessage(), e);
			}
			PdfDictionary src = font.getDictionary();
			// Only these entries are replaced; anything else in target, such as ToUnicode, is
			// kept.
			for (String key : new String[] { "Subtype", "BaseFont", "FirstChar", "LastChar", "Widths", "Encoding", "FontDescriptor" }) {
				target.put(key, src.get(key));
			}
		}
	}

	/** A character code as string bytes, usable as a map key. */
	public static class CharCodeKey implements Comparable<CharCodeKey> {
		private final byte[] code;

		public CharCodeKey(byte[] code) {
			// The array is cloned, so a caller reusing its buffer cannot change a key already in a
			// map.
			this.code = code.clone();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof CharCodeKey && java.util.Arrays.equals(code, ((CharCodeKey) o).code);
		}

		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(code);
		}

		@Override
		public int compareTo(CharCodeKey o) {
			// Shorter codes sort first, then by unsigned byte value: <41> comes before <C0>, and
			// both come before <0041>.
			return code.length != o.code.length ? code.length - o.code.length : java.util.Arrays.compareUnsigned(code, o.code);
		}
	}

	/**
	 * A ToUnicode CMap stream mapping each code to its text (UTF-16BE), with a codespace range
	 * for each code length used.
	 */
	public static PdfStream buildToUnicodeStream(Map<CharCodeKey, String> map) throws IOException {
		// The header declares an Identity-UCS CMap, as a ToUnicode stream uses.
		StringBuilder sb = new StringBuilder("/CIDInit /ProcSet findresource begin\n12 dict begin\nbegincmap\n"
				+ "/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def\n/CMapName /Adobe-Identity-UCS def\n/CMapType 2 def\n");
		// Sorting by CharCodeKey gives the entries in code order, with codes grouped by length.
		java.util.TreeMap<CharCodeKey, String> sorted = new java.util.TreeMap<CharCodeKey, String>(map);
		java.util.TreeSet<Integer> lengths = new java.util.TreeSet<Integer>();
		for (CharCodeKey k : sorted.keySet()) {
			lengths.add(k.code.length);
		}
		// One full range per code length; codes of lengths 1 and 2 give <00> <FF> and <0000>
		// <FFFF>.
		sb.append(lengths.size()).append(" begincodespacerange\n");
		for (int len : lengths) {
			sb.append('<').append("00".repeat(len)).append("> <").append("FF".repeat(len)).append(">\n");
		}
		sb.append("endcodespacerange\n");
		List<Map.Entry<CharCodeKey, String>> entries = new ArrayList<Map.Entry<CharCodeKey, String>>(sorted.entrySet());
		// The entries are written in blocks of at most 100; 250 entries give blocks of 100, 100
		// and 50.
		for (int i = 0; i < entries.size(); i += 100) {
			List<Map.Entry<CharCodeKey, String>> block = entries.subList(i, Math.min(entries.size(), i + 100));
			sb.append(block.size()).append(" beginbfchar\n");
			for (Map.Entry<CharCodeKey, String> e : block) {
				sb.append('<');
				for (byte b : e.getKey().code) {
					sb.append(String.format("%02X", b & 0xFF));
				}
				sb.append("> <");
				// The text is written as UTF-16BE hex, so "A" becomes <0041> and a character
				// outside the BMP becomes four bytes.
				for (byte b : e.getValue().getBytes(java.nio.charset.StandardCharsets.UTF_16BE)) {
					sb.append(String.format("%02X", b & 0xFF));
				}
				sb.append(">\n");
			}
			sb.append("endbfchar\n");
		}
		sb.append("endcmap\nCMapName currentdict /CMap defineresource pop\nend\nend\n");
		PdfStream stream = new PdfStream();
		// All the text is ASCII, so ISO-8859-1 maps it one byte per character.
		stream.setData(sb.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		return stream;
	}

	/**
	 * Embeds the predefined CMap a Type 0 font names as its Encoding: the CMap read from
	 * /cmaps/name on the classpath becomes the font's Encoding stream.
	 */
	public void embedCMap(PdfDictionary font, String name) throws IOException {
		// Looked up under /cmaps on the classpath; a missing name throws IOException and leaves
		// the font unchanged.
		InputStream in = FontEmbedder.class.getResourceAsStream("/cmaps/" + name);
		if (in == null) {
			throw new IOException("No predefined CMap " + name);
		}
		PdfStream stream = new PdfStream();
		try {
			stream.setData(in.readAllBytes());
		} finally {
			in.close();
		}
		stream.put("Type", new PdfName("CMap"));
		stream.put("CMapName", new PdfName(name));
		// The stream is stored directly in the font dictionary, replacing any earlier Encoding.
		font.put("Encoding", stream);
	}

	/**
	 * Rewrites a TrueType font's embedded program so that its cmap table holds only the subtable
	 * of the given platform and encoding.
	 */
	public void fixCmapTables(DocFontResource font, int platformId, int encodingId) throws PDFException, IOException {
		PdfStream program = font.getProgram();
		if (program == null) {
			throw new IOException("The font has no embedded program");
		}
		// Works on the decoded bytes; setData then stores the new program in place of the old one.
		byte[] data = com.solvalio.pdfViewer.fonts.program.TrueTypeProgram.keepCMapSubtable(program.getDecodedData(), platformId, encodingId);
		program.setData(data);
		// Length1 must be the length of the new program.
		program.put("Length1", new PdfInteger(data.length));
	}

	/**
	 * Filled once per JVM by fontFiles() and then never refreshed.
	 */
	private static Map<String, String> fontFiles;

	/**
	 * The installed Type 1 and TrueType program files by PostScript name (lower case), from the
	 * usual font folders.
	 */
	private static synchronized Map<String, String> fontFiles() {
		// Synchronized with the null check so that only one thread scans the folders.
		if (fontFiles == null) {
			fontFiles = new java.util.HashMap<String, String>();
			String home = System.getProperty("user.home");
			for (String dir : new String[] { "/usr/share/fonts", "/usr/local/share/fonts", home + "/.fonts", home + "/.local/share/fonts",
					"/Library/Fonts", "/System/Library/Fonts", System.getenv("WINDIR") + "\\Fonts" }) {
				// Folders that are missing or cannot be read throw and are skipped; Files.walk
				// also covers subfolders.
				try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get(dir))) {
					// Only .ttf, .t1, .pfb and .pfa files are scanned, and each is parsed with
					// Java2D to get its PostScript name.
					files.filter(f -> f.toString().toLowerCase().matches(".*\\.(ttf|t1|pfb|pfa)")).forEach(f -> {
						String lower = f.toString().toLowerCase();
						int type = lower.endsWith(".ttf") ? Font.TRUETYPE_FONT : Font.TYPE1_FONT;
						try {
							// putIfAbsent keeps the first file found for a name, so an earlier
							// folder in the list wins.
							fontFiles.putIfAbsent(Font.createFont(type, f.toFile()).getPSName().toLowerCase(), f.toString());
						} catch (IOException | FontFormatException | RuntimeException e) {
							// not a font Java2D reads
						}
					});
				} catch (IOException | RuntimeException e) {
					// no such folder
				}
			}
		}
		return fontFiles;
	}

	/**
	 * Looks for a program for a simple font (Type 1 or TrueType) that is not embedded: the
	 * installed face of its family (see {@link DocFontResource#getFamily}) and style. The program
	 * is embedded with WinAnsiEncoding, so only a font in that encoding (or in its standard
	 * one) keeps its glyphs.
	 */
	public EmbedAttempt tryEmbed(DocFontResource font) throws PDFException {
		PdfObject subtype = font.getDictionary().get("Subtype");
		String type = subtype == null ? "" : subtype.asString();
		// Only simple fonts qualify; composite and Type3 fonts are rejected with their subtype in
		// the message.
		if (!type.equals("Type1") && !type.equals("TrueType") && !type.equals("MMType1")) {
			return new EmbedAttempt(EmbedStatus.NotSimpleFont, "Only a simple Type 1 or TrueType font gets a program embedded, not a " + type + " font.", null);
		}
		PdfObject encoding = font.getDictionary().get("Encoding");
		// Any Encoding other than those two names counts as an encoding of its own; no Encoding
		// entry passes.
		if (encoding != null && !encoding.nameEquals("WinAnsiEncoding") && !encoding.nameEquals("StandardEncoding")) {
			return new EmbedAttempt(EmbedStatus.OwnEncoding, "A font with an encoding of its own would show other glyphs once embedded in WinAnsiEncoding.", null);
		}
		int style = font.getStyle();
		// The face name is family plus style: BOLD|ITALIC gives "Family-BoldItalic", ITALIC alone
		// "Family-Italic", BOLD alone "Family-Bold".
		String name = font.getFamily() + ((style & Font.BOLD) != 0 ? "-Bold" : "") + ((style & Font.ITALIC) != 0 ? ((style & Font.BOLD) != 0 ? "Italic" : "-Italic") : "");
		// The installed face chosen by FontLookup is matched by lower-case PostScript name against
		// the scanned files.
		String path = fontFiles().get(FontLookup.findSystemFont(name, null, 1).getPSName().toLowerCase());
		if (path == null) {
			return new EmbedAttempt(EmbedStatus.NoFontFile, "No program file of " + name + " is installed.", null);
		}
		// CanEmbed carries an empty message and an EmbedResult on which the caller adds characters
		// and then calls embedInto.
		return new EmbedAttempt(EmbedStatus.CanEmbed, "", new EmbedResult(path));
	}

	/** The fonts that edited text is set in: the shared ones, then the document's and the system's. */
	public synchronized FontResolver getFontRunList() {
		// Made on first use and shared by all later callers of this embedder.
		if (fontRunList == null) {
			fontRunList = new FontResolver(manager.getViewer());
		}
		return fontRunList;
	}

	/** An embedder of this document's fonts that writes the fonts it embeds into another object store. */
	public FontEmbedder createEmbedder(ObjectStore target) {
		// The new embedder shares the manager but has its own store and its own font and embedded
		// lists.
		return new FontEmbedder(manager, target);
	}

	/**
	 * The subset tag of a set of characters (PDF 32000-1, 9.6.4): six capital letters, taken from
	 * a hash of the characters so that one set always has the same tag, followed by '+'.
	 */
	public static String subsetName(Set<Character> chars) {
		// The characters are hashed in sorted order, so one set always gives one tag.
		long h = 1125899906842597L;
		for (char c : new java.util.TreeSet<Character>(chars)) {
			h = 31 * h + c;
		}
		// Clearing the sign bit keeps every h % 26 in the range 0 to 25.
		h &= Long.MAX_VALUE;
		StringBuilder tag = new StringBuilder(7);
		// Six base-26 digits, least significant first, each as a capital letter.
		for (int i = 0; i < 6; i++, h /= 26) {
			tag.append((char) ('A' + h % 26));
		}
		return tag.append('+').toString();
	}

	/** The characters of a subset, in code order, that a subset tag ({@link #subsetName}) is made from. */
	public static Set<Character> createSubset(Set<Character> chars) {
		// Sorted and read-only, so a subset cannot change after its tag is made.
		return java.util.Collections.unmodifiableSet(new java.util.TreeSet<Character>(chars));
	}

	/** The index of a standard font (Times-Roman 0 ... ZapfDingbats 13) by its name or an alias; -1 for another font. */
	public static int getStandardFontCode(String baseFontName) {
		com.solvalio.pdfViewer.fonts.StandardFont font = FontLookup.findStandardFont(baseFontName);
		// −1 when FontLookup knows no such font; otherwise the position of its canonical name in
		// the standard list.
		return font == null ? -1 : FontLookup.getStandardNames().indexOf(font.getFontName());
	}

	/** The fonts of the document's resources (each once), then the fonts embedded here. */
	public synchronized List<DocFontResource> getFonts() {
		if (fonts == null) {
			Set<DocFontResource> found = new LinkedHashSet<DocFontResource>();
			// Identity keys skip a Font dictionary shared by several resources, so its fonts are
			// listed once.
			Map<PdfDictionary, Boolean> seen = new IdentityHashMap<PdfDictionary, Boolean>();
			for (PdfResources resources : manager.getPageResources()) {
				try {
					PdfObject category = resources.get("Font");
					// A resource without a Font dictionary, or with one already seen, is skipped.
					if (!(category instanceof PdfDictionary) || seen.put((PdfDictionary) category, Boolean.TRUE) != null) {
						continue;
					}
					PdfDictionary dict = (PdfDictionary) category;
					for (Enumeration<String> e = dict.keys(); e.hasMoreElements();) {
						PdfObject font = dict.get(e.nextElement());
						if (font instanceof PdfDictionary) {
							found.add(new DocFontResource(manager, (PdfDictionary) font));
						}
					}
				} catch (PDFException e) {
					// A broken Font resource is left out; the other fonts are still listed
				}
			}
			// Embedded fonts follow the resource fonts, and the set drops duplicates.
			found.addAll(embedded);
			fonts = new ArrayList<DocFontResource>(found);
		}
		return fonts;
	}

	public List<DocFontResource> all() {
		return getFonts();
	}

	/** The first font of the document with a name (without subset prefix) and encoding name, or null. */
	public DocFontResource find(String name, String encoding) {
		for (DocFontResource font : getFonts()) {
			try {
				// A font matches on name and on DebugUtil.getKey equal to encoding; the first
				// match in list order is returned.
				if (font.getName().equals(name) && DebugUtil.getKey(font).equals(encoding)) {
					return font;
				}
			} catch (PDFException e) {
				// A font whose name cannot be read matches no name
			}
		}
		return null;
	}

	/** Lists the fonts again the next time they are asked for (the resources changed). */
	public synchronized void reset() {
		// Fonts are only re-listed when getFonts is called next.
		fonts = null;
	}

	public void clearCache() {
		reset();
	}

	/**
	 * Embeds a TrueType (Font.TRUETYPE_FONT) or Type 1 (Font.TYPE1_FONT, PFB or PFA) font
	 * program as a simple font with WinAnsiEncoding; a font of the same name embedded before (in
	 * fontCache) is used again.
	 *
	 * @return the font at size 1, with the embedded font resource as its descriptor
	 */
	public Font embedFont(InputStream is, int type, Hashtable<String, PdfReference> fontCache) throws IOException, FontFormatException, PDFException {
		// The whole stream is read into memory, because the program is parsed and also stored.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = is.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		byte[] program = buf.toByteArray();
		Font font = Font.createFont(type, new ByteArrayInputStream(program));
		// Everything outside printable ASCII and the PDF delimiters is removed, so "My Font(1)"
		// becomes "MyFont1".
		String name = font.getPSName().replaceAll("[^!-~]|[()<>\\[\\]{}/%#]", "");
		// The sanitized name is the cache key, so a second embed of the same font reuses its
		// reference and writes nothing.
		PdfReference ref = fontCache.get(name);
		if (ref == null) {
			ObjectStore target = store != null ? store : manager.getDocument();
			ref = target.addObject(createFontDictionary(target, font, name, program, type));
			fontCache.put(name, ref);
		}
		DocFontResource resource = new DocFontResource(manager, ref);
		// A font not in the list before clears the cached list so that getFonts picks it up.
		synchronized (this) {
			if (embedded.add(resource)) {
				fonts = null;
			}
		}
		return PdfFont.fromFont(resource, font);
	}

	/**
	 * Embeds a font file: a Type 1 program (PFB, PFA) whole; a TrueType program (or a face of a
	 * collection) with only the glyphs of the characters where chars are given, named with the
	 * style's name (a subset tag, see {@link #subsetName}) before its PostScript name.
	 */
	public DocFontResource embedFileFont(String path, int index, TextStyle style, Set<Character> chars) throws IOException, FontFormatException, PDFException {
		// The file is read whole; type and subsetting are decided from the path in embedProgram.
		return embedProgram(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), path, index, style, chars);
	}

	/** Embeds a font bundled on the classpath, as {@link #embedFileFont} a file. */
	public DocFontResource embedResourceFont(String path, int index, TextStyle style, Set<Character> chars) throws IOException, FontFormatException, PDFException {
		try (InputStream in = FontEmbedder.class.getResourceAsStream(path)) {
			if (in == null) {
				throw new IOException("No bundled font " + path);
			}
			DocFontResource res = embedProgram(in.readAllBytes(), path, index, style, chars);
			// Records the bundled path and index on the resource.
			res.resourceFont = new ResourceFont(path, index);
			return res;
		}
	}

	/**
	 * The standard font of an index (see {@link #getStandardFontCode}) in WinAnsiEncoding (the
	 * symbolic ones in their own). The project has no standard font programs to embed, so the
	 * font is referenced by its standard name and the subset name is not used.
	 */
	public DocFontResource embedStandardFont(int code, String name) throws PDFException {
		// Symbol (12) and ZapfDingbats (13) keep their own encodings
		boolean symbolic = code == 12 || code == 13;
		// name is not used; codes 12 and 13 get a null encoding and so keep their built-in ones.
		return manager.getFontCache().getStandardFont(code, symbolic ? null : "WinAnsiEncoding");
	}

	private DocFontResource embedProgram(byte[] file, String path, int index, TextStyle style, Set<Character> chars) throws IOException, FontFormatException, PDFException {
		String lower = path.toLowerCase();
		boolean type1 = lower.endsWith(".pfb") || lower.endsWith(".pfa") || lower.endsWith(".t1");
		int type = type1 ? Font.TYPE1_FONT : Font.TRUETYPE_FONT;
		byte[] program = file;
		boolean subset = false;
		// The TrueType face is picked with index clamped to 0, so −1 means the first face. An
		// index past the collection's faces throws.
		if (!type1) {
			// The face alone (out of a collection), with the glyphs of the characters only
			Font face = Font.createFonts(new ByteArrayInputStream(file))[Math.max(index, 0)];
			// The program is always rebuilt as a single-face sfnt, and glyphs are removed only
			// when chars are given.
			program = trueTypeSubset(file, index, chars == null ? null : glyphIds(face, chars));
			subset = chars != null;
		}
		Font font = Font.createFont(type, new ByteArrayInputStream(program));
		// The style name is used as a prefix only for a subset; a whole program is named just by
		// its PostScript name.
		String tag = subset && style != null && style.getName() != null ? style.getName() : "";
		String name = tag + font.getPSName().replaceAll("[^!-~]|[()<>\\[\\]{}/%#]", "");
		ObjectStore target = store != null ? store : manager.getDocument();
		// Unlike embedFont, nothing is cached here, and every call writes a new font object.
		PdfReference ref = target.addObject(createFontDictionary(target, font, name, program, type));
		DocFontResource resource = new DocFontResource(manager, ref);
		synchronized (this) {
			if (embedded.add(resource)) {
				fonts = null;
			}
		}
		return resource;
	}

	/** The glyph ids of the characters in a TrueType face (Java2D's glyph codes of a physical font). */
	private static Set<Integer> glyphIds(Font face, Set<Character> chars) {
		Set<Integer> gids = new java.util.TreeSet<Integer>();
		// Glyph 0 is always kept, as the glyph shown for missing characters.
		gids.add(0);
		for (char c : chars) {
			// A character the face has no glyph for maps to glyph 0.
			gids.add(face.createGlyphVector(FRC, new char[] { c }).getGlyphCode(0));
		}
		return gids;
	}

	/**
	 * A TrueType program of one face of a file (index: the face of a collection, -1 for a single
	 * font). Where glyph ids are given, every other glyph is emptied (its id and metrics stay, so
	 * the cmap and hmtx tables keep their meaning); the glyphs composite ones are made of stay too.
	 */
	private static byte[] trueTypeSubset(byte[] b, int index, Set<Integer> keep) throws IOException {
		ByteBuffer in = ByteBuffer.wrap(b);
		// A collection file starts with a header whose face offsets begin at byte 12; base is the
		// offset of the chosen face's table directory, or 0 for a single font.
		int base = b.length >= 4 && in.getInt(0) == 0x74746366 ? in.getInt(12 + 4 * Math.max(index, 0)) : 0;
		// The directory gives the table count at base + 4, then 16-byte records from base + 12:
		// tag, checksum, offset, length.
		int count = in.getShort(base + 4) & 0xFFFF;
		Map<String, byte[]> tables = new java.util.TreeMap<String, byte[]>();
		for (int i = 0; i < count; i++) {
			// The tables are copied out by tag; the TreeMap keeps them sorted for the directory
			// writeSfnt builds.
			int rec = base + 12 + 16 * i;
			String tag = new String(b, rec, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
			int off = in.getInt(rec + 8), len = in.getInt(rec + 12);
			tables.put(tag, java.util.Arrays.copyOfRange(b, off, off + len));
		}
		byte[] glyf = tables.get("glyf"), loca = tables.get("loca"), head = tables.get("head"), maxp = tables.get("maxp");
		if (keep != null && glyf != null && loca != null && head != null && maxp != null) {
			// numGlyphs is at byte 4 of maxp; indexToLocFormat is at byte 50 of head.
			int glyphs = ByteBuffer.wrap(maxp).getShort(4) & 0xFFFF;
			boolean longLoca = ByteBuffer.wrap(head).getShort(50) != 0;
			ByteBuffer l = ByteBuffer.wrap(loca);
			int[] offsets = new int[glyphs + 1];
			for (int g = 0; g <= glyphs; g++) {
				// Short loca entries store offset / 2, so they are doubled.
				offsets[g] = longLoca ? l.getInt(4 * g) : (l.getShort(2 * g) & 0xFFFF) * 2;
			}
			// Components of kept composite glyphs are kept as well
			java.util.Deque<Integer> todo = new java.util.ArrayDeque<Integer>(keep);
			// The worklist holds the requested glyphs and pushes the components of each composite
			// it reaches.
			Set<Integer> kept = new java.util.HashSet<Integer>();
			ByteBuffer gb = ByteBuffer.wrap(glyf);
			while (!todo.isEmpty()) {
				int g = todo.pop();
				// Out-of-range ids, glyphs already seen, empty glyphs and simple glyphs
				// (numberOfContours ≥ 0) are not expanded. Every in-range id is still added to
				// kept.
				if (g >= glyphs || !kept.add(g) || offsets[g + 1] <= offsets[g] || gb.getShort(offsets[g]) >= 0) {
					continue;
				}
				// Components start after the 10-byte glyph header; flag 0x20 means more components
				// follow.
				for (int p = offsets[g] + 10, flags = 0x20; (flags & 0x20) != 0;) {
					flags = gb.getShort(p) & 0xFFFF;
					todo.push(gb.getShort(p + 2) & 0xFFFF);
					// Each component has flags and a glyph index (4 bytes), arguments of 4 bytes
					// (flag 1) or 2, and a transform of 2 (flag 8), 4 (0x40) or 8 (0x80) bytes.
					// Flags 0x21 with no scale step 8 bytes.
					p += 4 + ((flags & 1) != 0 ? 4 : 2) + ((flags & 8) != 0 ? 2 : (flags & 0x40) != 0 ? 4 : (flags & 0x80) != 0 ? 8 : 0);
				}
			}
			ByteArrayOutputStream newGlyf = new ByteArrayOutputStream();
			// The new loca always uses 4-byte offsets, with one entry per glyph plus the end.
			ByteBuffer newLoca = ByteBuffer.allocate(4 * (glyphs + 1));
			for (int g = 0; g < glyphs; g++) {
				// Each glyph's entry is its start offset; dropped glyphs get zero length. With
				// sizes 10 and 20 kept for glyphs 0 and 2 of 3, loca is 0, 12, 12, 32.
				newLoca.putInt(newGlyf.size());
				if (kept.contains(g) && offsets[g + 1] > offsets[g]) {
					newGlyf.write(glyf, offsets[g], offsets[g + 1] - offsets[g]);
					// Each kept glyph is padded to a 4-byte boundary.
					while (newGlyf.size() % 4 != 0) {
						newGlyf.write(0);
					}
				}
			}
			newLoca.putInt(newGlyf.size());
			// head is cloned so the source bytes stay unchanged.
			head = head.clone();
			// Long offsets in loca
			head[50] = 0;
			// Bytes 50–51 set indexToLocFormat to 1, matching the long loca above.
			head[51] = 1;
			tables.put("head", head);
			tables.put("glyf", newGlyf.toByteArray());
			tables.put("loca", newLoca.array());
		}
		// The face's own sfnt version is written back as the new file's version.
		return writeSfnt(in.getInt(base), tables);
	}

	/** A TrueType file of tables: directory with checksums, tables on 4-byte bounds, head's checkSumAdjustment. */
	private static byte[] writeSfnt(int version, Map<String, byte[]> tables) {
		int n = tables.size();
		// The search fields come from the largest power of two ≤ n. For 10 tables: searchRange
		// 128, entrySelector 3, rangeShift 32.
		int pow = Integer.highestOneBit(n);
		int size = 12 + 16 * n;
		for (byte[] t : tables.values()) {
			size += (t.length + 3) & ~3;
		}
		ByteBuffer out = ByteBuffer.allocate(size);
		out.putInt(version).putShort((short) n).putShort((short) (pow * 16)).putShort((short) Integer.numberOfTrailingZeros(pow))
				.putShort((short) (n * 16 - pow * 16));
		// Table data starts right after the 12-byte header and the 16-byte records.
		int offset = 12 + 16 * n, headOffset = -1;
		for (Map.Entry<String, byte[]> e : tables.entrySet()) {
			byte[] t = e.getValue();
			if (e.getKey().equals("head")) {
				t = t.clone();
				// checkSumAdjustment (head bytes 8–11) must be zero while the checksums are
				// computed.
				java.util.Arrays.fill(t, 8, 12, (byte) 0);
				headOffset = offset;
			}
			// The directory stores the unpadded length; the data goes in at its offset, and then
			// the position goes back to the next record.
			out.put(e.getKey().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)).putInt(checksum(t, 0, t.length)).putInt(offset).putInt(t.length);
			int rec = out.position();
			out.position(offset);
			out.put(t);
			// Offsets advance by the length rounded up to 4; the buffer starts zeroed, so the
			// padding is zero bytes.
			offset += (t.length + 3) & ~3;
			out.position(rec);
		}
		byte[] file = out.array();
		if (headOffset >= 0) {
			// The file total is computed after every table is placed; head's adjustment is the
			// standard constant minus that total.
			ByteBuffer.wrap(file).putInt(headOffset + 8, (int) (0xB1B0AFBAL - checksum(file, 0, file.length)));
		}
		return file;
	}

	private static int checksum(byte[] b, int off, int len) {
		long sum = 0;
		// The sum is over big-endian 32-bit words, with a short last word padded with zeros.
		for (int i = off; i < off + len; i += 4) {
			long v = 0;
			for (int k = 0; k < 4; k++) {
				v = v << 8 | (i + k < off + len ? b[i + k] & 0xFF : 0);
			}
			sum += v;
		}
		// The cast keeps the low 32 bits, which is the sum mod 2^32.
		return (int) sum;
	}

	/**
	 * The font dictionary: widths of the WinAnsi codes 32-255 and a descriptor with the metrics
	 * of the program, whose stream is FontFile2 (TrueType) or FontFile (Type 1).
	 */
	private static PdfDictionary createFontDictionary(ObjectStore store, Font font, String name, byte[] program, int type) {
		// At size 1000, Java2D advances and bounds are in glyph-space units.
		Font em = font.deriveFont(1000f);
		FontEncoding winAnsi = FontEncoding.forName("WinAnsiEncoding");
		PdfArray widths = new PdfArray();
		// The bounding box of the glyphs the widths are given for
		Rectangle2D box = null;
		// There are 224 widths for codes 32–255. A code with no WinAnsi character, or one the font
		// cannot show, gets width 0.
		for (int code = 32; code <= 255; code++) {
			char c = winAnsi.getUnicode(code);
			int w = 0;
			if (c != 0 && em.canDisplay(c)) {
				GlyphVector glyph = em.createGlyphVector(FRC, new char[] { c });
				w = Math.round(glyph.getGlyphMetrics(0).getAdvanceX());
				Rectangle2D bounds = glyph.getVisualBounds();
				if (!bounds.isEmpty()) {
					box = box == null ? bounds : box.createUnion(bounds);
				}
			}
			widths.add(new PdfInteger(w));
		}
		// When no glyph had visible bounds, the font's max char bounds give the box.
		if (box == null) {
			box = em.getMaxCharBounds(FRC);
		}
		// Ascent and descent come from line metrics, and cap height from the top of "H".
		LineMetrics lm = em.getLineMetrics("Hx", FRC);
		Rectangle2D cap = em.createGlyphVector(FRC, "H").getVisualBounds();
		// A face counts as italic if Java2D says so or if its PostScript name contains italic or
		// oblique.
		boolean italic = font.isItalic() || font.getPSName().toLowerCase().matches(".*(italic|oblique).*");
		PdfArray bbox = new PdfArray();
		// Java2D's y axis points down; glyph space's up
		bbox.add(new PdfInteger((int) Math.floor(box.getMinX())));
		// The y values are negated and swapped: Java2D bounds from y −700 to 200 give a bbox from
		// −200 to 700.
		bbox.add(new PdfInteger((int) Math.floor(-box.getMaxY())));
		bbox.add(new PdfInteger((int) Math.ceil(box.getMaxX())));
		bbox.add(new PdfInteger((int) Math.ceil(-box.getMinY())));

		PdfStream file = new PdfStream();
		PdfDictionary descriptor = new PdfDictionary();
		descriptor.put("Type", new PdfName("FontDescriptor"));
		descriptor.put("FontName", new PdfName(name));
		// Nonsymbolic, and Italic where the face is
		descriptor.put("Flags", new PdfInteger(32 | (italic ? 64 : 0)));
		// Flags is 32 (nonsymbolic), plus 64 for an italic face.
		descriptor.put("FontBBox", bbox);
		// The italic angle is −12 for italic faces and 0 otherwise.
		descriptor.put("ItalicAngle", new PdfInteger(italic ? -12 : 0));
		descriptor.put("Ascent", new PdfInteger(Math.round(lm.getAscent())));
		descriptor.put("Descent", new PdfInteger(-Math.round(lm.getDescent())));
		// The top of "H" has negative y in Java2D, so it is negated to give a positive cap height.
		descriptor.put("CapHeight", new PdfInteger((int) Math.round(-cap.getMinY())));
		// The vertical stem width is not in the program's Java2D view; 80 is the usual estimate
		descriptor.put("StemV", new PdfInteger(font.isBold() ? 140 : 80));
		// TrueType goes into FontFile2 with Length1 equal to the program size; Type 1 goes into
		// FontFile with its three part lengths.
		if (type == Font.TRUETYPE_FONT) {
			file.setData(program);
			file.put("Length1", new PdfInteger(program.length));
			descriptor.put("FontFile2", store.addObject(file));
		} else {
			// type1Program fills these as clear-text, encrypted and trailer lengths.
			int[] lengths = new int[3];
			file.setData(type1Program(program, lengths));
			file.put("Length1", new PdfInteger(lengths[0]));
			file.put("Length2", new PdfInteger(lengths[1]));
			file.put("Length3", new PdfInteger(lengths[2]));
			descriptor.put("FontFile", store.addObject(file));
		}

		PdfDictionary dict = new PdfDictionary();
		dict.put("Type", new PdfName("Font"));
		// Encoding and widths are fixed at WinAnsi, whatever encodings the program itself has.
		dict.put("Subtype", new PdfName(type == Font.TRUETYPE_FONT ? "TrueType" : "Type1"));
		dict.put("BaseFont", new PdfName(name));
		dict.put("FirstChar", new PdfInteger(32));
		dict.put("LastChar", new PdfInteger(255));
		dict.put("Widths", widths);
		dict.put("Encoding", new PdfName("WinAnsiEncoding"));
		dict.put("FontDescriptor", descriptor);
		return dict;
	}

	/**
	 * A Type 1 program as FontFile holds it: the clear-text part, the encrypted part and the
	 * trailer, with their lengths. A PFB's segment headers are dropped; a PFA is split where
	 * "eexec" ends and where the zeros of the trailer start.
	 */
	private static byte[] type1Program(byte[] program, int[] lengths) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A PFB starts with byte 0x80, and each segment has a 6-byte header: 0x80, type, and a
		// little-endian length.
		if (program.length > 6 && (program[0] & 0xFF) == 0x80) {
			int part = 0;
			// Reading stops at the end-of-file segment (type 3), at a byte that starts no header,
			// or when fewer than 6 bytes remain.
			for (int i = 0; i + 6 <= program.length && (program[i] & 0xFF) == 0x80 && program[i + 1] != 3;) {
				int len = (program[i + 2] & 0xFF) | (program[i + 3] & 0xFF) << 8 | (program[i + 4] & 0xFF) << 16 | (program[i + 5] & 0xFF) << 24;
				// A length longer than the bytes left is cut to what remains.
				len = Math.min(len, program.length - i - 6);
				// Segments: text, binary, text
				part = program[i + 1] == 2 ? 1 : part == 0 ? 0 : 2;
				// A binary segment counts as part 1, text before it as part 0, and text after it
				// as part 2. Segments of text 100, binary 5000, text 532 give lengths 100, 5000,
				// 532.
				lengths[part] += len;
				out.write(program, i + 6, len);
				i += 6 + len;
			}
			return out.toByteArray();
		}
		// ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets.
		String text = new String(program, java.nio.charset.StandardCharsets.ISO_8859_1);
		int eexec = text.indexOf("eexec");
		int trailer = text.lastIndexOf("cleartomark");
		if (eexec < 0) {
			lengths[0] = program.length;
			return program;
		}
		// The clear-text part ends after "eexec" and the CR or LF characters that follow it.
		lengths[0] = eexec + 5;
		while (lengths[0] < program.length && (program[lengths[0]] == '\r' || program[lengths[0]] == '\n')) {
			lengths[0]++;
		}
		// The trailer starts at the run of zeros before the last "cleartomark"; the loop below
		// walks back over zeros and whitespace to the start of that run.
		int zeros = trailer < 0 ? program.length : text.lastIndexOf("0000", trailer);
		while (zeros > lengths[0] && text.charAt(zeros - 1) == '0' || zeros > lengths[0] && Character.isWhitespace(text.charAt(zeros - 1))) {
			zeros--;
		}
		// The encrypted part is what lies between; the trailer takes the rest, so the three
		// lengths add up to the program size.
		lengths[1] = Math.max(0, zeros - lengths[0]);
		lengths[2] = program.length - lengths[0] - lengths[1];
		return program;
	}
}
