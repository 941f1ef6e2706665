package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

/**
 * An opening in a wall or a slab.
 */
public interface Opening extends Component {
}
