/*
 * Shows per-component values taken from a pluggable Information object, and keeps only that
 * object's class name across serialization. setInformation keeps the transient information and
 * informationClassName in step. After deserialization, readObject rebuilds the information through
 * its no-argument constructor, loaded by SAEClassLoader. getValue and getColumnClass both branch
 * on the information's PropertyType: number and boolean types give raw values, and all other types
 * give strings.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.info.Information;
import com.renlerex.smc.api.model.PropertyType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CustomColumn extends ItoColumn
{
	private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	private static final long serialVersionUID = -846307811993383237L;
	private String informationClassName;
	/**
	 * Not written by serialization; readObject recreates it from informationClassName.
	 */
	private transient Information<?> information;


	public Information<?> getInformation()
	{
		return information;
	}


	public void setInformation(Information<?> information)
	{
		// An anonymous or local class has no canonical name, so null is stored and the column
		// reads back with no information.
		this.informationClassName = information != null ? information.getClass().getCanonicalName()
				: null;
		this.information = information;
	}


	private static String defaultName()
	{
		return ItoPlugin.getInstance().getString("CustomColumn.DEFAULT_NAME");
	}


	@VisibleForTesting
	public String getInformationClassName()
	{
		return informationClassName;
	}


	public CustomColumn()
	{
		super(defaultName());
		setOperator(ItoColumnValueOperator.SUM);
		// Only this constructor sets the SUM operator; the others keep the inherited operator.
		setInformation(null);
	}


	public CustomColumn(Information<?> information)
	{
		super(defaultName());
		setInformation(information);
	}


	public CustomColumn(String columnName, Information<?> information)
	{
		super(columnName);
		setInformation(information);
	}


	@Override
	protected ItoColumn createCopy()
	{
		// The copy refers to the same Information instance, not a new one.
		CustomColumn copy = new CustomColumn(information);
		copyTo(copy);
		return copy;
	}


	@SuppressFBWarnings(
			value = "URV_INHERITED_METHOD_WITH_RELATED_TYPES",
			justification = "Custom information in various property/data types expected")
	@Override
	public Object getValue(IComponent component)
	{
		try
		{
			// Without information the cell is empty.
			if (information == null)
			{
				return null;
			}
			PropertyType type = information.getType();

			Object value;
			if (type.isNumberType() || type == PropertyType.BOOLEAN)
			{
				value = information.getCustomInformation(component);
				if (PropertyType.LENGTH == type && value instanceof Double)
				{
					// Length doubles are converted with Converter.M_TO_MM, metres to millimetres,
					// so 2.5 becomes 2500.0; a length value of any other type passes unchanged.
					value = Converter.M_TO_MM.convert((double)value);
				}
			}
			else
			{
				value = information.getInformationAsString(component);
			}
			return value;
		}
		catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e)
		{
			LOGGER.error("Failed to get {} information value from {}.", information.getName(),
					component.getDisplayName(), e);
		}

		return null;
	}


	@Override
	public Class<?> getColumnClass()
	{
		if (information == null)
		{
			return String.class;
		}
		PropertyType type = information.getType();

		// Measure types map to the unit format classes, with both angle kinds sharing AngleFormat;
		// every other type uses its own data type.
		switch (type)
		{
			case LENGTH:
				return LengthFormat.class;
			case AREA:
				return AreaFormat.class;
			case VOLUME:
				return VolumeFormat.class;
			case PERCENTAGE:
				return PercentFormat.class;
			case PLANE_ANGLE:
			case SOLID_ANGLE:
				return AngleFormat.class;
			default:
			{
				return information.getType().getDataType();
			}

		}
	}


	/**
	 * Tries to create a new instance of Information and set it to be referred
	 * by this column.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Restores informationClassName first; null means the column was saved without information
		// and nothing is rebuilt.
		in.defaultReadObject();

		if (informationClassName == null)
		{
			return;
		}

		instantiateInformation();
	}


	private void instantiateInformation()
	{
		try
		{
			// The class is loaded without running static initializers. The assignability check
			// stops an unrelated stored name from being cast.
			Class<?> informationClass = Class.forName(informationClassName, false, SAEClassLoader.getInstance());
			if (!Information.class.isAssignableFrom(informationClass))
			{
				LOGGER.error(
						"Exception in reading Custom ITO. Custom information class is not an Information: {}",
						informationClassName);
				return;
			}
			this.information = (Information<?>)informationClass
					.getDeclaredConstructor()
					.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			// A missing class only warns and leaves information null, so getValue returns null and
			// getColumnClass returns String.
			LOGGER.warn("Information class not found: {}. This ITO expects a Renlerex API extension to be installed.",
					informationClassName);
		}
		catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e)
		{
			LOGGER.error(
					"Exception in reading Custom ITO. Custom information initialization failed: {}", informationClassName,
					e);
		}
	}


}
