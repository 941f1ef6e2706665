/*
 * Enumerates seven listed item kinds, declared without fields or behaviour.
 */
package com.renlerex.modelchecker.bcf.bimcollab;

public enum ListedItemType
{
    Area,
    Label,
    Milestone,
    Priority,
    Projection,
    TopicStatus,
    TopicType,
}
