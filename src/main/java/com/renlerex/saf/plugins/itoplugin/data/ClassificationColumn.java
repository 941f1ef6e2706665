/*
 * Shows, for each component, the value or values it has in a named classification looked up
 * through the ClassificationPlugin singleton, and keeps that name in step when the classification
 * is renamed. The column stores only the name string and a flag. getValue and getTableCellEditor
 * each resolve the classification again by name on every call. If the plugin has no classification
 * by that name, getValue returns a not-available message (or null for a null or empty name), and
 * the editor falls back to the inherited one.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.util.Arrays;

import javax.swing.table.TableCellEditor;

/**
 * A column for specifying the classification of components in the ITO.
 */
@ExtensionInterface
public final class ClassificationColumn extends ItoColumn
{

	private static final long serialVersionUID = 1L;

	private String classification;
	/**
	 * Defaults to true; this class only stores, exposes and copies it, and getValue does not read
	 * it.
	 */
	private boolean valuesToOneRow = true;


	/**
	 * Builds the header text: the localized name if the plugin knows the classification, otherwise
	 * the raw name, so an unregistered "Fire rating" stays "Fire rating".
	 */
	private static String toDisplayName(String classificationName)
	{
		Classification classification = ClassificationPlugin.getInstance().getClassification(
				classificationName);
		return classification != null ? classification.getLocalizedName() : classificationName;
	}


	public ClassificationColumn(String classification)
	{
		// The header is fixed here; setClassification later changes the lookup name but not the
		// header.
		super(toDisplayName(classification));
		this.classification = classification;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ItoColumn createCopy()
	{
		ClassificationColumn copy = new ClassificationColumn(classification);
		// The constructor does not take valuesToOneRow, so it is carried over by hand before
		// copyTo copies the inherited state.
		copy.valuesToOneRow = valuesToOneRow;
		copyTo(copy);
		return copy;
	}


	public boolean isValuesToOneRow()
	{
		return valuesToOneRow;
	}


	public void setValuesToOneRow(boolean valuesToOneRow)
	{
		this.valuesToOneRow = valuesToOneRow;
	}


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


	@Override
	public Object getValue(IComponent component)
	{
		Classification c;
		final String unclassified = PluginResourceBundles.ITO_PLUGIN.getString(
				"ClassificationColumn.Unclassified");
		String[] values;
		Object result = null;
		String value;
		c = ClassificationPlugin.getInstance().getClassification(classification);
		if (c != null)
		{
			// A multi-name classification may give several values: none yields the localized
			// unclassified text, exactly one yields that string, and two or more yield a List view
			// of the array, e.g. {"A","B"} gives [A, B].
			if (c.isMultiName())
			{
				values = c.getClassifications((Entity)component);
				if (values == null || values.length == 0)
				{
					result = unclassified;
				}
				else if (values.length == 1)
				{
					result = values[0];
				}
				else
				{
					result = Arrays.asList(values);
				}
			}
			else
			{
				value = c.getClassification((Entity)component);
				if (value == null)
				{
					result = unclassified;
				}
				else
				{
					result = value;
				}
			}
		}
		else if (classification == null || classification.length() == 0)
		{
			// A null or empty name with no matching classification gives an empty cell rather than
			// a message.
			result = null;
		}
		else
		{
			// Any other unknown name gives the localized not-available text, with the name passed
			// in as its argument.
			result = PluginResourceBundles.ITO_PLUGIN.getString(
					"ClassificationColumn.NotAvailable", classification);
		}
		return result;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass()
	{
		return Classification.class;
	}


	/**
	 * <p>
	 * Returns the editor of the classification if it is available, otherwise the default editor.
	 * See {@link Classification#getClassificationTableCellEditor()}.
	 * </p>
	 *
	 * {@inheritDoc}
	 */
	@Override
	public TableCellEditor getTableCellEditor()
	{
		Classification classification = ClassificationPlugin.getInstance().getClassification(
				this.classification);
		if (classification != null)
		{
			return classification.getClassificationTableCellEditor();
		}
		else
		{
			return super.getTableCellEditor();
		}
	}


	@Override
	public boolean classificationRenamed(ClassificationRenameData renameData)
	{
		boolean renamed = false;
		// Only renames that refer to this column's classification count, and for those the method
		// returns true in every phase. The stored name and header change only in the rename phase,
		// and the header is renamed only while it still equals the old name; a header that differs
		// is kept.
		if (renameData.isRenamed() && renameData.isNameReferred(classification))
		{
			if (renameData.isRenamePhase())
			{
				classification = renameData.getNewName();
				if (renameData.getOldName().equals(getName()))
				{
					setName(renameData.getNewName());
				}
			}
			renamed = true;
		}
		return renamed;
	}
}
