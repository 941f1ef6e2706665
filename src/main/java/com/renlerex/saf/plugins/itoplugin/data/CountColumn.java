package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

/**
 * Column that shows a 1 and displays the sum of all components in columns where this column is used
 * as a grouping column.
 */
@ExtensionInterface
public final class CountColumn extends ItoColumn
{

	private static final String defaultName = PluginResourceBundles.ITO_PLUGIN.getString(
			"CountColumn.DEFAULT_NAME");
	private static final long serialVersionUID = -9029677730007108633L;
	/**
	 * Each component contributes 1, so a summed group equals its component count.
	 */
	private static final Integer unitValue = 1;

	public CountColumn()
	{
		super(defaultName);
		// Defaults: values are summed when grouped, this column is not a grouping column, and it
		// sorts descending.
		setOperator(ItoColumnValueOperator.SUM);
		setGrouping(false);
		setAscending(false);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ItoColumn createCopy()
	{
		CountColumn copy = new CountColumn();
		copyTo(copy);
		return copy;
	}


	/**
	 * {@inheritDoc}
	 *
	 * Returns 1.
	 */
	@Override
	public Object getValue(IComponent component)
	{
		return unitValue;
	}


	/**
	 * {@inheritDoc}
	 *
	 * The value is the sum of all the components in this row.
	 */
	@Override
	public Object getValue(ItoColumn groupedColumn, ItoRow groupedRow)
	{
		// Counts components directly. For example, a grouped row of 5 components shows 5.
		return groupedRow.getComponents().size();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass()
	{
		return Integer.class;
	}

}
