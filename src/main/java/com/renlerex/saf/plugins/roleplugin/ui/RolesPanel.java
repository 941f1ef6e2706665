/*
 * Builds the Swing editor for the role that RolePlugin reports as current. The editor has a fields
 * area (name, description, root path, default layout set), three resource tables for rule sets,
 * classifications and ITOs, and a row of Save, Save As and Revert buttons. The panel never caches
 * the role: every handler asks getRole(), and update() rereads the name, path, description and
 * tables from it, detaching the description listener while doing so. User edits call
 * setRevertAndSaveActions(true), which marks the role modified and enables Revert and Save; a
 * successful open, save or revert calls it with false. Switching roles goes through
 * OpenRoleAction, whose confirmDiscardChanges asks to save first unless askSaving has been
 * cleared. The isSMCMainUser flag picks between a read-only name field with chooser buttons and a
 * role drop-down without them, and a missing ROLES license adds an upsell banner and disables the
 * interactive components.
 */
package com.renlerex.saf.plugins.roleplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.JDefaultButton;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.FileAndPathRenderer;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.SafResourceDialog;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPlugin;
import com.renlerex.saf.plugins.layoutsettingsplugin.actions.RemoveDefaultLayoutSetAction;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.ResourceTrackingUtil;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.roleplugin.RolePluginStateChangedEvent;
import com.renlerex.saf.plugins.roleplugin.RoleUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User interface to handle loading and saving of role.
 */
@ExtensionInterface
public final class RolesPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Passed to RoleUtils.openLayoutResource and used to log failures when a role cannot be read.
     */
    private static final Logger logger = LoggerFactory.getLogger(RolesPanel.class);

    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.renlerex.sae.res.SAE");

    /**
     * Plugin singleton read once when the class loads; getRole(), resource strings, preferences
     * and the role folder all come from it.
     */
    private static final RolePlugin rolePlugin = RolePlugin.getInstance();

    /**
     * Created only by initNameDropDown when the user is not the main user, so it stays null
     * otherwise; its uses sit behind an isSMCMainUser() check or, in OpenRoleAction, an identity
     * comparison with the event source.
     */
    private JComboBox nameDropDown;
    /**
     * Shown instead of the drop-down for the main user and made read-only, so the name changes
     * only by opening another role or through Save As.
     */
    private final JTextField nameTextField = new JTextField();

    /**
     * Created during field initialization with the main-user flag; descriptionListener copies its
     * text into the role on every document change.
     */
    private final HtmlEditorPanel descriptionField = new HtmlEditorPanel(DefaultPlugIn.isSMCMainUser());
    /**
     * The four actions are field initializers, so they exist before the constructor body builds
     * the buttons and the drop-down listener that refer to them.
     */
    private final OpenRoleAction openRoleAction = new OpenRoleAction();
    private final SaveAction saveAction = new SaveAction();
    private final SaveAsAction saveAsAction = new SaveAsAction();
    private final RevertAction revertAction = new RevertAction();

    /**
     * Assigned in createFieldsPanel; update() and several actions reach its inner pathField, so
     * they rely on the constructor having already run createFieldsPanel.
     */
    private FileChooserPanel pathField;
    /**
     * Built while the fields initialize, before the constructor body runs; its
     * LayoutFileChooserAction reads the current role's root path at that moment, so a current role
     * must already exist when RolesPanel is created.
     */
    private LayoutFileChooserPanel defaultLayoutsetPanel = new LayoutFileChooserPanel();

    /**
     * The renderer and the three table panels are assigned once in the constructor; all three
     * tables share this one renderer and the star renderer singleton.
     */
    private final FileAndPathRenderer fileAndPathRenderer;
    private final ResourceTablePanel rulesetPanel;
    private final ResourceTablePanel classificationPanel;
    private final ResourceTablePanel itoPanel;
    /**
     * Kept in a field so update() can detach it while loading a role's description; otherwise
     * setText would fire it and mark the freshly loaded role as modified.
     */
    private DocumentListener descriptionListener;

    /**
     * Bound to LayoutSettingsPlugin; updateRolesPanel, clearLayoutSet, RevertAction and
     * applyLayoutSelection toggle it, while its button is placed in the fields panel only for the
     * main user.
     */
    private final RemoveDefaultLayoutSetAction removeDefaultLayoutSetAction = new RemoveDefaultLayoutSetAction(LayoutSettingsPlugin.getInstance());
    private final ToolBarButton removeLayoutSetButton = new ToolBarButton(removeDefaultLayoutSetAction);

    /**
     * Looked up on every call rather than cached, so after a role is opened or reverted each
     * caller sees whichever role the plugin holds at that moment.
     */
    private Role getRole()
    {
        return rolePlugin.getCurrentRole();
    }

    public RemoveDefaultLayoutSetAction getRemoveDefaultLayoutSetAction()
    {
        return removeDefaultLayoutSetAction;
    }

    /**
     * Exposed so updateRolesPanel and outside callers can set the layout name text.
     */
    public LayoutFileChooserPanel getLayoutFileChooserPanel()
    {
        return defaultLayoutsetPanel;
    }
    
    public void enableRemoveDefaultLayoutSetAction(boolean enabled)
    {
	    getRemoveDefaultLayoutSetAction().setEnabled(enabled);
    }

	/**
	 * Stacks rows in a GridBagLayout: an optional upsell banner, the fields panel, the three
	 * tables side by side, a separator and the button panel; rowIndex advances once per row, so
	 * the banner pushes every later row down by one.
	 */
	public RolesPanel()
    {
        rolePlugin.getRoleFolder();
        setName("ROLES");
        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getBorderColor()));
        setLayout(new GridBagLayout());

        // Read once; the same value decides both whether the banner is added first and whether the
        // controls are disabled at the end.
        boolean insufficientLicense = !LicenseRequirement.ROLES.isSatisfied();
        int rowIndex = 0;

        if (insufficientLicense)
        {
            Component upgradePromotion = new UpsellBanner();
            add(upgradePromotion, new GridBagConstraints(0, rowIndex++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        // Bottom inset under the fields panel, leaving 15 pixels before the tables.
        int spaceBeforeButtons = 15;
        GridBagConstraints gbcFieldsPanel = new GridBagConstraints(0, rowIndex++, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, spaceBeforeButtons, 0), 0, 0);
        GridBagConstraints gbcListPanel = new GridBagConstraints(0, rowIndex++, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(10, 20, 10, 10), 0, 0);
        GridBagConstraints gbcButtonPanel = new GridBagConstraints(0, rowIndex++, 1, 1, 1, 0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.EAST, new Insets(30, 0, 20, 70), 0, 0);

        // One row of three equal columns with 10-pixel gaps, one column per resource table.
        SafPanel listPanel = new SafPanel(new GridLayout(1, 3, 10, 10));
        fileAndPathRenderer = new FileAndPathRenderer();
        // Maps each resource file filter to a 32x32 icon so the tables show a type-specific icon
        // next to each file.
        fileAndPathRenderer.addIcon(CheckingPlugin.RULE_SET_FILTER, Icons
                .getIcon("/icons/file/constraint_set_32x32.png"));
        fileAndPathRenderer.addIcon(ClassificationPlugin.CLASSIFICATION_FILTER, Icons
                .getIcon("/icons/file/classification_32x32.png"));
        fileAndPathRenderer.addIcon(ItoPlugin.ITO_FILE_FILTER, Icons.getIcon("/icons/file/ito_32x32.png"));
        // Each table is seeded from the current role's matching list and told its resource type.
        rulesetPanel = new ResourceTablePanel(getRole().getRulesets(false),
                ResourceTablePanel.ResourceType.RULESETS, fileAndPathRenderer, BooleanStarRenderer.instance,
                ResourceTablePanel.DialogType.ROLES_PANEL);
        classificationPanel = new ResourceTablePanel(getRole().getClassifications(false),
                ResourceTablePanel.ResourceType.CLASSIFICATIONS, fileAndPathRenderer, BooleanStarRenderer.instance,
                ResourceTablePanel.DialogType.ROLES_PANEL);
        itoPanel = new ResourceTablePanel(getRole().getItos(false), ResourceTablePanel.ResourceType.ITOS, fileAndPathRenderer, BooleanStarRenderer.instance,
                ResourceTablePanel.DialogType.ROLES_PANEL);
        rulesetPanel.installFixedToggleListener();
        classificationPanel.installFixedToggleListener();
        itoPanel.installFixedToggleListener();
        // All three callbacks do the same thing: copy the whole editor text into the role and mark
        // it modified, so any typing, deletion or attribute change enables Revert and Save.
        descriptionListener = new DocumentListener()
        {
            @Override
            public void removeUpdate(DocumentEvent e)
            {
                getRole().setDesription(descriptionField.getText());
                setRevertAndSaveActions(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                getRole().setDesription(descriptionField.getText());
                setRevertAndSaveActions(true);
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                getRole().setDesription(descriptionField.getText());
                setRevertAndSaveActions(true);
            }
        };
        descriptionField.addDocumentListener(descriptionListener);

        listPanel.add(rulesetPanel);
        listPanel.add(classificationPanel);
        listPanel.add(itoPanel);

        add(createFieldsPanel(), gbcFieldsPanel);
        add(listPanel, gbcListPanel);
        // The separator reuses the table constraints one row lower with zero vertical weight, so
        // spare height goes only to the tables row, the one row with weighty 1.
        gbcListPanel.gridy++;
        gbcListPanel.weighty = 0;
        add(new JSeparator(SwingConstants.HORIZONTAL), gbcListPanel);
        add(createButtonPanel(), gbcButtonPanel);

        // Sizes the panel 50 pixels smaller than the application frame in each direction, e.g. a
        // 1280x800 frame gives 1230x750; the frame must already exist here.
        Dimension frameSize = Application.getApplication().getFrame().getSize();
        setSize(frameSize.width - 50, frameSize.height - 50);

        // Runs after all rows are added, so the recursive walk reaches the tables and buttons as
        // well as the fields.
        if (insufficientLicense)
        {
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(this, UpsellBanner.class);
        }
    }

    /**
     * Lays out a four-row grid: labels in column 0 (name, description, root path, default layout
     * set), their editors in column 1, and column 2 holding the open-role button or an empty panel
     * beside the name and, for the main user, the remove-layout button beside the layout row.
     */
    private JPanel createFieldsPanel()
    {
        SafPanel fieldsPanel = new SafPanel(new GridBagLayout());

        JLabel nameLabel = new JLabel(rolePlugin.getString("RolesPanel.RoleName.Name"));
        nameLabel.setToolTipText(rolePlugin.getString("RolesPanel.RoleName.Tooltip"));
        JLabel pathLabel = new JLabel(rolePlugin.getString("RolesPanel.RootPath.Name"));
        pathLabel.setToolTipText(rolePlugin.getString("RolesPanel.RootPath.Tooltip"));
        JLabel descriptionLabel = new JLabel(rolePlugin.getString("RolesPanel.Desciption.Name"));
        descriptionLabel.setToolTipText(rolePlugin.getString("RolesPanel.Desciption.Tooltip"));
        JLabel layoutLabel = new JLabel(rolePlugin.getString("RolesPanel.DefaultLayoutSet.Name"));
        layoutLabel.setToolTipText(rolePlugin.getString("RolesPanel.DefaultLayoutSet.Tooltip"));
        Role role = getRole();

        // The main user gets a read-only name field filled from the role; other users get a
        // drop-down of role files whose selection opens that role.
        if (DefaultPlugIn.isSMCMainUser())
        {
            updateNameField(role);
            nameTextField.setEditable(false);
        }
        else
        {
            initNameDropDown(role);
        }

        nameTextField.setName("roleNameText");
        pathField = new FileChooserPanel();

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(20, 20, 0, 0), 0, 0);
        fieldsPanel.add(nameLabel, gbc);
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(15, 20, 0, 0);
        fieldsPanel.add(descriptionLabel, gbc);
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.WEST;
        fieldsPanel.add(pathLabel, gbc);
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.WEST;
        fieldsPanel.add(layoutLabel, gbc);

        // Second pass fills column 1 from the top with weightx 1, so the editors take the spare
        // width while the labels keep their preferred size.
        gbc.gridy = 0;
        gbc.gridx = 1;
        gbc.weightx = 1;
        gbc.insets = new Insets(20, 15, 0, 0);
        fieldsPanel.add(DefaultPlugIn.isSMCMainUser() ? nameTextField : nameDropDown, gbc);
        gbc.gridy++;
        gbc.insets = new Insets(10, 15, 0, 0);
        descriptionField.setPromptText(SaeRes.getString("Default.Description"));
        descriptionField.setOpaque(false);
        fieldsPanel.add(descriptionField, gbc);
        gbc.gridy++;
        pathField.setOpaque(false);
        fieldsPanel.add(pathField, gbc);

        gbc.gridy++;
        defaultLayoutsetPanel.setOpaque(false);
        fieldsPanel.add(defaultLayoutsetPanel, gbc);
        gbc.gridx++;
        removeLayoutSetButton.setText(null);
        // Column 2 starts at the name row; the open-role button fills vertically to match the name
        // editor's height.
        gbc.gridy = 0;
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = new Insets(20, 5, 0, 0);

        JDefaultButton openRoleButton = new JDefaultButton(openRoleAction);
        // For non-main users an empty panel takes the same cell, as there is no open-role button
        // for them.
        SafPanel openRoleDummyPanel = new SafPanel();
        fieldsPanel.add(DefaultPlugIn.isSMCMainUser() ? openRoleButton : openRoleDummyPanel, gbc);
        // Row 3 is the default layout set row; the remove button keeps its preferred size there.
        gbc.gridy = 3;
        gbc.insets = new Insets(15, 5, 0, 0);
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        if (DefaultPlugIn.isSMCMainUser())
        {
            fieldsPanel.add(removeLayoutSetButton, gbc);
        }

        // Keeps the HTML editor at least 100x100 pixels when the grid shrinks.
        descriptionField.setMinimumSize(new Dimension(100, 100));
        // Shows the role's root path as an absolute path in the read-only text field.
        pathField.pathField.setText(getRole().getRootPath().getAbsolutePath());

        return fieldsPanel;
    }

    /**
     * Reads the last-role preference only to decide the list's first entry: a missing or empty
     * value adds a leading null entry, which lets the drop-down show no role when the current role
     * has no resource.
     */
    private void initNameDropDown(Role role)
    {
        nameDropDown = new JComboBox();
        nameDropDown.setRenderer(new ComboboxFileRenderer());

        String lastSelectedPath = rolePlugin.getUserPref().get(RolePlugin.LAST_ROLE_KEY, null);
        boolean wasInvalidPath = lastSelectedPath == null || lastSelectedPath.length() == 0;
        populateNameDropDown(wasInvalidPath, role);

        // The listener is added after populating, so selecting the current role during setup does
        // not trigger an open.
        nameDropDown.addActionListener(openRoleAction);
    }

    /**
     * Places Save, then Save As for the main user only, then Revert, left to right; gridx advances
     * past each button actually added, so no cell is left empty.
     */
    private JPanel createButtonPanel()
    {
        SafPanel buttonPanel = new SafPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0 ,0), 0, 0);
     	buttonPanel.add(new NamedActionButton(saveAction), gbc);
        gbc.gridx++;
        if(DefaultPlugIn.isSMCMainUser())
        {
            buttonPanel.add(new NamedActionButton(saveAsAction), gbc);
            gbc.gridx++;
        }
        buttonPanel.add(new NamedActionButton(revertAction), gbc);
        // Starting disabled also clears the current role's modified flag, since
        // setRevertAndSaveActions writes it.
        setRevertAndSaveActions(false);

        return buttonPanel;
    }

    /**
     * Central switch for the dirty state: enabled=true means the role has unsaved edits. Revert
     * follows the flag directly, while Save also needs the main user or a role stored as a
     * ResourceFile; e.g. a non-main user editing a role whose resource is null or not a
     * ResourceFile gets Revert but not Save. Off the event dispatch thread the work is queued with
     * invokeLater, so the role's modified flag may not have changed yet when this method returns.
     */
    public void setRevertAndSaveActions(final boolean enabled)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                revertAction.setEnabled(enabled);

                Role role = getRole();
                Resource roleResource = role.getRoleResource();

                saveAction.setEnabled(enabled && (DefaultPlugIn.isSMCMainUser() || roleResource instanceof ResourceFile ));
                role.setModified(enabled);
            }
        };

        if(SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Checks whether given resource is a file under the current root path, and shows an error
     * message, if the file is not under the current root path.
     *
     * @return true if the file is under root path, or if the resource is not a file.
     */
    private boolean checkFileUnderRootPath(Resource resource)
    {
        if(resource instanceof ResourceFile)
        {
            File file = ((ResourceFile) resource).getFile();
            String messageId = null;

            File rootPath = rolePlugin.getCurrentRole().getRootPath();
            // A file outside the current role's root path selects the warning message; files under
            // it pass with no dialog.
            if(!Utils.isAncestorOf(rootPath, file))
            {
                messageId = "RolesPanel.FileNotUnderRootPath";
            }
            if(messageId != null)
            {
                // Message arguments in order: the file name, its absolute path, then the root
                // path.
                Object[] args = {
                        file.getName(),
                        file.getAbsolutePath(),
                        rootPath.getAbsolutePath(),
                };

                String errorMsg = rolePlugin
                        .getString(messageId, args);
                NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), errorMsg,
                        "", JOptionPane.WARNING_MESSAGE);
            }

            // True exactly when no warning was shown.
            return messageId == null;
        }
        return true;
    }

    /**
     * Sets the root path on the current role; RevertAction passes null here and then reads the
     * role's path back for display.
     */
    private void setRootPath2(File path)
    {
        getRole().setRootPath(path);
    }

    /**
     * Resynchronizes the name or drop-down, the status bar, the root path, the description and the
     * three tables from the current role. It runs after open, save, revert and cancelled prompts,
     * so a new field added to the panel needs refreshing here too.
     */
    public void update()
    {
        Role role = getRole();

        if (DefaultPlugIn.isSMCMainUser())
        {
            updateNameField(role);
        }
        else
        {
            // The drop-down gets a leading empty entry when rolePlugin.isRole() returns true.
            populateNameDropDown(rolePlugin.isRole(), role);
        }

        updateStatusIndicator();

        File rootPath = role.getRootPath();
        pathField.pathField.setText(rootPath.getAbsolutePath());

        // Detaching around setText keeps the loaded description from being copied back and marking
        // the role modified.
        descriptionField.removeDocumentListener(descriptionListener);
        descriptionField.setText(role.getDesription());
        descriptionField.addDocumentListener(descriptionListener);

        // Reloads each table from the role given, with both flags false.
        rulesetPanel.setRoleAndReload(role, false, false);
        classificationPanel.setRoleAndReload(role, false, false);
        itoPanel.setRoleAndReload(role, false, false);
    }

    /**
     * Shows the role name and, as tooltip, the pretty location followed by the resource name; a
     * role without a resource gets no tooltip.
     */
    private void updateNameField(Role role)
    {
        if (DefaultPlugIn.isSMCMainUser())
        {
            Resource roleResource = role.getRoleResource();
            nameTextField.setText(role.getName());
            String tooltip = null;
            if (roleResource != null)
            {
                tooltip = ResourceUtils.getPrettyLocation(roleResource) + roleResource.getName();
            }
            nameTextField.setToolTipText(tooltip);
        }
    }

    /**
     * Rebuilds the drop-down model from the filtered role resources sorted by RESOURCE_COMPARATOR.
     * With beginIsEmpty the array is one longer and slot 0 holds null, e.g. three roles give
     * [null, r1, r2, r3]; otherwise it is [r1, r2, r3]. A null or empty list leaves the current
     * model untouched.
     */
    private void populateNameDropDown(boolean beginIsEmpty, Role role)
    {
        if (!DefaultPlugIn.isSMCMainUser())
        {
            ArrayList<Resource> roleResources = rolePlugin.filterRoleFiles(rolePlugin.getRoleResources());
            if (roleResources != null && roleResources.size() > 0)
            {
                Collections.sort(roleResources, Resource.RESOURCE_COMPARATOR);
                Resource[] resources;
                int index = 0;
                if (beginIsEmpty)
                {
                    resources = new Resource[roleResources.size() + 1];
                    resources[index++] = null;
                }
                else
                {
                    resources = new Resource[roleResources.size()];
                }
                Iterator<Resource> iter = roleResources.iterator();
                while (iter.hasNext())
                {
                    resources[index] = iter.next();
                    index++;
                }

                // A new DefaultComboBoxModel selects its first element, which is the null slot
                // when beginIsEmpty and the first sorted role otherwise.
                nameDropDown.setModel(new DefaultComboBoxModel<>(resources));

                // Select the current role.
                Object selected = nameDropDown.getSelectedItem();
                Resource currentResource = null;
                if (role != null)
                {
                    currentResource = role.getRoleResource();
                }
                // Reselects only when that first element is not the current role's resource, so no
                // extra action event fires when it already matches.
                if (selected == null || !selected.equals(currentResource))
                {
                    if (beginIsEmpty)
                    {
                        // setAskSaving(false) clears askSaving. setSelectedItem below fires the
                        // drop-down's action listener (openRoleAction), and this keeps that call
                        // from asking whether to save. askSaving is set back to true right after.
                        openRoleAction.setAskSaving(false);
                    }
                    nameDropDown.setSelectedItem(currentResource);
                    if (beginIsEmpty)
                    {
                        openRoleAction.setAskSaving(true);
                    }
                }

                // The tooltip follows the final selection; the null entry leaves no tooltip.
                String tooltip = null;
                if (nameDropDown.getSelectedItem() instanceof Resource)
                {
                    Resource resource = (Resource)nameDropDown.getSelectedItem();
                    tooltip = ResourceUtils.getPrettyLocation(resource) + resource.getName();
                }
                nameDropDown.setToolTipText(tooltip);
            }
        }
    }

    /**
     * Shows the role name in the "Task" indicator, formatted through the NewRoleName string, or
     * blanks it when there is no role or the role has no resource.
     */
    private void updateStatusIndicator()
    {
        PerspectiveStatus status = Application.getApplication().getStatus();
        if (status == null)
        {
            return; // Status bar is not initialized yet
        }
        Role role = getRole();
        if (role == null || role.getRoleResource() == null)
        {
            status.updateIndicator("Task", "");
        }
        else
        {
            String fileName = role.getName();
            status.updateIndicator("Task", rolePlugin.getString("NewRoleName", fileName));
        }
    }

    /**
     * Called when a new Role is loaded and the layout set of the role is opened. This method updates the text
     * fields, controls the state of the "Default Layout Remove" action.
     *
     * @param role
     *            Role that is loaded and the layout set is being opened.
     */
    public void updateRolesPanel(Role role)
    {
        final StatefulResource layout = role.getLayoutFile();
        final LayoutSettingsPlugin layoutSettingsPlugin = LayoutSettingsPlugin.getInstance();
        Resource resource = null;

        // With no layout file the layout state is cleared; with a layout whose resource is null
        // the role keeps it as default and nothing else changes.
        if (layout != null)
        {
            // The default is set before opening and again after a successful open; a failed open
            // clears both through clearLayoutSet.
            role.setDefaultLayoutFile(layout);
            resource = layout.getResource();
            
            if (resource != null)
            {
                // Only when RoleUtils reports the resource as opened are the text field, the
                // layout plugin and the remove action updated.
                if (RoleUtils.openLayoutResource(resource, logger))
                {
                    if( resource instanceof ResourceFile)
                    {
                        File file = ((ResourceFile) resource).getFile();
                        // File layouts are shown relative to the role's root path, and an absent
                        // file shows as empty text.
                        getLayoutFileChooserPanel().getLayoutFileNameField().setText(
                                (file != null && file.exists()) ? Utils.getRelativePath(file, role.getRootPath())
                                    : "");
                        
                    }
                    else
                    {
                        // Non-file resources show their pretty location followed by the name.
                        getLayoutFileChooserPanel().getLayoutFileNameField().setText(
                                ResourceUtils.getPrettyLocation(resource)
                                + resource.getName());                          
                    }                                 	
                    
                    layoutSettingsPlugin.setLayoutResource(resource);
                    role.setDefaultLayoutFile(layout);

                    enableRemoveDefaultLayoutSetAction(true);
                }
                else
                {
                    // Clears first, then reports the open failure through the layout plugin.
                    clearLayoutSet(role, layoutSettingsPlugin);

                    layoutSettingsPlugin.showMessageDialog("open", null, resource);
                }
            }
        }
        else
        {
            clearLayoutSet(role, layoutSettingsPlugin);
        }
    }

    /**
     * Resets the layout plugin, the role's layout and default layout, the name text and the remove
     * action together, so none of them keeps pointing at a layout the others dropped.
     */
    private void clearLayoutSet(Role role, LayoutSettingsPlugin plugin)
    {
        plugin.setLayoutResource(null);
        role.setLayoutFile(null);
        role.setDefaultLayoutFile(null);
        getLayoutFileChooserPanel().getLayoutFileNameField().setText("");
        enableRemoveDefaultLayoutSetAction(false);
    }

    @Override
    public void setVisible(boolean visible)
    {		
        super.setVisible(visible);
    }

    //==================================================================================================================
    // Private inner classes
    //==================================================================================================================

    /**
     * Renderer for role resources that shows their path as tooltips.
     */
    private final class ComboboxFileRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        /**
         * Shows each resource by its display name and puts its location plus name into the list's
         * tooltip; other values, such as the leading null entry, clear the list tooltip and render
         * through the default renderer unchanged.
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            // Display the name
            String tooltip = null;
            if (value instanceof Resource)
            {
                Resource resource = (Resource)value;

                value = ResourceUtils.getNameFromResource(resource);

                tooltip = ResourceUtils.getPrettyLocation(resource) + resource.getName();
            }
            list.setToolTipText(tooltip);

            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    /**
     * Renderer for boolean objects using stars to represent true or false.
     */
    private static final class BooleanStarRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        private ImageIcon yellowStarIcon;
        private ImageIcon grayStarIcon;

        /**
         * The single instance of this cell renderer.
         */
        private static BooleanStarRenderer instance = new BooleanStarRenderer();

        /**
         * Both icon paths are looked up as plugin resource strings rather than hard-coded.
         */
        private BooleanStarRenderer()
        {
            String yellowStarPath = rolePlugin.getString("RolesPanel.BooleanStarRenderer.YellowStar");
            String grayStarPath = rolePlugin.getString("RolesPanel.BooleanStarRenderer.GrayStar");
            yellowStarIcon = loadIcon(yellowStarPath);
            grayStarIcon = loadIcon(grayStarPath);
        }

        /**
         * Returns null when the loaded icon has no image, so such a path gives a cell with no
         * icon.
         */
        private ImageIcon loadIcon(String path)
        {
            ImageIcon icon = Icons.getIcon(path);
            return icon.getImage() != null ? icon : null;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            // The superclass call is kept for its selection colors, font and border; its text is
            // then cleared because only the star is shown.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            setText(""); // Only the icon is displayed, no text.

            // True shows the yellow star and false the gray one, each with its own tooltip; any
            // other value, null included, shows no icon.
            if (Boolean.TRUE.equals(value))
            {
                setIcon(yellowStarIcon);
                setToolTipText(rolePlugin.getString("RolesPanel.BooleanStarRenderer.YellowStar.Tooltip"));
            }
            else if (Boolean.FALSE.equals(value))
            {
                setIcon(grayStarIcon);
                setToolTipText(rolePlugin.getString("RolesPanel.BooleanStarRenderer.GrayStar.Tooltip"));
            }
            else
            {
                // The value is not a boolean or is null.
                setIcon(null);
            }

            return this;
        }
    }

    private final class FileChooserPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final JTextField pathField = new JTextField();

        /**
         * Holds the read-only root-path text field; the browse button is added only for the main
         * user, so other users cannot change the root path in this panel.
         */
        private FileChooserPanel()
        {
            setLayout(new GridBagLayout());
            FileChooserAction fileChooserAction = new FileChooserAction(pathField);
            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);
            add(pathField, gbc);
            if (DefaultPlugIn.isSMCMainUser())
            {
                gbc.gridx++;
                gbc.weightx = 0;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = new Insets(5, 5, 0, 0);
                ToolBarButton fileChooserButton = new ToolBarButton(fileChooserAction);
                fileChooserButton.setBorderPainted(true);
                add(fileChooserButton, gbc);
            }
            pathField.setEditable(false);
        }
    }

    private final class RevertAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private RevertAction()
        {
            super("RevertAction", rolePlugin.getResources(), LicenseRequirement.ROLES);
        }

        /**
         * Asks for confirmation, then reloads the role from its resource, or empties it in memory
         * when it has no resource. askSaving stays false during the reload so that update() and
         * the drop-down selection it makes do not prompt to save the changes being discarded.
         */
        @Override
        public void performAction(ActionEvent e)
        {
            Role role = getRole();

            String message = rolePlugin.getString("RolesPanel.DoYouWantToRevert", role.getName());
            if (JOptionPane.showConfirmDialog(Application.getApplication().getFrame(), message, "",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                openRoleAction.setAskSaving(false);
                Resource roleResource = role.getRoleResource();
                if (roleResource != null)
                {
                    // Rereads from storage; a null result means the reload failed, so askSaving is
                    // restored and the fields are left as they were.
                    role = Role.openRole(roleResource, true);
                    if (role == null)
                    {
                        openRoleAction.setAskSaving(true);
                        return;
                    }

                    rulesetPanel.setRoleAndReload(role, false, false);
                    classificationPanel.setRoleAndReload(role, false, false);
                    itoPanel.setRoleAndReload(role, false, false);

                    pathField.pathField.setText(role.getRootPath().getAbsolutePath());

                    // This setText runs with the description listener attached and marks the role
                    // modified; setRevertAndSaveActions(false) at the end clears that again, so it
                    // must stay after these field updates.
                    descriptionField.setText(role.getDesription());
                    // Same display rules as updateRolesPanel: file layouts relative to the root
                    // path, other resources by pretty location and name.
                    if (role.getLayoutFile() != null)
                    {
                        Resource resource = role.getLayoutFile().getResource();
                        if (resource != null)
                        {                                                            
							if (RoleUtils.openLayoutResource(resource, logger))
							{
							    if( resource instanceof ResourceFile)
							    {
								    File file = ((ResourceFile) resource).getFile();
								    defaultLayoutsetPanel.layoutFileNameField.setText((file != null && file.exists()) ?
								    		Utils.getRelativePath(file, role.getRootPath()) : "");
							    }
							    else
							    {
							    	defaultLayoutsetPanel.layoutFileNameField.setText(
							    			ResourceUtils.getPrettyLocation(resource) 
							    			+ resource.getName());  							    	
							    }                                 	

                                enableRemoveDefaultLayoutSetAction(true);
                            }
                        }
                    } 
                    else
                    {
                        defaultLayoutsetPanel.layoutFileNameField.setText("");
                        enableRemoveDefaultLayoutSetAction(false);
                    }                    
                }
                else
                {
                    // A role without a resource has its resources, root path, description and
                    // layout name cleared both on the role and in the fields.
                    role.clearRoleResources();
                    rulesetPanel.setRoleAndReload(role, false, false);
                    classificationPanel.setRoleAndReload(role, false, false);
                    itoPanel.setRoleAndReload(role, false, false);

                    setRootPath2((File)null);
                    File path = role.getRootPath();
                    pathField.pathField.setText(path.getAbsolutePath());

                    role.setDesription("");
                    descriptionField.setText("");
                    defaultLayoutsetPanel.layoutFileNameField.setText("");
                }
                // update() then refreshes every field from getRole(), after which the role is
                // marked unmodified and prompting is turned back on.
                update();
                setRevertAndSaveActions(false);
                openRoleAction.setAskSaving(true);
            }
        }
    }

    private final class FileChooserAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        private final JTextField path;

        private FileChooserAction(JTextField pathProperty)
        {
            super("FileChooserAction", rolePlugin.getResources(), LicenseRequirement.ROLES);
            this.path = pathProperty;
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Lets the user pick a directory, starting at the current root path. On approval the
            // directory becomes both the role's root path and the plugin's role folder, the three
            // tables reload against it, and the role is marked modified; cancelling changes
            // nothing.
            JFileChooser chooser = new JFileChooser();
            Role role = getRole();
            chooser.setCurrentDirectory(role.getRootPath());
            chooser.setDialogTitle(rolePlugin.getString("RolesPanel.RootPathFileChooserTitle"));
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setAcceptAllFileFilterUsed(false);
            if (chooser.showOpenDialog(Application.getApplication().getFrame()) == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();

                setRootPath2(file);

                rolePlugin.setRoleFolder(file);

                // Reloads with the role read before the dialog opened.
                rulesetPanel.setRoleAndReload(role, false, false);
                classificationPanel.setRoleAndReload(role, false, false);
                itoPanel.setRoleAndReload(role, false, false);

                path.setText(file.getAbsolutePath());

                setRevertAndSaveActions(true);
            }
        }
    }

    private final class LayoutFileChooserAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final JTextField layoutFileNameField;
        /**
         * Directory the layout dialog falls back to; it starts at the role's root path and
         * prepareDialogDirectory resets it when it leaves the root.
         */
        private File chooserDir;

        private LayoutFileChooserAction(JTextField layoutFileNameField)
        {
            // Uses LicenseRequirement.FOR_ANY, unlike the other actions in this panel, which use
            // ROLES.
            super("LayoutFileChooserAction", rolePlugin.getResources(), LicenseRequirement.FOR_ANY);
            this.layoutFileNameField = layoutFileNameField;
            setEnabled(true);
            chooserDir = rolePlugin.getCurrentRole().getRootPath();
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Opens a resource dialog filtered to layout files, starting from a directory chosen
            // by prepareDialogDirectory. A null selection ends the action; otherwise the root-path
            // check runs first, its result steers applyLayoutSelection, and the role is then
            // marked modified.
            final FileTypeFilter layoutSetFilter = new FileTypeFilter("layout", SaeRes.getString("FileTypeFilter.LAYOUT"))
            {
                @Override
                public boolean accept(File file)
                {
                    return super.accept(file);
                }
            };
            final LayoutSettingsPlugin layoutSettingsPlugin = LayoutSettingsPlugin.getInstance();
            final ImageIcon layoutIcon = Icons.getIcon("/icons/file/layout_set_icon_16x16.png");

            SafOpenDialog chooser = new SafOpenDialog(Application.getApplication().getFrame(),
                    rolePlugin.getString("RolesPanel.LayoutFileChooserTitle"), ResourceType.LayoutSets.name(),
                    layoutSetFilter);

            // Registers the layout icon for ".layout" entries so they show it in the dialog.
            SafOpenDialog.registerIcon(".layout", layoutIcon);

            prepareDialogDirectory(chooser);

            if (chooser.showOpenDialog() == JFileChooser.APPROVE_OPTION)
            {
                Resource resource = chooser.getSelectedResource();
                if (resource == null)
                {
                    return;
                }

                boolean insideRoot = checkFileUnderRootPath(resource);
                applyLayoutSelection(layoutSettingsPlugin, resource, insideRoot);
                setRevertAndSaveActions(true);
            }
        }

        /**
         * Accepts the resource only when it lies under the root path, is readable (non-file
         * resources count as readable), exists and its name ends with ".layout"; e.g.
         * "plan.layout.bak" fails the last test. An accepted resource is opened through RoleUtils
         * and, on success, shown in the field and recorded as both layout and default layout of
         * the current role; a failed open clears the field. A resource outside the root gets no
         * second message, because checkFileUnderRootPath already warned.
         */
        private void applyLayoutSelection(final LayoutSettingsPlugin layoutSettingsPlugin,
                Resource resource, boolean inside)
        {            
            boolean fileCanRead = resource instanceof ResourceFile ? ((ResourceFile) resource).getFile().canRead() : true;
            if (inside && fileCanRead && resource.exists() && resource.getName().endsWith(".layout"))
            {
                boolean stateful = true;
                StatefulResource layoutSet = new StatefulResource(resource, stateful);
                Role role = rolePlugin.getCurrentRole();
                if (role != null)
                {
                    // Only update UI components if the resource can be opened.
                    if (RoleUtils.openLayoutResource(resource, logger))
                    {
                        layoutFileNameField.setText((fileCanRead && resource instanceof ResourceFile) ?
                        		Utils.getRelativePath(((ResourceFile) resource).getFile(), role.getRootPath())
                        		: ResourceUtils.getPrettyLocation(resource)
                                + resource.getName());    
                        
                        role.setLayoutFile(layoutSet);
                        role.setDefaultLayoutFile(layoutSet);						

                        enableRemoveDefaultLayoutSetAction(true);
                        layoutSettingsPlugin.setLayoutResource(resource);
                    }
                    else
                    {
                        layoutFileNameField.setText("");
                        enableRemoveDefaultLayoutSetAction(false);

                        layoutSettingsPlugin.showMessageDialog("open", null, resource);
                    }
                }
            }
            else if (inside)
            {
                layoutSettingsPlugin.showMessageDialog("open", null, resource);
            }
            // Otherwise, the message has already been shown by checkFileUnderRootPath().
        }

        /**
         * Picks the dialog's starting directory. chooserDir is first reset to the root unless its
         * absolute path string starts with the root's, e.g. root /data/roles keeps
         * /data/roles/layouts. The dialog's own current directory is then kept when it exists and
         * is the root or below it, left alone when it lies under chooserDir, and otherwise
         * replaced by chooserDir.
         */
        private void prepareDialogDirectory(SafOpenDialog chooser)
        {
            File rootPath = rolePlugin.getCurrentRole().getRootPath();
            String rootStr = rootPath.getAbsolutePath();
            chooserDir =  chooserDir.getAbsolutePath().startsWith(rootStr) ? chooserDir : rootPath;

            JFileChooser fileChooser = chooser.getFileChooser();
            File currentDir = fileChooser.getCurrentDirectory();
            if(currentDir != null && currentDir.exists() && (Utils.isAncestorOf(rootPath, currentDir) || rootPath.equals(currentDir)))
            {
                fileChooser.setCurrentDirectory(currentDir);
            }
            else if (currentDir != null && Utils.isAncestorOf(chooserDir, currentDir))
            {
                // no need to change directory
            }
            else
            {
                fileChooser.setCurrentDirectory(chooserDir);
            }
        }
    }

    /**
     * Public so other classes can reach the layout name field through getLayoutFileNameField();
     * the field is read-only and the chooser button is added only for the main user.
     */
    public final class LayoutFileChooserPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final JTextField layoutFileNameField = new JTextField();

        public JTextField getLayoutFileNameField()
        {
            return layoutFileNameField;
        }

        private LayoutFileChooserPanel()
        {
            setLayout(new GridBagLayout());
            LayoutFileChooserAction layoutFileChooserAction = new LayoutFileChooserAction(layoutFileNameField);
            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);
            // Clears the field when the role already has a layout file; updateRolesPanel and
            // RevertAction fill in the name.
            Role role = getRole();
            if (role != null && role.getLayoutFile() != null)
            {
                layoutFileNameField.setText(null);
            }

            add(layoutFileNameField, gbc);
            if (DefaultPlugIn.isSMCMainUser())
            {
                gbc.gridx++;
                gbc.weightx = 0;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = new Insets(5, 5, 0, 0);
                ToolBarButton fileChooserButton = new ToolBarButton(layoutFileChooserAction);
                fileChooserButton.setBorderPainted(true);
                add(fileChooserButton, gbc);
            }
            layoutFileNameField.setEditable(false);
        }
    }

    private final class OpenRoleAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        /**
         * While true, confirmDiscardChanges may ask to save unsaved edits; RevertAction and
         * populateNameDropDown clear it around programmatic selections and restore it afterward.
         */
        private boolean askSaving = true;

        private OpenRoleAction()
        {
            super("OpenRoleAction", rolePlugin.getResources(), LicenseRequirement.ROLES);
            setEnabled(true);
            // Runs during RolesPanel's field initialization; if the status bar is not built yet
            // the call returns without effect.
            updateStatusIndicator();
        }

        private void setAskSaving(boolean askSaving)
        {
            this.askSaving = askSaving;
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // Events from the drop-down open the picked role directly; any other source, such as
            // the open-role button, shows a resource dialog. Both paths first let the user save
            // unsaved edits.
            if (event.getSource() == nameDropDown)
            {
                // The cast accepts the leading null entry; openRole treats null as nothing to
                // open.
                Resource selectedResource = (Resource)nameDropDown.getSelectedItem();
                // Moves focus off the drop-down before a confirm dialog can appear.
                nameDropDown.transferFocus();

                Role role = getRole();
                boolean proceed = confirmDiscardChanges();
                if (proceed && role == null)
                {
                    openRole(selectedResource);
                }
                else if (proceed)
                {
                    Resource currentResource = role.getRoleResource();
                    // Picking the role that is already open does nothing; a current role without a
                    // resource always gets replaced by the pick.
                    if (currentResource == null || !currentResource.equals(selectedResource))
                    {
                        openRole(selectedResource);
                    }
                }
            }
            else
            {
                boolean proceed = confirmDiscardChanges();
                if (proceed)
                {
                    // Notify other plug-ins that the current role is about to be closed.
                    RolePluginStateChangedEvent changeEvent = new RolePluginStateChangedEvent(this, rolePlugin,
                                RolePluginStateChangedEvent.Type.RoleAboutToBeClosed);
                    rolePlugin.firePlugInStateChangedEvent(changeEvent);

                    // Proceed if open operation was not canceled.
                    if (!changeEvent.isCanceled())
                    {
                        String title = rolePlugin.getString("RolesPanel.RoleFileChooserTitle");

                        SafResourceDialog.Parameters parameters = new SafResourceDialog.Parameters(title,
                                ResourceType.Role.name(), true, true, false);
                        SafOpenDialog chooser = new SafOpenDialog(Application.getApplication().getFrame(), parameters,
                                ExtensionHandler.getInstance().getResourceProviders(), RolePlugin.ROLE_FILTER);

                        // The dialog starts at the remembered role folder; for a chosen file the
                        // folder is then updated to that file's parent.
                        chooser.setCurrentDirectory(rolePlugin.getRoleFolder());

                        if (chooser.showOpenDialog() == JFileChooser.APPROVE_OPTION)
                        {
                            Resource selectedResource = chooser.getSelectedResource();

                            // Also remember the directory for the next time
                            if (selectedResource instanceof ResourceFile)
                            {
                                ResourceFile resourceFile = (ResourceFile) selectedResource;
                                File file = resourceFile.getFile();
                                if (file != null && file.exists())
                                {
                                    rolePlugin.setRoleFolder(file.getParentFile());
                                }
                            }

                            openRole(selectedResource);
                        }
                    }
                }
            }
        }

        /**
         * @return true if the caller may proceed, false if the user cancelled.
         */
        private boolean confirmDiscardChanges()
        {
            // Asks only when the role is modified, askSaving is set, and Save could act (main user
            // or a ResourceFile role), the same condition setRevertAndSaveActions uses for Save.
            // YES saves and continues only on success; NO continues without saving, so the edits
            // are lost when the next role opens; CANCEL or closing the dialog refreshes the panel
            // and stops.
            boolean okToContinue = true;
            Role role = getRole();
            if (role.isModified() && askSaving && (DefaultPlugIn.isSMCMainUser() || role.getRoleResource() instanceof ResourceFile))
            {
                String title = rolePlugin.getString("RolePlugin.RoleNotSavedTitle");

                String question = rolePlugin.getString("RolePlugin.RoleNotSaved", role.getName());
                int nOption = JOptionPane.showConfirmDialog(Application.getApplication().getFrame(), question, title, 
                        JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
                if (nOption == JOptionPane.YES_OPTION)
                {
					// After YES the caller proceeds only if saving succeeded.
					okToContinue = rolePlugin.saveChangedRole();
					if (!okToContinue)
					{
					    update();
					}
                }
                else if (nOption == JOptionPane.CANCEL_OPTION || nOption == JOptionPane.CLOSED_OPTION)
                {
                    // Cancelled: resynchronize the panel with the current role.
                    update();
                    // The update() call above also puts the drop-down back on the current role,
                    // since the user's new pick is already showing there.
                    okToContinue = false;
                }
            }
            return okToContinue;
        }

        private void openRole(Resource resource)
        {
            // A null resource is the drop-down's empty entry: nothing opens and the role is only
            // marked unmodified. On success the panel refreshes from getRole(), the returned
            // role's layout is applied, the dirty state is cleared after those field updates, and
            // an "Open_Role" tracking event is sent. A null role rebuilds the drop-down around the
            // current role and warns; exceptions are only logged with the resource location.
            if (resource != null)
            {
                try
                {
                    Role role = Role.openRole(resource, true);

                    if (role != null)
                    {
                        update();

                        updateRolesPanel(role);

                        setRevertAndSaveActions(false);

                        RolePlugin.setShowTaskSelectionDialogState(false);

                        ResourceTrackingUtil.sendRoleTrackingData("Open_Role", role);
                    }
                    else
                    {
                        // The role could not be opened: refresh the drop-down and show a message.
                        if (!DefaultPlugIn.isSMCMainUser())
                        {
                            populateNameDropDown(true, getRole());
                        }
                        showRoleNotExistsMessage(resource);
                    }
                }
                catch (Exception ex)
                {
                    logger.error("Error in reading role: {} \n {}", resource.getLocation(), ex
                            .getMessage());
                }
            }
            else
            {
                setRevertAndSaveActions(false);
            }
        }

        private void showRoleNotExistsMessage(final Resource resource)
        {
            // Queued with invokeLater so the warning appears after the current event finishes; the
            // message arguments are the display name and the resource location.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    String fileName = ResourceUtils.getNameFromResource(resource);
                    Object[] args = {
                            fileName,
                            resource.getLocation()
                    };

                    String errorMsg = rolePlugin.getString("RolesPanel.RoleFileNotExists", args);
                    NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), errorMsg, "", JOptionPane.WARNING_MESSAGE);				}
            });
        }
    }

    private final class SaveAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private SaveAction()
        {
            super("SaveAction", rolePlugin.getResources(), LicenseRequirement.ROLES);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // With a resource the role is saved in place and, on success, marked clean. A role
            // without a resource goes to Save As for the main user and stays unsaved for other
            // users. The status bar, the fields and the "Save_Edited_Role" tracking event follow
            // whether or not saving succeeded.
            Resource res = getRole().getRoleResource();
            if (res != null)
            {
                if (rolePlugin.saveChangedRole())
                {
                    setRevertAndSaveActions(false);

                    RolePlugin.setShowTaskSelectionDialogState(false);
                }
            }
            else if (DefaultPlugIn.isSMCMainUser())
            {
                // Called directly with the same event, so Save As runs its whole flow before this
                // handler refreshes the panel.
                saveAsAction.actionPerformed(event);
            }

            updateStatusIndicator();
            update();

            ResourceTrackingUtil.sendRoleTrackingData("Save_Edited_Role", getRole());
        }
    }

    private final class SaveAsAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private SaveAsAction()
        {
            super("SaveAsAction", rolePlugin.getResources(), LicenseRequirement.ROLES);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // saveRoleAs reports success, and only then is the role marked clean. The name field
            // and status bar are refreshed either way, and the tracking event reads getRole()
            // again after the save.
            Role role = getRole();
            if (role.saveRoleAs())
            {
                setRevertAndSaveActions(false);

                RolePlugin.setShowTaskSelectionDialogState(false);
            }
            updateNameField(role);

            updateStatusIndicator();

            ResourceTrackingUtil.sendRoleTrackingData("SaveAs_Role", getRole());
        }
    }

    private static final class NamedActionButton extends JButton
    {
        private static final long serialVersionUID = 1L;

        NamedActionButton(Action action)
        {
            // Gives the button a component name taken from the action's Action.NAME value, when
            // present, before setAction configures the button from the action.
            String name = (String)action.getValue("Name");
            if (name != null)
            {
                setName(name);
            }
            setAction(action);
        }
    }
}
