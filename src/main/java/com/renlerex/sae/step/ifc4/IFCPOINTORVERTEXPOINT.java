package com.renlerex.sae.step.ifc4;

/**
 * Marker for anything that is either a point or a vertex point.
 */
public interface IFCPOINTORVERTEXPOINT 
{

}
