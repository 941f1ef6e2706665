package com.renlerex.saf.plugins.externaldataplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Public class implementing a default data source.
 */
@ExtensionInterface
public abstract class DefaultDataSource implements DataSource, Comparable
{
	private static final long serialVersionUID = -5630773753415412104L;

	private ColumnReference[] columnReferences;

	/**
	 * Public constructor for the default data source.
	 *
	 * @param columns The list of column references.
	 */
	public DefaultDataSource(ColumnReference[] columns)
	{
		// Each column is wrapped in a new DefaultColumnReference. A null array throws
		// NullPointerException.
		this.columnReferences = new ColumnReference[columns.length];
		for(int i = 0; i < columns.length; i++)
		{
			columnReferences[i] = new DefaultColumnReference(columns[i]);
		}
	}
	
	/**
	 * Constructor
	 */
	public DefaultDataSource()
	{
				
	}

	/**
	 * Sets the list of column references in this data source.
	 * 
	 * @param columnReferences The list of column references in this data source.
	 */
	public void setColumnReferences(ColumnReference[] columnReferences)
	{
		// Unlike the constructor, this stores the given array itself without wrapping the columns.
		this.columnReferences = columnReferences;
	}
	
	public ColumnReference[] getColumnReferences()
	{
		return columnReferences;
	}
	
	public int compareTo(Object o)
	{
		// The argument must be a DataSource, and this source's display name must be non-null.
		return getDisplayName().compareTo(((DataSource)o).getDisplayName());
	}
}
