/*
 * Dialog for editing the list of spaces in one space-group requirement. Each space is a
 * four-element Vector holding type, name and number as Strings and a minimum count as an Integer.
 * setRequirement records the requirement and the row it came from, then loads its spaces into a
 * fresh table model. The Add and Remove toolbar actions change rows in that model. okPressed turns
 * the rows back into Vectors, wraps them in a new SpaceGroupRequirement, writes it into column 3
 * of the constraint's table parameter at the recorded row, and notifies the settings panel.
 */
package com.renlerex.constraints.construction;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

@ExtensionInterface
public class SpaceGroupRequirementDialog extends OkCancelDialog
{	
	private static final long serialVersionUID = 1L;

	private final JScrollPane scrollPane = new JScrollPane();
	private final JTable spaceTypeTable = new SafTable(new DefaultTableModel());
	private final SpaceGroupContainmentConstraint constraint;
	private SpaceGroupRequirement activeRequirement;
	/**
	 * Stays -1 until setRequirement supplies the row of the constraint's table that okPressed
	 * writes the result into.
	 */
	private int rowNumber = -1;
	
	/**
	 * Header names are filled in getCustomComponent, so fillTable only gets real column names once
	 * that method has run.
	 */
	private final String[] columns = new String[4];

	public SpaceGroupRequirementDialog(Frame owner, SpaceGroupContainmentConstraint con)
	{
		super(owner, Constraint.getString(SpaceGroupContainmentConstraint.class, "tittle"));
		this.constraint = con;
		initialize();
		this.setSize(400, 300);
	}

	/**
	 * @see com.renlerex.sae.ui.OkCancelDialog#getCustomComponent()
	 */
	@Override
	protected JComponent getCustomComponent()
	{
		columns[0] = Constraint.getString(SpaceGroupContainmentConstraint.class, "spaceTypeColumn");
		columns[1] = Constraint.getString(SpaceGroupContainmentConstraint.class, "spaceNameColumn");
		columns[2] = Constraint.getString(SpaceGroupContainmentConstraint.class, "spaceNumberColumn");
		columns[3] = Constraint.getString(SpaceGroupContainmentConstraint.class, "countColumn");

		ToolBarButton addButton = new ToolBarButton(new AddButtonAction());
		ToolBarButton removeButton = new ToolBarButton(new RemoveButtonAction());

		DefaultViewToolBar toolBar = new DefaultViewToolBar("Buttons");
		toolBar.setOrientation(SwingConstants.VERTICAL);
		toolBar.add(addButton);
		toolBar.add(removeButton);

		scrollPane.getViewport().add(spaceTypeTable, null);

		// Editors are chosen by column class: fillTable gives columns 0 to 2 these marker classes,
		// so each column gets its own editor.
		spaceTypeTable.setDefaultEditor(SpaceTypeMarker.class, ConstraintUtils.getSpaceTypeCellEditor());
		spaceTypeTable.setDefaultEditor(SpaceNameMarker.class, ConstraintUtils.getSpaceNameCellEditor());
		spaceTypeTable.setDefaultEditor(SpaceNumberMarker.class, ConstraintUtils.getSpaceNumberCellEditor());

		JPanel infoPanel = new JPanel(new BorderLayout());
		infoPanel.add(scrollPane, BorderLayout.CENTER);
		infoPanel.add(toolBar, BorderLayout.EAST);

		return infoPanel;
	}

	public void setRequirement(SpaceGroupRequirement req, int row)
	{
		this.activeRequirement = req;
		this.rowNumber = row;
		fillTable();
	}

	private void fillTable()
	{
		// Each element must be a Vector with Strings at indices 0 to 2 and an Integer at 3, or the
		// casts below throw ClassCastException.
		Vector spaceTypes = activeRequirement.getSpaces();
		DefaultTableParameterModel model = new DefaultTableParameterModel(columns);

		// The row count is set first so that setValueAt has existing rows to write into.
		model.setRowCount(spaceTypes.size());
		
		int i = 0;
		for (Iterator iterator = spaceTypes.iterator(); iterator.hasNext();)
		{
			Vector type = (Vector) iterator.next();
			String spaceType = (String) type.get(0);
			String spaceName = (String) type.get(1);
			String spaceNumber = (String) type.get(2);
			Integer minimumCount = (Integer) type.get(3);

			model.setValueAt(spaceType, i, 0);
			model.setValueAt(spaceName, i, 1);
			model.setValueAt(spaceNumber, i, 2);
			model.setValueAt(minimumCount, i, 3);
			
			i++;
		}

		// An empty requirement is shown as one blank row with count 1, so the user starts with a
		// row to edit instead of an empty grid.
		if (model.getRowCount() == 0)
		{
			model = new DefaultTableParameterModel(columns);
			model.setRowCount(1);
			model.setValueAt("", 0, 0);
			model.setValueAt("", 0, 1);
			model.setValueAt("", 0, 2);
			model.setValueAt(1, 0, 3);
		}

		// Column classes are set on whichever model survived, including the placeholder, so the
		// marker editors apply to both cases.
		model.setColumnClass(0, SpaceTypeMarker.class);
		model.setColumnClass(1, SpaceNameMarker.class);
		model.setColumnClass(2, SpaceNumberMarker.class);
		model.setColumnClass(3, Integer.class);

		// The model is replaced on every call, so calling setRequirement again discards any
		// unsaved edits.
		spaceTypeTable.setModel(model);
	}

	@Override
	protected void okPressed()
	{
		// Committing the active editor first keeps the value being typed; without this the last
		// edited cell would be read at its old value.
		if (spaceTypeTable.isEditing())
			spaceTypeTable.getCellEditor().stopCellEditing();
		Vector spaces = new Vector();
		DefaultTableParameterModel model = (DefaultTableParameterModel) spaceTypeTable.getModel();
		// Every row is copied, including untouched blank rows, so a new requirement can hold
		// entries with empty strings.
		for (int i = 0; i < model.getRowCount(); i++)
		{
			String spaceType = (String) model.getValueAt(i, 0);
			String spaceName = (String) model.getValueAt(i, 1);
			String spaceNumber = (String) model.getValueAt(i, 2);
			Integer count = (Integer) model.getValueAt(i, 3);
			Vector space = new Vector();
			space.add(0, spaceType);
			space.add(1, spaceName);
			space.add(2, spaceNumber);
			space.add(3, count);
			spaces.add(space);
		}
		SpaceGroupRequirement req = new SpaceGroupRequirement(spaces);
		// The parent table stores the requirement in column 3. The settings panel is notified
		// before super.okPressed so the change is registered while the dialog is still open.
		constraint.getTableParameter().getTableModel().setValueAt(req, rowNumber, 3);
		constraint.getTableParameter().getSettingParameterPanel().notifyParameterChange();
		super.okPressed();
	}
	
	private class AddButtonAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 0L;

		protected AddButtonAction()
		{
			super("", Constraint.getString(SpaceGroupContainmentConstraint.class, "addTooltTip"), Icons.getIcon("/icons/table_controls/row_insert_before_16x16.png"), LicenseRequirement.SPACE_GROUPING);
			setEnabled(true);
		}

		@Override
		public void performAction(ActionEvent arg0)
		{
			// A new row gets the same defaults as the empty placeholder: blank text fields and a
			// count of 1.
			Vector fields = new Vector();
			fields.add(0, "");
			fields.add(1, "");
			fields.add(2, "");
			fields.add(3, Integer.valueOf(1));
			((DefaultTableParameterModel) spaceTypeTable.getModel()).addRow(fields);
		}
	}
	
	private class RemoveButtonAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 0L;

		protected RemoveButtonAction()
		{
			super("", Constraint.getString(SpaceGroupContainmentConstraint.class, "removeToolTip"), Icons.getIcon("/icons/table_controls/row_delete_16x16.png"), LicenseRequirement.SPACE_GROUPING);
			setEnabled(true);
		}

		@Override
		public void performAction(ActionEvent arg0)
		{
			DefaultTableParameterModel model = (DefaultTableParameterModel) spaceTypeTable.getModel();
			// Only the selected row is removed; with no selection getSelectedRow returns -1 and
			// nothing changes.
			if (model.getRowCount() > 0)
			{
				int row = spaceTypeTable.getSelectedRow();
				if (row > -1)
					model.removeRow(row);
			}
			spaceTypeTable.setModel(model);
		}
	}
	
	/**
	 * These marker classes hold no data and serve only as column-class keys for choosing editors.
	 */
	private static class SpaceTypeMarker {}
	private static class SpaceNameMarker {}
	private static class SpaceNumberMarker {}
}
