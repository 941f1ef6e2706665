/*
 * A marker interface with no members; a class that implements it can be referenced where a layered
 * item is expected.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCLAYEREDITEM
{
}
