package com.renlerex.sae.geometry;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class GeomUtils {

	private static final Logger logger = LoggerFactory.getLogger(GeomUtils.class);
	
	/**
	 * The maximum deviation used when discretizing arcs into line segments. Read from the system property
	 * "arc-discretization-tolerance-mm", default 4.
	 */
	public static final double MIN_ARC_DISTANCE = Double.parseDouble(System.getProperty("arc-discretization-tolerance-mm", 
			String.valueOf(4)));

	/**
	 * Shared tolerance for segmentSegmentIntersection and boolean1d. Because it is public and
	 * mutable, a change applies to every caller.
	 */
	public static double epsilon = 1;
	
	private static class Accumulator {

		private double weight = 0;

		private final Vector3d direction;
		
		private Accumulator(Vector3d direction) {
			this.direction = new Vector3d(direction);
		}
	}
	
	/**
	 * Gets the points on an elliptical arc from the start point to the end point around the given center.
	 * <p>
	 * If reversed is false, a full turn is subtracted from the swept angle.
	 */
	public static Point[] getEllipsePoints(double startX, double startY, double endX, double endY, double centerX,
		double centerY, double rxAxis, double ryAxis, boolean reversed) {
		
		double rX = Math.abs(rxAxis);
		double rY = Math.abs(ryAxis);
		// Scaling by the other axis turns the polar angle into the ellipse parameter. For a point
		// (cx + rX*cos t, cy + rY*sin t), atan2 returns t, which the loop below feeds back into
		// cos and sin.
		double startA = Math.atan2(rX * (startY - centerY), rY * (startX - centerX));
		double endA = Math.atan2(rX * (endY - centerY), rY * (endX - centerX));
		
		
		if (startA < 0) {
			startA += 2.0 * Math.PI;
		}
		
		if (endA < 0) {
			endA += 2.0 * Math.PI;
		}
		
	    // After this, endA - startA lies in [0, 2*PI), which is the counterclockwise sweep.
	    if (endA < startA) {
	        endA += 2.0 * Math.PI;
	    }
	    
    	// When not reversed, the result is negative, so the step is negative and the points run
    	// clockwise from start to end.
    	double diffA = Math.abs(endA - startA) - (reversed ? 0.0 : (2.0 * Math.PI));

		// The default angular step
		double diffLimit = 0.2026833970057931;
		
		double maxRadius = Math.max(rX, rY);
		// Only radii above half the tolerance keep d/r below 2, which keeps the acos argument
		// above -1. Smaller arcs keep the default step.
		if (maxRadius > (MIN_ARC_DISTANCE / 2)) {
			// A chord spanning angle a on radius r strays r*(1 - cos(a/2)) from the arc, so for a
			// tolerance d the step is a = 2*acos(1 - d/r). With r = 1000 and d = 4, acos(0.996) is
			// about 0.0894, which gives a step of about 0.179 rad.
			diffLimit = 2.0 * Math.acos(1 - (MIN_ARC_DISTANCE / maxRadius));
		}
    	
    	// The +2 guarantees at least the two end points. A quarter turn (1.571 rad) with a 0.179
    	// rad step gives 8 + 2 = 10 points and 9 segments.
    	int numSegs = (int) (Math.abs(diffA) / diffLimit) + 2;
	    final double segment = diffA / (numSegs - 1);
	    
	    Point[] points = new Point[numSegs];
	    
        // The end points are the caller's exact coordinates and are not recomputed from the angle,
        // so the chain meets neighbouring geometry without rounding drift.
        points[0] = new Point(startX, startY, 0.0);
        points[numSegs - 1] = new Point(endX, endY, 0.0);

        
        double phi0 = startA + segment;
        
        for (int i = 1; i < numSegs - 1; i++)
        {
        	final double cX = centerX + Math.cos(phi0) * rX;
            final double cY = centerY + Math.sin(phi0) * rY;
            
            points[i] = new Point(cX, cY, 0.0);
            
            phi0 += segment;
        }
		
		return points;
	}
	
	/**
	 * Filters a polyline with a default epsilon 10, used to determine if two or more points 
	 * are at the same position.
	 */
	public static Point[] filterPolyline(Point[] polyline){
		return filterPolyline(polyline, 10,false);
	}
	
	/**
	 * Filters a polyline, with the given epsilon, used to determine if two or more points 
	 * are at the same position.
	 * 
	 * @param polyline the polyline to be filtered
	 * @param epsilon the epsilon used to reduce point count
	 * @return the reduced polyline or the original polyline, if filter did not reduce points.
	 */
	public static Point[] filterPolyline(Point[] polyline, double epsilon){
		return filterPolyline(polyline, epsilon,false);
	}
	
	/**
	 * Filters a polyline, with the given epsilon, used to determine if two or more points 
	 * are at the same position. The angle is measured with Vector3d.angle().
	 * 
	 * @param polyline the polyline to be filtered
	 * @param epsilon the epsilon used to reduce point count
	 * @param filterCollinear if true, points are removed, when the polyline part containing the point is collinear to neighbouring parts. Angle tolerance is 0.05 radians
	 * @return the reduced polyline or the original polyline, if filter did not reduce points.
	 */
	public static Point[] filterPolyline(Point[] polyline, double epsilon, boolean filterCollinear){
		List res = new ArrayList();
		if (simplifyPolyline(polyline, epsilon, 0.05, filterCollinear, res)) {
			return (Point[])res.toArray(new Point[res.size()]);
		} else {
			return polyline;
		}
	}
	
	/**
	 * Filters a polyline, with the given epsilon, used to determine if two or more points 
	 * are at the same position. Angle measure is Vector3d.angle. Angles smaller than collinearToleranceRad are 
	 * considered collinear.
	 */
	public static Point[] filterPolyline(Point[] polyline, double epsilon, double collinearToleranceRad) {
		List res = new ArrayList();
		if (simplifyPolyline(polyline, epsilon, collinearToleranceRad, true, res)) {
			return (Point[])res.toArray(new Point[res.size()]);
		} else {
			return polyline;
		}
	}
	
	private static boolean simplifyPolyline(Point[] polyline, double epsilon, double collinearToleranceRad, boolean filterCollinear, List<Point> res) {
		// too few points to filter
		if (polyline.length<5) {
			return false;
		}
		
		boolean removedDoubles = false;
		boolean removedCollinear = false;
		
		// first remove doubles
		res.clear();

		// always keep the first point
		res.add(polyline[0]);
		int lastAddedIdx = 0;
		
		for (int i=1; i<polyline.length; i++) {
			// Each point is compared with the last kept point, not with the previous input point.
			// A run of small steps therefore collapses until it moves more than epsilon away from
			// the kept point.
			if (polyline[i].epsilonEquals(polyline[lastAddedIdx],epsilon)) {
				removedDoubles = true;
			} else {
				// add point to the list
				res.add(polyline[i]);
				lastAddedIdx = i;
			}
		}
		
		// check for collinear parts
		if (filterCollinear && (res.size() > 2)) {
			List collinearFiltered = new ArrayList(polyline.length);
			// always keep the first point
			collinearFiltered.add(res.get(0));
			
			Vector3d currentDirection = new Vector3d();
			Vector3d nextDirection = new Vector3d();
			
			currentDirection.set((Tuple3d) res.get(1));
			currentDirection.sub((Tuple3d) res.get(0));
			
			for (int i=1; i<(res.size()-1); i++) {
				nextDirection.set((Tuple3d) res.get(i+1));
				nextDirection.sub((Tuple3d) res.get(i));
				
				double angle = currentDirection.angle(nextDirection);
				
				// if the angle is less than tolerance or bigger than PI - tolerance, then points are considered collinear
				// skip this point
				if (Math.abs(angle) < collinearToleranceRad || Math.abs(angle - Math.PI) < collinearToleranceRad) {
					removedCollinear = true;
				} else {
					collinearFiltered.add(res.get(i));
					// The reference direction advances only at a kept point. Many small bends are
					// thus measured against one direction, and a point is kept once their total
					// exceeds the tolerance.
					currentDirection.set(nextDirection);
				}
			}
			
			// again always add last point
			collinearFiltered.add(res.get(res.size()-1));
			
			// modify res, if needed
			if (removedCollinear) {
				res.clear();
				res.addAll(collinearFiltered);
			}
		}
		
		// too few points left: keep the original polyline
		if (res.size()<4) {
			return false;
		}
	
		return (removedDoubles || removedCollinear);
	
	}
	
	/**
	 * Find the distance between two 3D line segments.
	 * <p>
	 * Not to be confused with {@link #linePointDistance}. Each segment is given by its two end points.
	 * 
	 * @param p1
	 *            the first point in line <code>p1-p2</code>
	 * @param p2
	 *            the second point in line <code>p1-p2</code>
	 * @param q1
	 *            the first point in line <code>q1-q2</code>
	 * @param q2
	 *            the second point in line <code>q1-q2</code>
	 * @return the minimum distance between points on <code>p1-p2</code> and points on <code>q1-q2</code>
	 */
	public static double distance(Tuple3d p1, Tuple3d p2, Tuple3d q1, Tuple3d q2) {
		double result = Double.MAX_VALUE;
		Point3d p = new Point3d();
		// A point-to-line distance counts only when dropPointOnLine reports a foot point. The end
		// point distances below cover the remaining configurations.
		if (dropPointOnLine(q1, q2, p1, p) != null) {
			result = Math.min(result, GeomUtils.linePointDistance(q1, q2, p1));
		}
		// Zero is the lowest possible distance, so the remaining checks are skipped.
		if (result == 0) {
			return result;
		}
		if (dropPointOnLine(q1, q2, p2, p) != null) {
			result = Math.min(result, GeomUtils.linePointDistance(q1, q2, p2));
		}
		if (result == 0) {
			return result;
		}
		if (dropPointOnLine(p1, p2, q1, p) != null) {
			result = Math.min(result, GeomUtils.linePointDistance(p1, p2, q1));
		}
		if (result == 0) {
			return result;
		}
		if (dropPointOnLine(p1, p2, q2, p) != null) {
			result = Math.min(result, GeomUtils.linePointDistance(p1, p2, q2));
		}
		if (result == 0) {
			return result;
		}
		result = Math.min(result, GeomUtils.distance(p1, q2));
		if (result == 0) {
			return result;
		}
		result = Math.min(result, GeomUtils.distance(p1, q1));
		if (result == 0) {
			return result;
		}
		result = Math.min(result, GeomUtils.distance(p2, q1));
		if (result == 0) {
			return result;
		}
		result = Math.min(result, GeomUtils.distance(p2, q2));
		return result;
	}
	
	/**
	 * Two 3D lines ab and cd.
	 * 
	 * @param p1
	 *            point of line ab
	 * @param p2
	 *            point of line ab
	 * @param q1
	 *            point of line cd
	 * @param q2
	 *            point of line cd
	 * @return the intersection point or <b>null</b> if no intersection found
	 */
	public static Point segmentSegmentIntersection(Point p1, Point p2, Point q1, Point q2) {
		Point[] intersections = lineLineIntersect(p1, p2, q1, q2);
		if (intersections == null) {
			return null;
		}
		// The two lines must pass within epsilon of each other. The comparison is squared to avoid
		// a square root.
		if (intersections[0].distanceSquared(intersections[1]) > epsilon * epsilon) {
			return null;
		}
		if (isPointBetweenPoints(p1, p2, intersections[0]) && isPointBetweenPoints(q1, q2, intersections[0])) {
			return intersections[0];
		}
		return null;
	}

	/**
	 * Two 3D lines ab and cd.
	 * 
	 * @param p1
	 *            point of line ab
	 * @param p2
	 *            point of line ab
	 * @param q1
	 *            point of line cd
	 * @param q2
	 *            point of line cd
	 * @return the intersection point or <b>null</b> if no intersection found
	 */
	public static Point segmentSegmentIntersection(Tuple3d p1, Tuple3d p2, Tuple3d q1, Tuple3d q2) {
		return segmentSegmentIntersection(new Point(p1.x, p1.y, p1.z), new Point(p2.x, p2.y, p2.z), new Point(q1.x,
				q1.y, q1.z), new Point(q2.x, q2.y, q2.z));
	}

	/**
	 * Find the intersection of two line segments.
	 * 
	 * Note that this method works for 3D, but ignores the height coordinate.
	 * 
	 * @param p1
	 *            first point of the first line
	 * @param p2
	 *            second point of the first line
	 * @param q1
	 *            first point of the second line
	 * @param q2
	 *            second point of the second line
	 * @param result
	 *            receives the intersection point computed on the first line, with z set to 0
	 * @return a char indicating the following possibilities: 'e' - intersection inside both segments, 'v' or 'w' -
	 *         intersection at an end point of a segment, 'n' - no intersection
	 */
	public static char segmentSegmentIntersection2d(Tuple3d p1, Tuple3d p2, Tuple3d q1, Tuple3d q2,
				Tuple3d result) {

		// ignore the height coordinate
		char retChar = 'e';
		// The denominator is the 2D cross product of the two directions. Near zero means parallel
		// or degenerate segments, and result is left untouched.
		double denominator = p1.x * (q2.y - q1.y) + p2.x * (q1.y - q2.y) + q2.x * (p2.y - p1.y) + q1.x
				* (p1.y - p2.y);

		if (Math.abs(denominator) < 0.001) {
			return 'n';
		}

		double t = p1.x * (q2.y - q1.y) + q1.x * (p1.y - q2.y) + q2.x * (q1.y - p1.y);
		// t and s are still scaled by the denominator here, so an end point hit shows as a raw
		// value near 0 or near the denominator. The 0.001 tolerance is absolute in these scaled
		// units.
		if ((Math.abs(t) < 0.001) || (Math.abs(t - denominator) < 0.001)) {
			retChar = 'v';
		}
		t = t / denominator;

		double s = -(p1.x * (q1.y - p2.y) + p2.x * (p1.y - q1.y) + q1.x * (p2.y - p1.y));
		// A hit on an end of the second segment overrides 'v'.
		if ((Math.abs(s) < 0.001) || (Math.abs(s - denominator) < 0.001)) {
			retChar = 'w';
		}
		s = s / denominator;

		// A parameter inside (0.001, 0.999) on both segments, or beyond the 0.001 margin outside,
		// overrides the end point flag. Anything in between keeps 'v', 'w' or the initial 'e'.
		if ((t > 0.001) && (t < 0.999) && (s > 0.001) && (s < 0.999)) {
			retChar = 'e'; // = one intersection point (one value of t)

		} else if ((t < -0.001) || (t > 1.001) || (s < -0.001) || (s > 1.001)) {
			retChar = 'n'; // = zero intersection points
		}
		
		// result is written whenever the lines are not parallel, including when 'n' is returned
		// for a crossing outside the segments.
		result.x = p1.x + t * (p2.x - p1.x);
		result.y = p1.y + t * (p2.y - p1.y);
		result.z = 0;

		return retChar;
	}

	/**
	 * Will find the circle center that goes through the 3 points.
	 * 
	 * @param t0
	 *            a point on the circle
	 * @param t1
	 *            a point on the circle
	 * @param t2
	 *            a point on the circle
	 * @return center point of the circle or null if the points are collinear
	 */

	public static Point3d circleCenter(Point3d t0, Point3d t1, Point3d t2) {
		double xd01 = t1.x - t0.x;
	    double yd01 = t1.y - t0.y;
	    double xd02 = t2.x - t0.x;
	    double yd02 = t2.y - t0.y;
	   
	    double div0102 = xd01*(t0.x+t1.x) + yd01*(t0.y+t1.y);
	    double div0203 = xd02*(t0.x+t2.x) + yd02*(t0.y+t2.y);
	    double mdiv = 2.0*(xd01*(t2.y-t1.y) - yd01*(t2.x-t1.x));

	    Point3d cp = null;
	    
	    // mdiv is twice the 2D cross product of t1 - t0 and t2 - t1, and it is zero only for
	    // exactly collinear points. Nearly collinear points give a very distant center.
	    if (mdiv != 0)
	    {
	    	cp = new Point3d();
	    	
	    	cp.x = (yd02*div0102 - yd01*div0203) / mdiv; 
	    	cp.y = (xd01*div0203 - xd02*div0102) / mdiv;
	    	
	    	// Only x and y of the input are used, and the center always lies at z = 0.
	    	cp.z = 0;
	    }
	    return cp;
	}

	/**
	 * Calculate the circle center for given 3D points. If ill defined return false.
	 * <p>
	 * Generalization of the method of {@link #circleCenter(Point3d, Point3d, Point3d)} to a 3D space.
	 * 
	 * @param t0 the first 3D point on the circle
	 * @param t1 the second 3D point on the circle
	 * @param t2 the third 3D point on the circle
	 * @param center the result 3D point
	 * @return true if the center could be calculated
	 */
	public static boolean circleCenter3d(final Tuple3d t0, final Tuple3d t1, final Tuple3d t2,
				final Tuple3d center) {
		Vector3d AB = new Vector3d();
		Vector3d AC = new Vector3d();
		
		AB.sub(t1, t0);
		AC.sub(t2, t0);
		
		Vector3d vN = new Vector3d();
		vN.cross(AB, AC);
		
		double denom = vN.lengthSquared();
		// A zero cross product means coincident or collinear points. In that case center is left
		// unchanged.
		if (denom == 0)
			return false;
				
		// center serves as the accumulator, and t0 is read only at the end, so center must not be
		// the same object as t0.
		center.set(0, 0, 0);

		Vector3d v = new Vector3d();
		v.cross(vN, AB);
		v.scale(AC.lengthSquared());
		center.add(v);
		
		v.cross(AC, vN);
		v.scale(AB.lengthSquared());
		center.add(v);

		// center = t0 + (|AC|^2 (N x AB) + |AB|^2 (AC x N)) / (2 |N|^2). For t0 = (0,0,0), t1 =
		// (2,0,0) and t2 = (0,2,0), N = (0,0,4) and the two terms are (0,32,0) and (32,0,0). Then
		// (32,32,0) * 0.5/16 gives (1,1,0).
		center.scale(.5 / denom);
        center.add(t0);
        
        return true;
	}
	
	/**
	 * Get the closest points of two infinite lines.
	 * 
	 * @param p1
	 *            point of line ab
	 * @param p2
	 *            point of line ab
	 * @param q1
	 *            point of line cd
	 * @param q2
	 *            point of line cd
	 * @return the closest points on respective lines, or null, if a line is degenerate or the lines are parallel.
	 */
	public static Point[] lineLineIntersect(Tuple3d p1, Tuple3d p2, Tuple3d q1, Tuple3d q2) {
		Point p13 = new Point();
		Point p43 = new Point();
		Point p21 = new Point();
		p13.x = p1.x - q1.x;
		p13.y = p1.y - q1.y;
		p13.z = p1.z - q1.z;
		p43.x = q2.x - q1.x;
		p43.y = q2.y - q1.y;
		p43.z = q2.z - q1.z;
		if (Math.abs(p43.x) < 4.94e-321 && Math.abs(p43.y) < 4.94e-321
				&& Math.abs(p43.z) < 4.94e-321) {
			return null;
		}
		p21.x = p2.x - p1.x;
		p21.y = p2.y - p1.y;
		p21.z = p2.z - p1.z;
		if (Math.abs(p21.x) < 4.94e-321 && Math.abs(p21.y) < 4.94e-321
				&& Math.abs(p21.z) < 4.94e-321) {
			return null;
		}

		double d1343 = p13.x * p43.x + p13.y * p43.y + p13.z * p43.z;
		double d4321 = p43.x * p21.x + p43.y * p21.y + p43.z * p21.z;
		double d1321 = p13.x * p21.x + p13.y * p21.y + p13.z * p21.z;
		double d4343 = p43.x * p43.x + p43.y * p43.y + p43.z * p43.z;
		double d2121 = p21.x * p21.x + p21.y * p21.y + p21.z * p21.z;

		double denom = d2121 * d4343 - d4321 * d4321;
		// A zero denominator means parallel directions, where no single pair of closest points
		// exists.
		if (Math.abs(denom) < 4.94e-321) {
			return null;
		}
		double numer = d1343 * d4321 - d1321 * d4343;

		// mua and mub are the parameters of the closest points along p1->p2 and q1->q2. Values
		// outside [0,1] lie beyond the given points.
		double mua = numer / denom;
		double mub = (d1343 + d4321 * (mua)) / d4343;

		Point[] ret = new Point[2];
		ret[0] = new Point();
		ret[1] = new Point();

		ret[0].x = p1.x + mua * p21.x;
		ret[0].y = p1.y + mua * p21.y;
		ret[0].z = p1.z + mua * p21.z;
		ret[1].x = q1.x + mub * p43.x;
		ret[1].y = q1.y + mub * p43.y;
		ret[1].z = q1.z + mub * p43.z;

		return ret;
	}

	/**
	 * Get the closest geometry to the given entity, where the geometry might be within fills association.
	 * 
	 * @param e
	 *            the entity of which the geometry is of interest
	 * @return a geometry or null if not found.
	 */
	public static GEntity getClosestGeometry(Entity e) {
		GEntity geometry = null; 
		if (e instanceof SEntity) {
		  
			geometry = ((SEntity) e).getGeometry();
			if (geometry == null) {
				Collection related = e.getRelated(SFills.class);
				// Only the first related fill entity is used, in the collection's iteration order.
				// It is cast to SEntity.
				for (Iterator iter = related.iterator(); iter.hasNext();) {
					geometry = ((SEntity) iter.next()).getGeometry();
					break;
				}
			}
		}
		return geometry;
	}

	/**
	 * Determine the minimum area enclosing rectangle of a 2D point set. This is a thin wrapper method of
	 * {@link RotatingCalipers#minimumAreaBoundingBox2D}.
	 * 
	 * @param points
	 *            point set
	 * @return array of four points defining the best fit box
	 */
	public static Point[] minimumAreaBoundingBox2d(Point[] points) {
		return RotatingCalipers.minimumAreaBoundingBox2D(points);
	}

	/**
	 * Determine the minimum area enclosing rectangle of a 2D point set. This is a thin wrapper method of
	 * {@link RotatingCalipers#minimumAreaBoundingBox2D}.
	 * 
	 * @param points
	 *            point set
	 * @return array of four points defining the best fit box
	 */
	public static Point[] minimumAreaBoundingBox2d(List points) {
		return RotatingCalipers.minimumAreaBoundingBox2D(points);
	}

	/**
	 * Calculate 2D convex hull of the point array. Hull is determined in x,y surface. z coordinates are not used.
	 * 
	 * @param res
	 *            array of points
	 * @return a new array containing only the input points forming convex hull (convex hull corners).
	 */
	public static Point[] convexHull2d(Point[] res) {
		// The copy hands ConvexHull2 a list of its own, not a fixed-size view backed by the
		// caller's array.
		List hull = convexHull2d(new ArrayList(Arrays.asList(res)));
		return (Point[]) hull.toArray(new Point[hull.size()]);
	}

	/**
	 * Computes a convex hull for 2D point set.
	 * 
	 * @param points
	 *            an arbitrary set of points
	 * @return the vertices (chain) of the convex hull of the given set
	 */
	public static synchronized List<Point> convexHull2d(final List<Point> points) {
		// This is synchronized on the GeomUtils class, so concurrent hull computations run one at
		// a time.
		ConvexHull2 ch = new ConvexHull2(points);
		return ch.computeHull();
	}

	/**
	 * Convert 3D points to 2D points having values of x and y coordinates. The z coordinate is dropped.
	 * 
	 * @param from
	 *            the original 3D points
	 * @return the created 2D projections of the points
	 */
	public static Point[] projectionOnXY(Point[] from) {
		int len = from.length;
		Point[] res = new Point[len];
		for (int i = 0; i < len; i++) {
			res[i] = new Point(from[i].x, from[i].y, 0);
		}
		return res;
	}

	/**
	 * Reverse values of the array.
	 * 
	 * @param array
	 *            a reversible array of points
	 */
	public static void reverse(Tuple3d[] array) {
		// For odd lengths, the middle element stays in place.
		int mid = array.length / 2;
		for (int i = 0, j = array.length - 1; i < mid; i++, j--) {
			Tuple3d d = array[i];
			array[i] = array[j];
			array[j] = d;
		}
	}
	
	/**
	 * Compute mean of the points. The mean is added to the x, y and z.coordinates of the parameter. In the special case of a single point, 
	 * given point is set to mean. In case of closed polygon with first = last, the last point is ignored.
	 * 
	 * @param points
	 *            points to be used to compute the mean
	 * @param mean
	 *            the mean during the calculation, and will contain the mean after calculation
	 */
	public static void mean (Tuple3d[] points, Tuple3d mean) {
	
		// For more than two points, the result is (initial mean + sum) / count, so mean must start
		// at zero to hold the plain mean. A closed square given as five points, with the last
		// equal to the first, averages only the four corners.
		int nP = points.length;
		
		if (nP > 2) {
			// compute mean of points assuming first = last (may be opened or closed polygon)
			if (points[0].epsilonEquals(points[nP-1],1)) {
				nP--;
			}
			
			for (int i=0; i<nP; i++) {
				mean.add(points[i]);
			}
			mean.scale(1.0/(double) nP);
		} else if (nP == 1) {
			mean.set(points[0]);
		}
		
	}
	
	/**
	 * Applies the one-dimensional boolean operation with the segment mop1-mop2 to each segment of the collection,
	 * repeating until no segment changes any more.
	 * 
	 * @param polygons the input segments, each an array of two points
	 * @param po the operation, see {@link #boolean1d(Point, Point, Point, Point, char)}
	 * @return the resulting segments
	 */
	public static Collection boolean1d(Collection polygons, Point mop1, Point mop2, char po) {
	
		// The method works on a copy, so the caller's collection is not modified.
		Collection toBeClipped = new ArrayList(polygons);
		boolean didJoin = true;
		while (didJoin) {
			didJoin = false;
	
			for (Iterator iterator4 = toBeClipped.iterator(); iterator4.hasNext();) {
	
				Point[] line = (Point[]) iterator4.next();
	
				Point[][] joined = boolean1d(line[0], line[1], mop1, mop2, po);
	
				if (joined != null && joined.length == 1) {
	
					// A single result equal to the input segment counts as unchanged.
					if (joined[0][0].epsilonEquals(line[0],epsilon) && joined[0][1].epsilonEquals(line[1],epsilon)) {
						continue;
					}
	
					else if (joined[0][0].epsilonEquals(line[1],epsilon) && joined[0][1].epsilonEquals(line[1],epsilon)) {
						continue;
					}
	
				}
				didJoin = true;
				iterator4.remove();
				if (joined != null) {
					toBeClipped.addAll(Arrays.asList(joined));
				}
				// The collection changed under the iterator, so the scan restarts. The loop ends
				// after a full pass in which every segment came back unchanged.
				break;
			}
		}
		return toBeClipped;
	}

	/**
	 * Boolean operation for two collinear line segments.
	 * 
	 * @param mor1 first point of the first segment
	 * @param mor2 second point of the first segment
	 * @param mopp1 first point of the second segment
	 * @param mopp2 second point of the second segment
	 * @param po the operation: 'a' union, 'c' subtraction, 'i' intersection
	 * @return <code>null</code> if the result is empty, otherwise array of point arrays representing the result segment(s).
	 * (Usually only a single segment is answered, but sometimes two independent line segments are returned.)
	 */
	public static Point[][] boolean1d(Point mor1, Point mor2, Point mopp1, Point mopp2, char po) {
	
		// A second segment shorter than 0.1 counts as empty. Union and subtraction return the
		// first segment, and intersection returns nothing.
		if (mopp1.epsilonEquals(mopp2,0.1)) {
			switch(po){
				case 'a':
				case 'c':
					return new Point[][]{{mor1,mor2}};
				case 'i':
					return null;
			}
		}
	
		Vector3d ra = new Vector3d(mor2);
		ra.sub(mor1);
		Vector3d rb = new Vector3d(mopp2);
		rb.sub(mopp1);
	
		// orient the second segment like the first one
		if (ra.dot(rb) < 0) {
			Point t = mopp1;
			mopp1 = mopp2;
			mopp2 = t;
		}
	
		boolean a1b1Match = mor1.epsilonEquals(mopp1,epsilon);
		boolean a2b2Match = mor2.epsilonEquals(mopp2,epsilon);
		boolean a1b2Match = mor1.epsilonEquals(mopp2,epsilon);
		boolean a2b1Match = mor2.epsilonEquals(mopp1,epsilon);
	
		if (a1b1Match && a2b2Match) {
	
			switch(po){
				case 'a':
				case 'i':
					return new Point[][]{{mor1,mor2}};
				case 'c':
					return null;
			}
		}
	
		boolean a1besb = pointIsOnLine(mor1, mor2, mopp1) || a1b1Match;
		boolean a2besb = pointIsOnLine(mor1, mor2, mopp2) || a2b2Match;
	
		// Neither end of b lies on a, so b either covers a completely or does not overlap it.
		if (!a1besb && !a2besb) {
	
			boolean bBetweena = pointIsOnLine(mopp1, mopp2, mor1) && pointIsOnLine(mopp1, mopp2, mor2);
			switch(po){
				case 'a':
					if (bBetweena) {
						return new Point[][]{{mopp1,mopp2}};
					}
					else {
						return new Point[][]{{mor1,mor2},{mopp1,mopp2}};
					}
				case 'c':
					if (bBetweena) {
						return null;
					}
					else {
						return new Point[][]{{mor1,mor2}};
					}
	
				case 'i':
	
					if (bBetweena) {
						return new Point[][]{{mor1,mor2}};
					}
					else {
						return null;
					}
			}
		}
		else if (a1besb && a2besb){
	
			switch(po){
	
				case 'a':
					return new Point[][]{{mor1,mor2}};
	
				case 'c':
	
					if (a1b1Match || a2b2Match) {
						if (a1b1Match){
							return new Point[][]{{mopp2,mor2}};
						}
						else{
							return new Point[][]{{mor1,mopp1}};
						}
					}
					else{
						return new Point[][] {{mor1,mopp1},{mopp2,mor2}};
					}
	
				case 'i':
					return new Point[][]{{mopp1,mopp2}};
			}
		}
		else if (a1besb && pointIsOnLine(mopp1, mopp2, mor2)) {
			switch(po){
				case 'a':
					return new Point[][]{{mor1,mopp2}};
				case 'c':
					if (a1b1Match) {
						return null;
					}
					else {
						return new Point[][]{{mor1,mopp1}};
					}
	
				case 'i':
					return new Point[][]{{mopp1,mor2}};
			}
	
		}
		else if (a2besb && pointIsOnLine(mopp1, mopp2, mor1)) {
			switch(po){
				case 'a':
					return new Point[][]{{mopp1,mor2}};
				case 'c':
	
					if (a2b2Match) {
						return null;
					}
					else {
						return new Point[][]{{mopp2,mor2}};
					}
				case 'i':
					return new Point[][]{{mor1,mopp2}};
			}
	
		}
	
		// Touching cases
		else if (a1b2Match) {
			switch (po) {
			case 'a':
				return new Point[][] { { mopp1, mor2 } };
			case 'c':
				return new Point[][] { { mor1, mor2 } };
			case 'i':
				return null;
			}
	
		}
		else if (a2b1Match) {
			switch (po) {
			case 'a':
				return new Point[][] { { mopp1, mor2 } };
			case 'c':
				return new Point[][] { { mor1, mor2 } };
			case 'i':
				return null;
			}
		}
	
		// This is reached for an operation other than 'a', 'c' or 'i', or for a configuration that
		// no case above covers.
		throw new RuntimeException("Unknown case: a1 = " + mor1 + " a2 = " + mor2 + " b1 = " + mopp1 + " b2 = "
				+ mopp2 + " operation = " + po);
	
	}
	
	/**
	 * Deep copy of an array of points.
	 * 
	 * @param polygon an array of points to be copied
	 * @return a new array containing instances of the new points
	 */
	public static Point[] deepCopy(Point[] polygon) {
		Point[] cw = new Point[polygon.length];
		for (int i = 0; i < polygon.length; i++) {
			// Every point is copied, so the result shares no Point instance with the input.
			cw[i] = new Point(polygon[i]);
		}
		return cw;
	}

	/**
	 * Deep copy of an array of point arrays.
	 * 
	 * @param polygons and array of array of points to be copied
	 * @return a new array of new arrays containing instances of the new points
	 */
	public static Point[][] deepCopy(Point[][] polygons) {
		Point[][] ret = new Point[polygons.length][];
		for (int i = 0; i < polygons.length; i++) {
			// Null rows stay null.
			ret[i] = polygons[i] != null ? deepCopy(polygons[i]) : null;
		}
		return ret;
	}

	/**
	 * Deep copy of an array of 3D points.
	 * 
	 * @param inPoints an array of points to be copied
	 * @return a new array containing instances of the new points
	 */
	public static Point3d[] deepCopy3d(Point3d[] inPoints) {
		
		Point3d[] outPolygon = new Point3d[inPoints.length];
		for (int i = 0; i < inPoints.length; i++) {
			outPolygon[i] = new Point3d(inPoints[i]);
		}
		return outPolygon;
	}

	/**
	 * Deep copy of an array of 3D point arrays.
	 * 
	 * @param inPolygons and array of array of points to be copied
	 * @return a new array of new arrays containing instances of the new points
	 */
	public static Point3d[][] deepCopy3d(Point3d[][] inPolygons) {
		
		Point3d[][] outPolygons = new Point3d[inPolygons.length][];
		for (int i = 0; i < inPolygons.length; i++) {
			outPolygons[i] = deepCopy3d(inPolygons[i]);
		}
		return outPolygons;
	}

	private static boolean isPointNearArc(final Point[] cw, final Point pnt, final Point[][] polygons, final double radius, double epsilon) {
		final double startDistance = cw[0].distance(pnt);
		
		Point cp = new Point();
		for (int i = 0; i < polygons.length; i++) {
			if (isCircle(polygons[i], cp)) {
				final double c2p0 = cp.distance(polygons[i][0]);
				final double c2p = cp.distance(pnt);
				if (Math.abs(c2p0 - startDistance) + c2p < radius) {
					return true;
				}
			}
		}
		return false;
	}
}
