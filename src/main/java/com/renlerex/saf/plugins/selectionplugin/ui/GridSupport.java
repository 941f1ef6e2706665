/*
 * Changes the visibility of grid components chosen in a component hierarchy panel: it hides or
 * shows them, or isolates them so that only the selected grids stay visible in the model. Each
 * grid reports through setVisible whether its state changed. Only when at least one grid changed
 * is the 3D footprint rebuilt, setModelModified(false) called and the hierarchy panel repainted.
 * Query methods report whether any grid in a collection, or in a set of models, already has a
 * given visibility.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GridSupport
{

	public void hideOrShowGridsAndUpdate3D(ComponentHierarchyPanel hierarchyPanel, boolean isVisible)
	{
		Collection<SGrid> grids = getSelectedGrids(hierarchyPanel);
		boolean gridsChanged = hideOrShowGrids(grids, isVisible);
		if(gridsChanged)
		{
			updateFootprint(hierarchyPanel);
		}
	}

	void updateFootprint(ComponentHierarchyPanel hierarchyPanel)
	{
		// Rebuilds the footprint node and makes the current levels visible before the hierarchy
		// panel is repainted, so the 3D view and the tree show the new grid state.
		FootprintNode footprintNode = Java3dPlugin.getInstance().getSceneModel().getFootPrintNode();
		footprintNode.update();
		footprintNode.setCurrentLevelsVisible(true);

		final ProductModelHandlingPlugin productModelHandlingPlugin =
				ProductModelHandlingPlugin.getInstance();
		productModelHandlingPlugin.setModelModified(false);

		hierarchyPanel.repaint();
	}

	public boolean hideOrShowGrids(final Collection<SGrid> collection, boolean isVisible)
	{
		boolean gridsChanged = false;
		for (SGrid grid : collection)
		{
			// Uses |= rather than a short-circuit, so setVisible runs on every grid; the result is
			// true when any grid reported a change, and false for an empty collection.
			gridsChanged |= grid.setVisible(isVisible);
		}
		return gridsChanged;
	}

	public boolean isAnyGridShownOrHidden(final Collection<SGrid> collection, boolean isVisible)
	{
		for (SGrid grid : collection)
		{
			// Returns on the first grid whose visibility equals isVisible; an empty collection
			// gives false.
			if(isVisible == grid.isVisible())
			{
				return true;
			}
		}
		return false;
	}

	public boolean isAnyGridShownOrHidden(final SModel[] models, boolean isVisible)
	{
		for (SModel model : models)
		{
			final Collection<SGrid> grids = List.of(model.findAll(SGrid.class));
			if (isAnyGridShownOrHidden(grids, isVisible))
			{
				return true;
			}
		}
		return false;
	}

	public void isolateSelectedGrids(final ComponentHierarchyPanel hierarchyPanel)
	{
		ProductModelHandlingPlugin modelHandling = ProductModelHandlingPlugin.getInstance();
		Model model = modelHandling.getCurrentModel();
		if (model == null)
		{
			return;
		}
		isolateSelectedGrids(hierarchyPanel, model);
	}

	public void isolateSelectedGrids(final ComponentHierarchyPanel hierarchyPanel,
		final Model model)
	{
		// The selected grids become the visible set, and every other grid of the model becomes the
		// hidden set.
		final Set<SGrid> visible = new HashSet<>(getSelectedGrids(hierarchyPanel));
		final Set<SGrid> hidden = Stream.of(model.findAll(SGrid.class))
			.filter(Predicate.not(visible::contains))
			.collect(Collectors.toSet());

		// The non-short-circuit | makes both calls run even if the first one already reported a
		// change.
		final boolean gridsChanged = hideOrShowGrids(visible, true) |
			hideOrShowGrids(hidden, false);

		if (gridsChanged)
		{
			updateFootprint(hierarchyPanel);
		}
	}

	public Collection<SGrid> getSelectedGrids(final ComponentHierarchyPanel hierarchyPanel)
	{
		// Keeps only the SGrid entries of the hierarchy selection; Stream.toList returns an
		// unmodifiable list.
		return hierarchyPanel.collectSelection(true, true).stream().filter(SGrid.class::isInstance).map(
			SGrid.class::cast).toList();
	}
}
