/*
 * Base dialog for tables that pair each selected model with a new source resource, where a user
 * chooses, checks and rewrites the file locations the models are to be updated from. Subclasses
 * supply the table, its model and the ModelToUpdate behind each row. The helpers here read
 * resources, models and external files through getModelToUpdateAt, so row indices mean whatever
 * the subclass gives them. Row selection drives the enabled state of the copy-path and
 * find-and-replace actions. The find-and-replace dialog rewrites file paths of the selected rows
 * in place and then refreshes the table.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.WindowLocationAndSize;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.AbstractFindReplaceDialog;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.ModelToUpdate;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

abstract class AbstractUpdateDialog extends OkCancelDialog
{
	/**
	 * Static, so every update dialog of any subclass shares one remembered position and size.
	 */
	private static final WindowLocationAndSize windowLocation = new WindowLocationAndSize();
	public static final int ICON_COLUMN_WIDTH = 40;

	private final List<SModel> selectedModels;
	/**
	 * Defaults to the id of the 3D view. setTargetViewId returns the stored value so it can serve
	 * as this initializer.
	 */
	private String targetViewId = setTargetViewId(Java3dPlugin.getInstance().getThreeDView().getUniqueId());
	private final LaunchFindReplaceDialogAction findAndReplaceAction = new LaunchFindReplaceDialogAction();
	/**
	 * The supplier is read each time the action runs, so it always copies the selection current at
	 * that moment.
	 */
	private final CopyPathToClipboardAction copyAction = new CopyPathToClipboardAction(this::getSelectedResources);

	@Override
	public void setVisible(boolean pIsVisible)
	{
		// Restore before showing so the window appears in place, and save before hiding while the
		// window still has its final bounds.
		if (pIsVisible)
		{
			windowLocation.restore(this);
		}
		else
		{
			windowLocation.save(this);
		}
		super.setVisible(pIsVisible);
	}

	/**
	 * True when pExternalFile already points at pResource: non-file resources compare by equals,
	 * file resources by their File. For example, a ResourceFile for the same File matches even if
	 * the resources differ, while a null pExternalFile or a null pResource gives false.
	 */
	protected static boolean existsAlready(final Resource pResource, final ExternalFile pExternalFile)
	{
		if (pExternalFile == null)
		{
			return false;
		}
		Resource resource = pExternalFile.getResource().orElse(null);
		if (pResource != null && !(pResource instanceof ResourceFile) && pResource.equals(resource))
		{
			return true;
		}
		File file = pExternalFile.getFile();
		return pResource instanceof ResourceFile resourceFile && Objects.equals(resourceFile.getFile(), file);
	}

	AbstractUpdateDialog(final String pTitle, final Collection<SModel> pSModels)
	{
		super(pTitle);
		// Copies the caller's collection, so sorting by display name leaves it untouched.
		selectedModels = new ArrayList<>(pSModels);
		selectedModels.sort(Item.DISPLAY_NAME_COMPARATOR);
	}

	Collection<SModel> getModels()
	{
		return selectedModels;
	}

	protected Action getCopyAction()
	{
		return copyAction;
	}

	protected Action getFindReplaceAction()
	{
		return findAndReplaceAction;
	}

	/**
	 * @return the list of all external files in the table.
	 */
	protected final List<ExternalFile> getExternalFiles()
	{
		// Rows without an external file are skipped, so the list can be shorter than the row
		// count.
		ArrayList<ExternalFile> list = new ArrayList<>();
		for (int i = 0; i < getTable().getRowCount(); i++)
		{
			getModelToUpdateAt(i).getExternalFile().ifPresent(list::add);
		}
		return list;
	}

	protected final List<Resource> getSelectedResources()
	{
		ArrayList<Resource> selected = new ArrayList<>();
		// Rows whose entry has no resource are skipped, so the result can be shorter than the
		// selection.
		int[] selectedRowNums = getTable().getSelectedRows();
		for (int selectedRowNum : selectedRowNums)
		{
			getResourceAtRow(selectedRowNum).ifPresent(selected::add);
		}
		return selected;
	}

	protected abstract JTable getTable();

	protected abstract AbstractTableModel getTableModel();

	protected abstract ModelToUpdate getModelToUpdateAt(int rowNum);

	protected final Optional<Resource> getResourceAtRow(int rowNum)
	{
		return getModelToUpdateAt(rowNum).getResource();
	}

	protected final SModel getModelAtRow(int rowNum)
	{
		return getModelToUpdateAt(rowNum).getModel();
	}

	protected final Set<SModel> getsModelsInTable()
	{
		// A set, so a model on several rows appears once. warnIfIsAlreadyInModels uses it to leave
		// out models being updated.
		Set<SModel> result = new HashSet<>();
		for (int i = 0; i < getTable().getRowCount(); i++)
		{
			result.add(getModelAtRow(i));
		}
		return result;
	}

	protected static ColorHighlighter createMissingHighlighter()
	{
		// Only cells whose value is a Resource that does not exist are drawn in the error color.
		// Other values are never highlighted.
		ColorHighlighter highlighter = new ColorHighlighter(new MissingResourceHighlighter());
		highlighter.setForeground(ExternalFileStatusStyles.errorColor);
		return highlighter;
	}

	protected void rowSelected(ListSelectionEvent event)
	{
		// Ignore intermediate events while a selection is still being dragged and react only to
		// the final one.
		if (event.getValueIsAdjusting())
		{
			return;
		}

		List<Resource> selectedResources = getSelectedResources();
		// Find-and-replace works only on file paths, so it needs at least one ResourceFile. Copy
		// accepts any resource.
		var fileFound = selectedResources.stream().anyMatch(ResourceFile.class::isInstance);
		getFindReplaceAction().setEnabled(fileFound);
		getCopyAction().setEnabled(!selectedResources.isEmpty());
	}

	protected final Optional<Resource> getNewFile(final int pRowNumber)
	{
		return selectResourceForModel(getModelAtRow(pRowNumber));
	}

	private Optional<Resource> selectResourceForModel(final SModel pModel)
	{
		FileTypeFilter filter = ProductModelHandlingPlugin.getImportedFileFilter(pModel);
		String title = IfcPlugin.getInstance().getResources().getString("IfcUpdateDialog.SELECT_FILE");
		// Single selection only. The chooser opens at the model's current resource if it has one,
		// otherwise in the folder of its file.
		SafOpenDialog chooser = new SafOpenDialog(this, title, ResourceType.Model.name(), filter);
		chooser.setMultiSelectionEnabled(false);

		Optional<Resource> optionalResource = pModel.getResource();
		if (optionalResource.isPresent())
		{
			Resource resource = optionalResource.get();
			chooser.setDefaultResource(resource);
		}
		else
		{
			File file = pModel.getFile();
			if (file != null)
			{
				chooser.setCurrentDirectory(file.getParentFile());
			}
		}

		int returnCode = chooser.showOpenDialog();
		if (JFileChooser.APPROVE_OPTION == returnCode)
		{
			// Empty on cancel, and also when the chooser returns no resource.
			return Optional.ofNullable(chooser.getSelectedResource());
		}
		return Optional.empty();
	}

	protected boolean warnIfIsAlreadyInTable(final Resource pNewResource)
	{
		boolean modelFound = false;
		// Stops at the first row with an equal resource. The message shows it 1-based, so row
		// index 2 is reported as row 3.
		for (int i = 0; i < getTable().getRowCount(); i++)
		{
			if (Objects.equals(pNewResource, getResourceAtRow(i).orElse(null)))
			{
				modelFound = true;
				showMessage("IfcUpdateDialog.BROWSED_FILE_EXISTS_ALREADY", pNewResource.getName(), i + 1);
				break;
			}
		}
		return modelFound;

	}

	protected void showMessage(String pKey, Object... pParams)
	{
		final String msg = IfcPlugin.getInstance().getString(pKey, pParams);
		// The title is a single space, so only the localized message carries text.
		NoOptionPane.showMessageDialog(this, msg, " ", JOptionPane.WARNING_MESSAGE);
	}

	protected boolean warnIfIsAlreadyInModels(final Resource pNewResource)
	{
		SModel root = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		Set<SModel> modelsWithTarget = getsModelsInTable();
		// Checks every submodel of the current model. Models already in this table are left out,
		// so a model may keep the file it is being updated from.
		for (SModel submodel : root.findAll(SModel.class))
		{
			boolean notSelectedForUpdate = !modelsWithTarget.contains(submodel);
			ExternalFile importedFile = ProductModelHandlingPlugin.getImportedFile(submodel);

			if (notSelectedForUpdate && existsAlready(pNewResource, importedFile))
			{
				showMessage("IfcUpdateDialog.BROWSED_FILE_EXISTS_ALREADY_POPUP", pNewResource.getName());
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates a new cell renderer that renders a "browse file location" button.
	 */
	protected static DefaultTableCellRenderer createBrowseIconCellRenderer()
	{
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setIcon(ExternalFileStatusStyles.openIcon);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		String tooltip = IfcPlugin.getInstance().getResources().getString("IfcUpdateDialog.CLICK_TO_SELECT_FILE");
		renderer.setToolTipText(tooltip);
		return renderer;
	}

	protected static DefaultCellEditor createCheckBoxEditor()
	{
		JCheckBox checkBox = new JCheckBox();
		// Non-opaque so the table's row and selection background shows through behind the box.
		checkBox.setOpaque(false);
		checkBox.setHorizontalAlignment(JCheckBox.CENTER);
		return new DefaultCellEditor(checkBox);
	}

	protected String getTargetViewId()
	{
		return targetViewId;
	}

	/**
	 * Sets a new value for target view id.
	 */
	public String setTargetViewId(String targetViewId)
	{
		this.targetViewId = targetViewId;
		return this.targetViewId;
	}


	private static class MissingResourceHighlighter implements HighlightPredicate
	{

		@Override
		public boolean isHighlighted(Component pComponent, ComponentAdapter pComponentAdapter)
		{
			// Uses the cell value, so it applies to any column whose values are Resources.
			if (pComponentAdapter.getValue() instanceof Resource resource)
			{
				return !resource.exists();
			}
			return false;
		}
	}

	private class LaunchFindReplaceDialogAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		LaunchFindReplaceDialogAction()
		{
			super("IfcUpdateDialog.LaunchUpdateDialogAction",
				IfcPlugin.getInstance().getResources(),
				LicenseRequirement.MODEL_UPDATE_DIALOG);
			// Starts enabled. rowSelected later enables it only when the selection holds a file
			// resource.
			setEnabled(true);
		}

		@Override
		public void performAction(ActionEvent pEvent)
		{
			// A new dialog each time, filled from the selection at that moment.
			FindReplaceFileNamesDialog dialog = new FindReplaceFileNamesDialog();
			dialog.initFromSelectedRow();
			Ui.centerInContainer(dialog, AbstractUpdateDialog.this);
			dialog.setVisible(true);
		}
	}

	private class FindReplaceFileNamesDialog extends AbstractFindReplaceDialog
	{
		private static final long serialVersionUID = 1L;

		FindReplaceFileNamesDialog()
		{
			super(
				IfcPlugin.getInstance().getString("IfcUpdateDialog.FindReplaceDialog.NAME"),
				false, false, true);
		}

		private void initFromSelectedRow()
		{
			// Only the first selected row seeds the fields. replaceAll still works on every
			// selected row.
			int selectedRow = getTable().getSelectedRow();
			if (selectedRow >= 0)
			{
				if (getResourceAtRow(selectedRow).orElse(null) instanceof ResourceFile file)
				{
					// Find and replace both start with the file's parent directory, so the user
					// edits only the part to change.
					var path = file.getFile().getParentFile().getAbsolutePath();
					findComboBox.addItem(path);
					findComboBox.setSelectedItem(path);

					replaceComboBox.addItem(path);
					replaceComboBox.setSelectedItem(path);

					// Widens the dialog to fit the path plus 80 pixels, never narrower than it
					// already is. For example, a 300 pixel path gives 380, and a 600 pixel path is
					// capped at 500.
					int width = 80 + getFontMetrics(getFont()).stringWidth(path);
					setSize(Math.min(Math.max(getWidth(), width), 500), getHeight()); // Max width 500
				}
			}
		}

		@Override
		protected void find(String pFind, boolean pMatchCase)
		{
			// Not implemented
		}

		@Override
		protected void replace(String pFind, String pReplace, boolean pMatchCase)
		{
			// Not implemented
		}

		@Override
		protected int replaceAll(String pFind, String pReplace, boolean pMatchCase)
		{
			int replaced = 0;
			int[] selectedRows = getTable().getSelectedRows();
			for (int selectedRow : selectedRows)
			{
				final ModelToUpdate modelToUpdateAt = getModelToUpdateAt(selectedRow);

				// Rows without a resource, or with a non-file resource, are skipped and not
				// counted.
				if (modelToUpdateAt.getResource().orElse(null) instanceof ResourceFile file)  // possibly null or plain resource
				{
					var newFilePath = PathReplacer.replaceInPath(file.getFile().getAbsolutePath(), pFind, pReplace, pMatchCase);
					if (newFilePath.isPresent())
					{
						// The new ResourceFile keeps the old file type. Only the path changes.
						modelToUpdateAt.setResource(new ResourceFile(newFilePath.get(), file.getType()));
						replaced++;
					}
				}
			}

			if (replaced > 0)
			{
				// A full data change clears the table selection, so the previously selected rows
				// are selected again, which keeps later replaces and the enabled actions working
				// on them.
				getTableModel().fireTableDataChanged();
				for(var row: selectedRows)
					getTable().addRowSelectionInterval(row, row);
			}

			return replaced;
		}
	}
}
