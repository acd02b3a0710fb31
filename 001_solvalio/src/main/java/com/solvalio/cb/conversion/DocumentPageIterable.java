/*
 * Declares an Iterable of DocumentPage over a PDFDocument; it has no fields, so it keeps nothing
 * of the given document.
 */
package com.solvalio.cb.conversion;

import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.page.DocumentPage;

import java.util.Iterator;

public class DocumentPageIterable implements Iterable<DocumentPage> {

    public DocumentPageIterable(PDFDocument document) {

    }

    @Override
    public Iterator<DocumentPage> iterator() {

        return null;
    }


}
