package com.solvalio.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.ImageStream;
import com.solvalio.pdfViewer.images.DefaultImage;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ImageRemoveUndoTest {

	@Test
	public void removedImageGetsItsResourceBackOnUndo() throws Exception {
		ObjectStore store = new ObjectStore();
		ImageStream stream = new ImageStream(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), 72, 72, 3, 0.8f);
		PdfReference ref = store.addObject(stream);
		PdfResources resources = new PdfResources(new PdfDictionary());
		// The resource name is whatever addXObject returns; the test never assumes one.
		String name = resources.addXObject(ref);
		ClippedContentOperator image = new ClippedContentOperator(new DefaultImage(stream, null, null), null, name, "Do");
		List<Operation> ops = new ArrayList<Operation>(Arrays.asList(new SaveStateOperator(), image, new RestoreStateOperator()));

		// true: removing the operator also removes its XObject from the resources.
		TextItemRemove remove = new TextItemRemove(image, ops, true, resources);
		// redo performs the removal; no separate apply is needed.
		remove.redo();
		assertFalse(ops.contains(image));
		assertNull(resources.getXObject(name));

		remove.undo();
		// Undo puts the operator back at its old index, between q and Q.
		assertSame(image, ops.get(1));
		// The lookup goes by the name the operator holds after undo. It holds whether or not undo
		// reuses the old name.
		assertSame(stream, resources.getXObject(image.getName()));
	}

	@Test
	public void removalWithoutResourceUpdateKeepsTheResource() throws Exception {
		ObjectStore store = new ObjectStore();
		ImageStream stream = new ImageStream(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), 72, 72, 3, 0.8f);
		PdfResources resources = new PdfResources(new PdfDictionary());
		String name = resources.addXObject(store.addObject(stream));
		ClippedContentOperator image = new ClippedContentOperator(new DefaultImage(stream, null, null), null, name, "Do");
		List<Operation> ops = new ArrayList<Operation>(Arrays.asList(image));

		// false: only the operator leaves the list, and the resource entry stays.
		new TextItemRemove(image, ops, false, resources).redo();
		assertEquals(0, ops.size());
		assertSame(stream, resources.getXObject(name));
	}
}
