/*
 * Shows an enumeration of Class values by their localized class names and keeps a link to the
 * Constraint it configures. The constructor and readObject both install a ComponentRenderer.
 * getSettingParameterPanel creates a ComponentParameterSettingPanel once and pushes the renderer
 * into it on every call. getValueAsString gives the localized name of the selected class.
 */
package com.renlerex.sae.renlerex.construction.ui;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

@ExtensionInterface
public class ComponentParameter extends EnumerationParameter {
    private static final long serialVersionUID = 3865616501922593815L;
    /**
     * Package-private so ComponentParameterSettingPanel can pass the chosen class to this
     * constraint.
     */
    Constraint parentConstraint;

    public ComponentParameter(String id, LocalizedString name, LocalizedString description, Vector values,
                              Constraint parent) {
        super(id, name, description, values);
        this.parentConstraint = parent;
        setRenderer(new ComponentRenderer());
    }

    @Override
    public ConstraintParameterSettingPanel getSettingParameterPanel() {
        // The panel is built on first request and reused. The renderer is reapplied on every call,
        // so it still reaches a panel made before the renderer was replaced.
        if (settingPanel == null) {
            settingPanel = new ComponentParameterSettingPanel(this);
        }
        if (renderer != null) {
            ((ComponentParameterSettingPanel) settingPanel).setRenderer(renderer);
        }
        return settingPanel;
    }

    @Override
    public String getValueAsString() {
        // The selected item must be a Class, or the cast throws ClassCastException.
        return SEntity.getLocalizedClassName((Class) getEnumValue().getSelectedItem());
    }

    /**
     * Custom implementation for restoring the object from the stream to get an appropriate
     * renderer.
     *
     * @param in The input object stream, which was used when storing this object.
     * @throws IOException            If there are I/O errors while reading from the stream.
     * @throws ClassNotFoundException If the class is not found for reading.
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The renderer is rebuilt after deserialization and stored in the field, so
        // getSettingParameterPanel finds it non-null.
        this.renderer = new ComponentRenderer();
        setRenderer(this.renderer);
    }

    /**
     * List renderer that shows each Class entry by its localized name instead of by toString.
     */
    static class ComponentRenderer extends DefaultListCellRenderer {
        public ComponentRenderer() {
            // Opaque, so the backgrounds set below are painted.
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // Every value is cast to Class, so entries of any other type fail here.
            setText(SEntity.getLocalizedClassName((Class) value));
            return this;
        }

    }

}
