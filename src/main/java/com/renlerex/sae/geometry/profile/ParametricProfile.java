package com.renlerex.sae.geometry.profile;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.renlerex.construction.ProfileType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.Format;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Represents a parametric profile, whose outline and holes are defined by the profile type
 * {@link #getParametricProfileType()} and its parameters {@link #getParameterKeyToValueMap()}. A
 * parametric profile may have unknown (null) parameters. The parameters are in the same order as
 * the parameter names returned by {@link ParametricProfileTypes#getParameterNameKeys()}. A
 * parametric profile may have an optional transformation matrix {@link #transform} which is applied
 * to all the points when the outline and holes are requested.
 * 
 * <p>
 * The parameter values of a parametric profile may be queried with {@link #getParameterValue(int)},
 * {@link #getParameterValue(String)} or {@link #getParameterKeyToValueMap()}. The points of the
 * outline and holes can be queried with {@link #getOuterCurve()}, {@link #getInnerCurves()}, or
 * when applying an additional transformation matrix with
 * {@link #getInnerCurves(TransformationMatrix)} and {@link #getOuterCurve(TransformationMatrix)}.
 * 
 * <p>
 * Instances of parametric profiles are created through a {@link ProfileFactory}, which maps them
 * to cached instances.
 */
@ExtensionInterface
public class ParametricProfile extends Profile
{
    private static final long serialVersionUID = 128859632629867876L;

    /**
     * The parametric type of this profile.
     */
    private final ParametricProfileTypes type;

    /**
     * The unrounded, exactly as given parameters of this profile. The order of the parameters
     * corresponds to the order of the parameter names defined in
     * {@link ParametricProfileTypes#getParameterNameKeys()}. Some values may be null (not known).
     */
    private final Number[] parameters;

    /**
     * Non-public constructor. Instances are created with the profile creators of
     * {@link ProfileFactory} (e.g,
     * {@link ProfileFactory#createIProfile(String, TransformationMatrix, Double, Double, Double,
     * Double, Double, Double, Double)}).
     * 
     * @param name The profile name
     * @param transform The transformation matrix for the outline points
     * @param parametricProfileType The profile type
     * @param parameters The parameters with the same order as in
     *            {@link ParametricProfileTypes#getParameterNameKeys()}.
     * @throws IllegalArgumentException if the number of parameters doesn't match the parameter
     *             count of the type.
     */
    ParametricProfile(String name, TransformationMatrix transform,
        ParametricProfileTypes parametricProfileType, Number[] parameters)
    {
        super(name, transform);
        type = parametricProfileType;
        this.parameters = parameters;
        // The check runs after the fields are assigned, so a wrong length still throws before the
        // constructor returns. A null array throws NullPointerException at this line. The array is
        // kept by reference, not copied, so later writes by the caller change this profile,
        // including its equals and hashCode.
        if (type.getParameterCount() != parameters.length) {
            throw new IllegalArgumentException("Number of parameters (" + parameters.length
                + ") given to " + type + " doesn't match the number of parameter names (" +
                type.getParameterCount() + ").");
        }
    }

    /**
     * A map of parameter name keys to the parameter values. Returns the parameter values in
     * meters, or in degrees for slopes.
     * 
     * @return An unmodifiable map of parameter name keys to double values (null for unknown
     *         parameters).
     */
    public Map<String, Double> getParameterKeyToValueMap()
    {
        // Builds a new map on every call. Example: a stored length of 250 (millimeters) appears as
        // 0.25, while a slope of 5 stays 5.
        final String[] parameterNamesKeys = type.getParameterNameKeys();
        final Map<String, Double> paramMap = new HashMap<>();
        for (int i = 0; i < parameterNamesKeys.length; i++) {
            Number parameter = getParameterValue(i);
            String parameterName = parameterNamesKeys[i];
            if (parameter != null) {
                // Slope values are kept untouched (degrees), other profile parameters are in
                // millimeters and are converted to meters.
                if (isSlopeKey(parameterName)) {
                    paramMap.put(parameterName, parameter.doubleValue());
                } else {
                    final double value = Converter.MM_TO_M.convert(parameter.doubleValue());
                    paramMap.put(parameterName, value);
                }
            } else {
                // HashMap accepts null values, so every parameter name is present as a key. get()
                // alone cannot tell an unknown parameter from a name the type lacks; containsKey()
                // can.
                paramMap.put(parameterName, null);
            }
        }
        return Collections.unmodifiableMap(paramMap);
    }

    /**
     * The exact value of the parameter at index <code>i</code> or null if the index is past the
     * end of the parameters.
     * 
     * @param i The index of the parameter in {@link #parameters} array in order of the
     *            {@link #type parametric profile type}.
     * @return The exact value (as given when constructed) of the parameter at index i in the
     *         profile parameters array {@link #parameters}, or null if i is past the end.
     */
    @Nullable
    public Number getParameterValue(int i)
    {
        final Number value;
        // Only indices at or past the end give null; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (i < parameters.length) {
            value = parameters[i];
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Returns the parameter value for the given parameter key.
     * 
     * @param parameterKey The parameter key with format {TypeKey}.{ParameterKey}, where the type
     *            key is the key of this profile's type.
     * @return The parameter value, or empty if the key doesn't match or the value is unknown.
     */
    public Optional<Number> getParameterValue(String parameterKey)
    {
        Number value = null;
        // For a type key K, the key "K.X" selects the parameter named X. A missing prefix, an
        // unknown name and an unknown value all give empty. A null key throws
        // NullPointerException.
        String prefix = type.getKey() + ".";
        if (parameterKey.startsWith(prefix)) {
            String key = parameterKey.substring(prefix.length());
            String[] parameterNameKeys = type.getParameterNameKeys();
            for (int i = 0; i < parameterNameKeys.length; i++) {
                if (key.equals(parameterNameKeys[i])) {
                    value = getParameterValue(i);
                    break;
                }
            }
        }
        return Optional.ofNullable(value);
    }

    /**
     * Formatted parameter values as strings. Number parameters are using a common
     * {@link UnitSettingPlugin#getLengthFormat()} and angles with
     * {@link UnitSettingPlugin#getAngleFormat()} .
     * 
     * @return An array of strings representing the parameter values.
     */
    public String[] getFormattedParameterValues()
    {
        final String[] parameterNamesKeys = type.getParameterNameKeys();
        // This local array shadows the field. Its length equals the field's length by the
        // constructor check, so the loop reads every stored parameter. Entries for unknown
        // parameters stay null.
        final String[] parameters = new String[parameterNamesKeys.length];
        UnitSettingPlugin unit = UnitSettingPlugin.getInstance();
        final Format lengthFormat = unit.getLengthFormat();
        final Format angleFormat = unit.getAngleFormat();

        for (int i = 0; i < parameters.length; i++) {
            Number parameter = getParameterValue(i);
            if (parameter != null) {
                if (isSlopeKey(parameterNamesKeys[i])) {
                    // Values are formatted as stored, without the millimeter-to-meter conversion
                    // done in getParameterKeyToValueMap.
                    parameters[i] = angleFormat.format(parameter);
                } else {
                    parameters[i] = lengthFormat.format(parameter);
                }
            }
        }
        return parameters;
    }

    private static boolean isSlopeKey(String parameterName)
    {
        // Case-sensitive substring test on the name key. Any key containing "Slope" is treated as
        // an angle in degrees, and every other key as a length. A null key throws
        // NullPointerException.
        return parameterName.contains("Slope");
    }

    /**
     * Array of arrays of points, where each sub-array represents a closed curve of a hole in this
     * parametric profile. The transformation associated with this profile is applied to the points
     * before they are returned and the point coordinates are rounded.
     * 
     * @return The points of the hole outlines.
     */
    @Override
    public Point[][] getInnerCurves()
    {
        // The points are transformed and rounded in place, so this requires getHoles to return new
        // points on each call. Points shared between calls would be transformed again every time.
        final Point[][] holes = type.getHoles(this);
        if (transform != null) {
            for (Point[] point : holes) {
                for (Point p: point){
                    transform.transform(p);
                    }
            }
        }
        // Rounding follows the transform so that the returned coordinates are the rounded ones.
        // Rounding first would leave the transformed values unrounded.
        for (final Point[] curve : holes) {
            for (final Point p : curve) {
                GeomUtils.roundPointCoordinatesInPlace(p);
            }
        }        
        return holes;
    }

    /**
     * Array of the outer outline of this parametric profile. The transformation associated with
     * this profile is applied to the outline points before they are returned and the point
     * coordinates are rounded.
     * 
     * @return The closed outline of the profile.
     */
    @Override
    public Point[] getOuterCurve()
    {
        // Same rules as getInnerCurves: the outline from the type is modified in place, transform
        // first, then rounding.
        final Point[] outerCurve = type.getOutline(this);
        if (transform != null) {
            for (final Point p : outerCurve) {
                transform.transform(p);
            }
        }
        for (final Point p : outerCurve) {
            GeomUtils.roundPointCoordinatesInPlace(p);
        }
        return outerCurve;
    }

    public ParametricProfileTypes getParametricProfileType()
    {
        return type;
    }

    /**
     * Returns the specific {@link ProfileType} for this parametric profile.
     * 
     * @return The profile type: CIRCULAR, RECTANGULAR or PARAMETRIC.
     */
    @Override
    public ProfileType getProfileType()
    {
        // Only the four circle and rectangle types map to a specific kind. Every other type,
        // including ELLIPSE_PROFILE and ROUNDED_RECTANGLE_PROFILE, reports PARAMETRIC.
        ProfileType profileType = ProfileType.PARAMETRIC;
        if (type == ParametricProfileTypes.CIRCLE_PROFILE ||
            type == ParametricProfileTypes.CIRCLE_HOLLOW_PROFILE) {
            profileType = ProfileType.CIRCULAR;
        } else if (type == ParametricProfileTypes.RECTANGLE_PROFILE ||
            type == ParametricProfileTypes.RECTANGLE_HOLLOW_PROFILE) {
            profileType = ProfileType.RECTANGULAR;
        }
        return profileType;
    }
    
    /**
     * Returns the width of the parametric profile. 
     * Please note that different profile types have a different meaning for width.
     */
    @Override
    public double getWidth()
    {
        return type.getWidth(this);
    }
    
    /**
     * Returns the height of the parametric profile.
     * Please note that different profile types have a different meaning for height.
     */
    @Override
    public double getHeight()
    {
        // Height is the type's depth; what depth measures differs per type.
        return type.getDepth(this);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Arrays.hashCode and Arrays.equals compare elements with Number.equals, so an Integer 5
        // and a Double 5.0 make different profiles. Use epsilonEquals to compare the values
        // numerically.
        result = prime * result + Arrays.hashCode(parameters);
        int typeResult = type == null ? 0 : type.hashCode();
        result = prime * result + typeResult;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        // super.equals returns false for null and for a different class, so obj is a non-null
        // ParametricProfile below.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ParametricProfile other = (ParametricProfile)obj;
        if (!Arrays.equals(parameters, other.parameters)) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }
    
    /**
     * @return <code>true</code> if the names and types are equal, the transforms are equal up to
     *         <code>transformEpsilon</code> and the parameters are equal up to
     *         <code>valueEpsilon</code>.
     */
    @VisibleForTesting
    public boolean epsilonEquals(ParametricProfile profile, double valueEpsilon, double transformEpsilon) {
        // Names and types are compared exactly; only transforms and parameters are compared within
        // a tolerance. A null profile throws NullPointerException.
        return namesEqual(this.getName(), profile.getName()) &&
                transformsEpsilonEqual(transform, profile.transform, transformEpsilon) &&
                typesEqual(this.type, profile.type) &&
                parametersEpsilonEqual(parameters, profile.parameters, valueEpsilon);
    }

    private static boolean namesEqual(String name, String otherName) {
        if (name == null) {
            if (otherName != null) {
                return false;
            }
        } else if (!name.equals(otherName)) {
            return false;
        }
        return true;
    }

    private static boolean transformsEpsilonEqual(
            TransformationMatrix transform,
            TransformationMatrix otherTransform,
            double epsilon) {
        if (transform == null) {
            if (otherTransform != null) {
                return false;
            }
        } else if (!transform.epsilonEquals(otherTransform, epsilon)) {
            return false;
        }
        return true;
    }

    private static boolean typesEqual(ParametricProfileTypes thisType, ParametricProfileTypes otherType) {
        if (thisType == null) {
            if (otherType != null) {
                return false;
            }
        } else if (!thisType.equals(otherType)) {
            return false;
        }
        return true;
    }

    private static boolean parametersEpsilonEqual(
            Number[] thisParameters,
            Number[] otherParameters,
            double epsilon) {
        if (thisParameters == null && otherParameters == null) {
            return true;
        }
        if (thisParameters == null || otherParameters == null) {
            return false;
        }
        if (thisParameters.length != otherParameters.length) {
            return false;
        }
        return valuesEpsilonEqual(thisParameters, otherParameters, epsilon);
    }

    private static boolean valuesEpsilonEqual(
            Number[] thisParameters,
            Number[] otherParameters,
            double epsilon) {
        for (int i = 0; i < thisParameters.length; i++) {
            Number thisP = thisParameters[i];
            Number otherP = otherParameters[i];
            // Null means unknown: two nulls match, but a null against a value never does, whatever
            // the epsilon.
            if (thisP == null || otherP == null) {
                if (thisP != null || otherP != null) {
                    return false;
                }
            } else {
                // A NaN difference, from a NaN value or from two infinities of the same sign,
                // counts as unequal. A difference equal to epsilon still passes: 2.0 and 2.5 with
                // epsilon 0.5 are equal.
                final double difference = thisP.doubleValue() - otherP.doubleValue();
                if (Double.isNaN(difference)) {
                    return false;
                }
                final double absDiff = difference < 0 ? -difference : difference;
                if (absDiff > epsilon) {
                    return false;
                }
            }
        }
        return true;
    }

}
