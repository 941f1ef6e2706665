/*
 * Defines a fixed set of parametric cross-section profile types, each pairing an ordered list of
 * parameter name keys and their localized names with a shape object that turns a profile's
 * parameter values into a 2D outline, optional holes, a width and a depth. The constants are built
 * during class initialization: each constructor call looks up localized strings, adds entries to
 * the shared static name map and takes the next ordinal from a counter, so the textual order of
 * the constants must match ALL_TYPES. Shape classes read values by name through findParameter,
 * which maps a name to an index in the profile's own type, and most of them centre their outline
 * on the origin, rounding corners through addCornerArc with a discretization read from a system
 * property. Equality, hashing, ordering and deserialization all depend on the ordinal alone.
 */
package com.renlerex.sae.geometry.profile;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The list of supported predefined profile types in SAE along with UI localized parameter names.
 */
@ExtensionInterface
public final class ParametricProfileTypes
    implements Serializable, Comparable
{

    // // Private attributes
    // /////////////////////

    private static final long serialVersionUID = 6162346400287975628L;
    /**
     * MethodHandles.lookup().lookupClass() resolves to this class. The logger is declared above
     * the profile constants because lookupResource logs through it while those constants are being
     * constructed; if it were declared below them, it would still be null at that point.
     */
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    /**
     * Map of qualified parameter name keys (key) and localized parameter names (value)
     */
    private static final Map<String, String> localizedNameMap = new HashMap<String, String>();

    /**
     * Shared unit axis directions, passed to addCornerArc as edge directions wherever an edge runs
     * parallel to an axis. Sloped edges get their own vectors built inside each getOutline.
     */
    private static final Vector3d negativeX = new Vector3d( -1, 0, 0 );
    private static final Vector3d positiveX = new Vector3d( 1, 0, 0 );
    private static final Vector3d negativeY = new Vector3d( 0, -1, 0 );
    private static final Vector3d positiveY = new Vector3d( 0, 1, 0 );

    // Discretization to use in case of rounded corner
    private static final int cornerDiscretization =
        Integer.parseInt( System.getProperty( "profile-corner-discretization", "6" ) );

    /**
     * Incremented once for each constructor call, so the first constant declared gets ordinal 0,
     * the next 1, and so on. Its initializer sits above the constants, so it has run before any of
     * them are created.
     */
    private static int ordinalCounter = 0;
    /**
     * Internal identifier such as "C_PROFILE". It also prefixes every resource key this type looks
     * up, for example "C_PROFILE.NAME".
     */
    private final transient String key;
    /**
     * Localized display name, or the raw resource key when the bundle has no entry. It is also
     * returned by toString.
     */
    private final transient String localizedType;
    /**
     * Geometry strategy for this type. Every width, depth, outline and hole query is forwarded to
     * it.
     */
    private final transient ProfileShape shape;
    /**
     * The position of each name is the index of its value in a profile, so reordering this array
     * changes which value every shape reads.
     */
    private final transient String[] parameterNameKeys; // IFC types
    /**
     * Parallel to parameterNameKeys: entry i is the localized text for key i.
     */
    private final transient String[] localizedNames;
    /**
     * The only instance field that is not transient, so it is the only state written by
     * serialization. readResolve, equals, hashCode and compareTo all use it.
     */
    private int ordinal = ordinalCounter++;

    // //////////////////////////
    // Profile type definitions
    // //////////////////////////

    // Note that the order of the names matters: parameter values of a profile are looked up by
    // the index of the name

    public static final ParametricProfileTypes C_PROFILE = new ParametricProfileTypes( "C_PROFILE",
                                                                                       new String[] { "Depth",
                                                                                                      "Width",
                                                                                                      "WallThickness",
                                                                                                      "Girth",
                                                                                                      "InternalFilletRadius",
                                                                                                      "CentreOfGravityInX" },
                                                                                       new CProfileShape() );

    /**
     * Gets ordinal 1, right after C_PROFILE's 0. Every constant here must appear in ALL_TYPES at
     * the index equal to its creation order.
     */
    public static final ParametricProfileTypes I_PROFILE = new ParametricProfileTypes( "I_PROFILE",
                                                                                       new String[] { "OverallWidth",
                                                                                                      "OverallDepth",
                                                                                                      "WebThickness",
                                                                                                      "FlangeThickness",
                                                                                                      "FilletRadius",
                                                                                                      "FlangeEdgeRadius",
                                                                                                      "FlangeSlope" },
                                                                                       new IProfileShape() );

    /**
     * Has thirteen parameters. The shape code substitutes the bottom flange width and thickness
     * when the top flange values are zero or absent.
     */
    public static final ParametricProfileTypes ASYMMETRIC_I_PROFILE = new ParametricProfileTypes(
                                                                                                  "ASYMMETRIC_I_PROFILE",
                                                                                                  new String[] {
                                                                                                                 "OverallWidth",
                                                                                                                 "OverallDepth",
                                                                                                                 "WebThickness",
                                                                                                                 "FlangeThickness",
                                                                                                                 "FilletRadius",
                                                                                                                 "TopFlangeWidth",
                                                                                                                 "TopFlangeThickness",
                                                                                                                 "TopFlangeFilletRadius",
                                                                                                                 "CentreOfGravityInY",
                                                                                                                 "BottomFlangeEdgeRadius",
                                                                                                                 "BottomFlangeSlope",
                                                                                                                 "TopFlangeEdgeRadius",
                                                                                                                 "TopFlangeSlope" },
                                                                                                  new AsymmetricIProfileShape() );

    /**
     * Z section with two equal flanges on opposite sides of the web. Its overall width is derived
     * from FlangeWidth and WebThickness rather than stored.
     */
    public static final ParametricProfileTypes Z_PROFILE = new ParametricProfileTypes( "Z_PROFILE",
                                                                                       new String[] { "Depth",
                                                                                                      "FlangeWidth",
                                                                                                      "WebThickness",
                                                                                                      "FlangeThickness",
                                                                                                      "FilletRadius",
                                                                                                      "EdgeRadius" },
                                                                                       new ZProfileShape() );

    public static final ParametricProfileTypes T_PROFILE = new ParametricProfileTypes( "T_PROFILE",
                                                                                       new String[] { "Depth",
                                                                                                      "FlangeWidth",
                                                                                                      "WebThickness",
                                                                                                      "FlangeThickness",
                                                                                                      "FilletRadius",
                                                                                                      "FlangeEdgeRadius",
                                                                                                      "WebEdgeRadius",
                                                                                                      "WebSlope",
                                                                                                      "CentreOfGravityInY" },
                                                                                       new TProfileShape() );

    public static final ParametricProfileTypes L_PROFILE = new ParametricProfileTypes( "L_PROFILE",
                                                                                       new String[] { "Depth",
                                                                                                      "Width",
                                                                                                      "Thickness",
                                                                                                      "FilletRadius",
                                                                                                      "EdgeRadius",
                                                                                                      "LegSlope",
                                                                                                      "CentreOfGravityInX",
                                                                                                      "CentreOfGravityInY" },
                                                                                       new LProfileShape() );

    public static final ParametricProfileTypes U_PROFILE = new ParametricProfileTypes( "U_PROFILE",
                                                                                       new String[] { "Depth",
                                                                                                      "FlangeWidth",
                                                                                                      "WebThickness",
                                                                                                      "FlangeThickness",
                                                                                                      "FilletRadius",
                                                                                                      "EdgeRadius",
                                                                                                      "FlangeSlope",
                                                                                                      "CentreOfGravityInX" },
                                                                                       new UProfileShape() );

    /**
     * Plain rectangle with only two parameters. RECTANGLE_HOLLOW_PROFILE and
     * ROUNDED_RECTANGLE_PROFILE use a separate shape class that builds rounded corners.
     */
    public static final ParametricProfileTypes RECTANGLE_PROFILE = new ParametricProfileTypes(
                                                                                               "RECTANGLE_PROFILE",
                                                                                               new String[] { "XDim",
                                                                                                              "YDim" },
                                                                                               new RectangleShape() );

    /**
     * Hollow rectangle: the outer fillet radius rounds the outline, and WallThickness together
     * with InnerFilletRadius defines the single hole.
     */
    public static final ParametricProfileTypes RECTANGLE_HOLLOW_PROFILE = new ParametricProfileTypes(
                                                                                                      "RECTANGLE_HOLLOW_PROFILE",
                                                                                                      new String[] {
                                                                                                                     "XDim",
                                                                                                                     "YDim",
                                                                                                                     "WallThickness",
                                                                                                                     "InnerFilletRadius",
                                                                                                                     "OuterFilletRadius" },
                                                                                                      new RectangleHollowShape() );

    /**
     * TopXOffset positions the top edge relative to the bottom edge's left end, so the top edge
     * may overhang either side.
     */
    public static final ParametricProfileTypes TRAPEZIUM_PROFILE = new ParametricProfileTypes(
                                                                                               "TRAPEZIUM_PROFILE",
                                                                                               new String[] {
                                                                                                              "BottomXDim",
                                                                                                              "TopXDim",
                                                                                                              "YDim",
                                                                                                              "TopXOffset" },
                                                                                               new TrapeziumShape() );

    /**
     * Single-parameter type. The number of outline points depends on the radius.
     */
    public static final ParametricProfileTypes CIRCLE_PROFILE = new ParametricProfileTypes( "CIRCLE_PROFILE",
                                                                                            new String[] { "Radius" },
                                                                                            new CircleShape() );

    public static final ParametricProfileTypes CIRCLE_HOLLOW_PROFILE = new ParametricProfileTypes(
                                                                                                   "CIRCLE_HOLLOW_PROFILE",
                                                                                                   new String[] {
                                                                                                                  "Radius",
                                                                                                                  "WallThickness" },
                                                                                                   new CircleHollowShape() );

    public static final ParametricProfileTypes ELLIPSE_PROFILE = new ParametricProfileTypes( "ELLIPSE_PROFILE",
                                                                                             new String[] {
                                                                                                            "SemiAxis1",
                                                                                                            "SemiAxis2" },
                                                                                             new EllipseShape() );

    public static final ParametricProfileTypes ROUNDED_RECTANGLE_PROFILE = new ParametricProfileTypes(
                                                                                                       "ROUNDED_RECTANGLE_PROFILE",
                                                                                                       new String[] {
                                                                                                                      "XDim",
                                                                                                                      "YDim",
                                                                                                                      "RoundingRadius" },
                                                                                                       new RoundedRectangleShape() );

    /**
     * Crane rail whose base and head both use HeadWidth. Only the two top head corners are
     * rounded, using Radius.
     */
    public static final ParametricProfileTypes CRANE_RAIL_F_PROFILE = new ParametricProfileTypes(
                                                                                                  "CRANE_RAIL_F_PROFILE",
                                                                                                  new String[] {
                                                                                                                 "OverallHeight",
                                                                                                                 "HeadWidth",
                                                                                                                 "Radius",
                                                                                                                 "HeadDepth2",
                                                                                                                 "HeadDepth3",
                                                                                                                 "WebThickness",
                                                                                                                 "BaseDepth1",
                                                                                                                 "BaseDepth2",
                                                                                                                 "CentreOfGravityInY" },
                                                                                                  new CraneRailFProfileShape() );

    public static final ParametricProfileTypes CRANE_RAIL_A_PROFILE = new ParametricProfileTypes(
                                                                                                  "CRANE_RAIL_A_PROFILE",
                                                                                                  new String[] {
                                                                                                                 "OverallHeight",
                                                                                                                 "BaseWidth2",
                                                                                                                 "Radius",
                                                                                                                 "HeadWidth",
                                                                                                                 "HeadDepth2",
                                                                                                                 "HeadDepth3",
                                                                                                                 "WebThickness",
                                                                                                                 "BaseWidth4",
                                                                                                                 "BaseDepth1",
                                                                                                                 "BaseDepth2",
                                                                                                                 "BaseDepth3",
                                                                                                                 "CentreOfGravityInY" },
                                                                                                  new CraneRailAProfileShape() );

    public static final ParametricProfileTypes NON_UNIFORM_T_PROFILE = new ParametricProfileTypes(
                                                                                                   "NON_UNIFORM_T_PROFILE",
                                                                                                   new String[] {
                                                                                                                  "Depth",
                                                                                                                  "FlangeWidth",
                                                                                                                  "WebThickness",
                                                                                                                  "LeftFlangeThickness",
                                                                                                                  "RightFlangeThickness",
                                                                                                                  "FilletRadius",
                                                                                                                  "FlangeEdgeRadius",
                                                                                                                  "WebEdgeRadius",
                                                                                                                  "WebSlope",
                                                                                                                  "WebOffset",
                                                                                                                  "CentreOfGravityInY" },
                                                                                                   new NonUniformTProfileShape() );

    /**
     * Differs from L_PROFILE by a separate FlangeThickness for the horizontal leg, with Thickness
     * used for the vertical leg.
     */
    public static final ParametricProfileTypes NON_UNIFORM_L_PROFILE = new ParametricProfileTypes(
                                                                                                   "NON_UNIFORM_L_PROFILE",
                                                                                                   new String[] {
                                                                                                                  "Depth",
                                                                                                                  "Width",
                                                                                                                  "Thickness",
                                                                                                                  "FlangeThickness",
                                                                                                                  "FilletRadius",
                                                                                                                  "EdgeRadius",
                                                                                                                  "LegSlope",
                                                                                                                  "CentreOfGravityInX",
                                                                                                                  "CentreOfGravityInY" },
                                                                                                   new NonUniformLProfileShape() );

    /**
     * List of all known profile types.
     */
    public static final ParametricProfileTypes[] ALL_TYPES =
    { C_PROFILE, I_PROFILE, ASYMMETRIC_I_PROFILE, Z_PROFILE, T_PROFILE, L_PROFILE, U_PROFILE,
        RECTANGLE_PROFILE, RECTANGLE_HOLLOW_PROFILE, TRAPEZIUM_PROFILE, CIRCLE_PROFILE,
        CIRCLE_HOLLOW_PROFILE, ELLIPSE_PROFILE, ROUNDED_RECTANGLE_PROFILE, CRANE_RAIL_F_PROFILE,
        CRANE_RAIL_A_PROFILE, NON_UNIFORM_T_PROFILE, NON_UNIFORM_L_PROFILE
    };

    /**
     * Runs after ALL_TYPES is built and checks that each entry sits at the index equal to its
     * ordinal. A mismatch is only logged, but readResolve would then map deserialized ordinals to
     * the wrong type.
     */
    static
    {
        for( int i = 0; i < ALL_TYPES.length; i++ )
        {
            if( ALL_TYPES[i].ordinal != i )
            {
                logger.error( "ParametricProfileTypes: Wrong ordinal in ALL_TYPES. Was: {}",
                              ALL_TYPES[i].ordinal );
            }
        }

    }

    // ///////////////
    // Static methods
    // ///////////////

    /**
     * Gets an unmodifiable map of key-value pairs including all IFC specified parametric profile
     * parameter names and corresponding localized names.
     *
     * @return the map of IFC names and localized names
     */
    public static Map<String, String> getLocalizedParameterNamesMap()
    {
        // Read-only view of the static map filled by the constructors. Keys are "TYPE.Param", such
        // as "I_PROFILE.OverallWidth"; values are "localized type.localized parameter". The map is
        // complete once class initialization has finished.
        return Collections.unmodifiableMap( localizedNameMap );
    }

    // ////////////////////////
    // private methods
    // ////////////////////////

    private ParametricProfileTypes(
            String key,
            String[] ifcTypeNames,
            ProfileShape shape )
    {
        // Must be assigned before the loop because the map entries below read it through
        // getLocalizedType.
        this.key = key;
        // If the bundle lacks "<key>.NAME", lookupResource returns the key itself, so the display
        // name becomes something like "C_PROFILE.NAME".
        this.localizedType = lookupResource( key + ".NAME" );
        this.parameterNameKeys = ifcTypeNames;
        // Same length and order as ifcTypeNames, so index i holds the localized text for parameter
        // i.
        this.localizedNames = new String[ifcTypeNames.length];
        for( int i = 0; i < ifcTypeNames.length; i++ )
        {
            // Qualifies each name with the type key, so parameters shared between types, such as
            // "Depth", stay distinct: "C_PROFILE.Depth" and "Z_PROFILE.Depth".
            final String qualifiedKey = key + "." + ifcTypeNames[i];
            final String localizedName = lookupResource( qualifiedKey );
            localizedNames[i] = localizedName;
            // A duplicate qualified key would overwrite the earlier entry. Because every type key
            // is distinct and each type lists its parameter names once, each pair of type and
            // parameter gets its own entry.
            localizedNameMap.put( qualifiedKey, getLocalizedType() + "." + localizedName );
        }
        // Stored last; nothing in the constructor reads the shape.
        this.shape = shape;
    }

    /**
     * Looks the key up in the bundle returned by Profile.getResources(). When the key is absent,
     * ResourceBundle.getString throws MissingResourceException; this method logs it and returns
     * the key unchanged, so class initialization continues with raw keys as names.
     */
    private static String lookupResource( String key )
    {
        final ResourceBundle resources = Profile.getResources();
        try
        {
            return resources.getString( key );
        }
        catch( MissingResourceException exception )
        {
            logger.error( "ParametricProfileTypes can't find resource string for key: {}",
                          key );
            return key;
        }
    }

    /**
     * Serialization restores only the ordinal, leaving the transient fields null, so the
     * deserialized object is swapped for the canonical constant. An ordinal at or past the end of
     * ALL_TYPES resolves to C_PROFILE.
     */
    private Object readResolve()
    {
        return ordinal < ALL_TYPES.length ? ALL_TYPES[ordinal] : C_PROFILE;
    }

    /**
     * The four methods below are package-visible delegates to the shape. Each reads its values
     * from the profile passed in, not from this type.
     */
    double getWidth( ParametricProfile profile )
    {
        return shape.getWidth( profile );
    }

    double getDepth( ParametricProfile profile )
    {
        return shape.getDepth( profile );
    }

    Point[][] getHoles( ParametricProfile profile )
    {
        return shape.getHoles( profile );
    }

    Point[] getOutline( ParametricProfile profile )
    {
        return shape.getOutline( profile );
    }

    /**
     * Number of parameter values a profile of this type is indexed by, for example 6 for
     * C_PROFILE.
     */
    public int getParameterCount()
    {
        return parameterNameKeys.length;
    }

    /**
     * Gets an array of parameter names according to IFC specification. To get localized names, see
     * getLocalizedParameterNames().
     *
     * @return array of IFC specified parameter names
     */
    public String[] getParameterNameKeys()
    {
        // Returns the array this type holds, not a copy. The order of its entries is the index
        // order used by ParametricProfile.getParameterValue.
        return parameterNameKeys;
    }

    /**
     * Gets an array of localized parameter names according to IFC specification.
     *
     * @return array of localized parameter names
     */
    public String[] getLocalizedParameterNames()
    {
        // Returns the array this type holds. Entries are the raw qualified key, such as
        // "L_PROFILE.Depth", wherever no translation was found.
        return localizedNames;
    }

    public String getKey()
    {
        // The stable identifier, unlike getLocalizedType, which depends on the resource bundle.
        return key;
    }

    public String getLocalizedType()
    {
        // Localized display name, or the qualified resource key when none was found.
        return localizedType;
    }

    @Override
    public String toString()
    {
        // Returns the localized name, so the text changes with the loaded bundle and is not
        // suitable as an identifier.
        return getLocalizedType();
    }

    /**
     * Depends only on the ordinal, consistent with equals. For example, I_PROFILE with ordinal 1
     * hashes to 31 * 1 + 1 = 32.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ordinal;
        return result;
    }

    /**
     * Two instances are equal when they have the same class and ordinal, so a deserialized copy
     * also equals its constant before readResolve substitutes it.
     */
    @Override
    public boolean equals( Object obj )
    {
        if( this == obj )
        {
            return true;
        }
        if( obj == null )
        {
            return false;
        }
        if( getClass() != obj.getClass() )
        {
            return false;
        }
        ParametricProfileTypes other = (ParametricProfileTypes) obj;
        if( ordinal != other.ordinal )
        {
            return false;
        }
        return true;
    }

    /**
     * ParametricProfileTypes are ordered according to how they are listed in the enum list.
     * Profiles that are not ParametricProfileTypes are put last.
     *
     * @param obj an object to compare to
     * @return -1 if obj is a ParametricProfileType and has a higher ordinal than this, 0 if equal
     *         ordinals and 1 if obj is a ParametricProfileType and has a lower ordinal than this.
     *         Otherwise -1.
     */
    @Override
    public int compareTo( Object obj )
    {
        // Orders types by declaration order. For any other object, null included, the instanceof
        // test fails and -1 is returned, which places this type before it.
        if( obj instanceof ParametricProfileTypes )
        {
            final ParametricProfileTypes other = (ParametricProfileTypes) obj;
            return ordinal < other.ordinal ? -1 : ordinal == other.ordinal ? 0 : 1;
        }
        return -1;
    }

    /**
     * Forwards to GeomUtils2D.addCorner with the shared cornerDiscretization, so every rounded
     * corner uses the same setting. At each call, the corner sits at `to`, fromDirection is the
     * direction of the edge arriving at it, and toDirection is the reverse of the edge leaving it.
     */
    private static void addCornerArc(
            Tuple3d from,
            Tuple3d to,
            Vector3d fromDirection,
            Vector3d toDirection,
            double radius,
            List<Point> points,
            double slopeAngle )
    {
        GeomUtils2D.addCorner( from,
                               to,
                               fromDirection,
                               toDirection,
                               radius,
                               points,
                               slopeAngle,
                               cornerDiscretization );
    }

    // // Internal classes
    // /////////////////////

    private static abstract class ProfileShape
    {
        /**
         * Zero-length array shared by every shape that has no hole. Returning it avoids allocating
         * a new array for each call.
         */
        protected static final Point[][] emptyHoles = new Point[0][];
        
        protected ProfileShape()
        {
        }

        /**
         * Compares names ignoring case against the parameter names of the profile's own type, not
         * the type this shape belongs to, and returns the value at the matching index. Returns
         * null when no name matches.
         */
        protected Number findParameter( String parameterIfcName, ParametricProfile profile )
        {
            String[] parameterNameKeys =
                profile.getParametricProfileType().getParameterNameKeys();
            for( int i = 0; i < parameterNameKeys.length; ++i )
            {
                if( parameterIfcName.equalsIgnoreCase( parameterNameKeys[i] ) )
                {
                    return profile.getParameterValue( i );
                }
            }

            return null;
        }

        /**
         * Width and depth are the overall extents in the outline's x and y directions, as each
         * subclass computes them.
         */
        protected abstract double getDepth( ParametricProfile profile );

        protected abstract double getWidth( ParametricProfile profile );

        /**
         * Returns the length of the named parameter or zero if parameter not found.
         *
         * @param parameterIfcName name of parameter
         * @param profile currently processed profile
         * @return double value of parameter or zero
         */
        protected double getNumericParameter(
                String parameterIfcName,
                ParametricProfile profile )
        {
            // Missing names and null values both become 0. A zero radius or slope therefore drops
            // the matching rounding or taper, but a missing main dimension also yields 0 silently.
            Number number = findParameter( parameterIfcName, profile );
            return number != null ? number.doubleValue() : 0;
        }

        protected abstract Point[] getOutline( ParametricProfile profile );
        
        /**
         * Default for solid sections. Only the hollow shapes override this to return one inner
         * loop.
         */
        public Point [][] getHoles( ParametricProfile profile )
        {
            return emptyHoles;
        }

    }

    /**
     * Shape of a C profile.
     */
    private static class CProfileShape
        extends ProfileShape
    {

        public CProfileShape()
        {
        }

        /**
         * Builds the outline points of the shape.
         * <p>
         * Note that the shape is shifted so that its center is at (0,0).
         *
         * @param profile currently processed profile
         * @return Outer shape point array
         */
        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // The C section has its web on the left and lips on the right, with Girth as the lip
            // length measured inward from the top and bottom edges.
            double width = getNumericParameter( "Width", profile );
            double depth = getNumericParameter( "Depth", profile );
            double wallThickness = getNumericParameter( "WallThickness", profile );
            double girth = getNumericParameter( "Girth", profile );
            // Half extents used to shift every vertex so the bounding box is centred on (0,0).
            // Example: width 100 and depth 200 give xc = 50 and yc = 100.
            double xc = 0.5 * width; // Center x
            double fillet = getNumericParameter( "InternalFilletRadius", profile );
            double yc = 0.5 * depth;
            List<Point> pointList = new ArrayList<Point>();

            // With width 100, depth 200, wall 10 and girth 30, the points run p0 (-50,-100), p1
            // (50,-100), p2 (50,-70), p3 (40,-70), p4 (40,-90), p5 (-40,-90), p6 (-40,90), p7
            // (40,90), p8 (40,70), p9 (50,70), p10 (50,100), p11 (-50,100).
            Point p0 = new Point( -xc, 0 - yc, 0 );
            Point p1 = new Point( width - xc, 0 - yc, 0 );
            Point p2 = new Point( width - xc, girth - yc, 0 );
            Point p3 = new Point( width - wallThickness - xc, girth - yc, 0 );
            Point p4 = new Point( width - wallThickness - xc, wallThickness - yc, 0 );
            Point p5 = new Point( wallThickness - xc, wallThickness - yc, 0 );
            Point p6 = new Point( wallThickness - xc, depth - wallThickness - yc, 0 );
            Point p7 = new Point( width - wallThickness - xc, depth - wallThickness - yc, 0 );
            Point p8 = new Point( width - wallThickness - xc, depth - girth - yc, 0 );
            Point p9 = new Point( width - xc, depth - girth - yc, 0 );
            Point p10 = new Point( width - xc, depth - yc, 0 );
            Point p11 = new Point( -xc, depth - yc, 0 );

            // Outer corners get the inner fillet plus the wall thickness, so inner and outer arcs
            // are concentric. With fillet 5 and wall 10, the outer radius is 15. With no fillet,
            // both radii are 0.
            double arc = fillet > 0 ? fillet + wallThickness : 0;
            // The list starts with the corner at p0 (reached from p11), so the first stored point
            // comes from this call. The closing copy before the return duplicates that first
            // point.
            addCornerArc( p11, p0, negativeY, negativeX, arc, pointList, 0 );
            addCornerArc( p0, p1, positiveX, negativeY, arc, pointList, 0 );
            // The lip tips p2/p3 and p8/p9 are added as sharp corners; only the four outer and
            // four inner web-to-flange corners get arcs.
            pointList.add( p2 );
            pointList.add( p3 );
            addCornerArc( p3, p4, negativeY, positiveX, fillet, pointList, 0 );
            addCornerArc( p4, p5, negativeX, negativeY, fillet, pointList, 0 );
            addCornerArc( p5, p6, positiveY, negativeX, fillet, pointList, 0 );
            addCornerArc( p6, p7, positiveX, positiveY, fillet, pointList, 0 );
            pointList.add( p8 );
            pointList.add( p9 );
            addCornerArc( p9, p10, positiveY, positiveX, arc, pointList, 0 );
            addCornerArc( p10, p11, negativeX, positiveY, arc, pointList, 0 );
            // Close the profile outline
            pointList.add( new Point( pointList.get( 0 ) ) );
            // The list now ends with a copy of its first point, making the outline closed.
            return pointList.toArray( new Point[pointList.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "Depth", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "Width", profile );
        }
    }

    /**
     * Shape of an I profile.
     */
    private static class IProfileShape
        extends ProfileShape
    {

        public IProfileShape()
        {
        }

        /**
         * Builds the outline points of the shape.
         * <p>
         * Note that the shape is shifted so that its center is at (0,0).
         *
         * @param profile currently processed profile
         * @return Outer shape point array
         */
        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            double width = getNumericParameter( "OverallWidth", profile );
            double depth = getNumericParameter( "OverallDepth", profile );
            double flangeThickness = getNumericParameter( "FlangeThickness", profile );
            double webThickness = getNumericParameter( "WebThickness", profile );
            double xc = 0.5 * width; // Center x
            double yc = 0.5 * depth;
            // Half web thickness. The web faces are placed directly at ±web, so the web is centred
            // on x = 0.
            double web = 0.5 * webThickness;
            // The absolute value makes a negative slope taper the same way as a positive one.
            double slopeAngle = Math.abs( getNumericParameter( "FlangeSlope", profile ) );
            double xw = 0.0; // web thickness compensation
            double xf = 0.0; // flange thickness compensation

            // Taper compensation
            if( slopeAngle > 0 )
            {
                // FlangeThickness is taken as the thickness at a quarter of the width from the web
                // axis. The flange tip drops by xf and the web root rises by xw. Example: width
                // 200, web 10 and tan 0.1 give xf = 50 * 0.1 = 5 and xw = (50 - 5) * 0.1 = 4.5.
                xf = 0.25 * width;
                double tan = Math.tan( slopeAngle );
                xw = ( xf - web ) * tan;
                xf *= tan;
            }

            double fillet = getNumericParameter( "FilletRadius", profile );
            double edgeRadius = getNumericParameter( "FlangeEdgeRadius", profile );

            // Points run counterclockwise from the bottom left: the bottom flange, the right web
            // face, the top flange, then back down the left web face. p12 repeats p0 to close the
            // outline.
            Point p0 = new Point( 0 - xc, 0 - yc, 0 );
            Point p1 = new Point( width - xc, 0 - yc, 0 );
            Point p2 = new Point( width - xc, flangeThickness - yc - xf, 0 );

            // The root of the web is raised by xw because the sloped inner flange face meets the
            // web above the nominal flange thickness.
            Point p3 = new Point( web, flangeThickness - yc + xw, 0 );
            Point p4 = new Point( web, depth - flangeThickness - yc - xw, 0 );

            Point p5 = new Point( width - xc, depth - flangeThickness - yc + xf, 0 );
            Point p6 = new Point( width - xc, depth - yc, 0 );
            Point p7 = new Point( 0 - xc, depth - yc, 0 );
            Point p8 = new Point( 0 - xc, depth - flangeThickness - yc + xf, 0 );

            Point p9 = new Point( -web, depth - flangeThickness - yc - xw, 0 );
            Point p10 = new Point( -web, flangeThickness - yc + xw, 0 );
            Point p11 = new Point( 0 - xc, flangeThickness - yc - xf, 0 );
            Point p12 = new Point( 0 - xc, 0 - yc, 0 );
            List<Point> pointList = new ArrayList<Point>();

            // Directions along the sloped inner flange faces. With slopeAngle 0, these reduce to
            // the plain ±X and ±Y axis vectors.
            double cos = Math.cos( slopeAngle );
            double sin = Math.sin( slopeAngle );
            Vector3d nnX = new Vector3d( cos, -sin, 0 );
            Vector3d nX = new Vector3d( -cos, sin, 0 );
            Vector3d nnY = new Vector3d( -cos, -sin, 0 );
            Vector3d nY = new Vector3d( cos, sin, 0 );
            pointList.add( p0 );
            pointList.add( p1 );
            // Tip corners use FlangeEdgeRadius and web-to-flange corners use FilletRadius. Each
            // receives the slope angle so the arc can meet the tilted face.
            addCornerArc( p1, p2, positiveY, nnX, edgeRadius, pointList, slopeAngle );
            addCornerArc( p2, p3, nX, negativeY, fillet, pointList, slopeAngle );
            addCornerArc( p3, p4, positiveY, nnY, fillet, pointList, slopeAngle );
            addCornerArc( p4, p5, nY, negativeY, edgeRadius, pointList, slopeAngle );
            pointList.add( p6 );
            pointList.add( p7 );
            addCornerArc( p7, p8, negativeY, nX, edgeRadius, pointList, slopeAngle );
            addCornerArc( p8, p9, nnX, positiveY, fillet, pointList, slopeAngle );
            addCornerArc( p9, p10, negativeY, nY, fillet, pointList, slopeAngle );
            addCornerArc( p10, p11, nnY, positiveY, edgeRadius, pointList, slopeAngle );
            pointList.add( p12 );
            return pointList.toArray( new Point[pointList.size()] );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "OverallWidth", profile );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "OverallDepth", profile );
        }
    }

    private static class AsymmetricIProfileShape
        extends ProfileShape
    {

        public AsymmetricIProfileShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // Each flange has its own width, thickness, edge radius and slope. The web and the
            // outline are centred on x = 0, and y spans ±half of OverallDepth.
            double o_width = getNumericParameter( "OverallWidth", profile );
            double o_depth = getNumericParameter( "OverallDepth", profile );
            double web_thickness = getNumericParameter( "WebThickness", profile );
            double flange_thickness = getNumericParameter( "FlangeThickness", profile );
            double fillet = getNumericParameter( "FilletRadius", profile );
            double t_width = getNumericParameter( "TopFlangeWidth", profile );
            double t_thickness = getNumericParameter( "TopFlangeThickness", profile );
            double t_fillet = getNumericParameter( "TopFlangeFilletRadius", profile );

            double b_edge_radius = getNumericParameter( "BottomFlangeEdgeRadius", profile );
            double b_slope = getNumericParameter( "BottomFlangeSlope", profile );
            double t_edge_radius = getNumericParameter( "TopFlangeEdgeRadius", profile );
            double t_slope = getNumericParameter( "TopFlangeSlope", profile );

            // Missing top flange dimensions default to the bottom flange ones
            if( t_width <= 0 )
            {
                t_width = o_width;
            }
            if( t_thickness <= 0 )
            {
                t_thickness = flange_thickness;
            }

            double tx = 0.5 * t_width; // Top flange center x
            double xc = 0.5 * o_width; // Bottom flange center x
            double yc = 0.5 * o_depth; // Vertical center y
            double web = 0.5 * web_thickness; // Half web thickness

            double cxb = 0.0; // Bottom web thickness compensation
            double cb = 0.0; // Bottom flange thickness compensation
            // Bottom slope compensation
            if( b_slope > 0 )
            {
                cb = 0.5 * xc;
                double tan = Math.tan( b_slope );
                cxb = ( cb - web ) * tan;
                cb *= tan;                
            }        
            
            double cxt = 0.0; // Top web thickness compensation
            double ct = 0.0; // Top flange thickness compensation
            // Top slope compensation
            if( t_slope > 0 )
            {
                // Top flange compensation measured at a quarter of the top flange width. Example:
                // top width 120, web 8 and tan 0.1 give ct = 3 and cxt = (30 - 4) * 0.1 = 2.6.
                ct = 0.5 * tx;
                double tan = Math.tan( t_slope );
                cxt = ( ct - web ) * tan;
                ct *= tan;
            }

            // Bottom corners p1 to p3 and p10 to p12 use the bottom flange values; p4 to p9 use
            // the top flange width tx and thickness t_thickness.
            Point p0 = new Point( -xc, -yc, 0 );
            Point p1 = new Point( xc, -yc, 0 );
            Point p2 = new Point( xc, flange_thickness - yc - cb, 0 );
            Point p3 = new Point( web, flange_thickness - yc + cxb, 0 );
            Point p4 = new Point( web, yc - t_thickness - cxt, 0 );
            Point p5 = new Point( tx, yc - t_thickness + ct, 0 );
            Point p6 = new Point( tx, yc, 0 );
            Point p7 = new Point( -tx, yc, 0 );
            Point p8 = new Point( -tx, yc - t_thickness + ct, 0 );
            Point p9 = new Point( -web, yc - t_thickness - cxt, 0 );
            Point p10 = new Point( -web, flange_thickness - yc + cxb, 0 );
            Point p11 = new Point( -xc, flange_thickness - yc - cb, 0 );
            Point p12 = new Point( -xc, -yc, 0 );
            List<Point> pointList = new ArrayList<>();

            // Separate sines and cosines for the top and bottom flange slopes, since each flange's
            // sloped face is tilted by its own angle.
            double t_cos = Math.cos( t_slope );
            double t_sin = Math.sin( t_slope );
            double b_cos = Math.cos( b_slope );
            double b_sin = Math.sin( b_slope );
            Vector3d bbX = new Vector3d( b_cos, -b_sin, 0 );
            Vector3d tX = new Vector3d( -t_cos, t_sin, 0 );
            Vector3d bX = new Vector3d( -b_cos, b_sin, 0 );
            Vector3d bY = new Vector3d( b_cos, b_sin, 0 );
            Vector3d tY = new Vector3d( t_cos, t_sin, 0 );
            Vector3d ttX = new Vector3d( t_cos, -t_sin, 0 );

            pointList.add( p0 );
            pointList.add( p1 );
            addCornerArc( p1, p2, positiveY, bbX, b_edge_radius, pointList, b_slope );
            addCornerArc( p2, p3, bX, negativeY, fillet, pointList, b_slope );
            // The web-to-top-flange corners use TopFlangeFilletRadius and the top slope. The
            // web-to-bottom-flange corners use FilletRadius and the bottom slope.
            addCornerArc( p3, p4, positiveY, new Vector3d( -t_cos, -t_sin, 0 ), t_fillet, pointList, t_slope );
            addCornerArc( p4, p5, tY, negativeY, t_edge_radius, pointList, t_slope );
            pointList.add( p6 );
            pointList.add( p7 );
            addCornerArc( p7, p8, negativeY, tX, t_edge_radius, pointList, t_slope );
            addCornerArc( p8, p9, ttX, positiveY, t_fillet, pointList, t_slope );
            addCornerArc( p9, p10, negativeY, bY, fillet, pointList, b_slope );
            addCornerArc( p10, p11, new Vector3d( -b_cos, -b_sin, 0 ), positiveY, b_edge_radius, pointList, b_slope );
            pointList.add( p12 );
            return pointList.toArray( new Point[pointList.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "OverallDepth", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "OverallWidth", profile );
        }
    }

    /**
     * Shape of a Z profile.
     */
    private static class ZProfileShape
        extends ProfileShape
    {

        public ZProfileShape()
        {
        }

        /**
         * Builds the outline points of the shape.
         * <p>
         * Note that the shape is shifted so that its center is at (0,0).
         * 
         * @param profile currently processed profile
         * @return Outer shape point array
         */
        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // Z section with the bottom flange reaching right and the top flange reaching left.
            // Corners at the flange tips and between web and flange are rounded; the outer heel
            // corners stay sharp.
            double flangeWidth = getNumericParameter( "FlangeWidth", profile );
            double depth = getNumericParameter( "Depth", profile );
            double flangeThickness = getNumericParameter( "FlangeThickness", profile );
            double webThickness = getNumericParameter( "WebThickness", profile );
            double fillet = getNumericParameter( "FilletRadius", profile );
            double edgeRadius = getNumericParameter( "EdgeRadius", profile );
            List<Point> points = new ArrayList<>();
            double xw = 0.5 * webThickness;
            double yc = 0.5 * depth;

            // FlangeWidth includes the web. With flange width 60 and web 6 (xw = 3), the bottom
            // flange spans x from -3 to 57 and the top flange from -57 to 3.
            Point p1 = new Point( xw, -yc, 0 );
            Point p2 = new Point( flangeWidth - xw, -yc, 0 );
            Point p3 = new Point( flangeWidth - xw, flangeThickness - yc, 0 );
            Point p4 = new Point( xw, flangeThickness - yc, 0 );
            Point p5 = new Point( xw, yc, 0 );
            Point p6 = new Point( -flangeWidth + xw, yc, 0 );
            Point p7 = new Point( -flangeWidth + xw, yc - flangeThickness, 0 );
            Point p8 = new Point( -xw, yc - flangeThickness, 0 );
            Point p9 = new Point( -xw, -yc, 0 );

            points.add( p1 );
            points.add( p2 );
            addCornerArc( p2, p3, positiveY, positiveX, edgeRadius, points, 0 );
            addCornerArc( p3, p4, negativeX, negativeY, fillet, points, 0 );
            points.add( p5 );
            points.add( p6 );
            addCornerArc( p6, p7, negativeY, negativeX, edgeRadius, points, 0 );
            addCornerArc( p7, p8, positiveX, positiveY, fillet, points, 0 );
            points.add( p9 );

            return points.toArray( new Point[points.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "Depth", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            // Overall width counts both flanges but the shared web only once. With flange width 60
            // and web 6, the result is 2 * 60 - 6 = 114, matching the outline's x span from -57 to
            // 57.
            return 2 * getNumericParameter( "FlangeWidth", profile )
                - getNumericParameter( "WebThickness", profile );
        }
    }

    private static class TProfileShape
        extends ProfileShape
    {

        public TProfileShape()
        {
        }

        /**
         * Builds the outline points of the shape.
         * <p>
         * Note that the shape is shifted so that its center is at (0,0).
         *
         * @param profile currently processed profile
         * @return Outer shape point array
         */
        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // T section with the flange on top and a web hanging below it. The web may taper by
            // WebSlope, an angle in radians whose sign is ignored.
            double width = getNumericParameter( "FlangeWidth", profile );
            double depth = getNumericParameter( "Depth", profile );
            double flangeThickness = getNumericParameter( "FlangeThickness", profile );
            double webThickness = getNumericParameter( "WebThickness", profile );
            double yc = 0.5 * depth;
            double xc = 0.5 * width;
            double web = 0.5 * webThickness;
            double slope = Math.abs( getNumericParameter( "WebSlope", profile ) );
            double dxa = 0.0;
            double dxb = 0.0;

            if( slope > 0 )
            {
                // WebThickness is taken as the thickness at mid-depth (y = 0). The web bottom is
                // narrowed by dxb = 0.5 * depth * tan on each side, and the web top widened by dxa
                // = (0.5 * depth - flangeThickness) * tan. Example: depth 100, flange 10, web 8
                // and tan 0.05 give half widths 1.5 at the bottom and 6 under the flange.
                dxb = 0.5 * depth;
                double tan = Math.tan( slope );
                dxa = ( dxb - flangeThickness ) * tan;
                dxb *= tan;
            }

            double fillet = getNumericParameter( "FilletRadius", profile );
            double fET = getNumericParameter( "FlangeEdgeRadius", profile );
            double webEdge = getNumericParameter( "WebEdgeRadius", profile );
            List<Point> p = new ArrayList<Point>();
            double sin = Math.sin( slope );
            double cos = Math.cos( slope );

            // p1 and p2 are the bottom of the web, p3 and p8 its roots under the flange, and p4 to
            // p7 the flange. The y values are shifted by yc, so the section spans ±depth/2.
            Point p1 = new Point( dxb - web, -yc, 0 );
            Point p2 = new Point( web - dxb, -yc, 0 );
            Point p3 = new Point( web + dxa, depth - flangeThickness - yc, 0 );
            Point p4 = new Point( width - xc, depth - flangeThickness - yc, 0 );
            Point p5 = new Point( width - xc, depth - yc, 0 );
            Point p6 = new Point( 0 - xc, depth - yc, 0 );
            Point p7 = new Point( 0 - xc, depth - flangeThickness - yc, 0 );
            Point p8 = new Point( -web - dxa, depth - flangeThickness - yc, 0 );

            // Directions along the tapered web faces, tilted from vertical by the slope. With
            // slope 0, they become the plain ±Y axis vectors.
            Vector3d nX = new Vector3d( sin, cos, 0 );
            Vector3d nnX = new Vector3d( sin, -cos, 0 );
            Vector3d bnX = new Vector3d( -sin, -cos, 0 );
            Vector3d bX = new Vector3d( -sin, cos, 0 );

            // The first corner rounded is the web bottom at p1, so the list starts there. The copy
            // appended before the return closes the outline at that point.
            addCornerArc( p8, p1, nnX, negativeX, webEdge, p, slope );
            addCornerArc( p1, p2, positiveX, bnX, webEdge, p, slope );
            addCornerArc( p2, p3, nX, negativeX, fillet, p, slope );
            // Flange tip corners use FlangeEdgeRadius with slope 0 because the flange faces are
            // axis-parallel. The top corners p5 and p6 are added sharp.
            addCornerArc( p3, p4, positiveX, negativeY, fET, p, 0 );
            p.add( p5 );
            p.add( p6 );
            addCornerArc( p6, p7, negativeY, negativeX, fET, p, 0 );
            addCornerArc( p7, p8, positiveX, bX, fillet, p, slope );

            // Close the profile outline
            p.add( new Point( p.get( 0 ) ) );
            return p.toArray( new Point[p.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "Depth", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "FlangeWidth", profile );
        }
    }
    private static class NonUniformTProfileShape
        extends ProfileShape
    {
        public NonUniformTProfileShape() {
        }
        /**
         * Builds the outline points of the shape.
         * <p>
         * Note that the shape is shifted so that its center is at (0,0).
         *
         * @param profile currently processed profile
         * @return Outer shape point array
         */
        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // T section whose flange thickness differs on the left and right of the web, and whose
            // web is shifted sideways by WebOffset while the flange stays centred on x = 0.
            double width = getNumericParameter( "FlangeWidth", profile );
            double depth = getNumericParameter( "Depth", profile );
            double flangeThicknessLeft = getNumericParameter( "LeftFlangeThickness", profile );
            double flangeThicknessRight = getNumericParameter( "RightFlangeThickness", profile );
            double webThickness = getNumericParameter( "WebThickness", profile );
            // A positive offset moves the whole web, bottom and roots together, toward +x.
            double webOffset = getNumericParameter( "WebOffset", profile );
            double yc = 0.5 * depth;
            double xc = 0.5 * width;
            double web = 0.5 * webThickness;
            double slope = Math.abs( getNumericParameter( "WebSlope", profile ) );
            double dxa = 0.0;
            double dxb = 0.0;
            double dxc = 0.0;
            double dxd = 0.0;

            if( slope > 0 )
            {
                // dxc and dxd narrow the web bottom on each side by 0.5 * depth * tan. dxa and dxb
                // widen the left and right web roots using each side's own flange thickness, so
                // the web thickness still holds at mid-depth. Example: depth 100, left flange 10,
                // right flange 14 and tan 0.05 give dxa = 2 and dxb = 1.8.
                dxb = 0.5 * depth;
                double tan = Math.tan( slope );
                dxc = dxb*tan;
                dxd = dxb*tan;

                dxa = ( dxb - flangeThicknessLeft ) * tan;
                dxb = ( dxb - flangeThicknessRight) * tan;
            }

            double fillet = getNumericParameter( "FilletRadius", profile );
            double fET = getNumericParameter( "FlangeEdgeRadius", profile );
            double webEdge = getNumericParameter( "WebEdgeRadius", profile );
            List<Point> p = new ArrayList<Point>();
            double sin = Math.sin( slope );
            double cos = Math.cos( slope );

            // Web points add webOffset to x. The right root uses the right flange thickness and
            // the left root the left one, so the two underside levels of the flange can differ.
            Point p1 = new Point( dxc - web + webOffset, -yc, 0 );
            Point p2 = new Point( web + webOffset - dxd, -yc, 0 );
            Point p3 = new Point( web + webOffset + dxb, depth - flangeThicknessRight - yc, 0 );
            Point p4 = new Point( width - xc, depth - flangeThicknessRight - yc, 0 );
            Point p5 = new Point( width - xc, depth - yc, 0 );
            Point p6 = new Point( 0 - xc, depth - yc, 0 );
            Point p7 = new Point( 0 - xc, depth - flangeThicknessLeft - yc, 0 );
            Point p8 = new Point( -web + webOffset - dxa, depth - flangeThicknessLeft - yc, 0 );
            Vector3d nX = new Vector3d( sin, cos, 0 );
            Vector3d nnX = new Vector3d( sin, -cos, 0 );
            Vector3d bnX = new Vector3d( -sin, -cos, 0 );
            Vector3d bX = new Vector3d( -sin, cos, 0 );

            // The corner order and radii match TProfileShape. The outline starts at the web bottom
            // and is closed by the copy appended before the return.
            addCornerArc( p8, p1, nnX, negativeX, webEdge, p, slope );
            addCornerArc( p1, p2, positiveX, bnX, webEdge, p, slope);
            addCornerArc( p2, p3, nX, negativeX, fillet, p, slope  );
            addCornerArc( p3, p4, positiveX, negativeY, fET, p, 0  );
            p.add( p5 );
            p.add( p6 );
            addCornerArc( p6, p7, negativeY, negativeX, fET, p, 0 );
            addCornerArc( p7, p8, positiveX, bX, fillet, p, slope );

            // Close the profile outline
            p.add( new Point( p.get( 0 ) ) );
            return p.toArray( new Point[p.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "Depth", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "FlangeWidth", profile );
        }
    }
    private static class NonUniformLProfileShape
        extends ProfileShape
    {

        public NonUniformLProfileShape() {
        }

        /**
         * Builds the outline points of the shape.
         * <p>
         * Note that the shape is shifted so that its center is at (0,0).
         *
         * @param profile currently processed profile
         * @return Outer shape point array
         */
        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // L section with its heel at the bottom left. The vertical leg is Thickness wide and
            // the horizontal leg FlangeThickness high.
            double depth = getNumericParameter( "Depth", profile );
            Number numberWidth = findParameter( "Width", profile );
            // When no Width parameter matches, the width falls back to the depth, giving equal
            // legs. A Width value that is present but 0 is kept as 0.
            double width = numberWidth != null ? numberWidth.doubleValue() : depth;
            double thickness = getNumericParameter( "Thickness", profile ); // Vertical leg thickness
            double flange = getNumericParameter( "FlangeThickness", profile ); // Horizontal leg thickness

            double xw = 0; // Thickness compensation
            double yw = 0; // Upper vertex compensation
            double xc = 0.5 * width; // Centre x
            double yc = 0.5 * depth;

            double slope = Math.abs( getNumericParameter( "LegSlope", profile ) );

            // With a leg slope, the two inner faces are treated as lines tilted by the slope in a
            // frame whose origin is the unsloped inner corner. Their intersection gives the shift
            // (xw, yw) of the inner corner p4.
            if( slope > 0 )
            {
                // Inner corner where the sloped inner edges of the two legs meet
                Point c1 = new Point( 0, depth - flange, 0 ),
                        c2 = new Point( ( depth - flange ) * Math.tan( slope ), 0, 0 ),
                        u1 = new Point( 0, ( width - thickness ) * Math.tan( slope ), 0 ),
                        u2 = new Point( width - thickness, 0, 0 );
                Point u = new Point();
                // Intersects the vertical leg's inner face, from (0, depth - flange) down to
                // ((depth - flange) * tan, 0), with the horizontal leg's inner face, from (0,
                // (width - thickness) * tan) to (width - thickness, 0). The result is written into
                // u.
                GeomUtils2D.segmentSegmentIntersection( c1, c2, u1, u2, u );
                xw = u.x;
                yw = u.y;
            }

            double fillet = getNumericParameter( "FilletRadius", profile );
            double edgeRadius = getNumericParameter( "EdgeRadius", profile );
            List<Point> points = new ArrayList<>();
            double cos = Math.cos( slope );
            double sin = Math.sin( slope );
            Vector3d bX = new Vector3d( cos, -sin, 0 );
            Vector3d nX = new Vector3d( -cos, sin, 0 );
            Vector3d bY = new Vector3d( sin, -cos, 0 );
            Vector3d nY = new Vector3d( -sin, cos, 0 );
            Point p1 = new Point( -xc, -yc, 0 );
            Point p2 = new Point( width - xc, -yc, 0 );
            Point p3 = new Point( width - xc, flange - yc, 0 );
            // The inner corner is moved by the intersection offset; without a slope the offset is
            // zero and p4 sits at (thickness, flange) from the heel.
            Point p4 = new Point( thickness - xc + xw, flange - yc + yw, 0 );
            Point p5 = new Point( thickness - xc, depth - yc, 0 );
            Point p6 = new Point( -xc, depth - yc, 0 );
            Point p7 = new Point( -xc, -yc, 0 );

            points.add( p1 );
            points.add( p2 );
            addCornerArc( p2, p3, positiveY, bX, edgeRadius, points, slope );
            // Twice the slope is passed because both faces meeting at the inner corner are tilted
            // by it.
            addCornerArc( p3, p4, nX, bY, fillet, points, 2 * slope );
            addCornerArc( p4, p5, nY, positiveX, edgeRadius, points, slope );
            points.add( p6 );
            points.add( p7 );
            return points.toArray( new Point[points.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "Depth", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            // Same fallback as the outline: a missing Width means an equal-leg section as wide as
            // it is deep.
            Number numberWidth = findParameter( "Width", profile );
            return numberWidth != null ? numberWidth.doubleValue() : getNumericParameter( "Depth", profile );
        }
    }
    private static class LProfileShape
        extends ProfileShape
    {

        public LProfileShape()
        {
        }

        /**
         * Builds the outline points of the shape.
         * <p>
         * Note that the shape is shifted so that its center is at (0,0).
         *
         * @param profile currently processed profile
         * @return Outer shape point array
         */
        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // Equal-thickness L section with its heel at the bottom left. When the Width parameter
            // is absent, the width falls back to the depth.
            double depth = getNumericParameter( "Depth", profile );
            Number numberWidth = findParameter( "Width", profile );
            double width = numberWidth != null ? numberWidth.doubleValue() : depth;
            double thickness = getNumericParameter( "Thickness", profile );

            double xw = 0; // Thickness compensation
            double yw = 0; // Upper vertex compensation
            double xc = 0.5 * width; // Centre x
            double yc = 0.5 * depth;

            double slope = Math.abs( getNumericParameter( "LegSlope", profile ) );

            // Sloped inner faces are intersected to find the moved inner corner. Example: depth =
            // width = 100, thickness 10 and a slope whose tangent is 0.1 give the lines x = (90 -
            // y) * 0.1 and y = (90 - x) * 0.1, which meet at about (8.18, 8.18).
            if( slope > 0 )
            {
                // Inner corner where the sloped inner edges of the two legs meet
                Point c1 = new Point( 0, depth - thickness, 0 ),
                        c2 = new Point( ( depth - thickness ) * Math.tan( slope ), 0, 0 ),
                        u1 = new Point( 0, ( width - thickness ) * Math.tan( slope ), 0 ),
                        u2 = new Point( width - thickness, 0, 0 );
                Point cu = new Point();
                // The intersection point is written into cu and its coordinates become the inner
                // corner offset.
                GeomUtils2D.segmentSegmentIntersection( c1, c2, u1, u2, cu );
                xw = cu.x;
                yw = cu.y;
            }

            double fillet = getNumericParameter( "FilletRadius", profile );
            double edgeRadius = getNumericParameter( "EdgeRadius", profile );
            List<Point> points = new ArrayList<>();
            double cos = Math.cos( slope );
            double sin = Math.sin( slope );
            Vector3d bX = new Vector3d( cos, -sin, 0 );
            Vector3d nX = new Vector3d( -cos, sin, 0 );
            Vector3d bY = new Vector3d( sin, -cos, 0 );
            Vector3d nY = new Vector3d( -sin, cos, 0 );
            Point p1 = new Point( -xc, -yc, 0 );
            Point p2 = new Point( width - xc, -yc, 0 );
            Point p3 = new Point( width - xc, thickness - yc, 0 );
            // Without a slope, p4 is the plain inner corner at (thickness, thickness) from the
            // heel; with one, it moves by the computed offset.
            Point p4 = new Point( thickness - xc + xw, thickness - yc + yw, 0 );
            Point p5 = new Point( thickness - xc, depth - yc, 0 );
            Point p6 = new Point( -xc, depth - yc, 0 );
            Point p7 = new Point( -xc, -yc, 0 );

            points.add( p1 );
            points.add( p2 );
            addCornerArc( p2, p3, positiveY, bX, edgeRadius, points, slope );
            // The inner fillet gets twice the slope because both legs' inner faces are tilted by
            // it.
            addCornerArc( p3, p4, nX, bY, fillet, points, 2 * slope );
            addCornerArc( p4, p5, nY, positiveX, edgeRadius, points, slope );
            points.add( p6 );
            points.add( p7 );
            return points.toArray( new Point[points.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "Depth", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            // A missing Width falls back to Depth, matching the outline; a Width present with
            // value 0 stays 0.
            Number numberWidth = findParameter( "Width", profile );
            return numberWidth != null ? numberWidth.doubleValue() : getNumericParameter( "Depth", profile );
        }
    }

    /**
     * Shape of a U profile.
     */
    private static class UProfileShape
        extends ProfileShape
    {

        public UProfileShape()
        {
        }

        /**
         * Builds the outline points of the shape.
         * <p>
         * Note that the shape is shifted so that its center is at (0,0).
         *
         * @param profile currently processed profile
         * @return Outer shape point array
         */
        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // Channel with the web on the left and both flanges reaching right. The outline is
            // closed by p9, which repeats p1.
            double width = getNumericParameter( "FlangeWidth", profile );
            double depth = getNumericParameter( "Depth", profile );
            double flangeThickness = getNumericParameter( "FlangeThickness", profile );
            double webThickness = getNumericParameter( "WebThickness", profile );
            double xc = 0.5 * width;
            double yc = 0.5 * depth;
            double xw = 0; // Web thickness compensation
            double cxat = 0; // Flange thickness compensation
            // The slope's sign is ignored, and slopes above 45 degrees (pi/4 radians) are replaced
            // by 0, so such flanges are drawn with parallel faces.
            double alpha = Math.abs( getNumericParameter( "FlangeSlope", profile ) );
            // Slopes above 45 degrees are ignored
            alpha = ( alpha > Math.PI / 4 ) ? 0 : alpha;
            if( alpha > 0 )
            {
                // FlangeThickness is taken as the thickness at x = 0, the middle of the flange
                // width. The tip drops by cxat = xc * tan and the web root rises by xw = (xc -
                // webThickness) * tan. Example: width 80, web 8 and tan 0.08 give cxat = 3.2 and
                // xw = 2.56.
                double tan = Math.tan( alpha );
                xw = ( xc - webThickness ) * tan;
                cxat = xc * tan;
            }

            double fillet = getNumericParameter( "FilletRadius", profile );
            double edgeRadius = getNumericParameter( "EdgeRadius", profile );
            List<Point> points = new ArrayList<Point>();
            double sin = Math.sin( alpha );
            double cos = Math.cos( alpha );

            Vector3d nnX = new Vector3d( cos, -sin, 0 );
            Vector3d nX = new Vector3d( -cos, sin, 0 );
            Vector3d nnY = new Vector3d( -cos, -sin, 0 );
            Vector3d nY = new Vector3d( cos, sin, 0 );
            // Points run from the bottom-left heel along the bottom flange, in along its sloped
            // inner face to the web, up the web, out along the top flange and back across the top.
            // The heel corners p1, p7, p8 and p9 stay sharp.
            Point p1 = new Point( -xc, 0 - yc, 0 );
            Point p2 = new Point( width - xc, 0 - yc, 0 );
            Point p3 = new Point( width - xc, flangeThickness - yc - cxat, 0 );
            Point p4 = new Point( webThickness - xc, flangeThickness - yc + xw, 0 );
            Point p5 = new Point( webThickness - xc, depth - flangeThickness - yc - xw, 0 );
            Point p6 = new Point( width - xc, depth - flangeThickness - yc + cxat, 0 );
            Point p7 = new Point( width - xc, depth - yc, 0 );
            Point p8 = new Point( -xc, depth - yc, 0 );
            Point p9 = new Point( -xc, 0 - yc, 0 );

            points.add( p1 );
            points.add( p2 );
            // Tip corners use EdgeRadius and web-to-flange corners use FilletRadius, all with the
            // same slope angle.
            addCornerArc( p2, p3, positiveY, nnX, edgeRadius, points, alpha );
            addCornerArc( p3, p4, nX, negativeY, fillet, points, alpha );
            addCornerArc( p4, p5, positiveY, nnY, fillet, points, alpha );
            addCornerArc( p5, p6, nY, negativeY, edgeRadius, points, alpha );
            points.add( p7 );
            points.add( p8 );
            points.add( p9 );

            return points.toArray( new Point[points.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "Depth", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "FlangeWidth", profile );
        }
    }

    private static class RectangleShape
        extends ProfileShape
    {

        public RectangleShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            double xDim = getNumericParameter( "XDim", profile );
            double yDim = getNumericParameter( "YDim", profile );
            // Reads the dimensions by name, so this works for any profile type that has XDim and
            // YDim parameters.
            return rectanglePoints( xDim, yDim );
        }

        /**
         * Five points counterclockwise from the bottom left, with the last repeating the first to
         * close the loop. Example: 100 x 50 gives corners (-50,-25), (50,-25), (50,25), (-50,25).
         */
        protected Point[] rectanglePoints( double xDim, double yDim )
        {
            double xc = xDim * 0.5;
            double yc = yDim * 0.5;
            return new Point[] { new Point( 0 - xc, 0 - yc, 0 ), new Point( xDim - xc, 0 - yc, 0 ),
                    new Point( xDim - xc, yDim - yc, 0 ), new Point( 0 - xc, yDim - yc, 0 ),
                    new Point( 0 - xc, 0 - yc, 0 ) };
        }

        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "YDim", profile );
        }

        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "XDim", profile );
        }
    }

    /**
     * Inherits roundedRectanglePoints and the XDim/YDim width and depth from
     * RoundedRectangleShape. It adds OuterFilletRadius rounding on the outline and a rounded inner
     * hole.
     */
    private static class RectangleHollowShape
        extends RoundedRectangleShape
    {

        public RectangleHollowShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            double xDim = getNumericParameter( "XDim", profile );
            double yDim = getNumericParameter( "YDim", profile );
            // The outline uses OuterFilletRadius rather than RoundingRadius, which this type does
            // not define.
            double radius = getNumericParameter( "OuterFilletRadius", profile );
            return roundedRectanglePoints( xDim, yDim, radius );
        }

        @Override
        public Point [][] getHoles( ParametricProfile profile )
        {
            double xDim = getNumericParameter( "XDim", profile );
            double yDim = getNumericParameter( "YDim", profile );
            double thickness = getNumericParameter( "WallThickness", profile );
            double radius = getNumericParameter( "InnerFilletRadius", profile );
            
            // The hole shrinks each dimension by the wall on both sides. Example: 100 x 60 with
            // wall 5 gives a 90 x 50 hole centred on the same origin.
            double innerDimX = xDim - 2 * thickness;
            double innerDimY = yDim - 2 * thickness;
            // When the walls meet or overlap in either direction, no hole is returned, so a solid
            // section results instead of a degenerate loop.
            if( innerDimX > 0 && innerDimY > 0 )
            {
                Point[] hole = roundedRectanglePoints( innerDimX, innerDimY, radius );
                return new Point[][] { hole };
            }
            else
            {
                return emptyHoles;
            }
        }

    }

    /**
     * Shape of a trapezium.
     * <p>
     * Note that the shape is shifted so that the center of its bottom edge is at x = 0 and the
     * middle of its height is at y = 0.
     * </p>
     */
    private static class TrapeziumShape
        extends ProfileShape
    {

        public TrapeziumShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // The bottom edge is centred on x = 0 and the top edge starts TopXOffset to the right
            // of the bottom edge's left end.
            double bottomWidth = getNumericParameter( "BottomXDim", profile );
            double height = getNumericParameter( "YDim", profile );
            double topWidth = getNumericParameter( "TopXDim", profile );
            double topOffset = getNumericParameter( "TopXOffset", profile );
            double xb = 0.5 * bottomWidth;
            double yc = 0.5 * height;

            // Counterclockwise from the bottom left, closed by repeating the first point. Example:
            // bottom 100, top 60, offset 50 and height 40 give (-50,-20), (50,-20), (60,20),
            // (0,20).
            return new Point[] { new Point( 0 - xb, 0 - yc, 0 ),
                    new Point( bottomWidth - xb, 0 - yc, 0 ),
                    new Point( topOffset + topWidth - xb, height - yc, 0 ),
                    new Point( topOffset - xb, height - yc, 0 ),
                    new Point( 0 - xb, 0 - yc, 0 ) };
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "YDim", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            // Width is the full x extent of both edges, since the top may overhang. With the
            // example above, bottom -50..50 and top 0..60 give 60 - (-50) = 110; an offset of -20
            // puts the top at -70..-10 and gives 120.
            double xBottom = getNumericParameter( "BottomXDim", profile );
            double xTop = getNumericParameter( "TopXDim", profile );
            double xTopOffset = getNumericParameter( "TopXOffset", profile );
            double xOffset = 0.5 * xBottom;
            double xMin = Math.min( -xOffset, xTopOffset - xOffset );
            double xMax = Math.max( xOffset, xTopOffset + xTop - xOffset );
            return xMax - xMin;
        }
    }

    private static class CircleShape
        extends ProfileShape
    {

        public CircleShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            double radius = getNumericParameter( "Radius", profile );
            // Radii below 20 always use 10 segments. Larger radii take their count from
            // GeomUtils.getNumberOfCirclePoints with the library's arc-distance and point limits.
            int pointCount = radius < 20 ? 10 : GeomUtils
                    .getNumberOfCirclePoints( radius, 2 * Math.PI, GeomUtils.MIN_ARC_DISTANCE, 20,
                                              GeomUtils.MAX_ARC_POINTS );
            return circlePoints( radius, pointCount );
        }

        /**
         * Returns pointCount + 1 points counterclockwise from (radius, 0). The last point, at
         * angle 2π, lands back on the first and closes the loop. Example: radius 10 and 10
         * segments give 11 points, 36 degrees apart.
         */
        protected Point[] circlePoints( double radius, int pointCount )
        {
            Point[] list = new Point[pointCount + 1];
            for( int i = 0; i <= pointCount; i++ )
            {
                // The cast to double keeps the i / pointCount division from truncating to 0.
                double alpha = (double) i / pointCount * Math.PI * 2;
                list[i] = new Point( Math.cos( alpha ) * radius, Math.sin( alpha ) * radius, 0 );
            }
            return list;
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            // Width and depth are both the diameter.
            return 2 * getNumericParameter( "Radius", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return 2 * getNumericParameter( "Radius", profile );
        }
    }

    /**
     * Reuses CircleShape's outline and circlePoints and adds one concentric hole.
     */
    private static class CircleHollowShape
        extends CircleShape 
    {

        public CircleHollowShape()
        {
        }

        @Override
        public Point [][] getHoles( ParametricProfile profile )
        {
            double outerRadius = getNumericParameter( "Radius", profile );
            double thickness = getNumericParameter( "WallThickness", profile );
            // Hole radius is the outer radius minus the wall. Example: radius 50 and wall 5 give a
            // 45 hole; a wall of 50 or more gives no hole.
            double innerRadius = outerRadius - thickness;
            if( innerRadius > 0 )
            {
                // The hole's segment count follows the same rule as the outline but uses the inner
                // radius, so a thin tube with an outer radius of at least 20 can still get a
                // 10-segment hole if its inner radius drops below 20.
                int pointCount = innerRadius < 20 ? 10 : GeomUtils
                        .getNumberOfCirclePoints( innerRadius, 2 * Math.PI, GeomUtils.MIN_ARC_DISTANCE,
                                                  20, GeomUtils.MAX_ARC_POINTS );
                Point[] list = circlePoints( innerRadius, pointCount );
                return new Point[][] { list };
            }
            else
            {
                return emptyHoles;
            }
        }  
    }

    private static class EllipseShape
        extends ProfileShape
    {

        public EllipseShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            double radius1 = getNumericParameter( "SemiAxis1", profile );
            double radius2 = getNumericParameter( "SemiAxis2", profile );
            // The larger semi-axis decides the segment count, so the longer side gets enough
            // points.
            double radius = Math.max( radius1, radius2 );
            int pointCount = radius < 20 ? 10 : GeomUtils
                    .getNumberOfCirclePoints( radius, 2 * Math.PI, GeomUtils.MIN_ARC_DISTANCE, 20,
                                              GeomUtils.MAX_ARC_POINTS );
            Point[] list = new Point[pointCount + 1];
            for( int i = 0; i <= pointCount; i++ )
            {
                double alpha = (double) i / pointCount * Math.PI * 2;
                // SemiAxis1 scales x and SemiAxis2 scales y, matching getWidth and getDepth. The
                // last point, at angle 2π, closes the loop at (radius1, 0).
                list[i] = new Point( Math.cos( alpha ) * radius1, Math.sin( alpha ) * radius2, 0 );
            }
            return list;
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            // Depth is the full y extent, twice SemiAxis2; width is twice SemiAxis1.
            return 2 * getNumericParameter( "SemiAxis2", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return 2 * getNumericParameter( "SemiAxis1", profile );
        }
    }

    private static class RoundedRectangleShape
        extends ProfileShape
    {

        public RoundedRectangleShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            double xDim = getNumericParameter( "XDim", profile );
            double yDim = getNumericParameter( "YDim", profile );
            double radius = getNumericParameter( "RoundingRadius", profile );
            return roundedRectanglePoints( xDim, yDim, radius );
        }

        /**
         * Walks one circle of the given radius in 20 steps, shifting its centre to each corner in
         * turn, so the four quarter arcs become the rounded corners and the straight sides lie
         * between them. Returns 25 points, with the last equal to the first.
         */
        protected Point[] roundedRectanglePoints( double width, double height, double radius )
        {
            // Offsets from the rectangle centre to the corner arc centres. Example: 100 x 50 with
            // radius 10 gives xr = 40 and yr = 15.
            double xr = 0.5 * width - radius; // Rounded corner left or right
            double yr = 0.5 * height - radius; // Rounded corner top or bottom
            final int pointCount = 20;
            // 21 points come from the angles 0 to 20 steps, plus one extra at each of the 4
            // quarter boundaries, giving 25.
            Point[] points = new Point[pointCount + 5];
            int index = 0;
            for( int i = 0; i <= pointCount; i++ )
            {
                double alpha = (double) i / pointCount * Math.PI * 2;
                double xa = Math.cos( alpha ) * radius;
                double ya = Math.sin( alpha ) * radius;
                points[index++] = new Point( xa + xr, ya + yr, 0 );
                // At each quarter the circle moves to the next corner
                if( i == pointCount >> 2 )
                {
                    // At a quarter turn (i = 5), the point on the top-right arc (40, 25) is
                    // followed by the same arc point moved to the top-left centre (-40, 25). This
                    // adds the top straight edge.
                    xr = -xr;
                }
                else if( i == pointCount >> 1 )
                {
                    yr = -yr;
                }
                else if( i == ( pointCount >> 2 ) * 3 )
                {
                    xr = -xr;
                }
                else if( i == pointCount )
                {
                    yr = -yr;
                }
                else
                {
                    continue;
                }
                // Re-adds the current arc point around the new corner centre. At i = 20, with the
                // example above, (50, -15) is followed by (50, 15), which equals the first point
                // and closes the loop.
                points[index++] = new Point( xa + xr, ya + yr, 0 );
            }
            return points;
        }

        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "YDim", profile );
        }

        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "XDim", profile );
        }
    }

    private static class CraneRailFProfileShape
        extends ProfileShape
    {

        public CraneRailFProfileShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // Rail section symmetric about x = 0. HeadWidth sets both the base and the head width,
            // and the depths are measured from the bottom (base) or the top (head).
            double height = getNumericParameter( "OverallHeight", profile );
            double width = getNumericParameter( "HeadWidth", profile );
            double radius = getNumericParameter( "Radius", profile );
            double headDepth2 = getNumericParameter( "HeadDepth2", profile );
            double headDepth3 = getNumericParameter( "HeadDepth3", profile );
            double webThickness = getNumericParameter( "WebThickness", profile );
            double baseDepth1 = getNumericParameter( "BaseDepth1", profile );
            double baseDepth2 = getNumericParameter( "BaseDepth2", profile );
            List<Point> list = new ArrayList<Point>();

            // p0 to p2 are the base, p3 and p4 the right web face, p5 and p6 the right head side;
            // p7 to p11 mirror them. p12 repeats p0 to close the outline.
            Point p0 = new Point( -0.5 * width, -0.5 * height, 0 );
            Point p1 = new Point( 0.5 * width, -0.5 * height, 0 );
            Point p2 = new Point( 0.5 * width, -0.5 * height + baseDepth1, 0 );
            Point p3 = new Point( 0.5 * webThickness, -0.5 * height + baseDepth2, 0 );
            Point p4 = new Point( 0.5 * webThickness, 0.5 * height - headDepth2, 0 );
            Point p5 = new Point( 0.5 * width, 0.5 * height - headDepth3, 0 );
            Point p6 = new Point( 0.5 * width, 0.5 * height, 0 );
            Point p7 = new Point( -0.5 * width, 0.5 * height, 0 );
            Point p8 = new Point( -0.5 * width, 0.5 * height - headDepth3, 0 );
            Point p9 = new Point( -0.5 * webThickness, 0.5 * height - headDepth2, 0 );
            Point p10 = new Point( -0.5 * webThickness, -0.5 * height + baseDepth2, 0 );
            Point p11 = new Point( -0.5 * width, -0.5 * height + baseDepth1, 0 );
            Point p12 = new Point( -0.5 * width, -0.5 * height, 0 );

            list.add( p0 );
            list.add( p1 );
            list.add( p2 );
            list.add( p3 );
            list.add( p4 );
            list.add( p5 );
            // Only the two top head corners get Radius rounding; every other vertex is added
            // sharp.
            addCornerArc( p5, p6, positiveY, positiveX, radius, list, 0 );
            addCornerArc( p6, p7, negativeX, positiveY, radius, list, 0 );

            list.add( p8 );
            list.add( p9 );
            list.add( p10 );
            list.add( p11 );
            list.add( p12 );
            return list.toArray( new Point[list.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "OverallHeight", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            return getNumericParameter( "HeadWidth", profile );
        }
    }

    private static class CraneRailAProfileShape
        extends ProfileShape
    {

        public CraneRailAProfileShape()
        {
        }

        @Override
        protected Point[] getOutline( ParametricProfile profile )
        {
            // Like the F rail, but the base has its own full width BaseWidth2 and an intermediate
            // width BaseWidth4. The head uses HeadWidth.
            double height = getNumericParameter( "OverallHeight", profile );
            double baseWidth2 = getNumericParameter( "BaseWidth2", profile );
            double radius = getNumericParameter( "Radius", profile );
            double headWidth = getNumericParameter( "HeadWidth", profile );
            double headDepth2 = getNumericParameter( "HeadDepth2", profile );
            double headDepth3 = getNumericParameter( "HeadDepth3", profile );
            double webThickness = getNumericParameter( "WebThickness", profile );
            double baseWidth4 = getNumericParameter( "BaseWidth4", profile );
            double baseDepth1 = getNumericParameter( "BaseDepth1", profile );
            double baseDepth2 = getNumericParameter( "BaseDepth2", profile );
            double baseDepth3 = getNumericParameter( "BaseDepth3", profile );
            List<Point> list = new ArrayList<Point>();

            // The base steps in from BaseWidth2 at BaseDepth1 to BaseWidth4 at BaseDepth3, then to
            // the web at BaseDepth2, all measured up from the bottom. p14 repeats p0 to close the
            // outline.
            Point p0 = new Point( -0.5 * baseWidth2, -0.5 * height, 0 );
            Point p1 = new Point( 0.5 * baseWidth2, -0.5 * height, 0 );
            Point p2 = new Point( 0.5 * baseWidth2, -0.5 * height + baseDepth1, 0 );
            Point p3 = new Point( 0.5 * baseWidth4, -0.5 * height + baseDepth3, 0 );
            Point p4 = new Point( 0.5 * webThickness, -0.5 * height + baseDepth2, 0 );
            Point p5 = new Point( 0.5 * webThickness, 0.5 * height - headDepth2, 0 );
            Point p6 = new Point( 0.5 * headWidth, 0.5 * height - headDepth3, 0 );
            Point p7 = new Point( 0.5 * headWidth, 0.5 * height, 0 );
            Point p8 = new Point( -0.5 * headWidth, 0.5 * height, 0 );
            Point p9 = new Point( -0.5 * headWidth, 0.5 * height - headDepth3, 0 );
            Point p10 = new Point( -0.5 * webThickness, 0.5 * height - headDepth2, 0 );
            Point p11 = new Point( -0.5 * webThickness, -0.5 * height + baseDepth2, 0 );
            Point p12 = new Point( -0.5 * baseWidth4, -0.5 * height + baseDepth3, 0 );
            Point p13 = new Point( -0.5 * baseWidth2, -0.5 * height + baseDepth1, 0 );
            Point p14 = new Point( -0.5 * baseWidth2, -0.5 * height, 0 );

            list.add( p0 );
            list.add( p1 );
            list.add( p2 );
            list.add( p3 );
            list.add( p4 );
            list.add( p5 );
            list.add( p6 );
            // Only the top head corners at p7 and p8 are rounded with Radius.
            addCornerArc( p6, p7, positiveY, positiveX, radius, list, 0 );
            addCornerArc( p7, p8, negativeX, positiveY, radius, list, 0 );

            list.add( p9 );
            list.add( p10 );
            list.add( p11 );
            list.add( p12 );
            list.add( p13 );
            list.add( p14 );
            return list.toArray( new Point[list.size()] );
        }

        @Override
        protected double getDepth( ParametricProfile profile )
        {
            return getNumericParameter( "OverallHeight", profile );
        }

        @Override
        protected double getWidth( ParametricProfile profile )
        {
            // Width is the base width BaseWidth2, even though the head has its own HeadWidth.
            return getNumericParameter( "BaseWidth2", profile );
        }
    }
}
