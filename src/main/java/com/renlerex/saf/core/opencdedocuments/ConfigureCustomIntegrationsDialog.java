/*
 * Dialog that lists stored custom integrations in a table with per-row update and delete, plus an
 * Add button. A StoredIntegrationRepository persists the changes and CustomIntegrationsTableModel
 * mirrors them on screen. The table is filled from loadAll when the dialog opens. Add and update
 * both write through the repository first, then change the model, confirm to the user and close
 * the dialog. If the file chooser or the repository returns null, the operation stops and the
 * table is left unchanged.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ConfigureCustomIntegrationsDialog extends JDialog
{
    private final CustomIntegrationsTableModel model = new CustomIntegrationsTableModel();
    private final CustomIntegrationsTable table;
    /**
     * Used as the repository: each load, add, update and delete goes through it.
     */
    private final StoredIntegrationRepository actions;

    ConfigureCustomIntegrationsDialog(Window owner,
        StoredIntegrationRepository actions)
    {
        super(owner, Messages.getString("CustomCdeServerDialog.Title"), Dialog.ModalityType.APPLICATION_MODAL);
        this.actions = actions;
        setLayout(new BorderLayout(8, 8));

        // Table
        table = new CustomIntegrationsTable(model,
            new CustomIntegrationsTable.RowActionListener()
            {
                @Override
                public void onUpdateRequested(int row)
                {
                    CustomStoredIntegration stored = model.getIntegrationAt(row);
                    // The chooser starts at the integration's current file when that file still
                    // exists.
                    File file = chooseConfigFile(ConfigureCustomIntegrationsDialog.this,
                        new File(stored.getFilePath()));
                    if (file == null)
                    {
                        return;
                    }
                    // The existing entry is passed as the second argument, while the add path
                    // passes null.
                    CustomStoredIntegration updated =
                        actions.addOrUpdateIntegration(file, stored);
                    // A null result leaves the row unchanged and keeps the dialog open.
                    if (updated == null)
                    {
                        return;
                    }
                    model.replaceIntegration(row, updated);
                    String message =
                        Messages.getString("CustomCdeServerDialog.UpdateSuccessAlert");
                    NoOptionPane.showMessageDialog(ConfigureCustomIntegrationsDialog.this,
                        message,
                        Messages.getString("CustomCdeServerDialog.CustomIntegration"),
                        JOptionPane.INFORMATION_MESSAGE);
                    // The dialog closes after each successful update, so the user has to reopen it
                    // for further changes.
                    ConfigureCustomIntegrationsDialog.this.dispose();
                }

                @Override
                public void onDeleteRequested(int row)
                {
                    CustomStoredIntegration stored = model.getIntegrationAt(row);
                    // The entry is removed from the repository first, then from the table, without
                    // asking for confirmation.
                    actions.delete(stored);
                    model.removeRow(row);
                }
            });
        table.setShowGrid(true);
        JScrollPane scroll = Ui.createScrollPane(table);

        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        center.add(scroll, BorderLayout.CENTER);
        add(center, BorderLayout.CENTER);

        // Buttons
        JPanel buttons = createButtonBar();
        add(buttons, BorderLayout.SOUTH);

        // Populate the table
        List<CustomStoredIntegration> loaded = actions.loadAll();
        model.setIntegrations(loaded);

        // Prevent the user from shrinking the window too much
        pack();
        Dimension size = getSize();
        // The packed width is kept between 575 and 900 pixels and the height is fixed at 400: a
        // width of 500 becomes 575, and 1000 becomes 900.
        size = new Dimension(Math.clamp(size.width, 575, 900), 400);
        setMinimumSize(size);
        setSize(size);
        setLocationRelativeTo(owner);
    }

    private JPanel createButtonBar()
    {
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));

        JLabel text = new JLabel(Messages.getString("CustomCdeServerDialog.SelectConfigFileText"));
        text.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        text.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
        JButton cancel = new JButton(Messages.getString("CustomCdeServerDialog.Cancel"));
        cancel.addActionListener(e -> dispose());
        buttons.add(new JButton(new AddIntegrationAction()));
        buttons.add(cancel);
        buttons.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttons.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

        buttonsPanel.add(text);
        buttonsPanel.add(buttons);
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 16, 8));
        return buttonsPanel;
    }

    private static File chooseConfigFile(Component parent, File initialFile)
    {
        String title = Messages.getString("CustomCdeServerDialog.IntegrationConfig");
        // Only txt files are offered.
        FileTypeFilter filter = new FileTypeFilter("txt", title);
        String documentTitle = Messages.getString("CustomCdeServerDialog.Title");
        SafOpenDialog dialog = new SafOpenDialog(
            SafOpenDialog.getWindow(parent),
            documentTitle,
            true,
            true,
            ResourceType.CustomIntegrationConfig.name(),
            List.of(),
            filter);
        if (initialFile != null && initialFile.exists())
        {
            dialog.getFileChooser().setSelectedFile(initialFile);
        }
        int result = dialog.showOpenDialog();
        // Only a selection backed by a local ResourceFile produces a File; anything else is
        // treated like a cancel.
        if (result == JFileChooser.APPROVE_OPTION
            && dialog.getSelectedResource() instanceof ResourceFile resourceFile)
        {
            return resourceFile.getFile();
        }
        return null;
    }

    private class AddIntegrationAction extends AbstractSafAction
    {
        private AddIntegrationAction()
        {
            super("CustomCdeServerDialog.AddIntegrationAction", Messages.getBundle(),
                LicenseRequirement.BCF_AND_OPEN_CDE_API_CUSTOM);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            File selectedFile = chooseConfigFile(ConfigureCustomIntegrationsDialog.this, null);
            if (selectedFile == null)
            {
                return;
            }

            CustomStoredIntegration added = actions.addOrUpdateIntegration(selectedFile, null);
            if (added == null)
            {
                return;
            }

            model.addIntegration(added);

            // This assumes the new entry is the table's last row; the guard skips selection on an
            // empty table.
            int row = table.getRowCount() - 1;
            if (row >= 0)
            {
                table.getSelectionModel().setSelectionInterval(row, row);
            }

            String message =
                Messages.getString("CustomCdeServerDialog.SuccessAlert");
            NoOptionPane.showMessageDialog(ConfigureCustomIntegrationsDialog.this,
                message,
                Messages.getString("CustomCdeServerDialog.CustomIntegration"),
                JOptionPane.INFORMATION_MESSAGE);

            // Closes after confirming, like the update path.
            ConfigureCustomIntegrationsDialog.this.dispose();
        }
    }
}
