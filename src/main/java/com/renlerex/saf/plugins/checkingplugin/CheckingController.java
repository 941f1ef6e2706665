package com.renlerex.saf.plugins.checkingplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.actions.CheckDesignAction;
import com.renlerex.saf.plugins.checkingplugin.actions.CheckModelAction;
import com.renlerex.saf.plugins.checkingplugin.actions.CheckSelectedAction;
import com.renlerex.saf.plugins.checkingplugin.actions.OpenIdsRuleSetAction;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewApplicationMediator;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewIcons;
import com.renlerex.saf.plugins.checkingplugin.ui.ConfirmStopCheckingDialog;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintResultTableCellRenderer;
import com.renlerex.saf.plugins.checkingplugin.ui.EmptySelectionNotificationPopup;
import com.renlerex.saf.plugins.checkingplugin.ui.ModelOrRulesetModifiedDialogProvider;
import com.renlerex.saf.plugins.checkingplugin.ui.RealCheckingViewApplicationMediator;
import com.renlerex.saf.plugins.classificationplugin.actions.CheckingViewActions;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.smc.api.checking.Checking;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Implements a controller to handle the user interface for the {@link CheckingPlugin}: the checking actions,
 * the checking view and the related dialogs.
 */
public final class CheckingController implements CheckingControllerInterface
{
	private CheckingPlugin plugin;

	/**
	 * Created eagerly at class load. Every field stays null until injectDependencies runs, so
	 * calling other methods earlier throws NullPointerException.
	 */
	private static final CheckingController instance = new CheckingController();

	private CheckingViewInterface checkingView;
	private CheckModelAction checkModelAction;
	private CheckSelectedAction checkSelectedAction;
	private OpenIdsRuleSetAction openIdsRuleSetAction;

	private EmptySelectionNotificationPopup emptySelectionNotificationPopup;

	private ConstraintResultTableCellRenderer constraintResultTableCellRenderer;

	private Component mainFrame;

	private ConfirmStopCheckingDialog confirmStopCheckingDialog;

	private CheckingViewApplicationMediator applicationPerspective;

	private ModelOrRulesetModifiedDialogProvider modelOrRulesetModifiedDialogProvider;

	private CheckingController()
	{
		// Empty constructor.
	}

	@SuppressFBWarnings(value = "MS_EXPOSE_REP")
	public static synchronized CheckingController getInstance()
	{
		return instance;
	}

	/**
	 * Injects dependencies to the controller. Components that are already set are not replaced.
	 *
	 * @param plugin
	 * 		the "parent" plugin.
	 * @param bundle
	 * 		resources to be used, e.g. the plugin resource bundle.
	 * @param linkedTaskCellIcon
	 * 		the linked task cell icon to be used by the view.
	 * @param groupingTaskCellIcon
	 * 		the grouping task cell icon to be used by the view.
	 * @param inProgressCellIcon
	 * 		the in progress cell icon to be used by the view.
	 * @param delegatedTaskCellIcon
	 * 		the delegated task cell icon to be used by the view.
	 */
	@SuppressFBWarnings(value = "EI_EXPOSE_REP2")
	public void injectDependencies(
		CheckingPlugin plugin,
		ResourceBundle bundle,
		Icon linkedTaskCellIcon,
		Icon groupingTaskCellIcon,
		Icon inProgressCellIcon,
		Icon delegatedTaskCellIcon)
	{
		// The plugin is always replaced. Every other component is created only when still null, so
		// test setters called before injection take effect.
		this.plugin = plugin;

		if (applicationPerspective == null)
		{
			// This must be set before the two check actions are built, because both receive it.
			applicationPerspective = RealCheckingViewApplicationMediator.getInstance();
		}
		if (checkModelAction == null)
		{
			checkModelAction =
				new CheckModelAction(bundle,
				                     this.plugin.getRunCheckLicenseRequirement(),
				                     this,
				                     plugin,
				                     applicationPerspective);
		}
		if (checkSelectedAction == null)
		{
			checkSelectedAction =
				new CheckSelectedAction(bundle,
				                        this.plugin.getRunCheckLicenseRequirement(),
				                        this,
				                        plugin,
				                        applicationPerspective);
		}
		if (openIdsRuleSetAction == null)
		{
			openIdsRuleSetAction = new OpenIdsRuleSetAction(this);
		}
		if (confirmStopCheckingDialog == null)
		{
			// ResourceBundle.getString throws MissingResourceException if the bundle lacks this
			// key.
			confirmStopCheckingDialog = new ConfirmStopCheckingDialog(
				bundle.getString("CheckDesignAction.StopChecking"), this);
		}
		if (constraintResultTableCellRenderer == null)
		{
			// The same renderer instance is passed to the view and later switched by the show and
			// hide progress bar methods. It must exist before the view is built.
			constraintResultTableCellRenderer = new ConstraintResultTableCellRenderer();
		}
		if (modelOrRulesetModifiedDialogProvider == null)
		{
			modelOrRulesetModifiedDialogProvider = new ModelOrRulesetModifiedDialogProvider(bundle, this);
		}

		// The view needs the renderer and both check actions, so it is built after them.
		if (checkingView == null)
		{
			checkingView = new CheckingView(
				bundle,
				this.plugin.getRunCheckLicenseRequirement(),
				constraintResultTableCellRenderer,
				new CheckingViewIcons(
					linkedTaskCellIcon,
					groupingTaskCellIcon,
					inProgressCellIcon,
					delegatedTaskCellIcon,
					Icons.getIcon(bundle.getString("CheckingView.SMALL_ICON"))),
				new CheckingViewActions(
					this.plugin.getOpenRecommendedAction(),
					this.plugin.getSaveAction(),
					this.plugin.getSaveAsAction(),
					this.plugin.getCloseAction(),
					checkModelAction,
					checkSelectedAction,
					this.plugin.getWriteReportAction()
				)
			);
		}
		// The popup attaches to the view's panel, so it must follow view creation. A view set by a
		// test supplies its own panel.
		if (emptySelectionNotificationPopup == null)
		{
			emptySelectionNotificationPopup =
				new EmptySelectionNotificationPopup(bundle, checkingView.getCheckingViewPanel());
		}
		// This sets the initial enabled state from the current models and selection. It needs the
		// plugin and both actions to be non-null.
		enableCheckActions();
	}

	@VisibleForTesting
	@SuppressFBWarnings(value = "EI_EXPOSE_REP2")
	public void setMainFrame(Component mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	/**
	 * Passes a PluginEvent to the checking actions that can react to the emitted plugin state change.
	 *
	 * @param event
	 * 		triggered plugin event.
	 */
	@Override
	public void passPluginEventToView(PluginStateChangedEvent<?> event)
	{
		// Every plugin event goes to both actions, and each action decides whether to react.
		checkModelAction.reactToPluginEvent(event);
		checkSelectedAction.reactToPluginEvent(event);
	}

	/**
	 * Passes the stop checking request further to the {@link CheckingPlugin} which handles it.
	 *
	 * @param source
	 * 		the source of the stop request.
	 * @param showTaskProgress
	 * 		false if progress bar should be hidden while waiting to stop the checking.
	 */
	@Override
	public void requestStopChecking(Object source, boolean showTaskProgress)
	{
		plugin.requestStopChecking(source, showTaskProgress);
	}

	/**
	 * Confirms stopping the checking to the plugin.
	 */
	@Override
	public void confirmStopChecking()
	{
		plugin.confirmStopChecking();
	}

	/**
	 * Shows the dialog asking the user to confirm stopping the checking.
	 */
	public void showConfirmStopCheckingDialog()
	{
		if (mainFrame == null)
		{
			/* The frame should be explicitly set only for unit tests. In normal situations, use the main frame
			 * of the application.
			 */
			mainFrame = Application.getApplication().getFrame();
		}
		confirmStopCheckingDialog.showConfirmDialog(mainFrame);
	}

	@Override
	public void undoStopChecking()
	{
		plugin.undoStopChecking();
	}

	/**
	 * Returns the access object to the checking view.
	 *
	 * @return
	 * 		the interface to access the checking view.
	 */
	@Override
	public CheckingViewInterface getCheckingView()
	{
		return checkingView;
	}

	/**
	 * @return the action that handles checking of selected entities.
	 */
	@SuppressFBWarnings(value = "EI_EXPOSE_REP")
	public CheckDesignAction getCheckSelectedAction()
	{
		return checkSelectedAction;
	}

	@SuppressFBWarnings(value = "EI_EXPOSE_REP")
	public CheckDesignAction getCheckModelAction()
	{
		return checkModelAction;
	}

	@SuppressFBWarnings(value = "EI_EXPOSE_REP")
	public OpenIdsRuleSetAction getOpenIdsRuleSetAction()
	{
		return openIdsRuleSetAction;
	}

	/**
	 * Requests the plugin to start checking the selected entities.
	 */
	@Override
	public void requestStartCheckingSelectedEntities()
	{
		plugin.requestStartCheckingSelectedEntities();
	}

	/**
	 * Requests the plugin to start checking all entities.
	 */
	@Override
	public void requestStartCheckingAllEntities()
	{
		plugin.requestStartCheckingAllEntities();
	}

	/**
	 * Shows the popup informing the user about an empty selection.
	 */
	public void showEmptySelectionInfoPopup()
	{
		emptySelectionNotificationPopup.showPopup();
	}

	/**
	 * Notifies the plugin on the user's approval of the checking operation.
	 */
	@Override
	public void confirmStartChecking()
	{
		plugin.confirmStartChecking();
	}

	/**
	 * Cancels a requested checking before it gets to start.
	 */
	@Override
	public void abortStartChecking()
	{
		plugin.abortStartChecking();
	}

	/**
	 * Shows to the user a warning before checking the selected entities.
	 *
	 * @param clearAll
	 * 		first flag passed to the dialog provider.
	 * @param multipleModels
	 * 		second flag passed to the dialog provider.
	 */
	@Override
	public void showCheckSelectedWarningDialog(boolean clearAll, boolean multipleModels)
	{
		// Same fallback as for the stop dialog. After the first lookup the frame is cached in the
		// field.
		if (mainFrame == null)
		{
			mainFrame = Application.getApplication().getFrame();
		}

		modelOrRulesetModifiedDialogProvider.showCheckSelectedWarningDialog(mainFrame, clearAll, multipleModels);
	}

	@Override
	public void showProgressBarAndDisableCheckActions()
	{
		// The renderer flag and the action state change together, so the table shows progress
		// exactly while the check buttons are disabled.
		constraintResultTableCellRenderer.setShowProgressBar(true);
		disableCheckActions();
	}

	@Override
	public void hideProgressBarAndEnableCheckActions()
	{
		constraintResultTableCellRenderer.setShowProgressBar(false);
		enableCheckActions();
	}

	@Override
	public void refreshRuleTable()
	{
		checkingView.refreshRuleTable();
	}

	@Override
	public Checking.State getState()
	{
		return plugin.getState();
	}

	@VisibleForTesting
	@SuppressFBWarnings(value = "EI_EXPOSE_REP2")
	public void setCheckModelAction(CheckModelAction checkModelAction)
	{
		this.checkModelAction = checkModelAction;
	}

	@VisibleForTesting
	@SuppressFBWarnings(value = "EI_EXPOSE_REP2")
	public void setCheckSelectedAction(CheckSelectedAction checkSelectedAction)
	{
		this.checkSelectedAction = checkSelectedAction;
	}

	@VisibleForTesting
	@SuppressFBWarnings(value = "EI_EXPOSE_REP2")
	public void setOpenIdsRuleSetAction(OpenIdsRuleSetAction openIdsRuleSetAction)
	{
		this.openIdsRuleSetAction = openIdsRuleSetAction;
	}

	@VisibleForTesting
	public void setConfirmStopCheckingDialog(ConfirmStopCheckingDialog confirmStopCheckingDialog)
	{
		this.confirmStopCheckingDialog = confirmStopCheckingDialog;
	}

	@VisibleForTesting
	@SuppressFBWarnings(value = "EI_EXPOSE_REP2")
	public void setConstraintResultTableCellRenderer(ConstraintResultTableCellRenderer constraintResultTableCellRenderer)
	{
		this.constraintResultTableCellRenderer = constraintResultTableCellRenderer;
	}

	@VisibleForTesting
	public void setCheckingView(CheckingViewInterface checkingView)
	{
		this.checkingView = checkingView;
	}

	@VisibleForTesting
	public void setApplicationPerspective(CheckingViewApplicationMediator applicationPerspective)
	{
		this.applicationPerspective = applicationPerspective;
	}

	public void enableCheckActions()
	{
		// Check model needs at least one open model. Check selected also needs a non-empty
		// selection. With no models, both are disabled even though they show the start icon.
		checkModelAction.setEnabled(!plugin.getModels().isEmpty());
		checkSelectedAction.setEnabled(!plugin.getModels().isEmpty() && plugin.haveSelection());
		checkModelAction.showStartIcon();
		checkSelectedAction.showStartIcon();
	}

	public void disableCheckActions()
	{
		// While checking runs, both actions are disabled and show the stop icon.
		// hideProgressBarAndEnableCheckActions restores them.
		checkModelAction.setEnabled(false);
		checkSelectedAction.setEnabled(false);
		checkModelAction.showStopIcon();
		checkSelectedAction.showStopIcon();
	}

	@Override
	public String getTaskCountDescription(String key, int taskCount, int ruleCount)
	{
		return plugin.getString(key, taskCount, ruleCount);
	}

	@Override
	public String getCheckingViewId()
	{
		return checkingView.getId();
	}

	@Override
	public boolean isCheckingRunByAPI()
	{
		return plugin.isCheckingRunByAPI();
	}

	@Override
	public List<ConstraintModel> getModels()
	{
		return plugin.getModels();
	}

	@Override
	public File getFile(ConstraintModel model)
	{
		return plugin.getFile(model);
	}

	@VisibleForTesting
	public void setModelOrRulesetModifiedDialogProvider(
			ModelOrRulesetModifiedDialogProvider modelOrRulesetModifiedDialogProvider)
	{
		this.modelOrRulesetModifiedDialogProvider = modelOrRulesetModifiedDialogProvider;
	}

	@Override
	public void notifyCheckingCancelled()
	{
		checkModelAction.notifyCheckingCancelled();
	}

	@Override
	public CheckDesignAction getCheckingAction()
	{
		return plugin.getCheckingAction();
	}

	@Override
	public boolean haveSelection()
	{
		return plugin.haveSelection();
	}

	@Override
	public boolean hasModels()
	{
		// This is the same condition that enableCheckActions uses for the check model action.
		return !plugin.getModels().isEmpty();
	}

	@Override
	public boolean requestStopCheckingAndWait(Object source, boolean showTaskProgress)
	{
		return plugin.requestStopCheckingAndWait(source, showTaskProgress);
	}

	public void updateCheckingViewPanelTasks()
	{
		checkingView.updateTasks();
	}

	@Override
	public void sendModelHandlingPluginEvent(Object source, ConstraintModel model, ModelHandlingPluginStateEventTypes type)
	{
		// The event names the checking plugin as its plugin. Listeners that filter on the product
		// model plugin do not see it.
		plugin.firePlugInStateChangedEvent(
				new ModelHandlingPluginStateChangedEvent<ConstraintModel>(source, plugin, model, type));
	}

	@Override
	public void addModel(ConstraintModel model)
	{
		plugin.addModel(model);
	}

	@Override
	public void setCurrentModel(ConstraintModel model)
	{
		plugin.setCurrentModel(model);
	}

	@Override
	public ApplicationFrame getMainFrame()
	{
		// This always asks the application, unlike the dialogs, which use the mainFrame field set
		// for tests.
		return Application.getApplication().getFrame();
	}

	@Override
	public ConstraintModel openIdsModel(Resource fileResource, boolean recommendedModel)
	{
		return plugin.openIdsModel(fileResource, recommendedModel);
	}
}
