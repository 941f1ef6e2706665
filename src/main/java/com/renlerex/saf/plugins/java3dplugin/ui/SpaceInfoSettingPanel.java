/*
 * Settings page where each string setting is one row for a space label: a check box that enables
 * the row, a read-only field showing the chosen property reference, and a button that opens a
 * property chooser for SSpace. The widgets start from the decoded setting value. On commit they
 * are written back through SpaceInfoUtils, which stores the enabled flag and the serialized
 * reference in one string. Reset and cancel act on the setting as well.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyChooserDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

@ExtensionInterface
public final class SpaceInfoSettingPanel
    extends SettingsPanel
{
    private static final long serialVersionUID = 1L;

    public SpaceInfoSettingPanel(SettingGroup settingGroup, ResourceBundle bundle, String locale)
    {
        super(settingGroup, bundle, locale);
    }

    @Override
    protected SettingUI getSettingUI(Setting setting, String locale)
    {
        // Each string setting is decoded into its enabled flag and property reference before the
        // row is built. Other settings use the base UI.
        if (setting instanceof StringSetting stringSetting) {
            boolean isRowEnabled = SpaceInfoUtils.isRowEnabled(stringSetting);
            PropertyReference propReference = SpaceInfoUtils.getPropertyReference(stringSetting);
            return new SpaceInfoPanel(propReference, isRowEnabled, stringSetting);
        } else {
            return super.getSettingUI(setting, locale);
        }
    }

    private static final Font labelFont = new Font(Font.DIALOG, Font.PLAIN, 12);

    /**
     * Non-editable text field that keeps the chosen PropertyReference next to its text. A null
     * reference shows an empty field.
     */
    private static final class PropertyLabel
        extends JTextField
    {
        private static final long serialVersionUID = 1L;
        private PropertyReference ref;

        private PropertyLabel()
        {
            super(20);
            setFont(labelFont);
            setEditable(false);
        }

        private void setRef(PropertyReference ref)
        {
            this.ref = ref;
            setText(ref != null ? ref.toString() : "");
        }

        private PropertyReference getRef()
        {
            return ref;
        }
    }

    private static final class SpaceInfoPanel
        extends JPanel
        implements SettingsPanel.SettingUI
    {
        private static final long serialVersionUID = 1L;

        private final PropertyLabel plabel = new PropertyLabel();
        private final JButton button;
        private final JCheckBox isCheckedCB;
        private final StringSetting setting;

        private SpaceInfoPanel(PropertyReference ref, boolean isRowEnabled, StringSetting setting)
        {
            this.setting = setting;

            setLayout(new GridBagLayout());
            isCheckedCB = new JCheckBox("", isRowEnabled);
            plabel.setRef(ref);
            button = new JButton(new ChangePropertyReferenceAction());
            button.setIcon(Icons.getIcon("/icons/toolbar/dots_16x16.png"));
            // Check box on the left, reference text in the middle, chooser button on the right.
            setLayout(new BorderLayout(5, 0));
            add(isCheckedCB, BorderLayout.WEST);
            add(plabel, BorderLayout.CENTER);
            add(button, BorderLayout.EAST);
        }

        @Override
        public void commit()
        {
            // Writes only when a reference has been chosen. A row without one keeps its stored
            // value, whatever the check box shows.
            PropertyReference ref = plabel.getRef();
            if (ref != null) {
                SpaceInfoUtils.setValue(isCheckedCB.isSelected(), ref, setting);
            }
        }

        @Override
        public void reset()
        {
            // After the default is restored, the widgets are refilled from the committed value,
            // since SpaceInfoUtils reads getValue.
            setting.resetValue();
            isCheckedCB.setSelected(SpaceInfoUtils.isRowEnabled(setting));
            plabel.setRef(SpaceInfoUtils.getPropertyReference(setting));
        }

        @Override
        public void cancel()
        {
            // Copies the committed value back into the edit value. The widgets are not refreshed.
            setting.setEditValue(setting.getValue());
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            isCheckedCB.setEnabled(enabled);
            button.setEnabled(enabled);
            plabel.setEnabled(enabled);
            super.setEnabled(enabled);
        }

        private final class ChangePropertyReferenceAction
            extends AbstractAction
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
               // The chooser is placed at the middle of this panel's window and starts on SSpace
               // properties with the current reference preselected.
               Window window = SwingUtilities.getWindowAncestor(SpaceInfoPanel.this);
               PropertyChooserDialog dialog = new PropertyChooserDialog(window, false, false);
               Ui.setLocationRelativeToComponent(dialog, window, 0.5, 0.5, true);
               dialog.setClass(SSpace.class, plabel.getRef());
               dialog.setVisible(true);
               PropertyReference newValue = dialog.getPropertyReference();
               // Only OK with a chosen property changes the row. Picking a property also
               // ticks the row's check box.
               if (newValue != null && dialog.getButton() == PropertyChooserDialog.OK_BUTTON) {
                   plabel.ref = newValue;
                   plabel.setRef(newValue);
                   isCheckedCB.setSelected(true);
               }
            }
        }
    }
}
