/*
 * Covering element with area and thickness properties filled by calculators that call
 * calculateArea and calculateThickness, which return 0 at this level. getSystem falls back first
 * to the elements this covering covers, then to its decomposition parent. getType maps the
 * predefined-type string onto the Covering.Type enum. Quantity types are applied both in the
 * constructor and after deserialization.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SCoversElements;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Covering;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.SortedSet;

@ExtensionInterface
public class SCovering extends SElement implements Covering
{
	private static final long serialVersionUID = 4778368935077854352L;

	/**
	 * Relation used by getSystem to find the covered elements.
	 */
	public static final Class<? extends Relation> COVERS_ELEMENTS_RELATION =
		SCoversElements.class;

	// calculator for area
	private static final IDoubleCalculator areaCalculator =
			new IDoubleCalculator()
			{
				@Override
				public double calculateValue(IComponent component)
				{
					return ((SCovering)component).calculateArea();
				}
			};

	// calculator for thickness
	private static final IDoubleCalculator thicknessCalculator =
		new IDoubleCalculator()
		{
			@Override
			public double calculateValue(IComponent component)
			{
				return ((SCovering)component).calculateThickness();
			}
		};
		
	private DoubleProperty area = new DoubleProperty(this);
	private DoubleProperty thickness = new DoubleProperty(this);

	public SCovering()
	{
		initQuantityTypes();
	}

	protected double calculateArea()
	{
		// overridden by sub class
		return 0;
	}

	protected double calculateThickness()
	{
		// overridden by sub class
		return 0;
	}

	@Override
	public void setCalculators()
	{
		super.setCalculators();
		area.setDoubleCalculator(areaCalculator);
		thickness.setDoubleCalculator(thicknessCalculator);
	}

	/**
	 * Returns the first non-null system found, trying the covering's own first, then each covered
	 * entity in sorted-set order, then each parent it decomposes.
	 */
	@Override
	public SSystem getSystem()
	{
		SSystem system = super.getSystem();
		if (system == null)
		{
			// Check for covered objects and get the system from there
			SortedSet<SEntity> related =
				getRelated(COVERS_ELEMENTS_RELATION, false, SEntity.class);
			for (SEntity entity : related)
			{
				system = entity.getSystem();
				if (system != null)
				{
					return system;
				}
			}

			// Check if there is a parent
			SortedSet<SEntity> relatedParent =
				getRelated(SDecomposes.class, false, SEntity.class);
			for (SEntity entity : relatedParent)
			{
				system = entity.getSystem();
				if (system != null)
				{
					return system;
				}
			}
		}
		return system;
	}

	/**
	 * Area gets quantity type 2 and thickness gets 1.
	 */
	private void initQuantityTypes()
	{
		area.setQuantityType(2);
		thickness.setQuantityType(1);
	}

	// Restore quantity types after deserialization
	private void readObject(ObjectInputStream ois)
		throws IOException,
		ClassNotFoundException
	{
		ois.defaultReadObject();
		initQuantityTypes();
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException when the stored string does not match a
	 * constant name exactly; a null string maps to NOTDEFINED.
	 */
	public Covering.Type getType()
	{
		String type = IdentificationType.PREDEFINED_TYPE.getStringValue(this);
		return type != null ? Covering.Type.valueOf(type) : Covering.Type.NOTDEFINED;
	}

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.COVERING;
	}

	public final DoubleProperty getAreaProperty()
	{
		return area;
	}

	public final DoubleProperty getThicknessProperty()
	{
		return thickness;
	}
}
