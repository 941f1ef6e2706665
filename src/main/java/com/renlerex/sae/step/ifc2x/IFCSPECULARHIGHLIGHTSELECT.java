/*
 * Marker type with no methods, implemented by both real-valued specular classes so either one fits
 * where this type is expected.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCSPECULARHIGHLIGHTSELECT {
}
