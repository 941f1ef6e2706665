package com.renlerex.saf.plugins.unitsettingplugin.ui;

import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;

@ExtensionInterface
public final class LengthUnitSettingPanel
    extends SettingsPanel
    implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private final Setting unitSetting;
    private final Setting decimalSetting;
    private final Setting fractionsSetting;

    public LengthUnitSettingPanel(SettingGroup group, ResourceBundle resources, String key)
    {
        super(group, resources, key);

        // Depends on the group's setting order: unit first, then decimals, then fractions. A group
        // with fewer than three settings throws NoSuchElementException here.
        Iterator<Setting> iter = group.getSettings().iterator();

        this.unitSetting = iter.next();
        this.decimalSetting = iter.next();
        this.fractionsSetting = iter.next();

        ((JComboBox<?>) this.settingsMap.get(this.unitSetting)).addActionListener(this);

        /* Init. enabled status. */
        actionPerformed(null);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The event is never read, so the constructor can call this with null to set the initial
        // enabled state.
        LengthUnitType selectedUnit =
            (LengthUnitType) ((JComboBox<?>) this.settingsMap.get(unitSetting)).getSelectedItem();

        // Only the two fractional-inch units use the fractions setting. Every other unit uses
        // decimals, so exactly one of the two is enabled at a time.
        boolean isFractional = selectedUnit == LengthUnitType.FRACTIONAL_INCHES
            || selectedUnit == LengthUnitType.FEET_AND_FRACTIONAL_INCHES;

        ((JComponent) this.settingsMap.get(decimalSetting)).setEnabled(!isFractional);
        ((JComponent) this.settingsMap.get(fractionsSetting)).setEnabled(isFractional);

        /* Update the labels to A) reflect selection the interactive component and alert the
         * user that only one of these is selectable at a time. B) Ensure that if changing
         * to the other ( i.e. decimal to fractional) does not show 2 bright labels, of which one is
         * the grey interactive component. 
         */
        ((JComponent) this.labelsMap.get(decimalSetting)).setEnabled(!isFractional);
        ((JComponent) this.labelsMap.get(fractionsSetting)).setEnabled(isFractional);
    }
}
