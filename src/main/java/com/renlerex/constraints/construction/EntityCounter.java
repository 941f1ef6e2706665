/*
 * Keeps a running count for one entity class together with a display label and an optional tag,
 * and resolves the class's localized type name through SEntity.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.renlerex.SEntity;

class EntityCounter {

	private final String tag;
	private final String label;
	private int count = 0;
	private Class entityClass;
	
	/**
	 * The two-argument form leaves the tag as an empty string.
	 */
	EntityCounter(Class cl, String lb) {
		this.entityClass = cl;
		this.tag = "";
		this.label = lb;
	}

	EntityCounter(Class cl, String ta, String lb) {
		this.entityClass = cl;
		this.tag = ta;
		this.label = lb;	
	}

	protected int getCount() {
		return count;
	}

	protected String getLabel() {
		return label;
	}

	protected String getLocalizedTypeName() {
		return SEntity.getLocalizedClassName(this.entityClass);
	}

	protected Class getEntityClass() {
		return entityClass;
	}

	protected void increment() {
		count++;
	}

	protected Object getTag() {
		return tag;
	}
}
