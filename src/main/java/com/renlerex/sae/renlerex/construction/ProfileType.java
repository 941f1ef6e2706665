/*
 * Serializable fixed set of five profile kinds, each holding a localized label that toString
 * returns. Streams carry only the ordinal, which readResolve maps back to the shared constant so
 * identity checks keep working. serialized and deserialize convert the constants to and from
 * lower-case key strings.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

@ExtensionInterface
@SuppressWarnings("java:S119") // Allow type abbreviation
public class ProfileType implements Serializable {
    private static final long serialVersionUID = -2332415725987932052L;

    public static final ProfileType CIRCULAR    = new ProfileType(Res.getString("ProfileTypeCircular")); // $NON-NLS-1$
    public static final ProfileType RECTANGULAR = new ProfileType(Res.getString("ProfileTypeRectangular")); // $NON-NLS-1$
    public static final ProfileType ARBITRARY   = new ProfileType(Res.getString("ProfileTypeArbitrary")); // $NON-NLS-1$
    public static final ProfileType PARAMETRIC  = new ProfileType(Res.getString("ProfileTypeParametric")); // $NON-NLS-1$
    public static final ProfileType COMPOSITE   = new ProfileType(Res.getString("ProfileTypeComposite")); // $NON-NLS-1$


    /**
     * Runs after the five constants took ordinals 0 to 4 from the counter's default value, so
     * setting it to 0 here does not change them.
     */
    private static int instanceCount = 0;

    /**
     * Instance initializer taking the next counter value, so each ordinal follows creation order
     * and equals the constant's index in ALL_TYPES.
     */
    private int ordinal = instanceCount++;

    /**
     * Transient and never restored from the stream; readResolve supplies the constant that still
     * holds the label.
     */
    private transient String label;

    private static ProfileType[] ALL_TYPES =
            {CIRCULAR, RECTANGULAR, ARBITRARY, PARAMETRIC, COMPOSITE};

    private ProfileType(String label) {
        this.label = label;
    }

    private Object readResolve() {
        // An ordinal of 5 or more falls back to ARBITRARY rather than failing.
        return (ordinal < ALL_TYPES.length) ? ALL_TYPES[ordinal] : ARBITRARY;
    }

    /**
     * The toString method returns a translated form of this profile type.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Deserializes a ProfileType instance from a key string.
     *
     * @param key The key to an existing ProfileType.
     * @return The original ProfileType instance.
     */
    public static ProfileType deserialize(String key) {
        ProfileType type;

        // Case-insensitive: "Circular" and "CIRCULAR" both yield CIRCULAR; a null key throws
        // NullPointerException, and an unknown key throws IllegalArgumentException.
        switch (key.toLowerCase()) {
        case "circular":
            type = CIRCULAR;
            break;
        case "rectangular":
            type = RECTANGULAR;
            break;
        case "arbitrary":
            type = ARBITRARY;
            break;
        case "parametric":
            type = PARAMETRIC;
            break;
        case "composite":
            type = COMPOSITE;
            break;
        default:
            throw new IllegalArgumentException("Unknown ProfileType key: " + key);
        }

        return type;
    }

    /**
     * Serializes this ProfileType to a unique key string.
     *
     * @return A unique key string, for example "circular"
     */
    public String serialized() {
        // Identity comparison works because readResolve returns the shared constants; the keys
        // returned here are exactly those deserialize accepts.
        if (this == CIRCULAR) {
            return "circular";
        } else if (this == RECTANGULAR) {
            return "rectangular";
        } else if (this == ARBITRARY) {
            return "arbitrary";
        } else if (this == PARAMETRIC) {
            return "parametric";
        } else if (this == COMPOSITE) {
            return "composite";
        }

        throw new IllegalArgumentException("Unknown ProfileType: " + this);
    }
}
