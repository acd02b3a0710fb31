/*
 * Adds no members and uses PageOverlay's behavior unchanged.
 */
package com.solvalio.pdfViewer.rendering;

public class DefaultOverlay extends PageOverlay {

}
