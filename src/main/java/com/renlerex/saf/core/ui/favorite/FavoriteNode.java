/*
 * Common type for favorites-list entries, each with a changeable name, plus the XML attribute key
 * under which that name is stored.
 */
package com.renlerex.saf.core.ui.favorite;

public interface FavoriteNode {

	String NAME_ATTRIBUTE = "name";

	String getName();

	boolean setName(String name);
}
