/*
 * Table cell renderer that, for classification-type CheckedProperty cells, appends a localized
 * "not loaded" note when the classification plugin cannot find the name. Every other value renders
 * unchanged through the default renderer.
 */
package com.renlerex.constraints.construction.ui.constructiontypesfromagreedlist;

import com.renlerex.constraints.construction.ConstructionTypesFromAgreedListConstraint.CheckedProperty;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ClassificationRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(final JTable table, Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		if (value instanceof CheckedProperty
			&& ((CheckedProperty) value).getType() == CheckedProperty.Type.Classification)
		{
			// Looks the classification up by the cell value's string form.
			Classification classification = ClassificationPlugin.getInstance().getClassification(value.toString());
			// The leading space separates the note from the name; a found classification adds
			// nothing.
			final String classificationNotLoaded = classification == null ?
				" " + SaeRes.getString("ClassificationParameter.ClassificationNotLoaded") : "";
			value = value.toString() + classificationNotLoaded;
		}
		// The reassigned value lets the default renderer display the extended text.
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	}

}
