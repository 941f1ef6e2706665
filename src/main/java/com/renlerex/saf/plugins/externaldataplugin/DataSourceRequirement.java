package com.renlerex.saf.plugins.externaldataplugin;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Public class implementing the data source requirement data structure.
 */
@ExtensionInterface
public class DataSourceRequirement extends DefaultDataSource
{
	private static final long serialVersionUID = 138939838757935127L;
	
	private String displayName;
	private String referenceName;
	
	/**
	 * The superclass copies each column into a new DefaultColumnReference.
	 */
	public DataSourceRequirement(ColumnReference[] columnReferences, String displayName, String referenceName)
	{
		super(columnReferences);
		this.displayName = displayName;
		this.referenceName = referenceName;
	}
	
	/**
	 * Column references stay null until setColumnReferences is called, so getColumnDisplayNames
	 * needs that call first.
	 */
	public DataSourceRequirement()
	{
		super();		
	}
	
	/**
	 * Returns the names of all column references in this data source requirement.
	 * 
	 * @return The names of all column references in this data source requirement.
	 */
	public String[] getColumnDisplayNames()
	{
		ColumnReference[] refs = getColumnReferences();
		String[] names = new String[refs.length];
		for(int i = 0; i < refs.length; i++)
		{
			names[i] = refs[i].getDisplayName();
		}
		
		return names;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName( String displayName )
	{
		this.displayName = displayName;
	}

	public String getReferenceName()
	{
		return referenceName;
	}
	
	public void setReferenceName(String referenceName)
	{
		this.referenceName = referenceName;
	}

	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException {
		
		// Fields are read by name so that streams holding either a String or a LocalizedString
		// display name both load. The stored display name must be non-null.
		ObjectInputStream.GetField fields = s.readFields();

		// Older versions stored the display name as a LocalizedString.
		Object displayNameValue = fields.get("displayName", null);
		if (displayNameValue instanceof LocalizedString)  
		{
			this.displayName = ((LocalizedString)displayNameValue).getValue();
		} 
		else 
		{
			this.displayName = displayNameValue.toString();			
		}
		// A missing referenceName reads as null.
		this.referenceName = (String)fields.get("referenceName", null);
		
	}
}
