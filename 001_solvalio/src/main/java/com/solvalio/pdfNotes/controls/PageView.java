package com.solvalio.pdfNotes.controls;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.annotations.comments.DimensionAnnotation;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.comments.InkAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.StickyNoteAnnotation;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.CalloutView;
import com.solvalio.pdfNotes.dialogs.CaretComponent;
import com.solvalio.pdfNotes.dialogs.ConstrainedTool;
import com.solvalio.pdfNotes.dialogs.CursorTool;
import com.solvalio.pdfNotes.dialogs.DistanceAnnotation;
import com.solvalio.pdfNotes.dialogs.FileAttachmentComponent;
import com.solvalio.pdfNotes.dialogs.PolygonAnnotation;
import com.solvalio.pdfNotes.dialogs.PolylineAnnotation;
import com.solvalio.pdfNotes.dialogs.PolylineTool2;
import com.solvalio.pdfNotes.dialogs.PressAwareTool;
import com.solvalio.pdfNotes.dialogs.ReadOnlyComponent;
import com.solvalio.pdfNotes.dialogs.RubberStampView;
import com.solvalio.pdfNotes.dialogs.SoundComponent;
import com.solvalio.pdfNotes.dialogs.TextMarkupShape;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.rendering.TileManager;

import java.awt.geom.Point2D;

/**
 * The notes bean's page view: the annotations read from the file get the notes components that
 * select, move, resize and edit them, the same components the annotation tools place.
 */
public class PageView extends PageViewPanel {

	public PageView(IPDFPage page, PDFNotesBean notesBean, boolean buildAnnot, TileManager tileManager) {
		super(page, notesBean, buildAnnot, tileManager);
	}

	@Override
	protected AnnotationComponent2 createComponent(Annotation2 annot, Point2D pageOrigin, PDFViewerBean viewer) {
		return createAnnotationComponent(annot, pageOrigin, viewer);
	}

	/**
	 * The notes component of the annotation; the viewer's own component where this view allows no
	 * editing or the annotation has no notes component.
	 */
	protected AnnotationComponent2 createAnnotationComponent(Annotation2 annot, Point2D location, PDFViewerBean viewer) {
		// The notes component is built only where this view allows editing.
		AnnotationTool tool = allowsEditing() ? createTool(annot, location, viewer) : null;
		// The cast expects every tool createTool returns to be an AnnotationComponent2; any other
		// tool fails here with a ClassCastException.
		return tool != null ? (AnnotationComponent2) tool : super.createComponent(annot, location, viewer);
	}

	/** Whether the annotations on this page may be edited in this view. */
	protected boolean allowsEditing() {
		return true;
	}

	/** The notes component of each kind of annotation, for the page views and the annotation tools; null for other kinds. */
	public static AnnotationTool createTool(Annotation annot, Point2D at, PDFViewerBean viewer) {
		// The tests run in order and the first match wins. A callout that is also a free text
		// annotation therefore gets the callout view, and a new case must come before any type it
		// extends.
		if (annot instanceof FreeTextCalloutAnnotation) {
			return new CalloutView((FreeTextCalloutAnnotation) annot, at, viewer);
		} else if (annot instanceof FreeTextAnnotation) {
			// Typewriter free text gets a ReadOnlyComponent; all other free text gets a
			// ConstrainedTool.
			return ((FreeTextAnnotation) annot).isIntentTypeWriter() ? new ReadOnlyComponent((FreeTextAnnotation) annot, at, viewer)
					: new ConstrainedTool((FreeTextAnnotation) annot, at, viewer);
		} else if (annot instanceof LineComment) {
			return new DistanceAnnotation((LineComment) annot, at, viewer);
		} else if (annot instanceof SquareAnnotation) {
			return new PolylineTool2((SquareAnnotation) annot, at, viewer);
		} else if (annot instanceof DimensionAnnotation) {
			return new PolygonAnnotation((DimensionAnnotation) annot, at, viewer);
		} else if (annot instanceof PolylineComment) {
			return new PolylineAnnotation((PolylineComment) annot, at, viewer);
		} else if (annot instanceof InkAnnotation) {
			return new CursorTool((InkAnnotation) annot, at, viewer);
		} else if (annot instanceof EditableAnnotation) {
			return new RubberStampView((EditableAnnotation) annot, at, viewer);
		} else if (annot instanceof PopupAnnotation) {
			return new FileAttachmentComponent((PopupAnnotation) annot, at, viewer);
		} else if (annot instanceof NoteAnnotation) {
			return new SoundComponent((NoteAnnotation) annot, at, viewer);
		} else if (annot instanceof AnnotationField) {
			return new StickyNoteAnnotation((AnnotationField) annot, at, viewer);
		} else if (annot instanceof FileAttachmentAnnotation) {
			return new PressAwareTool((FileAttachmentAnnotation) annot, at, viewer);
		} else if (annot instanceof CaretAnnotation) {
			return new CaretComponent((CaretAnnotation) annot, at, viewer);
		} else if (annot instanceof AnnotationTreeItem) {
			return new TextMarkupShape((AnnotationTreeItem) annot, at, viewer);
		}
		// With null, createAnnotationComponent falls back to the viewer's own component.
		return null;
	}
}
