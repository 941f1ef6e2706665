/*
 * Records a numeric instance id through setReference, along with the object holding that
 * reference, the attribute it fills and an index path inside that attribute.
 */
package com.renlerex.ifc.ifc;

public class InstanceReference extends SuperRoot
{
	private final Attribute targetAttribute;
	private final SuperRoot referencedBy;
	/**
	 * Stored and returned as the same array, not copied.
	 */
	private final int[] aggregateIndices;

	public InstanceReference(int sourceId, SuperRoot referencedBy, Attribute targetAttribute, int[] aggregateIndices)
	{
		setReference(sourceId);
		this.targetAttribute = targetAttribute;
		this.referencedBy = referencedBy;
		this.aggregateIndices = aggregateIndices;
	}

	public Attribute getTargetAttribute()
	{
		return targetAttribute;
	}

	public SuperRoot getReferencedBy()
	{
		return referencedBy;
	}

	public int[] getAggregateIndices()
	{
		return aggregateIndices;
	}
}
