package com.renlerex.smc.api.model;

/**
 * The site of the building. This corresponds to {@link ComponentType#SITE} types.
 */
public interface Site extends Component {
}
