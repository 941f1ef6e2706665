/*
 * Marker select type with no methods; IFCPOINT implements it.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCPOINTORVERTEXPOINT {
}
