/*
 * Declares the calls that checking UI parts make to the controller. Starting and stopping are
 * split into request, confirm, abort and undo steps. Other calls toggle the progress bar and check
 * actions and query models, state and selection. CheckingController implements it by passing most
 * calls on to CheckingPlugin.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.actions.CheckDesignAction;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.smc.api.checking.Checking;

import java.io.File;
import java.util.List;

/**
 * The Checking Plugin controller defines most of calls either processed by the plugin or by ({@link
 * CheckingController}). This interface isolates the controller from the rest of the code by providing an
 * access point.
 */
public interface CheckingControllerInterface
{
	/**
	 * In CheckingController, the event goes to both the check-model action and the check-selected
	 * action.
	 */
	void passPluginEventToView(PluginStateChangedEvent<?> event);

	void requestStopChecking(Object source, boolean showTaskProgress);

	void confirmStopChecking();

	boolean requestStopCheckingAndWait(Object source, boolean showTaskProgress);

	void undoStopChecking();

	void requestStartCheckingSelectedEntities();

	void requestStartCheckingAllEntities();

	/**
	 * Follows requestStartCheckingSelectedEntities or requestStartCheckingAllEntities, and
	 * abortStartChecking is the alternative.
	 */
	void confirmStartChecking();

	void abortStartChecking();

	void showCheckSelectedWarningDialog(boolean clearAll, boolean multipleModels);

	void showProgressBarAndDisableCheckActions();

	/**
	 * In CheckingController, the actions are enabled again only when there are models, and
	 * check-selected also needs a selection.
	 */
	void hideProgressBarAndEnableCheckActions();

	void refreshRuleTable();

	CheckingViewInterface getCheckingView();

	public String getTaskCountDescription(String key, int taskCount, int ruleCount);

	String getCheckingViewId();

	boolean isCheckingRunByAPI();

	List<ConstraintModel> getModels();

	File getFile(ConstraintModel model);

	void notifyCheckingCancelled();

	Checking.State getState();

	CheckDesignAction getCheckingAction();

	boolean haveSelection();

	boolean hasModels();

	void sendModelHandlingPluginEvent(Object source, ConstraintModel model, ModelHandlingPluginStateEventTypes type);

	void addModel(ConstraintModel model);

	void setCurrentModel(ConstraintModel model);

	/**
	 * In CheckingController, this always returns the application frame and never the frame that
	 * can be set for tests.
	 */
	ApplicationFrame getMainFrame();

	ConstraintModel openIdsModel(Resource fileResource, boolean recommendedModel);
}
