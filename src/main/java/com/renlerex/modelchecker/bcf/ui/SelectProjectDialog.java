package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.modelchecker.bcf.data.ServerOptions;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;

import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;

/**
 * Wraps a BCFConnectorPluginSettingsPanel built with the true flag in an OK/Cancel dialog over the
 * application frame. OK stays disabled until a row in the panel's project table is selected. On OK
 * the panel's state is committed before the dialog closes, and the chosen server options can then
 * be read through getServerOptions.
 */
final class SelectProjectDialog extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;
	private final BCFConnectorPluginSettingsPanel panel = new BCFConnectorPluginSettingsPanel(true);

	/**
	 * Create a dialog for selecting a project.
	 */
	SelectProjectDialog()
	{
		super(Application.getApplication().getFrame(),
			BCFConnectorPlugin.getInstance().getString("SelectProjectDialog.TITLE"));
		initialize();
		this.panel.getProjectTable().getSelectionModel().addListSelectionListener(e -> onSelectionChanged(e));
		// OK starts disabled because no project row is selected yet.
		this.getOkButton().setEnabled(false);
	}

	@Override
	protected JComponent getCustomComponent()
	{
		return this.panel;
	}

	/**
	 * Enables the OK button while a project is selected.
	 */
	private void onSelectionChanged(ListSelectionEvent e)
	{
		// Events fired while a selection is still being dragged are skipped, and only the final
		// one updates the button.
		if (!e.getValueIsAdjusting())
		{
			this.getOkButton().setEnabled(panel.getProjectTable().getSelectedRowCount() > 0);
		}
	}
	
	Optional<ServerOptions> getServerOptions() {
		return this.panel.getSelectedServerOptions();
	}
	
	@Override
	protected void okPressed()
	{
		// Commit runs before super.okPressed so the panel's state is stored before the dialog
		// finishes.
		panel.commit();
		super.okPressed();
	}
}
