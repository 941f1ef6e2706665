/*
 * Light fixture flow terminal with bottom area, height, depth and width as double properties,
 * reporting LIGHT_FIXTURE as its component type. The bottom area comes from a shared calculator
 * that setCalculators attaches after the parent's. readObject rebuilds the properties from named
 * stream fields, moves any stored volume into the inherited volume property, then reapplies the
 * quantity types that the constructor also sets.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

@ExtensionInterface
public class SLightFixture
    extends SFlowTerminal
{
	private static final long serialVersionUID = 2745141852651444451L;
	/**
	 * One anonymous calculator serves every fixture; it casts its component, so any other type
	 * throws ClassCastException.
	 */
	private static final IDoubleCalculator bottomAreaCalculator = new IDoubleCalculator() {
		@Override
		public double calculateValue(IComponent component)
		{
			return QtoUtils.getBottomArea((SLightFixture)component);
		}
	};

	private DoubleProperty bottomArea = new DoubleProperty(this);
	private DoubleProperty height = new DoubleProperty(this);
	private DoubleProperty depth = new DoubleProperty(this);
	private DoubleProperty width = new DoubleProperty(this);

	public SLightFixture()
	{
		super();
		
		initQuantityTypes();
	}

	@Override
	public void setCalculators()
	{
		super.setCalculators();

		this.bottomArea.setDoubleCalculator(bottomAreaCalculator);
	}
	
	// Quantity types: 2 for the area, 1 for the lengths
	private void initQuantityTypes()
	{
		this.bottomArea.setQuantityType(2);
		this.height.setQuantityType(1);
		this.depth.setQuantityType(1);
		this.width.setQuantityType(1);
	}

	private void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException
	{
		ObjectInputStream.GetField fields = stream.readFields();

		this.bottomArea = (DoubleProperty)fields.get("bottomArea", null);
		this.height = (DoubleProperty)fields.get("height", null);
		this.width = (DoubleProperty)fields.get("width", null);
		this.depth = (DoubleProperty)fields.get("depth", null);

		// Value and status are copied into the inherited volume property only when the stream's
		// class description has a volume field.
		if (fields.getObjectStreamClass().getField("volume") != null) {
			DoubleProperty volume = (DoubleProperty)fields.get("volume", null);
			getVolumeProperty().setValue(volume.getDoubleValue());
			getVolumeProperty().setStatus(volume.getStatus());
		}
		
		readRenamedFields(fields);

		// Runs last, on the property objects just read, because deserialization does not run the
		// constructor that normally sets the quantity types.
		initQuantityTypes();
	}

	public final DoubleProperty getBottomAreaProperty()
	{
		return this.bottomArea;
	}

	public final DoubleProperty getHeightProperty()
	{
		return this.height;
	}

	public final DoubleProperty getDepthProperty()
	{
		return this.depth;
	}

	public final DoubleProperty getWidthProperty()
	{
		return this.width;
	}

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.LIGHT_FIXTURE;
	}
}
