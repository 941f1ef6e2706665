package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

/**
 * A column for showing a MaterialInfo object relating to classification value in the ITO.
 */
@ExtensionInterface
public final class ClassificationColorColumn extends ItoColumn
{

	private static final long serialVersionUID = -7240703459357958375L;
	private static final String defaultName = PluginResourceBundles.ITO_PLUGIN.getString(
			"ClassificationColorColumn.DEFAULT_NAME");

	private String classification;


	/**
	 * Constructor.
	 *
	 * @param classification the classification from which the Object values are retrieved.
	 */
	public ClassificationColorColumn(String classification)
	{
		super(defaultName);
		this.classification = classification;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ItoColumn createCopy()
	{
		ClassificationColorColumn copy = new ClassificationColorColumn(classification);
		copyTo(copy);
		return copy;
	}


	/**
	 * Returns the classification from which the Object values are retrieved.
	 *
	 * @return the name of the classification column.
	 */
	public String getClassification()
	{
		return classification;
	}


	/**
	 * Sets the classification from which the values are retrieved.
	 *
	 * @param classification the name of the classification.
	 */
	public void setClassification(String classification)
	{
		this.classification = classification;
	}


	/**
	 * Returns the MaterialInfo object relating to the corresponding value of the given component
	 * and classification.
	 *
	 * @return corresponding MaterialInfo object. For absent classification returns null.
	 */
	@Override
	public Object getValue(IComponent component)
	{
		// The classification is looked up by name on every call, so a renamed or removed
		// classification gives null here instead of a stale object.
		Classification classification = ClassificationPlugin.getInstance().getClassification(
				this.classification);
		if (classification != null)
		{
			// The cast requires every component passed in to also be an Entity; any other
			// component throws ClassCastException.
			String value = classification.getClassification((Entity)component);
			if (value != null)
			{
				return classification.getMaterialInfo(value);
			}
		}
		// Null covers two cases: no classification is registered under the name, or the component
		// has no value in it.
		return null;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass()
	{
		return MaterialInfo.class;
	}

}
