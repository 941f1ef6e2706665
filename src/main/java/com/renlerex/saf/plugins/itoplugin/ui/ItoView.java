/*
 * Provides the view for information takeoff (ITO) settings: a panel with the takeoff table, a
 * toolbar, and the actions that create, copy and edit settings, run takeoffs, push table rows into
 * the global selection and write Excel reports. A takeoff runs from
 * UpdateTableAction.performAction, which first checks pending plugin tasks and then goes through
 * performTakeoff to startTakeoff (every ITO) or to prepareSettingsAndUpdate and update (one ITO).
 * Each of these starts a SwingWorker that asks how to treat JavaScript, updates the settings' rows
 * and then reloads the table. All parts share the plugin singleton's current settings and busy
 * flag. updateActions recomputes every enabled state from them and is called before each worker
 * starts and again when it ends.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginBusyStateChangedEvent;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.PluginTaskDialog;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPluginTrackingUtil;
import com.renlerex.saf.plugins.itoplugin.data.ComponentTypeColumn;
import com.renlerex.saf.plugins.itoplugin.data.CountColumn;
import com.renlerex.saf.plugins.itoplugin.data.CustomColorColumn;
import com.renlerex.saf.plugins.itoplugin.data.IdentificationTypeColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoModel;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.report.ItoReport;
import com.renlerex.saf.plugins.itoplugin.security.javascript.JavaScriptHandlingMap;
import com.renlerex.saf.plugins.itoplugin.security.javascript.JavaScriptPreferenceHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View registered as an extension. It also listens for plugin state changes so that the
 * perspective's plugin task list follows them.
 */
@ExtensionInterface
public final class ItoView extends DefaultView implements PlugInStateChangedListener
{
    private static final Logger logger = LoggerFactory.getLogger(ItoView.class);

    /**
     * Takes off the current or targeted ITO using only the selection basket. The two flags are
     * useSelection true and takeoffAllITOs false, and prepareSettingsAndUpdate passes the first
     * one to setUpdateFromSelection.
     */
    final UpdateTableAction updateTableFromSelectionBasketAction = new UpdateTableAction("UpdateTableFromSelectionBasketAction", "UpdateTableFromSelectionBasketAction.Notification", true, false);
    /**
     * Tells update how much work to do. REBUILD and REBUILD_AND_VISUALIZE recompute rows in the
     * worker, and CLEAR removes them. The REPAINT styles only reload the table. Only
     * REBUILD_AND_VISUALIZE and REPAINT_AND_VISUALIZE request visualization, while
     * REPAINT_VISUALIZE_ALL_NOT_IN_SYNC disables the table and then repaints it.
     */
    public enum UpdateStyle
    {
        REBUILD, REBUILD_AND_VISUALIZE, CLEAR, REPAINT_AND_VISUALIZE, REPAINT_NO_VISUALIZATION, REPAINT_VISUALIZE_ALL_NOT_IN_SYNC;
    }
    /**
     * Takes off one ITO over all components: useSelection false, takeoffAllITOs false.
     */
    final UpdateTableAction updateTableWithAllAction = new UpdateTableAction("UpdateTableWithAllAction", "UpdateTableWithAllAction.Notification", false, false);
    /**
     * takeoffAllITOs is true, so performTakeoff sends this action through startTakeoff for every
     * ITO and never reads its targetIto.
     */
    private final UpdateTableAction updateAllTablesWithAllAction = new UpdateTableAction("UpdateAllTablesWithAllAction", "UpdateAllTablesWithAllAction.Notification", false, true);

    /**
     * Enabled by updateActions only when a takeoff is possible and the current settings are in
     * sync and have rows.
     */
    private final ReportTableAction reportTableAction = new ReportTableAction();

    /**
     * Action for adding rows to the list of selected objects
     */
    private final AddRowsToSelectionAction addRowsToSelectionAction = new AddRowsToSelectionAction();
    private final NewItoSettingsAction newItoSettingsAction = new NewItoSettingsAction();
    private final CopyItoSettingsAction copyItoSettingsAction = new CopyItoSettingsAction();
    private final RemoveRowsFromSelectionAction removeRowsFromSelectionAction = new RemoveRowsFromSelectionAction();
    private final SetRowsToSelectionAction setRowsToSelectionAction = new SetRowsToSelectionAction();
    private final EditItoSettingsAction editItoSettingsAction = new EditItoSettingsAction();
    /**
     * Package-visible so the workers and the selection actions can reach the table through
     * getItoTable.
     */
    final ItoPanel itoPanel;
    /**
     * Built with this view so it can read the actions. updateActions asks it to refresh its
     * settings actions.
     */
    private final ItoToolBar itoToolBar = new ItoToolBar(this);

    /**
     * Field initializers, including every action and the toolbar, run after super and before this
     * body, so the actions already exist when ItoPanel receives this view. itoPanel itself is
     * assigned only here.
     */
    public ItoView(ItoPlugin plugin)
    {
        super("ITO_PLUGIN_VIEW", plugin.getString("ItoPlugin.NAME"), LicenseRequirement.ITO_VIEW);
        setIcon(Icons.getIcon(plugin.getString("ItoPlugin.SMALL_ICON")));

        itoPanel = new ItoPanel(this);
        setViewPanel(itoPanel);
        setToolBar(itoToolBar);
    }


    /**
     * Gathers the plugin tasks of every ITO settings object and hands them to the perspective on
     * the event thread. With showWindow true the perspective opens its task window if any of them
     * are incomplete. Otherwise it only replaces the task list.
     */
    public void updateTaskPanel(final boolean showWindow)
    {
        // The list is filled on the calling thread before invokeLater, so the Runnable sees the
        // tasks as they were at call time.
        final ArrayList<PluginTask> tasks = new ArrayList<PluginTask>();
        for (ItoSettings ito :  ItoPlugin.getInstance().getModels())
        {
            tasks.addAll(ito.getPluginTasks());
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                Perspective p = Application.getApplication().getPerspective();
                // Before a perspective exists the tasks are dropped, and a later call has to
                // publish them again.
                if (p != null)
                {
                    if(showWindow)
                    {
                        p.showPluginTaskWindowIfIncompleteTasks(ItoPlugin.getInstance(), tasks, ItoView.this);
                    }
                    else
                    {
                        p.setPluginTasks(ItoPlugin.getInstance(), tasks);
                    }
                }
            }
        });
    }


    /**
     * Derives every action's enabled state from three facts: current settings exist, a product
     * model is loaded, and the plugin is not busy. Example: settings present, model loaded, not
     * busy, 4 rows, in sync enables edit, new, copy, all three takeoffs and the report. The same
     * case while busy enables none of them.
     */
    public void updateActions()
    {
        ItoSettings settings = ItoPlugin.getInstance().getCurrentModel();
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        boolean busy = ItoPlugin.getInstance().isBusy();
        boolean hasItos = settings != null;
        boolean hasModel = model != null;

        boolean enableTakeoff = hasItos && hasModel && !busy;
        // settings is null exactly when hasItos is false, so the short-circuit keeps isInSync from
        // being called on null. The same holds for getRows in the report line, because
        // enableTakeoff includes hasItos.
        boolean isSync = hasItos && settings.isInSync();

        editItoSettingsAction.setEnabled(hasItos && !busy);
        newItoSettingsAction.setEnabled(!busy);
        copyItoSettingsAction.setEnabled(hasItos && !busy);
        // While a takeoff runs, the takeoff actions stay in cancel mode and keep their enabled
        // flag so the user can still press them to stop the worker.
        updateAllTablesWithAllAction.setEnabledIfNotCancelState(enableTakeoff);
        updateTableFromSelectionBasketAction.setEnabledIfNotCancelState(enableTakeoff);
        updateTableWithAllAction.setEnabledIfNotCancelState(enableTakeoff);
        reportTableAction.setEnabled((enableTakeoff && settings.getRows().length > 0 && isSync) ? true : false);
        itoToolBar.refreshSettingsActions();

        // Every refresh of the actions also republishes the task list and may open the task
        // window.
        updateTaskPanel(true);
    }

    /**
     * Runs a takeoff for every ITO in one worker and returns the worker so the calling action can
     * interrupt it. performTakeoff has already put the all-ITOs action into cancel mode, and
     * finished or errored takes it out again.
     */
    private SwingWorker startTakeoff()
    {
        // Both refreshes run before the worker starts, so the panel and toolbar show the
        // cancel-mode action while the takeoff is running.
        updateActions();
        itoPanel.refresh();

        final ItoPlugin plugin = ItoPlugin.getInstance();
        SwingWorker worker = new SwingWorker("Information Takeoff")
        {
            @SuppressFBWarnings(value = { "ITC_INHERITANCE_TYPE_CHECKING", "EXS_EXCEPTION_SOFTENING_NO_CHECKED" },
                                justification = "ITC_INHERITANCE_TYPE_CHECKING: This suppresses instanceof checking on data types.\n")
            @Override
            public Object construct()
            {
                List<ItoSettings> itoSettingsList = plugin.getModels();
                // JavaScript hashes from all ITOs are collected at once, so the user is asked a
                // single time per run. When none of them contain JavaScript, the
                // SKIP_ALL_JAVASCRIPTS default is used without asking.
                var javaScripts = ItoSettings.getJavaScriptsAsHashes(itoSettingsList);
                JavaScriptPreferenceHandling.HowToRunItos howToRun = JavaScriptPreferenceHandling.HowToRunItos.SKIP_ALL_JAVASCRIPTS;
                if (!javaScripts.isEmpty())
                {
                    try
                    {
                        howToRun = new JavaScriptPreferenceHandling().getUserChoice(javaScripts);
                    }
                    catch (IOException e)
                    {
                        // A failure reading the stored preference is rethrown unchecked and ends
                        // construct before any ITO is updated.
                        throw new RuntimeException(e);
                    }
                }

                // When the user chooses not to run, the worker returns null. finished then skips
                // the empty-result dialog but still resets the busy flag and reports takeoffReady.
                if (howToRun instanceof JavaScriptPreferenceHandling.HowToRunItos.DoNotRun)
                {
                    return null;
                }
                else if (howToRun instanceof JavaScriptPreferenceHandling.HowToRunItos.Run)
                {
                    JavaScriptPreferenceHandling.HowToRunItos.Run runWithJavaScripts =
                        (JavaScriptPreferenceHandling.HowToRunItos.Run) howToRun;
                    // Run the ITOs one after another in the order the plugin lists them, each with
                    // its own JavaScript handling.
                    for (ItoSettings settings : itoSettingsList)
                    {
                        // A full takeoff ignores the selection basket for every ITO, whatever the
                        // ITO had stored before.
                        settings.setUpdateFromSelection(false);
                        // The busy flag is set again for each ITO. It is cleared only in finished
                        // or errored.
                        plugin.setBusy(true);
                        try
                        {
                            // Passes true where the single-ITO update passes false. An ITO without
                            // an entry in the user's choice gets a map that skips every
                            // JavaScript.
                            settings.update(true,
                                            runWithJavaScripts.lookupJavaScriptHandlingMap(settings)
                                                              .orElseGet(() -> JavaScriptHandlingMap.forAnyJavaScript(
                                                                  JavaScriptHandling.SKIP)));
                        }
                        catch (InterruptedException e)
                        {
                            // An interrupt stops the loop at this ITO. Later ITOs keep their
                            // previous rows, and the null result suppresses the empty-result
                            // dialog.
                            return null;
                        }
                    }
                }

                // Any non-null value marks a completed run, and finished checks for it through
                // getValue.
                return Integer.valueOf(1);
            }

            @Override
            public void finished()
            {
                // The table is pointed at the current settings, which need not be the last ITO the
                // loop updated.
                itoPanel.getItoTable().setSettings(plugin.getCurrentModel());
                // Only the all-ITOs action is taken out of cancel mode here, because startTakeoff
                // is called only for that action.
                updateAllTablesWithAllAction.setCancelState(false);
                updateActions();
                itoPanel.getItoTable().requestVisualization(false, false);
                // The dialog appears only after a completed run and when modal popups are allowed.
                // One ITO with zero rows is enough, so the loop breaks at the first one.
                if (getValue() != null)
                {
                    if (Application.getApplication().showModalPopupDialogs())
                    {
                        boolean noComponentsInSomeITO = false;
                        for (ItoSettings model : ItoPlugin.getInstance().getModels())
                        {
                            if (model.getRows().length == 0)
                            {
                                noComponentsInSomeITO = true;
                                break;
                            }
                        }
                        if (noComponentsInSomeITO)
                        {
                            String title = ItoPlugin.getInstance().getString("ItoSettings.NoComponents.Title");
                            String message = ItoPlugin.getInstance().getString("ItoView.NoMatchingComponentsInModelInSomeITO");
                            NoOptionPane.showMessageDialog(ItoPlugin.getInstance().getView().getViewPanel(), message,
                                    title, JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
                // Busy is cleared before takeoffReady, so the signal is sent with the plugin
                // already idle.
                plugin.setBusy(false);
                plugin.takeoffReady();
            }


            // Adds only the takeoffReady signal to the base interrupt, balancing the
            // takeoffStarted call made before the worker started.
            @Override
            public void interrupt()
            {
                super.interrupt();
                plugin.takeoffReady();
            }

            // Resets the same cancel mode, busy flag and ready signal as finished, but leaves the
            // table and dialogs alone.
            @Override
            public void errored()
            {
                updateAllTablesWithAllAction.setCancelState(false);
                plugin.setBusy(false);
                updateActions();
                plugin.takeoffReady();
            }
        };
        // takeoffStarted is sent before the worker starts, so listeners see it before any
        // takeoffReady from finished, interrupt or errored.
        plugin.takeoffStarted();
        worker.start();

        return worker;
    }


    /**
     * Stores the selection-basket flag on the settings. If the settings do not yet belong to an
     * ITO model, they are added to the plugin's model and made active. Then update runs them with
     * the given style.
     */
    private SwingWorker prepareSettingsAndUpdate(ItoSettings resource, UpdateStyle updateStyle, boolean updateFromSelect)
    {
        ItoPlugin plugin = ItoPlugin.getInstance();
        if (resource != null)
        {
            resource.setUpdateFromSelection(updateFromSelect);
            if (resource.getParentModel() == null)
            {
                ItoModel model = plugin.getItoModel();
                model.add(resource);
                model.setActiveSettings(resource);
            }
        }
        // A null resource still reaches update, which skips all row work and then loads null into
        // the table.
        return update(resource, updateStyle);
    }

    /**
     * Applies a style to the current settings. With no current settings only the panel is
     * refreshed and no worker is started.
     */
    public void update(UpdateStyle updateStyle)
    {
        ItoSettings resource = ItoPlugin.getInstance().getCurrentModel();
        if (resource != null)
        {
            update(resource, updateStyle);
        }
        else
        {
            itoPanel.refresh();
        }
    }

    /**
     * Starts a worker that does the row work for the style off the event thread. It then posts the
     * table reload, cancel-mode reset, action refresh, optional visualization and busy reset to
     * the event thread, and returns the worker for cancellation.
     */
    public SwingWorker update(final ItoSettings settings, final UpdateStyle updateStyle)
    {
        updateActions();
        itoPanel.refresh();

        SwingWorker worker = new SwingWorker("Information Takeoff") {
            @SuppressFBWarnings(value = { "ITC_INHERITANCE_TYPE_CHECKING", "EXS_EXCEPTION_SOFTENING_NO_CHECKED" },
                                justification = "ITC_INHERITANCE_TYPE_CHECKING: This suppresses instanceof checking on data types.\n")
            @Override
            public Object construct()
            {

                // With null settings every branch is skipped, but the UI block below still runs
                // and clears busy.
                if (settings != null)
                {
                    if (updateStyle == UpdateStyle.REBUILD_AND_VISUALIZE || updateStyle == UpdateStyle.REBUILD)
                    {
                        // Busy is set only for the rebuild styles, but it is cleared in the posted
                        // block for every style.
                        ItoPlugin.getInstance().setBusy(true);

                        // Only this ITO's JavaScript is considered, so the user's choice covers
                        // just this one update.
                        var javaScripts = ItoSettings.getJavaScriptsAsHashes(List.of(settings));
                        JavaScriptPreferenceHandling.HowToRunItos howToRun =
                            JavaScriptPreferenceHandling.HowToRunItos.SKIP_ALL_JAVASCRIPTS;
                        if (!javaScripts.isEmpty())
                        {
                            try
                            {
                                howToRun = new JavaScriptPreferenceHandling().getUserChoice(javaScripts);
                            }
                            catch (IOException e)
                            {
                                // A failed preference read is logged and howToRun becomes null.
                                // The instanceof test below then fails and the rows stay as they
                                // were.
                                logger.error("Unable to read JavaScript preference", e);
                                howToRun = null;
                            }
                        }

                        // A DoNotRun choice, a null value, or any other non-Run result skips the
                        // update, and the table is simply reloaded.
                        if (howToRun instanceof JavaScriptPreferenceHandling.HowToRunItos.Run runWithJavaScripts)
                        {
                            try
                            {
                                settings.update(false,
                                                runWithJavaScripts.lookupJavaScriptHandlingMap(settings)
                                                                  .orElseGet(() -> JavaScriptHandlingMap.forAnyJavaScript(
                                                                      JavaScriptHandling.SKIP)));
                            }
                            catch (InterruptedException e)
                            {
                                // An interrupted rebuild removes every row, so the table ends up
                                // empty rather than holding a partial result.
                                settings.removeRows();
                            }
                        }
                    }
                    else if (updateStyle == UpdateStyle.CLEAR)
                    {
                        settings.removeRows();
                    }
                    else if (updateStyle == UpdateStyle.REPAINT_VISUALIZE_ALL_NOT_IN_SYNC)
                    {
                        // The table is disabled here, and the posted block below repaints it.
                        itoPanel.getItoTable().setEnabled(false);
                    }
                }
                // The table and the actions are changed only on the event thread. The worker
                // returns null whatever happened.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        itoPanel.getItoTable().setSettings(settings);
                        // Both single-ITO actions leave cancel mode. The all-ITOs action is reset
                        // in startTakeoff's finished and errored.
                        updateTableWithAllAction.setCancelState(false);
                        updateTableFromSelectionBasketAction.setCancelState(false);
                        updateActions();
                        if (updateStyle == UpdateStyle.REBUILD_AND_VISUALIZE
                            || updateStyle == UpdateStyle.REPAINT_AND_VISUALIZE)
                        {
                            itoPanel.getItoTable().requestVisualization(false, false);
                        }
                        else if (updateStyle == UpdateStyle.REPAINT_VISUALIZE_ALL_NOT_IN_SYNC)
                        {
                            itoPanel.getItoTable().repaint();
                        }
                        // Busy is cleared for every style, including those that never set it.
                        ItoPlugin.getInstance().setBusy(false);
                    }
                });
                return null;
            }
        };
        worker.start();
        return worker;
    }



    /**
     * Enables or disables the three row-to-selection actions together. Each one is enabled only
     * when both the caller allows it and the selection basket license holds.
     */
    void setSelectionActionsEnabled(boolean enabled)
    {
        // check if user has license to use a Selection Basket
        boolean licenseOk = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();
        setRowsToSelectionAction.setEnabled(enabled && licenseOk);
        addRowsToSelectionAction.setEnabled(enabled && licenseOk);
        removeRowsFromSelectionAction.setEnabled(enabled && licenseOk);
    }


    Action getUpdateTableFromSelectionBasketAction()
    {
        return updateTableFromSelectionBasketAction;
    }


    public UpdateTableAction getUpdateTableWithAllAction()
    {
        return updateTableWithAllAction;
    }


    public UpdateTableAction getUpdateAllTablesWithAllAction()
    {
        return updateAllTablesWithAllAction;
    }


    public ReportTableAction getReportTableAction()
    {
        return reportTableAction;
    }


    /**
     * Returns the action for the adding of the current selected rows to the
     * current selection of 3D model.
     *
     * @return the action for the adding of the current selected rows to the
     * current selection of 3D model.
     */
    AddRowsToSelectionAction getAddRowsToSelectionAction()
    {
        return addRowsToSelectionAction;
    }


    /**
     * Returns the action for the removal of the current selected rows from the
     * current selection of 3D model.
     *
     * @return the action for the removal of the current selected rows from the
     * current selection of 3D model.
     */
    RemoveRowsFromSelectionAction getRemoveRowsFromSelectionAction()
    {
        return removeRowsFromSelectionAction;
    }


    /**
     * Returns the action for the selection of currently selected rows in the 3D
     * model.
     *
     * @return the action for the selection of currently selected rows in the 3D
     * model.
     */
    Action getSetRowsToSelectionAction()
    {
        return setRowsToSelectionAction;
    }


    /**
     * Replaces the global selection with the components of the rows selected in the table.
     */
    private final class SetRowsToSelectionAction
        extends SetToSelectionAction
    {

        private static final long serialVersionUID = 1L;


        /**
         * All three row-selection actions give their base class the same increment: the components
         * behind the selected table rows, read when the action runs.
         */
        @Override
        public Collection getIncrement()
        {
            return ItoView.this.itoPanel.getItoTable().getSelectedComponents();
        }
    }

    /**
     * Action for adding the currently selected rows in the ITO table to the
     * global selection in the 3D viewer.
     *
     */
    final class AddRowsToSelectionAction
        extends AddToSelectionAction
    {

        private static final long serialVersionUID = 1L;


        private AddRowsToSelectionAction()
        {
        }


        @Override
        public Collection getIncrement()
        {
            return ItoView.this.itoPanel.getItoTable().getSelectedComponents();
        }
    }


    /**
     * Action for removing the currently selected rows in the ITO table from the
     * global selection in the 3D viewer.
     *
     */
    final class RemoveRowsFromSelectionAction
        extends RemoveFromSelectionAction
    {

        private static final long serialVersionUID = 1L;


        private RemoveRowsFromSelectionAction()
        {
        }


        @Override
        public Collection getIncrement()
        {
            return ItoView.this.itoPanel.getItoTable().getSelectedComponents();
        }
    }


    public NewItoSettingsAction getNewAction()
    {
        return newItoSettingsAction;
    }

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public CopyItoSettingsAction getCopyAction()
    {
        return copyItoSettingsAction;
    }


    EditItoSettingsAction getEditItoSettingsAction()
    {
        return editItoSettingsAction;
    }

    /**
     * Toolbar action that starts a takeoff and, while one runs, turns into a stop button for it.
     * Its name and icon switch between the default and the StopUpdateTable resources, and a second
     * press interrupts the stored worker. Before starting, it checks the current ITO's incomplete
     * plugin tasks and asks for confirmation through a task dialog.
     */
    public final class UpdateTableAction
        extends AbstractSafAction
    {

        private static final long serialVersionUID = 1L;
        /**
         * Resource key of the status-bar message. It is formatted with the ITO name, or with all
         * ITO names joined by ", ".
         */
        private final String notificationKey;
        private final boolean useSelection;
        private final boolean takeoffAllITOs;

        /**
         * True from performTakeoff until a worker or a failed lookup resets it. While it is true,
         * updateActions cannot change the enabled flag, and a press interrupts swingWorker.
         */
        private boolean cancelActionState = false;
        /**
         * The last worker started by this action. It is kept after the worker ends and is only
         * replaced by the next takeoff.
         */
        private SwingWorker swingWorker = null;
        private Icon cancelIcon;
        private Icon defaultIcon;
        private String shortNameCancel;
        private String shortName;
        /**
         * When set, a single-ITO takeoff runs these settings instead of the current ones. The
         * all-ITOs action never reads it.
         */
        private UUID targetIto = null;
        /**
         * Each UpdateTableAction owns its own confirm action, so "take off anyway" reruns the
         * takeoff of the action that opened the dialog.
         */
        private final TakeoffAnywayAction takeoffAnywayAction = new TakeoffAnywayAction();

        public UUID getTargetIto()
        {
            return targetIto;
        }


        public void setTargetIto(UUID targetIto)
        {
            this.targetIto = targetIto;
        }


        public TakeoffAnywayAction getTakeoffAnywayAction()
        {
            return takeoffAnywayAction;
        }


        /**
         * Sends a busy event, enters cancel mode and starts the worker for one or all ITOs. It
         * then sends the matching not-busy event and records analytics. Each branch sends the
         * not-busy event once, either in a finally block or in its failure path.
         */
        private void performTakeoff(ActionEvent event)
        {
            final ItoPlugin plugin = ItoPlugin.getInstance();
            plugin.firePlugInStateChangedEvent(new PluginBusyStateChangedEvent<>(event, plugin, true));
            setCancelState(true);
            long start = System.currentTimeMillis();

            if (this.takeoffAllITOs)
            {
                ArrayList<String> modelNames = new ArrayList<>();
                for (ItoSettings ito : plugin.getModels())
                {
                    modelNames.add(ito.getName());
                }
                // Example: ITOs named A and B give the message argument "A, B".
                String message = plugin.getString(notificationKey, StringUtils.join(modelNames, ", "));

                try
                {
                    // The worker is stored so that a second press of this action, now in cancel
                    // mode, can interrupt it.
                    swingWorker = ItoView.this.startTakeoff();
                    Application.getApplication().getStatus().setInfoText(message);
                }
                catch (Exception ex)
                {
                    AnalyticsPlugin.getInstance().trackInternal(this.getClass().getSimpleName(), "takeoff", ex);
                    logger.error("Error in take of All ITOs ", ex);
                }
                finally
                {
                    plugin.firePlugInStateChangedEvent(new PluginBusyStateChangedEvent<>(event, plugin, false));
                }
                // Tracking runs even when starting the worker threw, because it sits after the try
                // block.
                ItoPluginTrackingUtil.trackTakeoffITO(plugin.getModels(), "all_itos");
            }
            else
            {
                // If the target UUID matches no settings, cancel mode and busy are reset and
                // nothing is taken off or tracked.
                if (getTargetIto() != null)
                {
                    ItoSettings resource = findTargetSettings(plugin);
                    if (resource != null)
                    {
                        // The target becomes the current model, so updateActions and the table
                        // follow it.
                        plugin.setCurrentModel(resource);
                        String message = plugin.getString(notificationKey, resource.getName());
                        runTakeoffForSettings(event, plugin, resource, message);
                    }
                    else
                    {
                        setCancelState(false);
                        plugin.firePlugInStateChangedEvent(new PluginBusyStateChangedEvent<>(event, plugin, false));
                    }
                }

                else
                {
                    ItoSettings current = plugin.getCurrentModel();

                    if (current != null)
                    {
                        String translationKey = notificationKey;
                        String message = plugin.getString(translationKey, current.getName());
                        runTakeoffForSettings(event, plugin, current, message);
                        // The tracking label records whether only the selection basket was used.
                        String targetComponents = useSelection ? "selected_components" : "all_components";
                        ItoPluginTrackingUtil.trackTakeoffITO(List.of(current), targetComponents);
                    }
                    else
                    {
                        setCancelState(false);
                        plugin.firePlugInStateChangedEvent(new PluginBusyStateChangedEvent<>(event, plugin, false));
                    }
                }
            }
            // The duration covers this method, which includes starting the worker.
            long end = System.currentTimeMillis();
            long runTime = end - start;
            AnalyticsPlugin.getInstance().trackDuration("RUN_TAKEOFF_DURATION", runTime);
        }


        /**
         * Runs prepareSettingsAndUpdate with REBUILD_AND_VISUALIZE and the action's selection
         * flag, then shows the message. Any exception is tracked and logged, and the not-busy
         * event is sent in every case.
         */
        private void runTakeoffForSettings(ActionEvent event, final ItoPlugin plugin, ItoSettings resource, String message)
        {
            try
            {
                swingWorker = prepareSettingsAndUpdate(resource, ItoView.UpdateStyle.REBUILD_AND_VISUALIZE,
                                                       useSelection);
                Application.getApplication().getStatus().setInfoText(message);
            }
            catch (Exception ex)
            {
                AnalyticsPlugin.getInstance().trackInternal(this.getClass().getSimpleName(), "takeoff", ex);
                logger.error("Error in take of ITO ", ex);
            }
            finally
            {
                plugin.firePlugInStateChangedEvent(new PluginBusyStateChangedEvent<>(event, plugin, false));
            }
        }


        /**
         * Linear search of the plugin's ITO model for the first settings whose UUID equals
         * targetIto. Returns null when none match. Call only when targetIto is set, because equals
         * is called on it.
         */
        private ItoSettings findTargetSettings(final ItoPlugin plugin)
        {
            ItoSettings resource = null;
            for (ItoSettings settings : plugin.getItoModel().getItoSettings())
            {
                if (getTargetIto().equals(settings.getUUID()))
                {
                    resource = settings;
                    break;
                }
            }
            return resource;
        }


        /**
         * Loads the default name and icon through super, then adds the cancel-mode icon and name
         * from the shared StopUpdateTable keys. All three takeoff actions therefore show the same
         * stop button.
         */
        private UpdateTableAction(String key, String notificationKey, boolean useSelection, boolean takeoffAllITOs)
        {
            super(key, ItoPlugin.getInstance().getResources(), LicenseRequirement.ITO_OPEN_AND_EXECUTE);
            this.notificationKey = notificationKey;
            this.useSelection = useSelection;
            this.takeoffAllITOs = takeoffAllITOs;

            ResourceBundle resources = ItoPlugin.getInstance().getResources();
            cancelIcon = Icons.getIcon(resources.getString("StopUpdateTable.SMALL_ICON"));
            shortNameCancel = resources.getString("StopUpdateTable.NAME");
            // The default name and icon are saved only after super() has loaded them from the
            // resources, so that setCancelState(false) can restore them after cancel mode.
            shortName = (String) getValue(AbstractSafAction.NAME);
            defaultIcon = (Icon) getValue(AbstractSafAction.SMALL_ICON);
        }


        /**
         * Swaps the name and icon between stop mode and default mode together with the flag, so
         * the button's look always matches how performAction will treat the next press.
         */
        void setCancelState(boolean state)
        {
            if (state)
            {
                // Set this action to stop mode
                cancelActionState = true;
                putValue(SMALL_ICON, cancelIcon);
                putValue(NAME, shortNameCancel);
            }
            else
            {
                // Set this action back to default start mode
                cancelActionState = false;
                putValue(SMALL_ICON, defaultIcon);
                putValue(NAME, shortName);
            }
        }


        /**
         * Used by updateActions so a running takeoff's stop button stays clickable while the
         * plugin is busy.
         */
        public void setEnabledIfNotCancelState(boolean enabled)
        {
            if (!cancelActionState)
            {
                setEnabled(enabled);
            }
        }


        @Override
        public void performAction(ActionEvent event)
        {
            // This action can also be stopped when it is in cancel state.
            if (swingWorker != null && cancelActionState)
            {
                // Immediately disable the action to avoid recursive popup.
                setEnabled(false);
                swingWorker.interrupt();
            }
            else
            {
                // Check if there are any incomplete tasks.
                Perspective p = Application.getApplication().getPerspective();
                ItoPlugin itoPlugin = ItoPlugin.getInstance();
                // Keeps only the tasks that the perspective knows for this plugin and that also
                // belong to the current ITO settings. Tasks of other ITOs therefore never block
                // this takeoff.
                final Set<PluginTask> pluginTasks = new HashSet<PluginTask>(p.getPluginTasks(itoPlugin, true));
                pluginTasks.retainAll(ItoPlugin.getInstance().getCurrentModel().getPluginTasks());

                // Count the plugin tasks not performed.
                int incompleteTasks = 0;
                for (PluginTask task : pluginTasks)
                {
                    if (!task.isComplete())
                    {
                        incompleteTasks++;
                    }
                }

                // Example: 5 shared tasks with 2 incomplete gives incompleteTasks 2, and the
                // dialog text receives 3 completed out of 5.
                if (incompleteTasks == 0)
                {
                    // No tasks incomplete, proceed to takeoff.
                    performTakeoff(event);
                }
                else
                {
                    // Ask user to confirm. The number of complete tasks is
                    // information for the user.
                    int completedTasks = pluginTasks.size() - incompleteTasks;
                    String description = itoPlugin.getString("UpdateTable.PluginTaskDialog.DESCRIPTION", completedTasks, pluginTasks.size());
                    // The dialog's button shows this action's current icon, so it looks like the
                    // button the user just pressed.
                    takeoffAnywayAction.putValue(AbstractSafAction.SMALL_ICON, this.getValue(AbstractSafAction.SMALL_ICON));
                    PluginTaskDialog dialog = new PluginTaskDialog(getWindowComponentFromEvent(event), description, pluginTasks, takeoffAnywayAction);
                    Ui.centerInContainer(dialog, itoPlugin.getView().getViewPanel());
                    dialog.setTitle(Application.getResources().getString("PluginTaskDialog.ITO.TITLE"));
                    dialog.setVisible(true);
                }
            }
        }


        /**
         * Confirm button in the task dialog: it runs the owning action's takeoff despite
         * incomplete tasks, then hides the window that holds the button.
         */
        public final class TakeoffAnywayAction
            extends AbstractSafAction
        {

            private static final long serialVersionUID = 1L;


            private TakeoffAnywayAction()
            {
                super("TakeoffAnywayAction", ItoPlugin.getInstance().getResources(),
                      LicenseRequirement.ITO_OPEN_AND_EXECUTE);
                // Always enabled. The dialog is opened only when the user has already asked for a
                // takeoff.
                setEnabled(true);
            }


            @Override
            public void performAction(ActionEvent event)
            {
                // Execute the original action
                performTakeoff(event);

                // Close the dialog that this action is a part of
                getWindowComponentFromEvent(event).setVisible(false);
            }
        }
    }


    /**
     * Opens the report dialog for the current settings and writes an Excel report in one of four
     * ways. It can use a template or plain sheets, and it can cover one ITO or every ready ITO.
     * Remote targets are written to a temp file and uploaded.
     */
    public final class ReportTableAction
        extends AbstractSafAction
    {

        private static final long serialVersionUID = 1L;


        private ReportTableAction()
        {
            super("ReportTableAction", ItoPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
        }


        @Override
        public void performAction(ActionEvent event)
        {
            // The dialog starts from the current settings, and createReport later reads the chosen
            // settings back through dialog.getSettings.
            ItoSettings settings = ItoPlugin.getInstance().getCurrentModel();
            ItoReportDialog dialog = new ItoReportDialog(settings);
            Ui.centerInContainer(dialog, ItoView.this.getViewPanel());
            dialog.setVisible(true);
            // The report is created only when the dialog returns OK.
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON)
            {
                createReport(dialog, true);
            }
        }


        /**
         * Resolves the dialog's target to a local file, writes the chosen kind of report into it,
         * and uploads it if the target is remote. A target that is neither a local file nor a
         * remote resource, or a remote one without a temp file, ends the call without writing
         * anything.
         */
        public void createReport(ItoReportDialog dialog, boolean askOverwrite)
        {
            try
            {
                // Marks the model unmodified before anything is written, so this happens even if
                // writing later fails.
                ItoPlugin.getInstance().setModelModified(false);

                Resource reportResource = dialog.getReportResource();
                File reportFile = null;
                if (reportResource instanceof ResourceFile)
                {
                    reportFile = ((ResourceFile) reportResource).getFile();
                }
                else if (reportResource instanceof RemoteResource)
                {
                    // A remote target is written to a fresh temp file, so the overwrite question
                    // is turned off.
                    reportFile = (File) ((RemoteResource) reportResource).createTempFile().orElse(null);
                    askOverwrite = false;
                }

                if (reportFile == null)
                {
                    return;
                }

                String title = dialog.getReportTitle();
                ItoSettings settings = dialog.getSettings();
                // The title is also stored on the chosen settings, not only passed to the template
                // writers.
                settings.setReportTitle(title);

                if (dialog.isUseTemplate())
                {
                    if (dialog.isUseAllITOs())
                    {
                        createTemplateReportFromAllITOs(askOverwrite, reportFile, settings, title);
                    }
                    else
                    {
                        createTemplateReport(askOverwrite, reportFile, settings, title);
                    }
                }
                else
                {
                    if (dialog.isUseAllITOs())
                    {
                        createPlainReportFromAllITOs(dialog, askOverwrite, reportFile);
                    }
                    else
                    {
                        createSingleReport(dialog, askOverwrite, reportFile, settings);
                    }
                }
                // The upload happens only after the report writer has saved the file.
                if (reportResource instanceof RemoteResource)
                {
                    ((RemoteResource) reportResource).upload(reportFile);
                }
            }
            catch (Exception e)
            {
                // Any failure, including a failed upload, is only logged, and the user gets no
                // message from here.
                logger.error("Error in creating report", e);
            }
        }


        /**
         * An ITO can be reported only when it exists, is in sync with the model, and has at least
         * one row.
         */
        private boolean isReadyForReport(ItoSettings itoSettings)
        {
            if (itoSettings == null)
            {
                return false;
            }

            return itoSettings.isInSync() && itoSettings.getRows().length > 0;
        }


        @VisibleForTesting
        public void createPlainReportFromAllITOs(ItoReportDialog dialog, boolean askOverwrite, File reportFile)
        {
            // The format is chosen from the chosen resource's name. The template-free multi-ITO
            // report starts with no settings, and each ready ITO is set on it in turn.
            ItoReport plainReport = new ItoReport(null, dialog.getReportResource().getName().toLowerCase(Locale.getDefault()).endsWith(".xls") ? AbstractExcelReport.Format.xls : AbstractExcelReport.Format.xlsx);
            ItoSettings[] itoSettings = ItoPlugin.getInstance().getItoModel().getItoSettings();
            // Sort by name (case-insensitive)
            Arrays.sort(itoSettings, (iSet1, iSet2) -> iSet1.getName().compareToIgnoreCase(iSet2.getName()));
            Set<String> reportedITOs = new HashSet<String>(itoSettings.length); // avoid using duplicate names

            for (ItoSettings its : itoSettings)
            {
                String iname = its.getName();

                if (!isReadyForReport(its))
                {
                    continue;
                }

                // Names are compared case-sensitively, so "Walls" and "walls" are both written. A
                // repeated exact name keeps only the first ITO in sorted order.
                if (reportedITOs.add(iname))
                {
                    plainReport.setItoSettings(its);
                    plainReport.writePlainReport();
                }
            }
            // The file is saved once, after every ready ITO has been written into the same report.
            plainReport.save(ItoView.this.getViewPanel(), reportFile, askOverwrite);
        }


        /**
         * Writes a plain report of the one chosen ITO, taking the xls or xlsx format from the
         * target name as the multi-ITO report does. Readiness is not checked here.
         */
        private void createSingleReport(ItoReportDialog dialog, boolean askOverwrite, File reportFile, ItoSettings settings)
        {
            AbstractExcelReport.Format format = dialog.getReportResource().getName().toLowerCase(Locale.getDefault()).endsWith(".xls") ?
                            AbstractExcelReport.Format.xls : AbstractExcelReport.Format.xlsx;
            ItoReport report = new ItoReport(settings, format);
            report.writePlainReport();
            report.save(ItoView.this.getViewPanel(), reportFile, askOverwrite);
        }


        /**
         * Fills one template sheet per ready ITO, matched by sheet name. It returns without
         * writing when the settings have no template or the template cannot be read. The report
         * starts with no settings, and each ITO is set on it before its sheet is filled.
         */
        @VisibleForTesting
        public void createTemplateReportFromAllITOs(boolean askOverwrite, File reportFile, ItoSettings settings, String title)
        {
            Resource templateResource = settings.getTemplateResource();
            if (templateResource == null)
            {
                return;
            }
            String resourceName = templateResource.getName();
            // The template stream is closed by try-with-resources whether writing succeeds or
            // fails.
            try (InputStream is = templateResource.getInputStream())
            {
                ItoReport report = ItoReport.readTemplate(ItoView.this.getViewPanel(), resourceName, is, null);
                if (report == null)
                {
                    return;
                }
                report.setReportTitle(title);

                // Write a report for each ITO with the name of the ITO as the sheet name in the template.
                ItoSettings[] itoSettings = ItoPlugin.getInstance().getItoModel().getItoSettings();
                Set<String> reportedITOs = new HashSet<String>(itoSettings.length); // avoid using duplicate names
                for (ItoSettings iSet : itoSettings)
                {
                    String sheetName = iSet.getName();
                    // Readiness is tested first, so an unready ITO does not reserve its name for a
                    // later one with the same name.
                    if (isReadyForReport(iSet) && reportedITOs.add(sheetName))
                    {
                        // The sheet is found by the ITO's exact name. An ITO without a matching
                        // sheet is only logged and left out.
                        Sheet sheet = report.getSheet(sheetName);
                        if (sheet != null)
                        {
                            report.setItoSettings(iSet);
                            report.writeTemplateFields(sheet);
                        }
                        else
                        {
                            logger.warn("No matching sheet name in template for ITO settings: \"{}\"", sheetName);
                        }
                    }
                    else
                    {
                        // Reached both for ITOs that are not ready and for repeated names.
                        logger.warn("Not included into report ({}) because ITO settings \"{}\" is having unsynchronized results.", resourceName, sheetName);
                    }
                }
                report.save(ItoView.this.getViewPanel(), reportFile, askOverwrite);
                // Remembers the template at the front of the recent-template list, but only after
                // a successful save call.
                RecentResource.addRecentResources(ResourceType.InformationTakeoffTemplate.name(), 0, templateResource);
            }
            catch (IOException e)
            {
                logger.error("Unable to read ITO template for {}", resourceName, e);
            }
        }


        /**
         * Reads the template together with the chosen settings and fills all its template fields
         * from them. It returns without writing when there is no template or reading it yields no
         * report.
         */
        private void createTemplateReport(boolean askOverwrite, File reportFile, ItoSettings settings, String title)
        {
            Resource templateResource = settings.getTemplateResource();
            if (templateResource == null)
            {
                return;
            }
            String resourceName = templateResource.getName();
            try (InputStream is = templateResource.getInputStream())
            {
                ItoReport report = ItoReport.readTemplate(ItoView.this.getViewPanel(), resourceName, is, settings);
                if (report == null)
                {
                    return;
                }
                report.setReportTitle(title);
                // The no-argument form fills fields from the settings given to readTemplate,
                // unlike the per-sheet form used for all ITOs.
                report.writeTemplateFields();
                report.save(ItoView.this.getViewPanel(), reportFile, askOverwrite);
                RecentResource.addRecentResources(ResourceType.InformationTakeoffTemplate.name(), 0, templateResource);
            }
            catch (IOException e)
            {
                logger.error("Unable to read ITO template for {}", resourceName, e);
            }
        }
    }


    /**
     * An action class for editing the settings of an ITO.
     *
     */
    final class EditItoSettingsAction
        extends AbstractSafAction
    {

        private static final long serialVersionUID = 1L;


        /**
         * The enabled state is set from the settings current at construction. After that,
         * updateActions keeps it up to date.
         */
        private EditItoSettingsAction()
        {
            super("EditItoSettingsAction", ItoPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            ItoSettings currentModel = ItoPlugin.getInstance().getCurrentModel();
            setEnabled(currentModel != null);
        }


        @Override
        public void performAction(ActionEvent event)
        {
            ItoPlugin plugin = ItoPlugin.getInstance();
            ItoSettings selectedResource = plugin.getCurrentModel();
            ItoSettingsDialog dialog = new ItoSettingsDialog(selectedResource);
            Ui.centerInContainer(dialog, plugin.getView().getViewPanel());
            dialog.setVisible(true);
            // On OK the edited settings get the CLEAR style, which drops their rows so no stale
            // results remain after the definition changed.
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON)
            {
                ItoPlugin.getInstance().getView().update(selectedResource, UpdateStyle.CLEAR);
                plugin.setModelModified(false);
            }
            // The edit is tracked whether the dialog was confirmed or cancelled.
            ItoPluginTrackingUtil.trackItoDefinitionEdit(selectedResource);
        }
    }

    /**
     * Builds new settings with four default columns and opens them in the settings dialog. Only on
     * OK are they made current and announced with a MODEL_CREATED event.
     */
    public final class NewItoSettingsAction
        extends AbstractSafAction
    {

        private static final long serialVersionUID = 1L;
        /**
         * Number used in the next default name. It counts confirmed creations only, so a cancelled
         * dialog reuses the same number.
         */
        private int nextItoNumber = 1;


        private NewItoSettingsAction()
        {
            super("NewItoSettingsAction", ItoPlugin.getInstance().getResources(), LicenseRequirement.ITO_EDIT);
            setEnabled(true);
        }


        @Override
        public void performAction(ActionEvent event)
        {
            final ItoPlugin plugin = ItoPlugin.getInstance();
            String newName = plugin.getString("NewItoSettingsAction.DefaultName", nextItoNumber);
            IdentificationTypeColumn identifier = new IdentificationTypeColumn(IdentificationType.TYPE);
            CustomColorColumn color = new CustomColorColumn();
            // The color column refers to the identification column, so it colors rows by the type
            // identification that column gives.
            color.setReferredColumn(identifier);
            ItoSettings itoSettings = new ItoSettings(newName);
            itoSettings.addColumn(new ComponentTypeColumn());
            itoSettings.addColumn(identifier);
            itoSettings.addColumn(new CountColumn());
            itoSettings.addColumn(color);
            ItoSettingsDialog dialog = new ItoSettingsDialog(itoSettings);
            Ui.centerInContainer(dialog, plugin.getView().getViewPanel());
            dialog.setVisible(true);
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON)
            {
                // Example: the first confirmed creation uses 1 and sets the counter to 2.
                // Cancelling instead leaves it at 1.
                nextItoNumber++;
                plugin.setCurrentModel(itoSettings);
                // The event tells model-handling listeners that new settings exist.
                // setCurrentModel alone does not send it.
                plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<ItoSettings>(this, plugin, itoSettings,
                                                                                                        ModelHandlingPluginStateEventTypes.MODEL_CREATED));
            }
            // The tracking call runs even when the dialog was cancelled.
            ItoPluginTrackingUtil.trackNewItoDefinitionAdded(itoSettings);
        }
    }

    /**
     * Copies the current settings under a suffixed name, opens the copy in the settings dialog,
     * and on OK makes it current and announces it with MODEL_CREATED. It starts disabled until
     * updateActions finds current settings.
     */
    static final class CopyItoSettingsAction
        extends AbstractSafAction
    {

        private CopyItoSettingsAction()
        {
            super("CopyItoSettingsAction", ItoPlugin.getInstance().getResources(), LicenseRequirement.ITO_EDIT);
            setEnabled(false);
        }


        @Override
        public void performAction(ActionEvent event)
        {
            final ItoPlugin plugin = ItoPlugin.getInstance();
            ItoSettings editableSettings = plugin.getCurrentModel();
            if (editableSettings == null)
            {
                return;
            }

            // Add a new ITO settings object, identical to the current one.
            ItoSettings itoSettings = new ItoSettings(editableSettings);
            // Mark it as copied from another.
            itoSettings.setName(editableSettings.getName() + " (" + plugin.getString("CopyAction.NAME") + ")");
            // The dialog edits only the copy, so cancelling leaves the original settings
            // untouched.
            ItoSettingsDialog dialog = new ItoSettingsDialog(itoSettings);
            Ui.centerInContainer(dialog, plugin.getView().getViewPanel());
            dialog.setVisible(true);
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON)
            {
                plugin.setCurrentModel(itoSettings);
                plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<ItoSettings>(this, plugin, itoSettings,
                                                                                                        ModelHandlingPluginStateEventTypes.MODEL_CREATED));
            }
        }
    }


    /**
     * Passes every plugin state change to the perspective so it can recompute its plugin tasks.
     */
    @Override
    public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> pluginStateChangedEvent)
    {
        Application.getApplication().getPerspective().updatePluginTasks(pluginStateChangedEvent);
    }
}
