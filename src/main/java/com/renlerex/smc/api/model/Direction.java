/*
 * Lists the values RelationFilterInterface.getDirection returns for a relation filter.
 */
package com.renlerex.smc.api.model;

public enum Direction
{
    Forward,
    Backward,
    Both
}
