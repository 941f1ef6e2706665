/*
 * A Swing form that edits a numeric input task's name, HTML description, property name and
 * property class. The constructor lays out label and field rows with a single shared
 * GridBagConstraints and fills the widgets from the task. Edits stay in the widgets until commit()
 * checks the property name and writes all four values back to the task. Because nothing reaches
 * the task before commit(), cancel() has nothing to undo.
 */
package com.renlerex.saf.plugins.checkingplugin.userinputtask.ui;

import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ColumnClassList;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.NumericInputTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Panel for editing the properties of a {@link NumericInputTask}.
 */
@ExtensionInterface
public class NumericInputTaskEditorPanel extends CommitablePanel {

    private static final long serialVersionUID = 1L;

    private final HtmlEditorPanel descriptionPanel = new HtmlEditorPanel(HtmlEditorPanel.EditorType.Editor, true);
    private final JTextField nameField = new JTextField(30);
    private final JTextField propertyNameField = new JTextField(30);
    private final ColumnClassList propertyClassList = new ColumnClassList(null, true, true);
    /**
     * The task whose values fill the widgets in the constructor and receive the edits in commit().
     */
    private NumericInputTask task;

    public NumericInputTaskEditorPanel(NumericInputTask task) {
        setLayout(new GridBagLayout());

        this.task = task;

        // One constraints object is changed and reused for every add. GridBagLayout keeps a copy
        // of the constraints at each add, so later changes only affect components added
        // afterwards.
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);

        String taskName = Application.getResources().getString("PluginTaskEditorPanel.TaskName");
        String taskDescription =
            Application.getResources().getString("PluginTaskEditorPanel.TaskDesc");

        add(new JLabel(taskName), constraints);
        constraints.gridx++;
        // With no right inset and a weight of 1, the name field stretches to the panel's right
        // edge. Later rows in this column keep that weight.
        constraints.insets.right = 0;
        constraints.weightx = 1;
        add(nameField, constraints);

        constraints.gridx = 0;
        // The description label and editor span both columns. Only the name field's row splits
        // into label and field.
        constraints.gridwidth = 2;
        constraints.weightx = 0;
        constraints.gridy++;
        // The top inset of 10 is never reset, so every following row gets the larger gap.
        constraints.insets.top = 10;
        add(new JLabel(taskDescription), constraints);
        constraints.gridy++;
        add(descriptionPanel, constraints);

        // The property rows go back to one cell per label and per field.
        constraints.gridwidth = 1;
        constraints.gridy++;
        constraints.gridx = 0;
        add(new JLabel(
            CheckingPlugin.getInstance().getString("NumericInputTaskEditorPanel.PropertyName")),
            constraints);
        constraints.gridx++;
        add(propertyNameField, constraints);
        constraints.gridx = 0;
        constraints.gridy++;
        add(new JLabel(CheckingPlugin.getInstance().getString(
            "NumericInputTaskEditorPanel.PropertyType")), constraints);
        constraints.gridx++;
        add(propertyClassList, constraints);

        descriptionPanel.setText(task.getDescription());
        nameField.setText(task.getName());
        propertyNameField.setText(task.getPropertyName());
        // With no class stored, the list keeps its own initial selection and is not forced to
        // null.
        if (task.getPropertyClass() != null) {
            propertyClassList.setSelectedItem(task.getPropertyClass());
        }
    }

    @Override
    public void cancel() {
        // Nothing.
    }

    @Override
    public boolean commit() {
        String propertyName = propertyNameField.getText();
        // An empty or missing property name makes commit() return false before any setter runs, so
        // the task is never left half updated.
        if (propertyName == null || propertyName.isEmpty()) {
            return false;
        }
        task.setPropertyName(propertyNameField.getText());
        task.setName(nameField.getText());
        task.setDescription(descriptionPanel.getText());
        // The list's selection is stored through a raw Class cast, so the list must contain Class
        // items.
        task.setPropertyClass((Class) propertyClassList.getSelectedItem());
        return true;
    }
}
