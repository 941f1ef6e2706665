/*
 * Collects spaces from the current global selection and passes them to the route tree panel. A
 * selected space is taken as is, a storey adds the spaces related to it through SContains, and a
 * compartment adds the spaces whose footprints overlap its area, found by a bounded spatial
 * search. If no space results, a message dialog is shown and the panel is not called. Plugin state
 * events are ignored.
 */
package com.renlerex.saf.plugins.routeplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.saf.plugins.routeplugin.ui.RouteTreePanel;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;

/**
 * Action for flood-fill functionality.
 *
 */
@ExtensionInterface
public final class ApplySelectionAction extends AbstractPluginAction<RoutePlugin>
{
	private static final long serialVersionUID = 1L;

	private final RouteTreePanel panel;


	public ApplySelectionAction(RoutePlugin plugin, RouteTreePanel panel)
	{
		super(plugin, "ApplySelectionAction", LicenseRequirement.CHECKING_PARAMETERS_EDIT);
		this.panel = panel;
	}

	@Override
	public void reactToPluginEvent(PluginStateChangedEvent event)
	{
	}

	/**
	 * Action for adding the selection from other plugins to the plugins.
	 */
	@Override
	public void performAction(ActionEvent event)
	{
		// Objects of any other type are skipped, and a space reached through several selected
		// objects is kept once because the results go into a HashSet.
		Set selection = SelectionPlugin.getInstance().getSelection();
		HashSet floodFillSelectionSet = new HashSet();
		Iterator iterator = selection.iterator();
		while (iterator.hasNext()) {
			Object next = iterator.next();
			if (next instanceof SSpace) {
				floodFillSelectionSet.add(next);
			} else if (next instanceof SBuildingStorey) {
				// The boolean is true here, while the compartment lookup below passes false to
				// reach the compartment's storeys.
				floodFillSelectionSet.addAll(((SBuildingStorey) next).getRelated(SContains.class, true, SSpace.class));
			} else if (next instanceof SCompartment) {
				floodFillSelectionSet.addAll(findComponentsInCompartment((SCompartment) next, SSpace.class));
			}
		}

		// In case of empty selection, show information message.
		if (floodFillSelectionSet.isEmpty()) {
			// ResourceBundle.getString throws MissingResourceException if the key is absent.
			ResourceBundle resources = getPlugin().getResources();
			NoOptionPane.showMessageDialog(panel, resources.getString("ApplySelectionAction.APPLY_SELECTION_FAILED"));
		} else {
			// Otherwise add to flood fill selection set.
			panel.applySelection(floodFillSelectionSet);
		}
	}

	/**
	 * Finds components with specific type contained in a compartment.
	 *
	 * @param aCompartment compartment whose contained components to find.
	 * @return Collection of component found.
	 */
	private Collection findComponentsInCompartment(SCompartment aCompartment,
												   Class typeToFind) {
		// An empty list is returned when the compartment has an empty area.
		ArrayList components = new ArrayList();
		Area area = LayoutPlugin.getArea(aCompartment);

		if (!area.isEmpty()) {
			// Get the storey elevation to form search area
			SortedSet storeys = aCompartment.getRelated(SContains.class, false, SBuildingStorey.class);
			// Stays 0 when the compartment has no related storey; with several storeys the first
			// in the set's sort order is used.
			double elevation = 0;
			if (!storeys.isEmpty()) {
				SBuildingStorey storey = (SBuildingStorey) storeys.first();
				elevation = storey.getBottomElevationProperty().getDoubleValue();
			}
			// Retrieve building search tree and find components included in search area.
			Rectangle2D bounds = area.getBounds2D();
			// Search between 200 and 1400 above the storey bottom elevation.
			Point lowerPoint = new Point(bounds.getMinX(), bounds.getMinY(), elevation + 200);
			// Example: a bottom elevation of 3000 gives a box from z 3200 to z 4400 over the
			// area's bounding rectangle.
			Point upperPoint = new Point(bounds.getMaxX(), bounds.getMaxY(), elevation + 1400);

			// The box is rectangular, so candidates may lie outside a non-rectangular compartment;
			// the exact area test below removes them.
			IComponent[] componentArray = ModelSearchTreePlugin.getInstance().search(lowerPoint, upperPoint, typeToFind, 0.0);
			Area componentArea = new Area();
			for (int i = 0; i < componentArray.length; i++) {
				ImmutableArea immutableArea = LayoutPlugin.getArea(componentArray[i]);
				// The single Area is reused for all candidates, so it must be cleared first or
				// earlier footprints would leak into this test.
				componentArea.reset();
				componentArea.add(immutableArea);
				componentArea.intersect(area);
				// A footprint that only touches the compartment along an edge intersects to an
				// empty area and is not added.
				if (!componentArea.isEmpty()) {
					components.add(componentArray[i]);
				}
			}
		}
		return components;
	}
}
