/*
 * Enumerates the kinds of listed item values, such as areas, milestones and topic types.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab;

public enum ListedItemType {
    Area,
    Label,
    Milestone,
    Priority,
    Projection,
    TopicStatus,
    TopicType
}
