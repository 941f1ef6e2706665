/*
 * Describes a property that can be read from an Entity as one value or several, with the operators
 * that apply to it, conversion of its values for storage, and rendering and editing of them in
 * table cells.
 */
package com.renlerex.saf.plugins.filteringplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Optional;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@ExtensionInterface
public interface PropertyReference extends ClassificationRenameSupport, Serializable, TableCellRenderer {
	/**
	 * Creates a copy of this reference. By default the same instance is returned.
	 */
	default PropertyReference copy()
	{
		return this;
	}

	/**
	 * @return the type (Class) of the quantity which this reference returns.
	 */
	Class<?> getQuantityType();

	Object getValue( Entity entity );

	Object getValues( Entity entity );

	OperatorInterface[] getOperators();

	Object serializeValue( Object value );

	Object deserializeValue( Object value );

	TableCellEditor getTableCellEditor( Class<?> decimalClass, OperatorInterface operator );

	default TableCellEditor getTableCellEditor( Class<?> decimalClass, OperatorInterface operator, boolean expressionUsed )
	{
		// By default the expressionUsed flag has no effect and the two-argument editor is
		// returned.
		return getTableCellEditor( decimalClass, operator );
	}

	String getStringValue( Object value );

	default Optional<Operators> getDefaultOperator()
	{
		// Empty means the implementation names no preferred operator.
		return Optional.empty();
	}
}
