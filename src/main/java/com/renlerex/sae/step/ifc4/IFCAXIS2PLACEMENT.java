package com.renlerex.sae.step.ifc4;

/**
 * Empty marker shared by the 2D and 3D placement classes.
 */
public interface IFCAXIS2PLACEMENT {

}
