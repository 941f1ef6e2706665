package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PointSet;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.SolidOps;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Package level class to compute footprints.
 */
@ExtensionInterface
final class FootprintBuilder
{

	private static final Logger log = LoggerFactory.getLogger(FootprintBuilder.class);

	/**
	 * This maps a source geometry to the entity whose frame its footprint was computed in. It is
	 * emptied by clearCache.
	 */
	final HashMap<GEntity, SEntity> sourceEntities = new HashMap<>();

	private final SceneModelProxy sceneModel;
	private final AreasAndFootprints areasAndFootprints;

	/**
	 * This message is static, so it is shared by all builders.
	 */
	private static String progressMessage = "Creating footprint";

	/**
	 * This shared zero-length array stands for "no holes".
	 */
	private final static Point[][] emptyHoles = new Point[0][0];

	FootprintBuilder(SceneModelProxy sceneModel, AreasAndFootprints areasAndFootprints)
	{
		this.sceneModel = sceneModel;
		this.areasAndFootprints = areasAndFootprints;
	}

	static void setProgressMessage(String message)
	{
		progressMessage = message;
	}

	Point[] getOpeningFootprint(SOpening opening)
	{
		SortedSet<SWall> hosts = opening.getRelated(SVoids.class, true, SWall.class);

		// we prefer the cropped footprint and fall back to the full one:
		Point[] fullFootprint = computeFootprint(opening, false);
		if (hosts.isEmpty())
		{
			// host is not known, just return the full footprint
			return fullFootprint;
		}
		Area uncropped = AreaUtils.polygonToArea(fullFootprint);
		// Only the first voided wall is used for cropping.
		Area host = areasAndFootprints.getArea((IComponent) hosts.first());
		uncropped.intersect(host);
		if (uncropped.isEmpty())
		{
			return fullFootprint;
		}
		// If the cropped part's shorter bounding-box side is under 1 unit, the crop is treated as
		// a sliver and the full footprint is used.
		if (RotatingCalipers
			.getShorterBoundingBoxSegmentLength(AreaUtils.getMinimumAreaBoundingRectangle(uncropped)) < 1)
		{
			return fullFootprint;
		}

		return closePolygon(AreaUtils.areaToConvexHull(uncropped));
	}

	Point[] getFootprint(SEntity component, boolean preferPartialFootprint)
	{
		if (component instanceof SCompartment)
		{
			return ((SCompartment) component).getProfileProperty().getOuterCurve();
		}
		else if (component instanceof SOpening)
		{
			// An opening with preferPartialFootprint set skips cropping and goes straight to
			// computeFootprint.
			if (!preferPartialFootprint)
			{
				return getOpeningFootprint((SOpening) component);
			}
		}

		// If it is known that there is a Window or Door filling an Opening in a wall, and the
		// resulting Opening has similar behavior with the Opening in the wall, we use the Opening
		// shape as the footprint.
		if (isDoorOrWindow(component) && !preferPartialFootprint)
		{
			SortedSet<SOpening> openingSort = component.getRelated(SFills.class);
			if (!openingSort.isEmpty() && (!preferPartialFootprint))
			{
				SOpening component1 = openingSort.first();
				if (isOpeningNearEntityTop(component1, component))
				{
					return getOpeningFootprint(component1);
				}
			}
		}

		return computeFootprint(component, preferPartialFootprint);
	}

	/**
	 * Checks whether an opening filled by a window or door is near the top of the filling entity, i.e. the entity is
	 * less than 500 units taller than the opening. Entities sharing the opening's mapped source never count.
	 *
	 * @param opening
	 *            the filled opening
	 * @param entity
	 *            the window or door filling the opening
	 * @return true if the opening is near the entity top, otherwise false
	 */
	private boolean isOpeningNearEntityTop(SOpening opening, SEntity entity)
	{
		if (!hasSameMappedSource(opening, entity))
		{
			Point openingMin = new Point();
			Point openingMax = new Point();

			sceneModel.getBounds(opening, openingMin, openingMax);
			// After the subtraction, max holds the size of the bounds, so z is the height. Both
			// points are reused for the entity below.
			openingMax.sub(openingMin);

			double openingHeight = openingMax.z;

			sceneModel.getBounds(entity, openingMin, openingMax);
			openingMax.sub(openingMin);

			double heightDiff = openingMax.z - openingHeight;
			// The entity height minus the opening height must stay below 500. For example, a 2100
			// high opening in a 2400 high door gives 300, so it is true. A negative difference is
			// also true.
			return heightDiff < 500;
		}
		return false;
	}

	private static boolean hasSameMappedSource(SOpening opening, SEntity entity)
	{
		GEntity entityGeometry = opening.getGeometry();
		if (entityGeometry instanceof MappedGeometry)
		{
			GEntity geometry2 = entity.getGeometry();
			if (geometry2 instanceof MappedGeometry)
			{
				return ((MappedGeometry) entityGeometry).getSource() ==
					((MappedGeometry) geometry2).getSource();
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private SortedSet<SOpening> getVerticalOpenings(SEntity entity)
	{
		SortedSet<SOpening> openings = new TreeSet<>();
		if (entity instanceof SSlab || entity instanceof SBeam)
		{
			SortedSet voidings = entity.getRelated(SVoids.class, false, SOpening.class);
			SortedSet partialVoidings = entity.getRelated(SPartiallyVoids.class, false, SOpening.class);
			openings.addAll(voidings);
			openings.addAll(partialVoidings);
			if (!openings.isEmpty())
			{
				Point min = new Point();
				Point max = new Point();

				Point slabMin = new Point();
				Point slabMax = new Point();

				sceneModel.getBounds(entity, slabMin, slabMax);

				// The slab's z range is shrunk by 0.01 at each end so that openings ending exactly
				// at the slab faces still count as passing through.
				slabMin.z += 0.01;
				slabMax.z -= 0.01;

				Iterator<SOpening> it = openings.iterator();
				while (it.hasNext())
				{
					SOpening opening = it.next();
					sceneModel.getBounds(opening, min, max);

					// An opening is dropped unless it reaches below the slab's bottom and above
					// its top, so only openings that pass all the way through remain.
					if (min.z > slabMin.z || max.z < slabMax.z)
					{
						it.remove();
					}
				}
			}
		}
		return openings;
	}

	@SuppressWarnings("unchecked")
	private Point[] computeFootprint(SEntity component, boolean preferPartialFootprint)
	{
		GEntity geometry = component.getGeometry();
		Point[] footprint = null;
		TransformationMatrix trans = component.getGlobalTransformation();
		boolean isMapped = false;

		if (geometry instanceof Extrusion)
		{
			if (isVerticalRoute((Extrusion) geometry) || isRouteHorizontal((Extrusion) geometry, (Transform3D) trans))
			{
				footprint = getExtrusionFootprint((Extrusion) geometry, trans);
			}
		}
		else if (geometry instanceof MappedGeometry)
		{
			footprint = getMappedFootprint(component, (MappedGeometry) geometry, trans, preferPartialFootprint);
			isMapped = true;
		}
		else if (geometry == null)
		{
			// Try to use the decomposed entities' geometries to compute a footprint
			SortedSet list = component.getRelated(SDecomposes.class, true);
			// With no decomposed entities, the footprint stays null and an empty one is returned
			// below.
			if (list.size() == 1)
			{
				// Single decomposed entity: use its footprint.
				footprint = computeFootprint((SEntity) list.first(), preferPartialFootprint);
			}
			else if (list.size() > 1)
			{
				// Use the combined footprint of the decomposed entities.
				footprint = unionFootprint(list);
			}
		}

		// Handle MappedGeometry instances with multiple components: if the area of the mapped source
		// consists of more than one outer polygon, the footprint is dropped and computed from the
		// triangles below.
		if (footprint != null && isMapped)
		{
			SEntity mappedSource = getMappedSourceEntity(component);
			if (mappedSource != null && mappedSource != component)
			{
				Area mappedArea = areasAndFootprints.getArea(mappedSource);
				// A mapped source whose area has several outer polygons cannot be represented by
				// one outline, so the footprint is recomputed from triangles.
				if (AreaUtils.getOuterPolygonCount(mappedArea) > 1)
				{
					footprint = null;
				}
			}
		}

		// Compute footprint from combined triangle iterator
		if (footprint == null && geometry != null)
		{
			footprint = computeTriangleFootprint(component, geometry, trans, null);
		}

		if (footprint == null)
		{
			// If no footprint existed, create a dummy footprint
			footprint = new Point[0];
		}
		return footprint;
	}

	private Point[] unionFootprint(SortedSet<SEntity> list)
	{
		Area footprintArea = new Area();
		List<Area> areas = new ArrayList<>(list.size());

		for (SEntity component : list)
		{
			areas.add(areasAndFootprints.getArea(component));
		}

		AreaUtils.areaUnion(footprintArea, areas);
		return areaToFootprint(footprintArea);
	}

	private boolean haveParallelZAxes(Transform3D trans, Transform3D trans2)
	{
		Vector3d domainOrient = new Vector3d(0, 0, 1);
		Vector3d rangeOrient = new Vector3d(0, 0, 1);
		Vector3d diffOrient = new Vector3d();
		trans.transform(domainOrient);
		trans2.transform(rangeOrient);

		double dot = domainOrient.dot(rangeOrient);
		if (dot > 0)
		{ // same direction checked, check whether they are parallel by computing the cross
			// product
			diffOrient.cross(rangeOrient, domainOrient);
			// A positive dot product already rejects axes pointing in opposite directions.
			if (diffOrient.lengthSquared() < 0.0001)
			{
				// tolerate numerical errors up to about length of 0.01
				return true;
			}
		}
		return false;
	}

	private boolean isPlanarTransform(Transform3D oldTrans)
	{
		// True if the transform does not mix the Z axis with the XY plane.

		double[] cellMatrix = new double[16];
		oldTrans.get(cellMatrix);

		// Transform3D.get fills the array row-major, so indices 2, 6, 8 and 9 are m02, m12, m20
		// and m21. When all four are zero, x and y do not depend on z and z does not depend on x
		// or y.
		if (cellMatrix[2] != 0.0 || cellMatrix[6] != 0.0 || cellMatrix[8] != 0.0 || cellMatrix[9] != 0.0)
		{
			return false;
		}
		return true;
	}

	SEntity getMappedSourceEntity(SEntity component)
	{
		GEntity geometry = component.getGeometry();
		if (geometry instanceof MappedGeometry)
		{
			GEntity source = ((MappedGeometry) geometry).getSource();
			return sourceEntities.get(source);
		}
		return null;
	}

	private Point[] getMappedFootprint(
		SEntity component,
		MappedGeometry geometry,
		TransformationMatrix trans,
		boolean actualFootprint)
	{
		Point[] footprint = null;
		GEntity source = geometry.getSource();
		SEntity mappedSource = sourceEntities.get(source);
		// An entity registered as its own source is treated as having none, so its footprint is
		// not looked up from itself.
		if (mappedSource == component)
		{
			mappedSource = null;
		}

		SEntity realSource = mappedSource != null ? mappedSource : null;
		IComponent mappedParent = realSource;

		// If there is no mapped source, we can use the footprint and geometry of the parent of the
		// actual geometry.
		if (realSource == null && source != null)
		{
			mappedParent = (IComponent) source.getParent();
		}

		if (realSource == null && source == null)
		{
			// No source geometry: do not compute mapped footprint.
			return null;
		}

		TransformationMatrix sourceT = realSource != null ?
			mappedSource.getGlobalTransformation() :
			source.getGlobalTransformation();

		if (!isPlanarTransform(sourceT) || !isPlanarTransform(trans))
		{
			// Non-planar: do not compute mapped footprint.
			return null;
		}

		// When mappedParent is null, both instanceof tests fail, so getClass is never called on
		// null.
		if (actualFootprint && (isDoorOrWindow(mappedParent) || mappedParent instanceof SOpening)
			&& (isDoorOrWindow(component) || component instanceof SOpening)
			&& mappedParent.getClass() == component.getClass())
		{
			Point[] actualFootprint2 = areasAndFootprints.getActualDoorWindowFootprint(mappedParent);
			// Deep copy as it will be transformed below.
			footprint = GeomUtils.deepCopy(actualFootprint2);
		}
		else if (mappedParent instanceof SEntity && !(mappedParent instanceof SOpening))
		{
			footprint = areasAndFootprints.getFootprintCopy(mappedParent);
		}
		else if (source instanceof Extrusion &&
			(isVerticalRoute((Extrusion) source) || isRouteHorizontal((Extrusion) source, (Transform3D) trans)))
		{
			footprint = getExtrusionFootprint((Extrusion) source, trans);
			// The extrusion footprint is already computed with trans, so matching sourceT to trans
			// skips the re-mapping below.
			sourceT = trans;
		}
		else
		{
			footprint = computeTriangleFootprint(component, source, trans, null);
			// This component is registered as the source entity of this geometry, and its
			// footprint is already in its own frame. Setting sourceT to trans makes
			// transformAndFlatten a no-op for it.
			sourceEntities.put(source, component);
			sourceT = trans;
		}

		if (footprint != null)
		{
			transformAndFlatten(sourceT, trans, new Point[][] { footprint });
		}

		return footprint;
	}

	private static void transformAndFlatten(Transform3D sourceT, Transform3D trans, Point[]... polygons)
	{
		// Compute transformation from the original to the mapped geometry.
		if (!sourceT.equals(trans))
		{
			// This inverts sourceT in place. Each point is then mapped back through the inverse of
			// the source transform and out through trans, so a footprint in the source's global
			// frame lands in this instance's frame.
			sourceT.invert();

			for (Point[] polygon : polygons)
			{
				for (int i = 0; i < polygon.length; i++)
				{
					// The closing point is skipped only when it is the same object as the first
					// one, as produced at line 696, so that shared point is not transformed twice.
					// A closing copy made by closePolygon is a separate object and is transformed
					// like any other point.
					if (i == polygon.length - 1 && polygon[i] == polygon[0])
					{
						// Only transform the last point if it doesn't exist as the first point.
						continue;
					}
					sourceT.transform(polygon[i]);
					trans.transform(polygon[i]);
					polygon[i].z = 0.0;
				}
			}
		}
	}

	private Point[][] getMappedHoles(SEntity component, MappedGeometry geometry, TransformationMatrix trans)
	{
		GEntity source = geometry.getSource();
		SEntity mappedSource = sourceEntities.get(source);
		if (mappedSource == component)
		{
			mappedSource = null;
		}

		if (mappedSource == null && source == null)
		{
			// No source geometry!
			return null;
		}

		TransformationMatrix sourceT = mappedSource != null ?
			mappedSource.getGlobalTransformation() :
			source.getGlobalTransformation();

		IComponent mappedParent = mappedSource != null ? mappedSource : (IComponent) source.getParent();

		Point[][] footprintHoles = emptyHoles;
		// Holes are mapped only when both z axes point the same way; otherwise no holes are
		// reported.
		if (haveParallelZAxes(sourceT, trans))
		{
			if (mappedParent instanceof SEntity)
			{
				footprintHoles = areasAndFootprints.getFootprintHoles(mappedParent);
				if (footprintHoles != null)
				{
					footprintHoles = GeomUtils.deepCopy(footprintHoles);
					transformAndFlatten(sourceT, trans, footprintHoles);
				}
			}
			else if (source instanceof Extrusion)
			{
				footprintHoles = getExtrusionHoles(component, (Extrusion) source, trans);
			}
			else
			{
				ArrayList<Point[]> holes = new ArrayList<>();
				computeTriangleFootprint(null, source, trans, holes);
				if (holes.size() > 0)
				{
					footprintHoles = holes.toArray(new Point[holes.size()][]);
				}
			}
		}
		return footprintHoles;
	}

	private boolean isRouteHorizontal(Extrusion extrusion, Transform3D trans)
	{
		Point p1 = new Point();
		Point p2 = new Point();

		Point[] route = extrusion.getRouteProperty().getOuterCurve();

		// A route with fewer than 2 points never counts as horizontal.
		boolean horizontal = route.length >= 2;
		for (int routePoint = 0; routePoint < route.length - 1; routePoint++)
		{
			p1.set(route[routePoint]);
			trans.transform(p1);
			p2.set(route[routePoint + 1]);
			trans.transform(p2);
			p2.sub(p1);
			// Any segment rising or falling by more than 0.0001 in global z makes the route
			// non-horizontal.
			if (Math.abs(p2.z) > 0.0001)
			{
				horizontal = false;
				break;
			}
		}

		return horizontal;
	}

	private boolean isVerticalRoute(Extrusion extrusion)
	{
		// Currently only the cases where an extrusion is defined with a vertical line are handled.
		Point[] route = extrusion.getRouteProperty().getOuterCurve();
		// Only a route along the local z axis starting at the origin qualifies, compared exactly.
		return route.length == 2 && route[0].x == 0 && route[0].y == 0 && route[0].z == 0 &&
			route[1].x == 0 && route[1].y == 0;
	}

	/**
	 * Removes polygons in a List in case they are degenerated.
	 *
	 * @param polygons
	 *            List with polygons
	 */
	protected void removeSmallPolygons(List<Point[]> polygons)
	{
		// Removes polygons in case they are degenerated
		if (polygons.size() <= 1)
		{
			return;
		}

		double[] areas = new double[polygons.size()];
		double maxArea = -Double.MAX_VALUE;
		for (int i = 0; i < polygons.size(); i++)
		{
			areas[i] = GeomUtils2D.polygonArea(polygons.get(i));
			maxArea = Math.max(maxArea, areas[i]);
		}

		// Keep the largest polygon and those not smaller than 1e-5 or 1/1000 of the maximum area.
		for (int i = areas.length - 1; i >= 0; i--)
		{
			// The largest polygon always stays. Others are removed below 1e-5 or below maxArea /
			// 1000; for example, with a maximum of 2000, anything under 2 is dropped. Iterating
			// backwards keeps the remaining indices valid.
			if (areas[i] != maxArea && (areas[i] < 1.e-5 || areas[i] < maxArea / 1000))
			{
				polygons.remove(i);
			}
		}
	}

	private Point[] areaToFootprint(Area footprintArea)
	{
		ArrayList<Point[]> polygons = new ArrayList<>();

		AreaUtils.areaToPolygons(footprintArea, polygons, null);

		removeSmallPolygons(polygons);

		Point[] footprint = null;
		if (polygons.size() == 1)
		{
			footprint = polygons.get(0);
		}
		else if (footprintArea.getBounds2D().getWidth() > 1000000 ||
			footprintArea.getBounds2D().getHeight() > 1000000)
		{
			// Take the polygon with the largest area.
			double largestArea = -1;
			for (Point[] testPolygon : polygons)
			{
				double testArea = GeomUtils2D.polygonArea(testPolygon);

				if (testArea > largestArea)
				{
					footprint = testPolygon;
					largestArea = testArea;
				}
			}
		}
		else
		{
			footprint = AreaUtils.areaToConvexHull(footprintArea);
		}

		if (footprint != null)
		{
			// Filter the polyline and close it.
			footprint = GeomUtils.filterPolyline(footprint, 0.1 /* tolerance */, false /* closed */);
			footprint = closePolygon(footprint);
		}

		return footprint;
	}

	private static Point[] closePolygon(Point[] polygon)
	{
		// add first point to the end in order to obtain closed polygon
		if (polygon.length > 1 && !polygon[0].equals(polygon[(polygon.length - 1)]))
		{
			Point[] newpoly = new Point[polygon.length + 1];
			System.arraycopy(polygon, 0, newpoly, 0, polygon.length);
			// The closing point is a copy, so in-place transforms move the first and last points
			// independently.
			newpoly[newpoly.length - 1] = new Point(polygon[0]);
			polygon = newpoly;
		}
		return polygon;
	}

	private Point[] computeTriangleFootprint(SEntity component, GEntity geometry,
		TransformationMatrix trans, ArrayList<Point[]> holes)
	{
		TriangleIterator iter = getTriangleIterator(component, geometry);
		iter.setTransform(trans);

		// Currently creates an empty footprint.
		if (!iter.hasNext())
		{
			return new Point[0];
		}

		Point[] footprint = null;
		int triangleCount = iter.size();

		// Only meshes with fewer than 33334 triangles (under 100000 vertices) are unioned, with a
		// 15000 ms limit. Larger ones use the convex hull of the point cloud.
		if (triangleCount * 3 < 100000)
		{
			Area footprintArea = unionTriangles(iter, 15000 /* maxms */);
			if (footprintArea == null)
			{
				// Timeout occurred in creation of the footprint.
				log.info("Timeout occured in creating footprint for {} convex hull method is used instead",
					component.getUniqueId());
				footprint = getPointCloudFootprint(component, trans);
			}
			else
			{
				ArrayList<Point[]> polygons = new ArrayList<>();

				collectPolygons(component, footprintArea, polygons, holes);

				if (polygons.isEmpty())
				{
					/* Try computing the footprint using a convex hull. */
					footprint = getPointCloudFootprint(component, trans);
				}
				else if (polygons.size() == 1)
				{
					// Normal case where the footprint is from one polygon.
					footprint = polygons.get(0);
				}
				else
				{
					// Multiple polygons, try merging nearby polygons using a small offset.
					footprint = mergeNearbyPolygons(component, polygons, 0.1);

					if (footprint == null)
					{
						// Could not merge nearby polygons, compute a convex hull for the original
						// polygons.
						footprint = closePolygon(AreaUtils.areaToConvexHull(footprintArea));
					}
				}
			}
		}
		else
		{
			// Too many triangles for computation
			footprint = getPointCloudFootprint(component, trans);
		}

		if (footprint != null)
		{
			footprint = GeomUtils.filterPolyline(footprint, 0.1 /* tolerance */, false /* closed */);

			// Close polygon
			if (!footprint[0].equals(footprint[footprint.length - 1]))
			{
				Point[] newpoly = new Point[footprint.length + 1];
				System.arraycopy(footprint, 0, newpoly, 0, footprint.length);
				// The closing point shares the first point's object; transformAndFlatten relies on
				// this to skip it.
				newpoly[newpoly.length - 1] = footprint[0];
				footprint = newpoly;
			}
		}
		return footprint;
	}

	private void collectPolygons(SEntity component, Area footprintArea, ArrayList<Point[]> polygons,
		ArrayList<Point[]> holes)
	{
		// Create a holes list if none was passed.
		boolean getHoles = holes == null;
		// Without a caller list, holes go into a local list and are only kept through
		// setFootprintHoles.
		if (getHoles)
		{
			holes = new ArrayList<>();
		}

		// Collect polygons and holes.
		AreaUtils.areaToPolygons(footprintArea, polygons, holes);

		// Removes polygons due to degeneration
		removeSmallPolygons(polygons);
		removeSmallPolygons(holes);

		// A null component, as passed from getMappedHoles, means the holes are only collected into
		// the caller's list and are not stored.
		if (component != null)
		{
			Point[][] holesArray = holes.toArray(new Point[holes.size()][]);
			areasAndFootprints.setFootprintHoles(component, holesArray);
		}
	}

	private Point[] mergeNearbyPolygons(SEntity component, ArrayList<Point[]> polygons, double radius)
	{
		List<Area> areas = new ArrayList<>(polygons.size());
		for (Point[] polygon : polygons)
		{
			Point[] enlarged = AreaUtils.enlargePolygon(polygon, radius);
			areas.add(AreaUtils.polygonToArea(enlarged));
		}
		// The caller's list is replaced by the merged polygons, each enlarged by radius.
		polygons.clear();
		Area unioned = new Area();
		AreaUtils.areaUnion(unioned, areas);
		AreaUtils.areaToPolygons(unioned, polygons, null);

		if (polygons.size() == 1)
		{
			return polygons.get(0);
		}
		else
		{
			/* Cache the unioned area for later retrieval. Limit this to cases where there are only a few
			 * areas and the polygon is not a door or window.
			 */
			if (polygons.size() < 10 && !isDoorOrWindow(component))
			{
				// Build the area from the merged polygons
				areas.clear();
				for (Point[] polygon : polygons)
				{
					areas.add(AreaUtils.polygonToArea(polygon));
				}
				Area combinedArea = new Area();
				AreaUtils.areaUnion(combinedArea, areas);

				areasAndFootprints.getAreaCache().put(component, new ImmutableArea(combinedArea));
			}
		}

		return null;
	}

	private static boolean isDoorOrWindow(IComponent component)
	{
		return component instanceof SWindow || component instanceof SDoor;
	}

	Area computeSectionArea(SEntity component, Point point, Vector3d normal, char strategy)
	{
		TransformationMatrix trans = null;
		TriangleIterator triangleIterator = getTriangleIterator(component, (GEntity) null);
		Area sectionArea = null;

		trans = component.getGlobalTransformation();

		// 'p' slices in global coordinates at the given plane. 's' moves the plane to z = 0 first
		// and slices there. Any other value unions all projected triangles without a time limit.
		if (strategy == 'p')
		{
			sectionArea = new Area();
			triangleIterator.setTransform(trans);
			sectionArea = sliceTriangles(triangleIterator, point, normal);
		}
		else if (strategy == 's')
		{
			// Project using transform matrix.
			Transform3D matrix = SolidOps.createTransform(point, normal);
			matrix.invert();
			matrix.mul(trans);
			triangleIterator.setTransform(matrix);
			sectionArea = sliceTriangles(triangleIterator, new Point(), new Vector3d(0.0, 0.0, 1.0));
		}
		else
		{
			// Project all triangles to the plane and compute a union of them
			Transform3D matrix = SolidOps.createTransform(point, normal);
			matrix.invert();
			matrix.mul(trans);
			triangleIterator.setTransform(matrix);
			sectionArea = unionTriangles(triangleIterator, Long.MAX_VALUE);
		}

		if (sectionArea == null)
		{
			// Timeout occurred for some reason, create only an empty area.
			sectionArea = new Area();
		}

		return sectionArea;
	}

	private static boolean isThinTriangle(Point p1, Point p2, Point p3)
	{
		// Determines whether a triangle is very thin so that it should not be included in polygon
		// computation, in case it is not part of a larger triangle set. Compute range of x- and
		// y-coordinates.
		double xPlus = p1.x > p2.x && p1.x > p3.x ?
			p1.x :
			(p2.x > p3.x ? p2.x : p3.x);
		double xMinus = p1.x < p2.x && p1.x < p3.x ?
			p1.x :
			(p2.x < p3.x ? p2.x : p3.x);

		double yPlus = p1.y > p2.y && p1.y > p3.y ?
			p1.y :
			(p2.y > p3.y ? p2.y : p3.y);
		double yMinus = p1.y < p2.y && p1.y < p3.y ?
			p1.y :
			(p2.y < p3.y ? p2.y : p3.y);

		// A triangle whose bounding box is narrower than 0.1 in x or in y is excluded.
		return (xPlus - xMinus < 0.1) || (yPlus - yMinus < 0.1);
	}

	static Area unionTriangles(TriangleIterator iter, long timeout)
	{
		Vector3d edge1 = new Vector3d();
		Vector3d edge2 = new Vector3d();
		Vector3d normal = new Vector3d();
		Point p1 = new Point();
		Point p2 = new Point();
		Point p3 = new Point();
		// The reference of an array.
		Point[] polygon = new Point[] { p1, p2, p3 };

		int triangles = iter.size();
		int index = 0;

		// reference to AWT Area which is computed from the triangle.
		ArrayList<Area> areas;

		ProgressMonitorProxy progress = null;
		int step = 1;

		// A progress monitor is shown only above 1000 triangles. The step of triangles / 100
		// updates it about every 1 percent; for example, 5000 triangles give a step of 50.
		if (triangles > 1000)
		{
			progress = ProgressMonitorProxy.get(progressMessage, triangles);
			step = triangles / 100;
		}

		Area footprintArea = new Area();
		areas = new ArrayList<>();

		while (iter.hasNext())
		{
			iter.next(p1, p2, p3);

			// Get the plane that contains the triangle.
			edge1.sub(p2, p1);
			edge2.sub(p3, p1);
			normal.cross(edge1, edge2);

			if (progress != null)
			{
				if (index++ % step == 0)
				{
					progress.setProgress(index, triangles);
				}
			}

			double l2 = normal.lengthSquared();
			// Degenerate triangles.
			if (l2 > 10)
			{
				if (!isThinTriangle(p1, p2, p3))
				{
					Area area = AreaUtils.polygonToArea(polygon);

					// For more than 15 triangles, the areas are collected and unioned at the end
					// under the timeout. Smaller sets are added directly without a time limit.
					if (triangles > 15)
					{
						areas.add(area);
					}
					else
					{
						footprintArea.add(area);
					}
				}
			}
		}

		// Transform all areas to one area.
		boolean completed = AreaUtils.areaUnion(footprintArea, areas, timeout);

		if (progress != null)
		{
			progress.close();
		}

		// Completed -> return area.
		// Timeout reached -> return null.
		return completed ? footprintArea : null;
	}

	private static Area sliceTriangles(TriangleIterator iter, Point point, Vector3d normal)
	{
		Vector3d edge1 = new Vector3d();
		Vector3d edge2 = new Vector3d();
		Vector3d triangleNormal = new Vector3d();
		Vector3d projectionDir = new Vector3d();

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		// The reference of an array.
		Point3d[] polygon = new Point3d[] { p1, p2, p3 };

		Area footprintArea = new Area();

		ArrayList<Area> areas = new ArrayList<>();

		int areaCount = 0;
		while (iter.hasNext())
		{
			iter.next(p1, p2, p3);

			// Get the plane that contains the triangle.
			edge1.sub(p2, p1);
			edge2.sub(p3, p1);
			triangleNormal.cross(edge1, edge2);

			double l2 = triangleNormal.lengthSquared();

			// Degenerate triangles.
			if (l2 > 10)
			{
				triangleNormal.normalize();

				// The cross product of normal vector of the triangle and normal of the solid
				// projected for check for incoming or outgoing triangles
				projectionDir.cross(normal, triangleNormal);

				// Check that the triangle normal and the normal of the solid are in parallel.
				if (projectionDir.lengthSquared() < 10)
				{
					projectionDir.sub(point, p1);
					double dist = projectionDir.dot(normal);
					// Only triangles with their first vertex within 5 units of the section plane
					// contribute.
					if (Math.abs(dist) < 5)
					{
						footprintArea.add(AreaUtils.polygonToArea(polygon));
						areaCount++;

						// Triangles are merged into batches of 16 areas. The final partial batch
						// stays in footprintArea and is unioned with the stored batches at line
						// 975.
						if (areaCount > 15)
						{
							// store the batch and start a new one
							areas.add(footprintArea);
							footprintArea = new Area();
							areaCount = 0;
						}
					}
				}
			}
		}

		AreaUtils.areaUnion(footprintArea, areas);

		return footprintArea;
	}

	private Point[] getPointCloudFootprint(SEntity component, TransformationMatrix trans)
	{
		PointIterator iterator = sceneModel.getPointIterator(component);
		iterator.setTransform(trans);
		int pointCount = iterator.size();

		// Initial capacity of a third of the point count.
		PointSet<Point> points = new PointSet<>(pointCount / 3);

		while (iterator.hasNext())
		{
			Point p = new Point();

			iterator.next(p);
			// Points without z coordinate.
			p.z = 0;
			points.add(p);
		}

		Point[] footprint = null;

		// At least two points to create a footprint.
		if (points.size() >= 2)
		{
			// A convex hull needs at least 2 points. With 0 or 1 points, the array is returned as
			// is, and closePolygon leaves it unchanged.
			footprint = GeomUtils.convexHull2d(points.toArray(new Point[points.size()]));
		}
		else
		{
			footprint = points.toArray(new Point[points.size()]);
		}

		footprint = closePolygon(footprint);
		return footprint;
	}

	private static boolean hasVoidedParent(GEntity component)
	{
		if (component instanceof BoundaryRepresentation && component.getParent() != null)
		{
			SortedSet<SOpening> parents = component.getParent().getRelated(SVoids.class, false,
				SOpening.class);
			if (!parents.isEmpty())
			{
				return true;
			}
		}
		return false;
	}

	private TriangleIterator getTriangleIterator(SEntity component, GEntity geometry)
	{
		TriangleIterator tIter = null;

		// Slab geometry might have openings that are not included.
		if (!(component instanceof SSlab) && hasVoidedParent(geometry))
		{
			// Create Java3D triangle iterator.
			BoundaryRepresentation brep = (BoundaryRepresentation) geometry;
			GeometryArray geom = GeometryFactory.createGeometryArray(brep.getPoints(), brep.getStrips(),
				null, null);

			tIter = new Java3dTriangleIterator(geom, component.getGlobalTransformation());
		}

		// Otherwise get the iterator from the scene model.
		if (tIter == null)
		{
			tIter = sceneModel.getTriangleIterator(component);
		}

		return tIter;
	}

	private static Point[] getExtrusionFootprint(Extrusion extrusion, TransformationMatrix trans)
	{
		Point[] footprint = null;

		if (extrusion != null)
		{
			if (trans == null)
			{
				trans = extrusion.getGlobalTransformation();
			}
			Point[] route = extrusion.getRouteProperty().getOuterCurve();

			Point[] globalRoute = new Point[route.length];
			// Copies keep the extrusion's own route points unchanged by the transforms below.
			for (int i = 0; i < route.length; i++)
			{
				globalRoute[i] = new Point(route[i]);
			}

			// Extrusion origin needs to be used as an origin for the footprint area.

			Vector3d origin = new Vector3d(globalRoute[0].x, globalRoute[0].y, globalRoute[0].z);
			trans.transform(origin);

			// Transform the route points to global coordinates.
			for (int i = 0; i < globalRoute.length; i++)
			{
				trans.transform(globalRoute[i]);
			}

			// Z is already transformed to global
			Point[] projectedRoute = GeomUtils.projectionOnXY(globalRoute);

			// Assume that vertical is around the Z axis. The angle between the X and Y components
			// needs to be great for the route to be considered "vertical", to allow for variations
			// in the slope due to rounding errors.
			if (globalRoute.length == 2)
			{
				Vector3d p0 = new Vector3d(globalRoute[1]);
				p0.sub(globalRoute[0]);

				boolean routeVertical = true;
				// A route shorter than about 0.03 cannot be normalized reliably, so it is treated
				// as vertical.
				if (p0.dot(p0) > 0.001)
				{
					p0.normalize();
					// An absolute z above 0.99 on the unit route direction accepts routes within
					// about 8.1 degrees of vertical.
					routeVertical = Math.abs(p0.z) > 0.99;
				}

				// Route is vertical, scan the horizontal shape of the cylinder
				if (routeVertical)
				{
					// Compute points on boundary using the local to global transformation.
					Point[] shape = extrusion.getProfileProperty().getOuterCurve(trans);
					shape = GeomUtils.projectionOnXY(shape);

					// Filter points from shape.
					Point[] filterShape = shape;
					// Only profiles with more than 5 points are filtered, and the unfiltered shape
					// is kept if filtering leaves one point or none.
					if (shape.length > 5)
					{
						filterShape = GeomUtils.filterPolyline(shape, 1.0, false /* not closed */);
					}
					if (filterShape.length > 1)
					{
						shape = filterShape;
					}

					footprint = shape;
				}
				else
				{
					// Extrusion is not vertical but still planar/horizontal.
					// Translate the footprint of the profile.
					// Compute div
					Vector3d div = new Vector3d(route[1]);
					div.sub(route[0]);

					// Create transformation for the profile for projecting

					Point basePoint = new Point();

					// Xform is the transformation along the route direction from the origin.
					TransformationMatrix xformMatrix = new TransformationMatrix(
						SolidOps.createTransform(basePoint, div));

					// Compute a transformation for the profile from profilespace to a local extrusion space.
					xformMatrix.mul(trans, xformMatrix);

					// Profile outline in the combined transformation.
					Point[] profileShape = extrusion.getProfileProperty().getOuterCurve(xformMatrix);
					// Now build a footprint for the extrusion.

					xformMatrix.transform(div);

					// Each profile point is paired with a copy shifted by the route vector. The
					// convex hull of both sets is the swept outline. The profile points themselves
					// are flattened in place.
					Point[] polygon = new Point[2 * profileShape.length];
					for (int i = 0; i < profileShape.length; i++)
					{
						polygon[i * 2] = profileShape[i];
						polygon[i * 2].z = 0.0;
						polygon[i * 2 + 1] = new Point(profileShape[i]);
						polygon[i * 2 + 1].add(div);
						polygon[i * 2 + 1].z = 0.0;
					}

					polygon = GeomUtils.convexHull2d(polygon);
					footprint = closePolygon(polygon);
				}
			}
			else
			{
				// Extrusion has multiple steps in the route, take change of position into account.
				List<Vector2d> routeOffsets = new ArrayList<>();
				for (int i = 0; i < projectedRoute.length - 1; i++)
				{
					routeOffsets.add(new Vector2d(projectedRoute[i + 1].x - projectedRoute[i].x,
						projectedRoute[i + 1].y - projectedRoute[i].y));
				}

				// Create footprint where the profile is translated along the route. Create a footprint from the bounding box using
				// projected profile points.
				Point[] profile = extrusion.getProfileProperty().getOuterCurve(trans);
				// Returned values are already in global space so that z is also transformed. That needs to be dropped
				// with the projection
				profile = GeomUtils.projectionOnXY(profile);

				// Filter points
				profile = GeomUtils.filterPolyline(profile);

				for (int i = 0; i < profile.length; i++)
				{
					profile[i].x += origin.x;
					profile[i].y += origin.y;
				}

				// Find min and max points for the profile
				Point min = profile[0];
				Point max = profile[profile.length - 1];

				// When the first and last profile points differ in x, the extremes are taken along
				// x; otherwise they are taken along y.
				if (profile[0].x - profile[profile.length - 1].x != 0)
				{
					for (int i = 0; i < profile.length; i++)
					{
						if (profile[i].x < min.x)
						{
							min = profile[i];
						}
						if (profile[i].x > max.x)
						{
							max = profile[i];
						}
					}
				}
				else
				{
					for (int i = 0; i < profile.length; i++)
					{
						if (profile[i].y < min.y)
						{
							min = profile[i];
						}
						if (profile[i].y > max.y)
						{
							max = profile[i];
						}
					}
				}

				// The outline walks the min chain forward and the max chain backward. For example,
				// 3 route points give 2 offsets and 2 + 2 * 2 = 6 points.
				footprint = new Point[2 + routeOffsets.size() * 2];

				List<Point> minPoints = new ArrayList<>();
				List<Point> maxPoints = new ArrayList<>();

				minPoints.add(min);
				maxPoints.add(max);

				for (Vector2d div : routeOffsets)
				{
					Point pMin = minPoints.get(minPoints.size() - 1);
					Point pMax = maxPoints.get(maxPoints.size() - 1);

					Point npMin = new Point(pMin.x + div.x, pMin.y + div.y, 0.0);
					Point npMax = new Point(pMax.x + div.x, pMax.y + div.y, 0.0);

					minPoints.add(npMin);
					maxPoints.add(npMax);
				}

				for (int i = 0; i < minPoints.size(); i++)
				{
					footprint[i] = minPoints.get(i);
				}

				for (int i = 0; i < maxPoints.size(); i++)
				{
					footprint[i + minPoints.size()] = maxPoints.get(maxPoints.size() - 1 - i);
				}
			}
		}
		else
		{
			// Create a dummy footprint which is an empty polygon.
			footprint = new Point[0];
		}

		// Check the polygon order is counter-clockwise
		if (footprint != null && footprint.length > 0 && !GeomUtils.isCounterclockwise(footprint))
		{
			footprint = GeomUtils.reversePolyline(footprint);
		}

		return footprint;
	}

	Point[][] getFootprintHoles(SEntity component)
	{
		Point[][] holeArray = emptyHoles;

		if (component instanceof SCompartment)
		{
			SCompartment compartment = (SCompartment) component;
			Collection<Point[]> holes = compartment.getProfileHolesProperty().getValue();
			if (holes != null && !holes.isEmpty())
			{
				holeArray = holes.toArray(new Point[holes.size()][]);
			}
		}
		else
		{
			// Geometry is needed to get a correct footprint.
			GEntity geometry = component.getGeometry();
			if (geometry instanceof Extrusion)
			{
				TransformationMatrix trans = component.getGlobalTransformation();
				holeArray = getExtrusionHoles(component, (Extrusion) geometry, trans);
			}
			else if (geometry instanceof MappedGeometry)
			{
				TransformationMatrix trans = component.getGlobalTransformation();
				holeArray = getMappedHoles(component, (MappedGeometry) geometry, trans);
			}
		}
		return holeArray;
	}

	private Point[][] getExtrusionHoles(SEntity component, Extrusion extrusion, TransformationMatrix trans)
	{
		ArrayList<Point[]> holes = new ArrayList<>();

		// Get inner curve holes of the profile.
		Point[][] innerCurves = extrusion.getProfileProperty().getInnerCurves();
		if (innerCurves != null && innerCurves.length > 0)
		{
			for (Point[] inner : innerCurves)
			{
				// Transform all inner points to correct spot.
				Point[] local = new Point[inner.length];
				for (int i = 0; i < inner.length; i++)
				{
					local[i] = new Point(inner[i]);
					// Transform and flatten
					trans.transform(local[i]);
					// Holes are flattened to z = 0 like the footprint.
					local[i].z = 0.0;
				}
				holes.add(local);
			}
		}

		// Get openings to be used as holes.
		SortedSet<SOpening> openings = getVerticalOpenings(component);
		for (SOpening opening : openings)
		{
			Point[] hole = areasAndFootprints.getFootprintCopy(opening);
			holes.add(hole);
		}

		// Return the holes or the shared empty array
		return holes.isEmpty() ? emptyHoles : holes.toArray(new Point[holes.size()][]);
	}

	void clearCache()
	{
		sourceEntities.clear();
	}
}
