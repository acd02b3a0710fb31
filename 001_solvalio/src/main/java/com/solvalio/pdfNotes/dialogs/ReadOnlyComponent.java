/*
 * Shows a free-text annotation on a page and switches it into in-place text editing through a
 * lazily created AnnotationTextEditor overlay. A left double-click or a drag on handle 3 calls
 * showEditor, which inserts the editor just after this component in the parent, loads the rich
 * contents, focuses the editor and then hides this component in a later event. Editor text is
 * committed when the component is deselected, when Escape is pressed, or before the properties
 * dialog opens. This object also listens to the editor's mouse and key events, so the mouse
 * handlers check the event source to tell editor events from its own.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.handles.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.ResizableAnnotation;
import com.solvalio.pdf.pageview.ContentPane;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.controls.AnnotationTextEditor;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.settings.TypewriterTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

public class ReadOnlyComponent extends NoteAnnotation implements AnnotationTool, KeyListener, ResizableAnnotation, EditableComponent {
	private AnnotationTextEditor editor;
    private AnnotationHandleController handleController;
    
	public ReadOnlyComponent(FreeTextAnnotation annot, Point2D origin, PDFViewerBean viewer) {
		super(annot, origin, viewer);
		
		// Made non-focusable; key input is handled through the editor, on which this object
		// registers as key listener.
		setFocusable(false);
		handleController = new AnnotationHandleController(this, viewer);
		handleController.attachListeners();
	}
	
	@Override
	public void setSelectedState(boolean selected) {
		super.setSelectedState(selected);
    	// Losing selection while the editor is visible commits its text.
    	if (!selected && getEditor().isVisible()) {
			getEditor().commit();
     	}    		
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		// Popup triggers on the editor show its menu unless ScaleProvider reports the editor
		// locked; while editing, other presses are consumed and not passed to the base handler.
		if (e.getSource() == getEditor() && e.isPopupTrigger()) {
            if (ScaleProvider.isLocked(getEditor()))
                return;
            
			getEditor().showPopupMenu(e);
		} else if (getEditor().isEditing()) {
			e.consume();
		} else {
			super.mousePressed(e);
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getSource() == getEditor() && e.isPopupTrigger()) {
            if (ScaleProvider.isLocked(getEditor()))
                return;

			getEditor().showPopupMenu(e);
		} else 
			super.mouseReleased(e);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Editing opens only for a left-button double-click outside the editor, when the document
		// permits editing this annotation and its contents are not locked.
		if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && e.getSource() != getEditor() &&
				PermissionChecks.canEditAnnotation(annotation, viewer.getDocument()) && !annotation.isLockedContents()){
			// handle double-click to edit comment			
			showEditor();
			Point p = SwingUtilities.convertPoint(this, e.getPoint(), getEditor());
			// The click point is converted into editor coordinates and mapped to a text offset; a
			// result of -1 is replaced by 0 so the caret goes to the start.
			int pos = getEditor().viewToModel(p);
			if (pos == -1)
				pos = 0;
			getEditor().setCaretPosition(pos);
		}
	}

	@Override
	public int showProperties(Window parent, boolean snapShotMode) {
		return showPropertiesDialog(parent, snapShotMode, false);
	}

	public int showPropertiesDialog(Window parent, boolean snapShotMode, boolean defaults) {
		// Pending editor text is committed first so the dialog works on the current contents.
		if (getEditor().isEditing())
			getEditor().commit();
				
		TypewriterDialog dlg = new TypewriterDialog();
		PDFPage page = (PDFPage) getPage();
		// Falls back to page index 0 when the component has no page.
		int pageIndex = 0;
		if (page != null)
			pageIndex = page.getPageIndex();
		// The defaults flag picks the title: the plain properties title in defaults mode,
		// otherwise the typewriter name followed by the annotation-properties title.
		return dlg.editAnnotation(parent, viewer, pageIndex, snapShotMode, 
				(FreeTextAnnotation) annotation, getEditor(), defaults, defaults? 
						LocalizedStrings.strings.get("Properties") : ColorSpaces.strings.get("Typewriter") + " - " + LocalizedStrings.strings.get("AnnotationProperties")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		return new Dimension(50, 50);
	}

	@Override
	public void translateBy(int dx, int dy) {
		moveBy(dx, dy);
	}

	@Override
	public boolean handleDrag(int handle, Point2D start, Point2D last, Point2D finish) {
		// handle 0 resizes, handle 3 switches to edit mode
		if (handle == 0) {
			// Handle 0 resets the creation bounds at the drag end point with the current width and
			// height; the scale is the viewer percentage over 100, so 150 becomes 1.5.
			setCreationBounds((int)finish.getX(), (int)finish.getY(), getWidth(), getHeight(), viewer.getScale2D() / 100.0);
		} else if (handle == 3) {
			// The mini toolbar flag is saved, turned off while the component is selected and the
			// editor opened, then restored to its earlier value.
			boolean prevMinitb = AnnotationTools.isMiniToolbarEnabled();
			
			// Disable mini toolbar before switching to edit mode
			AnnotationTools.setMiniToolbarEnabled(false);
			
			// Select this component
			viewer.getAnnotationManager().selectAnnotationComponent(this);

    		showEditor();
    		
			// Restore mini toolbar state
    		AnnotationTools.setMiniToolbarEnabled(prevMinitb);

    		getEditor().refresh();
		}


		// Returns true for every handle, including handles that change nothing.
		return true;
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean notesBean, PageViewPanel current) {
		// A null copy from the annotation makes this return null; otherwise the new component
		// starts at origin (0, 0) and takes the target bean's current scale.
		Annotation2 newAnnot = getAnnotation().createCopy();
		if (newAnnot != null) {
			ReadOnlyComponent comp = new ReadOnlyComponent((FreeTextAnnotation) newAnnot, new Point2D.Double(0, 0), notesBean);
			comp.setScale(notesBean.getScale2D() / 100.0);
			return comp;
		}
		
		return null;
	}

	@Override
	public AnnotationTextEditor getEditor() {
		// The editor is created once and, on that first access, added as an overlay and configured
		// by ScaleProvider, so other methods reach it through this getter.
		if (editor == null) {
			editor = new AnnotationTextEditor(this);
			editor.addMouseListener(this);
			editor.addKeyListener(this);
			
			addOverlay(editor);
			
			ScaleProvider.configureComponent(editor, true, false, true);
		}
		return editor;
	}
	
	@Override
	public void setCreating(boolean edited) {
		getEditor().setEdited(edited);
	}
	
	@Override
	public void setScale(double scale) {
		super.setScale(scale);
		getEditor().updateBounds();
		
		// After rescaling, a focused editor is moved to the top-left corner of the transformed
		// annotation rectangle so it stays over the annotation.
		if (getEditor().hasFocus()) {
			Rectangle r = getPageTransform().createTransformedShape(annotation.getRectangle()).getBounds();
			
			editor.setLocation(r.getLocation());
			editor.refresh();
		}
	}
	
	@Override
	public void refreshLayout() {
		super.refreshLayout();
		
		getEditor().updateBounds();
	}
	
	private void showEditor() {
		// add the editor right after this annotation
		// in the parent's z-order
    	if (getEditor().getParent() == null) {
    		// Inserting at index + 1 puts the editor right after this component in the parent's
    		// order; if this component is not found among the parent's children the editor is
    		// appended at the end.
    		int index = indexInParent();
    		if (index == -1)
    			getParent().add(getEditor());
    		else
    			getParent().add(getEditor(), index + 1);
    	}

    	// setup editor properties and display based
    	// on annotation state
    	loadContents();
    	
		getEditor().prepareEditing();
		getEditor().setVisibleInternal(true);
		getEditor().grabFocus();
		
		// Hide the annotation in a separate event
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(false);
			}});
    	
		getEditor().refresh();
		getEditor().refreshFont();
	}
	
	@Override
	public void loadContents() {
		FreeTextAnnotation annot = (FreeTextAnnotation)getAnnotation();
		
		String content = ObjectUtils.toText((Object) annot.getRichContents());
		// Windows line breaks become "\n", and null or empty contents are set as null text.
		if (content != null && content.length() > 0)
			content = content.replaceAll("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		else
			content = null;
		
		AnnotationOverlay editor = getEditor();
		editor.setAnnotation(annot);
		editor.setText(content);
	}
	
	private int indexInParent() {
		for (int i = 0; i < getParent().getComponentCount(); i++) {
			if(getParent().getComponent(i) == this)
				return i;
		}
			
		return -1;
	}	


	@Override
	protected void refreshContent() {
		loadContents();
		getEditor().refresh();
		super.refreshContent();
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape commits the text and returns focus to the root content pane; an annotation
			// left with empty text is then deselected and one with text stays selected.
			getEditor().commit();
			
			((ContentPane)getViewer().getRootPane().getContentPane()).grabFocus();
			
			if (ObjectUtils.isEmpty((Object) getEditor().getAnnotation().getTextValue()))
				getViewer().getAnnotationManager().deselectAnnotationComponent(this);
			else {
				getViewer().getAnnotationManager().selectAnnotationComponent(this);
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Nothing to do here
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Nothing to do here
	}

    @Override
    public int getShowOption() {
        return TypewriterTool.getShowOption();
    }   
    
    @Override
    public void setOpacity(float opacity){
    	// Opacity is applied to the editor instead of the base class.
    	getEditor().setOpacity(opacity) ;	
    }
}
