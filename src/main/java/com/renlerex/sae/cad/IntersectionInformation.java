package com.renlerex.sae.cad;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.SortedSet;

import javax.vecmath.Tuple3d;

/**
 * This class is used for storing information about intersections of objects.
 */
@ExtensionInterface
public abstract class IntersectionInformation
{
    /** A method of calculating the attribute "volume" for the intersections: Convex hull tube */
    public static final int VOLUME_CONVEX_HULL_TUBE = 1;
    /** A method of calculating the attribute "volume" for the intersections: Use polygon mesh */
    public static final int VOLUME_POLYHEDRON = 2;

    /** Access to {@link #intersectingPairs} has to be synchronized. */
    private final ArrayList<GEntity[]> intersectingPairs = new ArrayList<>(2);
    /** Access to {@link #volume} has to be synchronized. */
    protected double volume = -1.0;
    /** Access to {@link #depth} has to be synchronized. */
    protected double depth = -1.0;
    /** Access to {@link #height} has to be synchronized. */
    protected double height = -1.0;
    /** Access to {@link #width} has to be synchronized. */
    protected double width = -1.0;
    /** Access to {@link #intersectionGeometryRef} has to be synchronized. */
    private Reference<PolygonBrep> intersectionGeometryRef;
    /** Access to {@link #concaveVolume} has to be synchronized. */
    private double concaveVolume = -1.0;
    /** Access to {@link #duplicate} has to be synchronized. */
    private boolean duplicate = false;
    /** Access to {@link #originOffsetFromLower} has to be synchronized. */
    private double originOffsetFromLower;
    /** Access to {@link #convexHullPoints} has to be synchronized. */
    private Point[] convexHullPoints;

    /**
     * @return true if the intersection is a duplicate of another intersection.
     */
    public boolean isDuplicate()
    {
        // Every field of this class is guarded by the monitor of intersectingPairs. The list is
        // final and never reassigned, so one lock covers all state, and the nested calls between
        // methods re-enter the same lock.
        synchronized (intersectingPairs) {
            return duplicate;
        }
    }

    /**
     * Marks this intersection as a duplicate of another one, that is, the two objects are the
     * same as those of another intersection but in inverse order
     * (object1, object2) -> (object2, object1).
     *
     * @param duplicate True if this is a duplicate intersection of another intersection.
     */
    public void setIsDuplicate(boolean duplicate)
    {
        synchronized (intersectingPairs) {
            this.duplicate = duplicate;
        }
    }

    /**
     * Sets the intersection geometry. The geometry is held by a weak reference.
     *
     * @param brep The intersection polygon brep, or null to clear it.
     */
    protected void setIntersectionGeometry(PolygonBrep brep)
    {
        synchronized (intersectingPairs) {
            if (brep != null) {
                // Only a weak reference is kept, so the brep can be collected at any time after
                // this call unless the caller holds it elsewhere.
                intersectionGeometryRef = new WeakReference<>(brep);
            } else {
                intersectionGeometryRef = null;
            }
        }
    }

    /**
     * Initializes the intersection attributes. This method also calls
     * {@link #clearIfComplete()} in order to see if the attributes are
     * enough to clear some other information.
     *
     * @param volume Volume of the intersected geometry.
     * @param height Height of the intersection.
     * @param width  Width of the intersection. Note that width, height and depth correspond to the
     *               dimensions of the bounding box, and therefore are not necessarily the same as the
     *               dimensions of the geometry.
     * @param depth  Depth of the intersection.
     */
    protected void set(double volume, double height, double width, double depth)
    {
        synchronized (intersectingPairs) {
            this.volume = volume;
            this.height = height;
            this.width = width;
            this.depth = depth;
            // The four values are stored before the check, so the geometry is dropped in this same
            // call when concaveVolume is already non-negative. setConcaveVolume does not run this
            // check.
            clearIfComplete();
        }
    }

    /**
     * The intersection geometry is cleared once all attributes of this intersection have been computed.
     */
    private void clearIfComplete()
    {
        synchronized (intersectingPairs) {
            // -1 marks a value as not yet computed, and zero counts as computed. All five values
            // must be non-negative before the geometry reference is dropped.
            if (volume >= 0 && width >= 0 && height >= 0 && depth >= 0 && concaveVolume >= 0) {
                clear();
            }
        }
    }

    /**
     * Returns the volume of the intersection.
     *
     * @param calcMethod The volume calculation method, IntersectionInformation.VOLUME_CONVEX_HULL_TUBE
     *                   or IntersectionInformation.VOLUME_POLYHEDRON.
     * @return The volume of the intersection.
     */
    public double getVolume(int calcMethod)
    {
        // Returns -1 until the requested volume has been stored.
        synchronized (intersectingPairs) {
            if (calcMethod == VOLUME_POLYHEDRON) {
                return concaveVolume;
            }
            return volume;
        }
    }

    /**
     * Returns the width of the intersection.
     *
     * @return The width of the intersection.
     */
    public double getWidth()
    {
        synchronized (intersectingPairs) {
            return width;
        }
    }

    /**
     * Returns the height of the intersection.
     *
     * @return The height of the intersection.
     */
    public double getHeight()
    {
        synchronized (intersectingPairs) {
            return height;
        }
    }

    /**
     * Returns the depth of the intersection.
     *
     * @return The depth of the intersection.
     */
    public double getDepth()
    {
        synchronized (intersectingPairs) {
            return depth;
        }
    }

    /**
     * Returns the intersection geometry brep if available.
     *
     * @return The intersection geometry brep, or null if the geometry is not available.
     */
    public PolygonBrep getIntersectionGeometry()
    {
        synchronized (intersectingPairs) {
            // Null either when no geometry was set or when the weakly held brep has already been
            // collected.
            return intersectionGeometryRef != null ? intersectionGeometryRef.get() : null;
        }
    }

    /**
     * Adds a pair of intersecting geometries.
     *
     * @param potentialIntersecting The potentially intersecting element that was tested.
     * @param potentialIntersected  The other potentially intersecting element that was tested.
     */
    public void addIntersectionPair(GEntity potentialIntersecting, GEntity potentialIntersected)
    {
        synchronized (intersectingPairs) {
            // Order matters: element 0 is the "potentially intersecting" and element 1 the
            // "potentially intersected" element, which getIntersecting and getIntersected read.
            // Repeated pairs are stored again.
            GEntity[] intersectingPair = {potentialIntersecting, potentialIntersected};
            intersectingPairs.add(intersectingPair);
        }
    }

    /**
     * Gets the array of entities that intersected the given SEntity.
     *
     * @param sourceEntity An SEntity.
     * @return A list of GEntities that intersect the given SEntity.
     */
    public GEntity[] getIntersected(SEntity sourceEntity)
    {
        synchronized (intersectingPairs) {
            GEntity geom = sourceEntity.getGeometry();
            GEntity[] result;
            if (geom != null) {
                result = getIntersected(geom);
            } else {
                // With no geometry of its own, the entity answers with the concatenated results of
                // the components related to it through SDecomposes.
                SortedSet<SEntity> components = sourceEntity.getRelated(SDecomposes.class, true, SEntity.class, 1);

                ArrayList<GEntity> intersected;
                if (!components.isEmpty()) {
                    intersected = new ArrayList<>();
                } else {
                    // With no components the loop below does not run, so a null list is never
                    // dereferenced and an empty array is returned.
                    intersected = null;
                }

                for (SEntity component : components) {
                    GEntity[] newIntersected = getIntersected(component);
                    // An entity intersected by several components appears once for each of them.
                    for (int i = 0; i < newIntersected.length; i++) {
                        intersected.add(newIntersected[i]);
                    }
                }

                result = intersected != null ? intersected.toArray(new GEntity[intersected.size()]) : new GEntity[0];
            }
            return result;
        }
    }

    /**
     * Gets the array of entities that intersected the given GEntity.
     *
     * @param sourceEntity A GEntity.
     * @return A list of GEntities that intersect the given GEntity.
     */
    public GEntity[] getIntersected(GEntity sourceEntity)
    {
        synchronized (intersectingPairs) {
            ArrayList<GEntity> intersected = new ArrayList<>(intersectingPairs.size());

            for (GEntity[] entityPair : intersectingPairs) {
                // Entities are compared by identity, not equals. Both checks run, so a pair
                // holding the same entity on both sides adds it twice.
                if (entityPair[0] == sourceEntity) {
                    intersected.add(entityPair[1]);
                }
                if (entityPair[1] == sourceEntity) {
                    intersected.add(entityPair[0]);
                }
            }

            return intersected.toArray(new GEntity[intersected.size()]);
        }
    }

    /**
     * Returns pair of intersecting components.
     *
     * <p> This function is recursive. Returns null if no pair is found.
     *
     * @param entity Component whose match is needed.
     * @return pair of intersecting entity.
     */
    public GEntity[] getIntersectingPair(SEntity entity)
    {
        // Depth-first: the first pair found in the sorted component order wins. Returns null when
        // neither the entity nor any component appears in a pair.
        synchronized (intersectingPairs) {
            GEntity entityGeom = entity.getGeometry();
            if (entityGeom != null) {
                // find pair containing the given entity
                return findPairContaining(entityGeom);
            } else {
                SortedSet<SEntity> components = entity.getRelated(SDecomposes.class, true, SEntity.class);

                for (SEntity component : components) {
                    GEntity[] pair = getIntersectingPair(component);
                    if (pair != null) {
                        return pair;
                    }
                }

                // nothing found
                return null;
            }
        }
    }

    /**
     * Finds the entity-pair containing the given entity.
     *
     * <p> This function is not recursive
     *
     * @param entityGeom A potentially intersecting, or potentially intersected element.
     * @return pair of intersecting entity, or null if no pair is found.
     */
    private GEntity[] findPairContaining(GEntity entityGeom)
    {
        synchronized (intersectingPairs) {
            for (GEntity[] entityPair : intersectingPairs) {
                // The first matching pair in insertion order is returned, whichever side the
                // entity is on.
                if (entityPair[0] == entityGeom || entityPair[1] == entityGeom) {
                    return entityPair;
                }
            }

            // nothing found
            return null;
        }
    }

    /**
     * Returns the first GEntity in the first intersection pair, that is, the "potentially
     * intersecting" element in the first intersection pair. The "potentially intersecting"
     * element is defined by {@link #addIntersectionPair}.
     *
     * <p>For example, if the IntersectionInformation would contain the intersection pairs
     * <code>[(3dbeam, slab), (3dcolumn, slab)] </code>, then this method would return
     * <code>3dbeam</code></p>
     *
     * @return Gets the first intersecting geometry.
     */
    public GEntity getIntersecting()
    {
        synchronized (intersectingPairs) {
            // Throws IndexOutOfBoundsException when no pair has been added.
            return intersectingPairs.get(0)[0];
        }
    }


    /**
     * Returns the second GEntity in the first intersection pair, that is, the "potentially
     * intersected" element in the first intersection pair. The "potentially intersected"
     * element is defined by {@link #addIntersectionPair}.
     *
     * <p>For example, if the IntersectionInformation would contain the intersection pairs
     * <code>[(3dbeam, slab), (3dcolumn, slab)] </code>, then this method would return
     * <code>slab</code></p>
     *
     * @return Gets the first intersected geometry.
     */
    public GEntity getIntersected()
    {
        synchronized (intersectingPairs) {
            return intersectingPairs.get(0)[1];
        }
    }

    /**
     * Clears the information.
     */
    public void clear()
    {
        synchronized (intersectingPairs) {
            // Only the geometry reference is dropped; the pairs and the measured values stay.
            setIntersectionGeometry(null);
        }
    }

    /**
     * Returns all intersection pairs as a string.
     *
     * @return All intersection pairs in a readable fashion.
     */
    @Override
    public String toString()
    {
        synchronized (intersectingPairs) {
            StringBuilder sb = new StringBuilder("Intersection of ");

            // Produces, for example, "Intersection of [a, b], [c, d]", with the entities' own
            // toString inside the brackets.
            for (Iterator<GEntity[]> intersIter = intersectingPairs.iterator(); intersIter.hasNext(); ) {
                GEntity[] intersectedArray = intersIter.next();
                sb.append(Arrays.toString(intersectedArray));
                if (intersIter.hasNext()) {
                    sb.append(", ");
                }
            }

            return sb.toString();
        }
    }

    /**
     * @return {@link #concaveVolume}.
     */
    protected double getConcaveVolume()
    {
        synchronized (intersectingPairs) {
            return concaveVolume;
        }
    }

    /**
     * @param concaveVolume new {@link #concaveVolume}.
     */
    protected void setConcaveVolume(double concaveVolume)
    {
        synchronized (intersectingPairs) {
            this.concaveVolume = concaveVolume;
        }
    }

    /**
     * Stores the world z of the first intersecting component's origin relative to lowerElevation.
     * For example, an origin at z 12.5 with lowerElevation 10.0 gives 2.5. Needs at least one
     * pair.
     */
    protected void calculateOriginOffsetFromLower(double lowerElevation)
    {
        synchronized (intersectingPairs) {
            Point origin = new Point(0, 0, 0);
            IComponent component = (IComponent) getIntersecting().getParent();
            SceneModelProxy.get((Entity) component).getTransform(component).transform(origin);
            originOffsetFromLower = origin.z - lowerElevation;
        }
    }

    /**
     * Gets the z coordinate of the entity origin relative to the origin offset from lower.
     * @param entity for which bottom elevation is need to be found.
     * @return bottom elevation.
     */
    public double getBottomElevation(SEntity entity)
    {
        synchronized (intersectingPairs) {
            GEntity[] entityPair = getIntersectingPair(entity);
            Point origin = new Point(0, 0, 0);
            IComponent component = (IComponent) entityPair[0].getParent();
            SceneModelProxy.get((Entity) component).getTransform(component).transform(origin);
            // Subtracts the stored offset from this entity's origin z. For example, 13.0 - 2.5
            // gives 10.5. The offset is 0.0 until calculateOriginOffsetFromLower runs, and a null
            // pair from getIntersectingPair throws here.
            return origin.z - originOffsetFromLower;
        }
    }

    public double getOriginOffsetFromLower()
    {
        synchronized (intersectingPairs) {
            return originOffsetFromLower;
        }
    }

    protected void setConvexHullPoints(Tuple3d[] points)
    {
        synchronized (intersectingPairs) {
            if (points != null) {
                //Compute the matrix used to compute local coordinates from the world coordinates
                TransformationMatrix matrix = intersectingPairs.get(0)[0].getGlobalTransformation();
                // Inverting the world transform of the first pair's first entity maps world points
                // into that entity's local frame, which is how the hull points are cached.
                matrix.invert();
                convexHullPoints = new Point[points.length];

                // Compute and set the local coordinates of the intersection convex hull points
                for (int i = 0; i < points.length; i++) {
                    // Each point is copied, so the caller's tuples are not changed by the
                    // transform below.
                    convexHullPoints[i] = new Point(points[i]);
                    matrix.transform(convexHullPoints[i]);
                }
            } else {
                convexHullPoints = null;
            }
        }
    }

    private Point[] getOrComputeConvexHullPoints()
    {
        synchronized (intersectingPairs) {
            if (convexHullPoints == null) {
                // Duplicates use the footprint of the first component, others the convex hull of both areas' intersection
                final IComponent firstComponent = (IComponent) getIntersecting().getParent();
                Proxies proxies = Proxies.get(firstComponent);

                Point[] pointArray;
                // A duplicate uses the footprint of the first component alone. Otherwise the
                // convex hull of the overlap of both components' areas is used.
                if (this.duplicate) {
                    pointArray = proxies.getAreasAndFootprintsProxy().getFootprint(firstComponent);
                } else {
                    Area intersection = proxies.getAreasAndFootprintsProxy().getAreaCopy((IComponent) getIntersecting().getParent());
                    Area secondArea = proxies.getAreasAndFootprintsProxy().getAreaCopy(
                            (IComponent) getIntersected().getParent());
                    // Area.intersect changes its receiver in place, so it is applied to the area
                    // obtained through getAreaCopy.
                    intersection.intersect(secondArea);

                    pointArray = AreaUtils.areaToConvexHull(intersection);
                }
                // A null point array leaves the cache empty, so the next call computes it again.
                setConvexHullPoints(pointArray);
            }
            return convexHullPoints;
        }
    }

    /**
     * Returns the convex hull points of the intersection, transformed with the global
     * transformation of the intersecting pair of the given entity.
     *
     * @param entity Entity whose intersecting pair is used for the transformation.
     * @return The transformed convex hull points of the intersection area.
     */
    public Point[] getConvexHullPoints(SEntity entity)
    {
        synchronized (intersectingPairs)
        {
            // The cached points are local to the first pair's first entity. Applying this entity's
            // pair transform puts them back into world coordinates.
            TransformationMatrix transMatrix = getIntersectingPair(entity)[0].getGlobalTransformation();
            Point[] intersectionPoints = getOrComputeConvexHullPoints();
            // Works on a copy so the cached local points are not transformed in place.
            Point[] localPoints = GeomUtils.deepCopy(intersectionPoints);

            for (int i=0; i < intersectionPoints.length; i++) {
                transMatrix.transform(localPoints[i]);
            }
            return localPoints;
        }
    }

    /**
     * Calculates the bounding box of the intersection.
     *
     * @param entity  Entity whose point of view matters.
     * @param bbBegin The first bounding box point.
     * @param bbEnd   The second bounding box point.
     */
    public void getBoundingBox(SEntity entity, Point bbBegin, Point bbEnd)
    {
        synchronized (intersectingPairs) {
            // x and y come from the hull's bounding box, while z is replaced. Bottom is the
            // entity's bottom elevation and top is bottom plus height; for example, 10.5 + 0.3
            // gives 10.8.
            GeomUtils.getBoundingBox(getConvexHullPoints(entity), bbBegin, bbEnd);
            bbBegin.z = getBottomElevation(entity);
            bbEnd.z = bbBegin.z + getHeight();
        }
    }

    /**
     * Returns true or false depending on
     * whether an a-b pair or a b-a pair is contained in {@link  IntersectionInformation#intersectingPairs}.
     *
     * @param geometry1 geometry on one side.
     * @param geometry2 geometry on the other side.
     * @return True if a and b belong to the same intersection pair and indexed in one of the array positions.
     */
    public boolean isInterSectingPair(GEntity geometry1, GEntity geometry2)
    {
        synchronized (intersectingPairs) {
            for (GEntity[] pair : intersectingPairs) {
                // && binds tighter than ||, so the pair matches in either order. Comparison is by
                // identity.
                if ((pair[0] == geometry1) && (pair[1] == geometry2) || (pair[1] == geometry1) && (pair[0] == geometry2)) {
                    return true;
                }
            }
            return false;
        }
    }

}
