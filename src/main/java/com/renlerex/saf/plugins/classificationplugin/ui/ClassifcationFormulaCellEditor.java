/*
 * Wraps a delegate table cell editor in a panel so that a cell can be edited either as plain text
 * through the delegate or as a formula through a FormulaEditor. A label on the west side shows the
 * current mode's icon, and clicking it opens a popup with one text item and one formula item.
 * Formula values carry a leading "=": getTableCellEditorComponent strips it before filling the
 * formula editor, and getCellEditorValue adds it back. Editability, stopping, cancelling and
 * listener calls all go to the delegate, whatever the mode.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.formula.Reference;
import com.renlerex.sae.formula.ui.FormulaEditor;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.TableEditorComboBox;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.classificationplugin.ClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.util.feature.NewFeatureManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for selection between text editor and formula editor.
 */
class ClassifcationFormulaCellEditor extends JPanel implements TableCellEditor
{
	private static final long serialVersionUID = 1L;

	private static final Color titleColor = Colors.getColor("SaeFormulaEditor.TitleColor");
	private static final Color columnsColor = Colors.getColor("SaeFormulaEditor.ColumnsColor");
	private static final Color functionsColor = Colors.getColor("SaeFormulaEditor.FunctionsColor");
	private static final Color errorColor = Colors.getColor("errorTextColor");
	private static final Icon textIcon = Icons.getIcon("/icons/3d/text_16x16.svg");
	private static final Icon formulaIcon = Icons.getIcon("/icons/toolbar/equal_16x16.svg");

	/**
	 * Marked transient, so it is not written when the panel is serialized.
	 */
	private final transient ClassificationTableCellEditorInterface delegate;
	private final FormulaEditor formulaEditor;

	/**
	 * Current mode, reset from the value on each getTableCellEditorComponent call and changed by
	 * the popup actions; it decides both the shown editor and the returned value.
	 */
	private boolean isFormula = false;
	private Component delegateEditor = null;
	private final JLabel button = new JLabel();

	/**
	 * Constructor.
	 * 
	 * @param columns list of current available columns
	 * @param delegate base cell editor
	 */
	public ClassifcationFormulaCellEditor(
		List<ClassificationColumn> columns, ClassificationTableCellEditorInterface delegate)
	{
		super(new BorderLayout());

		add(button, BorderLayout.WEST);
		button.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		
		this.delegate = delegate;
		// The reference map is built once from the columns given here, so columns added later are
		// unknown to this editor.
		this.formulaEditor = new FormulaEditor(buildReferenceMap(columns));
		
		formulaEditor.setTitleColor(titleColor);
		formulaEditor.setReferenceColor(columnsColor);
		formulaEditor.setFunctionsColor(functionsColor);
		formulaEditor.setErrorColor(errorColor);
		// Clears the leading icon client property so the formula field shows no icon of its own
		// next to the mode label.
		formulaEditor.putClientProperty("JTextField.leadingIcon", null);
		
		final JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new EditorAction(false));
		popupMenu.add(new FormulaMenuItem());

		MouseAdapter mouseAdapter = new MouseAdapter()
		{

			@Override
			public void mouseReleased(MouseEvent e)
			{
				// Opens the menu only on single clicks, so a double click does not show it again.
				if (e.getClickCount() == 1) {
					popupMenu.show(button, 0, button.getHeight());
				}
			}

		};
		button.addMouseListener(mouseAdapter);
	}
	
	/**
	 * Keys come from Reference.getReference with each column's list index, so a column's reference
	 * depends on its position in the list.
	 */
	private static Map<String, String> buildReferenceMap(List<ClassificationColumn> columns)
	{
		Map<String, String> referenceNameMap = new HashMap<>();
		for (int i = 0; i < columns.size(); i++) {
			ClassificationColumn column = columns.get(i);
			referenceNameMap.put(Reference.getReference(i), column.getName());
		}
		return referenceNameMap;
	}

	@Override
	public Object getCellEditorValue()
	{
		// For example, formula text "A+B" is returned as "=A+B"; in text mode the delegate's value
		// is returned unchanged.
		return isFormula ? "=" + formulaEditor.getText() : delegate.getCellEditorValue();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent)
	{
		return delegate.isCellEditable(anEvent);
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent)
	{
		return delegate.shouldSelectCell(anEvent);
	}

	@Override
	public boolean stopCellEditing()
	{
		// Whether editing may stop is decided only by the delegate, even while the formula editor
		// is shown.
		return delegate.stopCellEditing();
	}

	@Override
	public void cancelCellEditing()
	{
		delegate.cancelCellEditing();
	}

	@Override
	public void addCellEditorListener(CellEditorListener l)
	{
		delegate.addCellEditorListener(l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l)
	{
		delegate.removeCellEditorListener(l);
	}

	@Override
	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int row, int column)
	{
		delegateEditor = delegate.getTableCellEditorComponent(
				table, value, isSelected, row, column);
		delegateEditor.setName("ClassificationNames_DropDownButton");
		// A String value such as "=X" switches to formula mode and puts "X" in the editor. Any
		// other value selects text mode, and the formula editor keeps its earlier text.
		isFormula = value instanceof String && ((String) value).startsWith("=");
		
		if (isFormula) {
			formulaEditor.setText(value.toString().substring(1));
		}
		
		updateEditorView();
		
		return this;
	}
	
	/**
	 * The inactive editor is removed first so that only one component sits in CENTER; revalidate
	 * then lays out the panel again.
	 */
	private void updateEditorView()
	{
		if (isFormula) {
			remove(delegateEditor);
			add(formulaEditor, BorderLayout.CENTER);
			button.setIcon(formulaIcon);
		} else {
			remove(formulaEditor);
			add(delegateEditor, BorderLayout.CENTER);
			button.setIcon(textIcon);
		}
		
		revalidate();
	}

	private class EditorAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;
		private final boolean switchToFormula;
		private boolean isNew =
			NewFeatureManager.isNewFeature("classification-formula-cell", 3);

		private EditorAction(boolean switchToFormula)
		{
			super(
				switchToFormula ? "UseFormulaAction" : "UseTextAction",
				ClassificationPlugin.getInstance().getResources(),
				LicenseRequirement.CLASSIFICATION_EDIT);
			
			this.switchToFormula = switchToFormula;
			setEnabled(true);
		}
	
		@Override
		public void performAction(ActionEvent e)
		{
			isFormula = switchToFormula;
			// Choosing formula records a use of the feature and keeps its result as the NEW flag,
			// while choosing text always clears the flag.
			isNew = switchToFormula &&
				NewFeatureManager.featureUsed("classification-formula-cell", 3);

			// For a combo box delegate, a selected String that starts with "=" is replaced by the
			// same text without the "=".
			if (isFormula && delegateEditor instanceof TableEditorComboBox) {
				TableEditorComboBox comboBox = (TableEditorComboBox) delegateEditor;					
				Object item = comboBox.getSelectedItem();
				
				if (item instanceof String && ((String) item).startsWith("=")) {
					comboBox.setSelectedItem(((String) item).substring(1));
				}
			}
			
			updateEditorView();
		}

	}

	private class FormulaMenuItem extends JMenuItem
	{
		public FormulaMenuItem()
		{
			// Builds its own formula action, whose isNew flag paintComponent reads, and widens the
			// item by 50 pixels to make room for the NEW label.
			super(new EditorAction(true));
			Dimension origSize = getPreferredSize();
			setPreferredSize(new Dimension(origSize.width + 50, origSize.height));
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);

			// paint NEW
			if (!((EditorAction) getAction()).isNew) {
				// new formula feature already notified enough
				return;
			}

			// A missing resource becomes an empty string, so drawString is never given null.
			String string = SaeRes.getString("New");
			if (string != null) {
				string = string.toUpperCase(Locale.getDefault());
			} else {
				string = "";
			}

			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			g2.setColor(Colors.getColor("New.TextColor"));
			Rectangle2D bounds = g2.getFontMetrics().getStringBounds(string, g2);
			int xAdj = 5;
			// Right-aligned 5 pixels from the edge and vertically centred: for example, height 24,
			// text height 16 and ascent 12 give a baseline of (24-16)/2+12 = 16.
			g2.drawString(
				string, this.getWidth() - xAdj - (int) bounds.getWidth(),
				(this.getHeight() - (int) bounds.getHeight()) / 2 + g2.getFontMetrics().getAscent());
		}
	}
}
