/*
 * Lists the kinds of core group that GroupUtils recognises.
 */
package com.renlerex.sae.redox;

public enum GroupType
{
    DISTRIBUTION_CIRCUIT,
    DISTRIBUTION_SYSTEM,
    GROUP,
    SYSTEM,
    ZONE;
}
