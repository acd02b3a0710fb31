package com.solvalio.pdf.annotations.handles;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.comments.ComboBoxWidget;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.acroform.ChoiceFieldBase;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A combo box over a combo box field's widget: it lists the field's options and puts the chosen
 * one into the field.
 */
public class ComboBoxComponent extends FieldComponent {

	private final JComboBox<String> combo = new JComboBox<String>();
	private boolean refreshing;

	public ComboBoxComponent(ComboBoxWidget widget, Point2D pageOrigin, IPDFActionHandler actionHandler) {
		super(widget, pageOrigin, actionHandler);
		setLayout(new BorderLayout());
		add(combo, BorderLayout.CENTER);
		combo.addActionListener(e -> {
			if (!refreshing) {
				commit();
			}
		});
		refresh();
	}

	private ChoiceFieldBase field() {
		FormField f = getWidget().getField();
		return f instanceof ChoiceFieldBase ? (ChoiceFieldBase) f : null;
	}

	/**
	 * Reloads the options, the selection and whether the field can be edited from the field.
	 */
	public void refresh() {
		ChoiceFieldBase f = field();
		refreshing = true;
		try {
			combo.removeAllItems();
			if (f == null) {
				return;
			}
			Vector<String> options = f.getDisplayOptions();
			if (options != null) {
				for (String o : options) {
					combo.addItem(o);
				}
			}
			combo.setEditable(f.isEditable());
			combo.setEnabled(!f.isReadOnly());
			String value = f.getValue();
			combo.setSelectedItem(value == null ? null : f.getDisplayValue(value));
		} finally {
			refreshing = false;
		}
	}

	private void commit() {
		ChoiceFieldBase f = field();
		Object selected = combo.getSelectedItem();
		if (f == null || f.isReadOnly() || selected == null) {
			return;
		}
		try {
			f.setValue(f.getExportValue(selected.toString()));
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void updateAppearance() {
		refresh();
	}

	@Override
	public void setVisibleFlag(boolean b) {
		setVisible(b);
	}

	@Override
	public Object getValue() {
		return combo.getSelectedItem();
	}

	@Override
	public JComponent getEditor() {
		return combo;
	}
}
