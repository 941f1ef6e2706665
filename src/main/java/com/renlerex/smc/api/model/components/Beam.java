/*
 * Marks beam components and lists their predefined types.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

/**
 * A beam.
 */
public interface Beam extends Component {

    /**
     * The predefined types of beams.
     */
    enum Type {
        BEAM,
        CORNICE,
        DIAPHRAGM,
        EDGEBEAM,
        GIRDER_SEGMENT,
        HATSTONE,
        HOLLOWCORE,
        JOIST,
        LINTEL,
        PIERCAP,
        SPANDREL,
        T_BEAM,
        /**
         * USERDEFINED and NOTDEFINED come last, after the named kinds in alphabetical order.
         */
        USERDEFINED,
        NOTDEFINED
    }
}
