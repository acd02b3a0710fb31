/*
 * Wraps a caret annotation in an interactive page component that sizes itself from the caret icon,
 * sets its bounds while the user drags, and opens the properties dialog. The constructor stores
 * the annotation and viewer and wires an AnnotationHandleController, and setSelected later shows
 * or hides that controller's handles. createCopy builds each copy as a new component at the
 * origin. moveBy refuses moves for annotations whose intent is "Replace".
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationIcons;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.settings.CaretTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

public class CaretComponent extends NotesAnnotationComponent implements AnnotationTool, PropertiesTool
{
    private PDFViewerBean viewer;
    private CaretAnnotation annotation;
    /**
     * Created and wired in the constructor; setSelected shows or hides its handles to match the
     * selection.
     */
    AnnotationHandleController handleFactory;

    /**
    *  Creates a new CaretComponent which wraps the given caret annotation.
    *  @param caret a caret annotation
    *  @param componentPt the point to map the annotation within the page component
    *  @param viewerBean the viewer
    */
   public CaretComponent( CaretAnnotation caret, Point2D componentPt, PDFViewerBean viewerBean)
   {
       super( caret, componentPt, viewerBean);
       annotation = caret;
       this.viewer =viewerBean;
       handleFactory = new AnnotationHandleController(this, viewerBean);
       handleFactory.attachListeners();
   }

    @Override
    public Dimension getMinimumAnnotSize ()
    {
        // With no annotation the tool's configured minimum is used; otherwise the minimum is the
        // size of the caret icon drawn for the annotation's width.
        if (annotation == null){
            return CaretTool.getMinimumAnnotSize();

        } else {
            return new Dimension(AnnotationIcons.getCaretIcon (annotation.getWidth()).getWidth(), 
                    AnnotationIcons.getCaretIcon (annotation.getWidth()).getHeight());
        }
    }
    
   @Override
   public void paint(Graphics g)
   {
       // The stroke is saved because super.paint may change it, and it is restored before the
       // child components are painted so they draw with the caller's stroke.
       Stroke s = ((Graphics2D) g).getStroke();
       super.paint(g);
       ((Graphics2D) g).setStroke(s);
       paintChildren(g);

   }

   @Override
   public boolean handleDrag( int dragType, Point2D start, Point2D previous,
         Point2D next)
   {
       // Only start and drag messages resize; every other drag type is accepted as is by returning
       // true. Scale is the viewer percentage over 100, and the box starts 5 scaled pixels left of
       // the leftmost point: at 200% a drag from x=40 to x=10 gives left 10 - 10 = 0 and width 30.
       if (dragType == 0 || dragType == 1) // dragStart or drag
       {
           double scale = viewer.getScale2D()/100;
           setCreationBounds ((int)Math.min(start.getX(), next.getX()) - (int)(5 * scale),
                   (int)Math.min(start.getY(), next.getY()),
                   (int) Math.abs( next.getX() - start.getX()),
                   (int) Math.abs( next.getY() - start.getY()), viewer.getScale2D()/100);
       }

       return true;
   }
    
   
   @Override
   public int showProperties( Window w, boolean autoHide )
   {
       return showPropertiesDialog( w, autoHide, false );
   }

   @Override
   public int showPropertiesDialog( Window w, boolean autoHide, boolean bAlreadyMapped )
   {
       int retVal = -1;

       // A grouped caret defers to the first annotation in its group and returns that component's
       // result, or -1 when that component is not a TextMarkupShape.
       if ( annot.isGrouped() ) {
           JComponent comp = annot.getGroupedAnnotations().get( 0 ).getComponent();

           if ( comp instanceof TextMarkupShape )
               retVal = ( (TextMarkupShape) comp ).showProperties( w, autoHide );

           return retVal;
       }
       StickyNoteDialog2 tp = new StickyNoteDialog2();

       PDFPage currentPage = ((PDFPage)getPage());
       // Without a page the dialog is opened for page index 0.
       int pageIndex = 0;
       if( currentPage != null ) pageIndex = currentPage.getPageIndex();
       
       return tp.showForAnnotation( w, viewer, pageIndex, autoHide, (CaretAnnotation) annot, ColorSpaces.strings.getString("InsertText") + " - " + LocalizedStrings.strings.getString( "AnnotationProperties" ) );
   }

   @Override
   public AnnotationTool createCopy( PDFNotesBean notesBean, PageViewPanel pageView )
   {
       Annotation2 annotCopy = getAnnotation().duplicate();

       // A null duplicate yields null. Otherwise the copy gets a component at the origin, with the
       // notes bean as its viewer and that bean's scale as a fraction.
       if( annotCopy != null ) {
           CaretComponent c2 = new CaretComponent( (CaretAnnotation) annotCopy, new Point2D.Double( 0, 0 ), notesBean );
           c2.setScale( notesBean.getScale2D()/ 100 );
       
           return c2;
       }
       
       return null;
   }


    @Override
    public void moveBy( int dx, int dy ) {
        
        if ( !( (CaretAnnotation) annot ).getIntent().equals( "Replace" ) )
        {

            super.moveBy( dx, dy );
        }
        /* Else - replace-intent annotations are not moved */
    }

   /**
    *  Selects this component.
    *  @param selected true if selected
    */
   @Override
   public void setSelected( boolean selected) {
       super.setSelected(selected);
       handleFactory.setHandlesVisible(selected);
   }

   @Override
   protected AnnotationHandleController createController(){
         return new CaretSelection(annot, this, true, viewer);
   }

   @Override
   public int getShowOption() {
       return CaretTool.getShowOption();
   }
   
   
}
