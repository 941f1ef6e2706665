/*
 * Swing panel that edits one DimensionRequirement through two numeric fields, for min and max,
 * with an icon and labels in a grid. Every edit to either field reaches propertyChange, which
 * pulls crossed bounds back into line and writes both values into the requirement. It then has the
 * rule save the requirement to its table and asks the owning settings panel to refresh the surface
 * requirement, the enabled states and the parameter-change notice. The enabled state of the panel
 * and of its fields decides whether the normal or the disabled icon shows.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@ExtensionInterface
final class DimensionRequirementPanel extends JPanel implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    final DimensionRequirement req;
    private final ComponentInsideComponentRule componentInsideComponentRule;
    private final ComponentInsideComponentRulePanel settingPanel;

    private JLabel label;

    final PositiveOrEmptyValueWithUnitField min;

    final PositiveOrEmptyValueWithUnitField max;

    private ImageIcon icon;
    private ImageIcon disabledIcon;
    private JLabel iconLabel;
    private JLabel minLabel;
    private JLabel maxLabel;

    DimensionRequirementPanel(
        ComponentInsideComponentRulePanel settingPanel, DimensionRequirement req)
    {
        this.settingPanel = settingPanel;
        // The rule is taken from getRule and must be set before the icons and labels
        // below read strings and icons from it.
        componentInsideComponentRule = settingPanel.getRule();
        this.req = req;
        min = new PositiveOrEmptyValueWithUnitField(UnitSettingPlugin.getInstance()
            .getLengthFormat());
        max =
            new PositiveOrEmptyValueWithUnitField(UnitSettingPlugin.getInstance().getLengthFormat());

        // The initial values are set before the listeners are added below, so loading them does
        // not fire propertyChange and save back to the table.
        min.setValue(req.min);
        max.setValue(req.max);

        min.addPropertyChangeListener("value", this); //$NON-NLS-1$
        max.addPropertyChangeListener("value", this); //$NON-NLS-1$

        // Both icons come from the same requirement, one with an empty suffix and one with
        // "-disabled"; updateIcon switches between them.
        icon = new SafImageIcon(componentInsideComponentRule.getRequirementIcon(req, "").getImage()); //$NON-NLS-1$
        disabledIcon = new SafImageIcon(
            componentInsideComponentRule.getRequirementIcon(req, "-disabled").getImage()); //$NON-NLS-1$

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridwidth = 1;
        c.insets = new Insets(0, 0, 5, 0);
        // The header text key is the surface's string form with "Surfaces" appended.
        label = new JLabel(componentInsideComponentRule.getString(req.surface + "Surfaces")); //$NON-NLS-1$
        label.setAlignmentX(.5f);
        add(label, c);

        // The icon spans two rows, so it sits beside both the min row and the max row.
        c.gridheight = 2;
        c.gridy = 1;
        c.gridx = 0;
        c.gridwidth = 1;

        iconLabel = new JLabel(icon);
        add(iconLabel, c);

        c.gridheight = 1;
        c.gridx = 1;
        c.gridy = 1;
        c.insets = new Insets(8, 5, 5, 5);
        minLabel = new JLabel(componentInsideComponentRule.getString("DimensionRequirementMin")); //$NON-NLS-1$
        minLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        add(minLabel, c);
        c.gridx = 2;
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        // Only the field column gets extra width; the labels keep weightx 0 and stay at their
        // natural size.
        c.weightx = 1;
        add(min, c);
        c.gridy++;
        c.gridx = 1;
        c.insets = new Insets(8, 5, 5, 5);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        maxLabel = new JLabel(componentInsideComponentRule.getString("DimensionRequirementMax")); //$NON-NLS-1$
        add(maxLabel, c);
        c.gridx = 2;
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(max, c);

        setPreferredSize(new Dimension(150, 100));
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Ignores an event that only clears a field that was already empty: the new value is null
        // and the old value is null or an empty string.
        if (evt.getNewValue() == null
            && (evt.getOldValue() == null || evt.getOldValue().equals(""))) //$NON-NLS-1$
        {
            return;
        }

        // When both bounds are set and min exceeds max, the field just edited is pulled to the
        // other's value. The event's new value is compared with min to tell which field fired.
        // With max 3, typing 5 into min gives a new value of 5, which equals min, so min becomes
        // 3. With min 5, typing 3 into max gives 3, which differs from 5, so max becomes 5.
        if (min.commitValue() != null && max.commitValue() != null) {
            if (min.commitValue() > max.commitValue() || max.commitValue() < min.commitValue()) {
                if (min.commitValue().doubleValue() == Math
                    .abs(((Double) evt.getNewValue()).doubleValue()))
                {
                    min.setValue(max.commitValue());
                } else {
                    max.setValue(min.commitValue());
                }
            }
        }

        // Both bounds are written back on every change, as absolute values, or as null when a
        // field is empty.
        req.max = max.commitValue();
        req.min = min.commitValue();

        // The requirement is updated first, so the saved table row and the refreshed surface
        // display both show the new bounds.
        componentInsideComponentRule.saveDimensionRequirementToTable(req);

        settingPanel.updateSurfaceRequirement(req.side, req.surface);
        settingPanel.updateEnabledStates();
        // When the rule has no settingsPanel, no parameter-change notice is sent.
        if (componentInsideComponentRule.settingsPanel != null) {
            componentInsideComponentRule.settingsPanel.notifyParameterChange();
        }
    }

    public void updateIcon(boolean isEnabled) {
        // The normal icon shows only if the panel is enabled and at least one enabled field holds
        // a value; otherwise the disabled icon shows.
        if (isEnabled
            && ((min.isEnabled() && min.commitValue() != null)
                || (max.isEnabled() && max.commitValue() != null)))
        {
            iconLabel.setIcon(icon);
        } else {
            iconLabel.setIcon(disabledIcon);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling turns both fields off. Enabling keeps each field's own current state, so a
        // field that was off stays off.
        min.setEnabled(enabled && min.isEnabled());
        max.setEnabled(enabled && max.isEnabled());
        // When both fields are empty, the disabled icon shows even on an enabled panel.
        if (enabled && (min.commitValue() != null || max.commitValue() != null)) {
            updateIcon(true);
        } else {
            updateIcon(false);
        }
    }
}
