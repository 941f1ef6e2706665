/*
 * Kinds of spatial relation between two clashing elements.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

enum ClashType
{
    DUPLICATE, INSIDE, CONTAINS, OVERLAPPING, NOT_CLASHING
}
