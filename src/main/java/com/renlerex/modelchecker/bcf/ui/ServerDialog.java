/*
 * Collects the settings for a new or edited BCF server connection: a display name, a server entry
 * chosen from the provider's external servers, a URL, and a user name and password. Each edit to
 * the four text fields calls updateButtonStates, which enables OK and Test only when the required
 * fields are filled. Choosing a combo entry copies that entry's URL and name into the fields and
 * shows or hides the credential fields. OK writes the values into the ServerInfo that
 * getServerInfo returns. Test tries a connection on a background worker and shows a progress bar
 * in place of the URL field until it finishes.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.modelchecker.bcf.bimcollab.BIMCollabServer;
import com.renlerex.modelchecker.bcf.rest.BCFAPIServer;
import com.renlerex.modelchecker.bcf.rest.SscIntegrationException;
import com.renlerex.modelchecker.bcf.rest.SscIntegrationExceptionType;
import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo.ServerType;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestClientException;

@SuppressWarnings("serial")
public class ServerDialog extends OkCancelDialog implements DocumentListener
{
	private static final Logger logger = LoggerFactory.getLogger(ServerDialog.class);

	private static final long serialVersionUID = 1L;

	/**
	 * The plugin singleton is shared by all dialogs; the constructor reads the title and tooltip
	 * from it, while the labels use the separate bundle below.
	 */
	private static final BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();

	private final JTextField m_serverNameTextField = new JTextField();

	/**
	 * New dialogs start with the session's user name; an edited server's stored user overwrites it
	 * in the constructor.
	 */
	private final JTextField m_userNameTextField = new JTextField(Session.getUserName());

	private static final ResourceBundle bundle = ResourceBundle.getBundle(BCFConnectorPlugin.class.getCanonicalName());

	private final JPasswordField m_passwordTextField = new JPasswordField(20);

	private final JLabel m_userNameLable = new JLabel(bundle.getString("ServerDialog.UserName"));

	private final JLabel m_passwordLabel = new JLabel(bundle.getString("ServerDialog.Password"));

	/**
	 * Assigned in the constructor only after the document listeners are registered, so the field
	 * is still null during createServerCombo.
	 */
	private final JComboBox<BCFServerInfo> m_ServerInfoBox;

	private final JTextField m_urlContainer = new JTextField();

	private final JButton m_testButton = new JButton(new TestAction("ServerDialog.Test"));

	private final JProgressBar m_progress = new JProgressBar();

	/**
	 * m_cardPanel and m_layout stay null until getCustomComponent runs, and TestAction depends on
	 * both.
	 */
	private JPanel m_cardPanel;

	private CardLayout m_layout;

	protected JPanel buttonPanel = null;

	/**
	 * Null while a new server is being added, until OK succeeds; for an edit it is the caller's
	 * instance and is changed in place.
	 */
	private ServerInfo m_serverInfo;

	/**
	 * Errors of type INITIALIZATION_ERROR go to the BIMCollab loading dialog. Any other type
	 * selects the bundle pattern "ServerDialog.error." plus the type name and shows it as a
	 * warning over the application frame.
	 */
	public static void showServerErrorDialog(SscIntegrationException e)
	{
		if (SscIntegrationExceptionType.INITIALIZATION_ERROR.name().equals(e.getType().name()))
		{
			BIMCollabServer.showLoadingErrorDialog();
			return;
		}

		String messagePattern = bundle.getString("ServerDialog.error." + e.getType().name());
		String title = bundle.getString("ServerDialog.error.TITLE");
		// The exception's server key fills placeholder {0} of the pattern.
		String errorMessage = new MessageFormat(messagePattern).format(new Object[]{ e.getServerkey() });
		JOptionPane.showMessageDialog(Application.getApplication().getFrame(), errorMessage, title,
			JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Constructs a new <code>ServerDialog</code> instance.
	 *
	 * @param serverInfo
	 *            The servers info needed for edit, null only if user tries to add new server.
	 */
	public ServerDialog(ServerInfo serverInfo)
	{
		// A null serverInfo means the dialog is adding a server, so the Add title is used;
		// otherwise the Edit title is used.
		super(
			(serverInfo == null) ?
				plugin.getResources().getString("ServerDialog.AddServer") :
				plugin.getResources().getString("ServerDialog.EditDialog"));

		m_serverInfo = serverInfo;
		m_testButton.setToolTipText(plugin.getString("ServerDialog.Test.SHORT_DESCRIPTION"));
		// The listeners are added before any text is set, so every setText below also updates the
		// button states.
		m_serverNameTextField.getDocument().addDocumentListener(this);
		m_urlContainer.getDocument().addDocumentListener(this);
		m_passwordTextField.getDocument().addDocumentListener(this);
		m_userNameTextField.getDocument().addDocumentListener(this);
		// Editing an existing server can change the combo selection inside createServerCombo,
		// which fires applyServerSelection before the stored values below overwrite the fields.
		m_ServerInfoBox = createServerCombo(serverInfo);

		if (serverInfo != null)
		{
			m_serverNameTextField.setText(serverInfo.getName());
			m_userNameTextField.setText(serverInfo.getUser());

			String password = serverInfo.getPassword();
			// A stored null password becomes an empty field, so the password check in
			// updateButtonStates sees a length of zero.
			if (password == null)
			{
				m_passwordTextField.setText("");
			}
			else
			{
				m_passwordTextField.setText(password);
			}
			m_urlContainer.setText(serverInfo.getServerURL());
		}
		else
		{
			// When adding, the JComboBox constructor has already selected the first entry before
			// the listener existed, so that entry's settings have to be applied by hand.
			if (m_ServerInfoBox.getSelectedItem() instanceof BCFServerInfo)
			{
				applyServerSelection((BCFServerInfo) m_ServerInfoBox.getSelectedItem());
			}
		}
		// The button states are computed once here because no document event fires if none of the
		// fields were filled.
		updateButtonStates();
		initialize();

		Dimension size = new Dimension(500, 300);
		setMinimumSize(size);
		setSize(size);
	}

	/**
	 * The list shows each server's name. When editing, the entry whose name matches the stored
	 * server key, ignoring case, is preselected. The listener is attached before that
	 * preselection, so a change of selection also applies that server's settings.
	 */
	private JComboBox<BCFServerInfo> createServerCombo(ServerInfo serverInfo)
	{
		Vector<BCFServerInfo> availableServers =
			new Vector<>(BCFAPIServer.getBCFServerProvider().getExternalServers());
		JComboBox<BCFServerInfo> serverBox = new JComboBox<>(availableServers);
		serverBox.addItemListener(new ServerComboListener());
		if (serverInfo != null)
		{
			Optional<BCFServerInfo> first = availableServers.stream()
				.filter(s -> s.getName().equalsIgnoreCase(serverInfo.getServerKey())).findFirst();
			if(first.isPresent()) {
				serverBox.setSelectedItem(first.get());
			}
		}

		serverBox.setRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(
				JList<?> list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
			{
				// A null value, as with an empty list or no selection, is passed to the default
				// renderer unchanged.
				if (value != null)
				{
					value = ((BCFServerInfo) value).getName();
				}
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});
		return serverBox;
	}

	public ServerInfo getServerInfo()
	{
		return m_serverInfo;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JPanel getButtonPanel()
	{
		// The panel is built once and then reused. Test sits at column 0 with weightx 1, so it
		// takes the spare width on the left, and OK and Cancel sit on the right with 10-pixel
		// gaps.
		if (buttonPanel == null)
		{
			GridBagConstraints gbcTest = new GridBagConstraints();
			gbcTest.insets = new Insets(0, 0, 0, 0);
			gbcTest.anchor = GridBagConstraints.WEST;
			gbcTest.gridx = 0;
			gbcTest.gridy = 0;
			gbcTest.weightx = 1.0d;

			GridBagConstraints gbcOk = new GridBagConstraints();
			gbcOk.anchor = GridBagConstraints.EAST;
			gbcOk.insets = new Insets(0, 10, 0, 0);
			gbcOk.gridx = 1;
			gbcOk.gridy = 0;

			GridBagConstraints gbcCancel = new GridBagConstraints();
			gbcCancel.anchor = GridBagConstraints.EAST;
			gbcCancel.insets = new Insets(0, 10, 0, 0);
			gbcCancel.gridx = 2;
			gbcCancel.gridy = 0;

			buttonPanel = new JPanel(new GridBagLayout());
			buttonPanel.add(m_testButton, gbcTest);
			buttonPanel.add(getOkButton(), gbcOk);
			buttonPanel.add(getCancelButton(), gbcCancel);
		}
		return buttonPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void okPressed()
	{
		String name = m_userNameTextField.getText().trim();
		// The password is not trimmed, unlike the other fields.
		String password = new String(m_passwordTextField.getPassword());

		String serverName = m_serverNameTextField.getText().trim();
		String openURL = m_urlContainer.getText().trim();
		BCFServerInfo selected = (BCFServerInfo) m_ServerInfoBox.getSelectedItem();
		// With no server entry selected, OK does nothing and the dialog stays open.
		if (selected == null)
		{
			return;
		}
		String selectedItem = selected.getName();
		ServerType serverType = ServerType.getServerType(selectedItem);

		// A blank display name also leaves the dialog open without saving.
		if (!serverName.isEmpty())
		{
			// Only BIMCollab servers keep their credentials; other types are saved with an empty
			// user and password.
			if (serverType != ServerType.BIMCollab)
			{
				password = "";
				name = "";
			}
			// A new ServerInfo is created only when adding. An edit updates the existing object
			// field by field, including the key and type taken from the combo.
			if (m_serverInfo == null)
			{
				m_serverInfo = new ServerInfo(name, password, openURL, selectedItem);
				m_serverInfo.setName(serverName);
			}
			else
			{
				m_serverInfo.setServerURL(openURL);
				m_serverInfo.setName(serverName);
				m_serverInfo.setServerKey(selectedItem);
				m_serverInfo.setServerType(serverType);
				m_serverInfo.setPassword(password);
				m_serverInfo.setUser(name);
			}

			super.okPressed();
		}
	}

	/**
	 * Creates and returns the custom component (just above the button panel)
	 *
	 * @return the custom component
	 */
	protected JComponent getCustomComponent()
	{
		// Labels go in column 0 at their natural size and fields in column 1, stretched
		// horizontally. GridBagLayout copies constraints on add, so bumping gridy on the two
		// reused objects does not move rows already added. The card names "Text" and "Progress"
		// are the ones TestAction switches between.
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints labelBag = new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		GridBagConstraints fieldBag = new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0);

		m_layout = new CardLayout();
		m_cardPanel = new JPanel(m_layout);
		m_cardPanel.add(m_urlContainer, "Text");
		m_cardPanel.add(m_progress, "Progress");
		m_progress.setIndeterminate(true);
		m_layout.show(m_cardPanel, "Text");

		// The top inset of 10 is set once and carries into every later row, because both
		// constraint objects are reused.
		labelBag.insets.top = 10;
		fieldBag.insets.top = 10;
		panel.add(new JLabel(bundle.getString("ServerDialog.ServerName")), labelBag);
		panel.add(m_serverNameTextField, fieldBag);

		labelBag.gridy++;
		panel.add(new JLabel(bundle.getString("ServerDialog.Server")), labelBag);
		fieldBag.gridy++;
		panel.add(m_ServerInfoBox, fieldBag);

		labelBag.gridy++;
		panel.add(new JLabel(bundle.getString("ServerDialog.URL")), labelBag);
		fieldBag.gridy++;
		panel.add(m_cardPanel, fieldBag);

		labelBag.gridy++;
		panel.add(m_userNameLable, labelBag);
		fieldBag.gridy++;
		panel.add(m_userNameTextField, fieldBag);

		labelBag.gridy++;
		panel.add(m_passwordLabel, labelBag);
		fieldBag.gridy++;
		panel.add(m_passwordTextField, fieldBag);

		labelBag.gridy++;
		// An empty filler panel with weighty 1 below the last row takes the spare height and keeps
		// the rows at the top.
		labelBag.weighty = 1d;
		panel.add(new JPanel(), labelBag);

		return panel;
	}

	/**
	 * The name and URL are always required; user and password are required only for the BIMCOLLAB
	 * entry. For example, BIMCOLLAB with name "Hub", a URL, user "a" and an empty password
	 * disables both buttons.
	 */
	private void updateButtonStates()
	{
		String serverName = m_serverNameTextField.getText().trim();
		String url = m_urlContainer.getText().trim();
		String userName = m_userNameTextField.getText().trim();
		char[] password = m_passwordTextField.getPassword();
		boolean enabled = true;

		enabled = enabled && !serverName.isEmpty();
		enabled = enabled && !url.isEmpty();

		// Null during construction, because document events can fire before m_ServerInfoBox is
		// assigned.
		if (m_ServerInfoBox != null)
		{
			BCFServerInfo selectedItem = (BCFServerInfo) m_ServerInfoBox.getSelectedItem();

			if (selectedItem != null && isBimCollabServer(selectedItem))
			{
				enabled = enabled && !userName.isEmpty();
				enabled = enabled && password.length > 0;
			}
		}

		getOkButton().setEnabled(enabled);
		m_testButton.setEnabled(enabled);
	}

	private boolean isBimCollabServer(BCFServerInfo selectedItem)
	{
		// This check compares the entry's name with "BIMCOLLAB", ignoring case, rather than using
		// ServerType.
		return selectedItem != null
			&& "BIMCOLLAB".equalsIgnoreCase(selectedItem.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		// Inserts, removals and attribute changes in any watched field all run the same re-check.
		updateButtonStates();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		updateButtonStates();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		updateButtonStates();
	}

	/**
	 * Applies the settings of the newly selected server when the combo selection changes.
	 */
	private class ServerComboListener implements ItemListener
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void itemStateChanged(ItemEvent evt)
		{
			// Changing the selection fires DESELECTED for the old item and SELECTED for the new
			// one; only the new item is applied.
			if (evt.getStateChange() == ItemEvent.SELECTED)
			{
				BCFServerInfo selected = (BCFServerInfo) evt.getItem();
				applyServerSelection(selected);
			}
		}
	}

	private void applyServerSelection(BCFServerInfo selected)
	{
		if (selected != null)
		{
			String buttonText;
			boolean isVisible;
			// BIMCollab shows the credential fields and labels the button "Test"; every other
			// entry hides them and labels the button "Authenticate".
			if (isBimCollabServer(selected))
			{
				buttonText = bundle.getString("ServerDialog.Test.NAME");
				isVisible = true;
			}
			else
			{
				buttonText = bundle.getString("ServerDialog.Authenticate.NAME");
				isVisible = false;
			}
			m_testButton.setText(buttonText);
			m_userNameTextField.setVisible(isVisible);
			m_passwordTextField.setVisible(isVisible);
			m_userNameLable.setVisible(isVisible);
			m_passwordLabel.setVisible(isVisible);

			if (selected != null)
			{
				// The URL is replaced only when the entry has one, and the display name only when
				// the entry's name is not blank. Text the user typed is overwritten on each
				// switch.
				if (selected.getUrl() != null)
				{
					m_urlContainer.setText(selected.getUrl());
				}
				String serverName = selected.getName();
				if (serverName != null && !serverName.trim().isEmpty())
				{
					m_serverNameTextField.setText(serverName);
				}
			}
		}
	}

	/**
	 * Action to check server connection.
	 */
	class TestAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Constructs a new <code>TestAction</code> instance.
		 *
		 * @param key
		 *            The key associated to this action.
		 */
		protected TestAction(String key)
		{
			super(key, bundle, LicenseRequirement.FOR_ANY);
			setEnabled(true);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(final ActionEvent pActionEvent)
		{
			// The action disables itself until the worker finishes, so a second click cannot start
			// a parallel test. The URL text is shown on the progress bar meanwhile.
			setEnabled(false);
			m_layout.show(m_cardPanel, "Progress");
			m_progress.setValue(1);
			m_progress.setString(m_urlContainer.getText().trim());
			m_progress.setStringPainted(true);
			m_progress.setForeground(m_urlContainer.getForeground());
			m_progress.setVisible(true);

			SwingWorker worker = new SwingWorker("TestConnection")
			{
				public Object construct()
				{
					// Sets the worker thread's context class loader to the application loader, so
					// lookups that use it on this thread see the application's classes.
					Thread.currentThread().setContextClassLoader(Application.getClassLoader());
					// The failure title and error type are defaults; only the success path
					// replaces them.
					String message = "";
					String title = bundle.getString("FAIL");
					int type = JOptionPane.ERROR_MESSAGE;

					String address = m_urlContainer.getText().trim();
					String password = new String(m_passwordTextField.getPassword());
					String user = m_userNameTextField.getText().trim();
					BCFServerInfo serverInfo =
						(BCFServerInfo)m_ServerInfoBox.getSelectedItem();
					try
					{
						// A temporary ServerInfo built from the current fields is used only for
						// this attempt; nothing is stored in the dialog.
						ServerInfo info = new ServerInfo(user, password, address, serverInfo.getName());
						ServerType serverType = ServerType.getServerType(serverInfo.getName());
						BCFConnectorPlugin.getInstance().getServer(serverType)
							.connect(info);

						message = bundle.getString("Connection.Success");
						title = bundle.getString("PASS");
						type = JOptionPane.INFORMATION_MESSAGE;
						JOptionPane.showMessageDialog(ServerDialog.this, message, title, type);
					}
					catch (SscIntegrationException e)
					{
						// Typed integration errors get their specific message through
						// showServerErrorDialog. REST client errors get a generic message and are
						// logged with their stack trace.
						showServerErrorDialog(e);
					}
					catch (RestClientException e)
					{
						message = bundle.getString("Connection.Error");
						JOptionPane.showMessageDialog(ServerDialog.this, message, title, type);
						logger.error("An Error occured while testing Connection. {}", e.getMessage(), e);
					}
					// Runs after success or after either caught error. It shows the URL field
					// again and re-enables the action.
					m_progress.setIndeterminate(false);
					m_layout.show(m_cardPanel, "Text");
					TestAction.this.setEnabled(true);
					return null;
				}
			};

			worker.start();
		}
	}
}
