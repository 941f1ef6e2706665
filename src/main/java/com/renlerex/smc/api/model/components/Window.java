/*
 * Gives a window's partitioning type both as the user set it and as resolved; each may be empty.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

import java.util.Optional;

/**
 * A window.
 */
public interface Window extends Component {

    Optional<String> getUserDefinedPartitioningType();

    Optional<String> getResolvedPartitioningType();
}
