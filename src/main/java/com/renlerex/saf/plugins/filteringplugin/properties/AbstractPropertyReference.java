package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Base class for property ids that have their renderer and editor always the same. Operators and
 * other features are variable, depending on the exact type of the property id.
 *
 * <p>For display in the user interface, <code>getRendererDelegate()</code> provides a renderer that
 * is used by <code>getTableCellRendererComponent()</code>.
 */
@ExtensionInterface
public abstract class AbstractPropertyReference implements PropertyReference
{
    private static final long serialVersionUID = 7390803986618148091L;
    /**
     * Static, so every instance and subclass shares one renderer, and it is never part of the
     * serialized state.
     */
    private static TableCellRenderer rendererDelegate = new DefaultTableCellRenderer();
    /**
     * Transient, so it is dropped on serialization. getEditorDelegate recreates it lazily after
     * deserialization.
     */
    private transient TableCellEditor editorDelegate = null;

    /** Gives the renderer used for representing objects of this class in the GUI. */
    public TableCellRenderer getRendererDelegate()
    {
        return rendererDelegate;
    }

    /** Gives the editor used for representing objects of this class in GUI. */
    public TableCellEditor getEditorDelegate()
    {
        // Created on first use, which also covers the null left by deserialization. Each instance
        // gets its own editor.
        if (editorDelegate == null)
        {
            editorDelegate = new DefaultCellEditor(new JTextField());
        }
        return editorDelegate;
    }

    /**
     * Gives the renderer used for representing objects of this class in the GUI. Return value from
     * <code>getRendererDelegate()</code> is used by default.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        Component result = getRendererDelegate().getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
        // The tooltip repeats the cell text, so text cut off by a narrow column can still be read
        // in full.
        if (result instanceof JLabel)
        {
            ((JLabel)result).setToolTipText(((JLabel)result).getText());
        }
        return result;
    }

    /**
     * Gives the editor used for representing objects of this class in GUI. Return value from
     * <code>getEditorDelegate()</code> is used by default.
     */
    @Override
    public TableCellEditor getTableCellEditor(Class<?> targetClass, OperatorInterface op)
    {
        // targetClass and op are ignored, so every operator gets the same editor.
        return getEditorDelegate();
    }
}
