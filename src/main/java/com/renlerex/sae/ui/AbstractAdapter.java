package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Base class for adapters handling copy and paste actions for tables.
 * 
 */
@ExtensionInterface
public abstract class AbstractAdapter implements ActionListener {
	
	private final Clipboard clipboard; // Clipboard ref
	private final JTable table; // Table using this adapter

	/**
	 * Constructor.
	 * 
	 * @param table The table to associate with this adapter
	 * @param isCopy Is the copy action enabled
	 * @param isPaste Is the paste action enabled
	 */
	public AbstractAdapter(JTable table, boolean isCopy, boolean isPaste) {
		this.table = table;
		this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (isCopy) {
			// The menu shortcut mask makes these Ctrl+C and Ctrl+V, or Cmd+C and Cmd+V, depending
			// on the platform. WHEN_FOCUSED fires them only while the table itself has focus. The
			// command strings must match the ones tested in actionPerformed.
			table.registerKeyboardAction(this, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_FOCUSED);
		}
		if (isPaste) {
			table.registerKeyboardAction(this, "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_FOCUSED);
		}
	}

	protected abstract void copy();

	protected abstract void paste();

	/**
	 * Returns a cell's text for copying. A null cell gives "", a String is used as is, and other
	 * values use the text of the renderer component drawn as selected and focused.
	 */
	protected String getValue(int row, int column) {
		TableCellRenderer renderer = table.getCellRenderer(row, column);
		Object modelObject = table.getValueAt(row, column);
		if (modelObject == null) {
			// Null values
			return "";
		}

		if (modelObject instanceof String) {
			// If the model object is a string, use it as is
			return (String) modelObject;
		}

		// Otherwise, use the rendered object for copy/paste
		Component renderedComponent = renderer.getTableCellRendererComponent(table, modelObject, true, true, row,
				column);

		// Then, get the text from the rendered component
		if (renderedComponent instanceof JLabel) {
			return ((JLabel) renderedComponent).getText();
		}

		if (renderedComponent instanceof JTextComponent) {
			return ((JTextComponent) renderedComponent).getText();
		}

		if (renderedComponent instanceof JCheckBox) {
			// A checkbox cell copies as "true" or "false". Any other renderer component gives "".
			return ((JCheckBox) renderedComponent).isSelected() ? "true" : "false";
		}

		return "";
	}


	@Override
	public void actionPerformed(ActionEvent ae) {

		String command = ae.getActionCommand();
		// Commands other than the two registered in the constructor are ignored.
		if ("Copy".equals(command)) {
			copy();
		} else if ("Paste".equals(command)) {
			paste();
		}
	}

	protected JTable getTable() {
		return table;
	}

	protected Clipboard getClipboard() {
		return clipboard;
	}
}
