package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.LayerPanel;
import java.awt.BorderLayout;
import java.util.IdentityHashMap;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The layers pane: one check box per layer (optional content group) that shows or hides it.
 */
public class LayerPanelImpl extends LeftPanelBase implements LayerPanel {
	private final JPanel layerList;
	/**
	 * Keyed by identity, so the update methods find a box only for the same Layer object that was
	 * added.
	 */
	private final Map<Layer, JCheckBox> boxes = new IdentityHashMap<Layer, JCheckBox>();

	public LayerPanelImpl(PDFViewerBean bean, SidePaneToolBar sideBar, JPanel cardPanel) {
		super(bean, sideBar, cardPanel, ColorSpaces.strings.get("Layers"), new JPanel(new BorderLayout())); //$NON-NLS-1$
		layerList = new JPanel();
		layerList.setLayout(new BoxLayout(layerList, BoxLayout.Y_AXIS));
		getView().add(layerList, BorderLayout.PAGE_START);
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getLayersButton();
	}

	@Override
	protected String getCardName() {
		return "Layers"; //$NON-NLS-1$
	}

	/** The component that holds the layers' check boxes. */
	public JPanel getLayerList() {
		return layerList;
	}

	/** Adds a check box for the layer; a locked layer's box cannot be changed. */
	public void addLayer(final Layer layer) {
		final JCheckBox box = new JCheckBox(layer.getName(), layer.isVisible());
		box.setEnabled(!layer.isLocked());
		// Action listeners fire on user clicks, not on setSelected, so the updates below do not
		// set the layer again.
		box.addActionListener(e -> layer.setVisible(box.isSelected()));
		boxes.put(layer, box);
		layerList.add(box);
	}

	/** The layer was shown or hidden elsewhere. */
	public void layerStateChanged(Layer layer, boolean visible) {
		JCheckBox box = boxes.get(layer);
		// The box is changed only when its state differs from the layer's.
		if (box != null && box.isSelected() != visible) {
			box.setSelected(visible);
		}
	}

	/** The layer's name or lock changed. */
	public void layerPropertyChanged(Layer layer) {
		JCheckBox box = boxes.get(layer);
		if (box != null) {
			box.setText(layer.getName());
			box.setEnabled(!layer.isLocked());
			box.setSelected(layer.isVisible());
		}
	}

	public void clear() {
		boxes.clear();
		layerList.removeAll();
		// removeAll alone neither lays out nor redraws the emptied panel.
		layerList.revalidate();
		layerList.repaint();
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}
}
