/*
 * Panel that lays out the given radio buttons in one column or row and joins them in a button
 * group, so only one stays selected. It selects the requested button, or else the first, and
 * passes listener and enabled calls on to every button.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

@ExtensionInterface
public final class SafRadioButtonPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the array passed in, not a copy.
	 */
	private final SafRadioButton[] buttons;

	public SafRadioButtonPanel(SafRadioButton[] _buttons, SafRadioButton selectedButton,
			boolean vertical, String title)
	{
		super(new GridBagLayout());
		buttons = _buttons;
		if (title != null)
		{
			setBorder(BorderFactory.createTitledBorder(title));
		}
		ButtonGroup group = new ButtonGroup();

		int padBottom = 0;
		int padRight = 0;
		if (vertical)
		{
			padBottom = 5;
		}
		else
		{
			padRight = 5;
		}

		// gridx and gridy start at 0 but are increased before each add, so the buttons fill cells
		// 1 to n. Each button gets a 5 pixel gap below it when vertical, or to its right when
		// horizontal.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 
				padBottom, padRight), 0, 0);
		int length = buttons.length;
		SafRadioButton buttonToSelect = null;
		for (int i = 0; i < length; i++)
		{
			// The last button takes all spare space, which keeps the group packed at the top left.
			// With 3 vertical buttons, the third sits at gridy 3 and gets weighty 1.
			if (i == length - 1)
			{
				if (vertical)
				{
					gbc.weighty = 1;
				}
				else
				{
					gbc.weightx = 1;
				}
			}
			if (vertical)
			{
				gbc.gridy++;
			}
			else
			{
				gbc.gridx++;
			}
			SafRadioButton button = buttons[i];
			add(button, gbc);
			group.add(button);
			if (button.equals(selectedButton))
			{
				buttonToSelect = button;
				button.setSelected(true);
			}
		}

		// If nothing matched, including when selectedButton is null, the first button is selected;
		// an empty array leaves nothing selected.
		if (buttonToSelect == null && buttons.length > 0)
		{
			buttons[0].setSelected(true);
		}
	}

	public void addItemListener(ItemListener itemListener)
	{
		for (SafRadioButton item : buttons)
		{
			item.addItemListener(itemListener);
		}
	}

	public void setSelectedButton(SafRadioButton button)
	{
		for (SafRadioButton buttonEnum : buttons)
		{
			// button must not be null. The group deselects the previous choice.
			if (button.equals(buttonEnum))
			{
				buttonEnum.setSelected(true);
				break;
			}
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (SafRadioButton button : buttons)
		{
			button.setEnabled(enabled);
		}
	}
}
