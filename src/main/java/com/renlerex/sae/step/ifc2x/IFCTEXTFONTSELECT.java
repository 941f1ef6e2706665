/*
 * Declares no members and serves only as a common type for the classes that implement it.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCTEXTFONTSELECT
{
}
