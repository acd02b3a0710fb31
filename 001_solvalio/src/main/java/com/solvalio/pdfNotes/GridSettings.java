package com.solvalio.pdfNotes;

/**
 * The page grid settings of a notes bean; comparison views copy them from one bean to another.
 */
public class GridSettings {
}
