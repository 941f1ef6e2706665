/*
 * Turns cell values into display text before handing them to the default table renderer: model
 * objects show their display name, or an empty cell once deleted, booleans show localized true and
 * false text, classes go to a shared class renderer, and small collections holding a boolean get
 * their booleans localized. Other values reach the default renderer unchanged.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * EntityCellRenderer renders model objects, booleans, classes and small boolean collections in
 * tables.
 */
@ExtensionInterface
public class EntityCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Looked up once when the class loads and reused both for single booleans and for booleans
     * inside collections.
     */
    private static final String falseText = SaeRes.getString("FALSE"); //$NON-NLS-1$
    private static final String trueText = SaeRes.getString("TRUE"); //$NON-NLS-1$

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (value instanceof IObject) {
            IObject ent = (IObject) value;
            // A null value makes the default renderer show an empty cell.
            value = ent.isDeleted() ? null : ent.getDisplayName();
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
        } else if (value instanceof Boolean) {
            value = Boolean.TRUE.equals(value) ? trueText : falseText;
        } else if (value instanceof Class) {
            // Class values skip this renderer's own drawing; the component returned by the shared
            // class renderer is used instead.
            return Ui.getClassTableCellRenderer().getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
        } else if (value instanceof Collection) {
            Collection<?> values = (Collection<?>) value;
            // Only collections of at most three items are rewritten, into a new list so the
            // original stays untouched; for example [true, 5] becomes a list of the localized true
            // text and 5, shown as its bracketed list text.
            if (values.size() <= 3 && (values.contains(Boolean.TRUE)
                    || values.contains(Boolean.FALSE))) {
                Collection<Object> valuesCopy = new ArrayList<>(values.size());
                for (Object obj : values) {
                    if (Boolean.TRUE.equals(obj)) {
                        valuesCopy.add(trueText);
                    } else if (Boolean.FALSE.equals(obj)) {
                        valuesCopy.add(falseText);
                    } else {
                        valuesCopy.add(obj);
                    }
                }
                value = valuesCopy;
            }
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
