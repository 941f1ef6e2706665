/*
 * Presents one named property set of an entity as table rows, one per PropertyValueAndInheritance,
 * in the order of the list it is given. getValueAt ignores the column and returns the row's whole
 * object. getSelectedReferences turns selected rows into PropertySetPropertyReference objects
 * keyed by set name, property name and format class.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Property;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyValueAndInheritance;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

@ExtensionInterface
class PropertySetTableModel extends AbstractTableModel implements RowPropertySource
{
	private static final long serialVersionUID = 1L;
	/**
	 * Column titles come from the plugin's resource bundle, fetched once when the model is built.
	 */
	private final transient ResourceBundle resources = ComponentViewerPlugin.getInstance().getResources();

	private final transient List<PropertyValueAndInheritance> propertyValues;

	private final transient Entity entity;
	private final transient String propertySetName;

	PropertySetTableModel( Entity entity, String propertySetName, List<PropertyValueAndInheritance> sorted )
	{
		this.entity = entity;
		this.propertySetName = propertySetName;
		// The list passed as sorted fixes the row order and the row count.
		this.propertyValues = sorted;
	}

	@Override
	public Optional<Entity> getEntity()
	{
		// Empty when the model was built without an entity.
		return Optional.ofNullable( entity );
	}

	@Override
	public List<PropertyReference> getSelectedReferences( int... selectedRows )
	{
		List<PropertyReference> propertyReferences = new ArrayList<>();
		for ( final int selectedRow : selectedRows )
		{
			// Each selected index must lie within the row count; column 0 is passed, but any
			// column yields the same row object.
			Property property = ( (PropertyValueAndInheritance) getValueAt( selectedRow, 0 ) ).getProperty();
			String propertyName = property.getName();
			Class<?> propertyClass = property.getPropertyFormatClass();
			propertyReferences.add( new PropertySetPropertyReference( propertySetName, propertyName, propertyClass ) );
		}
		return propertyReferences;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName( int columnIndex )
	{
		// The value-type column title is reached only when getColumnCount reports three columns.
		switch ( columnIndex )
		{
			case 0:
				return resources.getString( "ComponentViewTableModel.PROPERTY_COLUMN" );
			case 1:
				return resources.getString( "ComponentViewTableModel.VALUE_COLUMN" );
			case 2:
				return resources.getString( "ComponentViewTableModel.IFC_VALUE_TYPE_COLUMN" );
			default:
				return null;
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		return propertyValues.size();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		// Reads the plugin setting on each call, so the value-type column appears only while that
		// setting is on.
		return ComponentViewerPlugin.getInstance().isShowIfcValueTypesColumn() ? 3 : 2;
	}

	/**
	 * @param rowIndex    index
	 * @param columnIndex index
	 * @return Returns the value at the requested row and column.
	 */
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		// Every cell of a row is the same PropertyValueAndInheritance.
		return propertyValues.get( rowIndex );
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass( int columnIndex )
	{
		// Only the first two columns declare the row type; the value-type column falls back to
		// AbstractTableModel's default of Object.
		switch ( columnIndex )
		{
			case 0:
			case 1:
				return PropertyValueAndInheritance.class;
			default:
				return super.getColumnClass( columnIndex );
		}

	}
}
