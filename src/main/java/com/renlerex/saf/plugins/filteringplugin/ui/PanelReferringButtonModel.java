package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.CardLayout;
import java.awt.Container;

import javax.swing.JToggleButton;

/**
 * ToggleButtonModel, which has a particular AbstractPropertyChooserPanel bound to it. Upon
 * selection of the model, the button will cause showing of the AbstractPropertyChooserPanel of the
 * button model.
 * 
 * 
 */
@ExtensionInterface
public class PanelReferringButtonModel extends JToggleButton.ToggleButtonModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private so classes in this package can reach the bound panel directly.
	 */
	final AbstractPropertyChooserPanel panel;

	private final String cardLayoutConstraint;

	public PanelReferringButtonModel(AbstractPropertyChooserPanel panel,
			String cardLayoutConstraint)
	{
		this.panel = panel;
		this.cardLayoutConstraint = cardLayoutConstraint;
	}

	/**
	 * Shows the panel, which this model refers to.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		// The card is shown on every call, including deselection. The panel's parent must use a
		// CardLayout, and the panel must have been added under cardLayoutConstraint.
		super.setSelected(selected);

		Container parentPanel = panel.getParent();
		((CardLayout)parentPanel.getLayout()).show(parentPanel, cardLayoutConstraint);
	}

	public AbstractPropertyChooserPanel getPanel()
	{
		return panel;
	}
}
