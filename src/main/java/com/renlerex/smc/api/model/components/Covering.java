/*
 * Marks covering components and lists their predefined types, with named kinds in alphabetical
 * order followed by USERDEFINED and NOTDEFINED.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

/**
 * A covering, such as a ceiling, a flooring or a cladding.
 */
public interface Covering extends Component {

    /**
     * The predefined types of coverings.
     */
    enum Type {
        CEILING,
        CLADDING,
        COPING,
        FLOORING,
        INSULATION,
        MEMBRANE,
        MOLDING,
        ROOFING,
        SKIRTINGBOARD,
        SLEEVING,
        TOPPING,
        WRAPPING,
        USERDEFINED,
        NOTDEFINED
    }
}
