/*
 * Builds and runs the modal dialog where the user picks what to synchronize and which server
 * project to use. The choices are four direction check boxes, a selected-issues-only box and the
 * project. The constructor copies a SynchronizationOptions into the check boxes and the shared
 * serverOptions field, then calls initialize and itemStateChanged so the OK and sync buttons start
 * enabled only if a direction is ticked. The project chooser may replace serverOptions, and the
 * filter button and conversion action read whatever it currently holds. OK and the extra sync
 * button both store serverOptions for the presentation before closing, and callers then read
 * getButton and getOptions.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.modelchecker.bcf.BCFServerInterface;
import com.renlerex.modelchecker.bcf.data.ConversionOptions;
import com.renlerex.modelchecker.bcf.data.FilterOptions;
import com.renlerex.modelchecker.bcf.data.ServerOptions;
import com.renlerex.modelchecker.bcf.data.SynchronizationOptions;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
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
 * The dialog is its own ItemListener for the four direction boxes, so every toggle re-evaluates
 * which buttons are enabled.
 */
public final class SynchronizeDialog extends OkCancelDialog implements ItemListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Field initializers run in textual order, so this must stay above the check boxes whose
     * labels are read through it.
     */
    private final BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
    /**
     * Code stored in button when the extra sync button closes the dialog;
     * loadSynchronizationOptions switches on it to tell "sync now" apart from other closes.
     */
    public final static int SYNC_BUTTON = 3;

    /**
     * Unlike the four direction boxes, this box gets no item listener, so it never affects button
     * enablement.
     */
    private final JCheckBox selectedOnly = new JCheckBox(plugin.getString("SynchronizeDialog.SelectedIssuesOnly"));
    private final JCheckBox pullChanges = new JCheckBox(plugin.getString("SynchronizeDialog.UpdatesToIssues"));
    private final JCheckBox pushChanges = new JCheckBox(plugin.getString("SynchronizeDialog.EditedIssues"));
    private final JCheckBox pullNew = new JCheckBox(plugin.getString("SynchronizeDialog.AddNewIssues"));
    private final JCheckBox pushNew = new JCheckBox(plugin.getString("SynchronizeDialog.CreatedIssues"));
    private final JButton syncButton = new JButton(BCFConnectorPlugin.getInstance().getString("SyncNowButton.Title"));
    /**
     * The inner action's constructor calls updateEnabledState while serverOptions is still null,
     * so it starts disabled until the constructor refreshes it below.
     */
    private final ShowConversionsOptionsAction showConversionsOptionsAction = new ShowConversionsOptionsAction();
    
    private final Presentation presentationToSynch;
    /**
     * Not final because the project chooser replaces it; getOptions and the save helper always
     * read the latest value.
     */
    private ServerOptions serverOptions;

    public SynchronizeDialog(final Window owner, final Presentation presentationToSynch,
            final SynchronizationOptions options)
    {
        super(owner, BCFConnectorPlugin.getInstance().getString("SynchronizeDialog.DialogTitle"));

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
        serverOptions = options.getServerOptions();
        // Runs now that serverOptions has been assigned, so the conversion button reflects the
        // incoming project rather than the null seen at field initialization.
        showConversionsOptionsAction.updateEnabledState();
        initialize();
        // Enablement is computed once explicitly with a null event, because setSelected only fires
        // item events when a box changes state, and the method ignores its argument.
        itemStateChanged(null);
    }
    
    /**
     * Reads the name from the current serverOptions, so it is used for the initial label and again
     * after the chooser swaps the project.
     */
    private String getProjectName() {
    	return serverOptions.getProject().getName();
    }

    @Override
    protected void okPressed()
    {
        // Saves the server options before the superclass handles the close, so the chosen project
        // sticks to the presentation even if the caller ignores it.
        saveServerOptionsForPresentation();
        super.okPressed();
    }

    /**
     * Shared by OK and the sync button; it does nothing when either the presentation or the server
     * options is null.
     */
    private void saveServerOptionsForPresentation()
    {
        if (presentationToSynch != null && serverOptions != null)
        {
            BCFConnectorPlugin.getInstance().putServerOptionsForPresentation(presentationToSynch,
                    serverOptions);
        }
    }

    protected JComponent getCustomComponent()
    {
        JPanel pullPanel = new JPanel(new GridBagLayout());
        pullPanel.setBorder(BorderFactory
                .createTitledBorder(plugin.getString("SynchronizeDialog.DownSyncFromServer")));
        // gridy is incremented before the first add, so the rows of this panel are 1 to 3; only
        // the first row keeps the 5-pixel top inset, then insets change to top 0.
        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0);
        gc.gridy++;
        pullPanel.add(pullNew, gc);
        gc.insets = new Insets(0, 10, 5, 0);
        gc.gridy++;
        pullPanel.add(pullChanges, gc);
        gc.gridy++;
        pullPanel.add(createFilterPanel(), gc);

        JPanel pushPanel = new JPanel(new GridBagLayout());
        pushPanel.setBorder(BorderFactory
                .createTitledBorder(plugin.getString("SynchronizeDialog.UpSyncFromPresentation")));
        gc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0);
        gc.gridy++;
        pushPanel.add(pushNew, gc);
        gc.insets = new Insets(0, 10, 5, 0);
        gc.gridy++;
        pushPanel.add(pushChanges, gc);
        gc.gridy++;
        pushPanel.add(createConversionPanel(), gc);

        
        // The caption label uses default constraints, so projectGC starts its columns at 1 for the
        // bold project name.
        JPanel projectPanel = new JPanel(new GridBagLayout());
        GridBagConstraints projectGC = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0);
        projectPanel.add(new JLabel(plugin.getString("SynchronizeDialog.ServerProject")));
        
        projectGC.gridx ++;
        JLabel projectLabel = new JLabel(getProjectName());
        projectLabel.setFont(projectLabel.getFont().deriveFont(Font.BOLD));
        projectPanel.add(projectLabel, projectGC);
        
               
        projectGC.gridx ++;
        JButton selectProjectButton = new JButton(plugin.getString("SelectProjectDialog.TITLE") + "...");
        selectProjectButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                SelectProjectDialog projectDialog = new SelectProjectDialog();
                Ui.centerInContainer(projectDialog, Application.getApplication().getFrame());
                projectDialog.setVisible(true);
                
                // Only button code 1 with a present result changes anything: serverOptions is
                // replaced, the conversion action is re-checked for the new project and the label
                // is refreshed, while any other close leaves the dialog untouched.
                if (projectDialog.getButton() == 1 && projectDialog.getServerOptions().isPresent()) {
                    serverOptions = projectDialog.getServerOptions().get();
                    showConversionsOptionsAction.updateEnabledState();
                    projectLabel.setText(getProjectName());
                }                
            }
        });
        projectPanel.add(selectProjectButton);
        

        JPanel optionsPanel = new JPanel(new GridBagLayout());
        gc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0);
        optionsPanel.add(projectPanel, gc);
        gc.gridy++;
        optionsPanel.add(selectedOnly, gc);
        gc.gridy++;
        // This mutates the Insets object created just above, which is safe because no other
        // constraint shares it.
        gc.insets.top = 5;
        optionsPanel.add(pullPanel, gc);
        gc.insets.top = 10;
        gc.gridy++;
        optionsPanel.add(pushPanel, gc);
        gc.insets = new Insets(0, 0, 0, 0);
        gc.gridy++;
        // An empty panel with all vertical weight takes the spare height, keeping the option
        // blocks packed at the top.
        gc.weighty = 1;
        optionsPanel.add(new JPanel(), gc);
        
        JPanel buttonPanel = getButtonPanel();
        syncButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // Bypasses okPressed, so the save is repeated here explicitly before hiding;
                // callers see SYNC_BUTTON through getButton.
                button = SYNC_BUTTON;
                saveServerOptionsForPresentation();
                setVisible(false);
            }
        });
        gc.gridy++;
        gc.insets.top = 5;
        gc.gridy++;
        // The sync button goes on the superclass button panel, not into the returned options
        // panel.
        buttonPanel.add(syncButton, BorderLayout.WEST);
        return optionsPanel;
    }

    private JPanel createFilterPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        // An empty filler at cell (0,0) and the button at (1,1), both weighted, push the button
        // toward the lower right of the block.
        panel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        JButton filterButton = new JButton(
                BCFConnectorPlugin.getInstance().getString("SynchronizeDialog.EditFilter"));
        // Server and project id are read on each click, so the filter button always opens filters
        // for the currently chosen project.
        
        filterButton.addActionListener((event) -> {
            BCFServerInterface server = BCFConnectorPlugin.getInstance().getServer(serverOptions.getServer().getServerType());
            String projectId = serverOptions.getProject().getId();
            FilterOptions.show(server, projectId);
        });
        
        panel.add(filterButton, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }
    
    private JPanel createConversionPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Wrapping the inner action ties this button's enabled state to updateEnabledState.
        panel.add(new JButton(showConversionsOptionsAction), new GridBagConstraints(1, 1, 1, 1, 1,
                1, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    public SynchronizationOptions getOptions()
    {
        // Builds a fresh snapshot on each call, so it reflects the current boxes and any project
        // picked in the chooser.
        return new SynchronizationOptions(selectedOnly.isSelected(), pullChanges.isSelected(),
                pushChanges.isSelected(), pullNew.isSelected(), pushNew.isSelected(),
                presentationToSynch, serverOptions);
    }

    @Override
    public void itemStateChanged(final ItemEvent e)
    {
        // For example, with all four direction boxes unticked, OK and Sync are both disabled;
        // selectedOnly alone never enables them.
        boolean enabled = pullChanges.isSelected() || pullNew.isSelected()
                || pushChanges.isSelected() || pushNew.isSelected();
        getOkButton().setEnabled(enabled);
        syncButton.setEnabled(enabled);
    }
    
    
    
    private final class ShowConversionsOptionsAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected ShowConversionsOptionsAction()
        {
            super("ShowConversionDialogAction", BCFConnectorPlugin.getInstance().getResources(),
                    LicenseRequirement.FOR_ANY);
            updateEnabledState();
        }

        public void performAction(final ActionEvent event)
        {
            // Guarded again here because the action can still be invoked while disabled.
            if (isEnabled())
            {
                ServerInfo server = serverOptions.getServer();
                
				BCFServerInterface serverInterface = BCFConnectorPlugin.getInstance()
                        .getServer(server.getServerType());
                
                String projectId = serverOptions.getProject().getId();
                // Conversion options are loaded for the current project, so switching projects in
                // the chooser changes what is edited here.
                ConversionOptions options = ConversionDialogFactory.loadConversionOptions(serverInterface, projectId, presentationToSynch);
                
                ConversionDialog dialog = ConversionDialogFactory.createDialog(options);
                ConversionDialog.show(dialog);
                // The edited options are saved only for button code 1; any other close discards
                // them.
                if (dialog.getButton() == 1) {
                	ConversionDialogFactory.saveConversionOptions(projectId, dialog);
                }
            }
        }

        private void updateEnabledState()
        {
            // Enabled only with a server, a project id and a loaded model; this is re-run whenever
            // serverOptions changes.
            setEnabled(serverOptions != null && serverOptions.getServer() != null && serverOptions.getProject().getId() != null
                    && ProductModelHandlingPlugin.getInstance().isModel());
        }
    }
}
