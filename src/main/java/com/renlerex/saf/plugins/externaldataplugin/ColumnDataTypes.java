/*
 * ColumnDataTypes works like a serializable enum of nine shared column types, each numbered in
 * declaration order by a static counter when the class loads. The convert method picks its branch
 * by comparing this instance's identity against the constants and turns a raw cell value into the
 * matching typed value. After deserialization, readResolve swaps any copy back to the shared
 * constant with the same index, which keeps those identity checks working.
 */
package com.renlerex.saf.plugins.externaldataplugin;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitType;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * Public class implementing columns data types.
 */
@ExtensionInterface
public class ColumnDataTypes implements Serializable
{
	private static final long serialVersionUID = -3515496325990190530L;
	
	/**
	 * Declaration order sets each index, from LENGTH at 0 to COLOR at 8, and it must match the
	 * order in allTypes because readResolve looks instances up there.
	 */
	public static final ColumnDataTypes LENGTH = new ColumnDataTypes(true);
	public static final ColumnDataTypes AREA = new ColumnDataTypes(true);
	public static final ColumnDataTypes VOLUME = new ColumnDataTypes(true);
	public static final ColumnDataTypes BOOLEAN = new ColumnDataTypes(false);
	public static final ColumnDataTypes INTEGER = new ColumnDataTypes(false);
	public static final ColumnDataTypes STRING = new ColumnDataTypes(false);
	public static final ColumnDataTypes PERCENTAGE = new ColumnDataTypes(false);
	public static final ColumnDataTypes NUMBER = new ColumnDataTypes(false);
	public static final ColumnDataTypes COLOR = new ColumnDataTypes(false);

	/**
	 * These formatters are shared by every call, so convert sets the unit type right before each
	 * parse.
	 */
	private static final LengthFormat lengthFormat = new LengthFormat(null,false);
	private static final AreaFormat areaFormat = new AreaFormat(null, false);
	private static final VolumeFormat volumeFormat = new VolumeFormat(null, false);
	
	private static final ColumnDataTypes[] allTypes = new ColumnDataTypes[]
	                        { LENGTH, AREA, VOLUME, BOOLEAN, INTEGER, STRING, PERCENTAGE, NUMBER, COLOR };

	/**
	 * Transient, so a deserialized copy loses this flag; readResolve returns the shared constant,
	 * which still has it.
	 */
	private final transient boolean unitSupported;
	private int index = 0;
	private static int ordinalCounter = 0;

	protected ColumnDataTypes( boolean withUnit )
	{
		index = ordinalCounter++;
		unitSupported = withUnit;
	}
	
	public static ColumnDataTypes[] values()
	{
		// A copy is returned so callers cannot reorder the array that readResolve depends on.
		return Arrays.copyOf( allTypes, allTypes.length );
	}
	
	/**
	 * @return Whether this type can have an assigned unit type.
	 */
	public boolean hasUnit()
	{
		return unitSupported;
	}
	
	/**
	 * Method to convert the given object to correct type based on this instance. For example for
	 * length type, it returns Double instance.
	 *
	 * @param value The object to convert.
	 * @param unit The unit corresponding to the object.
	 * @return The converted object, or null if conversion is not possible.
	 */
	public Object convert(Object value, UnitType unit)
	{
		if ( value == null )
		{
			return null;
		}
				
		Object result = null;
		
		
		// Identity comparison works because deserialization resolves to the shared constants.
		if(this == ColumnDataTypes.STRING)
		{
			result = value.toString();
		}
		else if(this == ColumnDataTypes.LENGTH)
		{
			if(value instanceof Number)
			{
				// The caller's unit converts the number to the internal value; for numeric input a
				// null unit would throw.
				result = unit.getInternalValue(((Number) value).doubleValue());
			}
			else if(value instanceof String)
			{
				lengthFormat.setUnitType((LengthUnitType)unit);
				result = lengthFormat.parse((String) value);
			}
		}
		else if(this == ColumnDataTypes.AREA)
		{
			if(value instanceof Number)
			{
				result = unit.getInternalValue(((Number) value).doubleValue());
			}
			else if(value instanceof String)
			{
				areaFormat.setUnitType((AreaUnitType) unit);
				result = areaFormat.parse((String) value);
			}
		}
		else if(this == ColumnDataTypes.VOLUME)
		{
			if(value instanceof Number)
			{
				result = unit.getInternalValue(((Number) value).doubleValue());
			}
			else if(value instanceof String)
			{
				volumeFormat.setUnitType((VolumeUnitType) unit);
				result = volumeFormat.parse((String) value);
			}
		}		
		else if(this == ColumnDataTypes.INTEGER)
		{
			if(value instanceof Number)
			{
				// intValue truncates, so 2.9 becomes 2.
				result = Integer.valueOf(((Number) value).intValue());
			}
			else if(value instanceof String)
			{
				// A string such as "2.5" makes parseInt throw NumberFormatException instead of
				// returning null.
				result = Integer.parseInt((String) value);
			}			
		}
		else if(this == ColumnDataTypes.PERCENTAGE || this == ColumnDataTypes.NUMBER) 
		{
			// Only NUMBER accepts a Date, giving its epoch milliseconds; a Date given to
			// PERCENTAGE leaves the result null.
			if(value instanceof java.util.Date && this == ColumnDataTypes.NUMBER)
			{
				result = Double.valueOf(((Date) value).getTime()); 
			}			
			else if(value instanceof Number)
			{
				result = Double.valueOf(((Number) value).doubleValue());
			}
			else if(value instanceof String)
			{
				result = Double.valueOf((String) value);
			}			
		}
		else if(this == ColumnDataTypes.BOOLEAN)
		{
			if(value instanceof Boolean)
			{
				result = value;
			}
			else if(value != null)
			{
				// Any non-Boolean value equal to the plugin's localized true string becomes TRUE;
				// every other value becomes FALSE.
				if(ExternalDataPlugin.getInstance().getString("ColumnDataTypes.BOOLEAN.TRUE").equals(value))
				{
					result = Boolean.TRUE;
				}
				else
				{
					result = Boolean.FALSE;
				}
			}
		}
		else if(this == ColumnDataTypes.COLOR)
		{
			// Only a MaterialInfo is accepted; any other value yields null.
			if(value instanceof MaterialInfo)
			{
				result = value;
			}
			
		}
		return result;		
	}
	
	private Object readResolve()
	{
		// If the stored index has no matching entry in allTypes, the type falls back to LENGTH.
		if ( this.index < allTypes.length )
		{
			return allTypes[index];
		}

		return LENGTH;
	}
}
