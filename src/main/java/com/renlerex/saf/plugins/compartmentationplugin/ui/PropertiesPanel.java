/*
 * Base for the property panels: init loads model values into the controls, commit writes them
 * back, and subclasses lay out with GridBagLayout.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Abstract panel for editing the properties of compartments
 * 
 */
@ExtensionInterface
public abstract class PropertiesPanel
	extends JPanel {

	private static final long serialVersionUID = 1L;

	public PropertiesPanel() {
		super(new GridBagLayout());
	}

	abstract public void init();

	abstract public void commit();

}
