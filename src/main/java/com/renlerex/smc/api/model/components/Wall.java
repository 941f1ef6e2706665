package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

/**
 * A wall.
 */
public interface Wall extends Component {
}
