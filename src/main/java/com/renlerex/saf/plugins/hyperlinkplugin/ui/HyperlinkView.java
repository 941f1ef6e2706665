/*
 * Shows the current model's hyperlinks in one of two card panels, a root hierarchy and a leaf
 * hierarchy, chosen with two toolbar toggles. The field currentPanel records which panel is
 * active. The selection-basket actions and the edit action read their rows from it. update() and
 * each selection change or toggle press recompute which actions are enabled. Editing picks one
 * hyperlink or template, either directly or through a chooser dialog, opens the matching editor,
 * and marks the model modified only when the user confirms with OK. When the HYPERLINK_VIEW
 * license is not satisfied, the constructor disables the whole view panel and toolbar.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.IObjectTreeTableSelectionListener;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;

@ExtensionInterface
public final class HyperlinkView extends DefaultView
{
    private final HyperlinkPanel rootPanel = new HyperlinkAsRootPanel();
    private final HyperlinkPanel leafPanel = new HyperlinkAsLeafPanel();
    /**
     * Starts as the root panel, so before any toggle is pressed update() shows the root card and
     * the basket actions act on the root panel's selection.
     */
    private HyperlinkPanel currentPanel = rootPanel;

    private final NewHyperlinkAction newHyperlinkAction = new NewHyperlinkAction();
    /**
     * Not final: it stays null unless JavaScript editing is enabled and the user is the SMC main
     * user at construction time, which is why updateUndoRedoActions checks it for null.
     */
    private NewHyperlinkTemplateAction newHyperlinkTemplateAction;
    private final OpenHyperlinkTemplateAction openHyperlinkTemplateAction =
        new OpenHyperlinkTemplateAction();
    private final EditHyperlinkAction editHyperlinkAction = new EditHyperlinkAction();

    private final AddRowsToSelectionAction addRowsToSelectionAction =
        new AddRowsToSelectionAction();
    private final RemoveRowsFromSelectionAction removeRowsFromSelectionAction =
        new RemoveRowsFromSelectionAction();
    private final SetRowsToSelectionAction setRowsToSelectionAction =
        new SetRowsToSelectionAction();

    private final LeafHierarchyToggleAction leafHierarchyToggleAction =
        new LeafHierarchyToggleAction();
    private final RootHierarchyToggleAction rootHierarchyToggleAction =
        new RootHierarchyToggleAction();

    private final ViewPanel viewPanel;

    /**
     * Creates the hyperlink view.
     */
    public HyperlinkView(HyperlinkPlugin plugin)
    {
        super("HYPERLINK_PLUGIN_VIEW", plugin.getString("HyperlinkPlugin.NAME"),
            LicenseRequirement.FOR_ANY);

        setIcon(Icons.getIcon(plugin.getString("HyperlinkPlugin.SMALL_ICON")));

        // Tool Bar
        DefaultViewToolBar bar = new DefaultViewToolBar("HyperlinkView");
        // Both hierarchy toggles are placed first on the toolbar, ahead of the creation and
        // editing buttons.
        bar.addToggles(
            new AbstractToggleAction[] { rootHierarchyToggleAction, leafHierarchyToggleAction },
            0);
        bar.addSeparator();

        // Selection toolbar buttons depending on status of the program.
        if (JavaScriptUtils.isJavaScriptEditingEnabled() && DefaultPlugIn.isSMCMainUser()) {
            newHyperlinkTemplateAction = new NewHyperlinkTemplateAction();
            ComboButtonBar comboButtonBar = new ComboButtonBar(ComboButtonBar.ICON_TEXT);
            // The combo button offers creating a plain hyperlink and creating a template under one
            // toolbar entry.
            comboButtonBar.setActions((new Action[] { newHyperlinkAction, newHyperlinkTemplateAction }));
            bar.add(comboButtonBar);
        } else {
            bar.add(newHyperlinkAction);
        }
        bar.addSeparator();
        bar.add(openHyperlinkTemplateAction);
        bar.add(editHyperlinkAction);
        bar.addSeparator();
        bar.add(addRowsToSelectionAction);
        bar.add(removeRowsFromSelectionAction);
        bar.add(setRowsToSelectionAction);

        setToolBar(bar);

        // Until this assignment viewPanel is null, which is why both toggle actions test it before
        // showing a card.
        viewPanel = new ViewPanel(this);

        leafPanel.setShowInfo(true);
        rootPanel.setShowInfo(true);
        leafPanel.setPopupMenu(true);
        rootPanel.setPopupMenu(true);

        // The empty panel is registered under "NO_MODEL" and each hyperlink panel under its own
        // name, so showCard(currentPanel.getName()) and showCard("NO_MODEL") can switch between
        // them.
        viewPanel.addCard(viewPanel.getEmptyPanel(), "NO_MODEL");
        viewPanel.addCard(rootPanel, rootPanel.getName());
        viewPanel.addCard(leafPanel, leafPanel.getName());

        // Each panel gets its own listener so that the listener reads the selected rows of that
        // panel's tree table.
        rootPanel.addSelectionListener(new PanelSelectionListener(rootPanel));
        leafPanel.addSelectionListener(new PanelSelectionListener(leafPanel));

        setViewPanel(viewPanel);

        // Apply upselling.
        if (!LicenseRequirement.HYPERLINK_VIEW.isSatisfied()) {
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(viewPanel);
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(bar);
        }
    }

    public void update()
    {
        // Both panels are refreshed before the card is chosen and before action enablement is
        // recomputed, because enablement reads each panel's root child count and the current
        // panel's selection.
        rootPanel.update();
        leafPanel.update();

        // With a model loaded, the last chosen hierarchy card is shown; otherwise the empty card
        // is shown.
        if (ProductModelHandlingPlugin.getInstance().isModel()) {
            viewPanel.showCard(currentPanel.getName());
        } else {
            viewPanel.showCard("NO_MODEL");
        }

        updateUndoRedoActions();
    }

    /**
     * Updates the enabled state of the view's actions from the current model, hyperlinks and
     * selection.
     */
    private void updateUndoRedoActions()
    {
        boolean isModel = ProductModelHandlingPlugin.getInstance().isModel();
        newHyperlinkAction.setEnabled(isModel);

        openHyperlinkTemplateAction.setEnabled(isModel);

        HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
        Collection hyperlinks;
        // With JavaScript editing enabled, templates count as editable entries. For example, a
        // model with no hyperlinks but one template still enables the edit action.
        if (JavaScriptUtils.isJavaScriptEditingEnabled()) {
            if (newHyperlinkTemplateAction != null) {
                newHyperlinkTemplateAction.setEnabled(isModel);
            }
            hyperlinks = plugin.getCurrentHyperlinksAndHyperlinkTemplates();
        } else {
            hyperlinks = plugin.getCurrentHyperlinks();
        }

        boolean hasHyperlinks = (hyperlinks.size() > 0);
        editHyperlinkAction.setEnabled(isModel && hasHyperlinks);

        // Each hierarchy toggle is enabled only when its panel's root has at least one child.
        leafHierarchyToggleAction.setEnabled(leafPanel.getRoot().getChildCount() > 0);
        rootHierarchyToggleAction.setEnabled(rootPanel.getRoot().getChildCount() > 0);

        // All three basket actions need both a non-empty selection in the current panel and the
        // SELECTION_BASKET_EDIT license. With three rows selected but the license unsatisfied, all
        // three are disabled.
        boolean hasBasketItems = (currentPanel.getSelectedEntities().size() > 0);
        boolean isEditEnabled = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();
        addRowsToSelectionAction.setEnabled(hasBasketItems && isEditEnabled);
        removeRowsFromSelectionAction.setEnabled(hasBasketItems && isEditEnabled);
        setRowsToSelectionAction.setEnabled(hasBasketItems && isEditEnabled);

    }

    /**
     * Get the <CODE>EditHyperlinkAction</CODE> that can to be used to programmatically start hyperlink editing.
     * 
     * @return The <CODE>EditHyperlinkAction</CODE> used by this HyperlinkView.
     */
    public EditHyperlinkAction getEditHyperlinkAction()
    {
        return editHyperlinkAction;
    }

    /**
     * <CODE>IObjectTreeTableSelectionListener</CODE> that updates the view's actions when the
     * selection of a panel's <CODE>ObjectTreeTable</CODE> changes.
     */
    private final class PanelSelectionListener extends IObjectTreeTableSelectionListener
    {
        private final HyperlinkPanel panel;

        /**
         * Create a new <CODE>PanelSelectionListener</CODE> for a given panel.
         * 
         * @param panel
         *            The panel whose <CODE>ObjectTreeTable</CODE> this selection listener listens
         *            to.
         */
        private PanelSelectionListener(HyperlinkPanel panel)
        {
            this.panel = panel;
        }

        /*
         * (non-Javadoc)
         * @see
         * javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent
         * )
         */
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            // Action enablement is recomputed only when the inherited selectionChanged check
            // reports that the selected rows differ.
            if (selectionChanged(panel.getTreeTable().getSelectedRows())) {
                updateUndoRedoActions();
            }
        }
    }

    private final class RootHierarchyToggleAction extends AbstractToggleAction
    {
        private static final long serialVersionUID = 1L;

        private RootHierarchyToggleAction()
        {
            super("HYPERLINK_VIEW", HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_VIEW);
        }

        @Override
        public void buttonSelectedStateChanged(boolean pressed)
        {
            // The root card is shown on every state change of this toggle. currentPanel switches,
            // and the actions are refreshed, only when the button becomes pressed.
            if (viewPanel != null) {
                viewPanel.showCard(rootPanel.getName());
                if (pressed) {
                    currentPanel = rootPanel;
                    updateUndoRedoActions();
                }
            }
        }
    }

    private final class LeafHierarchyToggleAction extends AbstractToggleAction
    {
        private static final long serialVersionUID = 1L;

        private LeafHierarchyToggleAction()
        {
            super("LeafHierarchyToggleAction", HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_VIEW);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            if (viewPanel != null) {
                // Same pattern as the root toggle: the leaf card is shown on any change, and
                // currentPanel switches only on selection.
                viewPanel.showCard(leafPanel.getName());
                if (selected) {
                    currentPanel = leafPanel;
                    updateUndoRedoActions();
                }
            }
        }
    }

    private final class OpenHyperlinkTemplateAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private OpenHyperlinkTemplateAction()
        {
            super("OpenHyperlinkTemplateAction", HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_EDIT);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            List files = HyperlinkPlugin.showOpenFileChooser(event, null, true);
            // A null result from the chooser leaves the plugin's templates untouched.
            if (files != null) {
                HyperlinkPlugin.getInstance().openTemplates(getWindowComponentFromEvent(event),
                    files);
            }
        }
    }

    private final class NewHyperlinkTemplateAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private NewHyperlinkTemplateAction()
        {
            super("NewHyperlinkTemplateAction", HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_EDIT);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // The editor starts from a fresh template, which is added to the plugin only on OK.
            // Cancelling discards it.
            HyperlinkTemplateEditor dialog =
                new HyperlinkTemplateEditor(new HyperlinkTemplate());
            Ui.centerInContainer(dialog, viewPanel);
            dialog.setVisible(true);
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                HyperlinkPlugin.getInstance().addHyperlinkTemplate(dialog.getTemplate());
            }
        }
    }

    private final class NewHyperlinkAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Creates a new HyperLink action.
         */
        protected NewHyperlinkAction()
        {
            super("NewHyperlinkAction", HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_EDIT);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // The dialog is owned by the application frame but centred over this view's panel.
            ApplicationFrame frame = Application.getApplication().getFrame();
            HyperlinkEditorDialog dialog = new HyperlinkEditorDialog(frame);
            Ui.centerInContainer(dialog, viewPanel);
            dialog.setVisible(true);
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                String url = dialog.getUrl();
                String topic = dialog.getTopic();
                boolean isRelative = dialog.isRelative();
                boolean isLocalFile = dialog.isFile();

                // A new hyperlink is created with no attachees and no parameters. It is added to
                // the model that is current when OK is pressed.
                List attachees = Collections.emptyList();
                List params = Collections.emptyList();

                ProductModelHandlingPlugin modelHandling =
                    ProductModelHandlingPlugin.getInstance();
                HyperlinkPlugin.getInstance().addHyperlink(modelHandling,
                    modelHandling.getCurrentModel(), url, topic, isRelative,
                    isLocalFile, params, attachees);
            }
        }
    }

    /**
     * All three basket actions return the current panel's selection at the moment they run, so
     * switching hierarchies changes what they act on.
     */
    private final class SetRowsToSelectionAction extends SetToSelectionAction
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection getIncrement()
        {
            return currentPanel.getSelectedEntities();
        }
    }

    private final class AddRowsToSelectionAction extends AddToSelectionAction
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection getIncrement()
        {
            return currentPanel.getSelectedEntities();
        }
    }

    private final class RemoveRowsFromSelectionAction extends RemoveFromSelectionAction
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection getIncrement()
        {
            return currentPanel.getSelectedEntities();
        }
    }

    final class EditHyperlinkAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Creates a new EditHyperlinkAction using the resources of the hyperlink plugin.
         */
        private EditHyperlinkAction()
        {
            super("EditHyperlinkAction", HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_EDIT);
        }

        /*
         * (non-Javadoc)
         * @see
         * com.renlerex.saf.core.AbstractSafAction#performAction(java.awt.event.ActionEvent)
         */
        @Override
        public void performAction(ActionEvent event)
        {
            // pool holds what is selected in the current panel, and choices holds everything the
            // plugin reports for the current model. Both include templates only when JavaScript
            // editing is enabled.
            Vector pool;
            List choices;
            HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
            if (JavaScriptUtils.isJavaScriptEditingEnabled()) {
                pool = currentPanel.getSelectedHyperlinksAndTemplates();
                choices = plugin.getCurrentHyperlinksAndHyperlinkTemplates();
            } else {
                pool = currentPanel.getSelectedHyperlinks();
                choices = new ArrayList<Hyperlink>(plugin.getCurrentHyperlinks());
            }

            // Resolution order: a model with exactly one candidate uses it whatever is selected;
            // otherwise a single selected row is used; otherwise the chooser dialog opens. For
            // example, with four hyperlinks and one selected row, that row is edited; with two
            // selected rows, the dialog opens.
            Object chosenHyperlink = null;
            if (choices.size() == 1) {
                chosenHyperlink = choices.get(0);
            } else if (pool.size() == 1) {
                chosenHyperlink = pool.get(0);
            } else {
                // The chooser lists the plugin's unprotected links rather than the pool. If it is
                // cancelled, chosenHyperlink stays null, neither branch below matches, and nothing
                // is edited.
                ChooseHyperlinkDialog dialog = new ChooseHyperlinkDialog();
                Ui.centerInContainer(dialog, getWindowComponentFromEvent(event));
                dialog.setVisible(true);

                if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                    JComboBox comboBox = dialog.getComboBox();
                    chosenHyperlink = comboBox.getSelectedItem();
                }
            }

            // Templates are tested first. The editor works on the chosen template object itself,
            // so on OK only the model's modified flag still needs setting.
            if (chosenHyperlink instanceof HyperlinkTemplate) {
                HyperlinkTemplateEditor dialog =
                    new HyperlinkTemplateEditor((HyperlinkTemplate) chosenHyperlink);
                Ui.centerInContainer(dialog, getWindowComponentFromEvent(event));
                dialog.setVisible(true);
                if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                    ProductModelHandlingPlugin modelHandlingPlugin =
                        ProductModelHandlingPlugin.getInstance();
                    modelHandlingPlugin.setModelModified(true);
                }
            } else if (chosenHyperlink instanceof Hyperlink) {
                Hyperlink hyperlink = (Hyperlink) chosenHyperlink;
                HyperlinkEditorDialog dialog = new HyperlinkEditorDialog(hyperlink);
                Ui.centerInContainer(dialog, getWindowComponentFromEvent(event));
                dialog.setVisible(true);
                // On OK the four dialog values are copied onto the existing Hyperlink object
                // before the model is flagged modified. Cancelling leaves the hyperlink unchanged.
                if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                    boolean isRelative = dialog.isRelative();
                    boolean isLocalFile = dialog.isFile();
                    hyperlink.setUrl(dialog.getUrl());
                    hyperlink.setTopic(dialog.getTopic());
                    hyperlink.setRelative(isRelative);
                    hyperlink.setIsFile(isLocalFile);

                    ProductModelHandlingPlugin modelHandlingPlugin =
                        ProductModelHandlingPlugin.getInstance();
                    modelHandlingPlugin.setModelModified(true);
                }
            }
        }

    }

    private class ChooseHyperlinkDialog extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;
        private JComboBox comboBox = null;

        private ChooseHyperlinkDialog()
        {
            super(HyperlinkPlugin.getInstance().getResources().getString(
                "HyperlinkView.ChooseHyperlinkDialog.TITLE"));
            initialize();
        }

        /**
         * This method initializes jComboBox
         * 
         * @return javax.swing.JComboBox
         */
        public JComboBox getComboBox()
        {
            // The combo box is built on the first call only. Later calls, including the edit
            // action's read of the selected item, return the same instance that the dialog shows.
            if (comboBox == null) {
                comboBox = new JComboBox(HyperlinkPlugin.getInstance().getUnprotectedLinks());
                comboBox.setRenderer(new HyperlinkRenderer());
                comboBox.setFocusable(false);

                comboBox.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent ie)
                    {
                        updateToolTip();
                    }

                });

                // Sets the tooltip for the item selected when the combo box is created, since the
                // listener fires only on later changes.
                updateToolTip();
            }
            return comboBox;
        }

        private void updateToolTip()
        {
            // The tooltip is set only for a template whose resource exists. Any other selection
            // leaves the previous tooltip text in place.
            Object item = comboBox.getSelectedItem();
            if (item instanceof HyperlinkTemplate) {
                HyperlinkTemplate hlt = (HyperlinkTemplate) item;
                Resource resource = hlt.getResource();
                if (resource != null && resource.exists()) {
                    comboBox.setToolTipText(ResourceUtils.getPrettyLocation(resource, true, true));
                }
            }
        }

        @Override
        protected JComponent getCustomComponent()
        {
            final JPanel panel = new JPanel(new GridBagLayout());
            // The combo box sits at the top-left of a 200 by 50 panel and stretches across its
            // width.
            panel.setPreferredSize(new Dimension(200, 50));
            GridBagConstraints gbc =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
            panel.add(getComboBox(), gbc);

            return panel;
        }

        private final class HyperlinkRenderer extends DefaultListCellRenderer
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
            {
                // A Hyperlink is rendered by its display name and a template by its topic. Any
                // other value is passed through unchanged.
                Object hl = value;
                if (hl instanceof Hyperlink) {
                    hl = ((Hyperlink) hl).getDisplayName();
                    // The renderer component is reused for every cell, so the tooltip is cleared
                    // for hyperlinks to stop a template's location showing on them.
                    setToolTipText(null);
                } else if (hl instanceof HyperlinkTemplate) {
                    HyperlinkTemplate hlt = (HyperlinkTemplate) hl;
                    hl = hlt.getTopic();
                    Resource resource = hlt.getResource();
                    if (resource != null && resource.exists()) {
                        setToolTipText(ResourceUtils.getPrettyLocation(resource, true, true));
                    }
                }
                return super.getListCellRendererComponent(list, hl, index, isSelected, cellHasFocus);
            }
        }

    }
}
