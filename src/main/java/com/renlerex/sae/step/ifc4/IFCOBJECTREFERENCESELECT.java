/*
 * Empty marker interface: it declares no methods, only a shared type.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCOBJECTREFERENCESELECT {
}
