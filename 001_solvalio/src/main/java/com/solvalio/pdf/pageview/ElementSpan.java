package com.solvalio.pdf.pageview;

import javax.swing.JComboBox;

/**
 * The combo box of a dialog's font choice; a font chooser fills it with font entries.
 */
public class ElementSpan extends JComboBox<Object> {
}
