/*
 * Empty interface: implementers share a type but gain no methods.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCTRANSLATIONALSTIFFNESSSELECT {

}
