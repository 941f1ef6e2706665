/*
 * Builds profile objects and hands each one to the geometry cache, returning whatever instance the
 * cache maps it to. Each typed creator packs its Double arguments into a Number array in a fixed
 * order and delegates to createProfile, where the ParametricProfile constructor checks the array
 * length against the type's parameter count. Arbitrary outlines first go through
 * ArbitraryToParametricConverter, so points it can convert come back as a parametric profile and
 * only otherwise as an ArbitraryProfile. Apart from the cache reference, the factory holds no
 * state, so creators can be called in any order.
 */
package com.renlerex.sae.geometry.profile;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Creates parametric, composite and arbitrary profiles and maps them to cached instances through
 * a {@link GeometryCacheProxy}.
 */
@ExtensionInterface
public class ProfileFactory
{
    /** 
     * Used for retrieving a profile from cache when a new profile is created 
     */
    private final GeometryCacheProxy geometryCache;

    /**
     * Constructor.
     * 
     * @param geometryCache The cache the created profiles are mapped with
     */
    public ProfileFactory(GeometryCacheProxy geometryCache)
    {
        // Stored without a null check; a null cache shows up only as a NullPointerException on the
        // first create call.
        this.geometryCache = geometryCache;
    }

    /**
     * Create a non-composite parametric profile.
     * @param name Profile name
     * @param transformationMatrix Transformation matrix to assign to profile
     * @param type Profile type
     * @param parameters Profile parameters
     */
    public ParametricProfile createProfile(
        String name, TransformationMatrix transformationMatrix, ParametricProfileTypes type,
        Number[] parameters) {

        // Throws IllegalArgumentException before the cache is touched if parameters.length differs
        // from type.getParameterCount(), e.g. a 6-element array for a type expecting 7. Null
        // entries are accepted and mean unknown values, and a transform within epsilon of identity
        // is stored as null by the Profile constructor.
        ParametricProfile profile = new ParametricProfile(name, transformationMatrix, type, parameters);
        // The cast succeeds only when the cache returns a ParametricProfile for this key;
        // otherwise a ClassCastException is thrown here.
        return (ParametricProfile) geometryCache.getMappedProfile(profile);
    }

    public Profile createCompositeProfile(String name, TransformationMatrix transformationMatrix,
        Profile[] compositeProfiles)
    {
        // The sub-profiles are passed through as given, and unlike createProfile the mapped result
        // is returned as a plain Profile with no cast.
        CompositeProfile profile = new CompositeProfile(name, transformationMatrix, compositeProfiles);
        return geometryCache.getMappedProfile(profile);
    }
    
    /**
     * Creates a profile from an outline and holes. A parametric profile is returned when the
     * points can be converted to one; returns null for an empty outline.
     */
    public Profile createArbitraryProfile(String name, TransformationMatrix tr, Point[] outline,
        Point[][] holes)
    {
        Profile profile = null;
        // A null outline throws NullPointerException here, while an empty one skips conversion and
        // caching and yields null.
        if (outline.length > 0) {
            ParametricProfile pProfile =
                ArbitraryToParametricConverter.convert(this, name, tr, outline, holes);
            if (pProfile == null) {
                profile = new ArbitraryProfile(name, tr, outline, holes);
            } else {
                profile = pProfile;
            }
            // Mapping happens once, after the branch, so both the converted and the arbitrary
            // profile go through the same cache lookup.
            profile = geometryCache.getMappedProfile(profile);
        }
        return profile;
    }
    
    public ParametricProfile createCProfile(String name, TransformationMatrix matrix,
        Double height, Double width, Double flangeThickness, Double webThickness,
        Double innerRadius, Double slope)
    {
        // Array order must match the C type's parameter name keys, with height at index 0 and
        // slope at index 5. Lengths are in millimeters: getParameterKeyToValueMap reports them in
        // meters (200.0 becomes 0.2), while keys containing Slope are kept in degrees.
        Number[] parameters = new Number[] { height, width, flangeThickness, webThickness,
            innerRadius, slope };
        return createProfile(name, matrix, ParametricProfileTypes.C_PROFILE, parameters);
    }
    
    public ParametricProfile createIProfile(String name, TransformationMatrix matrix,
        Double height, Double width, Double flangeThickness, Double webThickness,
        Double rootRadius, Double topFilletRadius, Double bottomFilletRadius)
    {
        // Seven values, in the order the type's parameter name keys expect; the three radii share
        // one Double type, so swapping two compiles silently.
        Number[] parameters = new Number[] { height, width, flangeThickness, webThickness,
            rootRadius, topFilletRadius, bottomFilletRadius };
        return createProfile(name, matrix, ParametricProfileTypes.I_PROFILE, parameters);
    }
    
    public ParametricProfile createAsymmetricIProfile(String name, TransformationMatrix matrix,
        Double height, Double bottomWidth, Double bottomFlangeThickness, Double webThickness,
        Double bottomRadius, Double bottomRootRadius, Double bottomFilletRadius, Double bottomToeRadius,
        Double topWidth, Double topFlangeThickness, Double topRootRadius, Double topFilletRadius, Double topToeRadius)
    {
        // Thirteen values: the bottom group first, then the top group at indices 8 to 12, with
        // webThickness shared between them at index 3.
        Number[] parameters = new Number[] { height, bottomWidth, bottomFlangeThickness, webThickness,
            bottomRadius, bottomRootRadius, bottomFilletRadius, bottomToeRadius, topWidth, topFlangeThickness,
            topRootRadius, topFilletRadius, topToeRadius };
        return createProfile(name, matrix, ParametricProfileTypes.ASYMMETRIC_I_PROFILE, parameters);
    }
    
    public ParametricProfile createZProfile(String name, TransformationMatrix matrix,
        Double height, Double width, Double flangeThickness, Double webThickness,
        Double innerRadius, Double slope)
    {
        // Same six-value layout as the C profile, but a different type, so the outline comes only
        // from Z_PROFILE reading these values.
        Number[] parameters = new Number[] { height, width, flangeThickness, webThickness,
            innerRadius, slope };
        return createProfile(name, matrix, ParametricProfileTypes.Z_PROFILE, parameters);
    }
    
    public ParametricProfile createTProfile(String name, TransformationMatrix matrix,
            Double height, Double width, Double flangeThickness, Double webThickness,
            Double rootRadius, Double topFilletRadius, Double bottomFilletRadius,
            Double flangeEdgeRadius, Double webEdgeRadius)
        {
            // Nine values; flangeEdgeRadius and webEdgeRadius come last, after the three fillet
            // and root radii.
            Number[] parameters = new Number[] { height, width, flangeThickness, webThickness,
                rootRadius, topFilletRadius, bottomFilletRadius, flangeEdgeRadius, webEdgeRadius };
            return createProfile(name, matrix, ParametricProfileTypes.T_PROFILE, parameters);
        }
    
    public ParametricProfile createNonUniformTProfile(String name, TransformationMatrix matrix,
            Double height, Double topWidth, Double topFlangeThickness, Double webThickness,
            Double rootRadius, Double topFilletRadius, Double bottomFilletRadius,
            Double topFlangeEdgeRadius, Double webEdgeRadius, Double bottomFlangeEdgeRadius,
            Double webPosition)
        {
            // Eleven values, with webPosition last at index 10; a length mismatch against
            // NON_UNIFORM_T_PROFILE fails in the constructor.
            Number[] parameters = new Number[] { height, topWidth, topFlangeThickness, webThickness,
                rootRadius, topFilletRadius, bottomFilletRadius, topFlangeEdgeRadius,
                webEdgeRadius, bottomFlangeEdgeRadius, webPosition };
            return createProfile(name, matrix, ParametricProfileTypes.NON_UNIFORM_T_PROFILE, parameters);
        }
    
    public ParametricProfile createLProfile(String name, TransformationMatrix matrix,
            Double height, Double width, Double leftThickness, Double rightThickness,
            Double leftRootRadius, Double rightRootRadius, Double leftEdgeRadius, Double rightEdgeRadius)
        {
            // Eight values, alternating left and right within each pair of thicknesses and radii.
            Number[] parameters = new Number[] { height, width, leftThickness, rightThickness, 
                    leftRootRadius, rightRootRadius, leftEdgeRadius, rightEdgeRadius };
            return createProfile(name, matrix, ParametricProfileTypes.L_PROFILE, parameters);
        }
    
    public ParametricProfile createNonUniformLProfile(String name, TransformationMatrix matrix,
            Double height, Double topWidth, Double leftThickness, Double rightThickness,
            Double bottomWidth, Double rootRadius, Double flangeEdgeRadius, Double webEdgeRadius,
            Double bottomFlangeEdgeRadius)
        {
            // Nine values; bottomWidth sits at index 4, between the thicknesses and the radii,
            // unlike the plain L layout.
            Number[] parameters = new Number[] { height, topWidth, leftThickness, rightThickness, bottomWidth,
                    rootRadius, flangeEdgeRadius, webEdgeRadius, bottomFlangeEdgeRadius };
            return createProfile(name, matrix, ParametricProfileTypes.NON_UNIFORM_L_PROFILE, parameters);
        }
    
    public ParametricProfile createUProfile(String name, TransformationMatrix matrix,
            Double height, Double width, Double flangeWidth, Double webThickness,
            Double rootRadius, Double flangeEdgeRadius, Double topFilletRadius,
            Double bottomFilletRadius)
        {
            // Eight values; the third is flangeWidth rather than a flange thickness.
            Number[] parameters = new Number[] { height, width, flangeWidth, webThickness,
                rootRadius, flangeEdgeRadius, topFilletRadius, bottomFilletRadius };
            return createProfile(name, matrix, ParametricProfileTypes.U_PROFILE, parameters);
        }
    
    public ParametricProfile createRectangleProfile(String name, TransformationMatrix matrix, Double width, Double depth)
    {
        // Width then depth; getProfileType reports RECTANGULAR for this type and for the hollow
        // rectangle.
        Number[] parameters = new Number[] { width, depth };
        return createProfile(name, matrix, ParametricProfileTypes.RECTANGLE_PROFILE, parameters);
    }
    
    public ParametricProfile createRectangleHollowProfile(String name, TransformationMatrix matrix, Double width,
            Double depth, Double flangeThickness, Double webThickness, Double circleSegmentRadius)
        {
            // Five values, width and depth first, then the wall thicknesses and
            // circleSegmentRadius.
            Number[] parameters = new Number[] { width, depth, flangeThickness, webThickness, circleSegmentRadius };
            return createProfile(name, matrix, ParametricProfileTypes.RECTANGLE_HOLLOW_PROFILE, parameters);
        }
    
    public ParametricProfile createTrapeziumProfile(String name, TransformationMatrix matrix,
            Double slope0, Double slope1, Double width, Double depth)
        {
            // The two slopes come before width and depth. Units follow the type's key names: a key
            // containing Slope keeps its value as degrees, and any other key is converted from
            // millimeters.
            Number[] parameters = new Number[] { slope0, slope1, width, depth };
            return createProfile(name, matrix, ParametricProfileTypes.TRAPEZIUM_PROFILE, parameters);
        }
    
    public ParametricProfile createCircleProfile(String name, TransformationMatrix matrix, Double radius)
    {
        // A single value; this type and the hollow circle are the only ones getProfileType reports
        // as CIRCULAR.
        Number[] parameters = new Number[] { radius };
        return createProfile(name, matrix, ParametricProfileTypes.CIRCLE_PROFILE, parameters);
    }
    
    public ParametricProfile createCircleHollowProfile(String name, TransformationMatrix matrix, Double radius,
            Double wallThickness)
        {
            // Radius then wallThickness; reported as CIRCULAR like the solid circle.
            Number[] parameters = new Number[] { radius, wallThickness };
            return createProfile(name, matrix, ParametricProfileTypes.CIRCLE_HOLLOW_PROFILE, parameters);
        }
    
    public ParametricProfile createEllipseProfile(String name, TransformationMatrix matrix, Double width, Double depth)
    {
        Number[] parameters = new Number[] { width, depth };
        // Width then depth as for the rectangle, yet getProfileType returns PARAMETRIC for this
        // type.
        return createProfile(name, matrix, ParametricProfileTypes.ELLIPSE_PROFILE, parameters);
    }
    
    public ParametricProfile createRoundedRectangleProfile(String name, TransformationMatrix matrix, Double cornerRadius,
            Double width, Double depth)
        {
            // cornerRadius comes first here, before width and depth.
            Number[] parameters = new Number[] { cornerRadius, width, depth };
            return createProfile(name, matrix, ParametricProfileTypes.ROUNDED_RECTANGLE_PROFILE, parameters);
        }
    
    public ParametricProfile createCraneRailFProfile(String name, TransformationMatrix matrix,
            Double height, Double topFlangeWidth, Double topFlangeThickness, Double bottomFlangeWidth, 
            Double bottomFlangeThickness, Double webThickness, Double rootRadius, Double depth1, Double depth2)
        {
            // Nine values: the top flange pair, then the bottom flange pair, then the web
            // thickness, root radius and two depths.
            Number[] parameters = new Number[] { height, topFlangeWidth, topFlangeThickness, bottomFlangeWidth,
                    bottomFlangeThickness, webThickness, rootRadius, depth1, depth2 };
            return createProfile(name, matrix, ParametricProfileTypes.CRANE_RAIL_F_PROFILE, parameters);
        }
    
    public ParametricProfile createCraneRailAProfile(String name, TransformationMatrix matrix,
            Double height, Double pitch, Double ballRadius, Double headRadius, Double filletRadius, Double width1, 
            Double depth1, Double width2, Double depth2, Double topDepth1, Double topDepth2, Double neckDepth)
    {
        // Twelve values ending with neckDepth; every position is a Double, so the compiler cannot
        // catch a misordered argument.
        Number[] parameters = new Number[] { height, pitch, ballRadius, headRadius, filletRadius, width1, depth1,
                width2, depth2, topDepth1, topDepth2, neckDepth };
        return createProfile(name, matrix, ParametricProfileTypes.CRANE_RAIL_A_PROFILE, parameters);
    }

}
