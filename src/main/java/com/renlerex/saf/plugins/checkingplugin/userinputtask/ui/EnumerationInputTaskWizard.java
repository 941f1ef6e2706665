/*
 * Dialog that lets the user pick one of an EnumerationInputTask's options from a combo box and
 * commits the pick to the task. The combo is filled from an array copy of the options when the
 * dialog is built. getCustomComponent adds a message label and preselects the stored value.
 * Pressing OK stores the pick, commits it to the model and rechecks completion, in that order.
 */
package com.renlerex.saf.plugins.checkingplugin.userinputtask.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.EnumerationInputTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Dialog wizard for choosing a {@link String} value from a predefined list of options
 */
@ExtensionInterface
public final class EnumerationInputTaskWizard
    extends OkCancelDialog
    implements ActionListener
{

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    private final JComboBox options;
    private EnumerationInputTask task = null;

    /**
     * The constructor.
     * 
     * @param taskToEdit
     *            updates the view according to this task to be edited
     */
    public EnumerationInputTaskWizard(EnumerationInputTask taskToEdit)
    {
        super(Application.getApplication().getFrame(), CheckingPlugin.getInstance().getString(
            "EnumerationInputTaskWizard.TITLE"));
        task = taskToEdit;
        // task is assigned first because the combo is built from it; toArray takes a snapshot, so
        // options changed later do not show up in this dialog.
        options = new JComboBox(task.getPropertyValueOptions().toArray());
        initialize();
        pack();
        setResizable(false);
    }

    @Override
    public void actionPerformed(
        ActionEvent e)
    {
        setVisible(true);
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0d, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);

        JLabel label = new JLabel(task.getIcon(), SwingConstants.LEFT);
        // The task's property name is passed to the message resource as an argument.
        label.setText(CheckingPlugin.getInstance().getString("EnumerationInputTask.MESSAGE",
            task.getPropertyName()));
        panel.add(label, gc);

        gc.gridy++;

        panel.add(options, gc);

        // Get property value and set the combo box to the previously selected value.
        Object propertyValue = task.getPropertyValue();

        // With no stored value the combo keeps its default selection; with an empty option list,
        // getSelectedItem later returns null.
        if (propertyValue != null) {
            options.setSelectedItem(propertyValue);
        }

        gc.insets = new Insets(5, 0, 5, 0);

        return panel;
    }

    @Override
    protected void okPressed()
    {
        super.okPressed();

        // Order matters: commit writes selectedValue to the model, and checkIsComplete reads the
        // value back from there, so it must come last. A null pick is stored too and leaves
        // completion unchanged.
        task.setSelectedValue((String)options.getSelectedItem());
        task.commit();
        task.checkIsComplete();
    }
}// EnumerationInputTaskWizard
