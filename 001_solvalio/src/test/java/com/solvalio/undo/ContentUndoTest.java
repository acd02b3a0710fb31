package com.solvalio.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContentUndoTest {

	private static List<Operation> parse(String content) throws Exception {
		ContentStreamParser parser = new ContentStreamParser(null, null, null);
		// ISO-8859-1 maps each byte to one char, so written content compares byte for byte as
		// strings.
		parser.parse(new ByteArrayInputStream(content.getBytes("ISO-8859-1")));
		return parser.getOperators();
	}

	private static String write(List<Operation> ops) throws Exception {
		ContentWriter cw = new ContentWriter();
		for (Operation op : ops)
			op.write(cw);
		return new String(cw.toBytes(), "ISO-8859-1");
	}

	@Test
	public void editUndoesAndRedoesToTheSameContent() throws Exception {
		// This parses into three operations: the cm, the filled rectangle and the stroked line.
		// get(1) and get(2) rely on that order.
		List<Operation> ops = parse("1 0 0 1 5 5 cm 0 0 10 10 re f 0 0 m 20 20 l S");
		String before = write(ops);
		// the cm outside any q/Q needs a group before content is added after it
		assertTrue(MarkerGroup.needsGroup(ops));

		ShapeOperator line = (ShapeOperator) ops.get(2);
		// Applied in order: remove the rectangle, switch the line's painting off, then wrap
		// everything in q/Q.
		ContentChangeSet edit = new ContentChangeSet(Arrays.<EditCommand>asList(new ItemRemove(ops.get(1), ops),
				new FlagToggle(line, false), new MarkerGroup(ops)));
		edit.apply();
		String after = write(ops);
		// 3 operations, minus the removed rectangle, plus q and Q, gives 4.
		assertEquals(4, ops.size());
		assertTrue(after, after.startsWith("q") && after.trim().endsWith("Q"));
		assertFalse(after, after.contains("re"));
		// A switched-off path keeps its construction but ends in n, so it is written and not
		// painted.
		assertTrue(after, after.contains("20 20 l\nn") || after.contains("20 20 l n"));
		assertFalse(MarkerGroup.needsGroup(ops));

		edit.undo();
		// Undo must give back the exact content, and redo the exact edited content.
		assertEquals(before, write(ops));
		edit.redo();
		assertEquals(after, write(ops));
	}

	@Test
	public void copyOfASwitchedOffPathStaysOff() throws Exception {
		List<Operation> ops = parse("0 0 m 20 20 l S");
		ShapeOperator line = (ShapeOperator) ops.get(0);
		line.setEnabled(false);
		// A copy must carry the off state and write the same bytes as the original.
		assertEquals(write(ops), write(Arrays.<Operation>asList(line.copy())));
	}
}
