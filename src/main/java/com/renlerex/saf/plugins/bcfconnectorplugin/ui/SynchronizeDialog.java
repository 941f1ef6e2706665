/*
 * Collects which issue synchronization directions to run between a presentation and a BCF server
 * project, and lets the user switch the target project, edit download filters and edit upload
 * conversion settings before closing. The constructor copies a SynchronizationOptions into five
 * check boxes and the serverOptions field, builds the layout through getCustomComponent, and then
 * enables OK and Sync now only while at least one of the four direction boxes is ticked. The
 * serverOptions field is shared state: the project picker replaces it, while the filter button and
 * the conversion action read it when clicked, so they follow the latest choice. Both OK and Sync
 * now store serverOptions for the presentation before closing, and callers tell them apart by the
 * inherited button code and read the result through getOptions.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerInterface;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.FilterOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.SynchronizationOptions;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for BCF Issue synchronization.
 */
public final class SynchronizeDialog extends OkCancelDialog implements ItemListener {
    private static final long          serialVersionUID = 1L;
    
    /**
     * Must stay above the check box fields: instance initializers run in textual order, and the
     * check box labels below call plugin.getString, which would hit a null plugin if this field
     * came later.
     */
    private final BCFConnectorPlugin   plugin = BCFConnectorPlugin.getInstance();
    /**
     * Button code set when the sync button is pressed.
     */
    public static final int            SYNC_BUTTON = 3;
    
    
    /**
     * Only the four direction boxes below get this dialog as item listener, so this box never
     * affects whether OK and Sync now are enabled.
     */
    private final JCheckBox            selectedOnly   = new JCheckBox(plugin.getString("SynchronizeDialog.SelectedIssuesOnly"));
    private final JCheckBox            pullChanges    = new JCheckBox(plugin.getString("SynchronizeDialog.UpdatesToIssues"));
    private final JCheckBox            pushChanges    = new JCheckBox(plugin.getString("SynchronizeDialog.EditedIssues"));
    private final JCheckBox            pullNew        = new JCheckBox(plugin.getString("SynchronizeDialog.AddNewIssues"));
    private final JCheckBox            pushNew        = new JCheckBox(plugin.getString("SynchronizeDialog.CreatedIssues"));
    private final JButton              syncButton = new JButton(
                                                       BCFConnectorPlugin.getInstance()
                                                                     .getString("SyncNowButton.Title"));
    /**
     * Created during field initialization while serverOptions is still null, so its own
     * constructor leaves it disabled; the dialog constructor evaluates it again once serverOptions
     * is set.
     */
    private final ShowConversionsOptionsAction showConversionsOptionsAction = new ShowConversionsOptionsAction();
    private final Presentation         presentationToSynch;
    /**
     * Not final because the project picker in getCustomComponent swaps in a new selection;
     * getOptions, saveServerOptions, the filter button and the conversion action all read whatever
     * value it holds at that moment.
     */
    private ServerOptions              serverOptions;
    
    /**
     * Constructor.
     */
    public SynchronizeDialog(Window window, Presentation presentationToSynch, SynchronizationOptions options) {
        super(window, BCFConnectorPlugin.getInstance().getString("SynchronizeDialog.DialogTitle"));
        
        pullChanges.addItemListener(this);
        pushChanges.addItemListener(this);
        pullNew.addItemListener(this);
        pushNew.addItemListener(this);
        
        this.presentationToSynch = presentationToSynch;
        
        selectedOnly.setSelected(options.isSelectedOnly());
        pullChanges.setSelected(options.isPullChanges());
        pushChanges.setSelected(options.isPushChanges());
        pullNew.setSelected(options.isPullNew());
        pushNew.setSelected(options.isPushNew());
        // Must be assigned before initialize, since getCustomComponent reads the project name from
        // it.
        serverOptions = options.getServerOptions();
        // Second evaluation, now that serverOptions holds the loaded value; without it the
        // conversion button would keep the disabled state it got during field initialization.
        showConversionsOptionsAction.updateEnabled();
        
        initialize();
        // Called once explicitly after initialize so both buttons start in the state the loaded
        // check boxes call for; the handler ignores its argument, so passing null is fine.
        itemStateChanged(null);  // Update ok button state.
    }
    
    /**
     * Expects serverOptions and its project to be non-null; used for the bold label when the panel
     * is built and again after a new project is picked.
     */
    private String getProjectName() {
        return serverOptions.getProject().getName();
    }
    
    @Override
    protected void okPressed() {
        // Stored before the superclass handling runs, so the chosen project is persisted whenever
        // the user confirms with OK.
        saveServerOptions();
        super.okPressed();
    }
    
    /**
     * Shared by OK and Sync now; skips the store when either the presentation or the server
     * options are null.
     */
    private void saveServerOptions() {
        if (presentationToSynch != null && serverOptions != null) {
            BCFConnectorPlugin.getInstance().putServerOptionsForPresentation(presentationToSynch, serverOptions);
        }
    }
    
    /**
     * @return Custom options component.
     */
    @Override
    protected JComponent getCustomComponent() {
        // Download panel
        JPanel downloadPanel = new JPanel(new GridBagLayout());
        downloadPanel.setBorder(BorderFactory.createTitledBorder(plugin.getString("SynchronizeDialog.DownSyncFromServer")));
        
        // Each add is preceded by an increment, so rows start at gridy 1 and row 0 stays empty.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0);
        c.gridy++;
        downloadPanel.add(pullNew, c);
        // After the first row the top inset drops to 0, so only the first check box gets 5 pixels
        // below the titled border and later rows are spaced by the 5 pixel bottom inset alone.
        c.insets = new Insets(0, 10, 5, 0);
        c.gridy++;
        downloadPanel.add(pullChanges, c);
        c.gridy++;
        downloadPanel.add(createFilterPanel(), c);

        // Upload panel
        JPanel uploadPanel = new JPanel(new GridBagLayout());
        uploadPanel.setBorder(
                BorderFactory.createTitledBorder(plugin.getString("SynchronizeDialog.UpSyncFromPresentation")));
        GridBagConstraints c2 = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0);
        c2.gridy++;
        uploadPanel.add(pushNew, c2);
        c2.insets = new Insets(0, 10, 5, 0);
        c2.gridy++;
        uploadPanel.add(pushChanges, c2);
        c2.gridy++;
        uploadPanel.add(createConversionPanel(), c2);

        // Server info panel
        JPanel infoPanel = new JPanel(new GridBagLayout());
        // Only projectLabel is added with these constraints; the caption label and the change
        // button are added without constraints and take the layout's default placement.
        GridBagConstraints c3 = new GridBagConstraints(
                0, 0, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 10), 0, 0);
        infoPanel.add(new JLabel(plugin.getString("SynchronizeDialog.ServerProject")));
        c3.gridx++;
        JLabel projectLabel = new JLabel(getProjectName());
        projectLabel.setFont(projectLabel.getFont().deriveFont(Font.BOLD));
        infoPanel.add(projectLabel, c3);
        c3.gridx++;
        JButton changeProject = new JButton(
                plugin.getString("SelectProjectDialog.TITLE") + "...");
        changeProject.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        SelectProjectDialog dialog = new SelectProjectDialog();
                        Ui.centerInContainer(dialog, Application.getApplication().getFrame());
                        dialog.setVisible(true);
                        // serverOptions is replaced only when the dialog returns OK and
                        // holds a selection. Otherwise the current project stays.
                        if (dialog.getButton() == SelectProjectDialog.OK_BUTTON && dialog.getSelectedServerOptions().isPresent()) {
                            serverOptions = dialog.getSelectedServerOptions().get();
                            // The conversion action's enablement depends on the server and project
                            // id in serverOptions, so it is re-evaluated for the new selection
                            // before the label is refreshed.
                            showConversionsOptionsAction.updateEnabled();
                            projectLabel.setText(getProjectName());
                        }
                    }
                });
        infoPanel.add(changeProject);


        // Main panel
        JPanel panel = new JPanel(new GridBagLayout());
        // Fresh constraints for the outer panel, which stacks the info row, the selected-only box,
        // the download group, the upload group and a filler.
        c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0);
        panel.add(infoPanel, c);
        c.gridy++;
        panel.add(selectedOnly, c);
        c.gridy++;
        // GridBagLayout clones the constraints on each add, so changing the insets in place only
        // affects rows added afterwards.
        c.insets.top = 5;
        panel.add(downloadPanel, c);
        c.insets.top = 10;
        c.gridy++;
        panel.add(uploadPanel, c);
        c.insets = new Insets(0, 0, 0, 0);
        c.gridy++;
        // The last filler row takes all extra vertical space, keeping the groups packed at the top
        // when the dialog grows.
        c.weighty = 1.0;
        panel.add(new JPanel(), c);
        
        // Buttons
        JPanel buttonPanel = getButtonPanel();
        syncButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Sets the inherited button code so the caller can tell Sync now from OK; like OK
                // it persists the server options, then only hides the dialog instead of going
                // through okPressed.
                button = SYNC_BUTTON;
                saveServerOptions();
                setVisible(false);
            }
        });
        c.gridy++;
        c.insets.top = 5;
        c.gridy++;
        // Placed in the west region of the inherited button panel.
        buttonPanel.add(syncButton, BorderLayout.WEST);
        
        return panel;
    }
    
    private JPanel createFilterPanel() {
        JPanel filterPanel = new JPanel(new GridBagLayout());
        // The filler in cell (0,0) with weight 1 in both directions takes the free space, pushing
        // the button in cell (1,1) to the right and bottom of this panel.
        filterPanel.add(
                new JPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        JButton editFilterButton = new JButton(BCFConnectorPlugin.getInstance().getString("SynchronizeDialog.EditFilter"));
        editFilterButton.addActionListener(
                event -> {
                    // Read on each click, so a project chosen later in the dialog is used.
                    BCFServerInterface server = BCFConnectorPlugin.getInstance().getServer(serverOptions.getServer().getServerType());
                    // Expects serverOptions to hold a server and a project at the time of the
                    // click.
                    String projectId = serverOptions.getProject().getId();
                    FilterOptions.show(server, projectId);
                });
        filterPanel.add(
                editFilterButton,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return filterPanel;
    }
    
    private JPanel createConversionPanel() {
        JPanel conversionPanel = new JPanel(new GridBagLayout());
        conversionPanel.add(
                new JPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // A button built from an action follows the action's enabled state, so updateEnabled on
        // the action also enables or disables this button.
        JButton filterButton = new JButton(showConversionsOptionsAction);
        conversionPanel.add(
                filterButton,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return conversionPanel;
    }
    
    /**
     * Get the current options
     * @return SynchronizationOptions settings from the dialog
     */
    public SynchronizationOptions getOptions() {
        // Builds a new object from the current check box states and the latest serverOptions, so a
        // project chosen through the picker is included; check box changes made after the call do
        // not alter an object already returned.
        return new SynchronizationOptions(
                selectedOnly.isSelected(),
                pullChanges.isSelected(),
                pushChanges.isSelected(),
                pullNew.isSelected(),
                pushNew.isSelected(),
                presentationToSynch,
                serverOptions);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // selectedOnly is not part of this test. Example: with all four direction boxes cleared,
        // directionChosen is false and both OK and Sync now are disabled; ticking only pushNew
        // makes it true and enables both again.
        boolean directionChosen = pullChanges.isSelected() || pullNew.isSelected() || pushChanges.isSelected() || pushNew.isSelected();
        getOkButton().setEnabled(directionChosen);
        syncButton.setEnabled(directionChosen);
    }

    /**
     * Inner class, so it reads the dialog's current serverOptions and presentationToSynch each
     * time it runs.
     */
    private final class ShowConversionsOptionsAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        protected ShowConversionsOptionsAction() {
            super("ShowConversionDialogAction", BCFConnectorPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            updateEnabled();
        }

        @Override
        public void performAction(ActionEvent e) {
            // Guards the body, which dereferences the server, the project id and the model that
            // updateEnabled checks.
            if (isEnabled()) {
                ServerInfo server = serverOptions.getServer();
                BCFServerInterface serverInterface = BCFConnectorPlugin.getInstance().getServer(server.getServerType());
                String projectId = serverOptions.getProject().getId();
                // The stored conversion options for this server, project and presentation are
                // loaded and the dialog is built around them.
                ConversionDialog dialog = ConversionDialogFactory.createConversionDialog(
                        ConversionDialogFactory.loadConversionOptions(serverInterface, projectId, presentationToSynch));
                ConversionDialog.show(dialog);
                // The mapping is saved only when the conversion dialog returns OK.
                if (dialog.getButton() == ConversionDialog.OK_BUTTON) {
                    ConversionDialogFactory.storeConversionOptions(projectId, dialog);
                }
            }
        }

        /**
         * Enabled only when server options with a server and a project id exist and a product
         * model is loaded; the project object itself is expected to be present whenever
         * serverOptions is.
         */
        private void updateEnabled() {
            setEnabled(
                    serverOptions != null
                            && serverOptions.getServer() != null
                            && serverOptions.getProject().getId() != null
                            && ProductModelHandlingPlugin.getInstance().isModel());
        }
    }
}
