/*
 * Declares no members and only marks implementing types as one group.
 */
package com.renlerex.sae.step.ifc4;

public interface  IFCSIZESELECT {

}
