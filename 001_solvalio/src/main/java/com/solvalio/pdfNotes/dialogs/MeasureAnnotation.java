/*
 * Base for page components that let the user draw a many-vertex markup shape point by point, then
 * keep its measurement, handles and bounds in step with its vertices. handleDrag drives creation:
 * a start message seeds two vertices, drag moves the trailing one, select commits it and appends a
 * new one, and finish trims, closes and measures the shape. The vertex list belongs to the wrapped
 * MarkupAnnotation and is held in page space. moveBy, attachTo and the vertex handles change it
 * there and then call refreshVertices, which subclasses supply together with the measuring flag.
 * On selection, the component pushes its measurement to the MeasurementController stored on the
 * viewer.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Vertices;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.DimensionAnnotation;
import com.solvalio.pdf.annotations.comments.MarkupAnnotation;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.annotations.handles.AnnotationIcons;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.actions.MeasurementController;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public abstract class
    MeasureAnnotation
    extends NotesAnnotationComponent
    implements AnnotationTool
{
    /**
     * Assigned only after the super call, so it is null while the base constructor runs.
     */
    protected PDFViewerBean viewer;
    private AnnotationHandleController handleFactory;

    /**
     * Drag type for the finish message; types 0, 1 and 2 are start, drag and select.
     */
    private static final int FINISH_ACTION = 3;

    public MeasureAnnotation( AbstractAnnotation annotation, 
                                                                                                  Point2D location, 
                                                                                                  PDFViewerBean viewerBean)
    {
        super( annotation, location, viewerBean);

        viewer = viewerBean;
        handleFactory = new AnnotationHandleController(this, viewerBean);
        handleFactory.attachListeners();
        // The vertex handles are added first, so they lie over the corner resize handles.
        initVertexHandles();
        handleFactory.addResizeHandles();
    }

    public abstract void refreshVertices();

    public abstract boolean isMeasuring();
    public abstract void setMeasuring( boolean measuring);

    @Override
    public void annotUpdated() {
        // Vertices are refreshed first, so revalidation and the recomputed bounds and handles all
        // see them. A PDFException from revalidation is logged and the update carries on.
        refreshVertices();
        try {
            annot.revalidate();
        } catch (com.solvalio.pdf.PDFException e) {
            ErrorLogger.log(e);
        }
        updateLocationAndSize();
        refreshHandles();
        repaint();
    }
    
    public Vertices getVertices2()
    {
        // Throws ClassCastException unless the wrapped annotation is a MarkupAnnotation.
        return ((MarkupAnnotation) annot).getVertices();
    }

    @Override
    public void paint( Graphics g)
    {
        // Each ArrowSizes child is asked to update its location before anything is painted.
        int m = getComponentCount();

        for (int i = 0; i < m; i++)
        {
            if ( getComponent( i) instanceof ArrowSizes)
            {
                ( (ArrowSizes) getComponent( i)).updateLocation();
            }
        }

        // The stroke is saved and restored so that a stroke set while painting the annotation does
        // not carry over. The base's paint draws the handles; an XOR handle drawn twice vanishes.
        Stroke s = ( (Graphics2D) g).getStroke();
        super.paint( g);
        ( (Graphics2D) g).setStroke( s);
    }

    @Override
    public boolean handleDrag( int dragType, 
                            Point2D resizeHandle, 
                            Point2D previous, 
                            Point2D current)
    {
        Vertices vertices = getVertices2();
        // Example with clicks at A, B and C then finish: start gives [A, A], the selects give [A,
        // B, B] and [A, B, C, C], trimming gives [A, B, C], and closing gives [A, B, C, A].
        if (dragType == FINISH_ACTION)
        {
            // A shape with fewer than three vertices is not finished, and false is returned.
            if (vertices.getVertexCount() < 3)
                return false;
            
            // When the last two pointer positions are under 5 units apart, the trailing vertex is
            // removed before the shape is closed.
            if (previous != null && current != null && previous.distance(current) < 5)
            {
                /* get rid of the extra vertex we added */
                ((MarkupAnnotation) annot).getVertices().removeVertex(
                    ((MarkupAnnotation) annot).getVertices().getVertexCount() - 1);
            }
            
            // Close the shape by repeating the first vertex, except for perimeter annotations.
            if ( !( annot instanceof PolylineComment ) ) {
                Point2D previousPt = vertices.getVertex(0);
                vertices.addVertex(previousPt.getX(), previousPt.getY());
            }

            // The measurement is recomputed only while the component is measuring.
            if ( isMeasuring() ) {
                setMeasuring( true );
                ((MarkupAnnotation) annot).updateMeasurement();
            }
            return true;
        }

        Point2D newPt;
        if (dragType == 0) // DragStart_MSG
        {
            // The starting box is an empty rectangle at the press point. Both vertices are that
            // point in page space: the first stays as the anchor, and the second is the one later
            // drag messages move.
            setCreationBounds (( int) resizeHandle.getX(), (int)resizeHandle.getY(), 0, 0, viewer.getScale2D ()/100);
            newPt = getToPageTransform().transform(resizeHandle, null);
            getVertices2().addVertex(newPt.getX(), newPt.getY());
            getVertices2().addVertex(newPt.getX(), newPt.getY());

            // Measurement info is filled in only when measuring and only if the viewer holds a
            // controller.
            if ( isMeasuring() ) {
                MeasurementController controller = getDimensionController();
                if ( controller != null )
                    controller.fillMeasurementInfo( ( AbstractAnnotation ) annot);
            }
            refreshVertices();
        }
        else if (dragType == 1) // Drag_MSG
        {
            // An unchanged pointer position returns false and skips all updates.
            if (current.equals(previous))
            {
                return false;
            }

            newPt = getToPageTransform().transform(current, null);
            // Only the trailing vertex follows the pointer; the bounds are recomputed on every
            // move.
            getVertices2().getVertex(getVertices2().getVertexCount() - 1).setLocation(newPt);
            refreshVertices();
            updateLocationAndSize();
            annot.notifyChanged();
        }
        else if (dragType == 2)
        {
            // Select _MSG
            newPt = getToPageTransform().transform(current, null);
            // A point equal to the vertex before the trailing one is not added again, so a
            // repeated click at the same spot leaves the vertex count unchanged.
            if (!newPt.equals(vertices.getVertex(vertices.getVertexCount() - 2)))
            {
                /* add another point */
                vertices.getVertex(vertices.getVertexCount() - 1).setLocation(newPt);
                vertices.addVertex(newPt.getX(), newPt.getY());
            }
            
            refreshVertices();
        }

        return true;
    }

    @Override
    public void setSelected( boolean selected)
    {
        // Only on selection and only while the controller's dialog is showing: the labels are
        // cleared. If measuring, the perimeter is shown for a PolylineComment or the area for a
        // DimensionAnnotation, and then the measuring flag is cleared.
        if ( selected ) {
            MeasurementController controller = getDimensionController();
            if ( controller != null && controller.isDialogShowing() ) {
                controller.clearLabels();
                if ( isMeasuring() ) {
                    if ( annot instanceof PolylineComment ) {
                        controller.setMeasureType( "Perimeter" );
                        controller.updatePerimeterLabel( ( (PolylineComment) annot ).getMeasurement() );
                    } else if ( annot instanceof DimensionAnnotation ) {
                        controller.setMeasureType( "Area" );
                        controller.updateAreaLabel( ( (DimensionAnnotation) annot ).getMeasurement() );
                    }
                    setMeasuring( false );
                }
            }
        }

        handleFactory.setHandlesVisible(selected);
        super.setSelected( selected);
    }
        
    protected MeasurementController getDimensionController() {
        // Null when the viewer has no "DimensionController" client property; a value of any other
        // type throws ClassCastException.
        return (MeasurementController) viewer.getClientProperty("DimensionController");
    }

    @Override
    public void moveBy(int dx, int dy)
    {
        // The delta is clamped first, so the component and the vertices move by the same amount.
        int[] nudged = clampDelta(dx, dy);
        dx = nudged[0]; dy = nudged[1];
        
        /* update the component's location */
        translateComponent(dx, dy);

        /* rotate delta to page rotation. */
        Point2D delta = new Point2D.Double( (double) dx, (double) dy );
        // deltaTransform applies only the linear part of the page transform, not its offset,
        // because a move is a difference between two points.
        getToPageTransform().deltaTransform(delta, delta);

        /* update vertices */
        Vertices vertices = getVertices2();
        for ( int i = 0; i < vertices.getVertexCount(); i++ )
        {
            Point2D p = vertices.getVertex( i );
            p.setLocation( p.getX() + delta.getX(), p.getY() + delta.getY() );
        }
            
        refreshVertices();
    }

    @Override
    public void attachTo(PageViewComponent pvc)
    {
        // The negated page-view origin, converted to page space, shifts the vertices out of the
        // old view's offset. The pixels they stand for are then mapped back through the view.
        Point2D p = new Point2D.Double( (double) -pvc.getX( ), (double) -pvc.getY( ) );
        getToPageTransform().deltaTransform(p, p);
        
        AffineTransform thisPageViewTransform = pvc.getInverseViewTransform(); thisPageViewTransform.concatenate(getPageTransform());
        
        // An identity transform is dropped to null, so the loop below only adds the offset.
        if (thisPageViewTransform.isIdentity()) {
            thisPageViewTransform = null;
        }
        
        /* update vertices */
        Vertices vertices = getVertices2();
        for ( int i = 0; i < vertices.getVertexCount(); i++ )
        {
            Point2D vert = vertices.getVertex( i );
            vert.setLocation( vert.getX() + p.getX(), vert.getY() + p.getY() );
            
            if (thisPageViewTransform != null) {
                thisPageViewTransform.transform(vert, vert);
            }
        }
            
        refreshVertices();
    }

    protected boolean isNearPolyline ( Point2D.Double p )
    {
        Vertices vertices = getVertices2();
        // Each neighbouring pair of vertices forms one segment, so fewer than two vertices give
        // false. The hit band is the normal tolerance, or the large one when the fourth flag is
        // set, plus half the border width; a border of 2 widens it by 1.
        for (int i = 0; i < vertices.getVertexCount() - 1; i++)
        {
            Point2D p1 = vertices.getVertex( i), p2 = vertices.getVertex( i + 1);
            if (Line2D.ptSegDist(p1.getX(), p1.getY(), p2.getX(), p2.getY(),
                    p.x, p.y) < ( ViewerClientProperties.isFourthFlag(viewer) ? largeHitTolerance : hitTolerance ) + ((AbstractAnnotation) annot).getBorderWidth() / 2.0)
            {
                return true;
            }
        }

        return false;
    }

    /* Paints the note icon at the first vertex, kept inside the component bounds. */
    @Override
    protected void paintNoteIcon( Graphics g )
    {
        if ( ViewerClientProperties.isDbFlag(viewer) && !ObjectUtils.isEmpty((Object) annot.getContentsText()) )
        {
            Point2D vertex = getVertices2().getVertex(0);
            // The first vertex is made relative to the annotation rectangle and then mapped into
            // component coordinates.
            Point2D.Double iconPt = new Point2D.Double(vertex.getX() - annot.getRectangle().getX(),
                    vertex.getY() - annot.getRectangle().getY());
            getToComponentTransform().transform(iconPt, iconPt);
            // The right and bottom edges are clamped to keep the icon 2 pixels inside: a component
            // 40 wide with an icon 16 wide gives maxX 22. The left and top edges are not clamped.
            int maxX = getWidth() - 2 - AnnotationIcons.noteIcon.getIconWidth();
            int maxY = getHeight() - 2 - AnnotationIcons.noteIcon.getIconHeight();
            if (iconPt.x > maxX) {
                iconPt.setLocation(maxX, iconPt.y);
            }
            if (iconPt.y > maxY) {
                iconPt.setLocation(iconPt.x, maxY);
            }
            AnnotationIcons.noteIcon.paintIcon(this, g, (int) iconPt.x, (int) iconPt.y);
        }
    }

    private void initVertexHandles(){
        
        int numVertices = getVertices2().getVertexCount();
        // Except in a PolylineAnnotation, the last vertex gets no handle; the finish step of
        // handleDrag closes shapes other than a PolylineComment by appending a copy of the first
        // vertex. Handles are created only here, so their number is fixed by the vertices present
        // at construction.
        if (!(this instanceof PolylineAnnotation))
            numVertices--;
        
        final Vector<ArrowSizes> handles = new Vector<ArrowSizes>();
        for (int i = 0; i < numVertices; i++){
            handles.add (handleFactory.addPointHandle( new VertexDragHandler(( MarkupAnnotation ) annot, i, this), getHandleCursor()));
            
        }
        
        // Each handle's cursor is fetched again from getHandleCursor whenever the page view
        // reports a "windowScale" change.
        this.getPageView().addPropertyChangeListener ("windowScale", new PropertyChangeListener (){

            @Override
            public void propertyChange (PropertyChangeEvent event){
                if (event.getPropertyName().equals("windowScale")){
                    for (ArrowSizes arrowSizes : handles){
                        arrowSizes.setCursor (getHandleCursor());
                    }
                    
                }
                
            }});
        
    }


    @Override
    public void updateLocationAndSize(){
        super.updateLocationAndSize ();
        // Handles are refreshed after the base recomputes the bounds, so they match the new size.
        refreshHandles();
    }

    @Override
    protected void setAnnotationBounds(Rectangle2D size){
        ((MarkupAnnotation)annot).setRectangle (size, true);
    
    }

    protected boolean isOverHandle( int x, int y ) {
        // Any child component counts, not only vertex handles; x and y are in this component's
        // coordinates.
        Component[] components = getComponents();
        for ( int i = 0; i < components.length; i++ ) {
            if ( components[i].getBounds().contains( x, y ) ) {
                return true;
            }
        }

        return false;
    }

    @Override
    public double getHandleSize() {
        // Returns 15 with the fourth flag set and 3 otherwise; a null viewer, as while the base
        // constructor runs, also gives 3.
        return ( viewer != null && ViewerClientProperties.isFourthFlag(viewer) ) ? 15 : 3;
    }
}
