/*
 * Seven kinds of listed server values, from areas to topic types.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin;

public enum ListedItemType {
	
	Area,
	Label,
	Milestone,
	Priority,
	Projection,
	TopicStatus,
	TopicType
}
