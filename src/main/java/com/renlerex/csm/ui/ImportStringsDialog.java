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
 * Dialog for importing localized strings into rulesets.
 * <p>
 * This dialog allows the user to select one or more target language for the import of the
 * localizable strings into the rulesets.
 */
@ExtensionInterface
public final class ImportStringsDialog extends OkCancelDialog implements ListSelectionListener
{

    private static final long serialVersionUID = -6813073146476301739L;

    private JList languageList;

    private ChooseFolderAction choosePropertiesFolderAction;

    private ChooseFolderAction chooseRulesetFolderAction;

    private ChooseFolderAction chooseTargetFolderAction;

    /**
     * Creates a new ImportStringsDialog.
     */
    public ImportStringsDialog()
    {
        super(CSM.getResources().getString("ImportStringsDialog.Title"));
        // OK stays disabled until at least one language and all three folders are chosen.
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
     * Enables/disables the OK button depending on the state of the user input.
     */
    private void updateOkButton()
    {
        Object[] languages = languageList.getSelectedValues();
        // All three folders must be set. Cancelling any chooser sets its folder back to null and
        // disables OK.
        boolean ready =
                languages != null
                        && languages.length > 0
                        && chooseRulesetFolderAction.selectedFolder != null
                        && choosePropertiesFolderAction.selectedFolder != null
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
        JButton choosePropertiesFolderButton;
        JButton chooseTargetFolderButton;

        mainPanel = new JPanel(new GridBagLayout());

        // Row 0: the list takes all extra vertical space and has a 5-pixel gap below it.
        // GridBagLayout copies the constraints on add, so the object is reused for rows 1 to 3.
        constraints =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0);
        languageListScrollPane = new JScrollPane(getLanguageList());
        mainPanel.add(languageListScrollPane, constraints);

        chooseRulesetFolderAction =
                new ChooseFolderAction("ImportStringsDialog.ChooseRulesetFolderAction");
        chooseRulesetFolderButton = new JButton(chooseRulesetFolderAction);
        constraints.gridy = 1;
        // Reset so the buttons keep their preferred height. It carries over to rows 2 and 3.
        constraints.weighty = 0.0;
        mainPanel.add(chooseRulesetFolderButton, constraints);

        choosePropertiesFolderAction =
                new ChooseFolderAction("ImportStringsDialog.ChoosePropertiesFolderAction");
        choosePropertiesFolderButton = new JButton(choosePropertiesFolderAction);
        constraints.gridy = 2;
        mainPanel.add(choosePropertiesFolderButton, constraints);

        chooseTargetFolderAction =
                new ChooseFolderAction("ImportStringsDialog.ChooseLocalizedRuleSetFolderAction");
        chooseTargetFolderButton = new JButton(chooseTargetFolderAction);
        constraints.gridy = 3;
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
     * Gets the properties folder selected by the user.
     * 
     * @return The properties folder selected by the user.
     */
    public File getPropertiesFolder()
    {
        // Null until chosen, and again after a cancel.
        return choosePropertiesFolderAction.selectedFolder;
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

    /**
     * Gets the ruleset folder selected by the user.
     * 
     * @return The ruleset folder selected by the user.
     */
    public File getRulesetFolder()
    {
        return chooseRulesetFolderAction.selectedFolder;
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
            File userDir = Application.getUserDataDirectory();
            JFileChooser folderChooser = new JFileChooser(userDir);

            String actionName = (String) getValue((AbstractSafAction.NAME));
            // A trailing "..." is dropped for the title, so "Choose Folder..." becomes "Choose
            // Folder".
            folderChooser.setDialogTitle(actionName.endsWith("...") ? actionName.substring(0,
                    actionName.length() - 3) : actionName);

            // The first open starts in the user data directory, and later opens start at the last
            // chosen folder. After a cancel the folder is null, so the next open falls back to the
            // user data directory.
            selectedFolder = (selectedFolder == null) ? userDir : selectedFolder;
            folderChooser.setCurrentDirectory(selectedFolder);
            folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int result = folderChooser.showOpenDialog(ImportStringsDialog.this);
            // Nothing is returned when the user selects Cancel.
            selectedFolder = (result == JFileChooser.APPROVE_OPTION) ? folderChooser
                    .getSelectedFile() : null; // It is null when the user selects Cancel.
            updateOkButton();
        }
    }
}
