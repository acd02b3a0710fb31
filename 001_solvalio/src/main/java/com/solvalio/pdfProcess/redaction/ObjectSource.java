package com.solvalio.pdfProcess.redaction;

import com.solvalio.clipboard.PageItemFactory;

/**
 * Gives access to the object a content item was created from.
 */
public interface ObjectSource {

    /**
     * @return the source object
     */
    PageItemFactory getSourceObject();

}
