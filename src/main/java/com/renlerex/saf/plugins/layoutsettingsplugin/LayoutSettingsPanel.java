/*
 * Builds the layout settings panel as two titled sections stacked in one column: the upper shows
 * the current role's layout file read-only next to a restore button, and the lower holds open and
 * save buttons. The three actions are created once in buildLayout and handed to the section
 * builders. The save action also gets a reference back to this panel so it can find the enclosing
 * window and call commit after a successful save.
 */
package com.renlerex.saf.plugins.layoutsettingsplugin;

import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.plugins.layoutsettingsplugin.actions.OpenLayoutAction;
import com.renlerex.saf.plugins.layoutsettingsplugin.actions.RestoreLayoutAction;
import com.renlerex.saf.plugins.layoutsettingsplugin.actions.SaveCurrentLayoutAction;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * GUI for storing and restoring perspective layouts.
 */
@ExtensionInterface
public final class LayoutSettingsPanel extends PluginSettingsPanel
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a LayoutSettingsPanel.
     */
    public LayoutSettingsPanel()
    {
        Role currentRole = RolePlugin.getInstance().getCurrentRole();
        if (currentRole != null && RolePlugin.getInstance().isRole()) {}

        // The whole component tree is built here in the constructor, so the role's layout file
        // name is read once and is not refreshed while the panel stays open.
        buildLayout();
    }

    private void buildLayout()
    {
        // One shared plugin instance backs all three actions and supplies the localized section
        // titles.
        final LayoutSettingsPlugin plugin = LayoutSettingsPlugin.getInstance();

        RestoreLayoutAction restoreToDefaultLayoutsetAction = new RestoreLayoutAction(plugin);
        SaveCurrentLayoutAction saveCurrentLayoutAction = new SaveCurrentLayoutAction(plugin);
        // Without this link the save action still saves, but it cannot hide the settings dialog or
        // call commit afterwards, because it skips that step while its panel is null.
        saveCurrentLayoutAction.setPanel(this);
        OpenLayoutAction openLayoutAction = new OpenLayoutAction(plugin);

        // Row 0 holds the default section and row 1 the custom section.
        this.setLayout(new GridBagLayout());

        JPanel defaultLayoutPanel = createDefaultLayoutPanel(plugin, restoreToDefaultLayoutsetAction);

        // Weight x 1.0 with horizontal fill stretches each section across the full width; weight y
        // 0.0 leaves vertical space unclaimed, so the sections sit at the top.
        GridBagConstraints gbc = new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0);
        this.add(defaultLayoutPanel, gbc);

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        // The same constraints object is reused; gridy moves from 0 to 1 so the custom section
        // goes below the default one.
        gbc.gridy++;
        gbc.gridwidth = 1;
        // GridBagLayout copies the constraints when a component is added, so changing the shared
        // Insets here does not move the section that was already added.
        gbc.insets.top = 10;

        JPanel customLayoutPanel = createCustomLayoutPanel(plugin, saveCurrentLayoutAction, openLayoutAction);

        gbc.insets.left = 0;
        // The custom section therefore gets insets of top 10, left 0, bottom 5 and right 0, which
        // leaves a 10 pixel gap under the default section.
        gbc.insets.bottom = 5;
        this.add(customLayoutPanel, gbc);
    }

    private JPanel createCustomLayoutPanel(
        LayoutSettingsPlugin plugin,
        SaveCurrentLayoutAction saveCurrentLayoutAction,
        OpenLayoutAction openLayoutAction)
    {
        JPanel customLayoutPanel = new JPanel(new GridBagLayout());
        String title = plugin.getString("LayoutSettingsPanel.CustomLayoutset.TITLE");
        customLayoutPanel.setBorder(BorderFactory.createTitledBorder(title));

        // Both buttons use weight x 0.0, so they keep their preferred width.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
        // Open layout button
        JButton jOpenCurrentLayoutButton = new JButton(openLayoutAction);
        customLayoutPanel.add(jOpenCurrentLayoutButton, gbc);
        // Save current layout button
        gbc.weightx = 0.0;
        // Column 1, directly right of the open button in column 0.
        gbc.gridx++;
        JButton jSaveCurrentLayoutButton = new JButton(saveCurrentLayoutAction);
        customLayoutPanel.add(jSaveCurrentLayoutButton, gbc);

        // An empty JLabel to align button left within the customLayoutPanel
        gbc.weightx = 1.0;
        // The label in column 2 has the only non-zero weight in this panel, so all spare width
        // goes to it.
        gbc.gridx++;
        customLayoutPanel.add(new JLabel(), gbc);

        return customLayoutPanel;
    }

    private JPanel createDefaultLayoutPanel(
        LayoutSettingsPlugin plugin,
        RestoreLayoutAction restoreToDefaultLayoutsetAction)
    {
        JPanel defaultLayoutPanel = new JPanel(new GridBagLayout());

        // The file name field in column 0 takes weight x 1.0 and fills its cell, so it widens with
        // the dialog while the button keeps its own size.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

        String title = plugin.getString("LayoutSettingsPanel.DefaultLayoutset.TITLE");
        defaultLayoutPanel.setBorder(BorderFactory.createTitledBorder(title));

        JTextField layoutFileNameField = new JTextField();
        layoutFileNameField.setEditable(false);
        defaultLayoutPanel.add(layoutFileNameField, gbc);

        // With no current role the field stays empty and gets no tooltip.
        Role currentRole = RolePlugin.getInstance().getCurrentRole();
        if (currentRole != null)
        {
            StatefulResource layoutFileToUse = currentRole.getLayoutFile();
            if (layoutFileToUse == null)
            {
                // A null text leaves the field empty, so a role without a layout file shows a
                // blank field.
                layoutFileNameField.setText(null);
            }
            else
            {
                // Only a shortened name, limited to 50, is shown; the full location is available
                // as the tooltip.
                layoutFileNameField.setText(Utils.shortenStringToMaxLength(
                    layoutFileToUse.getResource().getName(), 50));
                layoutFileNameField.setToolTipText(layoutFileToUse.getResource().getLocation());
            }
        }

        // Column 1 stays empty and GridBagLayout gives it no width, so the button sits right after
        // the text field.
        gbc.gridx = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        // With no fill and a northeast anchor, the button keeps its natural size at the top right
        // of its cell.
        gbc.fill = GridBagConstraints.NONE;
        JButton restoreToDefaultLayoutsetButton = new JButton(restoreToDefaultLayoutsetAction);
        defaultLayoutPanel.add(restoreToDefaultLayoutsetButton, gbc);
        return defaultLayoutPanel;
    }

    @Override
    public boolean commit()
    {
        // This panel holds no pending edits, so commit has nothing to write and always reports
        // success; the save action calls it after a successful save.
        return true;
    }
}
