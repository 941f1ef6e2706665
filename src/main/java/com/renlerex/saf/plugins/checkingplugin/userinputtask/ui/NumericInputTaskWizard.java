/*
 * A dialog that asks the user for the numeric value of a task. It shows the task's icon and a
 * message naming the task's property above one text field, prefilled with any stored value. Any
 * action it is registered on as a listener just shows it. On OK the text is parsed and stored, and
 * then the task is committed and its completeness rechecked.
 */
package com.renlerex.saf.plugins.checkingplugin.userinputtask.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.NumericInputTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog for entering the value of a {@link NumericInputTask}.
 */
@ExtensionInterface
public class NumericInputTaskWizard extends OkCancelDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    private NumericInputTask task;
    private final JTextField propertyValue = new JTextField();

    public NumericInputTaskWizard(NumericInputTask task) {
        super(Application.getApplication().getFrame(), CheckingPlugin.getInstance().getString(
            "NumericInputTaskWizard.TITLE"));
        this.task = task;
        initialize();
        // pack() sizes the dialog to its content before resizing is switched off, so the fixed
        // size fits the message and the field.
        pack();
        setResizable(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every action event just shows the dialog again. The field keeps whatever text it held
        // last time.
        setVisible(true);
    }

    @Override
    protected JComponent getCustomComponent() {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints columnTitle =
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);

        JLabel title = new JLabel(task.getIcon(), SwingConstants.LEFT);
        // The property name is passed as the argument of the localized message.
        title.setText(CheckingPlugin.getInstance().getString("NumericInputTask.MESSAGE",
            task.getPropertyName()));

        panel.add(title, columnTitle);
        columnTitle.gridy++;

        panel.add(propertyValue, columnTitle);

        // A null value leaves the field empty. An empty field on OK then keeps the stored value
        // unchanged.
        Double value = task.getPropertyValue();
        if (value != null) {
            propertyValue.setText(value.toString());
        }

        columnTitle.insets = new Insets(5, 0, 5, 0);

        return panel;
    }

    /**
     * Empty text keeps the previously stored value. The task is committed and its completeness
     * rechecked in either case. Text that is not a number keeps the dialog open.
     */
    @Override
    protected void okPressed() {
        String text = propertyValue.getText();
        Double parsed = null;
        if (text != null && !text.isEmpty()) {
            try {
                // Double.valueOf trims surrounding whitespace and accepts forms such as "1.5" or
                // "1e3". Text such as "2,5" throws, which puts the focus back in the field and
                // returns before the base OK handling, so the dialog stays up.
                parsed = Double.valueOf(text);
            } catch (NumberFormatException e) {
                propertyValue.requestFocusInWindow();
                return;
            }
        }
        super.okPressed();
        if (parsed != null) {
            // The value is stored only after the base class has handled OK.
            task.setPropertyValue(parsed);
        }
        task.commit();
        task.checkIsComplete();
    }
}
