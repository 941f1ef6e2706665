/*
 * Renders list cells so that an SEntity shows its display name and any other value falls through
 * to the default Swing rendering.
 */
package com.renlerex.sae.renlerex.ui;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer for displaying entities in a list, table or combo box.
 */
@ExtensionInterface
public class SEntityListCellRenderer
	extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(
		final JList list,
		final Object value,
		final int index,
		final boolean isSelected,
		final boolean cellHasFocus)
	{
		if (value instanceof SEntity)
		{
			final SEntity entity = (SEntity) value;
			// A deleted entity passes null, which the default renderer shows as empty text, so a
			// deleted entity appears blank instead of under its name.
			final String name = (entity.isDeleted()) ? null : entity.getDisplayName();
			return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
