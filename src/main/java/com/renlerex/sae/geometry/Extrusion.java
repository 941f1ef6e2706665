package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.geometry.profile.ProfileFactory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.PointListProperty;
import com.renlerex.sae.redox.ProfileProperty;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Vector3d;

/**
 * Implements the geometry of an extruded solid on top of GEntity. Relevant properties include the
 * profile and the route.
 */
@ExtensionInterface
public class Extrusion extends GEntity {

    private static final long serialVersionUID = 6716545339283150236L;

    private int versionOnStream = 2;

    /** Filtering factor for extrusion geometry's profile */
    private static final double PROFILE_FILTERING_FACTOR = 0.1;

    private ProfileProperty profile = new ProfileProperty(this);

    private PointListProperty route = new PointListProperty(this);

    public Extrusion(GeometryCacheProxy proxy) {
        super(null, proxy);
    }

    public Extrusion(Entity entity, GeometryCacheProxy proxy) {
        super(entity, proxy);
    }

    /**
     * Returns a valid extrusion route, i.e. a non-empty Point array.
     * 
     * @return A non-empty point array defining the extrusion route.
     */
    protected Point[] getRoute() {
        // The caller always gets at least two points. When there are exactly two, they always
        // differ.
        Point[] outerCurve = this.route.getOuterCurve();
        if (outerCurve.length < 2) {
            // In case the geometry is empty, insert zeros.
            return new Point[] { new Point(0.0, 0.0, 0.0), new Point(0.0, 0.0, 1.0) };
        } else if (outerCurve.length == 2 && outerCurve[0].equals(outerCurve[1])) {
            // If the points defining the vector are the same, the extrusion vector is invalid.
            // Set the second vector point to a vector parallel to z-axis.
            outerCurve[1] = new Point(outerCurve[0].x, outerCurve[0].y, outerCurve[0].z + 1);
        }
        return outerCurve;
    }

    @Override
    public double getVolume() {
        // A negative volume means not yet computed. createGeometryArray and readObject reset it to
        // -1.
        if (this.volume >= 0) {
            return this.volume;
        }

        Item parent = getParent();

        // The fast path needs a parent with no voids, cuts or partial voids. A null parent skips
        // to the superclass computation.
        if (parent != null && parent.getRelated(SVoids.class, false).size() == 0
                && parent.getRelated(Cuts.class, false).size() == 0
                && parent.getRelated(SPartiallyVoids.class, false).size() == 0) {

            // If not voided, it is easy to approximate volume, since just scaling of profile
            // area is needed.

            Point[] route = this.route.getOuterCurve();
            // Suitable for only extrusions that have two points as route and no holes in the
            // profile.
            if (route.length == 2) {
                Point[][] profileHoles = this.profile.getInnerCurves();
                if (profileHoles == null || profileHoles.length == 0) {
                    TransformationMatrix tm = getGlobalTransformation();
                    Vector3d scale = new Vector3d();
                    tm.getScale(scale);
                    // The scale must be exactly 1 in x and y, because only z scaling is applied to
                    // the length. For a 100 x 200 profile (20000 mm²) on a 3000 mm route with
                    // scale.z 2, the volume is 20000 * 6000 = 1.2e8 mm³, converted to the internal
                    // unit.
                    if (scale.x == 1.0 && scale.y == 1.0) {
                        double baseArea =
                                GeomUtils.polygonAreaXY(this.profile.getOuterCurve());
                        double length = route[0].distance(route[1]) * scale.z;
                        this.volume =
                                VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(baseArea * length);
                        return this.volume;
                    }
                }
            }
        }
        // If more complicated combination of Cuts and SVoids is present, forward to super class.
        this.volume = super.getVolume();
        return this.volume;
    }

    @Override
    protected GeometryArray createGeometryArray() {
        // The cached volume value is reset since the geometry is rebuilt.
        this.volume = -1.0;
        Point[] route = getRoute();

        return GeometryFactory.createExtrusionGeometry(
                GeomUtils.filterPolyline(this.profile.getOuterCurve(), PROFILE_FILTERING_FACTOR),
                Arrays.asList(this.profile.getInnerCurves()), route);
    }

    @Override
    public boolean isSimilar(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof Extrusion)) {
            return false;
        }
        // The same tolerance is applied to both the route and the profile outline. Profile holes
        // are not compared.
        double tolerance = 0.1;
        Extrusion otherExtrusion = (Extrusion) object;

        // Route similarity side. Check route directly without creating geometry at this point.
        if (!GeomUtils.equals(this.route.getOuterCurve(), otherExtrusion.route.getOuterCurve(),
                tolerance)) {
            return false;
        }
        // Profile similarity side.
        if (!GeomUtils.equals(this.profile.getOuterCurve(), otherExtrusion.profile.getOuterCurve(),
                tolerance)) {
            return false;
        }

        // Check SVoids and allow posibility to easily implement allowing cuts and some holes
        // to be different (by removing cuts from SVoids query).

        SortedSet<SVoids> voids = (getParent() != null)
                ? getParent().getRelated(SVoids.class, false) : new TreeSet<SVoids>();
        SortedSet<SVoids> otherVoids = (otherExtrusion.getParent() != null)
                ? otherExtrusion.getParent().getRelated(SVoids.class, false)
                : new TreeSet<SVoids>();
        int voidCount = voids.size();
        int otherVoidCount = otherVoids.size();
        if (voidCount == 0 && otherVoidCount == 0) {
            return true;
        }
        // Equal counts guarantee that the other iterator never runs out in the loop below.
        if (voidCount != otherVoidCount) {
            return false;
        }
        Iterator<SVoids> voidsIter = voids.iterator();
        Iterator<SVoids> otherVoidsIter = otherVoids.iterator();

        // TODO Here we could add some tolerance for mismatch between void dimensions.
        // Also void position compared in local system might be deceiving.
        while (voidsIter.hasNext()) {
            // Voids are paired by their position in each sorted set, so both sets must sort the
            // same way for a match.
            if (!voidsIter.next().equals(otherVoidsIter.next())) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected long calculateGeometryHashValue() {
        Profile profile = this.profile.getProfile();
        // 5381 seeds the hash when there is no profile. The point count is mixed in before the
        // points, so both the count and the order affect the result.
        long hash = (profile != null) ? profile.hashCode() : 5381L;
        List<Point> pointList = (List<Point>) route.getValue();
        int size = pointList.size();
        hash = GeometryCache.getHashValue(size, hash);
        for (int i = 0; i < size; i++) {
            Point point = pointList.get(i);
            hash = GeometryCache.getHashValue(point, hash);
        }
        return hash;
    }


    @Override
    public boolean geometryEquals(GEntity geom) {
        if (!super.geometryEquals(geom)) {
            return false;
        }

        // For deleted geometry we do not bother verifying the rest of the fields, and return
        // true, since the objects should behave equally.

        if (isDeleted() && geom.isDeleted()) {
            return true;
        }

        Extrusion extrusion = (Extrusion) geom;

        // Unlike isSimilar, routes must match exactly, with no tolerance.
        if (!Arrays.equals(this.route.getOuterCurve(), extrusion.route.getOuterCurve())) {
            return false;
        }

        return Objects.equals(this.profile.getProfile(), extrusion.profile.getProfile());
    }

    @Override
    public boolean isValid() {
        if (isDeleted() || this.route == null || this.profile == null) {
            return false;
        }

        Point[] outerCurve = this.route.getOuterCurve();
        Point[] profile = this.profile.getOuterCurve();
        // A route needs at least two points to give a direction, and a profile outline needs at
        // least three to enclose an area.
        return (outerCurve != null && profile != null && outerCurve.length > 1
                && profile.length > 2);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream objectInputStream)
            throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField fieldMap = objectInputStream.readFields();
        this.versionOnStream = fieldMap.get("versionOnStream", 0);
        // Streams older than version 2 stored the profile as a point list plus a separate hole
        // list, so they are rebuilt here into an arbitrary profile. A missing field reads as
        // version 0 and takes this path.
        if (this.versionOnStream < 2) {
            Point[] profile = null;
            Point[][] profileHoles = null;
            // Older streams may lack either field. It is checked on the stream class first so that
            // an absent field leaves the outline or holes null.
            if (fieldMap.getObjectStreamClass().getField("profile") != null) {
                PointListProperty profileProperty =
                        (PointListProperty) fieldMap.get("profile", null);
                profile = profileProperty.getOuterCurve();
            }
            if (fieldMap.getObjectStreamClass().getField("profileHoles") != null) {
                ObjectProperty profileHolesProperty =
                        (ObjectProperty) fieldMap.get("profileHoles", null);
                List<Point[]> profileHolesList = (profileHolesProperty != null)
                        ? (List<Point[]>) profileHolesProperty.getValue() : null;
                if (profileHolesList != null) {
                    profileHoles =
                            profileHolesList.toArray(new Point[profileHolesList.size()][]);
                }
            }
            this.profile = new ProfileProperty(this);
            Profile arbitraryProfile = new ProfileFactory(new GeometryCache())
                    .createArbitraryProfile("", null, profile, profileHoles);
            this.profile.setValue(arbitraryProfile);
            this.route = (PointListProperty) fieldMap.get("route", null);
        } else {
            this.profile = (ProfileProperty) fieldMap.get("profile", null);
            this.route = (PointListProperty) fieldMap.get("route", null);
        }
        // The version is raised after reading so that a later write records the profile-property
        // format.
        this.versionOnStream = 2;
        // The deserialized volume is discarded. A negative value makes getVolume recompute it.
        this.volume = -1.0;
    }
    
    public final ProfileProperty getProfileProperty() {
        return this.profile;
    }

    public final PointListProperty getRouteProperty() {
        return this.route;
    }

}
