/*
 * Acts as a toggle button that either starts or stops a rule check, depending on the label it
 * currently shows. showStartIcon and showStopIcon switch the icon, tooltip and "ShortName", and
 * performAction compares that ShortName with the stop label to choose a branch. To start a check,
 * it first shows a description popup for each model that wants one and has not yet been
 * acknowledged. It then either opens a plugin task dialog that offers a "check anyway" action, or
 * requests the check on a new thread. Whether the subclass is CheckModelAction decides between
 * checking all entities and checking only the selected ones.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.PluginTaskDialog;
import com.renlerex.saf.plugins.checkingplugin.CheckingControllerInterface;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingView;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewApplicationMediator;
import com.renlerex.saf.plugins.checkingplugin.ui.DescriptionPopupDialog;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

@ExtensionInterface
public class CheckDesignAction extends AbstractPluginAction<CheckingPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * Used to switch layouts, show cancel progress, count plugin tasks and read the global popup
     * setting.
     */
    private transient CheckingViewApplicationMediator mediator;
    /**
     * Package-visible so that CheckSelectedAction can query the selection and checking state.
     */
    transient CheckingControllerInterface controller;
    private transient ResourceBundle bundle;

    private final ImageIcon checkIcon;
    private final ImageIcon cancelIcon;

    /**
     * Created once in the constructor and handed to PluginTaskDialog as its continue option.
     */
    CheckModelAnywayAction checkModelAnywayAction;
    CheckSelectedAnywayAction checkSelectedAnywayAction;
    
    /**
     * Files whose description popup the user has already passed without cancelling. Nothing in
     * this class clears the set, so each rule-set file is described at most once per action
     * instance.
     */
    private HashSet<File> dontShowDescriptionsRuleSets = new HashSet<>();

    @SuppressFBWarnings (value = { "EI_EXPOSE_REP2", "OCP_OVERLY_CONCRETE_PARAMETER" }, justification = "AbstractPluginAction constructor wants T plugin, could be refactored")
    public CheckDesignAction(ResourceBundle bundle,
            LicenseRequirement requiredLicense,
            CheckingControllerInterface controller,
            CheckingPlugin plugin,
            String trackingId,
            CheckingViewApplicationMediator mediator)
    {
        // The trackingId also serves as a resource-key prefix in setStartAppearance, for example
        // "CheckDesignAction.SHORT_DESCRIPTION".
        super(plugin, trackingId, requiredLicense);
        this.controller = controller;
        this.mediator = mediator;
        this.bundle = bundle;

        // The bundle and both icons must be assigned before setStartAppearance runs, because it
        // reads them.
        this.checkIcon = Icons.getIcon(bundle.getString("CheckDesignAction.SMALL_ICON"));
        this.cancelIcon = Icons.getIcon(bundle.getString("CheckDesignAction.CANCEL_CHECK_ICON"));

        // The action starts with the check label, so isStopAction is false until showStopIcon is
        // called.
        this.setStartAppearance(true);

        this.checkModelAnywayAction = new CheckModelAnywayAction(bundle, requiredLicense);
        this.checkSelectedAnywayAction = new CheckSelectedAnywayAction(bundle, requiredLicense);
    }

    /**
     * The branches are tested in order, and the first match decides. While a check is running,
     * only the action that started it stays enabled, so it can act as the stop button. Events from
     * the checking plugin require the state not to be CANCELING and at least one model. Events
     * from a busy model-handling plugin disable the action. Every other event requires an open
     * model, models to check, and neither the product model handler nor this plugin to be busy.
     */
    protected boolean getNewEnabledState(PluginStateChangedEvent<?> stateChangedEvent)
    {
        final PlugInInterface plugin = stateChangedEvent.getPlugin();
        boolean result = true;

        // The state is read from the controller rather than from the event, so every branch sees
        // the current checking state.
        final Checking.State checkingState = this.controller.getState();
        if (checkingState == Checking.State.CHECKING)
        {
            // Only enable during checking if this action has been used for starting
            result = this.controller.getCheckingAction() == this;
        }
        else if (plugin instanceof CheckingPlugin)
        {
            // Enable if not canceling and the controller has models to check
            result = checkingState != Checking.State.CANCELING && this.controller.hasModels();
        }
        else if (plugin instanceof ModelHandlingPlugin && plugin.isBusy())
        {
            result = false;
        }
        else
        {
            final ProductModelHandlingPlugin pmh = ProductModelHandlingPlugin.getInstance();
            result = pmh.isModel() && this.controller.hasModels() && !pmh.isBusy() &&
                     !this.getPlugin().isBusy();
        }
        return result;
    }

    @Override
    public final void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // The enabled state is recomputed on every plugin event, using the subclass override where
        // there is one.
        this.setEnabled(this.getNewEnabledState(event));
    }

    @Override
    public void performAction(ActionEvent event)
    {
        // Unlicensed clicks are ignored silently.
        if (!this.isEnabledByLicense())
        {
            return;
        }

        // Start or stop is decided by the label set through showStartIcon or showStopIcon, not by
        // the controller state.
        if (this.isStopAction())
        {
            this.stopChecking(event);
        }
        else
        {
            // Returns false if the user cancelled a description popup, in which case nothing
            // starts.
            if (this.showDescriptionPopups())
            {
                // The task dialog is skipped when the check was started through the API.
                if (this.hasPluginTasks())
                {
                    this.showPluginTaskDialog(event);
                }
                else
                {
                    this.startChecking();
                }
            }
        }
    }

    private void startChecking()
    {
        // Only CheckModelAction checks all entities; CheckSelectedAction and any other subclass
        // check the selection.
        if (this instanceof CheckModelAction)
        {
            // The request runs on its own thread so that performAction returns without waiting for
            // it.
            new Thread(() -> this.controller.requestStartCheckingAllEntities()).start();
        }
        else
        {
            new Thread(() -> this.controller.requestStartCheckingSelectedEntities()).start();
        }
    }

    private boolean isStopAction()
    {
        return this.getValue("ShortName").equals(
                this.bundle.getString("CheckDesignAction.Stop.SHORT_NAME"));
    }

    private void stopChecking(ActionEvent event)
    {
        // A stop click while the state is not CHECKING, for example during CANCELING, does
        // nothing.
        if (this.controller.getState() == Checking.State.CHECKING)
        {
            final String checkingViewId = this.controller.getCheckingViewId();
            // Brings the checking view to the front so the user sees the cancellation.
            this.mediator.switchToLayoutContainingView(checkingViewId, false);
            // Cancel the checking in a separate thread
            new Thread(() -> this.controller.requestStopChecking(event, false)).start();

            final String msg = this.bundle.getString("CheckDesignAction.CancelingChecking");
            // Paired with endCancelProgress in notifyCheckingCancelled, which uses the same
            // message key.
            this.mediator.startCancelProgress(msg);

            // Disable the button while canceling
            this.setEnabled(false);
        }
    }

    /**
     * Ends the progress that stopChecking started.
     */
    public void notifyCheckingCancelled()
    {
        final String msg = this.bundle.getString("CheckDesignAction.CancelingChecking");
        this.mediator.endCancelProgress(msg);
    }

    private boolean hasPluginTasks()
    {
        // The task count here is queried with the flag false, while showPluginTaskDialog uses
        // true.
        return this.mediator.getPluginTasksCount(this.getPlugin(), false) > 0 &&
                !this.controller.isCheckingRunByAPI();
    }

    private void showPluginTaskDialog(ActionEvent event)
    {
        final Collection runOnCheckingTasks = this.mediator.getPluginTasks(
                this.getPlugin(),
                true);
        // The title text combines this count with the size of the task collection fetched above.
        final int tasksCount = this.mediator.getPluginTasksCount(this.getPlugin(), true);
        final String resourceKey = "CheckDesignAction.PluginTaskDialog.DESCRIPTION";
        final String titleMessage = this.controller.getTaskCountDescription(
                resourceKey,
                tasksCount,
                runOnCheckingTasks.size());

        // Chosen by the same type test as startChecking, so continuing from the dialog checks the
        // same scope.
        final AbstractSafAction continueAnywayAction = (this instanceof CheckModelAction) ?
                this.checkModelAnywayAction :
                this.checkSelectedAnywayAction;
        final Window parentWindow = AbstractSafAction.getWindowComponentFromEvent(event);
        final PluginTaskDialog dialog = new PluginTaskDialog(
                parentWindow,
                titleMessage,
                runOnCheckingTasks,
                continueAnywayAction);
        // If the checking view is not a CheckingView, the dialog keeps its default position.
        final Object view = this.controller.getCheckingView();

        // center dialog on checking view:
        if (view instanceof CheckingView)
        {
            Ui.centerInContainer(dialog, ((CheckingView) view).getViewPanel());
        }

        // Set the proper title
        dialog.setTitle(Application.getResources().getString("PluginTaskDialog.Checking.TITLE"));

        // show dialog
        dialog.setVisible(true);
    }

    /**
     * "ShortName" is a custom key, and isStopAction reads it back to tell the two states apart.
     */
    private void setStartAppearance(boolean start)
    {
        if (start)
        {
            this.putValue(Action.SMALL_ICON, this.checkIcon);
            this.putValue(Action.SHORT_DESCRIPTION,
                    this.bundle.getString(this.getTrackingId() + ".SHORT_DESCRIPTION"));
            this.putValue("ShortName",
                    this.bundle.getString(this.getTrackingId() + ".Check.SHORT_NAME"));
        }
        else
        {
            this.putValue(Action.SMALL_ICON, this.cancelIcon);
            this.putValue(Action.SHORT_DESCRIPTION,
                    this.bundle.getString("CheckDesignAction.CANCEL_CHECK_SHORT_DESCRIPTION"));
            this.putValue("ShortName",
                    this.bundle.getString("CheckDesignAction.Stop.SHORT_NAME"));
        }
    }

    public void showStopIcon()
    {
        this.setStartAppearance(false);
    }

    public void showStartIcon()
    {
        this.setStartAppearance(true);
    }

    private boolean showDescriptionPopups()
    {
        // The first popup is centred on the application frame, and each later one is offset by
        // 20,20 from the one before. For example, popups at 100,100 and then 120,120.
        Point dialogLocation = null;
        Collection<ConstraintModel> models = this.controller.getModels();
        for (ConstraintModel constraintModel : models)
        {
            File modelFile = this.controller.getFile(constraintModel);
            // A model is skipped if its file was already acknowledged, or if popups are globally
            // off or the model has no description to show.
            if (!this.dontShowDescriptionsRuleSets.contains(modelFile) &&
                this.shouldShowDescription(constraintModel))
            {
                DescriptionPopupDialog popup = createDescriptionPopup(constraintModel,
                        dialogLocation);
                dialogLocation = popup.getLocation();
                // Cancel aborts the whole start. Models acknowledged earlier in this loop stay in
                // the set and are not shown again on the next click.
                if (popup.getButton() == DescriptionPopupDialog.CANCEL_BUTTON)
                {
                    // don't start checking
                    return false;
                }
                // The file is recorded only after a non-cancel button is pressed.
                this.dontShowDescriptionsRuleSets.add(modelFile);
            }
        }
        // Also returns true when no popup was shown at all.
        return true;
    }
    private static DescriptionPopupDialog createDescriptionPopup(ConstraintModel model,
            Point lastDialogLocation)
    {
        // getButton is read by the caller right after this method returns.
        DescriptionPopupDialog popup = new DescriptionPopupDialog(model);
        if (lastDialogLocation == null)
        {
            Ui.centerInContainer(popup, Application.getApplication().getFrame());
        }
        else
        {
            // translate moves the given Point in place, and the popup is then placed at the
            // shifted location.
            lastDialogLocation.translate(20, 20);
            popup.setLocation(lastDialogLocation);
        }
        popup.setVisible(true);
        return popup;
    }    

    private boolean shouldShowDescription(ConstraintModel model)
    {
        // Both the application-wide popup setting and the model's own flag must be on.
        return this.mediator.showModalPopupDialogs() && model.getShowDescription();
    }

    /**
     * The continue option for CheckModelAction's task dialog. It calls the outer startChecking,
     * which picks its scope from the outer action's type.
     */
    private final class CheckModelAnywayAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        CheckModelAnywayAction(ResourceBundle bundle, LicenseRequirement requiredLicense)
        {
            super("CheckDesignAnywayAction", bundle, requiredLicense);
            // Enabled from construction, so the dialog button is always usable.
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // startChecking starts a further thread of its own, so this call only hands the work
            // off.
            new Thread(CheckDesignAction.this::startChecking).start();

            // Hide the dialog
            getWindowComponentFromEvent(event).setVisible(false);
        }
    }

    /**
     * The continue option for actions other than CheckModelAction. It always requests a check of
     * the selected entities.
     */
    private final class CheckSelectedAnywayAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        CheckSelectedAnywayAction(ResourceBundle bundle, LicenseRequirement requiredLicense)
        {
            super("CheckDesignAnywayAction", bundle, requiredLicense);
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            new Thread(() -> CheckDesignAction.this.controller.requestStartCheckingSelectedEntities()).start();
            // Hide the dialog
            getWindowComponentFromEvent(event).setVisible(false);
        }
    }
}
