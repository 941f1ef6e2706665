/*
 * Edits one CustomHierarchy in an OK/Cancel dialog: a name field with an inline warning label
 * above a table of property references with a toolbar. Edits stay in the field and table until
 * applyToHierarchy copies them into the held hierarchy, which happens on OK and when a save action
 * asks getValidatedHierarchy; both paths validate the name first. Document and table model
 * listeners drive updateSaveState, which enables Save only while the field, the table or the
 * hierarchy's saved flag shows unsaved changes. Opening a file from the toolbar replaces the field
 * and table contents through loadHierarchy.
 */
package com.renlerex.saf.core.ui.customhierarchy;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.ShowInfoAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialog for creating and modifying a {@link CustomHierarchy}.
 * 
 */
public class CustomHierarchyDialog extends OkCancelDialog
{
    private static final ResourceBundle resources = Application.getResources();
    private static final long serialVersionUID = 1L;
    private static final String specialCharacterWarning =
        resources.getString("CustomHierarchyDialog.SpecialCharacterWarning");
    private static final String emptyNameWarning =
        resources.getString("CustomHierarchyDialog.EmptyNameInputTextFieldWarning");
    /**
     * A name is rejected if it contains any one of these characters anywhere, including control
     * characters such as newline and tab.
     */
    private static final Pattern invalidNamePattern = Pattern.compile("[<>:\\\\/|?*`\n\r\t\0\f¢™$®]");
    private static final Color errorColor = Colors.getColor("errorTextColor");

    /**
     * Both save actions pull the hierarchy through getValidatedHierarchy, so they get null for an
     * invalid name, and both receive disableSaveAction as their callback; they differ only in the
     * final flag.
     */
    private final SaveCustomHierarchyAction saveAction = new SaveCustomHierarchyAction(this::getValidatedHierarchy,
        this::disableSaveAction, () -> this, false);

    private final SaveCustomHierarchyAction saveAsAction =
        new SaveCustomHierarchyAction(this::getValidatedHierarchy, this::disableSaveAction, () -> this, true);

    /**
     * A hierarchy picked through the toolbar's open action is handed to loadHierarchy.
     */
    private final OpenCustomHierarchyAction openCustomHierarchyAction =
        new OpenCustomHierarchyAction(this::loadHierarchy, () -> this, false);

    private JPanel buttonPanel = null;
    private transient CustomHierarchy hierarchy;
    private CustomHierarchyTable customHierarchyTable = null;
    /**
     * Set by any table model event after the constructor and never cleared later, so once set,
     * every later updateSaveState enables Save.
     */
    private boolean tableIsModified = false;
    private final JTextField nameInputField = new JTextField();
    private final JLabel redWarningLabel = new JLabel();

    /**
     * Gaining focus clears the warning; it returns on the next edit through NameFieldListener or
     * on validation.
     */
    @SuppressFBWarnings("SE_TRANSIENT_FIELD_NOT_RESTORED")
    private transient FocusListener focusListener = new FocusListener()
    {
        @Override
        public void focusGained(FocusEvent event)
        {
            clearWarning();
        }

        @Override
        public void focusLost(FocusEvent event)
        {
            // Do nothing
        }
    };

    @SuppressFBWarnings({"MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR", "EI_EXPOSE_REP2"})
    public CustomHierarchyDialog(String title, CustomHierarchy hierarchy)
    {
        super(title);
        this.hierarchy = hierarchy;
        // Save starts enabled only for an unsaved hierarchy; Save As is not disabled here.
        saveAction.setEnabled(!hierarchy.isSaved());

        nameInputField.setText(hierarchy.getName());
        nameInputField.setCaretPosition(0);
        clearWarning();

        // getHierarchyTable first builds the table with STOREY and TYPE defaults, which are
        // replaced at once by the hierarchy's references.
        getHierarchyTable().setPropertyReferences(hierarchy.getPropertyReferences());
        // Reset so that filling the table with the hierarchy's own references does not count as a
        // user edit.
        tableIsModified = false;

        initialize();
        Ui.centerInContainer(this, Application.getApplication().getFrame());
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel customComponentContainer = new JPanel(new GridBagLayout());

        // One column: the name panel keeps its height (weighty 0) while the table row below takes
        // all extra height, with its top inset zeroed so the gap between them is not doubled.
        GridBagConstraints constraints = new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(Theme.getDoubleInset(), Theme.getDoubleInset(), Theme.getDoubleInset(), Theme.getDoubleInset()),
            0, 0);

        customComponentContainer.add(createNamePanel(), constraints);
        constraints.gridy++;
        constraints.weighty = 1.0;
        constraints.insets.top = 0;
        customComponentContainer.add(createTablePanel(), constraints);

        registerFocusListener();
        registerNameListener();
        return customComponentContainer;
    }

    private JPanel createNamePanel()
    {
        JPanel labelPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1,
            0,  // The attribute weightx determines how much the label horizontally grows. However, one single label in the dialog box should not grow but will keep the size specific to its content.
            1,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0,
            0);

        String nameLabelTitle = resources.getString("CustomHierarchyDialog.NameLabel.TITLE");
        labelPanel.add(new JLabel(nameLabelTitle), c);
        c.gridx++;
        c.insets.left = Theme.getDoubleInset();
        c.weightx = 1.0;
        nameInputField.setColumns(40);
        labelPanel.add(nameInputField, c);

        // gridx is still 1, so the warning label sits under the text field rather than under the
        // caption.
        c.gridy++;
        c.insets.top = 2;
        redWarningLabel.setForeground(errorColor);
        labelPanel.add(redWarningLabel, c);

        return labelPanel;
    }

    private JPanel createTablePanel()
    {
        CustomHierarchyTable customHierarchyTable = getHierarchyTable();
        JPanel tablePanel = customHierarchyTable.createPanelWithToolBar(true, true, false, -1);
        tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        tablePanel.setPreferredSize(new Dimension(400, 200));

        DefaultViewToolBar toolBar = customHierarchyTable.getToolBar();
        toolBar.addSeparator();
        toolBar.add(openCustomHierarchyAction);
        ToolBarButton helpButton = new ToolBarButton(createHelpAction());
        helpButton.setBorder(null);

        DefaultViewToolBar helpToolBarGroup = new DefaultViewToolBar("");
        helpToolBarGroup.setLayout(new BorderLayout());
        helpToolBarGroup.add(helpButton, BorderLayout.EAST);
        // The help button is in its own BorderLayout group, placed on that group's EAST side, and
        // the group is appended last on the toolbar.
        toolBar.add(helpToolBarGroup, toolBar.getComponentCount());

        listenToTable(customHierarchyTable);
        return tablePanel;
    }

    private static ShowInfoAction createHelpAction()
    {
        return new ShowInfoAction(resources.getString("CustomHierarchyDialog.Toolbar.Help.DESCRIPTION"),
            LicenseRequirement.FOR_ANY);
    }

    private void registerNameListener()
    {
        nameInputField.getDocument().addDocumentListener(new NameFieldListener());
    }

    private void registerFocusListener()
    {
        nameInputField.addFocusListener(focusListener);
    }

    private boolean validateInput()
    {
        // The warning is shown only when the name is invalid; a valid name leaves the label as it
        // is.
        boolean valid = !isNameBlank() && !hasInvalidCharacters();
        if (!valid)
        {
            updateWarning();
        }
        return valid;
    }

    private boolean isNameBlank()
    {
        return nameInputField.getText().isBlank();
    }

    private boolean hasInvalidCharacters()
    {
        Matcher m = invalidNamePattern.matcher(nameInputField.getText());
        return m.find();
    }

    private void updateWarning()
    {
        // Blank is checked first, so a name of only spaces shows the empty-name message, "a/b"
        // shows the special-character message, and anything else clears the label.
        if (isNameBlank())
        {
            redWarningLabel.setText(emptyNameWarning);
        }
        else if (hasInvalidCharacters())
        {
            redWarningLabel.setText(specialCharacterWarning);
        }
        else
        {
            clearWarning();
        }
    }

    private void clearWarning()
    {
        // A single space rather than empty text keeps the label's height, so the layout does not
        // shift when a warning appears.
        redWarningLabel.setText(" ");
    }

    private CustomHierarchyTable getHierarchyTable()
    {
        if (customHierarchyTable == null)
        {
            // Defaults apply only when the table is created; the constructor replaces them with
            // the hierarchy's references.
            List<PropertyReference> initialProperties = List.of(
                new IdentificationPropertyReference(IdentificationType.STOREY),
                new IdentificationPropertyReference(IdentificationType.TYPE));
            customHierarchyTable = new CustomHierarchyTable(initialProperties);
        }

        return customHierarchyTable;
    }

    private void listenToTable(CustomHierarchyTable hierarchyTable)
    {
        hierarchyTable.getModel().addTableModelListener(event -> {
            // Any model event counts, including those caused by setPropertyReferences in
            // loadHierarchy.
            tableIsModified = true;
            updateSaveState();
        });
    }

    private void loadHierarchy(CustomHierarchy newHierarchy)
    {
        Optional<Resource> resource = newHierarchy.getResource();
        if (resource.isPresent())
        {
            // A hierarchy without a resource is ignored. Only the resource is written into the
            // held hierarchy at once; the name and references go to the field and table and reach
            // the hierarchy later through applyToHierarchy.
            this.hierarchy.setResource(resource.get());
            this.nameInputField.setText(newHierarchy.getName());
            getHierarchyTable().setPropertyReferences(newHierarchy.getPropertyReferences());
            // Runs last because the field and table updates above fire listeners that call
            // updateSaveState and may have enabled Save.
            saveAction.setEnabled(false);
        }
    }

    @SuppressFBWarnings("UP_UNUSED_PARAMETER")
    private void disableSaveAction(CustomHierarchy hierarchy)
    {
        saveAction.setEnabled(false);
    }

    @Nullable
    private CustomHierarchy getValidatedHierarchy()
    {
        // Returns null and shows the warning when the name is invalid; otherwise returns the held
        // instance itself, with the current field and table applied.
        if (validateInput())
        {
            applyToHierarchy();
            return hierarchy;
        }

        return null;
    }

    private void updateSaveState()
    {
        // Example: a saved hierarchy "Floors" with the field reading "Floors" and an untouched
        // table gives disabled; typing "Floors2" enables Save, and deleting the 2 disables it
        // again unless the table was edited.
        var isNameChanged = !hierarchy.getName().equals(nameInputField.getText());
        saveAction.setEnabled(isNameChanged || tableIsModified || !hierarchy.isSaved());
    }

    public CustomHierarchy getCustomHierarchy()
    {
        // A copy, so changing the returned object's name or reference list leaves the dialog's
        // instance alone.
        return hierarchy.getCopy();
    }

    @Override
    protected JPanel getButtonPanel()
    {
        // Built once and cached; the buttons share equal widths in one grid row with 5-pixel gaps
        // and are right-aligned by the EAST slot.
        if (buttonPanel == null)
        {
            Vector<JButton> buttons = getButtons();
            JPanel smallButtonPanel = new JPanel(new GridLayout(1, buttons.size(), 5, 5));
            for (JButton button : buttons)
            {
                smallButtonPanel.add(button);
            }

            buttonPanel = new JPanel(new BorderLayout());
            buttonPanel.add(smallButtonPanel, BorderLayout.EAST);
        }
        return buttonPanel;
    }

    @Override
    protected Vector<JButton> getButtons()
    {
        Vector<JButton> buttonVector = new Vector<>();
        buttonVector.add(new JButton(saveAction));
        buttonVector.add(new JButton(saveAsAction));
        buttonVector.add(getOkButton());
        buttonVector.add(getCancelButton());
        return buttonVector;
    }

    @Override
    protected void okPressed()
    {
        // An invalid name keeps the dialog open with its warning shown; the hierarchy is updated
        // before the base class handles OK.
        if (validateInput())
        {
            applyToHierarchy();
            super.okPressed();
        }
    }

    private void applyToHierarchy()
    {
        // Both setters clear the hierarchy's saved flag only when the value actually differs.
        hierarchy.setName(nameInputField.getText());
        hierarchy.setPropertyReferences(getHierarchyTable().getPropertyReferences());
    }

    private class NameFieldListener implements DocumentListener
    {
        /**
         * Every kind of document change, including attribute-only changedUpdate, refreshes both
         * the Save state and the warning.
         */
        @SuppressFBWarnings("UP_UNUSED_PARAMETER")
        private void onNameChanged(DocumentEvent event)
        {
            updateSaveState();
            updateWarning();
        }

        @Override
        public void insertUpdate(DocumentEvent event)
        {
            onNameChanged(event);
        }

        @Override
        public void removeUpdate(DocumentEvent event)
        {
            onNameChanged(event);
        }

        @Override
        public void changedUpdate(DocumentEvent event)
        {
            onNameChanged(event);
        }
    }
}
