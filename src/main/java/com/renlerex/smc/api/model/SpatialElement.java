/*
 * Adds an optional long name to components that bound space.
 */
package com.renlerex.smc.api.model;

import java.util.Optional;

/**
 * A component that bounds a part of space: a building, a storey or a space.
 */
public interface SpatialElement extends Component {

    Optional<String> getLongName();
}
