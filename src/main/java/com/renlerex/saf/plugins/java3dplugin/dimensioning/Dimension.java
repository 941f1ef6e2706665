/*
 * Builds and draws a measured distance between two snapped items: points, free points, planes,
 * edges or whole components. createDimension dispatches on the two snapping types to a
 * pair-specific factory, which fills start and end and sometimes extensionLines. Several factories
 * return null when the measurement cannot be formed in the requested direction. For mixed pairs,
 * extra candidates built from snapping points are compared with selectMatchingDistance. visualize
 * draws the dashed extension line and passes start, end and a camera-derived frame to a
 * DimensionVisualizationTask; component measurements run through createComponentDimension, with
 * points and segments wrapped as one-triangle iterators.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * Measured distance between two snapping points.
 * 
 */
@ExtensionInterface
public final class Dimension extends MeasurementVisualization
{

	/**
	 * Constraint applied to the measurement. X_, Y_ and Z_Direction are handled only by
	 * createPointPointDimension, and createComponentDimension sends every value other than
	 * Vertical and Horizontal down its unconstrained path.
	 */
	public enum Direction
	{
		Free,
		Horizontal,
		Vertical,
		X_Direction,
		Y_Direction,
		Z_Direction
	}

	/**
	 * Two points drawn as a dashed line from the measured feature to the dimension's end; null
	 * means visualize draws none.
	 */
	private Point3d[] extensionLines = null;

	/**
	 * Final and filled in place by the factories and by GeomUtils out-parameters; getStart hands
	 * out this same object, so changes made by a caller move the dimension.
	 */
	private final Point3d start = new Point3d();

	private final Point3d end = new Point3d();

	/**
	 * Forwarded unchanged to the DimensionVisualizationTask in visualize.
	 */
	private boolean showText = true;

	/**
	 * Private, so instances come only from the static create methods.
	 */
	private Dimension()
	{
		super(MeasurementType.DIMENSION);
	}

	public double getDistance()
	{
		return start.distance(end);
	}

	/**
	 * Same ordering as getDistance without the square root, for comparisons.
	 */
	public double getDistanceSquared()
	{
		return start.distanceSquared(end);
	}

	@Override
	public String toString()
	{
		double distance = start.distance(end);
		// Formats the raw distance with the length format from the unit settings plugin.
		return UnitSettingPlugin.getInstance().getLengthFormat().format(distance);
	}

	public void setShowText(boolean showText)
	{
		this.showText = showText;
	}

	public Point3d getStart()
	{
		return start;
	}

	/**
	 * Returns the internal point, not a copy.
	 */
	public Point3d getEnd()
	{
		return end;
	}

	@Override
	public void visualize(VisualizationInterface vi)
	{
		if (extensionLines != null)
		{
			// dashed extension line
			LineArrayEntity entity = new LineArrayEntity(
					extensionLines,
					new Color3f( new Color(0xc000c0)),
					0,
					1);
			// Tags the drawn entity with this measurement's key so it can be matched back to the
			// dimension.
			entity.setUserData(getKey());
			entity.setPatternType(2);
			vi.visualize(entity);
		}

		// Dimensions of length 0.1 or less get no arrow or text, though their extension line above
		// is still drawn.
		if (start.distance(end) > 0.1)
		{
			Camera camera = Java3dPlugin.getInstance().getCamera();
			Vector3d ray = new Vector3d();
			camera.getDirection(ray);
			// Reverses the camera's view direction; the frame below is built relative to it.
			ray.negate();

			Vector3d side = new Vector3d();
			Vector3d up = new Vector3d();
			Vector3d dim = new Vector3d();

			dim.sub(end, start);
			dim.normalize();

			// side is perpendicular to both the view ray and the dimension, so it lies in the view
			// plane across the measured line.
			side.cross(ray, dim);
			// When the dimension runs almost along the view ray the cross product collapses; the
			// camera's negated left vector is used instead and dim is flipped so that dim·ray is
			// negative.
			if (side.lengthSquared() < 0.001)
			{ // parallel to ray!
				camera.getLeftVector(side);
				side.negate();
				if (dim.dot(ray) >= 0)
					dim.negate();
			}
			else
			{
				// Keeps side pointing upward; flipping dim together with side leaves up = dim ×
				// side unchanged, since (-dim) × (-side) = dim × side.
				if (side.z < 0)
				{
					side.negate();
					dim.negate();
				}
			}
			// up is perpendicular to both dim and side; together with side it gives the task its
			// drawing frame.
			up.cross(dim, side);

			// The task receives start and end, not the possibly flipped dim, so the measured
			// endpoints are never swapped.
			DimensionVisualizationTask dvt = new DimensionVisualizationTask(start, end, up, side);
			dvt.setKey( getKey());
			dvt.setShowText( showText);
			vi.visualize( dvt);
		}
	}

	/**
	 * Returns null when a type pair matches no case, and passes on any null from the factories.
	 * Edge-typed objects are cast to SnappingEdge, so they must be of that class or a
	 * ClassCastException follows.
	 */
	public static Dimension createDimension(SnappingObject so1, SnappingObject so2,
	                                 SnappingType t1, SnappingType t2,
	                                 Direction direction)
	{
		switch (t1)
		{
			case Point:
			{
				Point3d p1 = so1.getSnappingPoint();
				switch (t2)
				{
					case Point:
						return createPointPointDimension(p1, so2.getSnappingPoint(), direction);
					case Plane:
						// Plane-typed objects supply a point on the plane through getPoint and its
						// normal through getNormal.
						return createPointPlaneDimension(p1, so2.getPoint(), so2.getNormal(),
								direction);
					case Edge:
						return createPointEdgeDimension(p1, ((SnappingEdge)so2).getEdgePoint1(),
								((SnappingEdge)so2).getEdgePoint2(), direction);
					case FreePoint:
						return createPointPointDimension(p1, so2.getPoint(), direction);
					case Component:
						return createPointComponentDimension(p1, so2.getComponent(), direction);
				}
				break;
			}

			case Plane:
			{
				Point3d p1 = so1.getPoint();
				Vector3d n1 = so1.getNormal();
				switch (t2)
				{
					case Point:
						return createPointPlaneDimension(so2.getSnappingPoint(), p1, n1, direction);
					case Plane:
						return createPlanePlaneDimension(so2.getPoint(), so2.getNormal(), p1, n1,
								direction);
					case Edge:
					{
						Dimension d = createPlaneEdgeDimension(p1, n1,
								((SnappingEdge)so2).getEdgePoint1(),
								((SnappingEdge)so2).getEdgePoint2(), direction);
						// Besides the edge-to-plane distance, the edge's snapping point is
						// measured to the plane; if d is null the result is null whatever pd is.
						Dimension pd = createPointPlaneDimension(so2.getSnappingPoint(), p1, n1,
								direction);
						return selectMatchingDistance(d, pd);
					}
					case FreePoint:
						return createPointPlaneDimension(so2.getPoint(), p1, n1, direction);
					case Component:
					{
						Dimension d1 = createPlaneComponentDimension(p1, n1, so2.getComponent(),
								direction);
						// This candidate measures from the plane's point p1 to the component.
						Dimension d2 = createPointComponentDimension(p1, so2.getComponent(),
								direction);
						return selectMatchingDistance(d1, d2);
					}
				}
				break;
			}

			case Edge:
			{
				Point3d e1 = ((SnappingEdge)so1).getEdgePoint1();
				Point3d e2 = ((SnappingEdge)so1).getEdgePoint2();
				switch (t2)
				{
					case Point:
						return createPointEdgeDimension(so2.getSnappingPoint(), e1, e2, direction);
					case Plane:
					{
						Dimension d1 = createPlaneEdgeDimension(so2.getPoint(), so2.getNormal(), e1,
								e2, direction);
						Dimension d2 = createPointPlaneDimension(so1.getSnappingPoint(),
								so2.getPoint(), so2.getNormal(), direction);
						return selectMatchingDistance(d1, d2);
					}
					case Edge:
					{
						Point3d e3 = ((SnappingEdge)so2).getEdgePoint1();
						Point3d e4 = ((SnappingEdge)so2).getEdgePoint2();

						Dimension d = createEdgeEdgeDimension(e1, e2, e3, e4, direction);

						Dimension pd1 = createPointEdgeDimension(so1.getSnappingPoint(), e3, e4,
								direction);
						Dimension pd2 = createPointEdgeDimension(so2.getSnappingPoint(), e1, e2,
								direction);

						// The edge-edge distance is the default; either point-edge candidate
						// within 0.1 of it replaces it, and pd2 wins when both do.
						return selectMatchingDistance(d, pd1, pd2);
					}
					case FreePoint:
						return createPointEdgeDimension(so2.getPoint(), e1, e2, direction);
					case Component:
					{
						Dimension d1 = createEdgeComponentDimension(e1, e2,
								so2.getComponent(), direction);
						Dimension d2 = createPointComponentDimension(so1.getSnappingPoint(),
								so2.getComponent(), direction);
						return selectMatchingDistance(d1, d2);
					}
				}
				break;
			}

			case FreePoint:
			{
				Point3d p1 = so1.getPoint();
				switch (t2)
				{
					case Point:
						return createPointPointDimension(p1, so2.getSnappingPoint(), direction);
					case Plane:
						return createPointPlaneDimension(p1, so2.getPoint(), so2.getNormal(),
								direction);
					case Edge:
						return createPointEdgeDimension(p1, ((SnappingEdge)so2).getEdgePoint1(),
								((SnappingEdge)so2).getEdgePoint2(), direction);
					case FreePoint:
						return createPointPointDimension(p1, so2.getPoint(), direction);
					case Component:
						return createPointComponentDimension(p1, so2.getComponent(), direction);
				}
				break;
			}

			case Component:
			{
				SEntity sc1 = so1.getComponent();
				switch (t2)
				{
					case Point:
						return createPointComponentDimension(so2.getSnappingPoint(), sc1,
								direction);
					case Plane:
					{
						Dimension d1 = createPlaneComponentDimension(so2.getPoint(),
								so2.getNormal(), sc1, direction);
						Dimension d2 = createPointComponentDimension(so2.getPoint(), sc1,
								direction);
						return selectMatchingDistance(d1, d2);
					}
					case Edge:
					{
						Dimension d1 = createEdgeComponentDimension(((SnappingEdge)so2)
								.getEdgePoint1(), ((SnappingEdge)so2).getEdgePoint2(), sc1,
								direction);
						Dimension d2 = createPointComponentDimension(so2.getSnappingPoint(), sc1,
								direction);
						return selectMatchingDistance(d1, d2);
					}
					case FreePoint:
						return createPointComponentDimension(so2.getPoint(), sc1, direction);
					case Component:
					{
						Dimension d1 = createComponentComponentDimension(sc1, so2.getComponent(),
								direction);
						Dimension d2 = createPointComponentDimension(so1.getPoint(),
								so2.getComponent(), direction);
						Dimension d3 = createPointComponentDimension(so2.getPoint(), sc1,
								direction);
						// Three candidates: component to component as default, then each object's
						// point to the other component.
						return selectMatchingDistance(d1, d2, d3);
					}
				}
				break;
			}
		}

		return null;
	}

	/*
	 * Returns the last of the given dimensions whose length differs less than 0.1 from the length
	 * of the default dimension, or the default dimension if there is none.
	 */
	@SuppressWarnings("null")
	private static Dimension selectMatchingDistance( Dimension defaultDimension, Dimension ... dimensions)
	{
		// Example: default 5.00 with candidates 5.05 and 4.95 gives 4.95, since both lie within
		// 0.1 and the later one wins. A null default is returned as null.
		Dimension minimum = defaultDimension;
		if( defaultDimension != null)
		{
			double minDistance = defaultDimension.getDistance();
			for( Dimension projectedDim : dimensions)
				if( projectedDim != null && Math.abs( projectedDim.getDistance() - minDistance) < 0.1)
					minimum = projectedDim;
		}
		return minimum;
	}

	private static boolean isVertical(Vector3d v)
	{
		// Thresholds assume a unit vector: |z| above 0.99 counts as nearly vertical.
		return Math.abs(v.z) > 0.99;
	}

	private static boolean isHorizontal(Vector3d v)
	{
		// A unit vector with |z| below 0.01 counts as lying in the horizontal plane.
		return Math.abs(v.z) < 0.01;
	}

	/**
	 * up × (up × n) equals minus the horizontal part of n, and is not normalized. Example: n =
	 * (1,0,0) gives up × n = (0,1,0), then (-1,0,0). Callers first reject vertical normals, whose
	 * result would be near zero.
	 */
	private static Vector3d horizontalPerpendicular(Vector3d normal)
	{
		Vector3d up = new Vector3d(0, 0, 1);
		Vector3d normal_x_up = new Vector3d();
		normal_x_up.cross(up, normal);

		Vector3d projection = new Vector3d();
		projection.cross(up, normal_x_up);
		return projection;
	}

	/**
	 * Never returns null. Example with p1 = (0,0,0) and p2 = (3,4,5): Horizontal ends at (3,4,0),
	 * length 5; Vertical and Z_Direction end at (0,0,5); X_Direction ends at (3,0,0). Each
	 * constrained case draws an extension line from p2 to end.
	 */
	public static Dimension createPointPointDimension(Point3d p1, Point3d p2, Direction direction)
	{
		Dimension result = new Dimension();
		switch (direction)
		{
			case Free:
			{
				result.start.set(p1);
				result.end.set(p2);
				break;
			}
			case Horizontal:
			{
				result.start.set(p1);
				result.end.set( p2.x, p2.y, p1.z);
				result.extensionLines = new Point3d[] { new Point3d( p2), new Point3d( result.end)};
				break;
			}
			case Vertical:
			{
				result.start.set(p1);
				result.end.set( p1.x, p1.y, p2.z);
				result.extensionLines = new Point3d[] { new Point3d( p2), new Point3d( result.end)};
				break;
			}
			case X_Direction:
			{
				result.start.set(p1);
				result.end.set( p2.x, p1.y, p1.z);
				result.extensionLines = new Point3d[] { new Point3d( p2), new Point3d( result.end)};
				break;
			}
			case Y_Direction:
			{
				result.start.set(p1);
				result.end.set( p1.x, p2.y, p1.z);
				result.extensionLines = new Point3d[] { new Point3d( p2), new Point3d( result.end)};
				break;
			}
			case Z_Direction:
			{
				result.start.set(p1);
				result.end.set( p1.x, p1.y, p2.z);
				result.extensionLines = new Point3d[] { new Point3d( p2), new Point3d( result.end)};
				break;
			}
		}

		return result;
	}

	/**
	 * Treats the planes as parallel when |n1 × n2|² is at most 0.01, about an angle sine of 0.1
	 * for unit normals; otherwise it returns null.
	 */
	public static Dimension createPlanePlaneDimension(Point3d origin1, Vector3d normal1,
	                                           Point3d origin2, Vector3d normal2,
	                                           Direction direction)
	{
		Vector3d cross = new Vector3d();
		cross.cross(normal1, normal2);
		if (cross.lengthSquared() <= 0.01)
		{
			Vector3d delta = new Vector3d();
			delta.sub(origin2, origin1);

			Vector3d over = new Vector3d(normal1);
			Dimension result = new Dimension();

			switch (direction)
			{
				case Free:
				{
					result.start.set(origin1);

					over.set(normal1);
					// Projects the offset between origins onto n1, so end is origin1 moved to the
					// second plane along its normal when n1 is unit length.
					over.scale(delta.dot(over));
					result.end.add(origin1, over);
					break;
				}
				case Horizontal:
				{
					// Horizontal needs a horizontal component in the normal, otherwise
					// horizontalPerpendicular would be near zero.
					if (isVertical(normal1))
						return null;

					Vector3d horizontal = horizontalPerpendicular(normal1);
					double hdistance = GeomUtils.pointPlaneProjectedDistanceSigned(origin1,
							horizontal, origin2, normal2);
					result.start.set(origin1);
					result.end.scaleAdd(hdistance, horizontal, origin1);

					result.extensionLines = new Point3d[] { new Point3d(origin2),
							new Point3d(result.end) };

					break;
				}
				case Vertical:
				{
					if (isHorizontal(normal1))
						return null;

					Vector3d vertical = new Vector3d(0, 0, 1);
					double zdistance = GeomUtils.pointPlaneProjectedDistanceSigned(origin1,
							vertical, origin2, normal2);
					result.start.set(origin1);
					result.end.scaleAdd(zdistance, vertical, origin1);

					result.extensionLines = new Point3d[] { new Point3d(origin2),
							new Point3d(result.end) };
					break;
				}
			}

			// Sets the origin2-to-end extension line for every direction, including Free.
			result.extensionLines = new Point3d[] { new Point3d(origin2), new Point3d(result.end) };

			return result;
		}
		else
			return null; // planes not parallel
	}

	public static Dimension createEdgeEdgeDimension(Point3d p1, Point3d p2, Point3d p3, Point3d p4,
	                                         Direction direction)
	{
		Dimension result = new Dimension();
		// Writes the closest points of the two segments into start and end; segments closer than
		// 0.1 give null.
		double distance = GeomUtils.segmentSegmentDistance(p1, p2, p3, p4, result.start, result.end);
		if (distance < 0.1)
			return null;

		if (direction == Direction.Vertical)
		{
			// Only when the closest points are more than 0.1 apart by GeomUtils2D.length does the
			// vertical case rebuild the points; otherwise they stay as found.
			if (GeomUtils2D.length(result.start, result.end) > 0.1)
			{ // candidate floors
				// Example: edge one spans z 0 to 2 and edge two z 5 to 6; start is edge one's
				// endpoint at z 2, end the same x and y at z 5, giving length 3.
				if (Math.max(p1.z, p2.z) < Math.min(p3.z, p4.z))
				{ // p1,p2
					result.start.set(p1.z > p2.z ? p1 : p2);
					result.end.set(result.start);
					result.end.z = Math.min(p3.z, p4.z);
				}
				else if (Math.min(p1.z, p2.z) > Math.max(p3.z, p4.z))
				{ // p3,p4
					result.start.set(p1.z > p2.z ? p2 : p1);
					result.end.set(result.start);
					result.end.z = Math.max(p3.z, p4.z);
				}
				else
				{
					// edges overlap vertically
					return null;
				}
			}
		}
		else if (direction == Direction.Horizontal)
		{
			// Horizontal delegates to GeomUtils, which fills start and end and reports failure as
			// false.
			if (!GeomUtils.segmentSegmentHorizontalDistance(p1, p2, p3, p4, result.start, result.end))
				return null;
		}

		return result;
	}

	public static Dimension createPointPlaneDimension(Point3d p1, Point3d origin2, Vector3d normal2,
	                                           Direction direction)
	{
		Vector3d delta = new Vector3d();
		// delta runs from the point to the plane's origin.
		delta.sub(origin2, p1);

		Vector3d over = new Vector3d(normal2);
		Dimension result = new Dimension();

		switch (direction)
		{
			case Free:
			{
				result.start.set(p1);

				over.set(normal2);
				// Scales the normal by delta·n, so for a unit normal end is the foot of the
				// perpendicular. Example: p1 = (0,0,0), origin2 = (0,0,3), n2 = (0,0,1) gives end
				// (0,0,3).
				over.scale(delta.dot(over));
				result.end.add(p1, over);

				result.extensionLines = new Point3d[] { new Point3d(origin2),
						new Point3d(result.end) };
				break;
			}
			case Horizontal:
			{
				if (isVertical(normal2))
					return null;

				Vector3d horizontal = horizontalPerpendicular(normal2);
				// Measures from p1 along the horizontal direction derived from the normal instead
				// of along the normal itself.
				double hdistance = GeomUtils.pointPlaneProjectedDistanceSigned(p1, horizontal,
						origin2, normal2);
				result.start.set(p1);
				result.end.scaleAdd(hdistance, horizontal, p1);

				result.extensionLines = new Point3d[] { new Point3d(origin2),
						new Point3d(result.end) };
				break;
			}
			case Vertical:
			{
				if (isHorizontal(normal2))
					return null;

				Vector3d vertical = new Vector3d(0, 0, 1);
				double zdistance = GeomUtils.pointPlaneProjectedDistanceSigned(p1, vertical,
						origin2, normal2);
				result.start.set(p1);
				result.end.scaleAdd(zdistance, vertical, p1);

				result.extensionLines = new Point3d[] { new Point3d(origin2),
						new Point3d(result.end) };
				break;
			}
		}

		return result;
	}

	public static Dimension createPointEdgeDimension(Point3d p, Point3d e1, Point3d e2,
	                                          Direction direction)
	{
		// Points within 0.1 of the segment give null.
		if (GeomUtils.pointSegmentDistance(p, e1, e2, new Point()) < 0.1)
			return null;

		Dimension result = new Dimension();
		switch (direction)
		{
			case Free:
			{
				result.start.set(p);
				// The nearest point on the segment is written straight into end.
				GeomUtils.pointSegmentDistance(p, e1, e2, result.end);
				break;
			}
			case Horizontal:
			{
				result.start.set(p);

				// Strict comparisons: an endpoint exactly at p.z does not count as a crossing.
				if ((e1.z > p.z && e2.z < p.z) || (e1.z < p.z && e2.z > p.z))
				{ // edge crosses horizontal plane
					// Interpolation parameter of the crossing height. Example: e1.z = 0, e2.z = 4,
					// p.z = 1 gives t = -1 / -4 = 0.25.
					double t = (e1.z - p.z) / (e1.z - e2.z);
					result.end.interpolate(e1, e2, t);
				}
				else
				{
					result.start.set(p);

					double d1 = GeomUtils.distance(p, e1), d2 = GeomUtils.distance(p, e2);
					// Takes the endpoint nearer p in 3D, e1 on a tie, then moves it to p's height.
					result.end.set(new Point3d(d1 > d2 ? e2 : e1));
					result.end.z = p.z;
				}

				break;
			}
			case Vertical:
			{
				result.start.set(p);

				// When p lies over the segment in 2D and the segment is longer than 0.1 in 2D, end
				// is found by the ratio of 2D lengths along it.
				if (GeomUtils2D.pointSegmentDistance(e1, e2, p) < 0.1 && GeomUtils2D.length(e1, e2) > 0.1)
				{
					double t = GeomUtils2D.length(e1, p) / GeomUtils2D.length(e1, e2);
					result.end.interpolate(e1, e2, t);
				}
				else
				{
					double deltaz1 = p.z - e1.z;
					double deltaz2 = p.z - e2.z;
					// A negative product means p.z lies strictly between the endpoint heights, so
					// no vertical dimension reaches an endpoint.
					if (deltaz1 * deltaz2 < 0)
						return null;

					result.end.set(p);
					// end sits directly above or below p at the height of the endpoint whose z is
					// closer to p.z.
					result.end.z = Math.abs(deltaz1) > Math.abs(deltaz2) ? e2.z : e1.z;
					result.extensionLines = new Point3d[] { new Point3d(p),
							new Point3d(result.end) };
				}
				break;
			}
		}

		return result;
	}

	public static Dimension createPlaneEdgeDimension(Point3d p1, Vector3d n1, Point3d e1, Point3d e2,
	                                          Direction direction)
	{
		// Signed distances of the two edge endpoints from the plane, measured along the chosen
		// projection.
		double sd1 = 0, sd2 = 0; // signed distances
		Vector3d projection = null;
		switch (direction)
		{
			case Free:
			{
				sd1 = GeomUtils.pointPlaneDistanceSigned(e1, p1, n1);
				sd2 = GeomUtils.pointPlaneDistanceSigned(e2, p1, n1);
				projection = new Vector3d(n1);
				// For Free the offset runs along -n1, so adding the signed distance times this
				// vector moves a point back onto the plane when n1 is unit length.
				projection.negate();
				break;
			}
			case Horizontal:
			{
				if (isVertical(n1))
					return null;

				projection = horizontalPerpendicular(n1);
				sd1 = GeomUtils.pointPlaneProjectedDistanceSigned(e1, projection, p1, n1);
				sd2 = GeomUtils.pointPlaneProjectedDistanceSigned(e2, projection, p1, n1);
				break;
			}
			case Vertical:
			{
				if (isHorizontal(n1))
					return null;

				projection = new Vector3d(0, 0, 1);
				sd1 = GeomUtils.pointPlaneProjectedDistanceSigned(e1, projection, p1, n1);
				sd2 = GeomUtils.pointPlaneProjectedDistanceSigned(e2, projection, p1, n1);
				break;
			}
		}

		// A product of zero or less means the endpoints are on opposite sides or one touches the
		// plane.
		if (sd1 * sd2 <= 0)
			return null; // edge touches or crosses the plane

		// both edge points on one side => dimension to closest edge point
		Dimension result = new Dimension();

		// Equal distances within 1e-5 mean the edge runs parallel to the plane, so its midpoint is
		// used.
		if (Math.abs(sd1 - sd2) < 1e-5)
			result.start.interpolate(e1, e2, 0.5);
		else
			result.start.set(Math.abs(sd1) < Math.abs(sd2) ? e1 : e2);
		// Offsets by the signed distance of smaller magnitude. Example: sd1 = 2, sd2 = 5 starts at
		// e1 and moves it 2 units along projection.
		result.end.scaleAdd(Math.abs(sd1) < Math.abs(sd2) ? sd1 : sd2, projection, result.start);

		result.extensionLines = new Point3d[] { new Point3d(p1), new Point3d(result.end) };

		return result;
	}

	public static Dimension createPlaneComponentDimension(Point3d p1, Vector3d n1, SEntity sc2,
	                                               Direction direction)
	{
		// Stays null for Free and any other unlisted direction, which then measure along the
		// normal.
		Vector3d projection = null;
		switch (direction)
		{
			case Horizontal:
			{
				if (isVertical(n1))
					return null;
				projection = horizontalPerpendicular(n1);
				break;
			}
			case Vertical:
			{
				if (isHorizontal(n1))
					return null;
				projection = new Vector3d(0, 0, 1);
				break;
			}
		}

		SceneModel cache = Java3dPlugin.getInstance().getSceneModel();

		boolean side1 = false, side2 = false;
		Point3d p = new Point3d();
		Point3d minPoint = new Point3d();
		double minDistance = Double.MAX_VALUE;
		double minDistanceSigned = Double.MAX_VALUE;

		// Scans every point of the component from the plugin's scene model, keeping the nearest
		// one by absolute distance.
		for (PointIterator pItr = cache.getPointIterator(sc2); pItr.hasNext();)
		{
			pItr.next(p);
			double d = projection == null ? GeomUtils.pointPlaneDistanceSigned(p, p1, n1) : GeomUtils
					.pointPlaneProjectedDistanceSigned(p, projection, p1, n1);
			// A point at distance exactly 0 counts as side2.
			if (d < 0)
				side1 = true;
			else
				side2 = true;

			// Stops at the first point found on the opposite side from an earlier one.
			if (side1 && side2)
				return null; // component on both sides

			double dabs = Math.abs(d);
			if (dabs < minDistance)
			{
				minDistanceSigned = d;
				minDistance = dabs;
				minPoint.set(p);
			}
		}

		Dimension result = new Dimension();
		result.start.set(minPoint);
		// The offset runs along n1 for Free, otherwise along the projection direction.
		result.end.scaleAdd(projection == null ? -minDistanceSigned : minDistanceSigned,
				projection == null ? n1 : projection, minPoint);

		// Extension line from the plane's point to the dimension's end.
		result.extensionLines = new Point3d[] { new Point3d(p1), new Point3d(result.end) };

		return result;
	}

	public static Dimension createPointComponentDimension(
			Point3d p1,
			SEntity sc2,
			Direction direction)
	{
		SceneModel cache = Java3dPlugin.getInstance().getSceneModel();
		// The point is wrapped as a single degenerate triangle so the triangle-based distance
		// routine can measure it.
		return createComponentDimension(new PointTriangleIterator(p1), cache.getTriangleIterator(sc2), direction);
	}

	public static Dimension createEdgeComponentDimension(Point3d e1a, Point3d e1b, SEntity sc2, final Direction dir)
	{
		SceneModel cache = Java3dPlugin.getInstance().getSceneModel();
		// The edge is wrapped as a single triangle (e1a, e1b, e1a), which collapses to the
		// segment.
		return createComponentDimension(new SegmentTriangleIterator(e1a, e1b), cache
				.getTriangleIterator(sc2), dir);
	}

	public static Dimension createComponentComponentDimension(SEntity sc1, SEntity sc2,
	                                                   Direction direction)
	{
		// Both triangle iterators come from sc1's proxy scene model, not from Java3dPlugin's scene
		// model.
		SceneModelProxy sceneModel = Proxies.get(sc1).getSceneModelProxy();
		TriangleIterator tItr1 = sceneModel.getTriangleIterator(sc1);
		TriangleIterator tItr2 = sceneModel.getTriangleIterator(sc2);

		return createComponentDimension(tItr1, tItr2, direction);
	}

	/**
	 * Yields exactly one triangle whose three corners are the stored point; reset allows a second
	 * pass.
	 */
	private static final class PointTriangleIterator extends TriangleIterator
	{
		/**
		 * 0 before the single triangle is read, 1 after; any next variant sets it.
		 */
		int done = 0;

		private final Point3d p1;

		private PointTriangleIterator(Point3d p1)
		{
			this.p1 = p1;
		};

		@Override
		public boolean hasNext()
		{
			return done < 1;
		}

		@Override
		public void next(Point3d p1, Point3d p2, Point3d p3)
		{
			p1.set(this.p1);
			p2.set(this.p1);
			p3.set(this.p1);

			done = 1;
		}

		@Override
		public void next(Point3f p1, Point3f p2, Point3f p3)
		{
			p1.set(this.p1);
			p2.set(this.p1);
			p3.set(this.p1);

			done = 1;
		}

		@Override
		public double next(Vector3d n)
		{
			// Reports the fixed normal (1,0,0) and returns 0.0 for the one degenerate triangle.
			n.set(1, 0, 0);
			done = 1;

			return 0.0;
		}

		@Override
		public void reset()
		{
			done = 0;
		}

		@Override
		public int size()
		{
			return 1;
		}
	}

	/**
	 * Yields exactly one triangle (p1, p2, p1), which has no area and so stands for the segment
	 * p1–p2.
	 */
	private static final class SegmentTriangleIterator extends TriangleIterator
	{
		int done = 0;

		private final Point3d p1;

		private final Point3d p2;

		private SegmentTriangleIterator(Point3d p1, Point3d p2)
		{
			this.p1 = p1;
			this.p2 = p2;
		}

		@Override
		public boolean hasNext()
		{
			return done < 1;
		}

		@Override
		public void next(Point3d p1, Point3d p2, Point3d p3)
		{
			p1.set(this.p1);
			p2.set(this.p2);
			p3.set(this.p1);

			done = 1;
		}

		@Override
		public void next(Point3f p1, Point3f p2, Point3f p3)
		{
			p1.set(this.p1);
			p2.set(this.p2);
			p3.set(this.p1);

			done = 1;
		}

		@Override
		public double next(Vector3d n)
		{
			// Reports the fixed normal (1,0,0) and returns 0.0, as for the point iterator.
			n.set(1, 0, 0);
			done = 1;

			return 0.0;
		}

		@Override
		public void reset()
		{
			done = 0;
		}

		@Override
		public int size()
		{
			return 1;
		}
	}

	/**
	 * Measures between two triangle sets, writing the closest points into start and end through
	 * GeomUtils.
	 */
	public static Dimension createComponentDimension(
			TriangleIterator                tItr1,
			final TriangleIterator          tItr2,
			final Direction                 direction)
	{
		Dimension result = new Dimension();

		if (direction == Direction.Vertical)
		{
			double distance = GeomUtils.verticalDistance(tItr1, tItr2, result.start, result.end);
			// Double.MAX_VALUE from GeomUtils marks that no vertical pairing was found, so the
			// result is null.
			if (distance < Double.MAX_VALUE)
				return result;
			else
				return null;
		}
		else if (direction == Direction.Horizontal)
		{
			double hdistance = GeomUtils.horizontalDistance(tItr1, tItr2, result.start, result.end);
			if (hdistance < Double.MAX_VALUE)
				return result;
			else
				return null;
		}
		else
		{
			double distance = GeomUtils.distance(tItr1, tItr2, result.start, result.end);
			// A distance of zero, with touching or overlapping geometry, gives null instead of an
			// empty dimension.
			if (distance > 0)
				return result;
			else
				return null;
		}
	}
}
