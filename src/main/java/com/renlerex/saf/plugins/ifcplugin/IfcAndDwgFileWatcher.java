/*
 * Watches the external files that the current model's submodels were imported from, and turns
 * changes to those files into model updates. Plugin events (model opened or modified, CAD import
 * ended) start a background rescan through collectWatchedFiles, which rebuilds the watched files
 * and fileToModelMap; a model-closed event clears them at once. When files change, onChange sorts
 * the affected models by update strategy. AUTOMATIC models go to the IfcPlugin as one
 * ModelUpdateTask. PROMPT_FOR_UPDATE models collect in the shared UpdatesAvailableAction, whose
 * styled button sits in the "UpdatesAvailable" status panel and opens an update dialog. Deleted
 * files are dropped from that pending set, and the button hides once nothing is left.
 */
package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.UpdateStrategy;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.ColorUtils;
import com.renlerex.sae.util.FileWatcher;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.ifcplugin.ui.IfcUpdateDialog;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * FileWatcher class for the IfcPlugin.
 */
@ExtensionInterface
final class IfcAndDwgFileWatcher extends FileWatcher
{
	/**
	 * Created lazily and shared by the button, onChange, clear and filesDeleted; it holds the
	 * models waiting for a manual update.
	 */
	private UpdatesAvailableAction updatesAvailableAction = null;
	
	private UpdatesAvailableAction getUpdatesAvailableAction()
	{
		if (updatesAvailableAction == null)
		{
			updatesAvailableAction = new UpdatesAvailableAction();
		}
		
		return updatesAvailableAction;
	}
	
	/**
	 * Runs inside the SwingWorker started by onPluginStateChanged, so the rescan happens off the
	 * caller's thread.
	 */
	void collectWatchedFiles()
	{
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

		// clear also empties the pending manual updates and hides the button, so any earlier
		// prompt is dropped on each rescan.
		clear();

		if (model != null)
		{
			SModel[] submodels = model.findAll(SModel.class);
			UpdateStrategy strategy = resolveUpdateStrategy(submodels);

			for (SModel imodel : submodels)
			{
				if (!imodel.isDeleted())
				{
					// A submodel with no strategy of its own takes the common one. Example:
					// strategies [AUTOMATIC, null, AUTOMATIC] give the null one AUTOMATIC, while
					// [AUTOMATIC, PROMPT_FOR_UPDATE, null] give it DONT_UPDATE.
					if (imodel.getUpdateStrategy() == null && strategy != null)
					{
						imodel.setUpdateStrategy(strategy);
					}

					// Only submodels with an import source are watched, and the map entry is what
					// lets classifyFiles find the model for a changed file.
					ExternalFile importedFile = ProductModelHandlingPlugin.getImportedFile(imodel);

					if (importedFile != null)
					{
						addFile(importedFile);
						fileToModelMap.put(importedFile, imodel);
					}
				}
			}
		}
	}
	
	/**
	 * Resolve the UpdateStrategy to be used for the given SModels.
	 * 
	 * @param submodels models to check
	 * @return Unique UpdateStrategy used by the given models, or UpdateStrategy.DONT_UPDATE if none (or several) was found
	 */
	private static UpdateStrategy resolveUpdateStrategy(SModel[] submodels)
	{
		// Deleted submodels count here too. Example: [AUTOMATIC, null, AUTOMATIC] becomes
		// {AUTOMATIC}, one element, so AUTOMATIC is returned; all-null gives an empty set and two
		// different strategies give a set of size 2, both resulting in DONT_UPDATE.
		Set<UpdateStrategy> strategies = Stream.of(submodels).map(SModel::getUpdateStrategy).filter(Objects::nonNull).collect(Collectors.toSet());
		return (strategies.size() == 1) ? strategies.iterator().next() : UpdateStrategy.DONT_UPDATE;
	}

	public void onPluginStateChanged(PluginStateChangedEvent e)
	{
		boolean refreshTimestamps = false;
		
		ProductModelHandlingPlugin phandling = ProductModelHandlingPlugin.getInstance();
		// Updated on every event whatever its type: the action is usable only while a model is
		// open and model actions are allowed.
		boolean enabled = ((phandling.getCurrentModel() != null) && (phandling.canModelActionsBeEnabled()));
		getUpdatesAvailableAction().setEnabled(enabled);

		if (e instanceof ModelHandlingPluginStateChangedEvent ev)
		{
			if (e.getPlugin() instanceof ProductModelHandlingPlugin)
			{
				ModelHandlingPluginStateEventTypes type = ev.getType();
				
				if (ModelHandlingPluginStateEventTypes.MODEL_OPENED == type ||
					ModelHandlingPluginStateEventTypes.MODEL_MODIFIED == type)
				{
					refreshTimestamps = true;
				}
				else if (ModelHandlingPluginStateEventTypes.MODEL_CLOSED == type)
				{
					// Closing is handled immediately on the calling thread, while open, modify and
					// import-ended events rescan in the background.
					clear();
				}
			}
		}
		else if (e.getPlugin() instanceof CadPlugin)
		{
			if (e instanceof CadPluginStateChangedEvent ev)
			{
				if (CadPluginStateEventTypes.IMPORT_ENDED == ev.getType())
				{
					refreshTimestamps = true;
				}
			}
		}

		if (refreshTimestamps)
		{
			// construct returns null because nothing reads the worker's result; the rescan's
			// effect is the rebuilt watch state.
			SwingWorker worker = new SwingWorker("Refreshing file timestamps")
			{
				@Override
				public Object construct()
				{
					collectWatchedFiles();
					return null;
				}
			};

			worker.start();
		}
	}

	@Override
	public void clear()
	{
		// Pending models are emptied and the button hidden before FileWatcher clears its own
		// state.
		getUpdatesAvailableAction().models.clear();
		getUpdatesAvailableButton().setVisible(false);
		super.clear();
	}
	
	private JButton updatesAvailableButton = null;
	
	private JButton getUpdatesAvailableButton()
	{
		if (updatesAvailableButton == null)
		{
			// The button is bound to the action, so its enabled state and tooltip follow the
			// action's updates.
			updatesAvailableButton = new UpdatesAvailableJButton(getUpdatesAvailableAction());
		}
		
		return updatesAvailableButton;
	}

	@Override
	protected void onChange(List<ExternalFile> changedFiles)
	{
		// All changed files whose models use AUTOMATIC go into a single task, and the layout that
		// holds the 3D view is then brought forward.
		ModelCollections automaticUpdates = classifyFiles(changedFiles, UpdateStrategy.AUTOMATIC);
		if (!automaticUpdates.isEmpty())
		{
			ModelUpdateTask task = new ModelUpdateTask(automaticUpdates);
			IfcPlugin.getInstance().addModelUpdateTask(task);

			String uniqueId = Java3dPlugin.getInstance().getThreeDView().getUniqueId();
			Application.getApplication().getPerspective()
					   .getPerspectivePanel()
					   .switchToLayoutContainingView(uniqueId, false);
		}

		ModelCollections manualUpdates = classifyFiles(changedFiles, UpdateStrategy.PROMPT_FOR_UPDATE);
		if (!manualUpdates.isEmpty())
		{
			// The button goes into the status panel only while it has no parent. If the
			// "UpdatesAvailable" component is absent, the button is still made visible and the
			// models are still recorded.
			if (getUpdatesAvailableButton().getParent() == null)
			{
				JPanel status = (JPanel)Application.getApplication().getStatus().getComponent("UpdatesAvailable");
				if (status != null)
				{
					status.setVisible(true);
					status.setOpaque(false);
					status.setLayout(new BorderLayout());
					status.add(getUpdatesAvailableButton(), BorderLayout.CENTER);
					// Revalidating the panel's parent lays out the newly added button.
					status.getParent().validate();
				}
			}

			getUpdatesAvailableButton().setVisible(true);
			getUpdatesAvailableAction().addModels(manualUpdates);
		}
		
		// Hidden whenever no prompt-for-update files are pending.
		if (getUpdatesAvailableAction().models.isEmpty())
		{
			getUpdatesAvailableButton().setVisible(false);
		}
	}

	/**
	 * Classify the given change notification list into updates to perform according to the given
	 * {@link UpdateStrategy}.
	 * @param changedFiles The changed files to classify.
	 * @param strategy The update strategy to collect.	 *
	 * @return The {@link ModelCollections} to apply the updates to for the given strategy.
	 */
	private ModelCollections classifyFiles(Collection<ExternalFile> changedFiles, UpdateStrategy strategy)
	{
		// Each changed file lands in at most one of four lists, tested in the order IFC, DWG, PDF,
		// E57. Files with no mapped model, with a model using another strategy, or matching no
		// filter are skipped. Example: one IFC-named file whose model is AUTOMATIC, classified for
		// AUTOMATIC, yields that model in the first list only.
		ModelCollections modelsToUpdate = new ModelCollections();

		for (ExternalFile file : changedFiles)
		{
			SModel model = fileToModelMap.get(file);
			if (model != null && model.getUpdateStrategy() == strategy)
			{
				String filename = file.getFileName();
				if (ProductModelHandlingPlugin.IFC_FILTER.acceptName(filename))
				{
					// The position of the model among the four constructor lists encodes its file
					// kind: first for IFC, then DWG, PDF and E57.
					modelsToUpdate.addAll(new ModelCollections(List.of(model), List.of(), List.of(), List.of()));
				}
				else if (ProductModelHandlingPlugin.DWG_FILTER.acceptName(filename))
				{
					modelsToUpdate.addAll(new ModelCollections(List.of(), List.of(model), List.of(), List.of()));
				}
				else if (ProductModelHandlingPlugin.PDF_FILTER.acceptName(filename))
				{
					modelsToUpdate.addAll(new ModelCollections(List.of(), List.of(), List.of(model), List.of()));
				}
				else if (ProductModelHandlingPlugin.E57_FILTER.acceptName(filename))
				{
					modelsToUpdate.addAll(new ModelCollections(List.of(), List.of(), List.of(), List.of(model)));
				}
			}
		}
		return modelsToUpdate;
	}

	@Override
	protected void filesDeleted(List<ExternalFile> deletedFiles)
	{
		UpdatesAvailableAction action = getUpdatesAvailableAction();
		// Hiding the button when nothing is left is done inside removeFiles.
		action.removeFiles(deletedFiles);
	}
	
	private final class UpdatesAvailableAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Filled by addModels, and emptied by clear and removeFiles; performAction reads it.
		 */
		private final ModelCollections models = new ModelCollections();

		private UpdatesAvailableAction()
		{
			super("IfcAndDwgFileWatcher.UpdatesAvailableAction", IfcPlugin.getInstance().getResources(),
					LicenseRequirement.FOR_ANY);
		}

		@Override
		public void performAction(ActionEvent e)
		{
			// getAllModels merges the four lists. With nothing pending the click does nothing;
			// otherwise the dialog is given the UPDATE strategy.
			Collection<SModel> collection = models.getAllModels();
			if (!collection.isEmpty())
			{
				JDialog dialog = new IfcUpdateDialog(collection, UpdateStrategy.UPDATE);
				Ui.centerInContainer(dialog, Application.getApplication().getFrame());
				dialog.setVisible(true);
			}
		}
		
		private void addModels(ModelCollections moreModels)
		{
			models.addAll(moreModels);
			// Enabled only while something is pending; onPluginStateChanged can later override
			// this on the next event.
			setEnabled(!models.isEmpty());
			updateTooltip();
		}

		public void updateTooltip()
		{
			int nModels = models.getAllModels().size();
			String text;

			// Any count other than one, including zero after removeFiles empties the set, uses the
			// plural text with the count passed in.
			if (nModels == 1)
			{
				text = IfcPlugin.getInstance().getString("IfcAndDwgFileWatcher.UpdatesAvailableAction.TOOLTIPTITLE");
			}
			else
			{
				text = IfcPlugin.getInstance().getString("IfcAndDwgFileWatcher.UpdatesAvailableAction.MULTIPLE.TOOLTIPTITLE", nModels);
			}
			
			putValue(SHORT_DESCRIPTION, text);
		}
		
		private void removeFiles(List<ExternalFile> filesToRemove)
		{
			for (ExternalFile file : filesToRemove)
			{
				// Each deleted file drops the pending models imported from it, whichever of the
				// four lists holds them.
				models.removeImportedFrom(file);
			}

			boolean hasModels = !models.isEmpty();
			setEnabled(hasModels);
			updateTooltip();
			
			if (!hasModels)
			{
				getUpdatesAvailableButton().setVisible(false);
			}
		}
	}
	
	private final class UpdatesAvailableJButton extends JButton
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Read from the Colors table once, when the class initialises.
		 */
		public static final Color backgroundColor = Colors.getColor("UpdatesAvailableButton.background.color");
		public static final Color foregroundColor = Colors.getColor("UpdatesAvailableButton.foreground.color");
		public static final Color hoverBackgroundColor = Colors.getColor("UpdatesAvailableButton.hover.background.color");
		public static final Color pressedBackgroundColor = Colors.getColor("UpdatesAvailableButton.pressed.background.color");
		public static final Color borderColor = Colors.getColor("UpdatesAvailableButton.border.color");
	
		private UpdatesAvailableJButton(UpdatesAvailableAction action)
		{
			super(action);
			// The colours are given to FlatLaf as a style string, each encoded with
			// ColorUtils.encodeRGBA, so the button keeps its look regardless of the theme's
			// default button colours.
			putClientProperty("FlatLaf.style", 
					String.format("foreground: %s; background: %s; hoverBackground: %s; pressedBackground: %s; borderColor: %s; ", 
							ColorUtils.encodeRGBA(foregroundColor),
							ColorUtils.encodeRGBA(backgroundColor),
							ColorUtils.encodeRGBA(hoverBackgroundColor),
							ColorUtils.encodeRGBA(pressedBackgroundColor),
							ColorUtils.encodeRGBA(borderColor)));
		}		
	}
}
