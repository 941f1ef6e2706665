/*
 * Gives a stair's bottom and top flights, each empty when absent.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

import java.util.Optional;

/**
 * A stair.
 */
public interface Stair extends Component {

    Optional<StairFlight> getBottomFlight();

    Optional<StairFlight> getTopFlight();
}
