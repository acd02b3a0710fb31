package com.solvalio.pdf.annotations.handles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationField;

import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.Test;

public class SelectionManagerTest {

	private static AnnotationComponent2 component(JPanel page) {
		// Added to a panel so that each component has a z-order index.
		AnnotationComponent2 c = new AnnotationComponent2(new Annotation2(792, null), new Point2D.Double(), null);
		page.add(c);
		return c;
	}

	/** The anchor that align and resize follow is the first component selected, and stays so while others join. */
	@Test
	public void firstSelectedIsAnchorAndDeselectingDropsIt() {
		JPanel page = new JPanel();
		AnnotationComponent2 a = component(page), b = component(page);
		SelectionManager sm = new SelectionManager(null);
		sm.addComponentToSelection(b);
		sm.addComponentToSelection(a);
		// b was selected first, so it is the anchor even though a joined later.
		assertSame(b, sm.anchorList.get(0));
		Vector<AnnotationComponent> sel = sm.getSelectedComponents();
		assertEquals(2, sel.size());
		sm.deselectAnnotationComponent(b);
		// Deselecting the anchor makes the next selected component the anchor.
		assertSame(a, sm.anchorList.get(0));
		assertFalse(sm.isSelected(b));
		sm.clearSelection();
		assertTrue(sm.anchorList.isEmpty());
		// With nothing selected, no component is picked.
		assertNull(sm.pickComponent(true));
	}

	/** The topmost selected component is the one drawn over the others (lowest z-order index on its page). */
	@Test
	public void pickComponentFollowsZOrder() {
		JPanel page = new JPanel();
		AnnotationComponent2 back = component(page), front = component(page);
		// In Swing the component at index 0 is painted last, on top of the others.
		page.setComponentZOrder(front, 0);
		SelectionManager sm = new SelectionManager(null);
		sm.selectAnnotationComponents(new AnnotationComponent[] { back, front });
		// true picks the topmost selected component, and false the bottommost.
		assertSame(front, sm.pickComponent(true));
		assertSame(back, sm.pickComponent(false));
	}

	/** A property (state model) is held by the annotation's state reply; without one getField answers the annotation itself. */
	@Test
	public void propertyIsHeldByStateReply() {
		Annotation2 annot = new Annotation2(792, null);
		// With no property annotation, getField answers the annotation itself.
		assertSame(annot, annot.getField("Marked"));
		AnnotationField mark = new AnnotationField(0.0, null);
		mark.setFieldName("Marked");
		mark.setValue("Marked");
		annot.setPropertyAnnotation("Marked", mark);
		assertSame(mark, annot.getField("Marked"));
		// Setting the property links the reply back to its annotation.
		assertSame(annot, mark.getIRTAnnotation());
		assertTrue(annot.isMarked());
		// Clearing the reply's value unmarks the annotation.
		mark.clearValue();
		assertFalse(annot.isMarked());
		annot.removePropertyAnnotation("Marked", mark);
		assertSame(annot, annot.getField("Marked"));
	}
}
