package com.solvalio.pdf.pageview;

import javax.swing.JPanel;

/**
 * The panel that lists a document's form fields beside the pages.
 */
public class FormFieldPanel extends JPanel {
	/**
	 * Fixed serialization version; change it only to break compatibility.
	 */
	private static final long serialVersionUID = 1L;
}
