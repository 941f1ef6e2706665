/*
 * Swing panel for the SAP entry on the Integrations tab. It discards the layout built by
 * IntegrationPanel and rebuilds it as a grid: a title row, the description, a read-only
 * configuration name field with a chooser button, and the connect button and user panel. Choosing
 * a JSON file parses it and passes it to SapController.saveConfiguration. The name field is
 * refreshed from the current configuration whenever the connect button's visibility is set.
 */
package com.renlerex.saf.plugins.sapplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanel;
import com.renlerex.saf.plugins.sapplugin.controller.SapController;
import com.renlerex.sap.config.SapConfiguration;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SapIntegrationPanel extends IntegrationPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField configurationField = new JTextField();
	private final SapController sapController;
	private final String notConfiguredText;

	/**
	 * Every bundle key read here and in ConfigureAction must exist, since ResourceBundle.getString
	 * throws MissingResourceException otherwise.
	 */
	public SapIntegrationPanel(SapController controller, ResourceBundle bundle) {
		super(controller,
			bundle.getString("IntegrationPanel.title"),
			bundle.getString("IntegrationPanel.description"),
			Icons.getIcon(bundle.getString("IntegrationPanel.icon")),
			LicenseRequirement.INTEGRATIONS_NATIVE);

		notConfiguredText = bundle.getString("IntegrationPanel.noConfiguration");
		configurationField.setEditable(false);

		this.sapController = controller;
		// Clears everything the superclass added; the title, description and icon used below are
		// inherited from IntegrationPanel.
		this.removeAll();

		// Grid rows are: 0, the title spanning two columns; 1, the description, which takes all
		// extra height through weighty 1; 2, the name field in column 0 and the chooser button in
		// column 1; 3, the button and user panel spanning both columns. One constraints object is
		// mutated between adds, which works because GridBagLayout copies it on each add.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.insets = new Insets(30, 14, 0, 0);
		constraints.gridheight = 1;
		constraints.gridwidth = 2;
		this.add(this.createIconAndTitlePanel(title, description, icon), constraints);
		constraints.gridy++;

		// Description
		constraints.insets.top = 15;
		constraints.insets.left = 24;
		constraints.insets.right = 24;
		constraints.weighty = 1;
		this.add(this.createDescriptionTextArea(description), constraints);
		constraints.gridy++;

		//add field to show configuration name
		constraints.insets.left = Utils.isMac ? 19 : 25;
		constraints.insets.right = 0;
		constraints.insets.bottom = 10;
		constraints.weighty = 0;
		constraints.gridwidth = 1;
        // weightx stays 1 here and drops to 0 for the button, so the field takes the spare width.
        this.add(configurationField, constraints);

		//add a button to choose the configuration
		JButton chooseConfigurationButton = new JButton(new ConfigureAction(bundle));
		// Removes the label the action supplies from the button.
		chooseConfigurationButton.setText("");
		constraints.weightx = 0;
		constraints.gridx = 1;
		constraints.insets.left = 10;
		constraints.insets.right = 10;
		this.add(chooseConfigurationButton, constraints);

		// Buttons
		constraints.gridwidth = 2;
		constraints.weightx = 1;
		constraints.gridx = 0;
		// gridx goes back to 0 because the chooser button used column 1.
		constraints.gridy++;
		constraints.insets.left = Utils.isMac ? 19 : 25;
		constraints.insets.right = 0;
		constraints.insets.bottom = 35;
		constraints.weighty = 0;
		this.add(createButtonAndUserPanel(), constraints);

		// Starts hidden; the override also fills the field with the current name or the
		// not-configured text.
		setConnectButtonVisible(false);
	}

	@Override
	public void setConnectButtonVisible(boolean visible) {
		super.setConnectButtonVisible(visible);
		// A null current configuration shows the not-configured text from the bundle instead of a
		// name.
		SapConfiguration currentConfiguration = SapConfiguration.getCurrentConfiguration();
		configurationField.setText(currentConfiguration != null ? currentConfiguration.getName() : notConfiguredText);
	}

	private class ConfigureAction extends AbstractSafAction {

		private static final long serialVersionUID = 1L;

		private final transient ResourceBundle bundle;

		public ConfigureAction(ResourceBundle bundle) {
			super("ConfigureAction", bundle, LicenseRequirement.INTEGRATIONS_NATIVE);
			this.bundle = bundle;
			this.setEnabled(true);
		}

		@Override
		public void performAction(ActionEvent event) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogTitle(bundle.getString("FileChooser.Title"));
			String fileDescription = bundle.getString("FileChooser.FileFilter.Description");
			fileChooser.setFileFilter(new FileTypeFilter("json", fileDescription));

			// Only an approved selection proceeds; cancelling the chooser changes nothing.
			if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(SapIntegrationPanel.this)) {
				File selectedFile = fileChooser.getSelectedFile();
				// Any exception from parsing or saving is caught and shown as an error dialog that
				// appends the exception message to the localized text.
				try {
					SapConfiguration configuration = SapConfiguration.readJson(selectedFile);
					configurationField.setText(configuration.getName());
					sapController.saveConfiguration(configuration);
				} catch (Exception e) {
					String message = bundle.getString("ConfigurationError.Message") + "\n" + e.getMessage();
					String title = bundle.getString("ConfigurationError.Title");
					NoOptionPane.showMessageDialog(SapIntegrationPanel.this, message, title, JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}


}
