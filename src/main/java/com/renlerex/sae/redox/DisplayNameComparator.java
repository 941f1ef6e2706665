/*
 * Stateless singleton comparator that orders items by display name, ignoring case, with null items
 * placed last.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Comparator;

@ExtensionInterface
public final class DisplayNameComparator implements Comparator<Item>
{
	public static final DisplayNameComparator INSTANCE = new DisplayNameComparator();

	private DisplayNameComparator() {}

	@Override public int compare(Item o1, Item o2)
	{
		if (o1 == o2)
		{
			return 0;
		}
		// A null item sorts after any non-null one, so [null, a] is ordered as [a, null].
		if (o1 == null)
		{
			return 1;
		}
		if (o2 == null)
		{
			return -1;
		}
		return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
	}
}
