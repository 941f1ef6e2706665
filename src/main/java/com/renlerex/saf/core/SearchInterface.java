/*
 * Search callback taking a regular expression and a direction flag.
 */
package com.renlerex.saf.core;

public interface SearchInterface {
    void search(final String regexpr, final boolean next);
}
