/*
 * Holds the text of a form field as a Swing styled document, and splits that text into runs that
 * each name a FontReference able to draw it. Every insert, replace and remove goes through
 * ContentFilter, which calls filterInsertText to trim or reject typed text against a maximum
 * length and the field's visible box, read from a context stored as a document property.
 * getFontRuns builds the run list on first use through selectFonts2, and nothing in this class
 * clears it after an edit. getFontResource later calls embedFonts once, which reads fontRuns
 * directly, so runs must exist before the first call.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.FontSettings;
import com.solvalio.pdf.PDFException;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.fonts.local.FontFile;
import com.solvalio.pdf.fonts.sources.ResourceFont;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.FontReference;
import com.solvalio.pdf.resources.cache.FontResolver;
import com.solvalio.pdf.resources.cache.FontRunView;
import com.solvalio.pdf.resources.cache.TextStyle;
import com.solvalio.pdf.util.DebugUtil;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdfViewer.fonts.StandardFont;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Font;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.undo.UndoableEdit;

/**
 * Extends DefaultStyledDocument so that element structure, attributes and events stay standard,
 * while the edit path and font choice are handled here.
 */
public class FontRunDocument extends DefaultStyledDocument {
	/**
	 * Key used for attaching XfaContexts to documents
	 */
	private static final String XFA_CONTEXT_KEY = "XFACONTEXT"; //$NON-NLS-1$

	public static final String APBUILD_KEY = "APBUILD"; //$NON-NLS-1$
	/**
	 * Property key and values for vertical text alignment; getVerticalAlign in this class always
	 * answers the top value.
	 */
	public static final String TEXT_VALIGN_KEY = "text-valign"; //$NON-NLS-1$
	public static final String VALIGN_TOP = "top"; //$NON-NLS-1$
	public static final String VALIGN_MIDDLE = "middle"; //$NON-NLS-1$
	public static final String VALIGN_BOTTOM = "bottom"; //$NON-NLS-1$

	/**
	 * False by default, so filterInsertText returns text unchanged until setFilterEnabled(true) is
	 * called.
	 */
	private boolean filterEnabled;
	private FontResolver resources;
	/**
	 * Helper class found by reflection in loadQsfntly and shared by all instances; null until the
	 * first indexed font file is loaded.
	 */
	private static Class<?> qsfntlyClass = null;
	private static String classLock = ""; //$NON-NLS-1$
	/**
	 * Per-document caches, created on first use; only successful loads are stored, so a font that
	 * failed is tried again on the next call.
	 */
	private Map<FontFile, Font> fileFonts;
	private Map<ResourceFont, Font> resourceFonts;

	/**
	 * Null until selectFonts2 runs; afterwards an ordered list of runs that together cover the
	 * document text from offset 0.
	 */
	private List<FontRun> fontRuns = null;
	/**
	 * Static, so each missing character code is reported at most once across all documents in the
	 * process, and only while debug logging is on.
	 */
	private static Set<Integer> missingCharCodes = new HashSet<Integer>();
	/**
	 * Null until the first getFontResource call for a non-document font; after that it is never
	 * rebuilt.
	 */
	private Map<FontReference, FontUsage> fontEmbeddings = null;

	/**
	 * Installing the filter routes every AbstractDocument edit through ContentFilter.insertText
	 * and removeRange instead of the default handling.
	 */
	public FontRunDocument(FontResolver res) {
		super();
		resources = res;
		setDocumentFilter(new ContentFilter(this));
	}

	public FontResolver getResources() {
		return resources;
	}

	/**
	 * A null result from the filter means the text was rejected, so nothing is inserted.
	 */
	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		String cleaned = filterInsertText(offset, str);
		if (cleaned != null) {
			super.insertString(offset, cleaned, a);
		}
	}

	/**
	 * Returns -1 when no text-field context is attached; any value below 1 turns off the length
	 * check in filterInsertText.
	 */
	private int getMaxLength2() {
		if (getProperty(XFA_CONTEXT_KEY) instanceof TextFieldContext) {
			return ((TextFieldContext) getProperty(XFA_CONTEXT_KEY)).getMaxLength();
		}
		
		return -1;
	}

	/**
	 * Returns the text that may be inserted at offset, possibly shortened, or null to reject it
	 * entirely, beeping when it shortens or rejects. The length limit is applied first, then
	 * fitting to the field's box, then the field component's own filter.
	 */
	String filterInsertText(int offset, String str) throws BadLocationException {
		if (!filterEnabled) {
			return str;
		}

		// ensure we don't exceed max length
		if (getMaxLength2() >= 1) {
			// Example: with a maximum of 10 and 7 characters present, inserting "abcdef" keeps 10
			// - 7 = 3 characters, giving "abc"; with 10 characters present the insert is rejected.
			if (getLength() >= getMaxLength2()) {
				Toolkit.getDefaultToolkit().beep();
				return null;
			} else if (getLength() + str.length() > getMaxLength2()) {
				str = str.substring(0, getMaxLength2() - getLength());
			}
		}

		if (getProperty(XFA_CONTEXT_KEY) instanceof TextFieldContext) {
			// Builds the text as it would read after the insert, so that tracking and measuring
			// see the whole prospective value.
			StringBuffer sb = new StringBuffer(getText(0, getLength()));
			sb.insert(offset, str);
			// The tracker receives the prospective text before any fitting below removes
			// characters.
			if(((TextFieldContext) getProperty(XFA_CONTEXT_KEY)).isTrackingText()){
				((TextFieldContext) getProperty(XFA_CONTEXT_KEY)).trackText(sb.toString());
			}
			// Only fields that must not scroll are fitted to their box; other fields skip straight
			// to the component filter.
			if(((TextFieldContext)getProperty(XFA_CONTEXT_KEY)).doNotScroll()){
				if(((TextFieldContext)getProperty(XFA_CONTEXT_KEY)).isMultiLine()){

					// drop trailing chars while the laid out text is taller than the field
					TextFieldContext context = (TextFieldContext)getProperty(XFA_CONTEXT_KEY);
					double height = context.getTextBounds().getHeight();
					// At 90 or 270 degrees the box is turned, so its width becomes the vertical
					// room; for example 90 % 180 = 90 selects the width.
					if(context.getRotation() % 180 != 0)
					{
						height = context.getTextBounds().getWidth();
					}
					// Lays out the prospective text with the field's attributes to measure its
					// line count and minimum height.
					TextViewFactory factory = new RichTextViewFactory(context.createTextAttributes());
					String richString = sb.toString();
					// Plain text, or text that is not already rich, is wrapped as rich text with
					// the field's style string so the factory can lay it out.
					if(!context.getField().isRichText() || !RichTextUtil.isRichText(richString)){
						richString = RichTextUtil.toRichText(richString, context.getStyleString());
					}
					View texts = factory.buildView((ViewerGraphicsContext)context.getField().getForm().getDocument(), 
							richString, context.getRectangle(), context.getTextBounds(), context);
					// Each child of the root view is a paragraph, and its children are its
					// laid-out lines, so the sum gives the total line count.
					int lineCount = 0;
					for(int i = 0; i < texts.getViewCount(); i++){
						lineCount += texts.getView(i).getViewCount();
					}
					
					float minSpan = texts.getMinimumSpan(View.Y_AXIS);
					// Drops the last inserted character and lays out again until the text fits,
					// shrinks to one line, or nothing inserted is left; a single line is kept even
					// when it is taller than the box.
					while( lineCount > 1 && minSpan > height && str.length() > 0){
						Toolkit.getDefaultToolkit().beep();
						str = str.substring(0, str.length() - 1);
						sb = new StringBuffer(getText(0, getLength()));
						sb.insert(offset, str);
						richString = sb.toString();
						if(!context.getField().isRichText() || !RichTextUtil.isRichText(richString)){
							richString = RichTextUtil.toRichText(richString, context.getStyleString());
						}
						texts = factory.buildView((ViewerGraphicsContext)context.getField().getForm().getDocument(), 
								richString, context.getRectangle(), context.getTextBounds(), context);
						lineCount = 0;
						for(int i = 0; i < texts.getViewCount(); i++){
							lineCount += texts.getView(i).getViewCount();
						}
						minSpan = texts.getMinimumSpan(View.Y_AXIS);
					}

					// This branch returns here, so the component's filterInput is not applied to
					// multi-line fields that must not scroll.
					return str;
				}else{

					// A single-line field measures horizontally: the text-bounds width, or the
					// rectangle height when rotated by 90 or 270 degrees.
					double width = ((TextFieldContext)getProperty(XFA_CONTEXT_KEY)).getTextBounds().getWidth();
					if(((TextFieldContext)getProperty(XFA_CONTEXT_KEY)).getRotation() % 180 != 0)
					{
						width = ((TextFieldContext)getProperty(XFA_CONTEXT_KEY)).getRectangle().getHeight();
					}

					// The 0.001 tolerance keeps rounding error from rejecting text that fits
					// exactly. With text already present the whole insert is rejected.
					if(((TextFieldContext)getProperty(XFA_CONTEXT_KEY)).stringWidth(sb.toString()) > width + .001){
						Toolkit.getDefaultToolkit().beep();
						if(this.getLength() != 0){
							return null;
						}else{
							// Into an empty field the inserted string is cut from the end until it
							// fits, for example "ABCD" becomes "AB" when "ABC" is too wide; the
							// loop stops at one character, which is kept even if too wide.
							for(int i = str.length() - 1; i > 0; i--){
								str = str.substring(0, i);
								if(((TextFieldContext)getProperty(XFA_CONTEXT_KEY)).stringWidth(str) < width){
									break;
								}
							}
						}
					}
				}
			}
			// Delegate to the xf obj (field) for any specific filtering
			return ((FieldComponent) ((TextFieldContext) getProperty(XFA_CONTEXT_KEY)).getComponent()).filterInput(str,
					getText(0, getLength()), offset);
		}

		// Without a text-field context only the length limit applies.
		return str;
	}

	/**
	 * Resolves the helper class once under a lock; a missing class surfaces as PDFException, which
	 * loadFileFont catches and turns into a null font.
	 */
	private static void loadQsfntly() throws PDFException {
		synchronized (classLock) {
			if (qsfntlyClass == null) {
				try {
					qsfntlyClass = Class.forName("com.solvalio.sfntly.QSfntly"); //$NON-NLS-1$
				} catch (ClassNotFoundException e) {
					throw new PDFException(
							"ERROR - Requires qsfntly.jar file in class path or build with qsfntly classes."); //$NON-NLS-1$
				} catch (Exception e) {
					throw new PDFException("ERROR - Finding QSFNTLY classes: " + e.getMessage()); //$NON-NLS-1$
				}
			}
		}
	}


	/**
	 * Returns a cached AWT font for the file, or null on any failure. Font index -1 means a
	 * standalone font file read directly; any other index goes through the helper's loadFont(path,
	 * index, true) and saveFontToStream, and the bytes it returns are read as TrueType.
	 */
	public Font loadFileFont(FontFile fontFile) {
		if (fileFonts == null)
			fileFonts = new HashMap<FontFile, Font>();

		if (fileFonts.containsKey(fontFile))
			return fileFonts.get(fontFile);

		Font f = null;
		try {
			byte[] bytes = null;
			InputStream fontFileStream;
			if (fontFile.getFontIndex() == -1) {
				fontFileStream = new FileInputStream(fontFile.getFilePath());
			} else {
				loadQsfntly();
				Object qfile = null;
				try {
					qfile = qsfntlyClass.getMethod("loadFont", new Class[] { String.class, Integer.class, //$NON-NLS-1$
							Boolean.class }).invoke(qsfntlyClass, new Object[] { fontFile.getFilePath(),
									fontFile.getFontIndex(), true });
				} catch (Exception e) {
					throw new PDFException(e.getMessage());
				}

				bytes = (byte[]) qsfntlyClass.getMethod("saveFontToStream", new Class[] { Object.class }).invoke( //$NON-NLS-1$
						qsfntlyClass, new Object[] { qfile });
				fontFileStream = new ByteArrayInputStream(bytes);
			}

			f = Font.createFont(java.awt.Font.TRUETYPE_FONT, fontFileStream);
			fontFileStream.close();
		} catch (Exception e) {
			System.out.printf("Error loading w/createFont():  %s - %s\n  File = %s\n", //$NON-NLS-1$
					e.getClass().getSimpleName(), e.getMessage(), fontFile.getFilePath());
			return null;
		}

		fileFonts.put(fontFile, f);
		return f;
	}

	/**
	 * Reads the font from the classpath, with the path resolved relative to FontEmbedder's class;
	 * any failure prints a message and returns null without caching.
	 */
	public Font loadResourceFont(ResourceFont resFont) {
		if (resourceFonts == null)
			resourceFonts = new HashMap<ResourceFont, Font>();

		if (resourceFonts.containsKey(resFont))
			return resourceFonts.get(resFont);

		Font f = null;
		try {
			InputStream in = FontEmbedder.class.getResourceAsStream(resFont.getResourcePath());
			f = Font.createFont(Font.TRUETYPE_FONT, in);
			in.close();
		} catch (Exception e) {
			System.out.printf("Error loading JavaResource font w/createFont():  %s - %s\n  Res = %s\n", //$NON-NLS-1$
					e.getClass().getSimpleName(), e.getMessage(), resFont.getResourcePath(), resFont.getIndex());
			return null;
		}

		resourceFonts.put(resFont, f);
		return f;
	}

	/**
	 * Builds the runs on first call only; the list returned is the live one, which a later
	 * selectFonts2 call replaces with a new list.
	 */
	public List<FontRun> getFontRuns() {
		if (fontRuns == null)
			selectFonts2("getRunList()/on-demand"); //$NON-NLS-1$

		return fontRuns;
	}

	@SuppressWarnings("nls")
	public void selectFonts2(String diagMsg) {
		long startTime = System.currentTimeMillis();
		// A fresh list is set before the early return, so empty text leaves an empty run list
		// rather than the old one.
		fontRuns = new ArrayList<FontRun>();

		String text = "";
		try {
			// The end position lies one past the content in a Swing document, so the text includes
			// the implicit trailing newline and an empty document reads as "\n". If reading fails
			// the text stays empty and no runs are made.
			text = getText(0, getEndPosition().getOffset());
		} catch (BadLocationException e) {
		}

		/* empty or lone eol means get out, nothing to do. */
		if (text.isEmpty() || text.equals("\n"))
			return;

		// States: 0 before the first character, 1 inside whitespace, 2 inside non-whitespace.
		// Example: "ab  cd\n" gives the blocks "ab", "  ", "cd" and "\n".
		List<String> blocks = new ArrayList<String>();
		String word = "";
		int state = 0;
		MutableAttributeSet attrs = null;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			AttributeSet a = getCharacterElement(i).getAttributes();
			switch (state) {
			case 0:
				// Only font attributes are kept, so a change of colour alone does not split a
				// word.
				attrs = copyFontAttributes(a);
				word += ch;
				if (Character.isWhitespace(ch)) {
					state = 1;
				} else {
					state = 2;
				}
				break;
			case 1:
				/* was whitespace, now get letters */
				if (!Character.isWhitespace(ch)) {
					blocks.add(word);
					state = 2;
					word = "" + ch;
					attrs = copyFontAttributes(a);
				} else {
					word += ch;
				}
				break;
			case 2:
				/* was letters, now get either whitespace or same letters */
				if (Character.isWhitespace(ch)) {
					blocks.add(word);
					state = 1;
					word = "" + ch;
					attrs = copyFontAttributes(a);
				} else if (!a.containsAttributes(attrs)) {
					blocks.add(word);
					word = "" + ch;
					attrs = copyFontAttributes(a);
				} else {
					word += ch;
				}
				break;
			}
		}
		// Any non-empty text leaves state 1 or 2 here, so the last open block is always flushed.
		if (state > 0)
			blocks.add(word);

		// Blocks are consecutive pieces of the text, so adding each length to the previous end
		// keeps run offsets aligned with document offsets.
		int idx = 0, start = 0, end = 0;
		FontReference prev = null;
		for (String str : blocks) {
			start = end;
			end = start + str.length();

			// The code below assumes this word has no trailing newline.  If
			// the word (block) DOES have a newline at the end (pretty likely)
			// we should strip it for the FontReference selection code...
			//
			String fref_word = str.replace("\n", "");
			// The block's font and style come from its first character; the attribute split above
			// ensures that a word's characters share them.
			AttributeSet a = getCharacterElement(start).getAttributes();
			// A block made only of newlines gets a run with no font and resets prev, so no later
			// run is merged across it.
			if (fref_word.length() == 0) {
				fontRuns.add(new FontRun(start, end, null, a));
				prev = null;
				continue;
			}

			/* try 1st to get same as font attrs from word-context */
			String family = StyleConstants.getFontFamily(a);
			boolean italic = StyleConstants.isItalic(a);
			boolean bold = StyleConstants.isBold(a);

			// Distinct characters of the block, with newlines removed, form the coverage the
			// chosen face must supply.
			Set<Character> usedChars = new HashSet<Character>();
			for (idx = 0; idx < fref_word.length(); idx++) {
				char ch = fref_word.charAt(idx);
				usedChars.add(ch);
			}

			FontReference fRef = null;

			// First try: a face of the requested family and style for these characters. Its result
			// is also kept for the per-character fallback below.
			fRef = resources.findFace(usedChars, family, bold, italic);
			FontReference direct_fRef = fRef;

			if (fRef != null) {
				// extend the previous run when it uses the same font
				if (prev != null && prev.equals(fRef)) {
					// Merging grows the previous run by the whole block; that run keeps the
					// attributes of its first block.
					fontRuns.get(fontRuns.size() - 1).end += str.length();
				} else {
					fontRuns.add(new FontRun(start, end, fRef, a));
					prev = fRef;
				}
				continue;
			}

			// If the family name carries tracking, retry with the untracked family name.
			if (FontSpec.hasSubsetPrefix(family)) {
				// Retries with the family name after its subset prefix is removed, since embedded
				// names can carry one.
				String untracked = FontSpec.stripSubsetPrefix(family);
				fRef = resources.findFace(usedChars, untracked, bold, italic);
				if (fRef != null) {
					// extend the previous run when it uses the same font
					if (prev != null && prev.equals(fRef)) {
						fontRuns.get(fontRuns.size() - 1).end += str.length();
					} else {
						fontRuns.add(new FontRun(start, end, fRef, a));
						prev = fRef;
					}
					continue;
				}
			}

			/* 2nd try prioritized list */
			List<FontReference> fireFrefs = resources.collectFacesForChars(usedChars);

			if (fireFrefs != null && fireFrefs.size() > 0) {
				fRef = null;
				// The order of the configured substitute families decides between them; within a
				// family the first candidate in resolver order wins.
				List<String> priorityFamilies = FontSettings.getSubFontFamilyList();

				// match family and style.
				if (fRef == null) {
					for (String PsFamily : priorityFamilies) {
						for (FontReference ref : fireFrefs) {
							if (ref.getFamily().equals(PsFamily) && ref.isBold() == bold && ref.isItalic() == italic) {
								fRef = ref;
								break;
							}
						}
						if (fRef != null)
							break;
					}
				}

				//match family OR style, with priority
				if (fRef == null) {
					for (String PsFamily : priorityFamilies) {
						for (FontReference ref : fireFrefs) {
							if (ref.getFamily().equals(PsFamily) && (ref.isBold() ==bold || ref.isItalic() == italic)) {
								fRef = ref;
								break;
							}
						}
						if (fRef != null)
							break;
					}
				}

				//match just family, with priority.
				if (fRef == null) {
					for (String PsFamily : priorityFamilies) {
						for (FontReference ref : fireFrefs) {
							if (ref.getFamily().equals(PsFamily)) {
								fRef = ref;
								break;
							}
						}
						if (fRef != null)
							break;
					}

				}

				// match on style alone
				if (fRef == null) {
					// From here on the priority list is ignored and the first candidate in
					// resolver order that passes is taken.
					for (FontReference ref : fireFrefs) {
						if (ref.isBold() == bold && ref.isItalic() == italic) {
							fRef = ref;
							break;
						}
					}
				}

				// match either style

				if (fRef == null) {
					for (FontReference ref : fireFrefs) {
						// Either style flag may match; for a bold, non-italic request, for
						// example, any non-italic face passes.
						if (ref.isBold() == bold || ref.isItalic() == italic) {
							fRef = ref;
							break;
						}
					}
				}
				// match a font with no font file or an embeddable one
				if (fRef == null) {
					// Last level: any candidate with no font file or with an embeddable one.
					for (FontReference ref : fireFrefs) {
						if (ref.getFontFile() == null || ref.getFontFile().isEmbeddable()) {
							fRef = ref;
							break;
						}
					}
				}
				if (fRef != null) {
					if (fRef.isLocal()) {
						// Local fonts chosen here are expected to be embeddable; the check only
						// runs when assertions are enabled.
						assert (fRef.getFontFile().isEmbeddable());
					}
					// extend the previous run when it uses the same font
					if (prev != null && prev.equals(fRef)) {
						fontRuns.get(fontRuns.size() - 1).end += str.length();
					} else {
						fontRuns.add(new FontRun(start, end, fRef, a));
						prev = fRef;
					}
					continue;
				}
			}

			/* look for font per char in block */
			for (idx = 0; idx < str.length(); idx++) {
				char ch = str.charAt(idx);
				fRef = null;

				// do we already have what we need?
				if (direct_fRef != null && direct_fRef.getCoverage().contains(ch)) {
					fRef = direct_fRef;
				} else {
					/* fonts that contain this char */
					List<FontReference> frefs = resources.collectFacesForChar(ch);

					// Among faces holding the character, prefers the requested family with the
					// exact style, then that family with one matching style flag, then that family
					// in any style; faces with no family name are skipped.
					if (frefs.size() > 0) {
						for (FontReference ref : frefs) {
							String refFamily = ref.getFamily();

							if (refFamily != null && refFamily.equals(family) && ref.isBold() == bold
									&& ref.isItalic() == italic) {
								fRef = ref;
								break;
							}
						}

						if (fRef == null) {
							for (FontReference ref : frefs) {
								String refFamily = ref.getFamily();
								if (refFamily == null || !refFamily.equals(family)
										|| !(ref.isBold() == bold || ref.isItalic() == italic)) {
									continue;
								}

								fRef = ref;
								break;
							}
						}

						if (fRef == null) {
							for (FontReference ref : frefs) {
								String refFamily = ref.getFamily();
								if (refFamily == null || !refFamily.equals(family)) {
									continue;
								}

								fRef = ref;
								break;
							}
						}
					}

					// Next come the priority families, as in the block cascade, then any face with
					// no file or an embeddable one; unlike the block cascade there is no
					// style-only level here.
					if (fRef == null && frefs.size() > 0) {
						List<String> priorityFamilies = FontSettings.getSubFontFamilyList();

						// match family and style.
						if (fRef == null) {
							for (String PsFamily : priorityFamilies) {
								for (FontReference ref : frefs) {
									if (ref.getFamily().equals(PsFamily) && ref.isBold() == bold && ref.isItalic() == italic) {
										fRef = ref;
										break;
									}
								}
								if (fRef != null)
									break;
							}
						}

						//match family OR style, with priority
						if (fRef == null) {
							for (String PsFamily : priorityFamilies) {
								for (FontReference ref : frefs) {
									if (ref.getFamily().equals(PsFamily) && (ref.isBold() ==bold || ref.isItalic() == italic)) {
										fRef = ref;
										break;
									}
								}
								if (fRef != null)
									break;
							}
						}

						//match just family, with priority.
						if (fRef == null) {
							for (String PsFamily : priorityFamilies) {
								for (FontReference ref : frefs) {
									if (ref.getFamily().equals(PsFamily)) {
										fRef = ref;
										break;
									}
								}
								if (fRef != null)
									break;
							}

						}

						// match a font with no font file or an embeddable one
						if (fRef == null) {
							for (FontReference ref : frefs) {
								if (ref.getFontFile() == null || ref.getFontFile().isEmbeddable()) {
									fRef = ref;
									break;
								}
							}
						}
					}

					if (fRef == null) {
						/* fall back to the bundled font */
						fRef = new FontReference("/fonts/qutil.ttf", -1);//$NON-NLS-1$

						/* report each missing char code only once */
						if (ErrorLogger.isDebug()) {
							// A char is already 16 bits, so the mask leaves the code unit
							// unchanged; verbose mode must also be on for the warning to be
							// printed.
							Integer key = ch & 0xffff;
							if (!missingCharCodes.contains(key)) {
								missingCharCodes.add(key);
								if (ErrorLogger.isVerbose()) {
									System.out.printf("WARNING:  selectFonts() - no font found for character U+%04X\n",
											(int) ch);
								}
							}
						}
					}
				}

				if (fRef.isLocal()) {
					assert (fRef.getFontFile().isEmbeddable());
				}
				// extend the previous run when it uses the same font
				if (prev != null && prev.equals(fRef)) {
					fontRuns.get(fontRuns.size() - 1).end += 1;
				} else {
					/* attributes of this char */
					a = getCharacterElement(start + idx).getAttributes();

					fontRuns.add(new FontRun(start + idx, start + idx + 1, fRef, a));
					prev = fRef;
				}
			}
		}

		if (ErrorLogger.isDebug()) {
			DebugUtil.logElapsed(startTime, "selectFonts() - " + diagMsg, 100); //$NON-NLS-1$
		}
	}

	/**
	 * One run covers the half-open offset range [start, end). font is null for newline-only
	 * blocks, and selectFonts2 mutates end in place when it merges runs.
	 */
	public class FontRun {
		public int start;
		public int end;
		public FontReference font;
		public AttributeSet attributes;

		public FontRun(int start, int end, FontReference font, AttributeSet attrs) {
			this.start = start;
			this.end = end;
			this.font = font;
			attributes = attrs;
		}
	}

	/**
	 * The view's attributes come from the character at the start of the span.
	 */
	public FontRunView createView(ElementSpan elementSpan) {
		AttributeSet atrs = getCharacterElement(elementSpan.getStartOffset()).getAttributes();
		return new FontRunView(this, elementSpan, atrs);
	}

	/**
	 * Debug listing of each run's escaped text, its font attributes and its chosen font; it
	 * expects fontRuns to be built already.
	 */
	void dumpFontRuns() {
		if (fontRuns.size() == 0)
			return;

		System.out.println("DocFontRun List");
		System.out.println("---------------");
		for (FontRun run : fontRuns) {
			try {
				String str = getText(run.start, run.end - run.start);
				System.out.printf("     [%3d,%3d] '%s' :  (%s)\n", run.start, run.end, RichTextUtil.escape(str), //$NON-NLS-1$
						RichTextUtil.describe(copyFontAttributes(run.attributes)));

				if (run.font == null) {
					System.out.printf("                             --> No Font\n"); //$NON-NLS-1$
				} else {
					System.out.printf("                             --> %s (%s)\n", run.font.getName(), run.font.getDescription()); //$NON-NLS-1$
				}
			} catch (BadLocationException e) {
				assert (false);
			}
		}
	}

	/**
	 * Debug view of the text, one line at a time, with a line of hexadecimal font indices beneath
	 * each text line, followed by each font and the character codes it draws.
	 */
	void dumpFontMap() {
		if (fontRuns.size() == 0)
			return;

		System.out.println("Display Font Map");
		System.out.println("----------------");

		// ---------------------------------
		// used to map FontReference -> char
		// ---------------------------------
		Map<FontReference, FontUsage> fontChars = new HashMap<FontReference, FontRunDocument.FontUsage>();
		for (FontRun run : fontRuns) {
			if (run.font == null) {
				continue;
			}

			String str;
			try {
				str = getText(run.start, run.end - run.start);
			} catch (BadLocationException e) {
				break;
			}

			FontUsage fontUsage = null;
			boolean newOne = false;
			if (fontChars.containsKey(run.font)) {
				fontUsage = fontChars.get(run.font);
			} else {
				fontUsage = new FontUsage();
				fontUsage.usedChars = new HashSet<Integer>();
				fontUsage.font = run.font.getDocFont();
				newOne = true;
			}

			for (int cx = 0; cx < str.length(); cx++) {
				char ch = str.charAt(cx);

				if (ch == '\n')
					continue;

				fontUsage.usedChars.add((int) ch);
			}

			// A usage is stored only if it gained characters, so fonts whose runs hold nothing but
			// newlines are left out.
			if (newOne && fontUsage.usedChars.size() > 0) {
				fontChars.put(run.font, fontUsage);
			}
		}

		// -----------------------------
		// display the font map: line-by-line
		//    1st line is the char's
		//    2nd line are the font index numbers for the string above.
		// -----------------------------
		StringBuilder sb1 = new StringBuilder(" ");
		StringBuilder sb2 = new StringBuilder(" ");
		List<FontReference> frefMap = new ArrayList<FontReference>();
		for (int ix = 0; ix < getLength(); ix++) {
			String str = null;
			try {
				str = getText(ix, 1);
			} catch (BadLocationException e) {
				assert (false);
			}

			char ch = str.charAt(0);

			sb1.append(" ");
			// Codes below 33, including space and newline, print as Unicode control pictures by
			// adding 0x2400; for example '\n' (10) becomes U+240A.
			if (ch < 33)
				sb1.append((char) (0x2400 + ch));
			else
				sb1.append(ch);

			// -----------------------
			// find/lookup & display FontReference number for this char
			// -----------------------
			int idx = -1;
			// Font indices follow the order in which fonts first appear in the text, and are
			// printed in hexadecimal.
			for (FontRun run : fontRuns) {
				if (run.font == null || ix < run.start || ix >= run.end) {
					continue;
				}

				if (!frefMap.contains(run.font))
					frefMap.add(run.font);

				idx = frefMap.indexOf(run.font);
				break;
			}

			sb2.append(" ");
			// '*' marks a newline with no font, and 'X' marks any other character with no font.
			if (idx == -1) {
				if (ch == '\n')
					sb2.append("*");
				else
					sb2.append("X");
			} else {
				sb2.append(Integer.toString(idx, 16));
			}

			// Each newline ends a printed pair of lines; a last pair without a newline is flushed
			// after the loop.
			if (ch == '\n') {
				System.out.printf("%s\n", sb1.toString()); //$NON-NLS-1$
				System.out.printf("%s\n\n", sb2.toString()); //$NON-NLS-1$
				sb1 = new StringBuilder(" ");
				sb2 = new StringBuilder(" ");
			}
		}

		if (sb1.length() > 1) {
			System.out.printf("%s\n", sb1.toString()); //$NON-NLS-1$
			System.out.printf("%s\n\n", sb2.toString()); //$NON-NLS-1$
		}

		// -------------------------------
		// finally, display info for each FontReference, incl which char codes
		// were used, under that font.
		// -------------------------------
		for (int ix = 0; ix < frefMap.size(); ix++) {
			FontReference fRef = frefMap.get(ix);
			assert (fRef != null);

			if (fRef.isLocal()) {
				FontFile fontFile = fRef.getFontFile();
				System.out.printf("  %2x. Loc:  %s\n", ix, fontFile.getFullName()); //$NON-NLS-1$
			} else if (fRef.isStandard()) {
				StandardFont font = fRef.getStandardFont();
				System.out.printf("  %2x. Std:  %s\n", ix, font.getName()); //$NON-NLS-1$
			} else if (fRef.isDocFont()) {
				DocFontResource baseFont = fRef.getDocFont();
				try {
					System.out.printf("  %2x. DOC:  %s  [%d,%d]\n", ix, baseFont.getBaseName(), baseFont.getDescriptor().getFirstChar(), //$NON-NLS-1$
							baseFont.getDescriptor().getLastChar());
				} catch (PDFException e) {
					System.out.printf("  %2x. DOC:  {{PDFException calling FontResource.getBaseName()}}\n", ix);//$NON-NLS-1$
					e.printStackTrace();
				}
			}
			// Fonts that drew only newlines have no usage entry and print as *NONE*.
			FontUsage fu = fontChars.get(fRef);
			System.out.printf("         "); //$NON-NLS-1$
			if (fu == null)
				System.out.println("*NONE*"); //$NON-NLS-1$
			else
				DebugUtil.printChars(fu.usedChars, true);
		}

		System.out.println();
	}

	/**
	 * Copies only font keys, leaving out colours, so that block splitting and debug output compare
	 * font identity alone.
	 */
	private MutableAttributeSet copyFontAttributes(AttributeSet fullAttribs) {

		MutableAttributeSet fontAttribs = new SimpleAttributeSet();
		Enumeration<?> enmr = fullAttribs.getAttributeNames();
		while (enmr.hasMoreElements()) {
			Object key = enmr.nextElement();
			Object value = fullAttribs.getAttribute(key);

			if (!(key instanceof AttributeSet.FontAttribute))
				continue;

			// Skip color attributes
			if (key == StyleConstants.CharacterConstants.Foreground || key == StyleConstants.CharacterConstants.Background)
				continue;

			fontAttribs.addAttribute(key, value);
		}

		return fontAttribs;
	}

	/**
	 * Links a chosen font to the character codes drawn with it and the document font resource that
	 * results; font starts from getDocFont() and is filled by embedFonts only if that left it
	 * null.
	 */
	class FontUsage {
		public DocFontResource font;
		public Set<Integer> usedChars;
	}

	/**
	 * Does the edit work itself instead of passing it to the FilterBypass, firing document and
	 * undo events directly. AbstractDocument calls it while holding the write lock.
	 */
	private class ContentFilter extends DocumentFilter {
		private FontRunDocument document = null;

		public ContentFilter(FontRunDocument doc) {
			document = doc;
		}

		/**
		 * Remove the specified text.
		 *
		 * @param fb
		 *            the FilterBypass
		 * @param page
		 *            the offset from the beginning >= 0
		 * @param page1
		 *            the length to remove >= 0
		 * @exception BadLocationException
		 *                some portion of the removal range was not a valid
		 *                part of the document. The location in the exception is
		 *                the first bad position encountered.
		 */
		@Override
		public void remove(DocumentFilter.FilterBypass fb, int page, int page1) throws BadLocationException {
			removeRange(page, page1);
		}

		/**
		 * Replaces some text from the document.
		 *
		 * @param fb
		 *            FilterBypass that can be used to mutate document
		 * @param page
		 *            Location in Document
		 * @param page1
		 *            Number of characters to replace
		 * @param starttag
		 *            Text to replace with
		 * @param attributeset
		 *            AttributeSet indicating attributes of inserted text
		 * @exception BadLocationException
		 *                the given position is not a valid
		 *                position within the document
		 */
		@Override
		public void replace(DocumentFilter.FilterBypass fb, int page, int page1, String starttag, AttributeSet attributeset)
				throws BadLocationException {
			// The removal is done before the insert is filtered, so a rejected or shortened insert
			// still leaves the old text removed.
			removeRange(page, page1);
			insertText(page, starttag, attributeset);
		}

		/**
		 * Inserts a string into the document.
		 *
		 * @param fb
		 *            FilterBypass that can be used to mutate Document
		 * @param page
		 *            the starting location >= 0
		 * @param s
		 *            the string to insert; does nothing with null/empty
		 *            strings
		 * @param attributeset
		 *            the attributes for the inserted text
		 * @exception BadLocationException
		 *                the given insert position is not a valid
		 *                position within the document
		 */
		@Override
		public void insertString(DocumentFilter.FilterBypass fb, int page, String s, AttributeSet attributeset)
				throws BadLocationException {
			insertText(page, s, attributeset);
		}

		/**
		 * Zero or negative lengths do nothing; otherwise the range is checked against the end
		 * position before any change.
		 */
		void removeRange(int page, int page1) throws BadLocationException {
			// Sanity checks
			if (page1 <= 0) {
				return;
			}

			if ((page < 0) || ((page + page1) > getEndPosition().getOffset())) {
				throw new BadLocationException("Invalid remove", page + page1); //$NON-NLS-1$
			}

			DefaultDocumentEvent edit = new DefaultDocumentEvent(page, page1, DocumentEvent.EventType.REMOVE);

			// See if attributes change as a result of this deletion

			// Get child element under starting point
			Element paraElement = document.getDefaultRootElement();
			while (!paraElement.isLeaf()) {
				int index = paraElement.getElementIndex(page);
				paraElement = paraElement.getElement(index);
			}
			AttributeSet paraAttrs = paraElement.getAttributes();
			boolean isComposed = paraAttrs != null ? paraAttrs.isDefined(StyleConstants.ComposedTextAttribute)
					: false;

			// Follows AbstractDocument's own order: removeUpdate sees the elements before the
			// content changes, and postRemoveUpdate runs after it.
			removeUpdate(edit);
			UndoableEdit u = document.getContent().remove(page, page1);
			if (u != null) {
				edit.addEdit(u);
			}
			postRemoveUpdate(edit);
			edit.end();
			fireRemoveUpdate(edit);
			if (u != null && !isComposed) {
				fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
			}
		}

		/**
		 * Null or empty text, and text the filter rejects or empties, make no change and fire no
		 * events. Otherwise the content is changed first, then insertUpdate builds elements with
		 * the given attributes, and then listeners are notified.
		 */
		private void insertText(int page, String starttag, AttributeSet attributeset) throws BadLocationException {
			AbstractDocument.Content content = document.getContent();
			if (starttag == null || starttag.length() == 0) {
				return;
			}

			starttag = filterInsertText(page, starttag);
			if (starttag == null || starttag.length() == 0) {
				return;
			}

			UndoableEdit undoableedit = content.insertString(page, starttag);

			DefaultDocumentEvent defaultdocumentevent = new DefaultDocumentEvent(page, starttag.length(),
					DocumentEvent.EventType.INSERT);
			if (undoableedit != null) {
				defaultdocumentevent.addEdit(undoableedit);
			}
			insertUpdate(defaultdocumentevent, attributeset);
			defaultdocumentevent.end();
			fireInsertUpdate(defaultdocumentevent);
			// Composed input-method text is not recorded for undo.
			if (undoableedit != null && !(attributeset != null && attributeset.isDefined(StyleConstants.ComposedTextAttribute))) {
				fireUndoableEditUpdate(new UndoableEditEvent(this, defaultdocumentevent));
			}
		}

	}

	/*
	 * Returns the document font resource for the given reference, embedding
	 * the used fonts on the first call.
	 */
	@SuppressWarnings("nls")
	public DocFontResource getFontResource(FontReference fRef, FontEmbedder embedder) {
		if (fRef.isDocFont()) {
			return fRef.getDocFont();
		}

		if (fontEmbeddings == null) {
			embedFonts(embedder);
		}

		FontUsage fu = fontEmbeddings.get(fRef);
		if (fu == null || fu.font == null)
			System.out.printf("XfaRtDocument.getFontResource() - fRef = '%s', returning NULL\n", fRef.getName());

		return fu == null ? null : fu.font;
	}

	/**
	 * First groups the characters of fontRuns by font, as dumpFontMap does, then creates a font
	 * resource for each font that still lacks one, choosing the path by where the font comes from.
	 */
	private void embedFonts(FontEmbedder embedder) {
		fontEmbeddings = new HashMap<FontReference, FontRunDocument.FontUsage>();
		for (FontRun run : fontRuns) {
			if (run.font == null) {
				continue;
			}

			String str;
			try {
				str = getText(run.start, run.end - run.start);
			} catch (BadLocationException e) {
				break;
			}

			FontUsage fontUsage = null;
			boolean newOne = false;
			if (fontEmbeddings.containsKey(run.font)) {
				fontUsage = fontEmbeddings.get(run.font);
			} else {
				fontUsage = new FontUsage();
				fontUsage.usedChars = new HashSet<Integer>();
				fontUsage.font = run.font.getDocFont();
				newOne = true;
			}

			for (int cx = 0; cx < str.length(); cx++) {
				char ch = str.charAt(cx);

				if (ch == '\n')
					continue;

				fontUsage.usedChars.add((int) ch);
			}

			if (newOne && fontUsage.usedChars.size() > 0) {
				fontEmbeddings.put(run.font, fontUsage);
			}
		}

		// -------------------------------
		// Now we embed them
		// -------------------------------
		Set<FontReference> fRefs = fontEmbeddings.keySet();
		for (FontReference fRef : fRefs) {
			FontUsage fu = fontEmbeddings.get(fRef);

			/* convert Integers to Characters */
			Set<Character> usedChars = new HashSet<Character>();
			Iterator<Integer> it2 = fu.usedChars.iterator();
			while (it2.hasNext()) {
				Integer i = it2.next();
				// The codes were stored from chars, so narrowing them back to char loses nothing.
				usedChars.add((char) (int) i);
			}

			if (fu.font != null) {
				/* already loaded/created */
			} else if (fRef.isLocal()) {
				FontFile fontFile = fRef.getFontFile();
				// The style carries a subset name built from the used characters, plus size and
				// style flags for the embedder; fonts marked for alternate embedding get bold off
				// and underline on instead.
				TextStyle ps = new TextStyle();
				ps.setName(FontEmbedder.subsetName(usedChars));
				ps.setSize(TextStyle.SIZE_LARGE);
				ps.setBold(true);
				ps.setItalic(false);

				if (fontFile.isAlternateEmbedding()) {
					ps.setBold(false);
					ps.setUnderline(true);
				}

				try {
					// A local font is subset to the characters it draws; a failure leaves fu.font
					// null, which getFontResource then returns.
					fu.font = embedder.embedFileFont(fontFile.getFilePath(), fontFile.getFontIndex(), ps, usedChars);
					if (fu.font == null) {
						if (ErrorLogger.isVerbose()) {
							System.out.printf("ERROR - Creating embedded font for %s\n", fontFile.getFilePath());//$NON-NLS-1$
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (fRef.isResource()) {
				TextStyle ps = new TextStyle();
				ps.setName(FontEmbedder.subsetName(usedChars));
				ps.setSize(TextStyle.SIZE_LARGE);
				ps.setBold(true);
				ps.setItalic(false);

				if (fRef.isAlternateEmbedding()) {
					ps.setBold(false);
					ps.setUnderline(true);
				}

				try {
					// A resource font is embedded with no character set passed.
					fu.font = embedder.embedResourceFont(fRef.getResourcePath(), fRef.getResourceIndex(), ps, null);
					if (fu.font == null) {
						if (ErrorLogger.isVerbose()) {
							System.out.printf("ERROR - Creating embedded font for %s\n", fRef.getResourcePath());//$NON-NLS-1$
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (fRef.isStandard()) {
				// A standard font is passed to the embedder as a code derived from its base font
				// name, with a subset name built from the characters used.
				int code = FontEmbedder.getStandardFontCode(fRef.getStandardFont().getBaseFontName());
				String name = FontEmbedder.subsetName(usedChars);
				try {
					fu.font = embedder.embedStandardFont(code, name);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}
	}

	/**
	 * Debug listing of each embedded font with the base name of its resource and its characters;
	 * it expects embedFonts to have run.
	 */
	void dumpFontSaveMap() {
		System.out.println("Font Save Map");
		System.out.println("-------------");
		Set<FontReference> fRefs = fontEmbeddings.keySet();
		for (FontReference fRef : fRefs) {
			FontUsage fu = fontEmbeddings.get(fRef);

			if (fRef.isLocal()) {
				FontFile fontFile = fRef.getFontFile();
				System.out.printf("  Loc:  %-30s", fontFile.getFamilyName()); //$NON-NLS-1$
			} else if (fRef.isStandard()) {
				StandardFont font = fRef.getStandardFont();
				System.out.printf("  Std:  %-30s", font.getName()); //$NON-NLS-1$
			} else if (fRef.isDocFont()) {
				DocFontResource baseFont = fRef.getDocFont();
				try {
					System.out.printf("  DOC:  %-30s", baseFont.getBaseName()); //$NON-NLS-1$
				} catch (PDFException e) {
				}
			}

			try {
				System.out.printf(" =  %s w/", fu.font.getBaseName()); //$NON-NLS-1$
			} catch (PDFException e) {
			}

			DebugUtil.printChars(fu.usedChars, true);
		}
	}

	public String getVerticalAlign() {
		return VALIGN_TOP;
	}

	/**
	 * Returns the XFA context for this document
	 */
	public XfaContext getXfaContext() {
		return (XfaContext) getProperty(XFA_CONTEXT_KEY);
	}

	/**
	 * Attaches the given XfaContext to this document. Text Fields should
	 * register their Document with their XfaContext.
	 *
	 * @param xfaContext
	 */
	public void setXfaContext(XfaContext xfaContext) {
		putProperty(XFA_CONTEXT_KEY, xfaContext);
	}

	/**
	 * Turns on input filtering, which stays off until this is called with true.
	 */
	public void setFilterEnabled(boolean b) {
		filterEnabled = b;
	}
}
