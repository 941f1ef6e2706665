/*
 * Shows the recommended classification files in a selectable table beside a description pane, and
 * on OK opens each chosen file that is not already open as a classification. The table panel,
 * description panel and save checkbox are each created once on first use and kept in fields, so
 * every method works on the same instances. A selection listener on the table keeps the
 * description text and the OK button in step with the current selection. When the save checkbox is
 * ticked, OK also rewrites the current role's classification list, saves the role and refreshes
 * the roles panel.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.resource.Resource;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.roleplugin.ui.ResourceTablePanel;
import com.renlerex.saf.plugins.roleplugin.ui.RolesPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Dialog for classification recommendation. The dialog lists the recommended classifications
 * and the user can opt not to open some of them. The selection can optionally be saved to
 * the current role.
 *
 */
@ExtensionInterface
public final class OpenRecommendedClassificationsDialog extends OkCancelDialog {

    private static final long serialVersionUID = 1L;
    private static final ClassificationPlugin classificationPlugin =
        ClassificationPlugin.getInstance();
    /**
     * Bold heading font shared by both sides of the split, two points larger than the default
     * button font; a 12-point default gives 14 points.
     */
    private static final Font labelFont;

    static {
        Font defaultFont = new JButton().getFont();
        labelFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 2);
    }

    // Border used around the resource description panel
    private static final Border panelBorder = BorderFactory.createLineBorder(Colors.getColor(
        "RoleSelectionDialog.border.color"));

    private ResourceTablePanel resourceTablePanel;
    private HtmlEditorPanel resourceDescriptionPanel;
    private JCheckBox saveSelectedClassificationsCB;

    /**
     * Resources passed to the constructor; they become the table's content when the table panel is
     * first built.
     */
    private Vector<StatefulResource> recommendedFiles;

    public OpenRecommendedClassificationsDialog(Vector<StatefulResource> recommendedFiles) {
        super(classificationPlugin
            .getString("OpenRecommendedClassificationsDialog.Title"));
        // Stored before initialize(), because getResourceTablePanel reads this list when it first
        // builds the table.
        this.recommendedFiles = recommendedFiles;
        initialize();
        // Focus is pointed at a new label that is never added to the dialog, so none of the
        // dialog's own controls is named as the focus component.
        setFocusComponent(new JLabel());
    }

    @Override
    protected JComponent getCustomComponent() {
        JPanel panel = new JPanel(new GridBagLayout());
        // Row 0 holds the description text with a 10-pixel gap below it; the same constraints
        // object is reused for row 1.
        GridBagConstraints constraints = new GridBagConstraints(
            0,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 10, 0),
            0,
            0);
        String dialogDescription =
            classificationPlugin.getString("OpenRecommendedClassificationsDialog.Description");
        panel.add(new JLabel(dialogDescription), constraints);

        JSplitPane splitPane =
            new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT, true, createClassificationsPanel(), createDescriptionPanel());
        // The custom UI supplies a divider whose setBorder does nothing, so the divider between
        // list and description is drawn without a border.
        splitPane.setUI(new BasicSplitPaneUI() {

            @Override
            public BasicSplitPaneDivider createDefaultDivider() {
                return new BasicSplitPaneDivider(this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void setBorder(Border border) {
                        // Do not use border for list/description divider
                    }
                };
            }
        });
        splitPane.setBorder(null);
        splitPane.setDividerSize(10);

        // The split pane row takes all extra height, and the bottom gap set for row 0 is cleared
        // because the constraints object is shared.
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.insets.bottom = 0;
        panel.add(splitPane, constraints);

        // Preferred and minimum size are both 400 by 400, so the layout never shrinks the content
        // below that.
        Dimension size = new Dimension(400, 400);
        panel.setPreferredSize(size);
        panel.setMinimumSize(size);

        return panel;
    }

    /**
     * Left side of the split: a heading from the role plugin's strings above the resource table,
     * which fills the remaining height with a 5-pixel top gap.
     */
    private JPanel createClassificationsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        RolePlugin rolePlugin = RolePlugin.getInstance();
        JLabel label = new JLabel(rolePlugin.getString("CLASSIFICATIONS.Name"));
        label.setToolTipText(rolePlugin.getString("CLASSIFICATIONS.Tooltip"));
        label.setFont(labelFont);
        GridBagConstraints constraints = new GridBagConstraints(
            0,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0,
            0);
        panel.add(label, constraints);
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.insets.top = 5;
        panel.add(getResourceTablePanel(), constraints);

        panel.setPreferredSize(new Dimension(200, 400));

        return panel;
    }

    /**
     * Created once; okPressed reads whether it is ticked to decide if the selection is written to
     * the current role.
     */
    private final JCheckBox getSaveSelectedClassificationsCB() {
        if (saveSelectedClassificationsCB == null) {
            saveSelectedClassificationsCB = new JCheckBox(
                classificationPlugin
                    .getString("OpenRecommendedClassificationsDialog.SaveSelected.Name"));
            saveSelectedClassificationsCB
                .setToolTipText(classificationPlugin
                    .getString("OpenRecommendedClassificationsDialog.SaveSelected.Tooltip"));
        }
        return saveSelectedClassificationsCB;
    }

    /**
     * Created once; its 50 by 50 minimum size lets the split divider narrow this side down to that
     * size.
     */
    private HtmlEditorPanel getResourceDescriptionPanel() {
        if (resourceDescriptionPanel == null) {
            resourceDescriptionPanel = new HtmlEditorPanel(false);
            resourceDescriptionPanel.getScrollPane().setBorder(panelBorder);
            resourceDescriptionPanel.setMinimumSize(new Dimension(50, 50));
        }
        return resourceDescriptionPanel;
    }

    /**
     * Right side of the split, in the same heading-over-content layout as
     * createClassificationsPanel.
     */
    private JPanel createDescriptionPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                0, 0, 0, 0), 0, 0);

        RolePlugin rolePlugin = RolePlugin.getInstance();
        JLabel label = new JLabel(rolePlugin.getString("RoleSelectionDialog.Desciprition.Name"));
        label.setFont(labelFont);
        panel.add(label, constraints);
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.insets.top = 5;
        panel.add(getResourceDescriptionPanel(), constraints);

        return panel;
    }

    /**
     * Builds the table panel once from recommendedFiles and returns that same instance afterwards,
     * which okPressed and the selection listener rely on.
     */
    private ResourceTablePanel getResourceTablePanel() {
        if (this.resourceTablePanel == null) {
            ImageIcon icon = Icons.getIcon("/icons/file/classification_16x16.png");
            resourceTablePanel =
                new ResourceTablePanel(
                    recommendedFiles,
                    ResourceTablePanel.ResourceType.CLASSIFICATIONS,
                    icon,
                    ResourceTablePanel.DialogType.RESOURCE_SELECTION_DIALOG);
            this.resourceTablePanel.setBorder(BorderFactory
                .createLineBorder(PerspectivePanel.VIEW_BORDER_COLOR));
            // The optional toolbar goes in row 3 of the table panel's own grid, spanning two
            // columns.
            GridBagConstraints constraints = new GridBagConstraints(0, 3, 2, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0);
            // The toolbar holding the table's add action is added only when isSMCMainUser returns
            // true.
            if (DefaultPlugIn.isSMCMainUser()) {
                DefaultViewToolBar toolBar = new DefaultViewToolBar("toolbar");
                toolBar.setOpaque(true);
                toolBar.add(resourceTablePanel.getAddAction());
                resourceTablePanel.add(toolBar, constraints);
            }
            // The listener is registered before setFixedResourcesSelected runs, so any selection
            // change that call raises already updates the description and the OK button.
            resourceTablePanel.addListSelectionListener(new ResourceSelectionListener());
            resourceTablePanel.setFixedResourcesSelected();
        }
        return this.resourceTablePanel;
    }

    @Override
    protected JPanel getButtonPanel() {
        Vector buttons = getButtons();
        JPanel panel = new SafPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(
            0,
            0,
            1,
            1,
            1,
            0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            0,
            0);
        // The checkbox sits in column 0 with weight 1 and takes the spare width, which pushes the
        // buttons in column 1 to the right edge.
        panel.add(getSaveSelectedClassificationsCB(), constraints);

        // A single row with one cell per button and 5-pixel gaps, so all buttons get equal widths.
        JPanel panel2 = new SafPanel(new GridLayout(1, buttons.size(), 5, 0));
        for (int i = 0; i < buttons.size(); i++) {
            panel2.add((JButton) buttons.get(i));
        }
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.weightx = 0;
        constraints.gridx++;
        panel.add(panel2, constraints);

        return panel;
    }

    @Override
    protected void okPressed() {
        // Base OK handling runs first, before any classification is opened or the role is changed.
        super.okPressed();

        // For each selected resource, a classification is built with the plugin's proxy and
        // checked against the open classifications with contains, that is by equals; only
        // resources with no match are opened, one per openClassifications call.
        Vector selectedFiles = getResourceTablePanel().getSelectedFiles(true);
        Collection classifications = classificationPlugin.getClassifications();
        Iterator it = selectedFiles.iterator();
        while (it.hasNext()) {
            StatefulResource resource = (StatefulResource) it.next();
            // Null entries, and resources whose file is null or does not exist, are skipped.
            if (resource != null) {
                Resource currentResource = resource.getResource();
                if (currentResource != null && currentResource.exists()
                    && !classifications.contains(
                        Classification.openClassification(
                            currentResource,
                            ClassificationPlugin.getInstance().getClassificationProxy()))) {
                    List<Resource> resourcesToOpen = new ArrayList<Resource>(1);
                    resourcesToOpen.add(currentResource);
                    classificationPlugin.openClassifications(
                        Application.getApplication().getFrame(), resourcesToOpen);
                }
            }
        }

        if (getSaveSelectedClassificationsCB().isSelected()) {
            RolePlugin rolePlugin = RolePlugin.getInstance();
            Role currentRole = rolePlugin.getCurrentRole();

            // Each resource of the current role is marked fixed when it is among these selected
            // files and unfixed otherwise; if the role holds A, B and C and only B is selected,
            // only B ends up fixed.
            Vector selectedClassificationResources = getResourceTablePanel()
                .getSelectedFiles(false);
            Vector resourcesForRole = getResourceTablePanel().getResourcesForRole(currentRole);

            Iterator iter = resourcesForRole.iterator();
            while (iter.hasNext()) {
                StatefulResource roleResource = (StatefulResource) iter.next();
                roleResource
                    .setFixed(selectedClassificationResources
                        .contains(roleResource));
            }

            // The role's classification list is replaced wholesale with the updated resources, and
            // then the changed role is saved.
            currentRole.clearClassifications();
            currentRole.setClassifications(resourcesForRole);
            rolePlugin.saveChangedRole();

            // Update roles panel classification list to match with selected checkboxes.
            RolesPanel rolesPanel = rolePlugin.getRolesPanel();
            // The roles panel is rebuilt from the saved role, with its revert and save actions
            // switched off both before and after the update.
            rolesPanel.setRevertAndSaveActions(false);
            rolesPanel.update();
            rolesPanel.setRevertAndSaveActions(false);
        }
    }

    /**
     * Listener that shows the selected resource's description and enables the Ok-button when
     * resources are selected.
     */
    private final class ResourceSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent event) {
            // Events raised while the selection is still adjusting are ignored; a null event is
            // also accepted, so the method can be called directly to refresh.
            if (event == null || !event.getValueIsAdjusting()) {
                String description = getResourceTablePanel().getSelectedFileDescription();
                getResourceDescriptionPanel().setText(description);
                // OK stays disabled while no row is selected.
                getOkButton().setEnabled(getResourceTablePanel().hasSelectedRows());
            }
        }
    }
}
