/*
 * Adds an optional phase and long name to the model's project component, which is distinct from
 * the project type that SMC.getProject returns.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

import java.util.Optional;

/**
 * The project component of a model.
 */
public interface Project extends Component {

    Optional<String> getPhase();

    Optional<String> getLongName();
}
