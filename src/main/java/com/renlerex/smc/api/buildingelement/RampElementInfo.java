package com.renlerex.smc.api.buildingelement;

/**
 * An interface for providing information about an element of a Ramp. These elements are
 * flights and landings.
 */
public interface RampElementInfo {

}
