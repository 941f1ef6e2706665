/*
 * Renders table cells that hold an Item with the item's leaf icon and its display name. Whether
 * the name includes short names follows the active ITO settings. Other values show as plain text
 * with no icon.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public class ComponentTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so every instance of this renderer shares one tree renderer and uses it only to look
	 * up item icons.
	 */
	private static final ItemTreeCellRenderer itemTreeRenderer = new ItemTreeCellRenderer();
	
	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		if (value instanceof Item item)
		{
			setIcon(itemTreeRenderer.getObjectLeafIcon(item));
			// The short-name setting is read again on every paint, so a change in the active
			// settings shows at the next repaint without rebuilding the renderer.
			value = item.getDisplayName(ItoPlugin.getInstance().getItoModel().getActiveSettings().isIncludeShortNames());
		}
		else
		{
			// The same renderer component paints every cell, so the icon left by an earlier Item
			// cell must be cleared here or it would appear beside plain values.
			setIcon(null);
		}
		
		return super.getTableCellRendererComponent(
			table,
			value,
			isSelected,
			hasFocus,
			row,
			column);
	}
}
