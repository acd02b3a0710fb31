/*
 * Acts as both the page context and the paint listener for a ContentFlattener run over the
 * operations held by an XObjectDelegator. getContentItems flattens those operations once and
 * caches the paint objects, and every paint callback marks the handler as changed. finish writes
 * the viewer's current operation list through a ContentWriter and stores the bytes as the viewer
 * stream's data. resolveName maps a stream to a name through the object store attached to that
 * stream.
 */
package com.solvalio.cb.conversion;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.redaction.ContentFlattener;
import com.solvalio.pdfProcess.redaction.PageContext;
import com.solvalio.pdfProcess.redaction.PaintListener;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.awt.Shape;
import java.util.Vector;

public class ContentStreamHandler implements PageContext, PaintListener {

    private XObjectDelegator viewer;
    private PDFDocument document;
    /**
     * Filled on the first getContentItems call and kept afterwards; later changes to the viewer's
     * operations are not flattened again.
     */
    private Vector<PaintObject> contentItems;
    /**
     * Set by any onPaintObject call, whatever its passed flag; nothing here resets it.
     */
    private boolean changed = false;

    public ContentStreamHandler(XObjectDelegator viewer, PDFDocument document) {

        this.viewer = viewer;
        this.document = document;
    }

    public Vector<PaintObject> getContentItems() throws PDFException {

        if (contentItems == null) {

            // The same handler is passed as both context and listener, so the flattener's
            // callbacks land on this object.
            ContentFlattener cf = new ContentFlattener(new ElementState(), this, this);
            contentItems = cf.flatten(viewer.getOperations());
        }

        return contentItems;
    }

    @Override
    public Shape getPageShape() {

        return null;
    }

    @Override
    public PdfDictionary getMarkedContentProperties() {

        return viewer.getStream();
    }

    @Override
    public String decodeString(PdfReference xref) throws PDFException {

        return viewer.decodeString(xref);
    }

    @Override
    public void beginPass() {

    }

    public void renderElements(Vector<EditCommand> elements, ClippedContentOperator op, Vector<Operation> operations) {

    }

    @Override
    public PDFDocument getDocument() {

        return document;
    }

    @Override
    public void onPaintObject(PaintObject obj, boolean passed) {

        changed = true;
    }

    public boolean isChanged() {

        return changed;
    }

    @Override
    public void applyClip(Vector<PaintObject> objects, Vector<EditCommand> clip) {

    }

    @Override
    public void finish() throws PDFException {

        ContentWriter writer = new ContentWriter();

        // Writes every operation in list order, so the new content follows the current operation
        // list, including edits made after flattening.
        for (int i = 0; i < viewer.getOperations().size(); ++i) {

            viewer.getOperations().get(i).write(writer);
        }
        // Replaces the whole stream data with the rewritten bytes.
        viewer.getStream().setData(writer.toBytes());
    }

    @Override
    public void saveTo(String name) throws PDFException {

        // Only releases the name in the viewer's resources; nothing is written here.
        viewer.getResources().releaseName(name);
    }

    @Override
    public String resolveName(PdfStream rpp) throws PDFException {

        /*
         * Get the form dictionary. If none then we can't resolve this name.
         */
        PdfStream xobj = viewer.getStream();
        if (xobj == null) { throw new PDFException("patternStream is null"); }

        /*
         * Get the resources of this form. If there are none then we cannot resolve this name.
         */
        ObjectStore xobjResources = (ObjectStore) xobj.getIOContext();
        // A context of another type fails at the cast above with ClassCastException; only a null
        // one reaches this PDFException.
        if (xobjResources == null) { throw new PDFException("FormXObject dict has no store"); }

        // The reference comes from the store attached to the viewer's stream and is then decoded
        // by the viewer, as in decodeString.
        PdfReference propXref = xobjResources.referenceFor(rpp);

        return viewer.decodeString(propXref);
    }
}
