/*
 * Warning dialog with a warning icon, a message, a "don't warn again" checkbox and OK and Cancel
 * buttons relabeled from the plugin resources. ResourceSynchronizationUtils shows it and
 * afterwards reads which button was pressed and whether the checkbox was ticked.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class ResourceSynchronizationWarningDialog
    extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private JCheckBox dontWarnAgainCheckBox;

    public ResourceSynchronizationWarningDialog()
    {
        super(ProductModelHandlingPlugin.getInstance().getString(
            "IfcUpdateDialog.HIGHER_TIER_RESOURCES_TITLE"));

        // OK is relabeled as the proceed choice and Cancel with its own resource text.
        getOkButton().setText(ProductModelHandlingPlugin.getInstance().getString(
            "IfcUpdateDialog.ProceedAnyway"));
        getCancelButton().setText(ProductModelHandlingPlugin.getInstance().getString(
            "IfcUpdateDialog.Cancel"));

        initialize();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel main = new JPanel(new BorderLayout());

        // Uses the look and feel's standard warning icon, padded 10 pixels on the right to keep it
        // apart from the text.
        JLabel icon = new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
        icon.setBorder(new EmptyBorder(0, 0, 0, 10));

        String textStr =
            ProductModelHandlingPlugin.getInstance().getString(
                "IfcUpdateDialog.HIGHER_TIER_RESOURCES_WARNING");
        // Wrapping the resource text in html tags makes the JLabel render it as HTML, so markup
        // inside the string takes effect.
        JLabel text = new JLabel("<html>" + textStr + "</html>");
        text.setBorder(new EmptyBorder(0, 0, 10, 0));

        String checkboxStr =
            ProductModelHandlingPlugin.getInstance().getString(
                "IfcUpdateDialog.DontWarnAgain");
        dontWarnAgainCheckBox = new JCheckBox(checkboxStr);
        dontWarnAgainCheckBox.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Stacks the message above the checkbox, with a 10-pixel gap below the message.
        JPanel label = new JPanel(new BorderLayout());
        label.add(text, BorderLayout.NORTH);
        label.add(dontWarnAgainCheckBox, BorderLayout.CENTER);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(icon, BorderLayout.WEST);
        panel.add(label, BorderLayout.CENTER);

        // Placing the content at NORTH keeps it at the top if the dialog is made taller.
        main.add(panel, BorderLayout.NORTH);

        return main;
    }

    public boolean isDontWarnAgainSelected()
    {
        // dontWarnAgainCheckBox is created in getCustomComponent, so this can only be called after
        // the content has been built.
        return dontWarnAgainCheckBox.isSelected();
    }
}
