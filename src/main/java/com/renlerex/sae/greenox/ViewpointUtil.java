package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.smc.api.communication.Viewpoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Utility class for handling viewpoints.
 *
 */
public final class ViewpointUtil
{
	private ViewpointUtil() 
	{
	}
	/**
	 * Returns all {@link IssueViewpoint}s in the collection.
	 *
	 * @param viewpoints
	 *     List of viewpoints
	 * @return A collection of {@link IssueViewpoint}s contained in the argument list, or an empty
	 *         collection.
	 */
	public static List<IssueViewpoint> getCoreViewpoints(Collection<Viewpoint> viewpoints) 
	{
		// Keeps the input order. Entries of other Viewpoint types are left out.
		List<IssueViewpoint> coreViewpoints = new ArrayList<>();
		for (Viewpoint vp : viewpoints) 
		{
			if (vp instanceof IssueViewpoint) 
			{
				coreViewpoints.add((IssueViewpoint) vp);
			}
		}
		return coreViewpoints;
	}
	
	/**
	 * Gets the visualizable products in the given model.
	 * 
	 * @param model	
	 *     Document model
	 * @return Visualizable products
	 */
	public static ArrayList<SProduct> getVisualizableComponents(Model model) {
		// A null model gives an empty list.
		ArrayList<SProduct> visualizables = new ArrayList<>(1024);
		if (model != null) {
			for (Enumeration<SProduct> components = model.getEntities(SProduct.class); components.hasMoreElements();) {
				SProduct component = components.nextElement();
				if (isVisualizable(component)) {
					visualizables.add(component);
				}
			}
		}
		return visualizables;
	}
	
	private static boolean isVisualizable(Entity component) {
		// Sites count as visualizable even when the filtering plugin does not support their class.
		return FilteringPlugin.isSupportedClass(component.getClass()) || component instanceof SSite;
	}
	
	/**
	 * Places the camera one bounding-box diameter from the centre of the first model location,
	 * offset along (2, -3, 1), with z as up. With no locations it looks at the origin from 100000
	 * away.
	 */
	public static AnimationKeyFrame createAnimationKeyFrame() {
		Point3d from = new Point3d();
		Point3d lookat = new Point3d();
		Vector3d up = new Vector3d(0, 0, 1);
		Vector3d dir = new Vector3d(2, -3, 1);
		dir.normalize();
		// After negation the view direction points from the camera toward the look-at point.
		dir.negate();
		Java3dPlugin java3d = Java3dPlugin.getInstance();
		ModelLocation[] locations = java3d.getSceneModel().getModelLocations();
		double diameter = 100000;
		if (locations.length > 0) {
			ModelLocation location = locations[0];
			diameter = location.getBox().getDiameter();
			lookat.set(location.getCenter());
		}
		double radius = 0.5 * diameter;
		// from = lookat - diameter * dir. For diameter 10, the offset is 10 * (2, -3, 1) /
		// sqrt(14), about (5.35, -8.02, 2.67).
		from.scaleAdd(-1 * diameter, dir, lookat);
		return new AnimationKeyFrame(from, dir, up, false, radius, 1000, false);
	}
	
	
	
	/**
	 * Move all decomposed components of entities in \c selFrom from \c selTo to \c selFrom.
	 * 
	 * @param selFrom	
	 *     Entities whose decomposed components are added to this collection
	 * @param selTo
	 *     Entities from which the decomposed components are removed
	 */
	public static void moveDecomposedComponents(Collection<SEntity> selFrom, Collection<SEntity> selTo) {
		// Add decomposed entities to selFrom and remove them from selTo
		for (SEntity elem : new HashSet<>(selFrom)) {
			// Iterating over a copy lets selFrom be changed inside the loop without a
			// ConcurrentModificationException. Components added here are not visited by the outer
			// loop. If selFrom is a List, components already present are added again.
			for (SEntity componentEntity : elem.getRelated(SDecomposes.class, true, SEntity.class, Item.ANY_DEPTH)) {
				selFrom.add(componentEntity);
				selTo.remove(componentEntity);
			}
		}
	}
	
	public static Set<? extends SEntity> getDecomposedComponents(SEntity selection) {
		// Returns a new mutable set, so changing it does not change the entity's relations.
		return new HashSet<>(selection.getRelated(SDecomposes.class, true, SEntity.class, Item.ANY_DEPTH));
	}
}
