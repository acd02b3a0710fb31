package com.solvalio.word.ooxml;

import com.solvalio.meta.DocumentProperties;
import com.solvalio.office.WordConvertOptions;
import com.solvalio.org.apache.poi.UnsupportedOOXMLSchemaException;
import com.solvalio.word.WordModel;

import com.solvalio.document.Section;
import com.solvalio.model.ContentSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.namespace.QName;

import org.apache.poi.UnsupportedFileFormatException;
import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.IRunElement;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFSDT;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a .docx (WordprocessingML) document through POI into a {@link WordModel}: its sections
 * with page size, margins, columns and how each starts; paragraphs (content controls line by
 * line) with their list marks, and their runs with font, size, bold, italic, underline and colour,
 * taken from the run or else from its paragraph style; tables with their grid, cell spans and
 * borders. Input that is not an OOXML package gives a
 * POIXMLException. In retry mode a run property whose value is out of range is ignored instead of
 * failing.
 */
public class OoxmlWordModel extends WordModel {

	private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main"; //$NON-NLS-1$
	private static final QName BR_TYPE = new QName(W, "type"); //$NON-NLS-1$
	/**
	 * This size is in points. It applies where neither the run, its style nor the document
	 * defaults give a size.
	 */
	private static final float DEFAULT_FONT_SIZE = 11;

	private final boolean retry;
	private XWPFStyles styles;
	private float defaultFontSize = DEFAULT_FONT_SIZE;
	private XWPFNumbering numbering;
	/** The last number given at each level of each list, by list id. */
	private final Map<BigInteger, int[]> counters = new HashMap<BigInteger, int[]>();

	public OoxmlWordModel(InputStream in, WordConvertOptions options, boolean retry) throws IOException {
		super(options);
		this.retry = retry;
		OPCPackage pkg;
		try {
			pkg = OPCPackage.open(in);
		} catch (InvalidFormatException | UnsupportedFileFormatException e) {
			throw new POIXMLException(e);
		}
		// Strict packages use another namespace than W, which child() matches, so they are refused
		// up front.
		if (pkg.getRelationshipsByType(PackageRelationshipTypes.STRICT_CORE_DOCUMENT).size() > 0) {
			throw new POIXMLException(new UnsupportedOOXMLSchemaException("Strict Open XML documents are not supported")); //$NON-NLS-1$
		}
		XWPFDocument doc = new XWPFDocument(pkg);

		POIXMLProperties.CoreProperties core = doc.getProperties().getCoreProperties();
		properties = new DocumentProperties(core.getCreator(), core.getTitle(), core.getSubject(), core.getKeywords());

		// Styles, the default size and numbering are read before the body, which resolves run and
		// list formats through them.
		styles = doc.getStyles();
		if (styles != null && styles.getDefaultRunStyle() != null && styles.getDefaultRunStyle().getFontSize() > 0) {
			defaultFontSize = styles.getDefaultRunStyle().getFontSize();
		}
		numbering = doc.getNumbering();

		for (IBodyElement element : doc.getBodyElements()) {
			List<ContentSource> blocks = new ArrayList<ContentSource>();
			readBlock(element, blocks);
			for (ContentSource block : blocks) {
				add(block);
			}
			// a paragraph holding section properties ends its section
			if (element instanceof XWPFParagraph && ((XWPFParagraph) element).getCTP().getPPr() != null
					&& ((XWPFParagraph) element).getCTP().getPPr().getSectPr() != null) {
				// The page setup belongs to the section ending here, so it must be read before
				// endSection() opens the next one.
				readPageSetup(doc, ((XWPFParagraph) element).getCTP().getPPr().getSectPr(), currentSection());
				endSection();
			}
		}
		// The body's own section properties belong to the last section.
		readPageSetup(doc, doc.getDocument().getBody().getSectPr(), currentSection());
		// Word ends each section with a paragraph; one without gives an empty page
		for (Section section : sections) {
			if (section.getBlocks().isEmpty()) {
				Paragraph p = new Paragraph();
				p.runs.add(new Run("", null, defaultFontSize, false, false, false, null)); //$NON-NLS-1$
				section.getBlocks().add(p);
				adopt(p);
			}
		}
	}

	private void readBlock(IBodyElement element, List<ContentSource> blocks) {
		if (element instanceof XWPFParagraph) {
			readParagraph((XWPFParagraph) element, blocks);
		} else if (element instanceof XWPFSDT) {
			// a block content control (a table of contents, say): its text line by line
			for (String line : ((XWPFSDT) element).getContent().getText().split("\n")) { //$NON-NLS-1$
				Paragraph p = new Paragraph();
				p.runs.add(new Run(line, null, defaultFontSize, false, false, false, null));
				blocks.add(p);
			}
		} else if (element instanceof XWPFTable) {
			blocks.add(readTable((XWPFTable) element));
		}
	}

	private Table readTable(XWPFTable xt) {
		Table table = new Table();
		// Grid column widths are in twips: 2880 gives 144 pt.
		Element grid = child(xt.getCTTbl().getDomNode(), "tblGrid"); //$NON-NLS-1$
		List<Float> widths = new ArrayList<Float>();
		for (Node n = grid == null ? null : grid.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "gridCol".equals(n.getLocalName())) { //$NON-NLS-1$
				widths.add((float) measure((Element) n, "w", 20, 0)); //$NON-NLS-1$
			}
		}
		int columns = 0;
		for (XWPFTableRow row : xt.getRows()) {
			List<Cell> cells = new ArrayList<Cell>();
			for (XWPFTableCell xc : row.getTableCells()) {
				Cell cell = new Cell();
				Element span = child(child(xc.getCTTc().getDomNode(), "tcPr"), "gridSpan"); //$NON-NLS-1$ //$NON-NLS-2$
				// A missing or unreadable gridSpan counts as 1, and so does any value below 1.
				cell.span = span == null ? 1 : Math.max(1, (int) measure(span, "val", 1, 1)); //$NON-NLS-1$
				for (IBodyElement e : xc.getBodyElements()) {
					readBlock(e, cell.blocks);
				}
				cells.add(cell);
				// The column count is the number of cells in the widest row; spans are not added
				// in.
				columns = Math.max(columns, cells.size());
			}
			table.rows.add(cells);
		}
		if (widths.isEmpty()) {
			// no grid: the columns share the width of a Letter page's body
			for (int i = 0; i < columns; i++) {
				// For example, 3 columns get 156 pt each. With no rows there are no columns, and
				// the grid stays empty.
				widths.add(468f / columns);
			}
		}
		table.grid = new float[widths.size()];
		for (int i = 0; i < widths.size(); i++) {
			table.grid[i] = widths.get(i);
		}
		Element borders = child(child(xt.getCTTbl().getDomNode(), "tblPr"), "tblBorders"); //$NON-NLS-1$ //$NON-NLS-2$
		if (borders != null) {
			// The inside horizontal border stands for the table's lines. The top border is used
			// only where no inside border is given.
			Element top = child(borders, "insideH"); //$NON-NLS-1$
			top = top != null ? top : child(borders, "top"); //$NON-NLS-1$
			String val = top == null ? "none" : top.getAttributeNS(W, "val"); //$NON-NLS-1$ //$NON-NLS-2$
			table.borders = !("none".equals(val) || "nil".equals(val)); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// without borders of its own a table has those of its style, as the grid styles give
			table.borders = xt.getStyleID() != null && xt.getStyleID().contains("Grid"); //$NON-NLS-1$
		}
		return table;
	}

	private void readPageSetup(XWPFDocument doc, CTSectPr sectPr, Section section) {
		if (sectPr == null) {
			return;
		}
		XWPFHeaderFooterPolicy policy = new XWPFHeaderFooterPolicy(doc, sectPr);
		// A missing default header or footer reads as no elements.
		for (IBodyElement e : policy.getDefaultHeader() == null ? new ArrayList<IBodyElement>() : policy.getDefaultHeader().getBodyElements()) {
			readBlock(e, section.getHeader());
		}
		for (IBodyElement e : policy.getDefaultFooter() == null ? new ArrayList<IBodyElement>() : policy.getDefaultFooter().getBodyElements()) {
			readBlock(e, section.getFooter());
		}
		// a section without a header or footer of its own has those of the section before it
		int index = sections.indexOf(section);
		if (policy.getDefaultHeader() == null && index > 0) {
			section.getHeader().addAll(sections.get(index - 1).getHeader());
		}
		if (policy.getDefaultFooter() == null && index > 0) {
			section.getFooter().addAll(sections.get(index - 1).getFooter());
		}
		for (ContentSource block : section.getHeader()) {
			adopt(block);
		}
		for (ContentSource block : section.getFooter()) {
			adopt(block);
		}
		// Any pgSz or pgMar attribute that is absent keeps the section's current value.
		Element size = child(sectPr.getDomNode(), "pgSz"); //$NON-NLS-1$
		if (size != null) {
			section.setPageSize((float) measure(size, "w", 20, section.getPageWidth()), //$NON-NLS-1$
					(float) measure(size, "h", 20, section.getPageHeight())); //$NON-NLS-1$
		}
		Element margins = child(sectPr.getDomNode(), "pgMar"); //$NON-NLS-1$
		if (margins != null) {
			com.solvalio.textflow.Margins m = section.getPageSettings();
			m.top = (float) measure(margins, "top", 20, m.top); //$NON-NLS-1$
			m.right = (float) measure(margins, "right", 20, m.right); //$NON-NLS-1$
			m.bottom = (float) measure(margins, "bottom", 20, m.bottom); //$NON-NLS-1$
			m.left = (float) measure(margins, "left", 20, m.left); //$NON-NLS-1$
			m.headerDistance = (float) measure(margins, "header", 20, m.headerDistance); //$NON-NLS-1$
			m.footerDistance = (float) measure(margins, "footer", 20, m.footerDistance); //$NON-NLS-1$
		}
		Element cols = child(sectPr.getDomNode(), "cols"); //$NON-NLS-1$
		if (cols != null) {
			// An absent num gives one column; an absent space gives 36 pt (720 twips).
			section.setColumns((int) measure(cols, "num", 1, 1), (float) measure(cols, "space", 20, 36)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Element type = child(sectPr.getDomNode(), "type"); //$NON-NLS-1$
		String val = type == null ? "" : type.getAttributeNS(W, "val"); //$NON-NLS-1$ //$NON-NLS-2$
		// No type, or one not matched here, starts the section on the next page.
		section.setSectionType("continuous".equals(val) ? Section.SectionType.CONTINUOUS //$NON-NLS-1$
				: "evenPage".equals(val) ? Section.SectionType.EVEN_PAGE //$NON-NLS-1$
						: "oddPage".equals(val) ? Section.SectionType.ODD_PAGE : Section.SectionType.NEXT_PAGE); //$NON-NLS-1$
	}

	private void readParagraph(XWPFParagraph xp, List<ContentSource> paragraphs) {
		Paragraph p = new Paragraph();
		switch (xp.getAlignment()) {
		case CENTER:
			p.alignment = ALIGN_CENTER;
			break;
		case RIGHT:
			p.alignment = ALIGN_RIGHT;
			break;
		case BOTH:
		case DISTRIBUTE:
			p.alignment = ALIGN_JUSTIFY;
			break;
		default:
			p.alignment = ALIGN_LEFT;
		}
		// A negative value means the paragraph sets no spacing of its own. It counts as 0 here,
		// and the style may replace it below.
		p.spaceBefore = Math.max(0, xp.getSpacingBefore()) / 20.0;
		p.spaceAfter = Math.max(0, xp.getSpacingAfter()) / 20.0;
		// spacing the paragraph does not set comes from its style
		Element spacing = styleProperty(xp.getStyleID(), "pPr", "spacing"); //$NON-NLS-1$ //$NON-NLS-2$
		if (spacing != null && xp.getSpacingBefore() < 0) {
			p.spaceBefore = measure(spacing, "before", 20, 0); //$NON-NLS-1$
		}
		if (spacing != null && xp.getSpacingAfter() < 0) {
			p.spaceAfter = measure(spacing, "after", 20, 0); //$NON-NLS-1$
		}
		p.indentLeft = Math.max(0, xp.getIndentationLeft()) / 20.0;
		p.pageBreakBefore = xp.isPageBreak();
		String styleId = xp.getStyleID();
		readListMark(xp, styleId, p);

		Run format = null;
		for (IRunElement element : xp.getIRuns()) {
			if (element instanceof XWPFSDT) {
				// an inline content control: its text in the format of the run before it
				Run sdtFormat = format != null ? format : new Run("", null, defaultFontSize, false, false, false, null); //$NON-NLS-1$
				p.addText(sdtFormat, new StringBuilder(((XWPFSDT) element).getContent().getText()));
				continue;
			}
			if (!(element instanceof XWPFRun)) {
				continue;
			}
			XWPFRun xr = (XWPFRun) element;
			Element rPr = child(xr.getCTR().getDomNode(), "rPr"); //$NON-NLS-1$
			// Each run property comes from the run first, then from the paragraph style chain. The
			// font name falls back to the style's ascii font.
			String family = xr.getFontFamily();
			if (family == null) {
				Element fonts = styleProperty(styleId, "rFonts"); //$NON-NLS-1$
				family = fonts == null ? null : emptyToNull(fonts.getAttributeNS(W, "ascii")); //$NON-NLS-1$
			}
			float size = fontSize(xr);
			// Style sizes are in half-points: sz 24 gives 12 pt. When neither the run nor the
			// style sets a size, the default size is used.
			if (size <= 0) {
				Element sz = styleProperty(styleId, "sz"); //$NON-NLS-1$
				size = sz == null ? -1 : (float) measure(sz, "val", 2, -1); //$NON-NLS-1$
			}
			if (size <= 0) {
				size = defaultFontSize;
			}
			// An on/off property absent from both the run and the style is off.
			Boolean bold = onOff(child(rPr, "b")); //$NON-NLS-1$
			if (bold == null) {
				bold = onOff(styleProperty(styleId, "b")); //$NON-NLS-1$
			}
			Boolean italic = onOff(child(rPr, "i")); //$NON-NLS-1$
			if (italic == null) {
				italic = onOff(styleProperty(styleId, "i")); //$NON-NLS-1$
			}
			String color = xr.getColor();
			if (color == null) {
				Element c = styleProperty(styleId, "color"); //$NON-NLS-1$
				color = c == null ? null : c.getAttributeNS(W, "val"); //$NON-NLS-1$
			}
			format = new Run("", family, size, Boolean.TRUE.equals(bold), Boolean.TRUE.equals(italic), //$NON-NLS-1$
					xr.getUnderline() != UnderlinePatterns.NONE, color(color));

			// The run's children are read in order. Gathered text is flushed before a picture or a
			// page break, so the text keeps its order around them.
			StringBuilder text = new StringBuilder();
			int picture = 0;
			XmlCursor c = xr.getCTR().newCursor();
			try {
				if (c.toFirstChild()) {
					do {
						String name = c.getName().getLocalPart();
						if ("t".equals(name)) { //$NON-NLS-1$
							text.append(c.getTextValue());
						} else if ("tab".equals(name)) { //$NON-NLS-1$
							text.append("    "); //$NON-NLS-1$
						} else if ("cr".equals(name)) { //$NON-NLS-1$
							text.append('\n');
						} else if ("noBreakHyphen".equals(name)) { //$NON-NLS-1$
							text.append('-');
						} else if ("drawing".equals(name) && picture < xr.getEmbeddedPictures().size()) { //$NON-NLS-1$
							p.addText(format, text);
							addPicture(p, xr.getEmbeddedPictures().get(picture++), format);
						} else if ("br".equals(name)) { //$NON-NLS-1$
							// A page break splits the paragraph, and the rest goes on in its
							// continuation. Any other break becomes a line break.
							if ("page".equals(c.getAttributeText(BR_TYPE))) { //$NON-NLS-1$
								p.addText(format, text);
								paragraphs.add(p);
								p = p.continuation();
							} else {
								text.append('\n');
							}
						}
					} while (c.toNextSibling());
				}
			} finally {
				// The cursor is disposed even when reading fails.
				c.dispose();
			}
			p.addText(format, text);
		}
		if (p.runs.isEmpty()) {
			// an empty paragraph still takes a line in the size of its last run (or the default)
			p.runs.add(format != null ? format : new Run("", null, defaultFontSize, false, false, false, null)); //$NON-NLS-1$
		}
		paragraphs.add(p);
	}

	/**
	 * Gives a list item (numbered in the paragraph or its style) its mark, a bullet or its numbers
	 * at each level, and the indent and hanging of its list level where it sets none itself.
	 */
	private void readListMark(XWPFParagraph xp, String styleId, Paragraph p) {
		Element numPr = child(child(xp.getCTP().getDomNode(), "pPr"), "numPr"); //$NON-NLS-1$ //$NON-NLS-2$
		// A paragraph without its own numPr takes the first one found along its style chain. The
		// 16 steps bound a chain that loops.
		for (int depth = 0; numPr == null && styleId != null && styles != null && depth < 16; depth++) {
			XWPFStyle style = styles.getStyle(styleId);
			if (style == null) {
				break;
			}
			numPr = child(child(style.getCTStyle().getDomNode(), "pPr"), "numPr"); //$NON-NLS-1$ //$NON-NLS-2$
			styleId = style.getBasisStyleID();
		}
		if (numPr == null || numbering == null) {
			return;
		}
		// A missing numId gives 0. The level is held to 0..8, the nine levels of a list.
		BigInteger numId = BigInteger.valueOf(number(child(numPr, "numId"), 0)); //$NON-NLS-1$
		int level = Math.min(8, Math.max(0, number(child(numPr, "ilvl"), 0))); //$NON-NLS-1$
		XWPFNum num = numbering.getNum(numId);
		XWPFAbstractNum abstractNum = num == null ? null : numbering.getAbstractNum(num.getCTNum().getAbstractNumId().getVal());
		if (abstractNum == null) {
			return;
		}
		Element[] levels = new Element[9];
		for (Node n = abstractNum.getCTAbstractNum().getDomNode().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "lvl".equals(n.getLocalName())) { //$NON-NLS-1$
				// Levels whose ilvl is missing or out of range are ignored.
				int i = number((Element) n, "ilvl", -1); //$NON-NLS-1$
				if (i >= 0 && i < 9) {
					levels[i] = (Element) n;
				}
			}
		}
		Element lvl = levels[level];
		if (lvl == null) {
			return;
		}
		// Counters are kept per list id for the whole document, so a list continues across the
		// paragraphs between its items.
		int[] count = counters.computeIfAbsent(numId, k -> new int[9]);
		// The first item at a level takes the level's start, or 1 when there is none, and later
		// items count on. Deeper levels are reset, so a sub-list restarts after each higher item.
		count[level] = count[level] == 0 ? number(child(lvl, "start"), 1) : count[level] + 1; //$NON-NLS-1$
		for (int i = level + 1; i < 9; i++) {
			count[i] = 0;
		}
		String text = attribute(child(lvl, "lvlText"), "val"); //$NON-NLS-1$ //$NON-NLS-2$
		if ("bullet".equals(attribute(child(lvl, "numFmt"), "val"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// symbol-font bullets sit in the private use area; they are drawn as the bullet they show
			p.mark = text.isEmpty() || text.charAt(0) >= '\uE000' && text.charAt(0) <= '\uF8FF' ? "\u2022" : text; //$NON-NLS-1$
		} else {
			StringBuilder mark = new StringBuilder();
			// %1 to %9 stand for the current number at that level, in that level's format.
			// "%1.%2." with counts 2 and 3 gives "2.3.". An undefined level counts in decimal, and
			// a level not yet used shows 1.
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '%' && i + 1 < text.length() && text.charAt(i + 1) >= '1' && text.charAt(i + 1) <= '9') {
					int l = text.charAt(++i) - '1';
					Element other = levels[l];
					mark.append(format(Math.max(1, count[l]), attribute(child(other, "numFmt"), "val"))); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					mark.append(c);
				}
			}
			p.mark = mark.toString();
		}
		Element ind = child(child(lvl, "pPr"), "ind"); //$NON-NLS-1$ //$NON-NLS-2$
		// A list indent applies only when the paragraph sets no positive left indent. Level 0
		// gives 36 pt and level 2 gives 108 pt.
		if (xp.getIndentationLeft() <= 0) {
			// where neither sets an indent, each level indents half an inch more, as Word's lists do
			p.indentLeft = 36 * (level + 1);
		}
		if (ind != null && xp.getIndentationLeft() <= 0) {
			String left = attribute(ind, "left"); //$NON-NLS-1$
			// Where left is absent, start is read instead.
			p.indentLeft = measure(ind, left.isEmpty() ? "start" : "left", 20, p.indentLeft); //$NON-NLS-1$ //$NON-NLS-2$
			p.hanging = measure(ind, "hanging", 20, p.hanging); //$NON-NLS-1$
		}
	}

	/** A list number in a numbering format: decimal, letters or roman numerals. */
	private static String format(int n, String numFmt) {
		switch (numFmt) {
		case "lowerLetter": //$NON-NLS-1$
			// Letters run from a to z and then start again: 27 gives "a".
			return String.valueOf((char) ('a' + (n - 1) % 26));
		case "upperLetter": //$NON-NLS-1$
			return String.valueOf((char) ('A' + (n - 1) % 26));
		case "lowerRoman": //$NON-NLS-1$
			return roman(n).toLowerCase();
		case "upperRoman": //$NON-NLS-1$
			return roman(n);
		default:
			return String.valueOf(n);
		}
	}

	/**
	 * Digits are taken greedily: 14 gives "XIV", and 0 or less gives "".
	 */
	private static String roman(int n) {
		int[] values = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
		String[] digits = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			for (; n >= values[i]; n -= values[i]) {
				b.append(digits[i]);
			}
		}
		return b.toString();
	}

	/** The value of an attribute of the element, "" where the element or the attribute is absent. */
	private static String attribute(Element e, String name) {
		return e == null ? "" : e.getAttributeNS(W, name); //$NON-NLS-1$
	}

	/** The whole-number value of an element's val attribute, or the default. */
	private static int number(Element e, int dflt) {
		return number(e, "val", dflt); //$NON-NLS-1$
	}

	private static int number(Element e, String name, int dflt) {
		try {
			// An absent element or attribute reads as "", which fails to parse and so gives the
			// default.
			return Integer.parseInt(attribute(e, name));
		} catch (NumberFormatException ex) {
			return dflt;
		}
	}

	/** Adds an inline picture at its size in the document (EMU, 12700 a point); one that cannot be read is left out. */
	private static void addPicture(Paragraph p, XWPFPicture picture, Run format) {
		try {
			// ImageIO returns null for data it has no reader for, and the picture is then left
			// out.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture.getPictureData().getData()));
			if (image == null) {
				return;
			}
			// Without an extent, pixels are counted at 96 per inch, 0.75 pt each: 200 px gives 150
			// pt.
			float width = image.getWidth() * 0.75f;
			float height = image.getHeight() * 0.75f;
			CTPositiveSize2D extent = picture.getCTPicture().getSpPr().getXfrm() == null ? null
					: picture.getCTPicture().getSpPr().getXfrm().getExt();
			if (extent != null && extent.getCx() > 0 && extent.getCy() > 0) {
				width = extent.getCx() / 12700f;
				height = extent.getCy() / 12700f;
			}
			p.runs.add(new ImageRun(image, width, height, format));
		} catch (IOException e) {
			// an image format ImageIO does not read
		}
	}

	/** The run's font size in points, or -1 if the run sets none. */
	private float fontSize(XWPFRun run) {
		try {
			return run.getFontSize();
		} catch (XmlValueOutOfRangeException e) {
			// An out-of-range size is treated as unset only in retry mode; otherwise the error
			// goes to the caller.
			if (!retry) {
				throw e;
			}
			return -1;
		}
	}

	/** The run property {@code name} in the paragraph style or the styles it is based on; null if none sets it. */
	private Element styleProperty(String styleId, String name) {
		return styleProperty(styleId, "rPr", name); //$NON-NLS-1$
	}

	/** The property {@code name} of the style's {@code container} (rPr, pPr) in the style or the styles it is based on. */
	private Element styleProperty(String styleId, String container, String name) {
		// This walks basedOn links up to 16 styles deep, and the first style that sets the
		// property wins.
		for (int depth = 0; styleId != null && styles != null && depth < 16; depth++) {
			XWPFStyle style = styles.getStyle(styleId);
			if (style == null) {
				return null;
			}
			Element property = child(child(style.getCTStyle().getDomNode(), container), name);
			if (property != null) {
				return property;
			}
			styleId = style.getBasisStyleID();
		}
		return null;
	}

	private static Element child(Node parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only elements in the WordprocessingML namespace match.
			if (n instanceof Element && W.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	/** An on/off property: null when absent, else false only for the values 0, false and off. */
	private static Boolean onOff(Element e) {
		if (e == null) {
			return null;
		}
		String v = e.getAttributeNS(W, "val"); //$NON-NLS-1$
		// <w:b/> without a val attribute reads as "" and counts as on.
		return !("0".equals(v) || "false".equals(v) || "off".equals(v)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** A measure given in 1/perPoint points (20 for twips, 2 for half-points), in points; the default when absent or unreadable. */
	private static double measure(Element e, String attribute, double perPoint, double dflt) {
		try {
			// An absent attribute reads as "", which fails to parse and so gives the default.
			return Double.parseDouble(e.getAttributeNS(W, attribute)) / perPoint;
		} catch (NumberFormatException ex) {
			return dflt;
		}
	}

	private static Color color(String hex) {
		// Only six hex digits RRGGBB give a colour, e.g. FF0000 is red. "auto" and any other value
		// give none.
		if (hex == null || hex.length() != 6) {
			return null;
		}
		try {
			return new Color(Integer.parseInt(hex, 16));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String emptyToNull(String s) {
		return s == null || s.isEmpty() ? null : s;
	}
}
