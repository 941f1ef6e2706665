/*
 * Context menu for the ITO table, with entries to add, edit, move, sort and remove columns and to
 * copy, zoom to and visualize rows. showForEvent records the column under the mouse in
 * pressedColumnIndex, enables each action for that column and the table state, and then shows the
 * menu. The actions read that index only when chosen, so the menu must be opened through
 * showForEvent. Column edits go through the table's ItoSettings and then call clearModelModified.
 * A submenu named after the current model holds the settings, save, save-as, close and report
 * actions.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
final class ItoPopupMenu
	extends SafPopupMenu
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(ItoPopupMenu.class);

	private final ItoTable table;

	private final MoveColumnLeftAction moveColumnLeftAction = new MoveColumnLeftAction();
	private final MoveColumnRightAction moveColumnRightAction = new MoveColumnRightAction();
	private final RenameColumnAction renameColumnAction = new RenameColumnAction();
	private final RemoveColumnAction removeColumnAction = new RemoveColumnAction();
	private final NewColumnAction newColumnAction = new NewColumnAction();
	private final EditColumnAction editColumnAction = new EditColumnAction();
	private final SetAscendingAction setAscendingAction = new SetAscendingAction();
	private final SetDescendingAction setDescendingAction = new SetDescendingAction();
	private final CopyAction copyAction = new CopyAction();
	private final CopyWithFormatAction copyWithFormatAction = new CopyWithFormatAction();

	private final VisualizeEqualAction visualizeEqualAction = new VisualizeEqualAction();
	private final VisualizeSelectedAction visualizeSelectedAction = new VisualizeSelectedAction();
	private final ZoomAction zoomAction = new ZoomAction();

	/** Used to save the popup location between open and action. */
	private int pressedColumnIndex = 0;

	/**
	 * A current model must exist when the menu is built. Its name is read once here for the
	 * submenu title, so a later rename does not show in this menu.
	 */
	ItoPopupMenu(
		final ItoTable table)
	{
		this.table = table;

		add(newColumnAction);
		add(editColumnAction);
		add(renameColumnAction);
		add(removeColumnAction);

		addSeparator();
		add(moveColumnLeftAction);
		add(moveColumnRightAction);
		add(setAscendingAction);
		add(setDescendingAction);
		addSeparator();

		final ItoPlugin plugin = ItoPlugin.getInstance();
		final ItoSettings model = plugin.getCurrentModel();
		final JMenu subMenu = new JMenu(model.getName());
		subMenu.setText(model.getName());
		final ItoView view = plugin.getView();
		subMenu.add(view.getEditItoSettingsAction());
		subMenu.add(plugin.getSaveAction());
		subMenu.add(plugin.getSaveAsAction());
		subMenu.add(plugin.getCloseAction());
		subMenu.add(view.getReportTableAction());
		add(subMenu);

		addSeparator();

		add(copyAction);
		add(copyWithFormatAction);

		addSeparator();
		add(visualizeEqualAction);
		add(visualizeSelectedAction);
		add(zoomAction);
	}

	/**
	 * Must run before any column action is chosen: it sets the index those actions use, and it is
	 * the only place their enabled state is updated.
	 */
	public void showForEvent(
		final MouseEvent evt)
	{
		pressedColumnIndex = table.columnAtPoint(evt.getPoint());
		final int colCount = table.getColumnCount();
		final int rowCount = table.getRowCount();
		final ItoColumn column = table.getSettings().getColumn(pressedColumnIndex);
		// When the settings have no column at the clicked index, the error is logged and the menu
		// does not appear at all.
		if (column == null)
		{
			LOGGER.error("Column not found");
		}
		else
		{
			// For a scripted column, the new, rename and edit entries are enabled only while
			// JavaScript editing is turned on; the new-column entry also follows the clicked
			// column's script state.
			final boolean scriptEnabled = (!column.isScripted()
				|| JavaScriptUtils.isJavaScriptEditingEnabled());
			newColumnAction.setEnabled(scriptEnabled);
			renameColumnAction.setEnabled(colCount > 0 && scriptEnabled);
			editColumnAction.setEnabled(colCount > 0 && scriptEnabled);
			// Removal needs at least two columns, so one column always remains. Move-right is off
			// at the last index: with 4 columns, index 3 gives 3 < 3, which is false.
			removeColumnAction.setEnabled(colCount > 1);
			moveColumnLeftAction.setEnabled(pressedColumnIndex > 0);
			moveColumnRightAction.setEnabled(pressedColumnIndex < colCount - 1);
			// When there are rows, only the entry that flips the clicked column's current
			// direction is enabled.
			setAscendingAction.setEnabled(rowCount > 0 && !column.isAscending());
			setDescendingAction.setEnabled(rowCount > 0 && column.isAscending());
			// Copy, zoom and visualize act on the selected rows, so they need a selection;
			// getSelectedRow returns -1 when there is none.
			copyAction.setEnabled(table.getSelectedRow() >= 0);
			copyWithFormatAction.setEnabled(table.getSelectedRow() >= 0);

			zoomAction.setEnabled(table.getSelectedRow() >= 0);
			visualizeEqualAction.setEnabled(table.getSelectedRow() >= 0);
			visualizeSelectedAction.setEnabled(table.getSelectedRow() >= 0);

			show(
				evt.getComponent(),
				evt.getX(),
				evt.getY());
		}
	}

	/**
	 * Base for every action in this menu. The one-argument constructor requires the ITO_EDIT
	 * license; the other takes the requirement explicitly and is used with ITO_VIEW for the
	 * view-only actions. Each subclass checks isEnabledByLicense again in performAction before
	 * acting.
	 */
	private abstract class ColumnAction
		extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		ColumnAction(
			final String key)
		{
			super(
				key,
				ItoPlugin.getInstance().getResources(),
				LicenseRequirement.ITO_EDIT);
		}

		ColumnAction(
			final String key,
			final LicenseRequirement licenseRequirement)
		{
			super(
				key,
				ItoPlugin.getInstance().getResources(),
				licenseRequirement);
		}

		/**
		 * Marks the model modified without firing a model event (false is the fireEvent flag), so
		 * column changes made from this menu are offered for saving.
		 */
		protected void clearModelModified()
		{
			ItoPlugin.getInstance().setModelModified(false);
		}
	}

	/**
	 * Asks the table to zoom to the selected rows and needs only the view license.
	 */
	private final class ZoomAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected ZoomAction()
		{
			super(
				"ZoomAction",
				LicenseRequirement.ITO_VIEW);
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				table.zoomToSelectedRows();
			}
		}
	}

	/**
	 * Asks the table to select rows equal to the selection, under the view license.
	 */
	private final class VisualizeEqualAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected VisualizeEqualAction()
		{
			super(
				"VisualizeEqualAction",
				LicenseRequirement.ITO_VIEW);
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				table.selectEqualRows();
			}
		}
	}

	/**
	 * Asks the table to visualize the current selection, under the view license.
	 */
	private final class VisualizeSelectedAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected VisualizeSelectedAction()
		{
			super(
				"VisualizeSelectedAction",
				LicenseRequirement.ITO_VIEW);
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				table.visualizeSelection();
			}
		}
	}

	/**
	 * Moves the recorded column one place left, then calls clearModelModified; the menu disables
	 * this at index 0.
	 */
	private final class MoveColumnLeftAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected MoveColumnLeftAction()
		{
			super("MoveColumnLeftAction");
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				final ItoSettings model = table.getSettings();
				model.moveColumnLeft(pressedColumnIndex);
				clearModelModified();
			}
		}
	}

	/**
	 * Moves the recorded column one place right, then calls clearModelModified; the menu disables
	 * this at the last index.
	 */
	private final class MoveColumnRightAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected MoveColumnRightAction()
		{
			super("MoveColumnRightAction");
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				final ItoSettings model = table.getSettings();
				model.moveColumnRight(pressedColumnIndex);
				clearModelModified();
			}
		}
	}

	/**
	 * Removes the recorded column from the settings; showForEvent enables this only while more
	 * than one column exists.
	 */
	private final class RemoveColumnAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected RemoveColumnAction()
		{
			super("RemoveColumnAction");
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				final ItoSettings model = table.getSettings();
				model.removeColumn(pressedColumnIndex);
				clearModelModified();
			}
		}
	}

	/**
	 * Asks for a new name, prefilled with the current one. A cancelled dialog (null) or a blank
	 * answer leaves the column unchanged; otherwise the trimmed name is stored, so "  Mass "
	 * becomes "Mass".
	 */
	private final class RenameColumnAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected RenameColumnAction()
		{
			super("RenameColumnAction");
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				final ItoColumn column = table.getSettings().getColumn(pressedColumnIndex);

				if (column != null)
				{
					final String title = ItoPlugin.getInstance().getString("RenameColumnAction.InputDialog.TITLE");
					final String defaultValue = column.getName();
					final String name = (String)NoOptionPane.showInputDialog(
						table.getTableHeader(),
						"",
						title,
						JOptionPane.QUESTION_MESSAGE,
						null,
						null,
						defaultValue);
					if (name != null && name.trim().length() > 0)
					{
						final ItoSettings model = table.getSettings();
						model.setColumnName(pressedColumnIndex, name.trim());
						clearModelModified();
					}
				}
			}
		}
	}

	/**
	 * Passes the work to the table; unlike the other column edits here, it neither uses the
	 * recorded index nor calls clearModelModified.
	 */
	private final class NewColumnAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected NewColumnAction()
		{
			super("NewColumnAction");
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				table.addColumn();
			}
		}
	}

	/**
	 * Passes the recorded column index to the table, which does the editing.
	 */
	private final class EditColumnAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected EditColumnAction()
		{
			super("EditColumnAction");
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				table.editColumn(pressedColumnIndex);
			}
		}
	}

	/**
	 * Sets the recorded column to ascending. Rows are re-sorted only when there are any, but the
	 * direction is stored and clearModelModified is called even for an empty table.
	 */
	private final class SetAscendingAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected SetAscendingAction()
		{
			super("SetAscendingAction");
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				final ItoSettings settings = table.getSettings();
				final ItoColumn column = settings.getColumn(pressedColumnIndex);

				if (column != null)
				{
					column.setAscending(true);

					final ItoRow[] rows = settings.getRows();
					if (rows != null && rows.length > 0)
					{
						settings.sortRows();
					}
					clearModelModified();
				}
			}
		}
	}

	/**
	 * Same as the ascending action with the direction reversed. Sorting is skipped when there are
	 * no rows, but the new direction still sticks.
	 */
	private final class SetDescendingAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected SetDescendingAction()
		{
			super("SetDescendingAction");
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				final ItoSettings model = table.getSettings();
				final ItoColumn column = model.getColumn(pressedColumnIndex);

				if (column != null)
				{
					column.setAscending(false);

					final ItoRow[] rows = model.getRows();
					if (rows != null && rows.length > 0)
					{
						model.sortRows();
					}
					clearModelModified();
				}
			}
		}
	}

	/**
	 * Carries the platform copy keystroke as its accelerator, so that shortcut runs copyFormatted
	 * on the table.
	 */
	private final class CopyAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected CopyAction()
		{
			super(
				"CopyAction",
				LicenseRequirement.ITO_EDIT);
			putValue(
				ACCELERATOR_KEY,
				Shortcuts.getCopyKeyStroke());
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				table.copyFormatted();
			}
		}
	}

	/**
	 * Has no accelerator and runs copyRaw on the table when chosen from the menu.
	 */
	private final class CopyWithFormatAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		protected CopyWithFormatAction()
		{
			super(
				"CopyWithFormatAction",
				LicenseRequirement.ITO_EDIT);
		}

		@Override
		public void performAction(
			final ActionEvent evt)
		{
			if (isEnabledByLicense())
			{
				table.copyRaw();
			}
		}
	}
}
