/*
 * Dialog frame for one PropertiesPanel. setPropertiesPanel puts the panel in the center and
 * rebuilds the dialog; each showing calls the panel's init and then pack; OK calls commit and
 * marks the model modified. With no panel set, OK changes nothing.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Compartmentation settings dialog.
 * 
 */
@ExtensionInterface
public final class PropertiesEditDialog
	extends OkCancelDialog {

	private static final long serialVersionUID = 1L;

	private JPanel settingsPanel = null;

	private PropertiesPanel propertiesPanel = null;

	public PropertiesEditDialog() {
		super(CompartmentationPlugin.getInstance().getString("PropertiesEditDialog.PROPERTIES"));
	}

	/**
	 * The same settings panel is returned on every call, and setPropertiesPanel swaps its
	 * contents.
	 */
	protected JComponent getCustomComponent() {
		return getSettingsPanel();
	}

	private JPanel getSettingsPanel() {
		if (settingsPanel == null) {
			settingsPanel = new JPanel(new BorderLayout());
		}
		return settingsPanel;
	}

	protected void okPressed() {

		// Base OK handling runs before the edits are written back to the model.
		super.okPressed();

		if (propertiesPanel != null) {
			propertiesPanel.commit();

			// Model has been modified.
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
		}

	}

	public void setPropertiesPanel(PropertiesPanel c) {
		propertiesPanel = c;

		// Removing everything first keeps exactly one properties panel in the center.
		getSettingsPanel().removeAll();
		getSettingsPanel().add(propertiesPanel, BorderLayout.CENTER);

		initialize();
	}

	@Override
	public void setVisible(boolean flag) {

		// init reloads values from the model on each showing, so edits that were cancelled are not
		// shown again.
		if (flag) {
			if (propertiesPanel != null) {
				propertiesPanel.init();
			}
			pack();
		}

		super.setVisible(flag);
	}

}
