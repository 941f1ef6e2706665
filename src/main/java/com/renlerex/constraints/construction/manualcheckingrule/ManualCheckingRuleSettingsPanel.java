/*
 * Swing settings panel that prepares the manual checking rule's issue table: it declares the
 * column types, opens a filter dialog from clicks on column 3, and renders filter cells with a
 * dedicated renderer.
 */
package com.renlerex.constraints.construction.manualcheckingrule;

import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterCellMouseAdapter;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterTableCellRenderer;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.JTable;

@ExtensionInterface
final class ManualCheckingRuleSettingsPanel
	extends DefaultConstraintSettingsPanel
{

	private static final long serialVersionUID = 1L;

	ManualCheckingRuleSettingsPanel(ManualCheckingRule rule)
	{
		super(rule, false);

		// Works on the same JTable the rule's addRow override uses, so settings here affect rows
		// the user adds.
		JTable table = rule.issueTable.getTable();
		// The column classes are set explicitly: three text columns and a filter column.
		DefaultTableParameterModel model = (DefaultTableParameterModel)table.getModel();
		model.setColumnClass(0, String.class);
		model.setColumnClass(1, String.class);
		model.setColumnClass(2, String.class);
		// Declaring column 3 as TotalFilter makes the table pick the renderer registered below for
		// that column.
		model.setColumnClass(3, TotalFilter.class);

		String dialogTitle = rule.getString("ComponentsDialog.Title");
		String dialogName = rule.getString("ComponentsDialog.NAME");
		// Column index 3 must match the filter column that the rule reads in getRowFilter.
		table.addMouseListener(new FilterCellMouseAdapter(dialogTitle, dialogName, table, 3));
		table.setDefaultRenderer(TotalFilter.class, new FilterTableCellRenderer());
	}
}
