package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Set;

/**
 * Member element.
 */
@ExtensionInterface
public class SMember extends SElement
{
	private static final long serialVersionUID = -3120436335045585531L;

	/**
	 * Goes through the overridable lengthGetValue, so a subclass override also changes the
	 * calculated length.
	 */
	private static final IDoubleCalculator lengthCalculator = (IComponent comp) ->
	{
		return ((SMember)comp).lengthGetValue();
	};

	/**
	 * Length of the member.
	 */
	private DoubleProperty length = new DoubleProperty(this);

	/**
	 * Sets the quantity type of the member's properties.
	 */
	private void initQuantityTypes()
	{
		length.setQuantityType(1);
	}

	/**
	 * Creates a new member.
	 */
	public SMember()
	{
		// Quantity types must be set again in readObject, because constructors of serializable
		// classes do not run on deserialization.
		initQuantityTypes();
	}

	@Override
	public void setCalculators()
	{
		super.setCalculators();
		length.setDoubleCalculator(lengthCalculator);
	}

	public double lengthGetValue()
	{
		// Passing null asks only for the length, without collecting end points.
		return QtoUtils.lengthGetValue(this, null);
	}

	/**
	 * Get the length property of this element.
	 *
	 * @return length property
	 */
	public final DoubleProperty getLengthProperty()
	{
		return length;
	}

	/**
	 * Reads a serialized element from the stream, creates the length property if it is missing and
	 * sets the quantity types again.
	 *
	 * @param stream Input stream with serialized elements.
	 * @throws IOException            if input can't be read
	 * @throws ClassNotFoundException if deserialization fails
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		ObjectInputStream.GetField fields = stream.readFields();

		// Field initializers do not run on deserialization, so length is still null here, and a
		// stream without a length field leaves it null.
		length = (DoubleProperty)fields.get("length", length);
		if (length == null)
		{
			length = new DoubleProperty(this);
		}
		// Restores the quantity types that the constructor would otherwise have set.
		initQuantityTypes();
	}

	@Override
	public boolean isVisualizableProperty(Property<?> property)
	{
		// Compares by identity, so only this element's own length property counts.
		return super.isVisualizableProperty(property) || property == getLengthProperty();
	}

	@Override
	public void visualizeProperties(Set<Property<?>> visualizableProperties, String visName)
	{
		super.visualizeProperties(visualizableProperties, visName);

		// Visualize length
		if (visualizableProperties.contains(getLengthProperty()))
		{
			// The two-slot array is handed to QtoUtils to be filled with the end points that
			// visualizeDimension then draws.
			Point[] points = new Point[2];
			QtoUtils.lengthGetValue(this, points);
			visualizeDimension(visName, points);
		}
	}
}
