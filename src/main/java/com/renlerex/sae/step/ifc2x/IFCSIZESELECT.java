/*
 * Empty interface with no methods; it only gives the types that implement it a shared type.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCSIZESELECT {

}
