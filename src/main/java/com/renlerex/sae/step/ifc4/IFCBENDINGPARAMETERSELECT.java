/*
 * Declares no methods; implementing it only marks a class as an allowed choice for this select.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCBENDINGPARAMETERSELECT 
 {
 
}
