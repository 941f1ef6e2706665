/*
 * A singleton plugin that keeps the space grouping view and its toolbar in step with model,
 * classification, CAD import and its own grouping events. update dispatches on the event class.
 * Opening, closing or modifying the model refreshes panel data and the shown card. Opening or
 * closing the model also re-enables controls when the space-grouping classification is loaded.
 * Opening, closing or changing that classification reruns, deletes or recreates groups, and a CAD
 * import that brought in spaces reruns grouping. The multi-model flag lives as a property on that
 * classification, with a system-property default.
 */
package com.renlerex.saf.plugins.spacegroupingplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginStateChangedEvent;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginStateChangedEventTypes;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.spacegroupingplugin.actions.CreateGroupsAction;
import com.renlerex.saf.plugins.spacegroupingplugin.actions.ShowPreferencesAction;
import com.renlerex.saf.plugins.spacegroupingplugin.ui.SpaceGroupingPluginPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

@ExtensionInterface
public final class SpaceGroupingPlugin extends DefaultPlugIn {
    /**
     * Boolean.getBoolean is true only when the system property equals "true", ignoring case. It is
     * read once when the class loads.
     */
    private static final boolean multiModelGroupingDefault =
            Boolean.getBoolean("multi_model_grouping");

    private final CreateGroupsAction createGroupsAction = new CreateGroupsAction(this);

    private static SpaceGroupingPlugin instance = null;
    private DefaultView view = null;
    private final ShowPreferencesAction showPreferencesAction = new ShowPreferencesAction(this);
    private final JCheckBox multiModelCheckBox = new JCheckBox();

    private SpaceGroupingPlugin() {
        // getInstance only calls the constructor when instance is null, and this check stops a
        // second instance from being built any other way.
        if (instance != null) {
            throw new IllegalStateException("SpaceGroupingPlugin is a singleton");
        }
        instance = this;
    }

    public static SpaceGroupingPlugin getInstance() {
        if (instance == null) {
            // The constructor stores itself in instance, so the new object is not assigned here.
            new SpaceGroupingPlugin();
        }
        return instance;
    }

    public CreateGroupsAction getCreateGroupsAction() {
        return createGroupsAction;
    }

    public static Classification getClassification() {
        return ClassificationPlugin.getInstance().getClassification(SpaceGrouper.SPACE_GROUPING_CLASSIFICATION);
    }

    public SpaceGroupingPluginPanel getPanel() {
        // getPanel goes through getView, so the first call builds the view. The cast holds because
        // getView installs a SpaceGroupingPluginPanel.
        return (SpaceGroupingPluginPanel) getView().getViewPanel();
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Every event reaches the create-groups action first, whatever its type.
        getCreateGroupsAction().reactToPluginEvent(event);
        //model opened or closed
        if (event instanceof ModelHandlingPluginStateChangedEvent
                && event.getPlugin() == ProductModelHandlingPlugin.getInstance()) {
            ModelHandlingPluginStateEventTypes type =
                    ((ModelHandlingPluginStateChangedEvent) event).getType();
            if (type.equals(ModelHandlingPluginStateEventTypes.MODEL_CLOSED)
                    || type.equals(ModelHandlingPluginStateEventTypes.MODEL_OPENED)
                    || type.equals(ModelHandlingPluginStateEventTypes.MODEL_MODIFIED)) {
                // MODEL_MODIFIED only refreshes data and the card; the controls below change only
                // on open or close.
                getPanel().updateData();
                refreshViewCard();
            }
            if (type.equals(ModelHandlingPluginStateEventTypes.MODEL_CLOSED)
                    || type.equals(ModelHandlingPluginStateEventTypes.MODEL_OPENED)) {
                boolean hasClassification =
                        ClassificationPlugin.getInstance()
                                .getClassification(SpaceGrouper.SPACE_GROUPING_CLASSIFICATION)
                                != null;
                showPreferencesAction.setEnabled(hasClassification);
                // The checkbox is enabled only when the classification is present and the license
                // is satisfied. Its tick mirrors the stored flag.
                multiModelCheckBox.setEnabled(
                        hasClassification && LicenseRequirement.SPACE_GROUPING.isSatisfied());
                multiModelCheckBox.setSelected(isMultiModelGrouping());
            }
        }
        // update panel content after space grouping
        else if (event instanceof SpaceGroupingPluginStateChangedEvent) {
            SpaceGroupingPluginStateEventTypes type =
                    ((SpaceGroupingPluginStateChangedEvent) event).getType();
            // GROUPING_DONE reloads panel data, while property changes only repaint.
            if (type.equals(SpaceGroupingPluginStateEventTypes.GROUPING_DONE)) {
                getPanel().updateData();
            } else if (type.equals(SpaceGroupingPluginStateEventTypes.SPACE_TYPE_PROPERTY_CHANGED)
                    || type.equals(SpaceGroupingPluginStateEventTypes.SPACE_IDENTIFIER_PROPERTY_CHANGED)) {
                getPanel().repaint();
            }
        }
        // update space grouping after re-opening classification
        else if (event instanceof ClassificationPluginStateChangedEvent) {
            ClassificationPluginStateChangedEventTypes type =
                    ((ClassificationPluginStateChangedEvent) event).getType();
            if (type == ClassificationPluginStateChangedEventTypes.CLASSIFICATION_OPENED
                    || type == ClassificationPluginStateChangedEventTypes.CLASSIFICATION_CLOSED
                    || type == ClassificationPluginStateChangedEventTypes.CLASSIFICATION_MODIFIED
                    || type == ClassificationPluginStateChangedEventTypes.NEW_CLASSIFICATION) {
                Classification[] classifications =
                        ((ClassificationPluginStateChangedEvent) event).getClassifications();
                // Only the classification named by SPACE_GROUPING_CLASSIFICATION triggers work.
                // The break stops after the first match.
                for (Classification classification : classifications) {
                    if (SpaceGrouper.SPACE_GROUPING_CLASSIFICATION.equals(classification.getName())) {
                        // OPENED regroups through the worker, and CLOSED disables the controls and
                        // deletes the groups. MODIFIED and NEW_CLASSIFICATION call the action
                        // directly instead of going through the worker.
                        if (type
                                == ClassificationPluginStateChangedEventTypes.CLASSIFICATION_OPENED) {
                            runSpaceGroupingWorker();
                            showPreferencesAction.setEnabled(true);
                            multiModelCheckBox.setEnabled(
                                    LicenseRequirement.SPACE_GROUPING.isSatisfied());
                            multiModelCheckBox.setSelected(isMultiModelGrouping());
                        } else if (type
                                == ClassificationPluginStateChangedEventTypes.CLASSIFICATION_CLOSED) {
                            showPreferencesAction.setEnabled(false);
                            multiModelCheckBox.setEnabled(false);
                            // Delete space groupings and related
                            createGroupsAction.deleteSpaceGroups();
                        } else {
                            getCreateGroupsAction().createSpaceGroups();
                        }
                        refreshViewCard();
                        break;
                    }
                }
            }
        }
        // cad import ended
        else if (event instanceof CadPluginStateChangedEvent) {
            CadPluginStateChangedEvent cadPluginEvent = (CadPluginStateChangedEvent) event;
            CadPluginStateEventTypes type = cadPluginEvent.getType();
            if (type == CadPluginStateEventTypes.IMPORT_ENDED) {
                if (ClassificationPlugin.getInstance()
                                .getClassification(SpaceGrouper.SPACE_GROUPING_CLASSIFICATION)
                        != null) {
                    // Check if spaces are imported
                    Object[] eventParams = cadPluginEvent.getParams();
                    // Index 1 must hold an ArrayList of models; other shapes are ignored. The
                    // break runs grouping once even if several models hold spaces.
                    if (eventParams != null
                            && eventParams.length > 1
                            && eventParams[1] instanceof ArrayList) {
                        ArrayList<?> models = (ArrayList<?>) eventParams[1];
                        for (Object model : models) {
                            if (model instanceof SModel) {
                                if (((SModel) model).find(SSpace.class) != null) {
                                    runSpaceGroupingWorker();
                                    break;
                                }
                            }
                        }
                    }
                }
                // The card is refreshed after every IMPORT_ENDED, even when no classification or
                // no space was found.
                refreshViewCard();
            }
        }
    }

    private void refreshViewCard() {
        // NO_MODEL is shown when no model is open. MODEL is shown when the classification is
        // loaded, and CLASSIFICATION_NOT_LOADED otherwise.
        String card = "NO_MODEL";
        if (ProductModelHandlingPlugin.getInstance().isModel()) {
            if (ClassificationPlugin.getInstance().getClassification(SpaceGrouper.SPACE_GROUPING_CLASSIFICATION)
                    != null) {
                card = "MODEL";
            } else {
                card = "CLASSIFICATION_NOT_LOADED";
            }
        }
        getView().getViewPanel().showCard(card);
    }

    private void runSpaceGroupingWorker() {
        SwingWorker sw =
                new SwingWorker("Creating Space Groups") {
                    @Override
                    public Object construct() {
                        // The toggle is disabled while grouping runs, so it cannot start a second
                        // run, and the license decides whether it comes back.
                        multiModelCheckBox.setEnabled(false);
                        createGroupsAction.createSpaceGroups();
                        multiModelCheckBox.setEnabled(LicenseRequirement.SPACE_GROUPING.isSatisfied());
                        return null;
                    }
                };
        // On the event dispatch thread the worker is started. On any other thread construct runs
        // directly, so grouping finishes before this method returns.
        if (SwingUtilities.isEventDispatchThread()) {
            sw.start();
        } else {
            sw.construct();
        }
    }

    @Override
    public ResourceBundle initResources(Locale locale) {
        return ResourceBundle.getBundle(
                "com.renlerex.saf.plugins.spacegroupingplugin.res.SpaceGroupingPlugin", locale);
    }

    @Override
    public void exit() {
        // Clearing the singleton lets the next getInstance build a fresh plugin.
        instance = null;
    }

    public DefaultView getView() {
        // The view is built only on the first call, and later calls return the same object.
        if (view == null) {
            String viewName = getResources().getString("SpaceGroupingView" + ".NAME");
            ImageIcon icon =
                    Icons.getIcon(getResources().getString("SpaceGroupingView.SMALL_ICON"));
            view =
                    new DefaultView(
                            "SPACE_GROUPING_PLUGIN_VIEW",
                            viewName,
                            LicenseRequirement.FOR_ANY);
            view.setIcon(icon);
            SpaceGroupingPluginPanel panel = new SpaceGroupingPluginPanel(view, this);
            multiModelCheckBox.setSelected(isMultiModelGrouping());
            DefaultViewToolBar viewToolBar = new DefaultViewToolBar("");
            viewToolBar.add(multiModelCheckBox);
            // The listener's constructor disables the checkbox. It stays off until a model or
            // classification event enables it.
            multiModelCheckBox.addActionListener(new MultiModelCheckListener(multiModelCheckBox));
            viewToolBar.add(showPreferencesAction);
            viewToolBar.addSeparator();
            viewToolBar.add(panel.getAddToSelectionAction());
            viewToolBar.add(panel.getRemoveFromSelectionAction());
            viewToolBar.add(panel.getSetToSelectionAction());

            // Set up UI components
            multiModelCheckBox.setText(getResources().getString("Inter_Model_Grouping" + ".NAME"));
            multiModelCheckBox.setToolTipText(
                    getResources().getString("Inter_Model_Grouping" + ".SHORT_DESCRITPION"));
            view.setViewPanel(panel);
            view.setToolBar(viewToolBar);

            // Without the space-grouping license, every interactive component in the panel and
            // toolbar is disabled.
            if (!LicenseRequirement.SPACE_GROUPING.isSatisfied()) {
                UpsellComponentDisabler.disableInteractiveComponentsRecursively(panel);
                UpsellComponentDisabler.disableInteractiveComponentsRecursively(viewToolBar);
            }
        }
        return view;
    }

    public ShowPreferencesAction getShowPreferencesAction() {
        return showPreferencesAction;
    }

    public void setMultiModelGrouping(boolean multiModelGrouping) {
        Classification classification = getClassification();
        // With no classification loaded, the flag is not stored anywhere.
        if (classification != null) {
            classification.setClassificationProperty(
                    "MULTI_MODEL_GROUPING",
                    multiModelGrouping ? Boolean.TRUE : Boolean.FALSE);
        }
    }

    public boolean isMultiModelGrouping() {
        Classification classification = getClassification();
        if (classification != null) {
            Object multiModelProperty =
                    classification.getClassificationProperty("MULTI_MODEL_GROUPING");
            // An absent property falls back to the system default. Any value other than
            // Boolean.TRUE, such as the String "true", yields false.
            if (multiModelProperty != null) {
                return Boolean.TRUE.equals(multiModelProperty);
            }
        }
        return multiModelGroupingDefault;
    }

    private final class MultiModelCheckListener implements ActionListener {
        private final JCheckBox checkBox;

        private MultiModelCheckListener(JCheckBox checkBox) {
            this.checkBox = checkBox;
            checkBox.setEnabled(false);
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // Saves the new state before regrouping. With no classification loaded nothing is
            // saved, but grouping still reruns.
            setMultiModelGrouping(checkBox.isSelected());
            runSpaceGroupingWorker();
        }
    }
}
