/*
 * Gives a ramp's bottom and top flights, each empty when absent.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

import java.util.Optional;

/**
 * A ramp.
 */
public interface Ramp extends Component {

    Optional<RampFlight> getBottomFlight();

    Optional<RampFlight> getTopFlight();
}
