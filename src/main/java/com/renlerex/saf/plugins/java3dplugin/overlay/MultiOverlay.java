/*
 * Groups several overlays so they paint, hide and show as one; painting follows the collection's
 * order.
 */
package com.renlerex.saf.plugins.java3dplugin.overlay;

import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;

import java.awt.Graphics2D;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point3d;

public class MultiOverlay implements Overlay
{
	private final Collection<Overlay> overlays;

	/**
	 * The collection is kept as given, not copied.
	 */
	public MultiOverlay(final Collection<Overlay> overlays)
	{
		this.overlays = overlays;
	}

	/**
	 * One SegmentsOverlay draws the point pairs and one TextOverlay places the label; List.of
	 * makes the group fixed.
	 */
	public MultiOverlay(final Point3d[] points, final Point3d textLocation, final String text)
    {
		overlays = List.of(
				new SegmentsOverlay(points),
				new TextOverlay(textLocation, text));
    }

	public MultiOverlay(final Point3d point1, final Point3d point2, final String text)
	{
		Point3d middle = new Point3d();
		// Places the label at the midpoint: ends (0,0,0) and (4,2,0) give (2,1,0).
		middle.interpolate(point1, point2, 0.5);

		overlays = List.of(
				new SegmentsOverlay(point1, point2),
				new TextOverlay(middle, text));
	}

	@Override
	public void paint(final Graphics2D g, final BasicCamera camera,
			final RenderingSettings settings)
	{
		overlays.forEach(o -> o.paint(g, camera, settings));
	}

	@Override
	public boolean isSelected()
	{
		// The group counts as selected only when every child is, and an empty collection counts as
		// selected; isVisible follows the same all-or-nothing rule.
		for (final Overlay overlay : overlays)
		{
			if (!overlay.isSelected())
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isVisible()
	{
		for (final Overlay overlay : overlays)
		{
			if (!overlay.isVisible())
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void setVisible(final boolean visible)
	{
		overlays.forEach(overlay -> overlay.setVisible(visible));
	}
}
