package com.renlerex.sae.greenox;

import com.renlerex.sae.ui.ToggleSwitchButton;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Setting panel for boolean values, using toggle switch type UI component.
 *
 */
@ExtensionInterface
public class ToggleSwitchParameterSettingPanel
	extends ConstraintParameterSettingPanel<BooleanParameter>
{
	private static final Insets noMargin = new Insets(0, 0, 0, 0);

	private final ToggleSwitchButton switchButton = new ToggleSwitchButton();

	/**
	 * Creates a new boolean parameter setting panel.
	 *
	 * @param parameter
	 *            the represented parameter
	 */
	public ToggleSwitchParameterSettingPanel(BooleanParameter parameter)
	{
		super(parameter);
		// A null or non-Boolean value shows the switch as off.
		boolean selected = Boolean.TRUE.equals(parameter.getValue());
		setBooleanValue(selected);
		switchButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onToggle(e);
			}
		});
		switchButton.setMargin(noMargin);
		switchButton.setOpaque(false);
	}

	/**
	 * Use this for updating view.
	 */
	public void setBooleanValue(boolean selected)
	{
		switchButton.setSelected(selected);
	}

	/**
	 * Use this for reading value of this component.
	 */
	public boolean getBooleanValue()
	{
		return switchButton.isSelected();
	}

	/**
	 * Each click writes the new state straight into the parameter and notifies listeners. No
	 * separate apply step is needed.
	 */
	void onToggle(final ActionEvent e)
	{
		Boolean value = getBooleanValue();
		parameter.setValue(value);
		notifyParameterChange();
	}

	@Override
	public void cancel()
	{
		super.cancel();
		switchButton.setSelected(Boolean.TRUE.equals(parameter.getValue()));
	}

	@Override
	protected Component createValueComponent()
	{
		return switchButton;
	}


	@Override
	protected void updateValue(Object value)
	{
		// Any value other than Boolean.TRUE, including null, turns the switch off.
		switchButton.setSelected(Boolean.TRUE.equals(value));
	}

}
