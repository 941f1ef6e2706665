/*
 * Builds a dialog that opens model resources for a ModelHandlingPlugin, either as a two-page
 * wizard (choose a role, then choose resources) or as a single resource-selection page, depending
 * on the DialogType passed in. In wizard mode a CardLayout holds both pages, and the inherited
 * button slots are repurposed: the Cancel slot carries NextAction and later ReadyAction, while the
 * OK slot carries a BackAction that starts hidden. NextAction copies the chosen role into
 * cloneRole and reloads the resource table from that copy. ReadyAction opens the selected models
 * that are not yet open and, when a role is present, refreshes the roles panel with it. Panels are
 * created lazily by getter methods and share selectedRole, the index-aligned roles and buttons,
 * and the single resource table panel.
 */
package com.renlerex.saf.plugins.roleplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.SafCheckBox;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.ResourceTrackingUtil;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Final subclass of OkCancelDialog that replaces the inherited OK and Cancel buttons through the
 * getOkButton and getCancelButton overrides instead of adding its own buttons beside them.
 */
@ExtensionInterface
public final class RoleSelectionDialog
    extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    //////////////////////////
    // Caching
    //////////////////////////
    
    private static final Font titleFont;
    
    static {
        // A throwaway JButton supplies the look-and-feel's button font, so page titles match
        // button text; the title font is that font in bold and two points larger, e.g. size 12
        // becomes 14.
        final JButton button = new JButton();
        final Font buttonFont = button.getFont();
        titleFont = buttonFont.deriveFont(Font.BOLD, buttonFont.getSize() + 2);
    }
    
    /**
     * These statics are read once, when the class is first initialized, so every dialog instance
     * shares the same strings, colours and border.
     */
    private static final RolePlugin rolePlugin = RolePlugin.getInstance();
    private static final String itosTitle = rolePlugin.getString("ResourceSelectionDialog.Title.Itos");
    private static final String rulesetsTitle = rolePlugin.getString("ResourceSelectionDialog.Title.Rulesets");
    private static final String roleSelectionTitle = rolePlugin.getString("RoleSelectionDialog.Title");
    private static final Color addBackgroundColor = Colors.getColor("RoleSelectionDialog.add.background");
    private static final Border lineBorder = BorderFactory.createLineBorder(Colors.getColor("RoleSelectionDialog.border.color"));

    /** 
     * This variable contains the currently selected role.
     */
    private Role selectedRole = null;
    /**
     * Fixed at construction from the DialogType; every builder, getter and action branches on it
     * to choose between the wizard and the single resource page.
     */
    private final boolean isRoleSelectionDialog;
    
    /** Fields for selecting role. */
    private JRadioButton[] buttons;
    /**
     * roles and buttons are index-aligned: buttons[i] is the radio button for roles.get(i), and
     * RadioButtonListener relies on that pairing to map a clicked button back to its role.
     */
    private Vector<Role> roles;
    private final RadioButtonListener radioButtonListener = new RadioButtonListener();
    
    /**
     * Decides page texts, icon and resource type: CheckingPlugin gives rule sets, ItoPlugin gives
     * Ito resources, and any other plugin gets neither.
     */
    private final ModelHandlingPlugin<?> modelHandlingPlugin;
    private JPanel cardPanel;
    
    private final NextAction nextAction = new NextAction();
    private final BackAction backAction = new BackAction();
    private final ReadyAction readyAction;
    /**
     * Built lazily by the overridden getters; in wizard mode these buttons keep their identity and
     * only have their actions swapped or their visibility toggled.
     */
    private JButton okButton;
    private JButton cancelButton;
    
    private ResourceTablePanel resourceTablePanel;
    private HtmlEditorPanel resourceDescriptionPanel;
    private HtmlEditorPanel roleDescriptionPanel;
    private SafCheckBox roleCB;
    
    /**
     * Pixel width of the widest role name, filled in by createRoleListPanel and then used to place
     * the role page's split-pane divider.
     */
    private int longestName = 0;

    /**
     * Recommended files to be selected.
     */
    private Resource[] recommendedFiles;
    
    //////////////////////////
    // Constructor
    //////////////////////////
    
    /**
    * Creates a new <code>RoleSelectionDialog</code> instance.
    */
    public RoleSelectionDialog(ModelHandlingPlugin<?> modelHandlingPlugin, ResourceTablePanel.DialogType type,
        Resource... recommendedFiles) {
        // The title follows the mode: the role title for the wizard; otherwise the rule-set title
        // for CheckingPlugin and the Ito title for every other plugin.
        super(type == ResourceTablePanel.DialogType.ROLE_SELECTION_DIALOG
            ? roleSelectionTitle
            : (modelHandlingPlugin == CheckingPlugin.getInstance() ? rulesetsTitle : itosTitle));
        
        // Because the parameter is varargs, a caller that passes no files gets an empty array, not
        // null; only an explicit null later selects the fixed-resources branch in
        // selectInitialResources.
        this.recommendedFiles = recommendedFiles;
        this.isRoleSelectionDialog = type == ResourceTablePanel.DialogType.ROLE_SELECTION_DIALOG;
        
        // The current role is preselected only if its resource matches one of the roles valid for
        // this plugin.
        List<Role> validRoles = rolePlugin.getValidRoles(modelHandlingPlugin);
        
        if (rolePlugin.getCurrentRole() != null) {
            for (Role role : validRoles) {
                if (role.getRoleResource().equals(rolePlugin.getCurrentRole().getRoleResource())) {
                    // Role.openRole with false loads a separate instance; if it returns null, the
                    // loop keeps searching the remaining valid roles.
                    selectedRole = Role.openRole(role.getRoleResource(), false);
                    
                    if (selectedRole != null) {
                        break;
                    }
                }
            }
        }
        
        // Both fields are assigned before initialize(). Any page built during initialization reads
        // modelHandlingPlugin, and a final field read before its assignment would still be null.
        this.modelHandlingPlugin = modelHandlingPlugin;
        readyAction = new ReadyAction();

        initialize();
        
        // The tip callout is shown once the window first opens; NextAction and BackAction show the
        // next callout again after each page switch.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                TipManager.showNextCallout(RoleSelectionDialog.this, false);
            }
        });
        
        // Width is clamped to 575..900 pixels while height stays at 400; e.g. a packed width of
        // 500 becomes 575, 700 stays 700, and 1000 becomes 900.
        final int dialogWidth = Math.min(900, Math.max(getWidth(), 575));
        final Dimension dialogSize = new Dimension(dialogWidth, 400);
        setPreferredSize(dialogSize);
        setMinimumSize(dialogSize);
    }
    
    /**
     * cardPanel exists only in wizard mode, and only NextAction and BackAction call this method.
     * The card names must match the ones registered in getCustomComponent.
     */
    private void showCard(String card) {
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, card);
    }
    
    ////////////////////////////
    // Overridden SAF methods
    ////////////////////////////
    
    @Override
    public void setVisible(boolean visible) {
        
        // In the wizard the Cancel slot holds Next, later Ready, so Enter advances the wizard; on
        // the single page Enter triggers the OK slot, which holds Ready.
        if (visible) {
            if (isRoleSelectionDialog) {
                Ui.setAsDefaultButton(getRootPane(), getCancelButton());
            }
            else {
                Ui.setAsDefaultButton(getRootPane(), getOkButton());
            }
        }
        
        super.setVisible(visible);
    }

    @Override
    protected JComponent getCustomComponent() {
        
        if (isRoleSelectionDialog) {
            // CardLayout shows the first card added, so the role page appears first; the names
            // passed here are the keys that showCard uses.
            cardPanel = new JPanel(new CardLayout());
            cardPanel.add(createRoleSelectionPanel(), "RoleSelectionDialog");
            // The second card is the resource-selection panel built by createResourceSelectionPanel().
            cardPanel.add(createResourceSelectionPanel(), "ResourceSelectionDialog");
            return cardPanel;
        }
        else {
            return createResourceSelectionPanel();
        }
    }
    
    /**
     * Stacks a title label over the shared resource table panel; the table row takes all the extra
     * height and gets a 5-pixel gap above it.
     */
    private JPanel createLabeledTablePanel(JLabel label) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        
        panel.add(label, constraints);
        
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.insets.top = 5;
        panel.add(getResourceTablePanel(), constraints);
        
        panel.setPreferredSize(new Dimension(300, 400));
        return panel;
    }
    
    /**
     * Builds the resource page: a description line above a split pane that holds the labelled
     * table on the left and the selected file's description on the right.
     */
    private JPanel createResourceSelectionPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        JLabel label = null;
        String description = null;
        
        if (modelHandlingPlugin == CheckingPlugin.getInstance()) {
            description = rolePlugin.getString("RoleSelectionDialog.Description.Rulesets");
            label = new JLabel(rolePlugin.getString("RULESETS.Name"));
            label.setToolTipText(rolePlugin.getString("RULESETS.Tooltip"));
        }
        else if (modelHandlingPlugin == ItoPlugin.getInstance()) {
            description = rolePlugin.getString("RoleSelectionDialog.Description.Ito");
            label = new JLabel(rolePlugin.getString("ITOS.Name"));
            label.setToolTipText(rolePlugin.getString("ITOS.Tooltip"));
        }
        
        if (label != null) {
            label.setFont(titleFont);
        }

        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0);
        
        panel.add(new JLabel(description), constraints);
        
        JSplitPane splitPane = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT, true,
                createLabeledTablePanel(label),
                createResourceDescriptionPanel());
        
        // The custom divider ignores every setBorder call, so it is drawn without the
        // look-and-feel border; together with the null split-pane border, the two panes are
        // separated only by the 10-pixel gap.
        splitPane.setUI(new BasicSplitPaneUI() {
            @Override
            public BasicSplitPaneDivider createDefaultDivider() {
                return new BasicSplitPaneDivider(this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void setBorder(Border b) {
                    }
                };
            }
        });
        
        splitPane.setBorder(null);
        splitPane.setDividerSize(10);
        
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.insets.bottom = 0;
        panel.add(splitPane, constraints);
        
        // Minimum equals preferred, so this page cannot shrink below 575 by 400 pixels.
        final Dimension preferredSize = new Dimension(575, 400);
        panel.setPreferredSize(preferredSize);
        panel.setMinimumSize(preferredSize);
        return panel;
    }
    
    private JPanel createRoleSelectionPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(new JLabel(rolePlugin.getString("RoleSelectionDialog.Description")), BorderLayout.NORTH);
        
        // Constructor arguments are evaluated left to right, so createRoleListPanel runs first and
        // sets selectedRole and longestName. The description panel needs selectedRole, and the
        // divider location below needs longestName.
        JSplitPane splitPane = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT, true,
                createRoleListPanel(),
                createRoleDescriptionPanel());
        
        splitPane.setUI(new BasicSplitPaneUI() {
            @Override
            public BasicSplitPaneDivider createDefaultDivider() {
                return new BasicSplitPaneDivider(this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void setBorder(Border b) {
                    }
                };
            }
        });
        
        splitPane.setBorder(null);
        splitPane.setDividerSize(10);
        // Divider goes 60 pixels past the longest name, clamped to 150..300; e.g. a width of 120
        // gives 180, 50 gives 150, and 400 gives 300.
        splitPane.setDividerLocation(Math.max(150, Math.min(longestName + 60, 300)));
        
        panel.add(splitPane, BorderLayout.CENTER);
        
        final Dimension preferredSize = new Dimension(575, 400);
        panel.setPreferredSize(preferredSize);
        panel.setMinimumSize(preferredSize);
        return panel;
    }
    
    /**
     * Builds the role list: a bold title label above a vertically scrolling column of radio
     * buttons, one for each valid role.
     */
    private JPanel createRoleListPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0);
        
        JLabel label = new JLabel(rolePlugin.getString("RoleSelectionDialog.Roles"));
        label.setToolTipText(rolePlugin.getString("RoleSelectionDialog.Roles.Tooltip"));
        label.setFont(titleFont);
        panel.add(label, constraints);
        
        constraints.gridy++;
        constraints.insets.left = 0;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        GridBagConstraints buttonConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0);
        
        JPanel radioButtonPanel = new JPanel(new GridBagLayout());
        
        // The valid roles are fetched again here; the order of this list defines the pairing
        // between buttons and roles.
        roles = rolePlugin.getValidRoles(modelHandlingPlugin);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttons = new JRadioButton[roles.size()];
        
        FontMetrics fontMetrics = null;
        
        for (int i = 0; i < roles.size(); i++) {
            Role role = roles.get(i);
            String name = role.getName();
            
            JRadioButton button = new JRadioButton(name);
            
            // The ButtonGroup lets only one radio button be selected at a time, which the
            // listener's first-match scan depends on.
            buttonGroup.add(button);
            buttons[i] = button;
            button.setFocusPainted(false);
            
            // The match is made by role resource, because selectedRole is a separately opened
            // instance and not the same object as the list entry.
            if (selectedRole != null && role.getRoleResource().equals(selectedRole.getRoleResource())) {
                button.setSelected(true);
            }
            
            button.addActionListener(radioButtonListener);
            
            // Only the last button gets vertical weight, so spare height collects below the list
            // instead of spreading the buttons apart.
            if (i == roles.size() - 1) {
                buttonConstraints.weighty = 1;
            }
            
            radioButtonPanel.add(button, buttonConstraints);
            buttonConstraints.gridy++;
            
            // Font metrics are taken from the first button and reused to measure every name.
            if (fontMetrics == null) {
                fontMetrics = button.getFontMetrics(button.getFont());
            }
            
            longestName = Math.max(longestName, SwingUtilities.computeStringWidth(fontMetrics, name));
        }
        
        // With no preselected role, the first role is chosen. selectedRole then refers to the
        // list's own instance rather than an opened copy.
        if (selectedRole == null) {
            buttons[0].setSelected(true);
            selectedRole = roles.get(0);
        }
        
        JScrollPane scrollPane = new JScrollPane(radioButtonPanel);
        // Scrolling is vertical only; the 10-pixel unit increment sets how far each wheel or arrow
        // step moves.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        panel.add(scrollPane, constraints);
        
        // The small minimum size lets the split pane drag this side narrower than the buttons'
        // preferred width.
        panel.setMinimumSize(new Dimension(50, 50));
        return panel;
    }
    
    private JPanel createRoleDescriptionPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        
        JLabel label = new JLabel(rolePlugin.getString("RoleSelectionDialog.Desciprition.Name"));
        label.setToolTipText(rolePlugin.getString("RoleSelectionDialog.Desciprition.Tooltip"));
        label.setFont(titleFont);
        panel.add(label, constraints);
        
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.insets.top = 5;
        panel.add(getRoleDescriptionPanel(), constraints);
        return panel;
    }
    
    /**
     * Lazily creates the read-only role description view and fills it from selectedRole, so that
     * field must already be set on the first call.
     */
    private HtmlEditorPanel getRoleDescriptionPanel() {
        if (roleDescriptionPanel == null) {
            roleDescriptionPanel = new HtmlEditorPanel(false);
            
            applyPanelBorder(roleDescriptionPanel);
            
            Dimension preferredSize = new Dimension(50, 50);
            roleDescriptionPanel.setMinimumSize(preferredSize);
            roleDescriptionPanel.setPreferredSize(preferredSize);
            
            // The field is already assigned at this point, so this getter call returns it directly
            // instead of recursing.
            getRoleDescriptionPanel().setText(selectedRole.getDesription());
        }
        return roleDescriptionPanel;
    }
    
    /**
     * The same line border is shared by the role and resource description views.
     */
    private void applyPanelBorder(HtmlEditorPanel descriptionPanel) {
        descriptionPanel.getScrollPane().setBorder(lineBorder);
    }

    /**
     * Lazily created; its state is read only by ReadyAction, to decide whether to turn off the
     * task-selection dialog state.
     */
    private final JCheckBox getRoleCheckBox() {
        if (roleCB == null) {
            roleCB = new SafCheckBox("RoleSelectionDialog.SaveRole", rolePlugin.getResources());
        }
        
        return roleCB;
    }
    
    @Override
    protected JButton getOkButton() {
        // In the wizard the OK slot becomes a Back button, hidden on the first page. On the single
        // page it is the Ready button, enabled only while the table has a selected row.
        if (okButton == null) {
            okButton = isRoleSelectionDialog ? new JButton(backAction) : new JButton(readyAction);
            okButton.setVisible(!isRoleSelectionDialog);
            
            if (!isRoleSelectionDialog) {
                okButton.setEnabled(getResourceTablePanel().hasSelectedRows());
            }
        }
        return okButton;
    }
    
    @Override
    protected JButton getCancelButton() {
        // In the wizard the Cancel slot becomes the Next button, whose action NextAction and
        // BackAction later swap; on the single page it keeps the inherited Cancel button.
        if (cancelButton == null) {
            cancelButton = isRoleSelectionDialog ? new JButton(nextAction) : super.getCancelButton();
        }
        return cancelButton;
    }
    
    @Override
    protected JPanel getButtonPanel() {
        // Lays out the save-role check box in column 0 and the dialog buttons in column 1. The
        // buttons sit in an equal-width grid with 5-pixel gaps, pushed to the right edge.
        Vector buttons = getButtons();
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        
        panel.add(getRoleCheckBox(), constraints);
        // The check box is visible only on the role page; NextAction hides it and BackAction shows
        // it again.
        getRoleCheckBox().setVisible(isRoleSelectionDialog);
        
        JPanel buttonPanel = new JPanel(new GridLayout(1, buttons.size(), 5, 0));
        
        for (int i = 0; i < buttons.size(); i++) {
            buttonPanel.add((JButton) buttons.get(i));
        }
        
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.weightx = 1;
        constraints.gridx++;
        
        panel.add(buttonPanel, constraints);
        return panel;
    }

    /**
     * Builds the right side of the resource page: a bold title over the resource description view,
     * which gets the extra height.
     */
    private JPanel createResourceDescriptionPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

        JLabel descriptionLabel = new JLabel(rolePlugin.getString("RoleSelectionDialog.Desciprition.Name"));
        descriptionLabel.setFont(titleFont);
        panel.add(descriptionLabel, constraints);
        
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.insets.top = 5;
        panel.add(getResourceDescriptionPanel(), constraints);
        return panel;
    }

    /**
     * Lazily creates the read-only resource description view; ResourceSelectionListener fills its
     * text as rows are selected.
     */
    private HtmlEditorPanel getResourceDescriptionPanel() {
        if (resourceDescriptionPanel == null) {
            resourceDescriptionPanel = new HtmlEditorPanel(false);
            applyPanelBorder(resourceDescriptionPanel);
            resourceDescriptionPanel.setMinimumSize(new Dimension(50, 50));
        }
        return resourceDescriptionPanel;
    }
    
    /**
     * Lazily builds the table of recommended files. For a plugin that is neither CheckingPlugin
     * nor ItoPlugin, no table is created and this returns null.
     */
    private ResourceTablePanel getResourceTablePanel() {
        if (resourceTablePanel == null) {
            List resourceFiles = modelHandlingPlugin.getOpenRecommendedAction().findRecommendedFiles(false);

            ResourceTablePanel.ResourceType defaultResourceType = null;
            ImageIcon icon = null;
            
            if (modelHandlingPlugin == CheckingPlugin.getInstance()) {
                icon = Icons.getIcon("/icons/toolbar/constraint_set_16x16.png");
                defaultResourceType = ResourceTablePanel.ResourceType.RULESETS;
            }
            else if (modelHandlingPlugin == ItoPlugin.getInstance()) {
                icon = Icons.getIcon("/icons/file/information_takeoff_16x16.png");
                defaultResourceType = ResourceTablePanel.ResourceType.ITOS;
            }

            if (defaultResourceType != null) {
                resourceTablePanel = new ResourceTablePanel(resourceFiles, defaultResourceType, icon,
                    isRoleSelectionDialog ? ResourceTablePanel.DialogType.ROLE_SELECTION_DIALOG
                        : ResourceTablePanel.DialogType.RESOURCE_SELECTION_DIALOG);
                
                GridBagConstraints constraints = new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
                
                // The toolbar with the table's add action is shown for Ito resources always and
                // for rule sets only when isSMCMainUser is true.
                if (DefaultPlugIn.isSMCMainUser() || modelHandlingPlugin == ItoPlugin.getInstance()) {
                    DefaultViewToolBar toolBar = new DefaultViewToolBar("toolbar"); //$NON-NLS-1$
                    toolBar.setBackground(addBackgroundColor);
                    toolBar.setOpaque(true);
                    toolBar.add(resourceTablePanel.getAddAction());
                    
                    resourceTablePanel.add(toolBar, constraints);
                }
                
                resourceTablePanel.setBorder(BorderFactory.createLineBorder(PerspectivePanel.VIEW_BORDER_COLOR));
                resourceTablePanel.addListSelectionListener(new ResourceSelectionListener());

                // Runs after the field is assigned, so the getter calls inside
                // selectInitialResources return this table and do not rebuild it.
                selectInitialResources();
            }
        }
        
        return resourceTablePanel;
    }
    
    /**
     * Selects the starting rows. In the wizard the role is cloneRole, which stays null until Next
     * is pressed, so nothing is selected while the dialog is being built. On the single page it is
     * the current role.
     */
    private void selectInitialResources() {
        Role role = isRoleSelectionDialog ? cloneRole : rolePlugin.getCurrentRole();

        if (role != null) {
            if (isRoleSelectionDialog) {
                getResourceTablePanel().setRoleAndReload(role, true, true);
            }
            
            // A null recommendedFiles selects the table's fixed resources; any array, including an
            // empty one, is passed on to setFilesSelected.
            if (recommendedFiles == null) {
                getResourceTablePanel().setFixedResourcesSelected();
            }
            else {
                getResourceTablePanel().setFilesSelected(recommendedFiles);
            }
            
            getResourceTablePanel().repaint();
        }
    }
    
    ////////////////////////////
    // Cloned role
    ////////////////////////////
    
    private Role cloneRole;
    
    /**
     * On each radio click, scans for the selected button and shows the matching role's
     * description, relying on the index pairing of buttons and roles.
     */
    private final class RadioButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e) {
            // NOTE: Check using button instances.
            for (int i = 0; i < buttons.length; i++) {
                
                if (buttons[i].isSelected()) {
                    selectedRole = roles.get(i);
                    getRoleDescriptionPanel().setText(selectedRole.getDesription());
                    
                    break;
                }
            }
        }
    }

    /**
     * Wizard step forward: retitles the dialog for the plugin, prepares a copy of the chosen role,
     * reloads the table from it, and turns the Cancel slot into Ready.
     */
    private final class NextAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private NextAction() {
            super("RoleSelectionDialog.Next", rolePlugin.getResources(),
                    LicenseRequirement.ROLES); //$NON-NLS-1$
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e) {
            setTitle(modelHandlingPlugin == CheckingPlugin.getInstance() ? rulesetsTitle : itosTitle);
            // If openRole returns null, cloneRole keeps its earlier value, which is null on the
            // first Next or the copy made by a previous Next.
            Role openRole = Role.openRole(selectedRole.getRoleResource(), false);
            
            if (openRole != null) {
                cloneRole = openRole.createCopy();
            }
            
            selectInitialResources();
            
            showCard("ResourceSelectionDialog");
            // The same Cancel button now carries readyAction, so Enter, which is bound to this
            // button, finishes the dialog.
            getCancelButton().setAction(readyAction);
            getOkButton().setVisible(true);
            getRoleCheckBox().setVisible(false);
            
            TipManager.showNextCallout(RoleSelectionDialog.this, false);
        }
    }
    
    /**
     * Wizard step back: restores the role page, title, Next action and check box. cloneRole is
     * kept until the next Next replaces it.
     */
    private final class BackAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private BackAction() {
            super("ResourceSelectionDialog.Back", rolePlugin.getResources(),
                    LicenseRequirement.ROLES); //$NON-NLS-1$
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e) {
            showCard("RoleSelectionDialog");
            setTitle(roleSelectionTitle);
            getCancelButton().setAction(nextAction);
            getOkButton().setVisible(false);
            getRoleCheckBox().setVisible(true);
            
            TipManager.showNextCallout(RoleSelectionDialog.this, false);
        }
    }
    
    /**
     * Finishes either mode: confirms the dialog, opens the chosen models, then applies the role if
     * there is one.
     */
    private final class ReadyAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private ReadyAction() {
            super("ResourceSelectionDialog.OK", rolePlugin.getResources(),
                    LicenseRequirement.ROLES); //$NON-NLS-1$
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e) {
            // okPressed runs before the models and role are opened.
            okPressed();
            
            // Uses the wizard's copied role, or the current role on the single page; when it is
            // null only the models are opened.
            Role role = isRoleSelectionDialog ? cloneRole : rolePlugin.getCurrentRole();
            openSelectedModels();
            
            if (role != null) {
                // A ticked check box turns the task-selection dialog state off through RolePlugin.
                if (getRoleCheckBox().isSelected()) {
                    RolePlugin.setShowTaskSelectionDialogState(false);
                }
                
                openRoleForEditing(role);

                // Update role panel/properties.
                rolePlugin.getRolesPanel().updateRolesPanel(role);
                ResourceTrackingUtil.sendRoleTrackingData("Open_Role_From_Selection_Dialog", role);
            }
        }

        /**
         * Only in the wizard is the chosen role opened with true and the roles panel refreshed; on
         * the single page the current role is left as it is.
         */
        private void openRoleForEditing(Role role) {
            if (isRoleSelectionDialog) {
                Resource selectedResource = role.getRoleResource();

                if (selectedResource != null) {
                    Role.openRole(selectedResource, true);
                    RolesPanel rolesPanel = rolePlugin.getRolesPanel();
                    // The flag is set to false both before and after update(), so it stays false
                    // whatever update() does to it.
                    rolesPanel.setRevertAndSaveActions(false);
                    rolesPanel.update();
                    rolesPanel.setRevertAndSaveActions(false);
                }
            }
        }

        /**
         * Opens every selected file that exists and is not already among the plugin's opened
         * resources; null entries are skipped, so an already open model is not opened twice.
         */
        private void openSelectedModels() {
            Vector<StatefulResource> selectedFiles = getResourceTablePanel().getSelectedFiles(true);
            HashSet openedResources = modelHandlingPlugin.getOpenRecommendedAction().getOpenedResources();
            
            for (StatefulResource resource : selectedFiles) {
                
                if (resource != null) {
                    Resource modelResource = resource.getResource();
                    
                    if (modelResource.exists() && !openedResources.contains(modelResource)) {
                        modelHandlingPlugin.getOpenAction().openModel(modelResource);
                    }
                }
            }
        }
    }
    
    /**
     * Keeps the description view and the finishing button in step with the table selection.
     */
    private final class ResourceSelectionListener
        implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a drag are ignored; a null event is accepted so the
            // handler can also be called directly.
            if (e == null || !e.getValueIsAdjusting()) {
                String description = getResourceTablePanel().getSelectedFileDescription();
                getResourceDescriptionPanel().setText(description);
                
                // In the wizard the finishing action sits in the Cancel slot, so that button is
                // the one enabled only while a row is selected; on the single page the OK button
                // is.
                if (isRoleSelectionDialog) {
                    getCancelButton().setEnabled(getResourceTablePanel().hasSelectedRows());
                }
                else {
                    getOkButton().setEnabled(getResourceTablePanel().hasSelectedRows());
                }
            }
        }
    }
}
