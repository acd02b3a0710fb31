package com.solvalio.pdfViewer;

import com.solvalio.pdf.util.ColorSpaces;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The viewer's main toolbar: open, print, page navigation, zoom, rotation, history and search.
 * The viewer sets the action commands and listeners of its controls.
 */
public class PDFToolbar extends JToolBar {
	private JButton jbOpen;
	private JButton jbPrint;
	private JButton jbPageFirst;
	private JButton jbPageUp;
	private JFormattedTextField jtfPage;
	private JLabel jlTotalPages;
	private JButton jbPageDown;
	private JButton jbPageLast;
	private JButton jbPreviousView;
	private JButton jbNextView;
	private JButton jbMagLess;
	private JComboBox<String> jcbMagnify;
	private JButton jbMagMore;
	private JButton jbActualSize;
	private JButton jbFitToPage;
	private JButton jbFitToWidth;
	private JToggleButton jbMagRect;
	private JToggleButton jbLoupe;
	private JToggleButton jbPanAndZoom;
	private JButton jbRotateCCW;
	private JButton jbRotateCW;
	private JButton jbSearch;

	/**
	 * The add order is the on-screen order, and the separators split the controls into file, page,
	 * history, zoom, rotation and search groups.
	 */
	public PDFToolbar() {
		// A fixed toolbar. Rollover shows button borders only under the mouse.
		setFloatable(false);
		setRollover(true);
		add(getjbOpen());
		add(getjbPrint());
		addSeparator();
		add(getjbPageFirst());
		add(getjbPageUp());
		add(getjtfPage());
		add(getjlTotalPages());
		add(getjbPageDown());
		add(getjbPageLast());
		addSeparator();
		add(getjbPreviousView());
		add(getjbNextView());
		addSeparator();
		add(getjbMagLess());
		add(getjcbMagnify());
		add(getjbMagMore());
		add(getJbActualSize());
		add(getJbFitToPage());
		add(getJbFitToWidth());
		add(getJbMagRect());
		add(getjbLoupe());
		add(getjbPanAndZoom());
		addSeparator();
		add(getjbRotateCCW());
		add(getjbRotateCW());
		addSeparator();
		add(getjbSearch());
	}

	/** A button with a short text and the given tooltip label. */
	private static <B extends AbstractButton> B init(B button, String text, String tipKey) {
		button.setText(text);
		button.setToolTipText(ColorSpaces.strings.get(tipKey));
		button.setFocusable(false);
		return button;
	}

	public JButton getjbOpen() {
		// Each control is created on first call and the same instance is returned after that. The
		// viewer can therefore fetch a control before or after construction to set its action
		// command and listeners.
		if (jbOpen == null) {
			jbOpen = init(new JButton(), ColorSpaces.strings.get("Open"), "Open"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbOpen;
	}

	public JButton getjbPrint() {
		if (jbPrint == null) {
			jbPrint = init(new JButton(), ColorSpaces.strings.get("Print"), "Print"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbPrint;
	}

	public JButton getjbPageFirst() {
		if (jbPageFirst == null) {
			// Page and history buttons show fixed symbols, so only their tooltips are localised.
			jbPageFirst = init(new JButton(), "|<", "FirstPage"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbPageFirst;
	}

	public JButton getjbPageUp() {
		if (jbPageUp == null) {
			jbPageUp = init(new JButton(), "<", "PreviousPage"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbPageUp;
	}

	/** The page number field. */
	public JFormattedTextField getjtfPage() {
		if (jtfPage == null) {
			jtfPage = new JFormattedTextField();
			// Four columns give room for page numbers up to 9999 without widening.
			jtfPage.setColumns(4);
			jtfPage.setHorizontalAlignment(JFormattedTextField.RIGHT);
			// the viewer never lets the field get narrower than its four columns
			jtfPage.putClientProperty("MinWidth", Integer.valueOf(jtfPage.getPreferredSize().width)); //$NON-NLS-1$
		}
		return jtfPage;
	}

	/** The label that shows the page count. */
	public JLabel getjlTotalPages() {
		if (jlTotalPages == null) {
			jlTotalPages = new JLabel();
		}
		return jlTotalPages;
	}

	public JButton getjbPageDown() {
		if (jbPageDown == null) {
			jbPageDown = init(new JButton(), ">", "NextPage"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbPageDown;
	}

	public JButton getjbPageLast() {
		if (jbPageLast == null) {
			jbPageLast = init(new JButton(), ">|", "LastPage"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbPageLast;
	}

	public JButton getjbPreviousView() {
		if (jbPreviousView == null) {
			jbPreviousView = init(new JButton(), "<<", "PreviousView"); //$NON-NLS-1$ //$NON-NLS-2$
			// Starts disabled, like Next view; this class never enables either, so any caller that
			// enables one must do so itself.
			jbPreviousView.setEnabled(false);
		}
		return jbPreviousView;
	}

	public JButton getjbNextView() {
		if (jbNextView == null) {
			jbNextView = init(new JButton(), ">>", "NextView"); //$NON-NLS-1$ //$NON-NLS-2$
			jbNextView.setEnabled(false);
		}
		return jbNextView;
	}

	public JButton getjbMagLess() {
		if (jbMagLess == null) {
			// These five zoom buttons are ToolbarButton instances; the others are plain Swing
			// buttons.
			jbMagLess = init(new com.solvalio.pdf.pageview.ToolbarButton(null), "-", "ZoomOut"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbMagLess;
	}

	/** The editable magnification box; its items are percentages. */
	public JComboBox<String> getjcbMagnify() {
		if (jcbMagnify == null) {
			jcbMagnify = new JComboBox<String>();
			// Editable, so a value can be typed in as well as picked from the list.
			jcbMagnify.setEditable(true);
			jcbMagnify.setToolTipText(ColorSpaces.strings.get("Magnification")); //$NON-NLS-1$
		}
		return jcbMagnify;
	}

	public JButton getjbMagMore() {
		if (jbMagMore == null) {
			jbMagMore = init(new com.solvalio.pdf.pageview.ToolbarButton(null), "+", "ZoomIn"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbMagMore;
	}

	public JButton getJbActualSize() {
		if (jbActualSize == null) {
			jbActualSize = init(new com.solvalio.pdf.pageview.ToolbarButton(null), "1:1", "ActualSize"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbActualSize;
	}

	public JButton getJbFitToPage() {
		if (jbFitToPage == null) {
			jbFitToPage = init(new com.solvalio.pdf.pageview.ToolbarButton(null), "[ ]", "FitToPage"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbFitToPage;
	}

	public JButton getJbFitToWidth() {
		if (jbFitToWidth == null) {
			jbFitToWidth = init(new com.solvalio.pdf.pageview.ToolbarButton(null), "<->", "FitToWidth"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbFitToWidth;
	}

	/** Toggle of the zoom-to-rectangle tool. */
	public JToggleButton getJbMagRect() {
		if (jbMagRect == null) {
			jbMagRect = init(new JToggleButton(), ColorSpaces.strings.get("Zoom"), "Zoom"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbMagRect;
	}

	/** Toggle of the loupe tool. */
	public JToggleButton getjbLoupe() {
		if (jbLoupe == null) {
			jbLoupe = init(new JToggleButton(), ColorSpaces.strings.get("Loupe"), "Loupe"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbLoupe;
	}

	/** Toggle of the pan and zoom window. */
	public JToggleButton getjbPanAndZoom() {
		if (jbPanAndZoom == null) {
			jbPanAndZoom = init(new JToggleButton(), ColorSpaces.strings.get("PanAndZoom"), "PanAndZoom"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbPanAndZoom;
	}

	public JButton getjbRotateCCW() {
		if (jbRotateCCW == null) {
			// U+21BA and U+21BB are the anticlockwise and clockwise open-circle arrows.
			jbRotateCCW = init(new JButton(), "\u21ba", "RotateCounterclockwise"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbRotateCCW;
	}

	public JButton getjbRotateCW() {
		if (jbRotateCW == null) {
			jbRotateCW = init(new JButton(), "\u21bb", "RotateClockwise"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbRotateCW;
	}

	public JButton getjbSearch() {
		if (jbSearch == null) {
			jbSearch = init(new JButton(), ColorSpaces.strings.get("Find"), "Find"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return jbSearch;
	}
}
