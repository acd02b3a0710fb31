/*
 * Wraps one page dictionary with its resources and either a BasePage or a PageReferenceUtil view,
 * depending on the constructor. getMediaBox and getCropBox take the box from the dictionary or,
 * failing that, from the nearest ancestor reached through Parent entries. getPageHeight prefers
 * the BasePage media box and otherwise reads the dictionary's own MediaBox or the view's bounds,
 * caching the result. The page number and index come only from the BasePage.
 */
package com.solvalio.cb.conversion;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.page.decorator.AnnotPageDecorator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.page.PageReferenceUtil;

import java.awt.geom.Rectangle2D;

public class PdfElement {

    public PdfResources resources;
    public PdfDictionary dictionary;
    /** The same dictionary as dictionary, under the name some checks use. */
    public PdfDictionary pageDictionary;
    public BasePage pageViewer;
    /** The same page as pageViewer, under the name most checks use. */
    public BasePage page;
    public PageReferenceUtil pageView;

    /**
     * Set once by getPageHeight on the path without a BasePage and never cleared, so later
     * MediaBox changes are not seen.
     */
    public Double cachedMaxY;

    /**
     * Sets both page aliases; pageView stays null.
     */
    public PdfElement(PdfDictionary dictionary, PdfResources resources, BasePage pageViewer) {

        this.resources = resources;
        this.dictionary = dictionary;
        this.pageDictionary = dictionary;
        this.pageViewer = pageViewer;
        this.page = pageViewer;
    }

    /**
     * Leaves pageViewer and page null, so getPageNumber and getPageIndex throw
     * NullPointerException and getPageHeight takes the dictionary path.
     */
    public PdfElement(PdfDictionary dictionary, PdfResources resources, PageReferenceUtil pageView) {

        this.resources = resources;
        this.dictionary = dictionary;
        this.pageDictionary = dictionary;
        this.pageView = pageView;
    }

    /**
     * Returns null when the entry is missing or not an array, which lets callers move on to the
     * parent.
     */
    public static Rectangle2D readBox(PdfDictionary dictionary, String name) throws PDFException {

        PdfObject object = dictionary.get(name);

        // Check that the object is an array.
        if (object == null || !(object instanceof PdfArray)) {
            return null;
        }

        return PdfConverter.toRectangle((PdfArray)object);
    }

    public Rectangle2D getMediaBox() throws PDFException {

        PdfDictionary current = dictionary;

        Rectangle2D box = readBox(current, "MediaBox");

        if (box == null) {

            PdfObject parent = current.get("Parent");

            // Stops at the first ancestor with a box, or when Parent is missing or not a
            // dictionary; a page without MediaBox under a Pages node holding one gets that node's
            // box, and null if no ancestor has one.
            while (parent instanceof PdfDictionary && box == null) {

                box = readBox((PdfDictionary)parent, "MediaBox");

                parent = ((PdfDictionary)parent).get("Parent");
            }
        }

        return box;
    }

    public Rectangle2D getCropBox() throws PDFException {

        PdfDictionary current = dictionary;

        Rectangle2D box = readBox(current, "CropBox");

        if (box == null) {

            PdfObject parent = current.get("Parent");

            // Same walk as getMediaBox; no MediaBox is used when no CropBox is found.
            while (parent instanceof PdfDictionary && box == null) {

                box = readBox((PdfDictionary)parent, "CropBox");

                parent = ((PdfDictionary)parent).get("Parent");
            }
        }

        return box;
    }

    public double getPageHeight() throws PDFException {

        // The result is the box's top edge (getMaxY), which equals the height only when the box
        // starts at y = 0: a box from y 0 to 792 gives 792, one from y 100 to 892 gives 892.
        if (pageViewer != null) {

            return pageViewer.getMediaBox().getMaxY();
        } else {

            if (cachedMaxY == null) {
                // Unlike getMediaBox, only this dictionary's own MediaBox is read, without the
                // Parent walk; an entry of another type fails the cast with ClassCastException.
                PdfArray mediaBox = (PdfArray)dictionary.get("MediaBox");

                if (mediaBox == null && pageView != null && pageView.getBounds() != null) {
                    // Builds the box from the view's bounds as x, y, x + width, y + height, so
                    // bounds at 0,0 sized 612 by 792 give 0 0 612 792.
                    mediaBox = new PdfArray();
                    mediaBox.add(new PdfNumber(pageView.getBounds().getX()));
                    mediaBox.add(new PdfNumber(pageView.getBounds().getY()));
                    mediaBox.add(new PdfNumber(pageView.getBounds().getX() + pageView.getBounds().getWidth()));
                    mediaBox.add(new PdfNumber(pageView.getBounds().getY() + pageView.getBounds().getHeight()));
                }

                if (mediaBox == null) { throw new PDFException("Unable to find page media box"); }

                cachedMaxY = PdfConverter.toRectangle(mediaBox).getMaxY();
            }

            return cachedMaxY;
        }
    }

    public int getPageNumber() {

        // One-based: page index 0 gives page 1.
        return pageViewer.getPageIndex() + 1;
    }

    /**
     * Needs the BasePage constructor; zero-based.
     */
    public int getPageIndex() {

        return pageViewer.getPageIndex();
    }

    /**
     * What the page dictionary adds to the content (its transparency group).
     */
    public AnnotPageDecorator getDecorator() {

        // Builds a new decorator wrapping this element on each call.
        return new AnnotPageDecorator(this);
    }

    public BasePage getPageViewer() {

        return pageViewer;
    }

}
