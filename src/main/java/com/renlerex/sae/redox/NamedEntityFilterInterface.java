/*
 * Adds a name to an entity filter, so filters can be labelled and written out by name.
 */
package com.renlerex.sae.redox;

public interface NamedEntityFilterInterface extends EntityFilterInterface {

    void setName(String name);

    String getName();
}
