package com.renlerex.sae.redox;

import com.renlerex.util.extensions.SavableObject;

/**
 * Directed relation connecting items that are required by each other.
 */
@SavableObject
class Required extends DirectedRelation {

    /**
     * A fixed serial version keeps saved instances readable after class changes.
     */
    private static final long serialVersionUID = 2661467756561036902L;
}
