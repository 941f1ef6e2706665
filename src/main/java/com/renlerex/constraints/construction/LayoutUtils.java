package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.Polyline;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.vecmath.Vector3d;

@ExtensionInterface
public class LayoutUtils
{

	/**
	 * This class should not be instantiated.
	 */
	private LayoutUtils()
	{
	}

	/**
	 * It extracts the side segments of the plan view bounding box. The pair of opposite sides that is not longer than the other pair is returned.
	 * 
	 * @param bBoxSegments
	 * @return segments along the short side of the bounding box
	 */
	public static Point[][] getShortSegmentsFromBoundingBox(Point[] bBoxSegments)
	{
		Point[][] sideSegments = null;

		// Expects at least four corners in order around the box; side 0-1 is compared with side
		// 1-2, and a tie takes the else branch. Corners (0,0),(10,0),(10,4),(0,4) give 10 > 4, so
		// the 4-long sides {p1,p2} and {p3,p0} are returned.
		if (bBoxSegments[0].distance(bBoxSegments[1]) > bBoxSegments[1].distance(bBoxSegments[2])) {
			sideSegments = new Point[][]{{bBoxSegments[1], bBoxSegments[2]}, {bBoxSegments[3],
					bBoxSegments[0]}};
		} else {
			sideSegments = new Point[][]{{bBoxSegments[0], bBoxSegments[1]}, {bBoxSegments[2],
					bBoxSegments[3]}};
		}

		return sideSegments;
	}

	/**
	 * Method that calculates the minimum distance between two polylines on XY plane.
	 * 
	 * @param poly1
	 * @param poly2
	 * @return minimum distance between polylines
	 */
	public static double distance2d(Point[] poly1, Point[] poly2)
	{
		// Only exactly one crossing point short-circuits to zero; any other count falls through to
		// the pairwise segment scan.
		if (Polyline.intersect(poly1, poly2).length == 1) {
			return 0;
		}

		// Stays Double.MAX_VALUE when either polyline has fewer than two points, so no distance
		// check can pass.
		double dist = Double.MAX_VALUE;
		for (int j = 0; j < poly1.length - 1; j++) {
			for (int k = 0; k < poly2.length - 1; k++) {
				dist = Math.min(dist, GeomUtils.distance(poly1[j], poly1[j + 1], poly2[k], poly2[k + 1]));
			}
		}
		return dist;
	}

	/**
	 * Retrieves building models' components geometrically-related with the input component. Two components are geometrically-related if their footprints intersect on the XY plane or are
	 * closer than the given distance.
	 * 
	 * @param component Construction component of which to check for related components
	 * @param clazz Which type of components to retrieve
	 * @return a collection of components related geometrically with the input component
	 */
	public static Collection getReferencedComponents(SEntity component, Class clazz, double maxDistance)
	{
		Collection components = ConstructionUtils.getStoreyObject(component).getRelated(SContains.class, true, clazz);

		Collection relatedComponents = getReferencedComponents(component, components, maxDistance);

		return relatedComponents;
	}

	/**
	 * Retrieves building models' components geometrically-related with the input component. Two components are geometrically-related if their footprints intersect on the XY plane or are
	 * closer than the given distance.
	 * 
	 * @param component Construction component of which to check for related components
	 * @param components Collection of components to check for relation
	 * @return a collection of components related geometrically with the input component
	 */
	public static Collection getReferencedComponents(SEntity component, Collection components, double maxDistance)
	{
		ArrayList relatedComponents = new ArrayList();
		Point[] compareComp;
		try {
			// A failing footprint for the reference component yields an empty result. Failures for
			// the candidates below are not caught and leave this method.
			compareComp = Proxies.get(component).getAreasAndFootprintsProxy().getFootprint(component);
		} catch (Exception e) {
			System.out.println("Problems in getting XY footprint of " + component.getDisplayName());
			return relatedComponents;
		}
		for (Iterator i = components.iterator(); i.hasNext();) {
			SEntity object = (SEntity) i.next();
			Point[] objectPoly = Proxies.get(object).getAreasAndFootprintsProxy().getFootprint(object);

			// if has an intersecting area on XY then add to collection
			if (Polyline.intersect(compareComp, objectPoly).length > 0) {
				relatedComponents.add(object);
			} else if (distance2d(compareComp, objectPoly) < maxDistance) {
				relatedComponents.add(object);
			}
		}
		return relatedComponents;
	}

	/**
	 * @param location
	 * @param dist distance to extend the bounding box with
	 * @param _case size style of the extension: 's' - short, 'l' - long, 'a' - all bb edges
	 * @return extended bounding box
	 */
	public static Point[] extendBoundingBox(Point[] location, double dist, char _case)
	{
		Point[][] sideSegments = getShortSegmentsFromBoundingBox(location);
		Vector3d segDir = new Vector3d();
		Vector3d[] extDir = new Vector3d[]{new Vector3d(), new Vector3d()};
		Point[] extBBox = new Point[4];
		for (int i = 0; i < extBBox.length; i++) {
			extBBox[i] = new Point();
		}
		// The result is ordered segment 0 start, segment 0 end, segment 1 start, segment 1 end.
		// segDir is recomputed on every pass, so the in-place changes in 'l' and 'a' do not carry
		// over.
		for (int i = 0; i < sideSegments.length; i++) {
			segDir.sub(sideSegments[i][1], sideSegments[i][0]);
			segDir.normalize();
			segDir.scale(dist);
			switch (_case) {
				case 's':
					extDir[0].negate(segDir);
					extDir[1].set(segDir);
					break;
				case 'l':
					//set segDir to perpenticular length of dist 
					segDir.set(segDir.y, -segDir.x, 0);
					extDir[0].set(segDir);
					extDir[1].set(segDir);
					break;
				case 'a':
					//rotate for 45 deg and set short extension
					segDir.set(segDir.x + segDir.y, segDir.y - segDir.x, 0);
					extDir[0].set(segDir.y, -segDir.x, 0);
					extDir[1].set(segDir);
					break;
				default:
					throw new IllegalArgumentException("Wrong argument " + _case + " as case");
			}
			if (i == 0) {
				extBBox[0].add(sideSegments[i][0], extDir[0]);
				extBBox[1].add(sideSegments[i][1], extDir[1]);
			}
			if (i == 1) {
				extBBox[2].add(sideSegments[i][0], extDir[0]);
				extBBox[3].add(sideSegments[i][1], extDir[1]);
			}
		}
		return extBBox;
	}

	/**
	 * Drop a bounding box on a edge trying to fit the biggest side of the bBox on edge.
	 * 
	 * @param bBox2d - corner points of the 2d bounding box
	 * @param from - start point of an edge segment
	 * @param to - end point of an edge segment
	 * @param hWidth - distance tolerance between the bounding box and the edge
	 * @return - the part of the edge covered by the bounding box, or null if it does not fit
	 */
	public static Point[] dropBoundingBoxOnSegment(Point[] bBox2d, Point from, Point to, double hWidth)
	{
		if (from.epsilonEquals(to, GeomUtils.epsilon)) {
			return null;
		}

		Point[] shape2d = new Point[bBox2d.length + 1];
		System.arraycopy(bBox2d, 0, shape2d, 0, bBox2d.length);
		// Repeats the first corner to close the ring for the inside test and the edge loop below.
		shape2d[shape2d.length - 1] = bBox2d[0];

		if (GeomUtils.pointIsInsidePolygon2d(from, shape2d)
				&& GeomUtils.pointIsInsidePolygon2d(to, shape2d)) {
			// Both edge ends are inside the box, so the whole edge is covered.
			return new Point[]{from, to};
		}
		// project the bounding box corners on the edge and find the farthest points 'a' and 'b'
		Point[] bBoxOnEdge = new Point[bBox2d.length];
		for (int i = 0; i < shape2d.length - 1; i++) {
			bBoxOnEdge[i] = new Point();
			GeomUtils.projectPointOnLine(shape2d[i], from, to, bBoxOnEdge[i], true);
		}
		double maxDist = 0;
		// Squared tolerance, matching the distanceSquared comparisons below without taking roots.
		double notIntersectionDistance = hWidth * hWidth;
		Point aPoint = null, bPoint = null;
		for (int i = 0; i < bBoxOnEdge.length; i++) {
			for (int j = 0; j < i; j++) {
				double dist = bBoxOnEdge[i].distanceSquared(bBoxOnEdge[j]);
				if (dist > maxDist) {
					// Only corners lying within hWidth of their own projection qualify, so the
					// chosen pair spans the box side nearest the edge.
					if (bBoxOnEdge[i].distanceSquared(bBox2d[i]) < notIntersectionDistance
							&& bBoxOnEdge[j].distanceSquared(bBox2d[j]) < notIntersectionDistance) {
						aPoint = bBoxOnEdge[i];
						bPoint = bBoxOnEdge[j];
						maxDist = dist;
					}
				}
			}
		}
		if (aPoint == null || bPoint == null
				|| aPoint.distanceSquared(bPoint) < notIntersectionDistance) {
			return null;
		}
		// check whether segment 'ab' covers the edge or the edge overlaps segment 'ab'
		boolean bigger = GeomUtils.isPointBetweenPoints(aPoint, bPoint, from)
				&& GeomUtils.isPointBetweenPoints(aPoint, bPoint, to);
		boolean singleSegment = GeomUtils.isPointBetweenPoints(from, to, aPoint) || GeomUtils
				.isPointBetweenPoints(from, to, bPoint);
		if (bigger || singleSegment) {
			// look for a shape edge that lies close to the drop line or crosses it
			for (int i = 0; i < shape2d.length - 1; i++) {
				if (GeomUtils.linePointDistance(from, to, shape2d[i]) < hWidth
						&& GeomUtils.linePointDistance(from, to, shape2d[i + 1]) < hWidth
						|| getSegmentIntersection(from, to, shape2d[i], shape2d[i + 1]) != null) {
					// do boolean operation between given drop segment and segment 'ab'
					Point[][] biggestSegment = GeomUtils.boolean1d(from, to, aPoint, bPoint, 'i');
					if (biggestSegment != null && biggestSegment.length > 0) {
						// Only the first piece returned by boolean1d is used.
						return biggestSegment[0];
					}
				}
			}
		}
		return null;
	}

	/**
	 * Intersects the line starting at point a in the direction of b with the segment c-d.
	 * 
	 * @param a first point of segment 1
	 * @param b second point of segment 1
	 * @param c first point of segment 2
	 * @param d second point of segment 2
	 * @return the intersection point if it lies on both segments, otherwise null
	 */
	private static Point getSegmentIntersection(Point a, Point b, Point c, Point d)
	{
		Vector3d v = new Vector3d();
		Vector3d w = new Vector3d();
		v.set(a);
		// The line runs from a along the unit direction towards b; the result is kept only if it
		// lies on both segments.
		w.set(b);
		w.sub(a);
		w.normalize();

		Vector3d p = GeomUtils.intersect2d(v, w, c, d);

		if (p != null) {
			Point pp = new Point(p);
			if (GeomUtils.isPointBetweenPoints(a, b, pp) && GeomUtils.isPointBetweenPoints(c, d, pp)) {
				return pp;
			}
		}
		return null;
	}
}
