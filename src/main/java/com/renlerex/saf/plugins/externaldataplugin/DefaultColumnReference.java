package com.renlerex.saf.plugins.externaldataplugin;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.UnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Public class implementing a column reference data structure.
 */
@ExtensionInterface
public class DefaultColumnReference implements ColumnReference
{
	private static final long serialVersionUID = 1884893867420876140L;

	private ColumnDataTypes dataType;
	private String displayName;
	private String referenceName;
	private int sourceColumn;
	private UnitType sourceColumnType;

	/**
	 * Constructor
	 *
	 * @param columnReference The column reference object for which to create a default column
	 *            reference.
	 */
	public DefaultColumnReference(ColumnReference columnReference)
	{
		// The display name is taken from getLocalizedStringDisplayName, not getDisplayName.
		this.dataType = columnReference.getDataType();
		this.displayName = columnReference.getLocalizedStringDisplayName();
		this.referenceName = columnReference.getReferenceName();
		this.sourceColumn = columnReference.getSourceColumn();
		this.sourceColumnType = columnReference.getSourceColumnType();
	}

	/**
	 * Constructor
	 *
	 * @param dataType Data type of the column.
	 * @param displayName Display name of the column.
	 * @param referenceName Reference name of the column.
	 * @param sourceColumn Index of the source column in the original data source.
	 * @param sourceColumnType Units of the source column in the original data source.
	 */
	public DefaultColumnReference( ColumnDataTypes dataType,
							String displayName,
							String referenceName,
							int sourceColumn,
							UnitType sourceColumnType )
	{
		this.dataType = dataType;
		this.displayName = displayName;
		this.referenceName = referenceName;
		this.sourceColumn = sourceColumn;
		this.sourceColumnType = sourceColumnType;
	}

	public ColumnDataTypes getDataType()
	{
		return dataType;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getReferenceName()
	{
		return referenceName;
	}

	/**
	 * Returns the same field as getDisplayName.
	 */
	public String getLocalizedStringDisplayName()
	{
		return displayName;
	}

	public int getSourceColumn()
	{
		return sourceColumn;
	}

	public UnitType getSourceColumnType()
	{
		return sourceColumnType;
	}

	public void setDataType( ColumnDataTypes dataType )
	{
		this.dataType = dataType;
	}

	public void setDisplayName( String displayName )
	{
		this.displayName = displayName;
	}

	public void setReferenceName( String referenceName )
	{
		this.referenceName = referenceName;
	}

	public void setSourceColumn( int sourceColumn )
	{
		this.sourceColumn = sourceColumn;
	}

	public void setSourceColumnType( UnitType sourceColumnType )
	{
		this.sourceColumnType = sourceColumnType;
	}

	public String toString()
	{
		return getDisplayName();
	}

	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException
	{
		// Fields are read by name so that older streams, whose display name was a LocalizedString,
		// still load.
		ObjectInputStream.GetField fields = s.readFields();

		// The data type passes through ColumnDataTypes.readResolve, so it is one of the shared
		// constants that convert compares by identity.
		this.dataType = (ColumnDataTypes)fields.get("dataType", null);

		// Older versions stored the display name as a LocalizedString.
		Object displayNameValue = fields.get("displayName", null);
		// The stored display name must be non-null; toString is called on any value that is not a
		// LocalizedString.
		if (displayNameValue instanceof LocalizedString)	
		{
			this.displayName = ((LocalizedString)displayNameValue).getValue();
		} 
		else 
		{
			this.displayName = displayNameValue.toString();			
		}
		this.referenceName = (String)fields.get("referenceName", null);
		// A stream without sourceColumn yields 0; missing object fields yield null.
		this.sourceColumn = fields.get("sourceColumn", 0);
		this.sourceColumnType = (UnitType)fields.get("sourceColumnType", null);
	}
}
