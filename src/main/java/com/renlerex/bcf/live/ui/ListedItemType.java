package com.renlerex.bcf.live.ui;

/**
 * Kinds of items that are listed.
 */
public enum ListedItemType
{
    Label,

    Milestone,

    Priority,

    Projection,

    TopicStatus,

    TopicType
}
