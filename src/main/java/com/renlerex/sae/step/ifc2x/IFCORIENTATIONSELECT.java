/*
 * Empty marker interface that declares nothing for implementing types to provide.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCORIENTATIONSELECT{
}
