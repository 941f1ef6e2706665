package com.renlerex.smc.api.buildingelement;

import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * An interface for giving information about a door.
 */
public interface DoorInfo {

    /**
     * Returns the reference direction as a normalized {@link Vector3d}. The opening side of the
     * door is determined based on the reference direction. Face the opening side and see the door
     * as you would see it as you go from outside to the inside of the building - the reference
     * direction is the direction you are moving. Thus, for example, for a {@link
     * OperationType#SINGLE_SWING_LEFT}, a positive local x-coordinate is on the right side when
     * facing to the opening side.
     *
     * @return the reference direction as a {@link Vector3d}
     */
    Vector3d getReferenceDirection();

    /**
     * Returns the door width including all openings connected to it.
     *
     * @return the door width
     */
    double getOverallWidth();

    /**
     * Returns the door height including all openings connected to the door.
     *
     * @return the door height
     */
    double getOverallHeight();

    /**
     * Returns the door opening type of this door.
     *
     * @return the door opening type of this door
     */
    OperationType getOperationType();

    /**
     * Contains door operation types. The door opening side is also associated with the value,
     * meaning in the direction specified by the Reference Direction (might
     * not be the north direction) compared to the hinges. E.g.
     * {@link DoorInfo.OperationType#SINGLE_SWING_LEFT} means that the hinges are on the left side
     * of the opening when facing in the reference direction. In this case in the facing direction,
     * positive local x-direction is going to the right, and local y-coordinate indicates to the
     * facing direction.
     */
    enum OperationType {
        /**
         * Each constant fixes its OpeningSide here. Single-leaf types, whether single swing,
         * double swing, sliding or folding, take LEFT or RIGHT from the suffix of their name.
         */
        SINGLE_SWING_LEFT(OpeningSide.LEFT), SINGLE_SWING_RIGHT(OpeningSide.RIGHT),

        /**
         * Every double-door type maps to BOTH, whatever its swing, sliding or folding style,
         * because each leaf opens to its own side.
         */
        DOUBLE_DOOR_SINGLE_SWING(OpeningSide.BOTH),
        DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT(OpeningSide.BOTH),
        DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT(OpeningSide.BOTH),

        DOUBLE_SWING_LEFT(OpeningSide.LEFT), DOUBLE_SWING_RIGHT(OpeningSide.RIGHT),

        DOUBLE_DOOR_DOUBLE_SWING(OpeningSide.BOTH),

        SLIDING_TO_LEFT(OpeningSide.LEFT), SLIDING_TO_RIGHT(OpeningSide.RIGHT),

        DOUBLE_DOOR_SLIDING(OpeningSide.BOTH),

        FOLDING_TO_LEFT(OpeningSide.LEFT), FOLDING_TO_RIGHT(OpeningSide.RIGHT),
        DOUBLE_DOOR_FOLDING(OpeningSide.BOTH),

        /**
         * Types with no hinge or slide direction map to UNDEFINED, and so does the UNDEFINED type
         * itself.
         */
        REVOLVING(OpeningSide.UNDEFINED),
        ROLLINGUP(OpeningSide.UNDEFINED),
        USERDEFINED(OpeningSide.UNDEFINED),
        UNDEFINED(OpeningSide.UNDEFINED);

        /**
         * The field is final and set only by the constants, so the side of a type can never change
         * at run time.
         */
        private final OpeningSide openingSide;

        /**
         * Only the constants above call this constructor, so a new constant cannot be added
         * without choosing an OpeningSide for it.
         */
        OperationType(OpeningSide openingSide) {
            this.openingSide = openingSide;
        }

        /**
         * Returns the opening side of this door.
         *
         * @return the opening side of this door
         */
        public OpeningSide getOpeningSide() {
            return openingSide;
        }

        /**
         * Represents the opening side of the door, when the opening side can be determined. This
         * is the case for {@link OperationType#SINGLE_SWING_LEFT}, {@link
         * OperationType#SINGLE_SWING_RIGHT} {@link OperationType#SLIDING_TO_LEFT}, {@link
         * OperationType#SLIDING_TO_RIGHT}, {@link OperationType#FOLDING_TO_LEFT}, and {@link
         * OperationType#FOLDING_TO_RIGHT}.
         */
        public enum OpeningSide {
            /**
             * Describes the operation types with a clearly defined opening side on the left.
             */
            LEFT,
            /**
             * Describes the operation types with a clearly defined opening side on the right.
             */
            RIGHT,
            /**
             * Describes the operation types with a clearly defined opening side on both sides.
             */
            BOTH,
            /**
             * Describes the operation types with no clear opening side.
             */
            UNDEFINED
        }
    }

}
