/*
 * Implements a closed set of door operation constants as a serializable class, each pairing a key
 * name, a localized display name and a Door.OperationType. Only the ordinal reaches streams, since
 * the other fields are transient. readResolve maps that ordinal back to the shared constant, so
 * the identity tests in the predicates keep working after deserialization. get and values read the
 * constants through ALL_TYPES, whose order must match the declaration order that assigns ordinals.
 * The predicates classify a constant by panel kind and by panel count.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.construction.res.ConstructionRes;
import com.renlerex.smc.api.model.components.Door;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable enumeration of door operation types, each mapped to a {@link Door.OperationType}.
 */
@ExtensionInterface
@SuppressWarnings("java:S119") // Allow type abbreviation
public class DoorOperationType implements Serializable {
    private static final long serialVersionUID = 669411466224798685L;

    public static final DoorOperationType SINGLE_SWING_LEFT = new DoorOperationType("SINGLE_SWING_LEFT",
                                                                                    Door.OperationType.SINGLE_SWING_LEFT);
    public static final DoorOperationType SINGLE_SWING_RIGHT = new DoorOperationType("SINGLE_SWING_RIGHT",
                                                                                     Door.OperationType.SINGLE_SWING_RIGHT);
    public static final DoorOperationType DOUBLE_DOOR_SINGLE_SWING = new DoorOperationType(
            "DOUBLE_DOOR_SINGLE_SWING", Door.OperationType.DOUBLE_DOOR_SINGLE_SWING);
    public static final DoorOperationType
            DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT = new DoorOperationType("DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT",
                                                                           Door.OperationType
                                                                                   .DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT);
    public static final DoorOperationType
            DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT = new DoorOperationType(
            "DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT",
            Door.OperationType
                    .DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT);
    public static final DoorOperationType DOUBLE_SWING_LEFT = new DoorOperationType("DOUBLE_SWING_LEFT",
                                                                                    Door.OperationType.DOUBLE_SWING_LEFT);
    public static final DoorOperationType DOUBLE_SWING_RIGHT = new DoorOperationType("DOUBLE_SWING_RIGHT",
                                                                                     Door.OperationType.DOUBLE_SWING_RIGHT);
    public static final DoorOperationType DOUBLE_DOOR_DOUBLE_SWING = new DoorOperationType(
            "DOUBLE_DOOR_DOUBLE_SWING", Door.OperationType.DOUBLE_DOOR_DOUBLE_SWING);
    public static final DoorOperationType SLIDING_TO_LEFT = new DoorOperationType("SLIDING_TO_LEFT",
                                                                                  Door.OperationType.SLIDING_TO_LEFT);
    public static final DoorOperationType SLIDING_TO_RIGHT = new DoorOperationType("SLIDING_TO_RIGHT",
                                                                                   Door.OperationType.SLIDING_TO_RIGHT);
    public static final DoorOperationType DOUBLE_DOOR_SLIDING = new DoorOperationType("DOUBLE_DOOR_SLIDING",
                                                                                      Door.OperationType.DOUBLE_DOOR_SLIDING);
    public static final DoorOperationType FOLDING_TO_LEFT = new DoorOperationType("FOLDING_TO_LEFT",
                                                                                  Door.OperationType.FOLDING_TO_LEFT);
    public static final DoorOperationType FOLDING_TO_RIGHT = new DoorOperationType("FOLDING_TO_RIGHT",
                                                                                   Door.OperationType.FOLDING_TO_RIGHT);
    public static final DoorOperationType DOUBLE_DOOR_FOLDING = new DoorOperationType("DOUBLE_DOOR_FOLDING",
                                                                                      Door.OperationType.DOUBLE_DOOR_FOLDING);
    public static final DoorOperationType REVOLVING = new DoorOperationType("REVOLVING", Door.OperationType.REVOLVING);
    public static final DoorOperationType ROLLINGUP = new DoorOperationType("ROLLINGUP", Door.OperationType.ROLLINGUP);
    public static final DoorOperationType USERDEFINED = new DoorOperationType("USERDEFINED",
                                                                              Door.OperationType.USERDEFINED);
    public static final DoorOperationType NOTDEFINED = new DoorOperationType("NOTDEFINED",
                                                                             Door.OperationType.NOTDEFINED);
    public static final DoorOperationType SWING_FIXED_LEFT = new DoorOperationType("SWING_FIXED_LEFT",
                                                                                   Door.OperationType.SWING_FIXED_LEFT);
    public static final DoorOperationType SWING_FIXED_RIGHT = new DoorOperationType("SWING_FIXED_RIGHT",
                                                                                    Door.OperationType.SWING_FIXED_RIGHT);
    public static final DoorOperationType DOUBLE_DOOR_LIFTING_VERTICAL = new DoorOperationType(
            "DOUBLE_DOOR_LIFTING_VERTICAL", Door.OperationType.DOUBLE_DOOR_LIFTING_VERTICAL);
    public static final DoorOperationType LIFTING_HORIZONTAL = new DoorOperationType("LIFTING_HORIZONTAL",
                                                                                     Door.OperationType.LIFTING_HORIZONTAL);
    public static final DoorOperationType LIFTING_VERTICAL_LEFT = new DoorOperationType("LIFTING_VERTICAL_LEFT",
                                                                                        Door.OperationType.LIFTING_VERTICAL_LEFT);
    public static final DoorOperationType LIFTING_VERTICAL_RIGHT = new DoorOperationType("LIFTING_VERTICAL_RIGHT",
                                                                                         Door.OperationType.LIFTING_VERTICAL_RIGHT);
    public static final DoorOperationType REVOLVING_VERTICAL = new DoorOperationType("REVOLVING_VERTICAL",
                                                                                     Door.OperationType.REVOLVING_VERTICAL);

    /**
     * Indexed by ordinal in readResolve: entry i must be the constant created i-th above, e.g.
     * SINGLE_SWING_LEFT at 0, NOTDEFINED at 17 and REVOLVING_VERTICAL at 24. A new constant has to
     * be appended both above and here, or streams resolve to the wrong type.
     */
    private static final DoorOperationType[] ALL_TYPES = {
            SINGLE_SWING_LEFT, SINGLE_SWING_RIGHT, DOUBLE_DOOR_SINGLE_SWING,
            DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT, DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT,
            DOUBLE_SWING_LEFT, DOUBLE_SWING_RIGHT, DOUBLE_DOOR_DOUBLE_SWING,
            SLIDING_TO_LEFT, SLIDING_TO_RIGHT, DOUBLE_DOOR_SLIDING,
            FOLDING_TO_LEFT, FOLDING_TO_RIGHT, DOUBLE_DOOR_FOLDING,
            REVOLVING, ROLLINGUP, USERDEFINED, NOTDEFINED, SWING_FIXED_LEFT,
            SWING_FIXED_RIGHT, DOUBLE_DOOR_LIFTING_VERTICAL, LIFTING_HORIZONTAL,
            LIFTING_VERTICAL_LEFT, LIFTING_VERTICAL_RIGHT, REVOLVING_VERTICAL
    };


    /**
     * Linear, case-sensitive match on the key name; null or any unmatched key yields NOTDEFINED
     * instead of throwing, so "single_swing_left" also gives NOTDEFINED.
     */
    public static DoorOperationType get(String key) {
        if (key != null) {
            for (int i = 0; i < ALL_TYPES.length; i++) {
                if (ALL_TYPES[i].name.equals(key)) {
                    return ALL_TYPES[i];
                }
            }
        }

        return NOTDEFINED;
    }

    public static DoorOperationType[] values() {
        // Returns a fresh copy on each call, so callers changing the array cannot alter ALL_TYPES.
        return Arrays.copyOf(ALL_TYPES, ALL_TYPES.length);
    }


    /**
     * Static initializers run in textual order, so the constants above have already taken ordinals
     * 0 to 24 from the counter's default value before this line sets it to 0; no instance is
     * created after it.
     */
    private static int instanceCount = 0;

    /**
     * Transient, like displayName and infoOperationType: none of them is in the stream, and they
     * come back only because readResolve swaps in the shared constant.
     */
    private final transient String name;
    private final transient String displayName;
    private final transient Door.OperationType infoOperationType;

    /**
     * The only serialized state: the index into ALL_TYPES that readResolve uses.
     */
    private int ordinal;


    private DoorOperationType(String name, Door.OperationType infoOperationType) {
        // Takes the next counter value, so the ordinal follows creation order rather than any
        // explicit number.
        ordinal = instanceCount++;

        this.name = name;
        // Looks up the localized label under "DoorOperationType." plus the name, e.g.
        // DoorOperationType.REVOLVING, once while the class initializes.
        displayName = ConstructionRes.getString("DoorOperationType." + name);
        this.infoOperationType = infoOperationType;
    }

    private Object readResolve() {
        // Replaces the freshly read object with the canonical constant; an ordinal of 25 or more,
        // beyond ALL_TYPES, becomes NOTDEFINED instead of failing.
        return (ordinal < ALL_TYPES.length) ? ALL_TYPES[ordinal] : DoorOperationType.NOTDEFINED;
    }


    @Override
    public String toString() {
        // Returns the localized label, not the key name that get matches, so toString output is
        // not a valid key for get.
        return displayName;
    }

    public Door.OperationType getInfoOperationType() {
        return infoOperationType;
    }


    /**
     * Returns <code>true</code> if the operation type is {@link #SINGLE_SWING_LEFT}, {@link #SINGLE_SWING_RIGHT},
     * {@link #DOUBLE_DOOR_SINGLE_SWING}, {@link #DOUBLE_SWING_LEFT},
     * {@link #DOUBLE_SWING_RIGHT}, {@link #DOUBLE_DOOR_DOUBLE_SWING}, {@link #SWING_FIXED_LEFT}
     * or {@link #SWING_FIXED_RIGHT}.
     *
     * @return <code>true</code> if the operation type is a swinging door panel
     */
    public boolean isSwingPanel() {
        // Union of the single and double swing sets, eight constants in all.
        return isSingleSwingPanel() || isDoubleSwingPanel();
    }

    public boolean isSwingPanelSingleSide() {
        // Tests exactly the same five constants as isSingleSwingPanel.
        return this == SINGLE_SWING_LEFT ||
               this == SINGLE_SWING_RIGHT ||
               this == DOUBLE_DOOR_SINGLE_SWING ||
               this == SWING_FIXED_LEFT ||
               this == SWING_FIXED_RIGHT;
    }

    /**
     * Returns <code>true</code> if the operation type is {@link #FOLDING_TO_LEFT}, {@link #FOLDING_TO_RIGHT} or {@link #DOUBLE_DOOR_FOLDING}.
     *
     * @return <code>true</code> if the operation type is a folding door panel
     */
    public boolean isFoldingPanel() {
        return this == FOLDING_TO_LEFT ||
               this == FOLDING_TO_RIGHT ||
               this == DOUBLE_DOOR_FOLDING;
    }

    /**
     * Returns <code>true</code> if the operation type is {@link #SLIDING_TO_LEFT}, {@link #SLIDING_TO_RIGHT} or {@link #DOUBLE_DOOR_SLIDING}.
     *
     * @return <code>true</code> if the operation type is a sliding door panel
     */
    public boolean isSlidingPanel() {
        return this == SLIDING_TO_LEFT ||
               this == SLIDING_TO_RIGHT ||
               this == DOUBLE_DOOR_SLIDING;
    }

    /**
     * Returns <code>true</code> if the operation type is {@link #SINGLE_SWING_LEFT}, {@link #SINGLE_SWING_RIGHT},
     * {@link #DOUBLE_DOOR_SINGLE_SWING}, {@link #SWING_FIXED_LEFT} or {@link #SWING_FIXED_RIGHT}.
     *
     * @return <code>true</code> if the operation type is a single swinging door panel
     */
    public boolean isSingleSwingPanel() {
        // DOUBLE_DOOR_SINGLE_SWING is counted here and also by isDoublePanel, because swing kind
        // and panel count are separate tests.
        return this == SINGLE_SWING_LEFT ||
               this == SINGLE_SWING_RIGHT ||
               this == DOUBLE_DOOR_SINGLE_SWING ||
               this == SWING_FIXED_LEFT ||
               this == SWING_FIXED_RIGHT;
    }

    /**
     * Returns <code>true</code> if the operation type is {@link #DOUBLE_SWING_LEFT}, {@link #DOUBLE_SWING_RIGHT}
     * or {@link #DOUBLE_DOOR_DOUBLE_SWING}.
     *
     * @return <code>true</code> if the operation type is a double swinging door panel
     */
    public boolean isDoubleSwingPanel() {
        return this == DOUBLE_SWING_LEFT ||
               this == DOUBLE_SWING_RIGHT ||
               this == DOUBLE_DOOR_DOUBLE_SWING;
    }

    /**
     * Returns <code>true</code> if the operation type is either of {@link #DOUBLE_SWING_LEFT}, {@link #DOUBLE_SWING_RIGHT},
     * {@link #SINGLE_SWING_LEFT}, {@link #SINGLE_SWING_RIGHT}, {@link #FOLDING_TO_LEFT}, {@link #FOLDING_TO_RIGHT},
     * {@link #SLIDING_TO_LEFT} or {@link #SLIDING_TO_RIGHT}.
     *
     * @return <code>true</code> if the operation type represents only a single door panel
     */
    public boolean isSinglePanel() {
        // DOUBLE_SWING_LEFT and DOUBLE_SWING_RIGHT count as single panels here while also matching
        // isDoubleSwingPanel, so panel count and swing kind must be checked separately.
        return this == DOUBLE_SWING_LEFT ||
               this == DOUBLE_SWING_RIGHT ||
               this == SINGLE_SWING_LEFT ||
               this == SINGLE_SWING_RIGHT ||
               this == FOLDING_TO_LEFT ||
               this == FOLDING_TO_RIGHT ||
               this == SLIDING_TO_LEFT ||
               this == SLIDING_TO_RIGHT;
    }

    /**
     * Returns <code>true</code> if the operation type is either of {@link #DOUBLE_DOOR_SINGLE_SWING}, {@link #DOUBLE_DOOR_DOUBLE_SWING},
     * {@link #DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT}, {@link #DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT},
     * {@link #DOUBLE_DOOR_FOLDING} or {@link #DOUBLE_DOOR_SLIDING}.
     *
     * @return <code>true</code> if the operation type represents a pair of door panels
     */
    public boolean isDoublePanel() {
        // REVOLVING, ROLLINGUP, the lifting types, SWING_FIXED_LEFT, SWING_FIXED_RIGHT,
        // USERDEFINED and NOTDEFINED are in neither this set nor isSinglePanel, so both tests
        // return false for them.
        return this == DOUBLE_DOOR_SINGLE_SWING ||
               this == DOUBLE_DOOR_DOUBLE_SWING ||
               this == DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT ||
               this == DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT ||
               this == DOUBLE_DOOR_FOLDING ||
               this == DOUBLE_DOOR_SLIDING;
    }


    /**
     * A plain Java enum; unlike the outer class, its constants are serialized by name, so their
     * order does not affect streams.
     */
    public enum IfcPanelPosition {
        LEFT,
        MIDDLE,
        RIGHT,
        NOTDEFINED
    }


    /**
     * A plain Java enum serialized by name; its USERDEFINED and NOTDEFINED are separate from the
     * outer constants of the same names.
     */
    public enum IfcPanelOperation {
        SWINGING,
        DOUBLEACTING,
        SLIDING,
        FOLDING,
        REVOLVING,
        ROLLINGUP,
        FIXEDPANEL,
        USERDEFINED,
        NOTDEFINED
    }
}
