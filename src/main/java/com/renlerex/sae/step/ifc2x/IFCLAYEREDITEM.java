/*
 * An empty marker interface that IFCLAYEREDITEM_VECTOR uses as its element class.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCLAYEREDITEM {

}
