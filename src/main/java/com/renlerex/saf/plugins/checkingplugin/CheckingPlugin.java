/*
 * Adds rule-set (constraint model) handling and design checking to the plugin framework through
 * one lazily created instance. getInstance builds the plugin with a cset factory, connects the
 * checking controller through injectDependencies, and then starts a state machine in IdleState;
 * each state switches the plugin by calling back into setCheckingState. update receives plugin
 * events, sends each one to a handler chosen by its source type, and then forwards it to the
 * actions and views. Product-model events open, close and re-sync the rule sets. Check requests go
 * through the current CheckingState, while pre- and post-check actions fire CHECKING_STARTED and
 * CHECKING_ENDED and notify custom views.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.api.impl.checking.SMCChecking;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.ruleset.JsonRulesetImportExportFeature;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.ModelStringUtils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.PreinstalledResourceProvider;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.core.settings.EnumSetting;
import com.renlerex.saf.core.settings.PreferencesSettings;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.Settings;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafResourceDialog;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.actions.CheckDesignAction;
import com.renlerex.saf.plugins.checkingplugin.actions.CloseMultipleCsetsAction;
import com.renlerex.saf.plugins.checkingplugin.actions.ConvertToPresentationAction;
import com.renlerex.saf.plugins.checkingplugin.actions.IdsOpener;
import com.renlerex.saf.plugins.checkingplugin.actions.OpenIdsRuleSetAction;
import com.renlerex.saf.plugins.checkingplugin.actions.OpenRecommendedRuleSetsAction;
import com.renlerex.saf.plugins.checkingplugin.actions.OpenRuleSetAction;
import com.renlerex.saf.plugins.checkingplugin.actions.SaveMultipleCsetsAction;
import com.renlerex.saf.plugins.checkingplugin.actions.SaveMultipleCsetsAsAction;
import com.renlerex.saf.plugins.checkingplugin.actions.WriteReportAction;
import com.renlerex.saf.plugins.checkingplugin.checkingstates.CheckingCancelPendingState;
import com.renlerex.saf.plugins.checkingplugin.checkingstates.CheckingRunningState;
import com.renlerex.saf.plugins.checkingplugin.checkingstates.CheckingState;
import com.renlerex.saf.plugins.checkingplugin.checkingstates.ConfirmStopCheckingDialogShownState;
import com.renlerex.saf.plugins.checkingplugin.checkingstates.IdleState;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewApplicationMediator;
import com.renlerex.saf.plugins.checkingplugin.ui.ResultSummaryViewPanel;
import com.renlerex.saf.plugins.checkingplugin.ui.RuleProviderUtils;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginStateChangedEvent;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginStateChangedEventTypes;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.modelhandling.ui.MultiModelSavePanel;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.service.IdsImportService;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A model-handling plugin for ConstraintModel with multi-model mode on. It listens to its own
 * preference settings so that each committed value is saved and the gate-keeper toggle can rebuild
 * the results tree.
 */
@ExtensionInterface
public class CheckingPlugin extends ModelHandlingPlugin<ConstraintModel> implements SettingChangeListener {

    /**
     * Score is unavailable when the JVM system property disable-score is true (read once at class
     * load) or when an offline license is active. The constructor, getSettingsPanels and
     * isScoreEnabled all consult this, so when it is true at construction the score group is never
     * registered.
     */
    private static boolean isScoreUnavailable() {
        return disableScoreFlag || Session.isOfflineLicenseActive();
    }

    /**
     * Must run after the static instance is assigned, because it hands that instance to the
     * controller. In the unit-test profile it passes null icons and never looks up the selection
     * plugin, so selectionPlugin stays null and haveSelection returns false.
     */
    public void injectDependencies() {
        checkingController = CheckingController.getInstance();

        if (unitTestProfile) {
            checkingController.injectDependencies(instance, getResources(),
                null, null, null, null);
        } else {
            // The selection plugin is kept for later selection checks, and its selection view also
            // supplies one of the four icons the controller receives.
            selectionPlugin = SelectionPlugin.getInstance();
            checkingController.injectDependencies(instance, getResources(),
                HyperlinkPlugin.getInstance().getView().getIcon(),
                getToolsView().getIcon(),
                getReportView().getIcon(),
                selectionPlugin.getSelectionView().getIcon());
        }
    }

    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public void setSelectionPlugin(SelectionPlugin selectionPlugin) {
        this.selectionPlugin = selectionPlugin;
    }

    @SuppressFBWarnings({"EI_EXPOSE_REP", "EI_ESPOSE_REP2"})
    public SelectionPlugin getSelectionPlugin() {
        return selectionPlugin;
    }

    /**
     * Latch that runCheckFromAPI waits on; countDownLatchForRestApi releases it when the check
     * finishes.
     */
    public CountDownLatch getLatchForRestApi() {
        return latchForRestApi;
    }

    public void setLatchForRestApi(CountDownLatch latch) {
        latchForRestApi = latch;
    }

    /**
     * True only while check() or runCheckFromAPI is issuing a start request; both reset it
     * afterwards.
     */
    public boolean isCheckingRunByAPI() {
        return checkingRunByApi;
    }

    public void setIsCheckingRunByAPI(boolean isChecking) {
        checkingRunByApi = isChecking;
    }

    /**
     * Order matters here. The filters get their descriptions before any dialog can use them, every
     * setting is added to its group before settings.load so that stored values reach all of them,
     * and the plugin registers itself as a setting listener only after loading.
     */
    CheckingPlugin(CsetFactoryPlugin factory) {
        super(factory);
        setMultiModelEnabled(true);
        setFileFilter(RULE_SET_FILTER);
        // Both the open and save filters show the same localized description, read from the
        // OpenModelAction.RULE_SET key.
        RULE_SET_FILTER.setDescription(getString("OpenModelAction.RULE_SET"));
        SAVE_RULE_SET_FILTER.setDescription(getString("OpenModelAction.RULE_SET"));
        ImageIcon icon = Icons.getIcon("/icons/toolbar/constraint_set_16x16.png");
        SafResourceDialog.registerIcon(".cset", icon);
        // The .ruleset icon is registered only when the JSON import/export feature is on, which
        // matches the extensions the static block adds to the filters.
        if (JsonRulesetImportExportFeature.isEnabled()) {
            SafResourceDialog.registerIcon(".ruleset", icon);
        }
        setSaveAction(new SaveMultipleCsetsAction(this));
        setCloseAction(new CloseMultipleCsetsAction(this));
        setSaveAsAction(new SaveMultipleCsetsAsAction(this));
        setOpenAction(new OpenRuleSetAction(this));
        // In the unit-test profile no recommended-rulesets action is created, which is why
        // handleCheckingEvent checks getOpenRecommendedAction for null.
        if (!unitTestProfile) {
            setOpenRecommendedFileAction(new OpenRecommendedRuleSetsAction(this));
        }
        commentGroup.addSetting(includeRuleName);
        commentGroup.addSetting(includeRuleDescription);
        commentGroup.addSetting(includeCategories);
        commentGroup.addSetting(includeIssueName);
        commentGroup.addSetting(includeIssueDescription);
        commentGroup.addSetting(includeComponentGuid);
        commentGroup.addSetting(includeComponentBatId);

        settings.addSettingGroup(commentGroup);

        gateKeeperCommentGroup.addSetting(hideGateKeeperRules);
        settings.addSettingGroup(gateKeeperCommentGroup);

        locationGroup.addSetting(locationMethodSetting);
        // The location method is offered as radio buttons, so exactly one
        // LocationCalculationMethod is selected.
        locationMethodSetting.setRadio(true);
        settings.addSettingGroup(locationGroup);

        // The score group and its analytics listener exist only when score is available at
        // construction time. enableScore is marked as needing a restart, so a change is not
        // applied live.
        if (!isScoreUnavailable()) {
            enableScore.setRestartNeeded(true);
            scoreGroup.addSetting(enableScore);
            settings.addSettingGroup(scoreGroup);

            enableScore.addSettingChangeListener(new ScoreSettingListener());
        }

        // Loading happens before this plugin is attached as listener, so valueCommited is not yet
        // hooked up while stored values are read.
        settings.load();
        settings.addSettingChangeListener(this);
    }

    @VisibleForTesting
    public static void setUnitTestProfile(boolean unitTestProfile) {
        CheckingPlugin.unitTestProfile = unitTestProfile;
    }

    /**
     * Passes a null factory and skips all the filter, action and settings registration that the
     * other constructor performs.
     */
    protected CheckingPlugin() {
        super(null);
    }

    /**
     * Synchronized lazy creation. The instance is assigned before injectDependencies because that
     * method reads the static field, and the IdleState receives setCheckingState as its transition
     * callback. exit() clears the field, so the next call builds a fresh plugin.
     */
    public static synchronized CheckingPlugin getInstance() {
        if (instance == null) {
            instance = new CheckingPlugin(new CsetFactoryPlugin());
            instance.injectDependencies();
            instance.checkingState = new IdleState(instance::setCheckingState);
        }
        return instance;
    }

    @Override
    public String getResourceType() {
        return ResourceType.Ruleset.name();
    }

    @Override
    public ShowSettingsAction[] getShowSettingsActions() {
        ShowSettingsAction action = new ShowSettingsAction(this);
        action.setUseTabbedPaneInDialog(false);
        action.setForceGroupNames(true);

        if (!LicenseRequirement.CHECKING_RESULTS_EDIT.isSatisfied()) {
            action.setEnabled(false);
            action.putValue(AbstractAction.SHORT_DESCRIPTION, disabledFeatureTooltip);
        }

        return new ShowSettingsAction[]{action};
    }

    @Override
    public PluginSettingsPanel[] getSettingsPanels() {
        List<PluginSettingsPanel> pluginSettingsPanels = new ArrayList<>();

        SettingsPanel panel = new SettingsPanel(commentGroup, getResources(), "SettingPanel.");
        SettingsPanel gateKeeperPanel = new SettingsPanel(gateKeeperCommentGroup, getResources(), "SettingPanel.");
        SettingsPanel locationPanel = new SettingsPanel(locationGroup, getResources(), "SettingPanel.");

        if (!LicenseRequirement.CHECKING_RESULTS_EDIT.isSatisfied()) {
            disableSettingsPanel(panel);
            disableSettingsPanel(gateKeeperPanel);
            disableSettingsPanel(locationPanel);
        }
        pluginSettingsPanels.add(panel);
        pluginSettingsPanels.add(gateKeeperPanel);
        pluginSettingsPanels.add(locationPanel);

        if (!isScoreUnavailable()) {
            SettingsPanel scorePanel = new SettingsPanel(scoreGroup, getResources(), "SettingPanel.");
            if (!LicenseRequirement.SCORE.isSatisfied()) {
                disableSettingsPanel(scorePanel);
            }
            pluginSettingsPanels.add(scorePanel);
        }

        return pluginSettingsPanels.toArray(new PluginSettingsPanel[0]);
    }

    @Override
    public boolean hasSettingsPanels() {
        return true;
    }

    /**
     * Disables every nested component and sets the upsell tooltip on the panel, so the controls
     * stay visible but cannot be used.
     */
    private void disableSettingsPanel(SettingsPanel panel) {
        UpsellComponentDisabler.disableAllComponentsRecursively(panel);
        panel.setToolTipText(disabledFeatureTooltip);
    }

    /**
     * Created lazily on first request, with false as its only constructor argument.
     */
    public ReportingSettings getReportingSettings() {
        if (reportingSettings == null) {
            reportingSettings = new ReportingSettings(false);
        }
        return reportingSettings;
    }

    @Override
    public FileTypeFilter getSaveFileFilter() {
        return SAVE_RULE_SET_FILTER;
    }

    @Override
    public Icon getIcon() {
        return Icons.getIcon("/icons/view/checking_view_16x16.png");
    }

    public boolean isShowRuleNameInComment() {
        return this.includeRuleName.getValue();
    }

    public boolean isShowRuleDescInComment() {
        return this.includeRuleDescription.getValue();
    }

    public boolean isShowCatagoryInComment() {
        return this.includeCategories.getValue();
    }

    public boolean isShowIssueNameInComment() {
        return this.includeIssueName.getValue();
    }

    public boolean isShowIssueDescInComment() {
        return this.includeIssueDescription.getValue();
    }

    public boolean isShowComponentGuidInComment() {
        return this.includeComponentGuid.getValue();
    }

    public boolean isShowComponentBatIdInComment() {
        return this.includeComponentBatId.getValue();
    }

    public boolean isHideGateKeeperRules() {
        return hideGateKeeperRules.getValue();
    }

    /**
     * Returns false whenever score is unavailable, whatever value the setting has stored.
     */
    public boolean isScoreEnabled() {
        return !isScoreUnavailable() && enableScore.getValue();
    }

    @Override
    public File getDefaultModelPath() {
        String path = new File(Application.getUserDataDirectory(), res.getString("RSET.DIR")).getAbsolutePath();
        return new File(ApplicationPaths.getPath("ruleset_directory", path));
    }

    /**
     * Uses the configured checking_report_directory, or the user data directory by default. If
     * that directory does not exist, it falls back to the user's home directory.
     */
    public File getDefaultReportPath() {
        File dir = new File(ApplicationPaths.getPath(
            "checking_report_directory", Application.getUserDataDirectory().getAbsolutePath()));
        return dir.exists() ? dir : new File(System.getProperty("user.home"));
    }

    /**
     * Maps the state machine onto the API enum: running gives CHECKING and cancel-pending gives
     * CANCELING. Every other state, including ConfirmStopCheckingDialogShownState (which
     * isChecking counts as checking), gives IDLE.
     */
    public Checking.State getState() {
        if (checkingState instanceof CheckingRunningState) {
            return Checking.State.CHECKING;
        } else if (checkingState instanceof CheckingCancelPendingState) {
            return Checking.State.CANCELING;
        }
        return Checking.State.IDLE;
    }

    /**
     * Null until setCheckingAction has been called once.
     */
    public CheckDesignAction getCheckingAction() {
        return checkingAction;
    }

    public com.renlerex.saf.plugins.checkingplugin.ReportFiller getReportFiller() {
        if (reportFiller == null) {
            reportFiller = new CheckingReportFiller();
        }
        return reportFiller;
    }

    /**
     * true picks the action that checks the selection basket, and false picks the action that
     * checks the whole model; both come from the controller.
     */
    public void setCheckingAction(boolean selected) {
        checkingAction = selected ? getCheckDesignBySelectionBasketAction() : getCheckDesignAction();
    }

    public CheckDesignAction getCheckDesignAction() {
        return checkingController.getCheckModelAction();
    }

    @Override
    public OpenIdsRuleSetAction getOpenIdsAction() {
        return checkingController.getOpenIdsRuleSetAction();
    }

    public CheckDesignAction getCheckDesignBySelectionBasketAction() {
        return checkingController.getCheckSelectedAction();
    }

    public OpenIdsRuleSetAction getOpenIdsRuleSetAction() {
        return checkingController.getOpenIdsRuleSetAction();
    }

    public WriteReportAction getWriteReportAction() {
        if (writeReportAction == null) {
            writeReportAction = new WriteReportAction(this);
        }
        return writeReportAction;
    }

    public ConvertToPresentationAction getConvertToPresentationAction() {
        if (convertToPresentationAction == null) {
            convertToPresentationAction = new ConvertToPresentationAction(this);
        }
        return convertToPresentationAction;
    }

    @Override
    public ResourceBundle initResources(Locale locale) {
        return ResourceBundles.getResources(PluginResourceBundles.CHECKING_PLUGIN);
    }

    /**
     * Skips models this plugin already holds. Each new one is added to the current product model
     * and to this plugin, and is tied to its file as a Ruleset resource when it has one. The full
     * collection, including skipped models, then goes to the checking view on the event thread.
     */
    private void addModels(Collection<ConstraintModel> models) {
        SModel sModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        for (ConstraintModel cset : models) {
            if (!getModels().contains(cset)) {
                sModel.add(cset);
                addModel(cset);

                File f = cset.getFile();
                if (f != null) {
                    setResource(new ResourceFile(f, ResourceType.Ruleset.name()), cset);
                }
            }
        }
        final CheckingView view = getCheckingView();
        if (view != null) {
            SwingUtilities.invokeLater(() -> view.addConstraintModels(models));
        }
    }

    /**
     * Compares each model's ids external file with the resource, either by resource equality or,
     * for file resources, by equal File. Returns the first match or null, and openIdsModel uses
     * the answer to choose between reusing a model and adding a new one.
     */
    @Nullable
    private ConstraintModel findModelByResource(Resource resource) {
        for (ConstraintModel model : getModels()) {
            ExternalFile externalFile = model.getExternalFile("ids");
            if (externalFile != null) {
                boolean sameByIdentity = Objects.equals(externalFile.getResource().orElse(null), resource);
                boolean sameByPath = resource instanceof ResourceFile rf
                    && Objects.equals(externalFile.getFile(), rf.getFile());
                if (sameByIdentity || sameByPath) {
                    return model;
                }
            }
        }
        return null;
    }

    public boolean isResultsInSync() {
        return resultsInSync;
    }

    @Override
    public Set<String> getRequiredClassificationNames() {
        HashSet<String> requiredCls = new HashSet<>();
        for (ConstraintModel model : getModels()) {
            for (PluginTask task : model.getPluginTasks()) {
                if (task instanceof ClassificationPluginTask) {
                    requiredCls.add(((ClassificationPluginTask) task).getClassification());
                }
            }
        }
        return requiredCls;
    }

    @Override
    public File getFile(ConstraintModel model) {
        File f = super.getFile(model);
        if (f == null) {
            f = model.getFile();
        }
        return f;
    }

    @Override
    public void update(PluginStateChangedEvent event) {
        super.update(event);

        if (event instanceof ModelHandlingPluginStateChangedEvent) {
            handleModelEvent(event, (ModelHandlingPluginStateChangedEvent) event);
        } else if (event instanceof CheckingPluginStateChangedEvent) {
            handleCheckingEvent(event);
        } else if (event instanceof CadPluginStateChangedEvent) {
            handleCadEvent(event);
        } else if (event instanceof ClassificationPluginStateChangedEvent) {
            handleClassificationEvent((ClassificationPluginStateChangedEvent) event);
        } else if (event instanceof ProductModelHandlingPluginStateChangedEvent) {
            handleProductModelEvent((ProductModelHandlingPluginStateChangedEvent) event);
        }

        updateActions(event);
        updateViews(event);
    }

    @Override
    public void updateModel(ConstraintModel model, Object recalculateAll) {
        super.updateModel(model, recalculateAll);

        removeNullCharacters(model, (m, doRemoveNullCharacters) -> ModelStringUtils.cleanConstraintModel(m));
    }

    /**
     * Once volume calculation ends, the summary panel is refreshed on the event thread. The cast
     * requires the summary view's panel to be a ResultSummaryViewPanel.
     */
    @SuppressFBWarnings("BC_UNCONFIRMED_CAST_OF_RETURN_VALUE")
    private void handleProductModelEvent(ProductModelHandlingPluginStateChangedEvent event) {
        if (event.getType() == ProductModelHandlingPluginStateChangedEvent.EVENT_TYPE.VOLUME_CALCULATION_ENDED) {
            SwingUtilities.invokeLater(((ResultSummaryViewPanel) getResultSummaryView().getViewPanel())::refresh);
        }
    }

    /**
     * Every classification event except CLASSIFICATION_VERIFIED refreshes the checking view's task
     * list.
     */
    private void handleClassificationEvent(ClassificationPluginStateChangedEvent<?> event) {
        if (event.getType() != ClassificationPluginStateChangedEventTypes.CLASSIFICATION_VERIFIED) {
            updateCheckingViewPanelTasks();
        }
    }

    /**
     * Every cached view receives every event, so each view filters for the types it cares about.
     */
    private void updateViews(PluginStateChangedEvent event) {
        getParametersView().update(event);
        getReportView().update(event);
        getToolsView().update(event);
        getCheckingView().update(event);
        getResultsView().update(event);
        getCheckedComponentsView().update(event);
        getResultSummaryView().update(event);
    }

    /**
     * Revert and delete react first, then the controller forwards the event to its view actions,
     * followed by the report and presentation actions.
     */
    @VisibleForTesting
    protected void updateActions(PluginStateChangedEvent<?> event) {
        getRevertAction().reactToPluginEvent(event);
        getDeleteAction().reactToPluginEvent(event);
        checkingController.passPluginEventToView(event);
        getWriteReportAction().reactToPluginEvent(event);
        getConvertToPresentationAction().reactToPluginEvent(event);
    }

    /**
     * Recommended rulesets are opened only after an import that produced a fresh model; re-imports
     * into an existing model do not trigger this.
     */
    private void handleCadEvent(PluginStateChangedEvent event) {
        CadPluginStateChangedEvent cadEvent = (CadPluginStateChangedEvent) event;
        if (cadEvent.getType() == CadPluginStateEventTypes.IMPORT_ENDED && cadEvent.isFreshModel()) {
            getOpenRecommendedAction().openAllFixedFiles();
        }
    }

    /**
     * CHECKING_STARTED marks results as in sync and disables opening rule sets while the check
     * runs. CHECKING_ENDED re-enables opening; the null checks cover the profile where no
     * recommended action exists.
     */
    private void handleCheckingEvent(PluginStateChangedEvent event) {
        if (((CheckingPluginStateChangedEvent) event).getType() == CheckingPluginStateEventTypes.CHECKING_STARTED) {
            resultsInSync = true;
            getOpenAction().setEnabled(false);
            if (getOpenRecommendedAction() != null) {
                getOpenRecommendedAction().setEnabled(false);
            }
        } else if (((CheckingPluginStateChangedEvent) event).getType() == CheckingPluginStateEventTypes.CHECKING_ENDED) {
            getOpenAction().setEnabled(true);
            if (getOpenRecommendedAction() != null) {
                getOpenRecommendedAction().setEnabled(true);
            }
        }
    }

    /**
     * Lifecycle events from the product model plugin drive rule-set closing, adding, cleanup and
     * re-sync. This plugin's own MODEL_CLOSED recomputes sync, and the parameters view is
     * refreshed on any MODEL_MODIFIED from either source.
     */
    private void handleModelEvent(PluginStateChangedEvent event,
                                  ModelHandlingPluginStateChangedEvent<?> modelEvent) {
        if (modelEvent.getPlugin() instanceof ProductModelHandlingPlugin) {
            if (ModelHandlingPluginStateEventTypes.MODEL_ABOUT_TO_CLOSE == modelEvent.getType()) {
                closeAllModels();
            } else if (ModelHandlingPluginStateEventTypes.MODEL_OPENED == modelEvent.getType()) {
                onModelOpened();
            } else if (ModelHandlingPluginStateEventTypes.MODEL_CLOSED == modelEvent.getType()) {
                onModelClosed();
            } else if (ModelHandlingPluginStateEventTypes.MODEL_MODIFIED == modelEvent.getType()) {
                onModelModified();
            }
        } else if (modelEvent.getPlugin() == this) {
            if (modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
                updateResultsInSync();
            }
        }

        if (((ModelHandlingPluginStateChangedEvent) event).getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
            getParametersView().update(event);
        }
    }

    /**
     * Closing works from an array snapshot, so the model list can change while models close. The
     * preinstalled flag is reset so that the next product model can load preinstalled rulesets
     * again.
     */
    private void closeAllModels() {
        ConstraintModel[] models = getModels().toArray(new ConstraintModel[getModels().size()]);
        getCloseAction().closeModels(models);
        preinstalledOpened = false;
    }

    /**
     * Binds each constraint model embedded in the newly opened product model to that model and
     * adds it here. Modified flags are cleared after adding so the load does not count as unsaved
     * edits.
     */
    private void onModelOpened() {
        SModel modelToAdd = ProductModelFactory.getInstance().getModel();
        ConstraintModel[] constraintModels = modelToAdd.getConstraintModels();
        Arrays.stream(constraintModels).forEach(cModel -> cModel.setTargetModel(modelToAdd));
        this.addModels(Arrays.asList(constraintModels));
        for (int i = 0; i < constraintModels.length; ++i) {
            constraintModels[i].setModified(false);
        }
        resultsInSync = true;
    }

    /**
     * Iterates over a copy because removeModel changes the list, drops the models flagged as
     * deleted, and clears the rule provider cache.
     */
    private void onModelClosed() {
        for (ConstraintModel model : new ArrayList<>(getModels())) {
            if (model.isDeleted()) {
                removeModel(model);
            }
        }
        RuleProviderUtils.clearCache();
        resultsInSync = true;
    }

    /**
     * Each product-model change recomputes sync, refreshes tasks, clears the rule cache, and may
     * load preinstalled rulesets.
     */
    private void onModelModified() {
        updateResultsInSync();
        updateCheckingViewPanelTasks();
        RuleProviderUtils.clearCache();
        openPreinstalledRulesets();
    }

    /**
     * Applies only when the license lacks CHECKING_RULESET_OPEN but has the basic rule package.
     * Preinstalled resources from the first PreinstalledResourceProvider open once per product
     * model, and only if no open rule set already holds a predefined constraint. The predefined
     * rules are re-marked on every call.
     */
    private void openPreinstalledRulesets() {
        if (!LicenseRequirement.CHECKING_RULESET_OPEN.isSatisfied()
            && LicenseRequirement.CHECKING_BASIC_RULE_PACKAGE.isSatisfied()) {
            if (!preinstalledOpened) {
                preinstalledOpened = true;
                if (!hasPredefinedConstraints()) {
                    ExtensionHandler.getInstance().getResourceProviders()
                        .stream()
                        .filter(PreinstalledResourceProvider.class::isInstance)
                        .map(PreinstalledResourceProvider.class::cast)
                        .findFirst()
                        .ifPresent(provider -> provider.getResources()
                            .forEach(resource -> getOpenAction().openModel(resource)));
                }
            }
            checkPredefinedRules();
        }
    }

    /**
     * Scans a copy of the model list and returns true at the first non-null constraint flagged as
     * a predefined resource.
     */
    private boolean hasPredefinedConstraints() {
        for (ConstraintModel constraintModel : new ArrayList<>(getModels())) {
            for (Enumeration<?> constraints = constraintModel.getEntities(Constraint.class);
                 constraints.hasMoreElements(); ) {
                Constraint constraint = (Constraint) constraints.nextElement();
                if (constraint != null && constraint.isPredefinedResource()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls checkIfPredefinedRule on every non-null constraint of every model, then refreshes the
     * checking view tasks so that the changed flags show.
     */
    private void checkPredefinedRules() {
        for (ConstraintModel constraintModel : new ArrayList<>(getModels())) {
            for (Enumeration<?> constraints = constraintModel.getEntities(Constraint.class); constraints
                .hasMoreElements(); ) {
                Constraint constraint = (Constraint) constraints.nextElement();
                if (constraint != null) {
                    constraint.checkIfPredefinedRule();
                }
            }
        }
        checkingController.updateCheckingViewPanelTasks();
    }

    private void updateCheckingViewPanelTasks() {
        checkingController.updateCheckingViewPanelTasks();
    }

    /**
     * With no models, results count as in sync. Otherwise they are out of sync only when every
     * model needs checking and at least one has been checked. For example, with A checked and
     * needing checking and B unchecked and needing checking, no break occurs, notChecked becomes
     * false after A, and the result stays false.
     */
    private void updateResultsInSync() {
        List<ConstraintModel> models = getModels();
        if (!models.isEmpty()) {
            boolean notChecked = true;
            resultsInSync = false;
            for (ConstraintModel model : models) {
                notChecked &= !model.isChecked();
                if (!model.needsChecking()) {
                    resultsInSync = true;
                    break;
                }
            }
            if (!resultsInSync && notChecked) {
                resultsInSync = true;
            }
        } else {
            resultsInSync = true;
        }
    }

    /**
     * Stays null in the unit-test profile; otherwise it is created once and reused.
     */
    public ConstraintParametersView getParametersView() {
        if (parametersView == null && !unitTestProfile) {
            parametersView = new ConstraintParametersView(false, false);
        }
        return parametersView;
    }

    public CheckedComponentsView getCheckedComponentsView() {
        if (checkedComponentsView == null) {
            checkedComponentsView = new CheckedComponentsView();
        }
        return checkedComponentsView;
    }

    public ResultSummaryView getResultSummaryView() {
        if (resultSummaryView == null) {
            resultSummaryView = new ResultSummaryView();
        }
        return resultSummaryView;
    }

    /**
     * Returns null when the controller's view is not a CheckingView.
     */
    @Nullable
    public CheckingView getCheckingView() {
        return checkingController.getCheckingView() instanceof CheckingView view ? view : null;
    }

    public ConstraintResultsView getResultsView() {
        if (resultsView == null) {
            resultsView = new ConstraintResultsView();
        }
        return resultsView;
    }

    public ConstraintToolsView getToolsView() {
        if (toolsView == null) {
            toolsView = new ConstraintToolsView();
        }
        return toolsView;
    }

    public ConstraintReportView getReportView() {
        // Like the parameters view, this stays null in the unit-test profile.
        if (reportView == null&& !unitTestProfile) {
            reportView = new ConstraintReportView();
        }
        return reportView;
    }

    /**
     * Read-only view of the synchronized result list, so callers see later replacements made by
     * setCurrentConstraintResult.
     */
    public List<ConstraintControlInterface> getCurrentConstraintResult() {
        return Collections.unmodifiableList(currentConstraintResults);
    }

    // Drops results that are nested inside a constraint model which is itself part of the given results.
    public static List<ConstraintControlInterface> getNonRedundantCurrentConstraintResults(
        Collection<? extends ConstraintControlInterface> constraintResults) {

        // Every ConstraintModel in the input counts as a root. For example, with results [M, C],
        // where C's parent model is M, C is dropped and M is kept.
        HashSet<ConstraintModel> rootConstraints = new HashSet<>();
        for (ConstraintControlInterface constraintResult : constraintResults) {
            if (constraintResult instanceof ConstraintModel) {
                rootConstraints.add((ConstraintModel) constraintResult);
            }
        }

        List<ConstraintControlInterface> cleaned = new ArrayList<>(3);
        for (ConstraintControlInterface constraintResult : constraintResults) {
            if (!isRedundantResult(constraintResult, rootConstraints)) {
                cleaned.add(constraintResult);
            }
        }
        return cleaned;
    }

    /**
     * Walks up the parent models while they are ConstraintModels and stops at the first one that
     * is not. Every result must be an Entity, since the cast is unconditional.
     */
    private static boolean isRedundantResult(ConstraintControlInterface constraintResult,
                                             HashSet<ConstraintModel> rootConstraints) {
        Model model = ((Entity) constraintResult).getParentModel();
        while (model instanceof ConstraintModel) {
            if (rootConstraints.contains(model)) {
                return true;
            }
            model = model.getParentModel();
        }
        return false;
    }

    /**
     * Null when no result is selected.
     */
    public ConstraintControlInterface getFirstConstraintResult() {
        List<ConstraintControlInterface> results = getCurrentConstraintResult();
        return !results.isEmpty() ? results.get(0) : null;
    }

    /**
     * Does nothing when the new list equals the current one. Otherwise it replaces the contents
     * and fires SELECTED_RESULT_CHANGED on the event queue, carrying the caller's list rather than
     * the stored copy.
     */
    public void setCurrentConstraintResult(List<ConstraintControlInterface> newResults) {
        if (!currentConstraintResults.equals(newResults)) {
            currentConstraintResults.clear();
            currentConstraintResults.addAll(newResults);
            Ui.runInEventQueue(() -> fireCheckingEvent(
                CheckingPlugin.this, newResults, CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED));
        }
    }

    public void setConstraintLibIDMap(File file) {
    }

    /**
     * Matches the exact, case-sensitive file name of an existing file among the current role's
     * file rulesets. If none matches, it searches the default model directory recursively and
     * returns null when nothing is found there either.
     */
    public Resource findRulesetWithFileName(String rulesetFileName) {
        // Search the rulesets of the currently open role first
        Role currentRole = RolePlugin.getInstance().getCurrentRole();
        if (currentRole != null) {
            for (StatefulResource statefulResource : currentRole.getRulesets(true)) {
                Resource resource = statefulResource.getResource();
                if (resource instanceof ResourceFile) {
                    File file = ((ResourceFile) resource).getFile();
                    if (file != null && file.getName().equals(rulesetFileName) && file.exists()) {
                        return resource;
                    }
                } else {
                    continue;
                }
            }
        }

        return findRulesetInDirectory(rulesetFileName, getDefaultModelPath());
    }

    /**
     * Depth-first search in listFiles order. A match must also pass RULE_SET_FILTER, and when
     * listFiles returns null for a directory, that branch yields null.
     */
    private Resource findRulesetInDirectory(String rulesetFileName, File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (RULE_SET_FILTER.accept(file) && file.getName().equals(rulesetFileName)) {
                    return new ResourceFile(file, ResourceType.Ruleset.name());
                } else if (file.isDirectory()) {
                    Resource res = findRulesetInDirectory(rulesetFileName, file);
                    if (res != null) {
                        return res;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Offers a save panel only to the main user and only when savable rule sets have unsaved
     * parameter changes. The title key is singular for exactly one model, the save is marked
     * automatic when no product model is open, and order 100 sets the panel's position among
     * closing panels.
     */
    @Override
    public CommitablePanel getCommitablePanelForClosing(boolean isUnload) {
        if (!DefaultPlugIn.isSMCMainUser()) {
            return null;
        } else {
            List<ConstraintModel> modifiedModels = getModifiedFiles();
            if (modifiedModels != null && !modifiedModels.isEmpty()) {
                String key = modifiedModels.size() == 1
                    ? "MultiModelSavePanel.panelTitle.OnlyOne" : "MultiModelSavePanel.panelTitle";

                ImageIcon icon = Icons.getIcon("/icons/toolbar/constraint_set_16x16.png");
                boolean isAutoSaved = !ProductModelHandlingPlugin.getInstance().isModel();
                MultiModelSavePanel savePanel =
                    new MultiModelSavePanel(this, modifiedModels, true, getString(key), icon, isAutoSaved);
                savePanel.setOrder(100);
                return savePanel;
            } else {
                return null;
            }
        }
    }

    @Override
    public Collection<StatefulResource> getRecommendedFiles() {
        if (LicenseRequirement.CHECKING_RULESET_OPEN.isSatisfied()) {
            return RolePlugin.getInstance().getCurrentRole().getRulesets(true);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * A model counts as modified when its parameters changed (queried with true) and it can be
     * saved.
     */
    @Override
    public Vector<ConstraintModel> getModifiedFiles() {
        Vector<ConstraintModel> files = new Vector<>();
        for (ConstraintModel model : getModels()) {
            if (model.isParametersModified(true) && model.isSavable()) {
                files.add(model);
            }
        }
        return files;
    }

    /**
     * Resolves the configured checking_template_directory, falling back to the
     * REPORT.TPL.SUMMERY.DIR resource under the user data directory, and creates the folder if it
     * does not exist.
     */
    public File getDefaultTemplateFolder() {
        File userDataDir = Application.getUserDataDirectory();
        String path = new File(userDataDir, getString("REPORT.TPL.SUMMERY.DIR")).getAbsolutePath();
        File file = new File(ApplicationPaths.getPath("checking_template_directory", path));
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Saves each committed setting on its own, so settings that were edited but not committed are
     * not written.
     */
    @Override
    public void valueCommited(Setting setting) {
        this.settings.save(setting);
        if (setting == hideGateKeeperRules) {
            // Update the checking results tree to show/hide gate keeper rules.
            getCheckingView().getCheckingViewPanel().updateTree();
        }
    }

    /**
     * The location setting is static, so every instance reads and writes the same value; the cast
     * relies on it holding only LocationCalculationMethod values.
     */
    public LocationCalculationMethod getSelectedLocation() {
        return (LocationCalculationMethod) locationMethodSetting.getValue();
    }

    public void setSelectedLocation(LocationCalculationMethod method) {
        locationMethodSetting.setValue(method);
    }

    @Override
    public void valueReseted(Setting setting) {
    }

    @Override
    public void valueEdited(Setting setting) {
    }

    /**
     * Check actions are re-enabled after each removal so that they reflect the remaining models.
     */
    @Override
    public void removeModel(ConstraintModel model) {
        super.removeModel(model);
        checkingController.enableCheckActions();
    }

    /**
     * Blocks, polling every 10 ms, until the state machine reaches Idle or returns to running. It
     * returns true when checking stopped and false when checking went back to running.
     */
    @SuppressFBWarnings("MDM_THREAD_YIELD")
    public boolean requestStopCheckingAndWait(Object source, boolean confirm) {
        checkingState.requestStopChecking(source, confirm);
        // Wait until the state machine settles into idle or back to running.
        while (!(checkingState instanceof IdleState) && !(checkingState instanceof CheckingRunningState)) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return checkingState instanceof IdleState;
    }

    public void requestStopChecking(Object source, boolean confirm) {
        checkingState.requestStopChecking(source, confirm);
    }

    /**
     * Includes the confirm-stop dialog state, during which the check has not yet been stopped.
     */
    public boolean isChecking() {
        return checkingState instanceof CheckingRunningState || checkingState instanceof CheckingCancelPendingState
            || checkingState instanceof ConfirmStopCheckingDialogShownState;
    }

    /**
     * Returns silently without the run-check license. It checks the selection only when one exists
     * and a selection set named Checked Selection is present; the API flag covers only the start
     * request.
     */
    public void check() {
        if (!getRunCheckLicenseRequirement().isSatisfied()) {
            return;
        }
        setIsCheckingRunByAPI(true);
        if (haveSelection() && selectionPlugin.getSelectionSet("Checked Selection") != null) {
            checkingState.requestStartCheckingSelectedEntities();
        } else {
            checkingState.requestStartCheckingAllEntities();
        }
        setIsCheckingRunByAPI(false);
    }

    /**
     * Commits pending parameter edits before CHECKING_STARTED fires. Custom views are notified
     * asynchronously on the common pool, where a failure is logged and does not stop the check,
     * and previous API results are emptied last.
     */
    public void doPreCheckActions() {
        if (unitTestProfile) {
            return;
        }
        getParametersView().commitParameterValues();
        fireCheckingEvent(getCheckingView(), null, CheckingPluginStateEventTypes.CHECKING_STARTED);
        for (View view : SMC.getCustomViews()) {
            CompletableFuture.supplyAsync(() -> {
                view.onCheckingStarted();
                return 0;
            }).exceptionally(ex -> {
                logger.error("Updating view {} failed.", view.getUniqueId(), ex);
                return 1;
            });
        }
        SMCChecking.emptyResults();
    }

    /**
     * Clears the API cache and stores the score before CHECKING_ENDED fires; custom views are then
     * notified asynchronously, as at start.
     */
    public void doPostCheckActions() {
        if (unitTestProfile) {
            return;
        }
        SMCChecking.clearCache();
        scoreHandler.storeScore();
        fireCheckingEvent(getCheckingView(), null, CheckingPluginStateEventTypes.CHECKING_ENDED);
        for (View view : SMC.getCustomViews()) {
            CompletableFuture.supplyAsync(() -> {
                view.onCheckingEnded();
                return 0;
            }).exceptionally(ex -> {
                logger.error("Updating view {} failed.", view.getUniqueId(), ex);
                return 1;
            });
        }
    }

    /**
     * Fixed at 2 in the unit-test profile; otherwise the general settings supply the count.
     */
    public int getThreadCountForChecking() {
        if (unitTestProfile) {
            return 2;
        }
        return SMCInternal.INSTANCE.getSettings().getGeneralSettings().getThreadCount();
    }

    /**
     * Clearing the singleton lets getInstance build a fresh plugin after the application exits.
     */
    @Override
    public void exit() {
        super.exit();
        instance = null;
    }

    /**
     * Blocks the caller until countDownLatchForRestApi releases the new latch, and returns at once
     * without the license. An interruption is logged and rethrown unchecked through sneakyThrow,
     * and the API flag is reset in every case.
     */
    public void runCheckFromAPI(boolean selectedOnly) {
        try {
            if (!getRunCheckLicenseRequirement().isSatisfied()) {
                return;
            }
            CountDownLatch latch = new CountDownLatch(1);
            setIsCheckingRunByAPI(true);
            setLatchForRestApi(latch);
            if (selectedOnly) {
                checkingState.requestStartCheckingSelectedEntities();
            } else {
                checkingState.requestStartCheckingAllEntities();
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                logger.error("Interrupted exception in waiting for checking to complete");
                throw e;
            } finally {
                setIsCheckingRunByAPI(false);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Only models whose enabled status equals 1 have their checked state reset.
     */
    public void resetConstraints() {
        for (ConstraintModel model : getModels()) {
            if (model.getEnabledStatus() == 1) {
                model.resetChecked();
            }
        }
    }

    /**
     * Synchronized, so start requests from different threads reach the state object one at a time.
     */
    public synchronized void requestStartCheckingAllEntities() {
        checkingState.requestStartCheckingAllEntities();
    }

    public synchronized void requestStartCheckingSelectedEntities() {
        checkingState.requestStartCheckingSelectedEntities();
    }

    public void showConfirmStopCheckingDialog() {
        checkingController.showConfirmStopCheckingDialog();
    }

    public void confirmStopChecking() {
        checkingState.confirmStopChecking();
    }

    /**
     * Logs IllegalArgumentException and SecurityException instead of propagating them, unlike
     * abortStopChecking, which passes every exception through.
     */
    public void undoStopChecking() {
        try {
            checkingState.abortStopChecking();
        } catch (IllegalArgumentException | SecurityException e) {
            logger.error("undoStopChecking failed", e);
        }
    }

    public void showEmptySelectionInfoPopup() {
        checkingController.showEmptySelectionInfoPopup();
    }

    public void showCheckSelectedWarningDialog(boolean first, boolean second) {
        checkingController.showCheckSelectedWarningDialog(first, second);
    }

    public synchronized void confirmStartChecking() {
        checkingState.confirmStartChecking();
    }

    public synchronized void abortStartChecking() {
        checkingState.abortStartChecking();
    }

    public void abortStopChecking() {
        checkingState.abortStopChecking();
    }

    public void showProgressBarAndDisableCheckActions() {
        checkingController.showProgressBarAndDisableCheckActions();
    }

    public void hideProgressBarAndEnableCheckActions() {
        checkingController.hideProgressBarAndEnableCheckActions();
    }

    public void refreshRuleTable() {
        checkingController.refreshRuleTable();
    }

    /**
     * Transition callback used by the states. A move from Idle to CancelPending or to the confirm
     * dialog is refused with a warning, leaving Idle in place; every other transition is accepted
     * and logged.
     */
    protected void setCheckingState(CheckingState state) {
        if (checkingState instanceof IdleState
            && (state instanceof CheckingCancelPendingState || state instanceof ConfirmStopCheckingDialogShownState)) {
            logger.warn("Invalid state transition asked, IdleState -> {}", state.getClass().getSimpleName());
        } else {
            logger.debug("setCheckingState from {} to {}", checkingState.getClass().getSimpleName(),
                state.getClass().getSimpleName());
            checkingState = state;
        }
    }

    /**
     * Subclasses can override this to gate checks on a different license; by default it returns
     * CHECKING_EXECUTE.
     */
    protected LicenseRequirement getRunCheckLicenseRequirement() {
        return runCheckLicense;
    }

    public CheckingState getCheckingState() {
        return checkingState;
    }

    public boolean isUnitTestProfile() {
        return unitTestProfile;
    }

    public void waitForCheckingCancel() {
        checkingState.waitForCheckingCancel();
    }

    /**
     * After a cancelled check the controller is notified first, and then the check actions are
     * enabled again.
     */
    public void notifyCheckingCancelled() {
        checkingController.notifyCheckingCancelled();
        checkingController.enableCheckActions();
    }

    /**
     * Counts down only when a latch exists and the API flag is set, so a check started without an
     * API flag never releases a waiting caller.
     */
    public void countDownLatchForRestApi() {
        CountDownLatch latch = getLatchForRestApi();
        if (latch != null && isCheckingRunByAPI()) {
            latch.countDown();
        }
    }

    public CheckingViewApplicationMediator getApplicationMediator() {
        return applicationMediator;
    }

    public void setApplicationMediator(CheckingViewApplicationMediator mediator) {
        applicationMediator = mediator;
    }

    /**
     * False when no selection plugin is set, as in the unit-test profile.
     */
    public boolean haveSelection() {
        return selectionPlugin != null && !selectionPlugin.getSelection().isEmpty();
    }

    /**
     * The cast requires the installed open action to implement IdsOpener.
     */
    public IdsOpener getIdsOpener() {
        return (IdsOpener) getOpenAction();
    }

    /**
     * Reuses the model already tied to this ids resource, if any. A null result from the import
     * service returns null. A new model is added to the product model and fires MODEL_OPENED,
     * while a reused one fires MODEL_MODIFIED; checked exceptions escape undeclared.
     */
    @SneakyThrows
    public ConstraintModel openIdsModel(Resource resource, boolean makeCurrent) {
        ConstraintModel existingModel = findModelByResource(resource);
        ConstraintModel model = IdsImportService.openIdsModel(resource, existingModel);
        if (model == null) {
            return null;
        }
        if (existingModel == null) {
            ProductModelHandlingPlugin.getInstance().getCurrentModel().add(model);
            addModel(model);
            fireModelEvent(getOpenIdsAction(), model, ModelHandlingPluginStateEventTypes.MODEL_OPENED);
        } else {
            fireModelEvent(getOpenIdsAction(), model, ModelHandlingPluginStateEventTypes.MODEL_MODIFIED);
        }
        if (makeCurrent) {
            setCurrentModel(model);
        }
        return model;
    }

    private void fireModelEvent(Object source, ConstraintModel model, ModelHandlingPluginStateEventTypes type) {
        firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<>(source, this, model, type));
    }

    /**
     * A null result list selects the event constructor without results, as used for start and end
     * events.
     */
    private void fireCheckingEvent(Object source, List<ConstraintControlInterface> results,
                                   CheckingPluginStateEventTypes type) {
        if (results != null) {
            firePlugInStateChangedEvent(new CheckingPluginStateChangedEvent(source, this, results, type));
        } else {
            firePlugInStateChangedEvent(new CheckingPluginStateChangedEvent(source, this, type));
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does nothing at runtime and the original throwable is
        // thrown unchanged; the return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Reports commits of enableScore to analytics as the string true or false. A failure while
     * tracking is logged and never reaches the settings code.
     */
    private class ScoreSettingListener implements SettingChangeListener {
        @Override
        public void valueReseted(final Setting setting) {
        }

        @Override
        public void valueEdited(final Setting setting) {
        }

        @Override
        public void valueCommited(final Setting setting) {
            // Only listening for score enabled.
            if (setting != enableScore) {
                return;
            }

            try {
                AnalyticsPlugin.getInstance().track("ScoreSettingsChanged", "UI", Map.of(
                    "scoreEnabled", Boolean.TRUE.equals(enableScore.getValue()) ? "true" : "false"));
            } catch (Exception e) {
                logger.error("Error while tracking score settings: ", e);
            }
        }
    }

    /**
     * Package-visible for tests. It is null until getInstance runs and again after exit.
     */
    @VisibleForTesting
    static CheckingPlugin instance = null;

    private static final boolean disableScoreFlag = Boolean.getBoolean("disable-score");
    private static LicenseRequirement runCheckLicense = LicenseRequirement.CHECKING_EXECUTE;

    private static final String disabledFeatureTooltip = SaeRes.getString("Upsell.DisabledFeatureTooltip");
    private static boolean unitTestProfile = false;
    private static final Logger logger = LoggerFactory.getLogger(CheckingPlugin.class);

    /**
     * The open filter accepts cset, xml and ids files, plus ruleset when the JSON feature is on.
     * The save filter is a separate instance accepting only cset and the optional ruleset, so the
     * open-only formats are never offered for saving.
     */
    public static final FileTypeFilter RULE_SET_FILTER = new FileTypeFilter("cset");
    public static final FileTypeFilter SAVE_RULE_SET_FILTER = new FileTypeFilter("cset");
    static {
        RULE_SET_FILTER.addExtension("xml");
        RULE_SET_FILTER.addExtension("ids");
        if (JsonRulesetImportExportFeature.isEnabled()) {
            RULE_SET_FILTER.addExtension("ruleset");
            SAVE_RULE_SET_FILTER.addExtension("ruleset");
        }
    }

    /**
     * Values persist in preferences scoped by this class; each group below becomes one settings
     * panel.
     */
    private final Settings settings = new PreferencesSettings(CheckingPlugin.class);
    private final SettingGroup commentGroup = new SettingGroup("comment");
    private final BooleanSetting includeRuleName = new BooleanSetting("include-rule-name", true);
    private final BooleanSetting includeRuleDescription = new BooleanSetting("include-rule-description", false);
    private final BooleanSetting includeCategories = new BooleanSetting("include-catagories", false);
    private final BooleanSetting includeIssueName = new BooleanSetting("include-issue-name", false);
    private final BooleanSetting includeIssueDescription = new BooleanSetting("include-issue-description", true);
    private final BooleanSetting includeComponentGuid = new BooleanSetting("include-component-guid", false);
    private final BooleanSetting includeComponentBatId = new BooleanSetting("include-component-batid", false);

    private final SettingGroup gateKeeperCommentGroup = new SettingGroup("gate-keeper-comment");
    private final BooleanSetting hideGateKeeperRules = new BooleanSetting("hide-gate-keeper-rules", true);

    private final SettingGroup scoreGroup = new SettingGroup("score");
    private final BooleanSetting enableScore = new BooleanSetting("enable-score", false);

    private final SettingGroup locationGroup = new SettingGroup("location");
    /**
     * Static and created with an empty name, so all plugin instances share one location choice.
     */
    private static final EnumSetting locationMethodSetting = new EnumSetting("",
        LocationCalculationMethod.values(), LocationCalculationMethod.getDefault());

    private WriteReportAction writeReportAction;

    private ConvertToPresentationAction convertToPresentationAction = null;

    private ConstraintParametersView parametersView = null;

    private CheckedComponentsView checkedComponentsView = null;

    private ResultSummaryView resultSummaryView = null;

    /**
     * Assigned by getInstance and replaced only through setCheckingState; it stays null for an
     * instance created by a constructor alone.
     */
    private CheckingState checkingState;

    private ConstraintResultsView resultsView = null;

    private ConstraintToolsView toolsView = null;

    private ConstraintReportView reportView = null;

    private ReportFiller reportFiller = null;

    private ReportingSettings reportingSettings = null;

    /**
     * Stores a score after every completed check, in doPostCheckActions.
     */
    private final ScoreHandler scoreHandler = new ScoreHandler();

    private CountDownLatch latchForRestApi;

    private boolean checkingRunByApi = false;

    private CheckingController checkingController;

    private SelectionPlugin selectionPlugin;

    /**
     * Prevents reopening preinstalled rulesets on each model change; closeAllModels resets it.
     */
    private boolean preinstalledOpened = false;

    private CheckingViewApplicationMediator applicationMediator;

    /**
     * Synchronized because results can be replaced from outside the event thread, while the change
     * event is fired on the event queue.
     */
    private final List<ConstraintControlInterface> currentConstraintResults = Collections.synchronizedList(
        new ArrayList<>());

    /**
     * Starts true and is recomputed when models open, close, change, or a check starts.
     */
    private boolean resultsInSync = true;

    private CheckDesignAction checkingAction;
}
