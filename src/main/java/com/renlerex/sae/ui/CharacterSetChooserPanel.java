/*
 * Offers a combo box panel whose button opens a list dialog over the given ListModel. Confirming
 * the dialog adds the chosen entry to the combo box and selects it. The dialog shares the panel's
 * list model and optional cell renderer. It preselects the first entry each time it is shown and
 * treats a double click as OK.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

@ExtensionInterface
public class CharacterSetChooserPanel extends ComboBoxPanel {

	private static final long serialVersionUID = 1L;
	private final ListModel listModel;
	/**
	 * The renderer is applied only when the dialog's JList is first created, so it must be set
	 * before that.
	 */
	private ListCellRenderer listCellRenderer = null;

	public CharacterSetChooserPanel(ListModel listModel, ActionListener buttonListener, boolean isEditable) {
		this(listModel, isEditable);
		setButtonListener(buttonListener);
	}

	public CharacterSetChooserPanel(ListModel listModel, boolean isEditable) {
		super(isEditable);
		this.listModel = listModel;
	}

	public void setListCellRenderer(ListCellRenderer listCellRenderer) {
		this.listCellRenderer = listCellRenderer;
	}

	@Override
	protected OkCancelDialog createDialog() {
		String title = SaeRes.getString("SELECT");
		return new ListDialog(title);
	}

	@Override
	protected void dialogOkPressed() {
		// The cast holds because createDialog returns a ListDialog; a null selection leaves the
		// combo box unchanged.
		Object value = ((ListDialog) getDialog()).getJList().getSelectedValue();
		if (value != null) {
			getJComboBox().addItem(value);
			getJComboBox().setSelectedItem(value);
		}
	}

	private class ListDialog extends OkCancelDialog {

		private static final long serialVersionUID = 1L;
		private JList jList = null;

		private ListDialog(String title) {
			super(title);
			// The model is set on the lazily created JList before initialize runs.
			getJList().setModel(listModel);
			initialize();
		}

		@Override
		public void setVisible(boolean aFlag) {
			// Selecting index 0 on every show means OK has a value whenever the list is non-empty.
			if (aFlag && getJList().getModel().getSize() > 0) {
				getJList().setSelectedIndex(0);
			}
			super.setVisible(aFlag);
		}

		private JList getJList() {
			if (jList == null) {
				jList = new JList();
				if (listCellRenderer != null) {
					jList.setCellRenderer(listCellRenderer);
				}
				jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			return jList;
		}

		@Override
		protected JComponent getCustomComponent() {
			JScrollPane scroller = new JScrollPane();
			scroller.setViewportView(getJList());
			// A new mouse listener is added each time getCustomComponent is called.
			getJList().addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// A click count above 1 means the second press of a double click confirms the
					// dialog.
					if (e.getClickCount() > 1) {
						okPressed();
					}
				}
			});
			return scroller;
		}

	}

}
