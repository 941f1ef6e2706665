/*
 * Shows one IdentificationType property per component and sorts that type into one of four
 * ColumnType groups by its membership in IdentificationType's value lists. The group decides the
 * constructor defaults: space boundary area columns are set to SUM, and both they and hyperlink
 * columns are not grouped. getValue flattens collection values into comma-separated text, and
 * getColumnClass picks a display class from the type's identity and flags.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

import javax.annotation.Nullable;

/**
 * A column for specifying the identification type of components in the ITO.
 */
@ExtensionInterface
public final class IdentificationTypeColumn extends ItoColumn
{

	public enum ColumnType
	{
		IDENTIFICATION("ItoColumnDialog.IdentificationColumnPanel"),
		LOCATION("ItoColumnDialog.LocationColumnPanel"),
		SPACE_BOUNDARY_VALUES("ItoColumnDialog.SpaceBoundaryAreasColumnPanel"),
		HYPERLINK("ItoColumnDialog.HyperlinkColumnPanel");

		ColumnType(String panelKey)
		{
		}
	}

	private static final long serialVersionUID = 5139014985526322241L;

	private IdentificationType identificationType;


	public IdentificationTypeColumn(IdentificationType identificationType)
	{
		// identificationType must be non-null here, and its name becomes the header.
		super(identificationType.getName());
		this.identificationType = identificationType;
		if (getColumnType() == ColumnType.SPACE_BOUNDARY_VALUES)
		{
			setGrouping(false);
			setOperator(ItoColumnValueOperator.SUM);
		}
		else if (getColumnType() == ColumnType.HYPERLINK)
		{
			setGrouping(false);
		}
	}


	public ColumnType getColumnType()
	{
		// The lists are checked by identity in a fixed order: identification, location, then space
		// boundary areas. The first match wins, and a type in none of them is treated as
		// HYPERLINK.
		for (IdentificationType type : IdentificationType.getIdentificationValues())
		{
			if (identificationType == type)
			{
				return ColumnType.IDENTIFICATION;
			}
		}

		for (IdentificationType type : IdentificationType.getLocationValues())
		{
			if (identificationType == type)
			{
				return ColumnType.LOCATION;
			}
		}

		for (IdentificationType type : IdentificationType.getSpaceBoundaryAreaValues())
		{
			if (identificationType == type)
			{
				return ColumnType.SPACE_BOUNDARY_VALUES;
			}
		}

		return ColumnType.HYPERLINK;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ItoColumn createCopy()
	{
		IdentificationTypeColumn copy = new IdentificationTypeColumn(identificationType);
		copyTo(copy);
		return copy;
	}


	public IdentificationType getIdentificationType()
	{
		return identificationType;
	}


	/**
	 * The constructor's grouping and operator defaults and the header are not re-applied for the
	 * new type.
	 */
	public void setIdentificationType(IdentificationType identificationType)
	{
		this.identificationType = identificationType;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValue(IComponent component)
	{
		Object value = identificationType.getValue((Entity)component);
		if (value instanceof Collection<?>)
		{
			// Collections become a single string, so a value holding two names shows as one text
			// cell.
			value = toCommaSeparatedString((Collection<?>)value);
		}
		return value;
	}


	/**
	 * Returns the value of the identification type for the given component as a string.
	 */
	@Nullable
	public String getStringValue(IComponent component)
	{
		return identificationType.getStringValue((Entity)component);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass()
	{
		// Specific types are tested before the flags, so order decides ties: a type that is both
		// entity and string gets Entity. Numbers that are not areas use LengthFormat, and a type
		// matching no test gets Object.
		if (identificationType == IdentificationType.TRIANGLE_COUNT)
		{
			return Integer.class;
		}

		if (identificationType == IdentificationType.GEOMETRY)
		{
			return Class.class;
		}

		if (identificationType == IdentificationType.DOMAIN)
		{
			return BuildingIndustryDomains.class;
		}

		if (identificationType.isEntity())
		{
			return Entity.class;
		}

		if (identificationType == IdentificationType.ADDRESS)
		{
			return Hyperlink.class;
		}

		if (identificationType.isString())
		{
			return String.class;
		}

		if (identificationType.isArea())
		{
			return AreaFormat.class;
		}

		if (identificationType.isNumber())
		{
			return LengthFormat.class;
		}

		if (identificationType.isBoolean()){
			return Boolean.class;
		}

		return Object.class;
	}
}
