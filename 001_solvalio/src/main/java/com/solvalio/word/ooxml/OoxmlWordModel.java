package com.solvalio.word.ooxml;

import com.solvalio.meta.DocumentProperties;
import com.solvalio.office.WordConvertOptions;
import com.solvalio.org.apache.poi.UnsupportedOOXMLSchemaException;
import com.solvalio.word.WordModel;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.namespace.QName;

import org.apache.poi.UnsupportedFileFormatException;
import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.IRunElement;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFSDT;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a .docx (WordprocessingML) document through POI into a {@link WordModel}: page size and
 * margins of the last section, paragraphs (table cells paragraph by paragraph, content controls
 * line by line) and their runs with font, size, bold, italic, underline and colour, taken from the
 * run or else from its paragraph style. Input that is not an OOXML package gives a
 * POIXMLException. In retry mode a run property whose value is out of range is ignored instead of
 * failing.
 */
public class OoxmlWordModel extends WordModel {

	private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main"; //$NON-NLS-1$
	private static final QName BR_TYPE = new QName(W, "type"); //$NON-NLS-1$
	private static final float DEFAULT_FONT_SIZE = 11;

	private final boolean retry;
	private XWPFStyles styles;
	private float defaultFontSize = DEFAULT_FONT_SIZE;

	public OoxmlWordModel(InputStream in, WordConvertOptions options, boolean retry) throws IOException {
		this.retry = retry;
		OPCPackage pkg;
		try {
			pkg = OPCPackage.open(in);
		} catch (InvalidFormatException | UnsupportedFileFormatException e) {
			throw new POIXMLException(e);
		}
		if (pkg.getRelationshipsByType(PackageRelationshipTypes.STRICT_CORE_DOCUMENT).size() > 0) {
			throw new POIXMLException(new UnsupportedOOXMLSchemaException("Strict Open XML documents are not supported")); //$NON-NLS-1$
		}
		XWPFDocument doc = new XWPFDocument(pkg);

		POIXMLProperties.CoreProperties core = doc.getProperties().getCoreProperties();
		properties = new DocumentProperties(core.getCreator(), core.getTitle(), core.getSubject(), core.getKeywords());

		styles = doc.getStyles();
		if (styles != null && styles.getDefaultRunStyle() != null && styles.getDefaultRunStyle().getFontSize() > 0) {
			defaultFontSize = styles.getDefaultRunStyle().getFontSize();
		}
		readPageSetup(doc.getDocument().getBody().getSectPr());

		for (IBodyElement element : doc.getBodyElements()) {
			if (element instanceof XWPFParagraph) {
				readParagraph((XWPFParagraph) element);
			} else if (element instanceof XWPFSDT) {
				// a block content control (a table of contents, say): its text line by line
				for (String line : ((XWPFSDT) element).getContent().getText().split("\n")) { //$NON-NLS-1$
					Paragraph p = new Paragraph();
					p.runs.add(new Run(line, null, defaultFontSize, false, false, false, null));
					paragraphs.add(p);
				}
			} else if (element instanceof XWPFTable) {
				for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
					for (XWPFTableCell cell : row.getTableCells()) {
						for (XWPFParagraph p : cell.getParagraphs()) {
							readParagraph(p);
						}
					}
				}
			}
		}
	}

	private void readPageSetup(CTSectPr sectPr) {
		if (sectPr == null) {
			return;
		}
		Element size = child(sectPr.getDomNode(), "pgSz"); //$NON-NLS-1$
		if (size != null) {
			pageWidth = measure(size, "w", 20, pageWidth); //$NON-NLS-1$
			pageHeight = measure(size, "h", 20, pageHeight); //$NON-NLS-1$
		}
		Element margins = child(sectPr.getDomNode(), "pgMar"); //$NON-NLS-1$
		if (margins != null) {
			marginTop = measure(margins, "top", 20, marginTop); //$NON-NLS-1$
			marginRight = measure(margins, "right", 20, marginRight); //$NON-NLS-1$
			marginBottom = measure(margins, "bottom", 20, marginBottom); //$NON-NLS-1$
			marginLeft = measure(margins, "left", 20, marginLeft); //$NON-NLS-1$
		}
	}

	private void readParagraph(XWPFParagraph xp) {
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
		p.spaceBefore = Math.max(0, xp.getSpacingBefore()) / 20.0;
		p.spaceAfter = Math.max(0, xp.getSpacingAfter()) / 20.0;
		p.indentLeft = Math.max(0, xp.getIndentationLeft()) / 20.0;
		p.pageBreakBefore = xp.isPageBreak();
		String styleId = xp.getStyleID();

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
			String family = xr.getFontFamily();
			if (family == null) {
				Element fonts = styleProperty(styleId, "rFonts"); //$NON-NLS-1$
				family = fonts == null ? null : emptyToNull(fonts.getAttributeNS(W, "ascii")); //$NON-NLS-1$
			}
			float size = fontSize(xr);
			if (size <= 0) {
				Element sz = styleProperty(styleId, "sz"); //$NON-NLS-1$
				size = sz == null ? -1 : (float) measure(sz, "val", 2, -1); //$NON-NLS-1$
			}
			if (size <= 0) {
				size = defaultFontSize;
			}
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

			StringBuilder text = new StringBuilder();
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
						} else if ("br".equals(name)) { //$NON-NLS-1$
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

	/** The run's font size in points, or -1 if the run sets none. */
	private float fontSize(XWPFRun run) {
		try {
			return run.getFontSize();
		} catch (XmlValueOutOfRangeException e) {
			if (!retry) {
				throw e;
			}
			return -1;
		}
	}

	/** The run property {@code name} in the paragraph style or the styles it is based on; null if none sets it. */
	private Element styleProperty(String styleId, String name) {
		for (int depth = 0; styleId != null && styles != null && depth < 16; depth++) {
			XWPFStyle style = styles.getStyle(styleId);
			if (style == null) {
				return null;
			}
			Element property = child(child(style.getCTStyle().getDomNode(), "rPr"), name); //$NON-NLS-1$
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
		return !("0".equals(v) || "false".equals(v) || "off".equals(v)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** A measure given in 1/perPoint points (20 for twips, 2 for half-points), in points; the default when absent or unreadable. */
	private static double measure(Element e, String attribute, double perPoint, double dflt) {
		try {
			return Double.parseDouble(e.getAttributeNS(W, attribute)) / perPoint;
		} catch (NumberFormatException ex) {
			return dflt;
		}
	}

	private static Color color(String hex) {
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
