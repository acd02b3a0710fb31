/*
 * Parses small content streams into Operation lists with ContentStreamParser, then checks how
 * PageElementParser, RedactionCollector and PathRedaction read them. One test checks element
 * kinds, bounds in page space and marked-content tags. Another cuts half of a filled rectangle,
 * writes the operations back, and undoes the cut through the collected EditCommand. The last
 * checks which colour operator a path's fill is traced to across q and Q.
 */
package com.solvalio.pdfProcess.edit.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class PageElementParserTest {

	/**
	 * The parser is built with null arguments and its operations are taken after parsing.
	 * ISO-8859-1 turns each char, including the inline image's one sample, into a single byte.
	 */
	private static List<Operation> parse(String content) throws Exception {
		ContentStreamParser parser = new ContentStreamParser(null, null, null);
		parser.parse(new ByteArrayInputStream(content.getBytes("ISO-8859-1")));
		return parser.getOperators();
	}

	@Test
	public void parsesElementsWithKindsBoundsAndMarkedContent() throws Exception {
		// Three elements: a rectangle filled under a cm that translates by 10,20; a stroked
		// rectangle inside a Tag BMC ... EMC block; and a 1 x 1 inline image scaled by cm to 20 x
		// 10 at 200,300.
		List<Operation> ops = parse("q 1 0 0 1 10 20 cm 0 0 100 50 re f Q /Tag BMC 5 5 10 10 re S EMC"
				+ " q 20 0 0 10 200 300 cm BI /W 1 /H 1 /CS /G /BPC 8 ID \u0080 EI Q");
		Vector<PageElement> elements = new PageElementParser(null, null).parse(ops);

		assertEquals(3, elements.size());
		assertTrue(elements.get(0) instanceof RedactableElement);
		// 0 0 100 50 re moved by 10,20 gives bounds at 10,20, sized 100 x 50.
		assertEquals(new Rectangle2D.Double(10, 20, 100, 50), elements.get(0).getBounds());
		assertFalse(((MarkedContentElement) elements.get(0)).hasMarkedContent());
		MarkedContentElement marked = (MarkedContentElement) elements.get(1);
		assertEquals(new Rectangle2D.Double(5, 5, 10, 10), marked.getBounds());
		assertEquals("Tag", marked.getMarkedContentOperators().get(0).getTag());
		assertTrue(elements.get(2) instanceof VectorRedaction);
		// The unit image under 20 0 0 10 200 300 cm covers 200,300 to 220,310.
		assertEquals(new Rectangle2D.Double(200, 300, 20, 10), elements.get(2).getBounds());
		assertFalse(((MarkedContentElement) elements.get(2)).hasMarkedContent());
	}

	@Test
	public void redactionCutsFilledPathAndIsWrittenBack() throws Exception {
		List<Operation> ops = parse("q 1 0 0 1 10 20 cm 0 0 100 50 re f Q");
		Vector<PageElement> elements = new Vector<PageElement>();
		Vector<com.solvalio.pdfViewer.undo.EditCommand> undo = new Vector<com.solvalio.pdfViewer.undo.EditCommand>();
		RedactionCollector.collect(ops, elements, undo);

		// the right half of the rectangle, in page space
		((RedactableElement) elements.get(0)).redact(new Rectangle2D.Double(60, 0, 100, 100));

		// Cutting from page x 60 onwards leaves x 10 to 60, width 50. In the rectangle's own space
		// that is 0 to 50, so the written path reaches 50 0 l and no longer 100 0 l.
		assertEquals(new Rectangle2D.Double(10, 20, 50, 50), elements.get(0).getBounds());
		ContentWriter cw = new ContentWriter();
		for (Operation op : ops) {
			op.write(cw);
		}
		String written = new String(cw.toBytes(), "ISO-8859-1");
		assertTrue(written, written.contains("50 0 l"));
		assertFalse(written, written.contains("100 0 l"));

		// The cut registered one undo command, and undoing it brings 100 0 l back into the same
		// operations.
		assertEquals(1, undo.size());
		undo.get(0).undo();
		cw = new ContentWriter();
		for (Operation op : ops) {
			op.write(cw);
		}
		assertTrue(new String(cw.toBytes(), "ISO-8859-1").contains("100 0 l"));
	}

	@Test
	public void fillColourOfAPathIsNotTakenFromARestoredBlock() throws Exception {
		// Q discards the red set inside q ... Q, so the rectangle's fill must trace back to the
		// blue rg before the q, the first operation.
		List<Operation> ops = parse("0 0 1 rg q 1 0 0 rg Q 0 0 10 10 re f");
		List<Operation> fill = new PathRedaction(ops.get(ops.size() - 1), null, ops).getFillOps();

		assertEquals(1, fill.size());
		assertSame(ops.get(0), fill.get(0));
	}
}
