package com.renlerex.saf.plugins.java3dplugin.overlay;

import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;

import java.awt.Graphics2D;

/**
 * {@link Overlay} is used to draw an object over the 3D model in the viewer.
 */
public interface Overlay
{

	/**
	 * Paints the overlay
	 *
	 * @param g
	 *            2D rendering context
	 * @param os
	 *            3D-graphics bridge
	 * @param ms
	 *            Graphical settings. For this instance, the important ones are:
	 *            <ul>
	 *            <li>{@link RenderingSettings#getMeasurementHighlightColor()}
	 *            <li>{@link RenderingSettings#getMeasurementLineThickness()}
	 *            </ul>
	 */
	void paint(Graphics2D g, BasicCamera os, RenderingSettings ms);


	/**
	 * By default an overlay is never selected and always visible. setVisible does nothing for
	 * overlays without visibility state.
	 */
	default boolean isSelected()
	{
		return false;
	}

	default boolean isVisible()
	{
		return true;
	}

	default void setVisible(boolean visible) {}
}
