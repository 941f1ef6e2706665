/*
 * Renders entries like the default list renderer, except that a null value in the closed box's
 * display area (index -1) shows the localized multiple-values text.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class MultipleValuesListCellRenderer
	extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * Read once when the class is initialized; MultiIssuePanel also adds this text as a real item
	 * to mark differing values.
	 */
	static final String multipleValuesText =
		PresentationPlugin.getInstance().getString("CoordinationPanel.Multiple");


	@Override
	public Component getListCellRendererComponent(
		JList<?> list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		JLabel component = (JLabel)super.getListCellRendererComponent(
			list,
			value,
			index,
			isSelected,
			cellHasFocus);
		if (index == -1 && value == null)
		{
			component.setText(multipleValuesText);
		}
		return component;
	}
}
