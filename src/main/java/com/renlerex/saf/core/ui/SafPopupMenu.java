package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.SafMenu;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

@ExtensionInterface
public class SafPopupMenu extends JPopupMenu
{
	private static final long serialVersionUID = 1L;

	public SafPopupMenu()
	{
		super();
		// Heavyweight popups get their own window, so the menu can show above heavyweight
		// components.
		setLightWeightPopupEnabled(false);
	}

	public SafPopupMenu(String label)
	{
		super(label);
		setLightWeightPopupEnabled(false);
	}

	/**
	 * @param menu SafMenu to add. Might be null.
	 * @return true if the given SafMenu was added to this menu, false otherwise.
	 */
	public boolean add(SafMenu menu)
	{
		// Null or unlicensed menus are skipped, and the caller gets false.
		if (menu != null && menu.isEnabledByLicense())
		{
			super.add(menu);
			return true;
		}
    	return false;
	}

	public final void add(Action[] actions)
	{
		for (int i = 0; i < actions.length; i++)
		{
			// Goes through the null-tolerant add(Action), so null entries add nothing.
			add(actions[i]);
		}
	}

	public final void add(JMenuItem[] items)
	{
		for (int i = 0; i < items.length; i++)
		{
			add(items[i]);
		}
	}

	/**
	 * The given action might constitute paramater to nested JMenuItem. So
	 * null check allows to "safely" build this popup menu
	 */
	public final JMenuItem add(Action a)
	{
		if (a == null)
		{
			// The returned item is never added to this menu, so callers can still configure it,
			// but nothing shows.
			return new JMenuItem();
		}
		else
		{
			return super.add(a);
		}
	}

	/**
	 * So we dont add adjacent separators to SafPopupMenu extended components
	 */
	public void addSeparator()
	{
		// Only the last component is checked. An empty menu still receives a separator.
		int numberOfItem = getComponentCount();
		Component lastComponent = numberOfItem > 0 ? getComponent(numberOfItem - 1) : null;
		if (!(lastComponent instanceof JPopupMenu.Separator))
		{
			super.addSeparator();
		}
	}
}
