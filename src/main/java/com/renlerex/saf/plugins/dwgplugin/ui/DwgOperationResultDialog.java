/*
 * Shows a text result in a non-modal, fixed-size dialog owned by the application frame. The dialog
 * holds a header label with a tooltip, a read-only text area without line wrap inside a scroll
 * pane, and a centered Close button. The text is copied from the given buffer once, at
 * construction, and Close only hides the dialog.
 */
package com.renlerex.saf.plugins.dwgplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Non-modal dialog that shows the result of a DWG plugin operation
 * in a read-only text area.
 */
@ExtensionInterface
public final class DwgOperationResultDialog
    extends javax.swing.JDialog
{
    private static final long serialVersionUID = 1L;

    // components
    private JButton closeButton = null;
    private javax.swing.JTextArea resultArea = null;

    /**
     * Create a new DwgOperationResultDialog.
     *
     * @param anOperation the result text of the operation
     */
    public DwgOperationResultDialog(StringBuffer anOperation)
    {
        // Non-modal, so the user can keep working in the main frame while the dialog is shown.
        super(Application.getApplication().getFrame(), false);

        ResourceBundle resources = DwgPlugin.getInstance().getResources();

        setTitle(resources.getString("DwgOperationResultDialog.TITLE"));
        setResizable(false);

        JPanel contentPanel;
        GridBagConstraints bc = new GridBagConstraints(
            0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10),
            0, 0);
        contentPanel = new JPanel(new java.awt.GridBagLayout());
        JLabel label = new JLabel(resources.getString(
            "DwgOperationResultDialog.Header.Name"));
        label.setToolTipText(resources.getString(
            "DwgOperationResultDialog.Header.Tooltip"));
        contentPanel.add(label, bc);
        // One constraints object is reused for every component, and each component added goes one
        // grid row lower.
        bc.gridy++;

        resultArea = new JTextArea();
        // The text area uses the label's font, so both read alike.
        resultArea.setFont(label.getFont());
        resultArea.setEditable(false);
        resultArea.setLineWrap(false);
        String resultString = anOperation.toString();
        resultArea.setText(resultString);

        // Set the number of rows in the text area
        int vis = -1;
        int pos = 0;
        // Caps the row count at eight. Text with no newline ends the loop with vis at 0. Text
        // containing a newline leaves pos at that newline, so the loop runs until vis reaches 8.
        while (pos != -1 && ++vis < 8) {
            pos = resultString.indexOf('\n', pos);
        }
        // A row count of 0 lets the text area size itself from its text.
        resultArea.setRows(vis);
        JScrollPane scrollPane = new JScrollPane(resultArea);
        scrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        contentPanel.add(scrollPane, bc);
        bc.gridy++;
        // Changing the insets here does not affect rows already added, because GridBagLayout
        // stores a copy of the constraints when a component is added.
        bc.insets.top = 5;
        bc.insets.bottom = 10;

        // Add the Close button
        bc.weightx = 0.0;
        bc.fill = GridBagConstraints.NONE;
        bc.anchor = GridBagConstraints.CENTER;
        CloseAction closeAction = new CloseAction(
            "DwgOperationResultDialog.CloseAction", resources, this);
        closeButton = new JButton(closeAction);
        contentPanel.add(closeButton, bc);

        setContentPane(contentPanel);
        // Sizes the dialog to its contents once, since the user cannot resize it afterwards.
        pack();
    }


    /**
     * Action that hides the dialog when the "Close" button is clicked.
     */
    private static class CloseAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        // Dialog that is associated with this action
        private final JDialog operationResultDialog;

        protected CloseAction(String aKey, ResourceBundle aResourceBundle, JDialog aDialog)
        {
            super(aKey, aResourceBundle, LicenseRequirement.FOR_ANY);
            setEnabled(true);

            operationResultDialog = aDialog;
        }


        @Override
        public void performAction(ActionEvent aEvent)
        {
            // Only hides the dialog, so the same instance can be shown again with its text intact.
            operationResultDialog.setVisible(false);
        }
    }
}
