/*
 * Describes how two geometric entities, an intersecting one and an intersected one, overlap, and
 * works out that overlap's status, volume and dimensions lazily when they are first read. Volume
 * and dimension getters call computeGeometry while the volume field is -1, and computeGeometry
 * works out the status once before building the geometry. The status comes from a 3D crossing test
 * on polygon breps taken from a static, weakly held cache keyed by entity. The exact volume comes
 * from a solid intersection of the two breps, and the tube volume comes from the convex hull area
 * of the overlap's XY projection times its height.
 */
package com.renlerex.sae.cad.java3d;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.Cuts;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.IntersectionUtils;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PointSet;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.Polyline;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuct;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipe;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * The information that describes an intersection.
 * 
 * This class may be used by other plugins to access information about a
 * detected intersection.
 */
@ExtensionInterface
public class J3dIntersection extends IntersectionInformation
{
	/**
	 * The order of statuses carries no meaning; only the switches below give each status its
	 * effect.
	 */
	public enum INTERSECTION_STATUS
    {
        UNDEFINED, MAPPED, DUPLICATE, NO_INTERSECTION, NO_VOLUME_INTERSECTION, INTERSECTION, VALIDATED_INTERSECTION
    }

	/**
	 * Starts UNDEFINED, and computeGeometry runs determineStatus only while it is still UNDEFINED.
	 */
	private INTERSECTION_STATUS intersectionStatus = INTERSECTION_STATUS.UNDEFINED;

	public INTERSECTION_STATUS getIntersectionStatus()
    {
		return intersectionStatus;
	}

	void setIntersectionStatus(INTERSECTION_STATUS status)
    {
		intersectionStatus = status;
		// NO_INTERSECTION also zeroes both the stored volume and the concave volume, and clamps
		// negative height, width or depth to zero.
		if (status == INTERSECTION_STATUS.NO_INTERSECTION)
        {
			// If no intersection, then set volume zero, keeping non-negative dimensions.
			set(0.0, Math.max(0.0, height), Math.max(0.0, width), Math.max(0.0, depth));
			setConcaveVolume(0.0);
		}

		// Every status except UNDEFINED and INTERSECTION also calls the inherited clear().
		switch (status)
        {
		case MAPPED:
		case DUPLICATE:
		case NO_INTERSECTION:
		case NO_VOLUME_INTERSECTION:
		case VALIDATED_INTERSECTION:
			clear();
			break;
		default:
			break;
		}
	}

	@Override
	public void setIsDuplicate(boolean duplicate)
    {
		super.setIsDuplicate(duplicate);
		// Only marking an entity as a duplicate changes the status; passing false leaves the
		// current status as it is.
		if (duplicate)
			setIntersectionStatus(INTERSECTION_STATUS.DUPLICATE);
	}

	public double getVolume()
    {
		switch (getVolumeMethod())
        {
		case VOLUME_CONVEX_HULL_TUBE:
			return getVolume(VOLUME_CONVEX_HULL_TUBE);
		default: 
			return getVolume(VOLUME_POLYHEDRON);
		}
	}

	/**
	 * Returns the volume method to use: VOLUME_CONVEX_HULL_TUBE when both members are vertical
	 * members, otherwise VOLUME_POLYHEDRON.
	 */
	private int getVolumeMethod()
    {
		// A null member counts as not vertical, so the tube method needs two members that both
		// pass the check.
		return isVerticalMember(getIntersecting()) && isVerticalMember(getIntersected())
				? VOLUME_CONVEX_HULL_TUBE
				: VOLUME_POLYHEDRON;
	}

	private boolean hasCuts(GEntity entity)
    {
		// Any related Cuts object rules the entity out of the vertical-member checks.
		return entity.getRelated(Cuts.class, false).size() > 0;
	}

	private boolean hasInnerCurves(GEntity entity)
    {
		if (entity instanceof Extrusion)
        {
			Extrusion extrusion = (Extrusion) entity;
			Point[][] innerCurves = extrusion.getProfileProperty().getInnerCurves();
			return innerCurves != null && innerCurves.length > 0;
		}
		return false;
	}

	private boolean isRectangular(Point[] points)
    {
		// Only profiles with 4 to 7 points are tested; shorter or longer outlines are never
		// rectangular.
		if (points.length < 4 || points.length >= 8)
			return false;

		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		for (int i = 0; i < points.length; i++)
        {
			minX = Math.min(points[i].x, minX);
			minY = Math.min(points[i].y, minY);
			maxX = Math.max(points[i].x, maxX);
			maxY = Math.max(points[i].y, maxY);
		}

		// Builds the four corners of the points' axis-aligned extent in XY, ignoring z.
		Point[] corners = new Point[] { new Point(minX, minY, 0), new Point(maxX, minY, 0),
		        new Point(maxX, maxY, 0), new Point(minX, maxY, 0) };

		Point[][] dropped = Polyline.subtract(corners, points);
		// The profile counts as rectangular when subtracting its points from those corners leaves
		// nothing.
		return dropped.length == 0;
	}

	/**
	 * Determines if the member is a vertical member (like a column for example).
	 */
	private boolean isVerticalMember(GEntity entity)
    {
		if (entity == null)
			return false;

		GEntity parent = entity;
		// Type and cut checks use the mapped source, but the transformation still comes from the
		// entity itself, so the instance's placement decides orientation.
		if (entity instanceof MappedGeometry)
			parent = ((MappedGeometry) parent).getSource();

		if (parent instanceof BoundingBox && !hasCuts(parent))
        {
			/*
			 * The transformed z axis gives the up vector of the box. If that
			 * vector is aligned with one of the axes, the box is considered a
			 * vertical member.
			 */
			TransformationMatrix globalTransformation = entity.getGlobalTransformation();
			Matrix3d rotationMatrix = new Matrix3d();
			globalTransformation.get(rotationMatrix);
			Vector3d up = new Vector3d(0, 0, 1);
			rotationMatrix.transform(up);
			up.normalize();
			up.absolute();
			// After taking the absolute value, any axis-aligned up vector passes, so a box on its
			// side also counts; for example, a 90-degree turn about x maps z to (0,-1,0), then to
			// (0,1,0), which passes.
			if ((up.x > 0.5 && up.y < 0.0001 && up.z < 0.0001)
			        || (up.x < 0.0001 && up.y > 0.5 && up.z < 0.0001)
			        || (up.x < 0.0001 && up.y < 0.0001 && up.z > 0.5))
				return true;
		}
        else if (parent instanceof Extrusion && !hasCuts(parent))
        {
			/*
			 * Checks the direction of the extrusion route in global coordinates
			 * and whether the flat extrusion profile is a rectangle.
			 */
			TransformationMatrix rotationMatrix = entity.getGlobalTransformation();
			Extrusion extrusion = (Extrusion) parent;
            // A profile point with |z| above 0.0001 rules the extrusion out before its route is
            // read.
            Point[] profilePositionPoints = extrusion.getProfileProperty().getOuterCurve();
            for (int i = 0; i < profilePositionPoints.length; i++)
            {
                if (Math.abs(profilePositionPoints[i].z) > .0001)
                    return false; // must be flat
            }
			// Route points are taken in global coordinates through the entity's global
			// transformation.
			Point[] extrusionPath = extrusion.getRouteProperty().getPointListValue(rotationMatrix);

			Vector3d dir = new Vector3d();
			// A two-point route is a single straight segment; routes with fewer points fall
			// through to false.
			if (extrusionPath.length == 2)
            {
				dir.sub(extrusionPath[1], extrusionPath[0]);
				dir.normalize();
				dir.absolute();

				// Vertical means z above 0.9 with x and y both near zero; horizontal means the
				// same with x or y as the main component.
				if ((dir.x < 0.0001) && (dir.y < 0.0001) && (dir.z > 0.9))
				{
				    // Vertical extrusion, this clearly is a vertical member
				    return true;
				}
				else if ((dir.x > 0.9 && dir.y < 0.0001 && dir.z < 0.0001)
                        || (dir.x < 0.0001 && dir.y > 0.9 && dir.z < 0.0001))
                {
                    // Horizontal extrusion: check the orientation of its X direction,
                    // then check that the profile has no holes and is rectangular
                    Vector3d extrusionProfileX = new Vector3d(1,0,0);
                    rotationMatrix.transform(extrusionProfileX);
                    // The vertical share of the profile's transformed X axis must be under 0.001
                    // or over 0.999, so the profile sits square to the floor.
                    double profileXHeight = Math.abs(extrusionProfileX.z);
                    // X direction either horizontal or vertical
                    if (((profileXHeight < .001) || (profileXHeight > .999)) 
                       && (!hasInnerCurves(parent) 
                       && isRectangular(profilePositionPoints)))
                    {
                        return true;
                    }
                }
            }
            else if (extrusionPath.length > 2)
            {
                // If any segment of the route is vertical, this is not
                // a vertical member.
                for (int i=0; i<extrusionPath.length-1; i++)
                {
                    // Each segment is normalized on its own, so segment length does not affect the
                    // test.
                    dir.sub(extrusionPath[i+1], extrusionPath[i]);
                    dir.normalize();
                    dir.absolute();
                    if ((dir.x < 0.0001) && (dir.y < 0.0001) && (dir.z > 0.9))
                    {
                        return false;
                    }
                }
                // A bent route with no vertical segment still needs a rectangular outer profile.
                return isRectangular(profilePositionPoints);
            }
		}
		// Other entity types, cut entities and profiles that fail the checks all end here.
		return false;
	}

	@Override
	public double getVolume(int convexHullMethod)
    {
		// The concave volume is computed lazily, with -1 as the not-yet-computed mark. Only
		// INTERSECTION and VALIDATED_INTERSECTION compute it; other statuses leave the stored
		// value as is. The minimum also forces the VOLUME_CONVEX_HULL_TUBE volume to be computed.
		if (convexHullMethod == VOLUME_POLYHEDRON)
        {
			// The concave volume is computed only while it still holds the -1 mark, so each later
			// call reuses the stored value.
			if (getConcaveVolume() == -1)
            {
				if (isDuplicate())
                {
					// Approximate duplicate check
					computeFromFootprint();
				}
                else
                {
					switch(getIntersectionStatus())
                    {
					case INTERSECTION:
					case VALIDATED_INTERSECTION:
						computeConcaveVolume();
						break;
                    default:
                        break;
					}
				}
			}
			// For example, a concave volume of 5 against a tube volume of 8 returns 5.
			return Math.min(getConcaveVolume(), getVolume(VOLUME_CONVEX_HULL_TUBE));
		}
        else
        {
			// The volume field also uses -1 as its not-yet-computed mark; duplicates copy the
			// intersecting entity's own volume into both values.
			if (volume == -1)
            {
				if (isDuplicate())
                {
					setConcaveVolume(getIntersecting().getVolume());
					volume = getConcaveVolume();
				}
                else
                {
					if (volume == -1)
						computeGeometry();
				}
			}
			return volume;
		}
	}

    /**
     * Makes an approximation of duplicates using the footprint property.
     */
    private void computeFromFootprint()
    {
        // Casts the intersected entity's parent to IComponent, and later to Entity, so that parent
        // must implement both.
        IComponent component = (IComponent) getIntersected().getParent();
        Point min = new Point();
        Point max = new Point();
        SceneModelProxy.get((Entity) component).getBounds(component, min, max);
        
        Point[] footprint = Proxies.get(component).getAreasAndFootprintsProxy().getFootprint(component);
        
        setConvexHullPoints(footprint);

        // Width and depth are the longer and shorter sides of the footprint's minimum-area box.
        double[] dimensions = getBoundingDimensions(Arrays.asList(footprint));
        
        // Height from the component bounds, width and depth from the footprint.
        double height = max.z - min.z;
        double volume  = getIntersecting().getVolume();
        
        set(volume, height, dimensions[0], dimensions[1]);
        setConcaveVolume(volume);
    }

	@Override
	public PolygonBrep getIntersectionGeometry()
    {
		// The geometry is built once and stored; a stored brep is returned without recomputation.
		PolygonBrep brep = super.getIntersectionGeometry();
		if (brep == null)
        {
			PolygonBrep intersected = getPolygonBrep(getIntersected());
			// Duplicates reuse the cached brep of the intersected entity rather than running a
			// solid intersection.
			if (isDuplicate()) // duplicates use the intersected geometry
				setIntersectionGeometry(brep = intersected);
            else
            {
				PolygonBrep intersecting = getPolygonBrep(getIntersecting());
				brep = SolidOperation.intersection(intersected, intersecting);
				setIntersectionGeometry(brep);
				// With three points or fewer the result is no solid, so the status becomes
				// NO_INTERSECTION and the stored geometry is reset to null; this call still
				// returns the computed brep.
				if (brep.getNumberOfPoints() <= 3)
                {
					setIntersectionStatus(INTERSECTION_STATUS.NO_INTERSECTION);
					setIntersectionGeometry(null);
				}
			}
		}
        return brep;
	}

	@Override
	public double getWidth()
    {
		// Dimensions are filled by the same lazy computation as the tube volume, so whichever
		// getter runs first pays for it.
		if (volume == -1)
		    computeGeometry();
		return width;
	}

	@Override
	public double getHeight()
    {
		if (volume == -1)
		    computeGeometry();
		return height;
	}

	@Override
	public double getDepth()
    {
		if (volume == -1)
		    computeGeometry();
		return depth;
	}

	/**
	 * Computes concave volume, once intersection status is determined.
	 */
	private void computeConcaveVolume()
    {
		PolygonBrep brep = getIntersectionGeometry();
		// With no geometry, computeVolumeFromGeometry records a zero volume and NO_INTERSECTION.
		if (brep == null)
			computeVolumeFromGeometry();
		else
		{
			setConcaveVolume(brep.getVolume());
			if (getConcaveVolume() <= 0.0)
            {
                setIntersectionStatus(INTERSECTION_STATUS.NO_VOLUME_INTERSECTION);
            }
		}
	}

	private void computeGeometry()
    {
		if (volume != -1)
			return;

		// The status must be known first, because the geometry and volume checks below branch on
		// it.
		if (getIntersectionStatus() == INTERSECTION_STATUS.UNDEFINED)
			determineStatus();

		PolygonBrep intersection = getIntersectionGeometry();
		// With no stored geometry, buildIntersectionGeometry is run and its result is stored;
		// otherwise the dimensions are recomputed from fresh breps of both parents.
		if (intersection == null)
			setIntersectionGeometry(buildIntersectionGeometry());
        else
            computeDimensions(intersection, new PolygonBrep((SEntity) getIntersected().getParent()), new PolygonBrep((SEntity) getIntersecting().getParent()));
	}

	private INTERSECTION_STATUS determineStatus()
    {
		INTERSECTION_STATUS result;

		// The crossing test runs before the duplicate check, so it is evaluated even for
		// duplicates; duplicates still end as DUPLICATE.
		if (intersectionCrosses(getIntersecting(), getIntersected()) && !isDuplicate())
			result = INTERSECTION_STATUS.INTERSECTION;
		else if (isDuplicate())
			result = INTERSECTION_STATUS.DUPLICATE;
        else
			result = INTERSECTION_STATUS.NO_INTERSECTION;

		setIntersectionStatus(result);
		return result;
	}

	private void computeVolumeFromGeometry()
    {
		PolygonBrep brep = getIntersectionGeometry();
		// Three points or fewer cannot enclose a volume, so this is treated as no intersection at
		// all.
		if (brep == null || brep.getNumberOfPoints() <= 3)
        {
			setConcaveVolume(0);
			setIntersectionStatus(INTERSECTION_STATUS.NO_INTERSECTION);
		}
        else
        {
			setConcaveVolume(brep.getVolume());
			if (getConcaveVolume() <= 0.0)
				setIntersectionStatus(INTERSECTION_STATUS.NO_VOLUME_INTERSECTION);
		}
	}

	/**
	 * Compute the intersection geometry of the intersection if it hasn't been
	 * computed yet.
	 */
	private synchronized PolygonBrep buildIntersectionGeometry()
    {
		// The method is synchronized on the instance; the geometry comes through the caching
		// getter, while the two member breps are built fresh from their parents and not from the
		// static cache.
		PolygonBrep result = getIntersectionGeometry();

		// Intersected
		PolygonBrep intersectedBrep = new PolygonBrep((SEntity) getIntersected().getParent());

		// Intersecting
		PolygonBrep intersectingBrep = new PolygonBrep((SEntity) getIntersecting().getParent());

		// isVolumeValid may downgrade the status to NO_VOLUME_INTERSECTION, and then no dimensions
		// are set here.
		if (isVolumeValid())
			computeDimensions(result, intersectedBrep, intersectingBrep);

		return result;
	}

	private void computeDimensions(PolygonBrep intersection,
			PolygonBrep intersectedBrep, PolygonBrep intersectingBrep)
    {
	    double height = 0;
		double width = 0;
		double depth = 0;
		double volume = 0;
        double z = 0.0;
		
        if (intersection != null)
        {		    
            int gonCount = intersection.getNumberOfPolygons();
    		List<Point> convexHullCandidate = new ArrayList<Point>(5000);
    		// Each projected point is collected into the PointSet before being copied into the
    		// hull candidate list.
    		PointSet<Point> movePoints = new PointSet<Point>(5001);

            javax.media.j3d.BoundingBox bOut = intersection.getBoundingBox();

            for (int gon = 0; gon < gonCount; ++gon)
            {
                Point3d[] cons = intersection.getPolygon(gon);
                for (int j = 0; j < cons.length; ++j)
                {
                    Point wPnt = new Point(cons[j]);
                    
                    // Project onto the XY plane
                    wPnt.z = 0.0;
                    // Flattening onto z=0 makes the hull a 2D footprint, while height comes
                    // separately from the bounding box.
                    movePoints.add(wPnt);
                }
            }
            convexHullCandidate.addAll(movePoints);

            // More than two projected points are needed to form a hull with an area.
            if (movePoints.size() > 2)
            {
                Point3d tmpPnt = new Point3d();
                bOut.getLower(tmpPnt);
                z = tmpPnt.z;
                bOut.getUpper(tmpPnt);
                // Height is the z extent of the intersection's bounding box, and z keeps its lower
                // bound for the origin offset.
                height = tmpPnt.z - z;
                
                List<Point> hull  = GeomUtils.convexHull2d(convexHullCandidate);
                double[] dims = getBoundingDimensions(hull);

                width 	= dims[0];
                depth 	= dims[1];
                Tuple3d[] hullArray = hull.toArray(new Tuple3d[hull.size()]);
                setConvexHullPoints(hullArray);
                // For example, a 2 by 3 hull with height 4 gives 24 before the unit conversion on
                // the next line.
                volume 	= GeomUtils2D.polygonArea(hullArray) * height;
                volume = VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(volume);

                // Practically zero volume: no depth either.
                if (Math.abs(volume) < 1.0e-6)
                {
                    depth = 0.0;
                }
                else if (isThicknessApplicable())
                {
                    // For members other than ducts, pipes and flow fittings, the thickness
                    // calculation replaces the hull's shorter side as depth.
                    depth = GeomUtils.calculate3DThickness(intersection, intersectedBrep, intersectingBrep, depth);
                }
            }
            else
            {
                // Too few points for a hull, use the points as they are.
                setConvexHullPoints(movePoints.toArray( new Tuple3d[ movePoints.size() ] ));
            }
        }
        
        // Set the values even when zero.
        calculateOriginOffsetFromLower( z );
        set(volume, height, Math.max(width, depth), Math.min(width, depth));
	}

	private boolean isThicknessApplicable()
    {
		Item intersected = getIntersected().getParent();
		Item intersecting = getIntersecting().getParent();
		// If either parent is a duct, pipe or flow fitting, no thickness is computed.
		if (intersected instanceof SDuct
            || intersected instanceof SPipe
            || intersected instanceof SFlowFitting)
			return false;
		if (intersecting instanceof SDuct
            || intersecting instanceof SPipe
            || intersecting instanceof SFlowFitting)
			return false;

		return true;
	}

	private double[] getBoundingDimensions(List<Point> hull)
    {
		// The box corners are used in order, so edge 0 to 1 and edge 1 to 2 are two adjacent
		// sides.
		Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d(hull);

		Vector3d edge1 = new Vector3d(boundingBox[1]);
		edge1.sub(boundingBox[0]);
		Vector3d edge2 = new Vector3d(boundingBox[2]);
		edge2.sub(boundingBox[1]);

		double boundingWidth = edge1.length();
		double boundingDepth = edge2.length();

		double largestSide = Math.max(boundingWidth, boundingDepth);
		double shortestSide = Math.min(boundingWidth, boundingDepth);

		// For example, corners (0,0), (4,0), (4,1), (0,1) give {4, 1}, with the longer side always
		// first.
		return new double[] { largestSide, shortestSide };
	}

	private boolean isVolumeValid()
    {
		if (getIntersectionStatus() == INTERSECTION_STATUS.NO_INTERSECTION)
			return false;

		// A non-positive volume downgrades the status to NO_VOLUME_INTERSECTION before false is
		// returned.
		if (getVolume(2) <= 0)
        {
			setIntersectionStatus(INTERSECTION_STATUS.NO_VOLUME_INTERSECTION);
			return false;
		}
        
		return true;
	}

	// Weakly held cache of breps per entity
	private static volatile Reference<HashMap<GEntity, PolygonBrep>> brepCache;

	private static HashMap<GEntity, PolygonBrep> getCache()
    {
		// The garbage collector may clear the weak reference, and then a new, empty map replaces
		// it.
		HashMap<GEntity, PolygonBrep> cache = (null != brepCache) ? brepCache.get() : null;
		if (null == cache)
        {
			cache = new HashMap<GEntity, PolygonBrep>(101);
			brepCache = new WeakReference<HashMap<GEntity, PolygonBrep>>(cache);
		}
		return cache;
	}

	public static void clearCache()
    {
		// Dropping the reference makes the next lookup start with an empty map.
		brepCache = null;
	}

	/** Get cached PolygonBrep for entity */
	private static synchronized PolygonBrep getPolygonBrep(GEntity entity)
    {
		// Access is synchronized on the class, since the map itself is a plain HashMap.
		PolygonBrep result = getCache().get(entity);
		if (null == result)
        {
			// The brep is built from the entity's parent, which must be an SEntity.
			result = new PolygonBrep((SEntity) entity.getParent());
			getCache().put(entity, result);
		}
		return result;
	}

	/**
	 * Validates the intersection if needed, updating the status unless the
	 * thread has been interrupted.
	 * 
	 * @return true if the members intersect.
	 */
	boolean clearIfComplete()
    {
		switch(getIntersectionStatus())
        {
		case DUPLICATE:
		case VALIDATED_INTERSECTION:
			return true;
		case NO_INTERSECTION:
			return false;
		default:
			// The crossing test still runs for UNDEFINED, MAPPED, INTERSECTION and the other
			// unlisted statuses.
			boolean intersects = intersectionCrosses(getIntersecting(), getIntersected());
			if (!Thread.currentThread().isInterrupted())
            {
                // Only update the status when not interrupted.
    			if (intersects)
    				setIntersectionStatus(INTERSECTION_STATUS.VALIDATED_INTERSECTION);
                else
    				setIntersectionStatus(INTERSECTION_STATUS.NO_INTERSECTION);
            }
			// The crossing result is returned even when an interrupt kept the status from being
			// updated.
			return intersects;
		}
	}

	private boolean intersectionCrosses(GEntity a, GEntity b)
    {
		PolygonBrep brepA = getPolygonBrep(a);
		PolygonBrep brepB = getPolygonBrep(b);
		// The two cached breps are tested with a tolerance of 0.001.
		return IntersectionUtils.shapesCross3d(brepA, brepB, 0.001);
	}
}
