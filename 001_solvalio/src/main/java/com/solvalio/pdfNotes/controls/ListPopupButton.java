/*
 * A tool button that opens a list of choices in a popup below itself and keeps the chosen item,
 * shown as its icon and tooltip. One mouse listener and one motion listener serve both the button
 * and the list, so a press on the button can be dragged into the list and released on a row.
 * Picking a row fires an action event; setValue sets the choice from code without firing one,
 * through the subclass's findItem. The size, icon and arrow layout depend on whether a caption is
 * set, and setButtonSize re-applies the value so the icon is scaled to the new size.
 */
package com.solvalio.pdfNotes.controls;

import com.solvalio.pdf.pageview.ToolButton;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.dialogs.HighlightPainter;
import com.solvalio.pdfViewer.ui.ButtonIcon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.accessibility.Accessible;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * General popup button that shows choice in a list.
 * 
 */
public abstract class ListPopupButton  extends ToolButton {
	/**
	 * Horizontal room kept for the drop arrow: the arrow image width plus 5 scaled pixels under
	 * the cross-platform look and feel, 3 otherwise. With scale 1 and a 7-pixel arrow that is 12
	 * or 10. It is computed once, when the class loads.
	 */
	protected static int arrowWidth;
	
	static {
		if (UIManager.getLookAndFeel() != null && 
			UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getCrossPlatformLookAndFeelClassName())) {
			arrowWidth = (int) (5.0 * ScaleProvider.getScale() + ArrowImages.getArrowImage().getWidth());
		} else {
			arrowWidth = (int) (3.0 * ScaleProvider.getScale() + ArrowImages.getArrowImage().getWidth());
		}
	}
	
	/**
	 * Made from the first rendered cell and then shared by all cells.
	 */
	private Border cellBorder;
	
	private JList list;
	private JPopupMenu popup;
	/**
	 * Can hold an item that is not in the list, since setValue keeps what findItem returns.
	 */
	protected ListItem selected;
	private String caption = null;
	private ButtonIcon icon;
	private ButtonIcon selectedIcon;
	private boolean showSelectedIcon = true;
	protected String toolTip;
	private boolean highlighted = false;
	
	private MouseMotionListener motionListener = new MouseMotionListener() {
		
		@Override
		public void mouseMoved(MouseEvent e) {
			updateSelection(e);
		}
		
		@Override
		public void mouseDragged(MouseEvent e) {
			updateSelection(e);
		}
		
		private void updateSelection(MouseEvent e) {
			if (!ListPopupButton.this.isEnabled()) {
				return; //don't do anything if disabled
			}
			
			// While the mouse is held on the button, events come from the button; converting them
			// to list coordinates lets a drag down into the open popup highlight rows.
			if (e.getSource() == ListPopupButton.this) {
				e = SwingUtilities.convertMouseEvent(ListPopupButton.this, e, list);
			}
			
			if (e.getX() < 0 || e.getX() >= list.getWidth() ||
				e.getY() < 0 || e.getY() >= list.getHeight()) {
				return;
			}
			
			// Returns -1 when no row is found, which leaves the current row highlight as it is.
			int index = list.getUI().locationToIndex(list, e.getPoint());

			if (index >= 0) {
				list.setSelectedIndex(index);
			}
		}
	};
	
	private MouseListener mouseListener = new MouseListener() {
	
		@Override
		public void mouseClicked(MouseEvent e) { }
		@Override
		public void mouseEntered(MouseEvent e) { }
		
		@Override
		public void mousePressed(MouseEvent e) {
			if (!ListPopupButton.this.isEnabled()) {
				return;  //don't do anything if disabled
			}
			
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getSource() == ListPopupButton.this) {
					// A press on the button toggles the popup, placed right under the button, and
					// scrolls the list to the current choice.
					if (!getPopup().isVisible()) {
						getPopup().show(ListPopupButton.this, 0, getHeight());
						
						if (selected != null) {
							list.setSelectedValue(selected, true);
						}
					} else {
						getPopup().setVisible(false);
					}
				} else if (e.getSource() == list) {
					// A press inside the list picks the row under the pointer and closes the popup
					// at once.
					selectItem((ListItem)list.getModel().getElementAt(
							list.getUI().locationToIndex(list, e.getPoint())));

					getPopup().setVisible(false);
				}
			}
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			// The row highlight only follows the pointer, so leaving the button or the list
			// removes it.
			list.clearSelection();
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			if (!ListPopupButton.this.isEnabled()) {
				return;  //don't do anything if disabled
			}
			
			if (e.getButton() == MouseEvent.BUTTON1 && 
				(e.getSource() == list || e.getSource() == ListPopupButton.this)) {
				if (e.getSource() == ListPopupButton.this) {
					e = SwingUtilities.convertMouseEvent(ListPopupButton.this, e, list);
					
					// A negative y means the release was above the list, on the button itself, so
					// a plain click leaves the popup open.
					if (e.getY() < 0) {
						return;
					}
				} 
				// A release beside or below the list closes the popup without changing the choice.
				if (e.getX() < 0 || e.getX() >= list.getWidth() ||
					e.getY() < 0 || e.getY() >= list.getHeight()) {
					// do nothing
				} else {
					selectItem((ListItem)list.getModel()
							.getElementAt(list.getUI().locationToIndex(list, e.getPoint())));
				}
				
				getPopup().setVisible(false);
			}
		}
	};
	
	public ListPopupButton(ListItem[] items, ButtonIcon icon) {
		this(items, icon, null);
	}
	
	public ListPopupButton(ListItem[] items, ButtonIcon icon, ButtonIcon selectedIcon) {
		super(null);
		
		list = new JList(items);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		
		initComponents();
	}
	
	private void selectItem(ListItem item) {
		selected = item;
		
		// The event source is this button, so the filter in fireActionPerformed lets it through.
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
		
		updateIcon();
	}
	
	/**
	 * Sets the choice without firing an action; null clears it. The list's own element equal to
	 * the looked-up item is preferred, so the row selection and the kept item are the same object.
	 * A null from findItem leaves no choice.
	 */
	public void setValue(Object value) {
		selected = null;
		list.clearSelection();
		
		if (value != null) {
			ListItem si = findItem(value);

			ListModel model = list.getModel();
			for (int i = 0; i < model.getSize(); i++) {
				if (model.getElementAt(i).equals(si)) {
					selected = (ListItem)model.getElementAt(i);
					list.setSelectedValue(selected, true);
					break;
				}
			}
			
			// if the item is not in the list, keep the looked-up item
			if (selected == null) {
				selected = si;
			}
		}

		// Setting a value always drops the highlight that clearChoice adds.
		this.highlighted = false;
		
		updateIcon();
	}
	
	protected abstract ListItem findItem(Object value);

	public void setShowSelectedIcon(boolean showSelectedIcon) {
		this.showSelectedIcon = showSelectedIcon;
	}
	
	private void updateIcon() {
		if (selected != null && showSelectedIcon && this.isEnabled()) {
			// Icon height is the preferred height minus the margin and, with a caption, minus the
			// arrow and one text line. With a preferred height of 40, a margin of 4 and no
			// caption, the icon is 36 high. The selected icon, or the plain icon if there is none,
			// is used only while a choice exists, showing it is allowed and the button is enabled.
			setIcon((selectedIcon != null ? selectedIcon : icon).createIcon(getPreferredSize().height - CursorFactory.margin - 
					(caption==null? 0 : (ArrowImages.getArrowImage().getHeight() + getFontMetrics(getFont()).getHeight()))));
		} else {
			setIcon(icon.createIcon(getPreferredSize().height - CursorFactory.margin - 
					(caption==null? 0 : (ArrowImages.getArrowImage().getHeight() + getFontMetrics(getFont()).getHeight()))));
		}
		
		repaint();
	}
	
	public Object getValue() {
		return selected != null ? selected.getValue() : null;
	}

	private void initComponents() {
		addMouseListener(mouseListener);
		addMouseMotionListener(motionListener);
		
		list.addMouseMotionListener(motionListener);
		list.addMouseListener(mouseListener);
		
		DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
			
			@Override
			public Component getListCellRendererComponent(JList list,Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus); 
				// Each row shows its item's icon and text, 10 pixels apart.
				label.setIconTextGap(10);
				
				if (cellBorder == null) {
					cellBorder = createCellBorder(label);
				}
				
				label.setBorder(cellBorder);
				
				ListItem li = (ListItem)value;
				
				label.setIcon(li.getIcon());
				label.setText(li.getText());
				
				return label;
			}
		};

		list.setCellRenderer(renderer);
	}
	
	/**
	 * Keeps the renderer's own top and bottom insets, or 1 if it has no border, and pads left and
	 * right by the margin, one more under Nimbus.
	 */
	private Border createCellBorder(JLabel label) {
		int top = 1, bottom = 1;
		
		if (label.getBorder() != null) {
			Insets insets = label.getBorder().getBorderInsets(label);
			
			if (insets != null) {
				top = insets.top;
				bottom = insets.bottom;
			}
		}
		
		// Need to add 1 pixel for some Look and Feels like Nimbus
		int margin = CursorFactory.margin;
		
		if (UIManager.getLookAndFeel().getName().toLowerCase().indexOf("nimbus") >= 0) {
			margin++;
		}
		
		return BorderFactory.createEmptyBorder(top, margin, bottom, margin);
	}

	
	@Override
	public void paint(Graphics g) {
		// With a caption, the icon is centred at the top and the caption and arrow are centred at
		// the bottom, text above arrow. Without one, the arrow sits at the right edge inside
		// arrowWidth, centred vertically.
		if (caption != null) {
			ButtonIcon btnIcon = (ButtonIcon) getIcon();
			btnIcon.setOffset((getWidth() - btnIcon.getIconHeight()) / 2, CursorFactory.margin / 2);
			
			super.paint(g);
			g.setColor(UIManager.getColor("Label.foreground"));
			
			g.drawString(caption,
					(getWidth() - g.getFontMetrics().stringWidth(caption)) / 2,
					getHeight() - CursorFactory.margin / 2 - ArrowImages.getArrowImage().getHeight() - g.getFontMetrics().getDescent());
			
			g.drawImage(ArrowImages.getArrowImage(),
					(getWidth() - ArrowImages.getArrowImage().getWidth()) / 2,
					getHeight() - CursorFactory.margin / 2 - ArrowImages.getArrowImage().getHeight(),
					null);
		} else {
			super.paint(g);
			g.drawImage(ArrowImages.getArrowImage(),
					getWidth() - arrowWidth - 1,
					(getHeight() - ArrowImages.getArrowImage().getHeight()) / 2,
					null);
		}
		
		// The highlight is painted last, over the icon, caption and arrow.
		if (highlighted) {
			HighlightPainter.paintHighlight(g);
		}
	}
	
	public void clearChoice() {
		// setValue clears the highlight, so it must be set after the call.
		setValue(null);
		this.highlighted = true;
	}
	
	private JPopupMenu getPopup() {
		// Built on first use. The border is taken from a spare combo box's popup so the list looks
		// like a combo box drop-down under the current look and feel.
		if (popup == null) {
			popup = new JPopupMenu();
			popup.setLayout(new BorderLayout());
			popup.add(list);
			
			JComboBox combo = new JComboBox();
			Accessible a = combo.getUI().getAccessibleChild(combo, 0);
			if (a instanceof JPopupMenu) {
				Border b = ((JPopupMenu)a).getBorder();
				
				if (b != null) {
					popup.setBorder(b);
				}
			}
			
			popup.pack();
		}
		
		return popup;
	}
	
	@Override
	protected void fireActionPerformed(ActionEvent evt) {
		// Only events whose source is this button reach the action listeners, as the ones from
		// selectItem do.
		if (evt.getSource() == this) {
			super.fireActionPerformed(evt);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Enabling keeps the chosen icon only if the choice is a row of the list. Disabling
		// forgets the choice and the highlight. The new enabled state is used directly here, since
		// isEnabled still gives the old one.
		if (selected != null && containsItem(selected) && enabled) {
			setIcon((selectedIcon != null ? selectedIcon : icon).createIcon(getPreferredSize().height - CursorFactory.margin - 
					(caption==null? 0 : (ArrowImages.getArrowImage().getHeight() + getFontMetrics(getFont()).getHeight()))));
		} else {
			if (!enabled) {
				selected = null;
				this.highlighted = false;
			}
			setIcon(icon.createIcon(getPreferredSize().height - CursorFactory.margin - 
					(caption==null? 0 : (ArrowImages.getArrowImage().getHeight() + getFontMetrics(getFont()).getHeight()))));
		}
		
		super.setEnabled(enabled);
		
		repaint();
	}
	
	private boolean containsItem(ListItem item) {
		ListModel model = list.getModel();
		// A linear scan by equals.
		for (int i = 0; i < model.getSize(); i++) {
			if (item.equals(model.getElementAt(i))) {
				return true;
			}
		}
		
		return false;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	@Override
	public void setButtonSize(Dimension dim) {
		// A caption widens the button to the caption's width if needed and adds a text line and
		// the arrow's height. The width then gains arrowWidth, less the arrow image width when the
		// arrow sits below the caption. For example, 24x24 with no caption and an arrowWidth of 10
		// becomes 34x24.
		if (caption != null) {
			dim = new Dimension(Math.max(dim.width, getFontMetrics(getFont()).stringWidth(caption)),
								dim.height + getFontMetrics(getFont()).getHeight() + ArrowImages.getArrowImage().getHeight());
		}
		
		super.setButtonSize(new Dimension(dim.width + arrowWidth - (caption == null ? 0 : ArrowImages.getArrowImage().getWidth()), dim.height));
		
		// setValue clears the highlight, so it is saved here and put back after the icon is
		// rescaled.
		boolean tempHighlight = highlighted;
		
		// Need to reset the selected item so that icon scaling is correct
		if (selected != null) {
			setValue(selected.getValue());
		} else {
			setValue(null);
		}
		
		this.highlighted = tempHighlight;
	}

	
	@Override
	public void setToolTipText(String toolText) {
		super.setToolTipText(toolText);
		toolTip = toolText;  // Save original tool text
	}
	
	@Override
	public String getToolTipText() {
		// While a choice exists the tooltip is its text; otherwise it is the text last set.
		if (selected == null) {
			return toolTip;
		} else {
			return selected.getText();
		}
	}
}
