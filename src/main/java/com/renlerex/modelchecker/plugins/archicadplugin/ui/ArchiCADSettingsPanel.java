/*
 * Wraps a TypeSourceSettingsPanel in a captioned, padded border and offers it as a plugin settings
 * page, taking the page name and the caption from the plugin's string resources. commit hands the
 * table's current choices back to the plugin through savePreferences.
 */
package com.renlerex.modelchecker.plugins.archicadplugin.ui;

import com.renlerex.modelchecker.plugins.archicadplugin.SMCArchiCadPlugin;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;

/**
 * This class provides construction types selector.
 */
@ExtensionInterface
public class ArchiCADSettingsPanel extends PluginSettingsPanel {

    private static final long serialVersionUID = 1L;
    
    private final TypeSourceSettingsPanel settingsPanel;

    /**
     * @param plugin
     *            Archicad plugin
     */
    public ArchiCADSettingsPanel(SMCArchiCadPlugin plugin) {
        String title = plugin.getString("ArchiCADSettingsPanel.TITLE");
        String constructionTypes =
                plugin.getString("ArchiCADSettingsPanel.CONSTRUCTION_TYPES");

        setName(title);
        settingsPanel = new TypeSourceSettingsPanel(plugin);
        CompoundBorder border =
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder(constructionTypes),
                            BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The titled border captions the table, and the inner 10-pixel empty border keeps the
        // table clear of that caption on every side.
        settingsPanel.setBorder(border);
        setLayout(new BorderLayout());
        add(settingsPanel, BorderLayout.CENTER);
        setPreferredSize(new Dimension(400, 300));
    }

    /**
     * Always reports success; the result of savePreferences is not checked.
     */
    public boolean commit() {
        settingsPanel.savePreferences();
        
        return true;
    }
}
