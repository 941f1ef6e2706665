/*
 * Maps list values to display text for the default list renderer: model objects to their display
 * name, or nothing once deleted, booleans to localized true and false text, and entity classes to
 * their localized class names.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * EntityListCellRenderer renders the model objects with their display names and entity classes
 * with their localized class names instead of the toString information.
 */
@ExtensionInterface
public class EntityListCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        if (value instanceof IObject) {
            IObject entity = (IObject) value;
            // Null is drawn as an empty row.
            value = entity.isDeleted() ? null : entity.getDisplayName();
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        } else if (value instanceof Boolean) {
            // The resource strings are fetched on every call here rather than cached.
            value = Boolean.TRUE.equals(value) ? SaeRes.getString("TRUE") //$NON-NLS-1$
                    : SaeRes.getString("FALSE"); //$NON-NLS-1$
        } else if (value instanceof Class && GEntity.class.isAssignableFrom((Class<?>) value)) {
            value = GEntity.getLocalizedClassName((Class<?>) value);
        } else if (value instanceof Class && SEntity.class.isAssignableFrom((Class<?>) value)) {
            value = SEntity.getLocalizedClassName((Class<?>) value);
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
