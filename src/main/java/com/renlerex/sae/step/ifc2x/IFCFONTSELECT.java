/*
 * Declares no members, so it serves only as a common type.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCFONTSELECT {}
