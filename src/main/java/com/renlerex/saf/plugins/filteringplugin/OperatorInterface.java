package com.renlerex.saf.plugins.filteringplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * An operator of a filter: compares an entity's value with the filter's target value.
 */
@ExtensionInterface
public interface OperatorInterface extends Serializable {

	/**
	 * @return true when value passes this operator against key, the filter's target value
	 */
	boolean accept( Object value, Object key );

	/**
	 * @return true when the operator needs no target value
	 */
	boolean isUnary();

	/**
	 * @return the resource key of the operator, also its serialized name
	 */
	String getKey();

	/**
	 * @return the target value in the form this operator takes
	 */
	Object tuneValue( Object value );
}
