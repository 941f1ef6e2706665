/*
 * Describes door components: how the door opens, and a footprint that includes the area its leaves
 * sweep.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.footprints.Footprint;
import com.renlerex.smc.api.model.Component;

/**
 * A door.
 */
public interface Door extends Component {

    /**
     * How a door opens.
     */
    enum OperationType {
        SINGLE_SWING_LEFT,
        SINGLE_SWING_RIGHT,
        DOUBLE_DOOR_SINGLE_SWING,
        DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT,
        DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT,
        DOUBLE_SWING_LEFT,
        DOUBLE_SWING_RIGHT,
        DOUBLE_DOOR_DOUBLE_SWING,
        SLIDING_TO_LEFT,
        SLIDING_TO_RIGHT,
        DOUBLE_DOOR_SLIDING,
        FOLDING_TO_LEFT,
        FOLDING_TO_RIGHT,
        DOUBLE_DOOR_FOLDING,
        REVOLVING,
        ROLLINGUP,
        USERDEFINED,
        NOTDEFINED,
        /**
         * Code that relies on ordinal() or the order of values() sees these constants after
         * NOTDEFINED, with UNDEFINED last; NOTDEFINED and UNDEFINED are distinct constants.
         */
        SWING_FIXED_LEFT,
        SWING_FIXED_RIGHT,
        DOUBLE_DOOR_LIFTING_VERTICAL,
        LIFTING_HORIZONTAL,
        LIFTING_VERTICAL_LEFT,
        LIFTING_VERTICAL_RIGHT,
        REVOLVING_VERTICAL,
        UNDEFINED
    }

    /**
     * @return the footprint of the door and the area its leaves sweep when opened
     */
    Footprint getFootPrintForOpenedDoor();

    /**
     * One of the constants above; none of them are grouped by kind.
     */
    OperationType getOperationType();
}
