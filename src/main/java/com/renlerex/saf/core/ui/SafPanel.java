/*
 * Panel that is transparent by default and opaque only when built with a background color; the
 * layout constructor also turns on double buffering.
 */
package com.renlerex.saf.core.ui;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class SafPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public SafPanel(LayoutManager layout)
	{
		super(layout, true);
		setOpaque(false);
	}

	public SafPanel()
	{
		setOpaque(false);
	}

	public SafPanel(Color backgroundColor)
	{
		setBackground(backgroundColor);
		setOpaque(true);
	}
}
