package com.solvalio.pdfProcess.redaction;

import com.solvalio.undo.ItemRemove;
import com.solvalio.undo.ListInsert;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.TransformOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Paint object for a form XObject. The content of the form is flattened
 * into child paint objects.
 */
public class FormXObjectFlattener extends PaintObject implements PaintListener, PageContext {

    // The form object operator.
    private XObjectOperator formObject;

    // The paint objects built from the form's content.
    private Vector<PaintObject> children;

    private PDFDocument document;

    /**
     * Order matters. The form matrix is concatenated and the clip narrowed to the transformed BBox
     * before the content is flattened, so children start from the form's own space and clip. This
     * object serves as both context and listener for the children.
     */
    public FormXObjectFlattener(XObjectOperator form, ElementState state, PageContext pageContext, List<Operation> items, Vector<PaintObject> results, PDFDocument document, PaintListener options) throws PDFException {
        super(state, pageContext, items, results, options);

        this.formObject = form;
        // release also runs at the start of each pass through beginPass.
        formObject.release();
        // Apply the form matrix to the current transform.
        graphicsState.transform.concatenate(formObject.getXObject().getMatrix());

        // Combine the transformed form bounding box with the current clip.
        Rectangle2D formBounds = formObject.getXObject().getBBox();
        graphicsState.clip = ObjectUtils.combineShapes(graphicsState.transform.createTransformedShape(formBounds), graphicsState.clip);

        this.document = document;

        // Now we flatten the form content; the children collect the resulting paint objects.
        children = new ContentFlattener(graphicsState.copy(), this, this).flatten(form.getXObject().getOperations());
        // Bounds are updated only after the children exist.
        updateBounds();
    }

    public void setChildren(Vector<PaintObject> children) {
        this.children = children;
    }

    /**
     * @return all the flattened elements of the form as single PaintObjects.
     */
    public Vector<PaintObject> getFlattenedChildren() {
        // Nested forms are replaced recursively by their own children. Children [shape, form(text,
        // image)] give [shape, text, image] in a new vector.
        Vector<PaintObject> ret = new Vector<PaintObject>();
        for (int i = 0; i < children.size(); i++) {
            PaintObject child = children.get(i);
            if (child instanceof FormXObjectFlattener) {
                ret.addAll(((FormXObjectFlattener) child).getFlattenedChildren());
            } else
                ret.add(child);
        }
        return ret;
    }

    /**
     * @return the children list without diving deep into FormXObjects.
     */
    public Vector<PaintObject> getChildList() {
        // A shallow copy, so adding to or removing from it leaves children unchanged.
        Vector<PaintObject> ret = new Vector<PaintObject>();
        for (int i = 0; i < children.size(); i++) {
            PaintObject child = children.get(i);
            ret.add(child);
        }
        return ret;
    }

    @Override
    public void onPaintObject(PaintObject n, boolean affectsBounds) {
        formObject.setExecuteNow(true);

        if (affectsBounds) {
            // Recompute the bounding box of the form from the bounds of its children.
            try {
                // r starts empty. The first non-empty bound replaces it rather than being added,
                // since adding to the empty rectangle would pull the origin into the union. If
                // every child is empty, the BBox becomes an empty rectangle at 0,0.
                Rectangle2D r = new Rectangle2D.Double();

                for (int i = 0; i < children.size(); i++) {
                    PaintObject child = children.get(i);

                    Shape s = child.getDeviceBounds();

                    AffineTransform inv = getGraphicsState().transform.createInverse();

                    Shape s2 = inv.createTransformedShape(s);

                    Rectangle2D bounds = s2.getBounds2D();

                    if (!bounds.isEmpty()) {
                        if (r.isEmpty()) {
                            r.setRect(bounds);
                        } else {
                            r.add(bounds);
                        }
                    }
                }

                formObject.getXObject().setBBox(r);

                updateBoundsWithClip();
            } catch (NoninvertibleTransformException e) {
                ErrorLogger.log(e);
            }
        }

        notifyListeners(affectsBounds, null);
    }

    /**
     * @return the operator associated with this object.
     * @see PaintObject#getPdfObject()
     */
    @Override
    public Operation getPdfObject() {
        return formObject;
    }

    /**
     * Removes this object and its operator and notifies the listeners.
     */
    @Override
    public void updateState(Vector<EditCommand> commands) {
        // Removes this object from its parent list and its operator from the content. The operator
        // removal is recorded in the commands, which are then handed on to listeners.
        parents.remove(this);
        commands.add(new ItemRemove(formObject, paintObjects));
        paintObjects.remove(formObject);
        notifyListeners(false, commands);
    }

    /**
     * Does nothing for form XObjects.
     * 
     * @see PaintObject#scaleTo(double, double, Vector)
     */
    @Override
    public void scaleTo(double sx, double sy, Vector<EditCommand> commands) {
    }

    /**
     * Moves everything the form draws: each paint object of its content is moved.
     */
    @Override
    public void move(double dx, double dy, Vector<EditCommand> commands) {
        for (PaintObject child : children) {
            child.move(dx, dy, commands);
        }
        updateBounds();
    }

    /**
     * Replaces the clip operators of the form content once, then applies
     * the clip of the enclosing context.
     */
    @Override
    public void applyClip(Vector<PaintObject> result, Vector<EditCommand> commands) {
    	// The form's operations are rewritten only once. Later calls skip straight to applying the
    	// enclosing context's clip.
    	XObjectDelegator xform = formObject.getXObject();
    	
    	if (!xform.isClipApplied()){
    	      FlattenHelper.flatten((Vector) formObject.getXObject().getOperations(), children, commands);
        
            formObject.setExecuteNow(true);
            notifyListeners(false, commands);
            
            xform.markClipApplied();
        }
    	
    	//now apply the clip
    	context.applyClip(parents, commands);
    }

    @Override
    public Object getContent() {
        return null;
    }

    @Override
    public Shape getPageShape() {
        // Returns a copy, so callers cannot change this object's bounds.
        return new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * @return the children of this Form XObject
     */
    public Vector<PaintObject> getChildren() {
        return children;
    }

    @Override
    public PdfDictionary getMarkedContentProperties() {
        return formObject.getXObject().getDictionary();
    }

    @Override
    public String decodeString(PdfReference ref) throws PDFException {
        return formObject.getXObject().decodeString(ref);
    }

    @Override
    public PDFDocument getDocument() {
        return document;
    }

    @Override
    public void finish() throws PDFException {
        formObject.execute();
    }

    @Override
    public void saveTo(String name) throws PDFException {
        formObject.getXObject().getResources().releaseName(name);
    }

    /**
     * Inside a form XObject, resolve the given stream to the name used
     * as the key into the form's resources.
     * 
     * @param stream
     *            the stream to resolve
     * @return the resource name
     * @throws PDFException
     */
    @Override
    public String resolveName(PdfStream stream) throws PDFException {
    	XObjectDelegator xform = formObject.getXObject();
    	// Each lookup step throws PDFException with a message rather than failing later on a null.
    	if(xform == null)
    		throw new PDFException("formXObject is null");
    	
        PdfDictionary formDict = xform.getDictionary();
        if(formDict == null)
        	throw new PDFException("formDict is null");
        
        ObjectStore rs = (ObjectStore) formDict.getIOContext();
        if(rs == null)
        	throw new PDFException("FormXObject dict has no store");
        
        return xform.getResources().addXObject(rs.referenceFor(stream));
    }

    public XObjectDelegator getFormContext() {
        return formObject.getXObject();
    }

    protected Shape getFormBounds() {
        return formObject.getXObject().getBounds();
    }

    @Override
    public boolean isClipped() {
        // False keeps FlattenHelper from wrapping the form operator itself in a clip. Clipping is
        // applied to the form's content instead.
        return false;
    }

    @Override
    protected Shape getShape() {
        return graphicsState.transform.createTransformedShape(getFormBounds());
    }

    @Override
    public void beginPass() {
        // Called by ContentFlattener.flatten before the form content is processed.
        formObject.release();
    }

    @Override
    public void paint(Color inkColor, PDFPage page) throws PDFException {
        // Painting is delegated to the children. Nested forms recurse.
        for (PaintObject obj : getChildren()) {
            obj.paint(inkColor,page);
        }
    }

    @Override
    public void clipTo(int toPosition, Vector<EditCommand> commands) {
        if (toPosition < 0)
        {
            ErrorLogger.log(new IllegalArgumentException("toPosition < 0"));
            return;
        }

        final int fromPosition = parents.indexOf(this);

        if (toPosition == fromPosition)
            return;


        parents.remove(this);

        // Recorded before the removal, so the operator's current place can be restored.
        commands.add(new ItemRemove(formObject, paintObjects));

        paintObjects.remove(formObject);

        // operators that draw the form at its new position
        List<Operation> parts = new ArrayList<Operation>();
        
        if (toPosition < parents.size()) {
            final PaintObject to = parents.get(toPosition);
            
            // Pending text edits are applied first so the target's operators are in place before
            // its clip index is found.
            if (to instanceof TextContent)
            {
                ((TextContent)to).applyPendingEdits(commands);
            }

            final int pos = to.findClipIndex();

            {
                AffineTransform t = to.graphicsState.transform;
                AffineTransform s = graphicsState.transform;

                // figure out relative transform...
                AffineTransform inverse = concatenateInverse(t, s);

                // The save/restore pair keeps the added transform from reaching the operators that
                // follow.
                parts.add(new SaveStateOperator());
                parts.add(new TransformOperator(new AffineTransform(inverse)));
                parts.add(formObject);
                parts.add(new RestoreStateOperator());

                parents.add(toPosition, this);

                commands.add(new ListInsert(parts, paintObjects, pos));

                paintObjects.addAll(pos, parts);
            }
        } else {
            
            // A position past the end appends the form. Inside another form the transform is made
            // relative to that form; on the page the full transform is written.
            parts.add(new SaveStateOperator());
            if (context instanceof FormXObjectFlattener)
            {
                FormXObjectFlattener fe = (FormXObjectFlattener)context;
                
                AffineTransform inverse = concatenateInverse(fe.graphicsState.transform, graphicsState.transform);
                
                parts.add(new TransformOperator(inverse));
            }
            else
            {
                // Copied, so later changes to graphicsState.transform do not alter the written
                // operator.
                parts.add(new TransformOperator(new AffineTransform(graphicsState.transform)));
            }
            
            parts.add(formObject);
            parts.add(new RestoreStateOperator());
            
            parents.add(this);

            commands.add(new ListInsert(parts, paintObjects, paintObjects.size()));
            
            paintObjects.addAll(parts);
        }

        // The clip is reapplied at the new position before listeners are told the bounds changed.
        applyClip(commands);

        notifyListeners(true, commands);
    }

    @Override
    public String toString() {
        // Shows the object number only when the form dictionary has a reference.
        XObjectOperator form = (XObjectOperator) getPdfObject();
        PdfReference formRef = null;
        
        formRef = form.getXObject().getDictionary().getReference();

        if (formRef != null) {
            return "Form XObject (Object Number: " + formRef.getObjectNumber() + ")";
        } else
            return "Form XObject ";
    }
}
