/*
 * Asks whether to sign off from the one selected server or from every server in the given list. A
 * pair of grouped radio buttons, with the selected server as the default, decides which. On OK
 * each chosen ServerInfo is reset through the plugin's server for its type, and the base dialog
 * then closes. Nothing is reset when the dialog is cancelled.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo.ServerType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public final class SignOffDialog extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;

	private static final BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();

	private static final ResourceBundle bundle = BCFConnectorPlugin.getInstance().getResources();

	private List<ServerInfo> m_serversInfo = new ArrayList<ServerInfo>();

	/**
	 * May be null; resetServer then skips it, and OK only closes the dialog.
	 */
	private ServerInfo m_selectedServerInfo;

	private JLabel m_description = new JLabel(bundle.getString("SignOffDialog.Description"));

	private JRadioButton m_selectedServer =
		new JRadioButton(bundle.getString("SignOffDialog.Selected_Server"));

	private JRadioButton m_allServers = new JRadioButton(bundle.getString("SignOffDialog.All_Servers"));

	private ButtonGroup m_buttonGroup = new ButtonGroup();

	/**
	 * Constructor for Logout.
	 *
	 * @param serversInfo
	 *            list of servers from which the user wants to logout of
	 * @param selectedServerInfo
	 *            The selected server.
	 */
	public SignOffDialog(List<ServerInfo> serversInfo, ServerInfo selectedServerInfo)
	{
		super(bundle.getString("SignOffDialog.Title"));
		m_serversInfo = serversInfo;
		m_selectedServerInfo = selectedServerInfo;
		// The OK button takes the title text, so the confirm action reads as signing off.
		this.getOkButton().setText(bundle.getString("SignOffDialog.Title"));
		m_selectedServer.setSelected(true);
		// Grouping the two buttons makes them mutually exclusive, so okPressed only has to test
		// one of them.
		m_buttonGroup.add(m_selectedServer);
		m_buttonGroup.add(m_allServers);
		initialize();
	}

	/**
	 * Creates and returns the custom component (just above the button panel)
	 *
	 * @return the custom component
	 */
	protected JComponent getCustomComponent()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		// gridy is incremented before each add, so the three components fill rows 1 to 3. The
		// description gets 10-pixel insets above and below, and the radio buttons get 15 above and
		// none below.
		GridBagConstraints constraints =
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 10, 0), 0, 0);

		constraints.gridy++;
		panel.add(m_description, constraints);

		constraints.gridy++;
		constraints.insets.top = 15;
		constraints.insets.bottom = 0;
		panel.add(m_selectedServer, constraints);

		constraints.gridy++;
		panel.add(m_allServers, constraints);

		return panel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void okPressed()
	{
		if (m_selectedServer.isSelected())
		{
			resetServer(m_selectedServerInfo);
		}
		else
		{
			// Create a shallow copy
			List<ServerInfo> m_tempServerInfo = new ArrayList<>(m_serversInfo);
			// The loop runs over a copy, so it is unaffected if a reset changes the list the
			// caller passed in.
			m_tempServerInfo.forEach(serverInfo -> resetServer(serverInfo));
		}
		super.okPressed();
	}

	private void resetServer(ServerInfo serverInfo)
	{
		if (serverInfo != null)
		{
			// Each server is reset by the plugin server that matches its own type, so a mixed list
			// reaches each backend once per entry.
			ServerType serverType = serverInfo.getServerType();
			plugin.getServer(serverType).reset(serverInfo);
		}
	}
}
