package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Panel for choosing property for identification.
 * 
 * 
 */
@ExtensionInterface
public class IdentificationPropertyChooserPanel extends AbstractPropertyChooserPanel
	implements ItemListener
{
	private static final long serialVersionUID = 1L;

	private final JComboBox comboBox;

	private boolean isCurrent = false;

	/**
	 * Basic panel's constructor
	 * 
	 * @param availableProperties
	 *            Vector containing the available property choices.
	 * @param name
	 *            The default name of the property.
	 * @param currentProperty
	 *            The current property.
	 * @param addNameField
	 *            Boolean for deciding whether a name field is shown for naming the property or not.
	 */
	public IdentificationPropertyChooserPanel(Vector<PropertyReference> availableProperties,
			String name, PropertyReference currentProperty, boolean addNameField)
	{
		// The listener is attached before the initial selection, so selecting currentProperty also
		// updates the name field text.
		comboBox = new JComboBox<PropertyReference>(availableProperties);
		getComboBox().addItemListener(this);
		// isCurrent is true only when currentProperty is one of the choices. Otherwise the combo
		// box keeps its first entry.
		if(availableProperties.contains(currentProperty))
		{
			getComboBox().setSelectedItem(currentProperty);
			isCurrent = true;
		}
		if(addNameField)
		{
			addNameField(false);
		}
		addField(
			FilteringPlugin.getInstance().getString("FilteringViewPanel.Property"),
			getComboBox(),
			true);

		setName(name);
		// availableProperties must hold at least one entry, because the selected property's text
		// is read here.
		setNameFieldText(getPropertyReference().toString());
	}

	@Override
	public PropertyReference getPropertyReference()
	{
		return (PropertyReference)getComboBox().getSelectedItem();
	}

	/**
	 * @return Is the current property selected?
	 */
	@Override
	public boolean isCurrent()
	{
		return isCurrent;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Keeps the name field in step with the property chosen in the combo box.
		setNameFieldText(getPropertyReference().toString());
	}

	/**
	 * @return JComboBox of the panel.
	 */
	public JComboBox getComboBox()
	{
		return comboBox;
	}
}
