package com.renlerex.saf.plugins.externaldataplugin;

import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * public class implementing a data source solution.
 */
@ExtensionInterface
public abstract class DataSourceSolution extends DefaultDataSource
{
	private static final long serialVersionUID = -3697436262483159411L;

	/**
	 * Data source requirement associated to the solution.
	 */
	private DataSourceRequirement dataSourceRequirement;

	/**
	 * The table model for this data source solution.
	 */
	private transient DefaultTableParameterModel tableModel = null;

	/**
	 * The table data vector for the table model of this data source solution.
	 *
	 * The table model itself is transient; this serialized data vector is used to
	 * rebuild the table model after de-serialization.
	 */
	private Vector tableModelDataVector = null;

	/**
	 * Public constructor implementing data source solution.
	 *
	 * @param dataSourceRequirement Data source requirement associated to the solution.
	 */
	public DataSourceSolution( DataSourceRequirement dataSourceRequirement )
	{
		// The requirement must be non-null. Its columns are copied into this solution.
		super( dataSourceRequirement.getColumnReferences() );
		setDataSourceRequirement( dataSourceRequirement );
	}

	public DataSourceRequirement getDataSourceRequirement()
	{
		return dataSourceRequirement;
	}

	/**
	 * Names come from the requirement, so this solution sorts and prints as its requirement does.
	 */
	public String getDisplayName()
	{
		return dataSourceRequirement.getDisplayName();
	}

	public String getReferenceName()
	{
		return dataSourceRequirement.getReferenceName();
	}

	public void setDataSourceRequirement( DataSourceRequirement dataSourceRequirement )
	{
		this.dataSourceRequirement = dataSourceRequirement;
	}

	public String toString()
	{
		return getDisplayName();
	}

	public abstract boolean isAvailable();

	public void setTableModel( DefaultTableParameterModel tableModel )
	{
		this.tableModel = tableModel;

		// Update data vector representing table model content for this data source solution.
		if ( tableModel == null )
		{
			tableModelDataVector = null;
		}
		else
		{
			// The data vector is stored in place of the transient model so the table content is
			// serialized.
			tableModelDataVector = tableModel.getDataVector();

			// Update the column class based on the column data types.
			ColumnReference[] columns = getColumnReferences();

			// Column i of the model gets a format class from column reference i, so the model
			// needs at least as many columns. STRING, BOOLEAN and COLOR columns keep Object.
			for ( int i = 0; i < columns.length; i++ )
			{
				Class columnClass = Object.class; //default

				ColumnDataTypes columnType = columns[i].getDataType();
				if ( ColumnDataTypes.AREA.equals( columnType ) )
				{
					columnClass = AreaFormat.class;
				}
				else
				if ( ColumnDataTypes.LENGTH.equals( columnType ) )
				{
					columnClass =LengthFormat.class;
				}
				else
				if ( ColumnDataTypes.VOLUME.equals( columnType ) )
				{
					columnClass = VolumeFormat.class;
				}
				else
				if ( ColumnDataTypes.PERCENTAGE.equals( columnType ) )
				{
					columnClass = PercentFormat.class;
				}
				else
				if ( ColumnDataTypes.INTEGER.equals( columnType ) ||
					ColumnDataTypes.NUMBER.equals( columnType ) )
				{
					columnClass = DecimalFormat.class;
				}

				this.tableModel.setColumnClass( i, columnClass );
			}
		}
	}

	public DefaultTableParameterModel getTableModel()
	{
		return tableModel;
	}

	public abstract Object clone();

	/**
	 * The model is rebuilt from the stored data vector, using the requirement's columns as
	 * headers. setTableModel then reapplies the column classes and refreshes the stored vector.
	 */
	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();

		// Update table model if not null.
		if ( tableModelDataVector != null )
		{
			// Get columns data from the data source requirement.
			ColumnReference[] columns = dataSourceRequirement.getColumnReferences();

			// Generate new columns based on the de-serialized columns available.
			Vector columnNames = new Vector( columns.length );
			{
				for ( int i = 0; i < columns.length; i++ )
				{
					columnNames.add( columns[i].getLocalizedStringDisplayName() );
				}
			}

			// Parsing the data vector into a new table model.
			DefaultTableParameterModel model =
					new DefaultTableParameterModel( tableModelDataVector, columnNames );

			// Setting the new table model into the table model of the data source solution.
			setTableModel( model );
		}
	}

	/**
	 * Returns the column reference with the given column reference name.
	 *
	 * @param referenceName The column reference name.
	 * @return The column reference with the given column reference name.
	 */
	public ColumnReference getColumnReference( String referenceName )
	{
		// Returns the first match, or null if none matches. Every column must have a non-null
		// reference name.
		for ( ColumnReference columnReference : getColumnReferences() )
		{
			if ( columnReference.getReferenceName().equals( referenceName ) )
			{
				return columnReference;
			}
		}

		return null;
	}
}
