package com.renlerex.sae.geometry.profile;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.construction.ProfileType;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.media.j3d.Transform3D;

@ExtensionInterface
public abstract class Profile implements Serializable
{

    private static final long serialVersionUID = 87324294841816760L;

    /**
     * The name of the profile. Never null; a null name given to the constructor is stored as an
     * empty string.
     */
    private final String name;

    /**
     * The transformation for {@link #getOuterCurve()} and {@link #getInnerCurves()} points. It is
     * null if no transformation was given or the given one was nearly the identity.
     */
    protected final TransformationMatrix transform;

    private final static TransformationMatrix identityMatrix = new TransformationMatrix();

    private static ResourceBundle resourceBundle = null;


    /**
     * The resources of this class. The resources are loaded lazily with the
     * {@link Locale#getDefault() default locale}.
     * 
     * @return The default profile resource bundle (one instance) for the default locale.
     */
    public static ResourceBundle getResources()
    {
        // The bundle is loaded once, with the default locale of the first call. Later changes to
        // the default locale do not reload it.
        if (resourceBundle == null) {
            resourceBundle =
                ResourceBundle.getBundle("com.renlerex.sae.geometry.profile.res.Profile", Locale
                    .getDefault());
        }
        return resourceBundle;
    }


    /**
     * Creates a profile with given name and transformation matrix.
     * 
     * @param name The name for this profile.
     * @param transform The optional affine transformation that is associated with this profile and
     *            it is applied to the points returned by {@link #getInnerCurves()} and
     *            {@link #getOuterCurve()}. May be null.
     */
    protected Profile(String name, TransformationMatrix transform)
    {
        // Nearly identity matrices are stored as null
        if (transform != null && identityMatrix.epsilonEquals(transform, 0.001, 0.1)) {
            // Storing null makes a near-identity transform behave like no transform in equals,
            // hashCode and the curve getters, which skip a null transform.
            this.transform = null;
        }
        else {
            this.transform = transform;
        }
        // Because of this, name is never null, and the null branches in equals and hashCode never
        // run for the name.
        this.name = name != null ? name : "";
    }


    public String getName()
    {        
        return name;
    }


    /**
     * @see ParametricProfile#getOuterCurve()
     * @see CompositeProfile#getOuterCurve()
     */
    public abstract Point[] getOuterCurve();


    /**
     * @see ParametricProfile#getInnerCurves()
     * @see CompositeProfile#getInnerCurves()
     */
    public abstract Point[][] getInnerCurves();


    /**
     * Returns a copy of the outer curve of the inheriting profile with the given extra
     * transformation applied.
     * 
     * @param extraTr The extra transformation to be applied to the inheriting profile's outer
     *            curve. May be null.
     * @return The transformed outer curve of the profile, or the curve as is if it is null or
     *         empty.
     */
    public final Point[] getOuterCurve(TransformationMatrix extraTr)
    {
        Point[] outerCurve = getOuterCurve();
        // A null or empty curve is returned as the same instance, without the extra transform.
        if (outerCurve != null && outerCurve.length > 0) {

            // Each point is copied before the extra transform, so the array from getOuterCurve()
            // is never modified here. The extra transform applies after the profile's own
            // transform and rounding, and its results are not rounded.
            Point[] points = new Point[outerCurve.length];

            for (int i = 0; i < points.length; i++) {

                points[i] = new Point(outerCurve[i]);

                if (extraTr != null) {
                    extraTr.transform(points[i]);
                }
            }
            outerCurve = points;
        }
        return outerCurve;
    }


    /**
     * Returns a copy of the inner curves of the inheriting profile with the given extra
     * transformation applied.
     * 
     * @param extraTr The extra transformation to be applied to the inheriting profile's inner
     *            curves. May be null.
     * @return The transformed inner curves of the profile, or the curves as is if they are null or
     *         empty.
     */
    public final Point[][] getInnerCurves(TransformationMatrix extraTr)
    {
        Point[][] innerCurves = getInnerCurves();
        if (innerCurves != null && innerCurves.length > 0) {

            Point[][] points = new Point[innerCurves.length][];

            for (int i = 0; i < points.length; i++) {

                // Each inner curve must be non-null here, unlike in getArea, which skips null
                // curves.
                points[i] = new Point[innerCurves[i].length];

                for (int k = 0; k < points[i].length; k++) {
                    Point point = new Point(innerCurves[i][k]);
                    points[i][k] = point;
                    if (extraTr != null) {
                        extraTr.transform(point);
                    }
                }
            }
            innerCurves = points;
        }
        return innerCurves;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        int nameResult = name == null ? 0 : name.hashCode();
        result = prime * result + nameResult;
        int transformResult = transform == null ? 0 : transform.hashCode();
        result = prime * result + transformResult;
        return result;
    }


	@Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match: instances of different subclasses are never equal, even with the same
        // name and transform.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Profile other = (Profile)obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        // Transforms are compared with equals, not within a tolerance. Only near-identity ones are
        // folded to null by the constructor.
        if (transform == null) {
            if (other.transform != null) {
                return false;
            }
        } else if (!transform.equals(other.transform)) {
            return false;
        }
        return true;
	}


    /**
     * Returns the <b>projected</b> area of this profile in internal area units. This is the area of
     * the outer curve of the profile (see {@link #getOuterCurve()}) projected onto the XY plane
     * minus the areas of the inner holes (see {@link #getInnerCurves()}) projected onto the XY
     * plane, and never negative.
     * 
     * @see #getArea3D()
     * @see GeomUtils2D#polygonArea(Point[])
     * @return The projected area of the profile, or 0 if the outer curve has fewer than 3 points.
     */
    public double getArea()
    {
        double area = 0.0;
        Point[] outerCurve = getOuterCurve();
        // Outlines and holes with fewer than 3 points enclose no area and are skipped. Example: an
        // outline area of 5000 with one hole of 200 gives 4800 before conversion. Holes larger
        // than the outline clamp the result to 0.
        if (outerCurve != null && outerCurve.length > 2) {
            double polygonArea = GeomUtils2D.polygonArea(outerCurve);
            Point[][] innerCurves = getInnerCurves();
            if (innerCurves != null) {
                for (int i = 0; i < innerCurves.length; i++) {
                    Point[] innerCurve = innerCurves[i];
                    if (innerCurve != null && innerCurve.length > 2) {
                        polygonArea -= GeomUtils2D.polygonArea(innerCurve);
                    }
                }
            }
            if (polygonArea < 0.0) {
                polygonArea = 0.0;
            }

            // The summed area is taken as square millimeters and converted to internal area units.
            area = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(polygonArea);
        }
        return area;
    }
    


    /**
     * Calculates and returns the <b>3D surface area</b> of this profile in internal area units. This
     * is the area of the outer curve minus the areas of the inner holes (see
     * {@link #getInnerCurves()}) of the profile as 3D polygons, and never negative.
     * 
     * @see #getOuterCurve()
     * @see #getInnerCurves()
     * @see GeomUtils#polygonArea3D(Point[])
     * @return The 3D surface area of the profile, or 0 if the outer curve has fewer than 3 points.
     */
    public double getArea3D()
    {
        double area = 0.0;
        Point[] outerCurve = getOuterCurve();
        // Same rules as getArea, but with 3D polygon areas, so a tilted profile is not reduced by
        // projection.
        if (outerCurve != null && outerCurve.length > 2) {
            double polygonArea3D = GeomUtils.polygonArea3D(outerCurve);
            Point[][] innerCurves = getInnerCurves();
            if (innerCurves != null) {
                for (int i = 0; i < innerCurves.length; i++) {
                    Point[] innerCurve = innerCurves[i];
                    if (innerCurve != null && innerCurve.length > 2) {
                        polygonArea3D -= GeomUtils.polygonArea3D(innerCurve);
                    }
                }
            }
            if (polygonArea3D < 0.0) {
                polygonArea3D = 0.0;
            }

            area = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(polygonArea3D);
        }
        return area;
    }


    /**
     * Returns the specific {@link ProfileType} for this profile.
     * 
     * @return The profile type.
     */
    public abstract ProfileType getProfileType();


    /**
     * Transform a copy of the given points with the given matrix.
     * 
     * @return A new Array of the transformed points.
     */
    protected Point[] getTransformedCopy(Point[] points, Transform3D matrix)
    {
        Point[] transformed = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            // Each point is copied, so the input array and its points are left unchanged. A null
            // matrix yields a plain copy.
            Point point = new Point(points[i]);
            if (matrix != null) {
                matrix.transform(point);
            }
            transformed[i] = point;
        }
        return transformed;
    }


    /**
     * The width of this profile: the longer side of the minimum area bounding box of the outer
     * curve.
     * 
     * @return The width, or 0 if the outer curve has fewer than 2 points.
     */
    public double getWidth()
    {
        double width = 0.0;
        
        Point[] outline = getOuterCurve();
        
        if (outline != null && outline.length > 1) {
            // Reads corners 0, 1 and 2, so the box must have at least three corners, with 0-1 and
            // 1-2 as adjacent sides. Example: sides of 300 and 120 give a width of 300 and a
            // height of 120.
            Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d(outline);
            
            double s1 = GeomUtils2D.length(boundingBox[0], boundingBox[1]);
            double s2 = GeomUtils2D.length(boundingBox[1], boundingBox[2]);
            
            width = s1 > s2 ? s1 : s2;            
        }
        
        return width;
    }


    /**
     * The height of this profile: the shorter side of the minimum area bounding box of the outer
     * curve.
     *  
     * @return The height, or 0 if the outer curve has fewer than 2 points.
     */
    public double getHeight()
    {
        double height = 0.0;
        
        Point[] outline = getOuterCurve();
        
        if (outline != null && outline.length > 1) {
            // Same box as getWidth; a square box gives equal width and height.
            Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d(outline);
            
            double s1 = GeomUtils2D.length(boundingBox[0], boundingBox[1]);
            double s2 = GeomUtils2D.length(boundingBox[1], boundingBox[2]);
            
            height = s1 < s2 ? s1 : s2;            
        }
        
        return height;
    }
    
    
    
 
}
