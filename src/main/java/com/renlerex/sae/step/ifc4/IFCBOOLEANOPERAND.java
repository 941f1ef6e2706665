/*
 * Declares no methods; boolean results implement it, so one result can serve as another's operand.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCBOOLEANOPERAND 
 {
 
}
