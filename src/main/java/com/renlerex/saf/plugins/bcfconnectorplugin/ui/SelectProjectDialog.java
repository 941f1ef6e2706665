/*
 * Shows a BCFConnectorPluginSettingsPanel, created with true, inside an OK/Cancel dialog owned by
 * the application frame. OK stays disabled until the projects table has at least one selected row.
 * Pressing it commits the panel before the inherited OK handling, after which
 * getSelectedServerOptions reports the chosen project.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;

import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;

/**
 * Dialog used to select a project from multiple servers.
 */
final class SelectProjectDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private final BCFConnectorPluginSettingsPanel panel = new BCFConnectorPluginSettingsPanel(true);

    SelectProjectDialog()
    {
        super(Application.getApplication().getFrame(),
                BCFConnectorPlugin.getInstance().getString("SelectProjectDialog.TITLE"));

        // The listener is attached after initialize(), once the dialog has been built around the
        // panel.
        initialize();
        panel.getProjectsTable().getSelectionModel().addListSelectionListener(
                event -> onSelectionChanged(event));
        // OK starts disabled and is enabled only by selection events from the projects table.
        getOkButton().setEnabled(false);
    }

    @Override
    protected JComponent getCustomComponent()
    {
        return panel;
    }

    private void onSelectionChanged(ListSelectionEvent e) {
        // Events sent while a selection is still being changed, such as during a mouse drag, are
        // ignored; only the settled selection counts.
        if (!e.getValueIsAdjusting()) {
            getOkButton().setEnabled(panel.getProjectsTable().getSelectedRowCount() > 0);
        }
    }

    /**
     * Get the selected project.
     *
     * @return The selected server options.
     */
    Optional<ServerOptions> getSelectedServerOptions() {
        return panel.getSelectedServerOptions();
    }

    @Override
    protected void okPressed() {
        // The panel commits its edits before the inherited OK handling runs.
        panel.commit();
        super.okPressed();
    }

}
