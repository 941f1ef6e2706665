/*
 * Marker type with no members, implemented by IFCAXIS2PLACEMENT2D and IFCAXIS2PLACEMENT3D.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCAXIS2PLACEMENT {
}
