package com.solvalio.word.binary;

import com.solvalio.meta.DocumentProperties;
import com.solvalio.office.OfficeException;
import com.solvalio.office.WordConvertOptions;
import com.solvalio.word.WordModel;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Reads a binary Word 97-2003 (.doc) document through POI's HWPF into a {@link WordModel}: page
 * size and margins of the first section, paragraphs and their character runs. Field codes are
 * dropped and their results kept; a page-break character starts a new page. Input that is an
 * OOXML package gives an OfficeXmlFileException, input of Word 95 or older an
 * OldWordFileFormatException, other input that is no OLE2 file an IOException.
 */
public class BinaryWordModel extends WordModel {

	/**
	 * Word marks a field as begin, code, separator, result, end. The code between begin and
	 * separator is skipped, and the result up to the end is kept.
	 */
	private static final char FIELD_BEGIN = 0x13;
	private static final char FIELD_SEPARATOR = 0x14;
	private static final char FIELD_END = 0x15;
	private static final char PAGE_BREAK = 0x0C;
	private static final char LINE_BREAK = 0x0B;

	public BinaryWordModel(InputStream in, WordConvertOptions options) throws IOException, OfficeException {
		super(options);
		HWPFDocument doc;
		try {
			doc = new HWPFDocument(new POIFSFileSystem(in));
		} catch (EncryptedDocumentException e) {
			throw new OfficeException("The Word document is password protected.", e); //$NON-NLS-1$
		}
		// Summary information may be absent. The properties are then all null rather than left
		// unset.
		SummaryInformation info = doc.getSummaryInformation();
		properties = info == null ? new DocumentProperties(null, null, null, null)
				: new DocumentProperties(info.getAuthor(), info.getTitle(), info.getSubject(), info.getKeywords());

		Range range = doc.getRange();
		if (range.numSections() > 0) {
			Section s = range.getSection(0);
			// Section measures are in twips, 20 to a point: a width of 12240 gives 612 pt.
			currentSection().setPageSize(s.getPageWidth() / 20f, s.getPageHeight() / 20f);
			com.solvalio.textflow.Margins m = currentSection().getPageSettings();
			m.top = s.getMarginTop() / 20f;
			m.right = s.getMarginRight() / 20f;
			m.bottom = s.getMarginBottom() / 20f;
			m.left = s.getMarginLeft() / 20f;
		}

		// This is kept across runs and paragraphs, since a field code may run over both.
		boolean inFieldCode = false;
		for (int i = 0; i < range.numParagraphs(); i++) {
			org.apache.poi.hwpf.usermodel.Paragraph hp = range.getParagraph(i);
			Paragraph p = new Paragraph();
			switch (hp.getJustification()) {
			case 1:
				p.alignment = ALIGN_CENTER;
				break;
			case 2:
				p.alignment = ALIGN_RIGHT;
				break;
			case 3:
				p.alignment = ALIGN_JUSTIFY;
				break;
			default:
				p.alignment = ALIGN_LEFT;
			}
			// Paragraph spacing is in twips, like the section measures.
			p.spaceBefore = hp.getSpacingBefore() / 20.0;
			p.spaceAfter = hp.getSpacingAfter() / 20.0;
			// A negative (outdented) left indent is taken as 0.
			p.indentLeft = Math.max(0, hp.getIndentFromLeft()) / 20.0;
			p.pageBreakBefore = hp.pageBreakBefore();

			Run format = null;
			for (int j = 0; j < hp.numCharacterRuns(); j++) {
				CharacterRun cr = hp.getCharacterRun(j);
				// getIco24 gives -1 for automatic colour, which means no colour here. Otherwise
				// red is in the low byte, so 0x0000FF is pure red.
				int rgb = cr.getIco24();
				// Font size is in half-points: 24 gives 12 pt.
				format = new Run("", cr.getFontName(), cr.getFontSize() / 2f, cr.isBold(), cr.isItalic(), //$NON-NLS-1$
						cr.getUnderlineCode() != 0,
						rgb == -1 ? null : new Color(rgb & 0xFF, (rgb >> 8) & 0xFF, (rgb >> 16) & 0xFF));
				StringBuilder text = new StringBuilder();
				for (char ch : cr.text().toCharArray()) {
					if (ch == FIELD_BEGIN) {
						inFieldCode = true;
					} else if (ch == FIELD_SEPARATOR || ch == FIELD_END) {
						inFieldCode = false;
					} else if (inFieldCode) {
						continue;
					} else if (ch == PAGE_BREAK) {
						p.addText(format, text);
						add(p);
						p = p.continuation();
					} else if (ch == LINE_BREAK) {
						text.append('\n');
					} else if (ch == '\t') {
						text.append("    "); //$NON-NLS-1$
					} else if (ch >= ' ') {
						text.append(ch);
					}
				}
				p.addText(format, text);
			}
			// A paragraph with no text keeps the format of its last run, so it still takes a line
			// of that size.
			if (p.runs.isEmpty() && format != null) {
				p.runs.add(format);
			}
			add(p);
		}
	}
}
