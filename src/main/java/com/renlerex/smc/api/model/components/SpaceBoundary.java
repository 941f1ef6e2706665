/*
 * Marks boundary components of spaces and names the two kinds a boundary can be.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

/**
 * A boundary of a space.
 */
public interface SpaceBoundary extends Component {

    /**
     * A physical boundary is a building element; a virtual one only separates spaces.
     */
    enum Type {
        PHYSICAL,
        VIRTUAL
    }
}
