package com.solvalio.pdfNotes;

/**
 * The ruler settings of a notes bean; comparison views copy them from one bean to another.
 */
public class RulerSettings {
}
