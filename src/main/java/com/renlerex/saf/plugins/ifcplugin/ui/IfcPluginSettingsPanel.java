/*
 * Settings panel for the IFC plugin's import options: character set, whether to use the IFC
 * default character set, port import, virtual element import and a list of ignored property sets.
 * The constructor loads the current values from the plugin and from the plugin package's
 * preferences, then builds the layout. The table is built lazily from the plugin's ignored list,
 * and edits stay local to the panel until commit copies every value back to the plugin. The
 * toolbar's insert and delete actions and the Delete key edit the table, and the delete action is
 * enabled only while rows are selected.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.CharacterSetChooserPanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.ui.CharsetUtils;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Panel for the settings of the IFC import.
 * <p>
 * Settings:
 * <ul>
 * <li>Character set used in import, or whether the default IFC character set is used</li>
 * <li>Whether IFC ports are imported</li>
 * <li>Whether virtual elements are imported</li>
 * <li>List of property sets to ignore on import</li>
 * </ul>
 */
@ExtensionInterface
@SuppressWarnings("serial")
public final class IfcPluginSettingsPanel extends PluginSettingsPanel {

	private static final long serialVersionUID = 1L;

	private JScrollPane scrollPane = null;
	private SafTable table = null;
	private DefaultViewToolBar toolbar = null;

	/**
	 * Holds the single header of the ignored property set table, so every row has exactly one
	 * cell.
	 */
	private final Vector<String> columnNames = new Vector<>();
	private final InsertRowAction insertRowAction;
	private final DeleteRowAction deleteRowAction;
	private final IfcPlugin ifcPlugin;
	private final CharacterSetChooserPanel characterSetChooser;
	/**
	 * When selected, the character set chooser is disabled; its state is also passed to the plugin
	 * on commit.
	 */
	private final JCheckBox useIfcDefaultCharset = new JCheckBox(Application.getResources().getString(
		"CharacterSetChooserPanel.Use.Default.IFC.CharacterSet.Label"));
	private final JCheckBox importIfcPorts;
	private final JCheckBox importVirtualElements;

	public IfcPluginSettingsPanel(IfcPlugin ifcPlugin) {
		this.ifcPlugin = ifcPlugin;
		insertRowAction = new InsertRowAction();
		deleteRowAction = new DeleteRowAction();

		columnNames.add(ifcPlugin.getString("IfcPluginSettingsPanel.Column.IGNORED_PROPERTY_SET"));

		setName(ifcPlugin.getResources().getString("IfcPluginSettingsPanel.Name"));

		Preferences prefs = Preferences.userNodeForPackage(IfcPlugin.class);

		// Falls back to the JVM default charset's name when no "charset" preference has been
		// stored yet.
		String selected = prefs.get("charset", Charset.defaultCharset().name());
		characterSetChooser = CharsetUtils.createCharsetChooser(prefs, List.of(), selected, "charset");

		// Must be set before initLayout, which reads this checkbox to set the chooser's initial
		// enabled state.
		useIfcDefaultCharset.setSelected(ifcPlugin.isUseIfcDefaultCharset());
		useIfcDefaultCharset.setToolTipText(Application.getResources()
			.getString("CharacterSetChooserPanel.Use.Default.IFC.CharacterSet.Label.Tooltip"));

		importIfcPorts = new JCheckBox(ifcPlugin.getString("IfcPluginSettingsPanel.ImportIfcPorts"));
		importIfcPorts.setToolTipText(ifcPlugin.getString("IfcPluginSettingsPanel.ImportIfcPorts.Tooltip"));
		importIfcPorts.setSelected(ifcPlugin.isIfcPortsImported());

		importVirtualElements = new JCheckBox(ifcPlugin.getString("IfcPluginSettingsPanel.ImportVirtualElements"));
		importVirtualElements.setToolTipText(ifcPlugin.getString("IfcPluginSettingsPanel.ImportVirtualElements.Tooltip"));
		importVirtualElements.setSelected(ifcPlugin.isVirtualElementsImported());

		initLayout();
		// Starts the delete action disabled, since a newly built table has no selection.
		updateDeleteRowActionState();
	}

	@Override
	public boolean commit() {
		// Rows are read straight from the model, so the saved list keeps the table's row order,
		// including any default rows that were never edited.
		Vector rows = ((DefaultTableModel)getTable().getModel()).getDataVector();

		Vector<String> ignorePropertysets = new Vector<>();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Vector row = (Vector)it.next();

			// Only the first cell of each row is used, matching the single column.
			ignorePropertysets.add((String)row.get(0));
		}

		ifcPlugin.setIgnoredPropertysets(ignorePropertysets);
		// The chosen charset is saved even when the IFC default is in use, so the earlier choice
		// is still there if the checkbox is cleared later.
		ifcPlugin.setCharSet(characterSetChooser.getSelectedItem().toString());
		ifcPlugin.setUseIfcDefaultCharset(isUsingIfcDefaultCharset());
		ifcPlugin.setIfcPortsImported(importIfcPorts.isSelected());
		ifcPlugin.setVirtualElementsImported(importVirtualElements.isSelected());

		// Always reports success; no value is validated here.
		return true;
	}

	private void initLayout() {
		setLayout(new GridBagLayout());
		// All rows share one column and fill horizontally; weighty stays 0 until the table row, so
		// the other rows keep their preferred height.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

		JPanel charsetPanel = new JPanel(new BorderLayout(5, 5));
		ResourceBundle resources = Application.getResources();
		useIfcDefaultCharset.addActionListener(e -> updateCharsetChooserState());
		// Called after the listener is attached so the chooser starts enabled or disabled to match
		// the checkbox loaded in the constructor.
		updateCharsetChooserState();

		charsetPanel.add(useIfcDefaultCharset, BorderLayout.NORTH);
		JLabel charsetLabel = new JLabel(resources.getString("CharacterSetChooserPanel.CharacterSet"));
		charsetLabel.setToolTipText(resources.getString("CharacterSetChooserPanel.IFCSetting.CharacterSet.Tooltip"));
		charsetPanel.add(charsetLabel, BorderLayout.WEST);
		charsetPanel.add(characterSetChooser, BorderLayout.CENTER);

		add(charsetPanel, gbc);

		// Each gridy increment stacks the next component below the previous one, with a 10 pixel
		// gap above it.
		gbc.gridy++;
		gbc.insets.top = 10;
		add(importIfcPorts, gbc);

		gbc.gridy++;
		gbc.insets.top = 10;
		add(importVirtualElements, gbc);

		JPanel tablePanel = new JPanel(new BorderLayout());
		Border border = BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
			ifcPlugin.getString("IfcPluginSettingsPanel.IgnoredPropertySets")),
			BorderFactory.createEmptyBorder(10, 10, 10, 10));
		tablePanel.setBorder(border);
		tablePanel.add(getToolbar(), BorderLayout.NORTH);
		tablePanel.add(getScrollPane(), BorderLayout.CENTER);

		// Only the table row takes weighty 1.0, so it absorbs all extra vertical space when the
		// panel grows.
		gbc.weighty = 1.0;
		gbc.gridy++;

		add(tablePanel, gbc);
	}

	private Component getToolbar() {
		// Created once and reused, so both actions appear on a single toolbar.
		if (toolbar == null) {
			toolbar = new DefaultViewToolBar("");
			toolbar.setFloatable(false);
			toolbar.setRollover(true);

			toolbar.add(insertRowAction);
			toolbar.add(deleteRowAction);
		}
		return toolbar;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = Ui.createScrollPane(getTable(), 6);
		}
		return scrollPane;
	}

	private SafTable getTable() {
		// Lazy creation lets the constructor, layout and actions all call getTable and share one
		// table instance.
		if (table == null) {
			List<String> ignoredPropertysets = ifcPlugin.getIgnoredPropertysets();
			Vector data = new Vector();
			// Each ignored property set becomes a one-cell row; an empty list gives an empty
			// table.
			for (String propertyset : ignoredPropertysets) {
				Vector row = new Vector();
				row.add(propertyset);

				data.add(row);
			}

			DefaultTableModel model = new DefaultTableModel(data, columnNames);
			table = new SafTable(model);

			// Set selection listener
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Keeps the delete button's enabled state in step with every selection change.
					updateDeleteRowActionState();
				}
			});

			// Add key listener
			table.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					// Delete table rows
					if (Shortcuts.isDeleteKeyEvent(e)) {
						deleteSelectedRows();
					}
				}
			});
		}
		return table;
	}

	/**
	 * Update enabled state of delete row action. Delete row action is enable if
	 * there are selected rows.
	 */
	private void updateDeleteRowActionState() {
		// getSelectedRows returns an empty array when nothing is selected, which disables the
		// action.
		int[] selectedRows = getTable().getSelectedRows();
		deleteRowAction.setEnabled(selectedRows.length > 0);
	}

	/**
	 * Delete currently selected rows from model and update toolbar button
	 * states.
	 */
	@SuppressWarnings("unchecked")
	private void deleteSelectedRows() {

		// Get focused table model
		DefaultTableModel model = (DefaultTableModel)getTable().getModel();

		// Get selected rows sorted in increasing order
		int[] selectedRows = getTable().getSelectedRows();

		// Start from the last row and decrease because selectedRows are sorted
		// in increasing order
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			model.fireTableRowsDeleted(selectedRows[i], selectedRows[i]);
			model.removeRow(selectedRows[i]);
		}

		// Update tool bar
		updateDeleteRowActionState();
	}

	/**
	 * Enables or disables character set chooser depending on whether the
	 * IfcPlugin was configured to use the default charset encoding specified by
	 * IFC files.
	 */
	private void updateCharsetChooserState() {

		// Both the combo box and its button are switched together, so neither can change the
		// charset while the IFC default is in use.
		characterSetChooser.getJComboBox().setEnabled(!isUsingIfcDefaultCharset());
		characterSetChooser.getJButton().setEnabled(!isUsingIfcDefaultCharset());
	}

	private boolean isUsingIfcDefaultCharset() {
		return useIfcDefaultCharset.isSelected();
	}

	/**
	 * Add action class for inserting rows.
	 */
	private class InsertRowAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		/**
		 * Text placed in every newly inserted row, read once from the plugin's resources.
		 */
		private final String defaultRow;

		private InsertRowAction() {
			putValue(SHORT_DESCRIPTION, ifcPlugin.getResources().getString(
				"IfcPluginSettingsPanel.InsertRowAction.DESCRIPTION"));
			putValue(SMALL_ICON, Icons.getIcon("/icons/table_controls/row_insert_before_16x16.png"));
			defaultRow = ifcPlugin.getResources().getString("IfcPluginSettingsPanel.DEFAULT_ROW");
		}

		@Override
		@SuppressWarnings("unchecked")
		public void actionPerformed(ActionEvent e) {

			// Get focused table model
			DefaultTableModel model = (DefaultTableModel)getTable().getModel();

			// Get selected row
			int selectedRow = getTable().getSelectedRow();

			// If there is no valid selection, insert at the end of the table
			int rowCount = getTable().getRowCount();
			// The new row is inserted before the selected one; with five rows and row 2 selected
			// it becomes row 2 and the old row 2 moves to 3, while with no selection it goes to
			// index 5 and is appended.
			if (selectedRow < 0 || selectedRow >= rowCount) {
				selectedRow = rowCount;
			}

			// Insert row
			Vector row = new Vector();
			row.add(defaultRow);
			model.insertRow(selectedRow, row);
			model.fireTableRowsInserted(selectedRow, selectedRow);

			// Update selection to new inserted row
			getTable().getSelectionModel().setSelectionInterval(selectedRow, selectedRow);

			// Update tool bar
			updateDeleteRowActionState();
		}
	}

	/**
	 * Delete action class for deleting rows.
	 */
	private class DeleteRowAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		private DeleteRowAction() {
			putValue(SHORT_DESCRIPTION, ifcPlugin.getResources().getString(
				"IfcPluginSettingsPanel.DeleteRowAction.DESCRIPTION"));
			putValue(SMALL_ICON, Icons.getIcon("/icons/table_controls/row_delete_16x16.png"));
		}

		@Override
		@SuppressWarnings("unchecked")
		public void actionPerformed(ActionEvent e) {
			// Shares its logic with the Delete key handler, so both remove the same rows in the
			// same way.
			deleteSelectedRows();
		}
	}
}
