package com.renlerex.csm.ui;

import com.renlerex.csm.CSM;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for exporting the localizable strings of rulesets.
 * <p>
 * This dialog allows the user to select one or more target language for the extraction of the
 * localizable strings from the rulesets.
 */
@ExtensionInterface
public final class ExportStringsDialog extends OkCancelDialog implements ListSelectionListener
{
    private static final long serialVersionUID = 1978795915157049118L;

    private JList languageList;

    private ChooseFolderAction chooseRulesetFolderAction;

    private ChooseFolderAction chooseTargetFolderAction;

    /**
     * Creates a new ExportStringsDialog.
     */
    public ExportStringsDialog()
    {
        super(CSM.getResources().getString("ExportStringsDialog.Title"));
        // Export stays disabled until at least one language and both folders are chosen.
        // updateOkButton re-enables it.
        getOkButton().setEnabled(false);
        initialize();
    }

    private JList getLanguageList()
    {
        // Created once, so the selection listener is registered only once.
        if (languageList == null) {
            languageList = new JList(Application.getLanguages());
            languageList.addListSelectionListener(this);
        }
        return languageList;
    }

    /**
     * Gets called every time the user selects or deselects an element in the Language List.
     * 
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent lse)
    {
        updateOkButton();
    }

    /**
     * Enables/disables the Export button depending on the state of the user input.
     */
    private void updateOkButton()
    {
        Object[] languages = languageList.getSelectedValues();
        // Cancelling a chooser sets its folder back to null, which disables the button again.
        boolean ready =
                languages != null
                        && languages.length > 0
                        && chooseRulesetFolderAction.selectedFolder != null
                        && chooseTargetFolderAction.selectedFolder != null;
        getOkButton().setEnabled(ready);
    }

    /**
     * Creates the components for this dialog.
     */
    @Override
    protected JComponent getCustomComponent()
    {
        JPanel mainPanel;
        GridBagConstraints constraints;
        JScrollPane languageListScrollPane;
        JButton chooseRulesetFolderButton;
        JButton chooseTargetFolderButton;

        mainPanel = new JPanel(new GridBagLayout());

        // Row 0: the language list takes all extra vertical space and has a 5-pixel gap below it.
        // GridBagLayout copies the constraints on add, so this one object is reused for later
        // rows.
        constraints =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0);
        languageListScrollPane = new JScrollPane(getLanguageList());
        mainPanel.add(languageListScrollPane, constraints);

        chooseRulesetFolderAction =
                new ChooseFolderAction("ExportStringsDialog.ChooseRulesetsFolderAction");
        chooseRulesetFolderButton = new JButton(chooseRulesetFolderAction);
        constraints.gridy = 1;
        // Reset so the buttons keep their preferred height. It carries over to row 2 as well.
        constraints.weighty = 0.0;
        mainPanel.add(chooseRulesetFolderButton, constraints);
        chooseTargetFolderAction =
                new ChooseFolderAction("ExportStringsDialog.ChooseTargetFolderAction");
        chooseTargetFolderButton = new JButton(chooseTargetFolderAction);
        constraints.gridy = 2;
        mainPanel.add(chooseTargetFolderButton, constraints);

        return mainPanel;
    }

    /**
     * Gets the list of languages selected by the user.
     * 
     * @return The list of languages selected by the user.
     */
    public String[] getLanguages()
    {
        // Languages come back in ascending list order. The array is empty when nothing is
        // selected.
        int[] langIndices = languageList.getSelectedIndices();
        String[] langs = new String[langIndices.length];
        for (int i = 0; i < langIndices.length; i++) {
            langs[i] = (String) languageList.getModel().getElementAt(langIndices[i]);
        }
        return langs;
    }

    /**
     * Gets the rule set folder selected by the user.
     * 
     * @return The rule set folder selected by the user.
     */
    public File getRulesetFolder()
    {
        // Null until a folder is chosen, and again after a cancel.
        return chooseRulesetFolderAction.selectedFolder;
    }

    /**
     * Gets the target folder selected by the user.
     * 
     * @return The target folder selected by the user.
     */
    public File getTargetFolder()
    {
        return chooseTargetFolderAction.selectedFolder;
    }

    private class ChooseFolderAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private File selectedFolder = null;

        protected ChooseFolderAction(String key)
        {
            super(key, CSM.getResources(), LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent ae)
        {
            JFileChooser folderChooser = null;
            String actionName = null;

            File userDir = Application.getUserDataDirectory();
            // Always starts in the user data directory. It does not reopen at the previous choice.
            folderChooser = new JFileChooser(userDir);

            actionName = (String) getValue((AbstractSafAction.NAME));
            // A trailing "..." is dropped for the title, so "Choose Folder..." becomes "Choose
            // Folder".
            folderChooser.setDialogTitle(actionName.endsWith("...") ? actionName.substring(0,
                    actionName.length() - 3) : actionName);

            folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int result = folderChooser.showOpenDialog(ExportStringsDialog.this);
            // Nothing is returned when the user selects Cancel.
            selectedFolder = (result == JFileChooser.APPROVE_OPTION) ? folderChooser
                    .getSelectedFile() : null; // It is null when the user selects Cancel.
            updateOkButton();
        }
    }
}
