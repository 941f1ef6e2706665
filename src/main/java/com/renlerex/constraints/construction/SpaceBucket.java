/*
 * Collects spaces that share a classification, name, type and exact area, and uses matches to
 * decide whether another set of attributes belongs in the same bucket; the bucket's size is the
 * number of distinct spaces held in its set.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.renlerex.construction.SSpace;

import java.util.HashSet;

/**
 * Class that represents a bucket of spaces with the same attributes and area.
 */
class SpaceBucket {
	String classification;
	String name;
	String type;
	double area;
	int count = 0;
	HashSet spaces;

	SpaceBucket(String classification, String name, String type, double area, SSpace space) {
		this.classification = classification;
		this.name = name;
		this.type = type;
		this.area = area;		
		this.spaces = new HashSet();
		this.spaces.add(space);
	}

	void addSpace(SSpace space) {
		this.spaces.add(space);
	}

	String getName() {
		return this.name;
	}

	double getArea() {
		return this.area;
	}

	int getSpaceCount() {
		return this.spaces.size();
	}

	/**
	 * The area must be exactly equal. For each text attribute, a null argument or an empty stored
	 * value matches anything; otherwise the values are compared ignoring case. For example, a
	 * bucket with an empty type accepts type "Office" or "Lab".
	 */
	boolean matches(String classification, String name, String type, double area) {
		if (this.area != area)
			return false;
		boolean sameClassification = false;
		boolean sameName = false;
		boolean sameType = false;
		if (classification == null) {
			sameClassification = true;
		} else {
			if (this.classification.isEmpty())
				sameClassification = true;
			else
				sameClassification = this.classification.equalsIgnoreCase(classification);
		}
		if (name == null) {
			sameName = true;
		} else {
			if (this.name.isEmpty())
				sameName = true;
			else
				sameName = this.name.equalsIgnoreCase(name);
		}
		if (type == null) {
			sameType = true;
		} else {
			if (this.type.isEmpty())
				sameType = true;
			else
				sameType = this.type.equalsIgnoreCase(type);
		}

		return sameClassification && sameName && sameType;

	}
};
