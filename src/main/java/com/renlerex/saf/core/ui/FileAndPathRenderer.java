/*
 * Renders a table cell holding a Resource as one panel: an icon spanning two rows on the left, the
 * resource name in a bold 16-point field, and a readable location from ResourceUtils below it. The
 * same panel is reconfigured and returned for every cell, so each call must set all three parts,
 * and must clear them for values that are not a Resource. Icons come from filters registered with
 * addIcon, checked in registration order, with setDefaultIcon as the fallback. The setBackground
 * and setForeground overrides push colours to the child components so selection highlighting
 * covers the whole cell.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.resource.Resource;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * File and path table renderer.
 *
 * It expects a Resource with file name and path info
 */
@ExtensionInterface
public class FileAndPathRenderer extends JPanel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;
    // Value of the "localize" system property
    static boolean localizeEnabled = Boolean.getBoolean("localize");

    private final JLabel imageLabel = new JLabel();
    private final JTextField fileNameField = new JTextField();
    private final JTextField pathField = new JTextField();

    /**
     * Insertion order matters: getIconForName returns the icon of the first added filter that
     * accepts the name. Adding the same filter again replaces its icon but keeps its original
     * position.
     */
    private final LinkedHashMap<FileTypeFilter, Icon> iconMap = new LinkedHashMap<>();
    private Icon defaultIcon = null;

    public FileAndPathRenderer() {

        setLayout(new GridBagLayout());
        Border border = BorderFactory.createEmptyBorder();

        fileNameField.setBorder(border);
        // Transparent and borderless, so the panel's background shows through and the fields read
        // as labels.
        fileNameField.setOpaque(false);
        Font font = fileNameField.getFont();
        font = font.deriveFont(Font.BOLD, 16);
        fileNameField.setFont(font);

        pathField.setBorder(border);
        pathField.setOpaque(false);

        // Splits the row height minus 32 pixels evenly, which centres the icon vertically. For
        // example, a row height of 48 gives 8-pixel insets on every side.
        int margin = (Theme.getRecentTableRowHeight() - 32) / 2;
        // The icon sits in column 0 and spans both rows. The later steps reuse this object, moving
        // to column 1 with a height of one row and horizontal stretch.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 2, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(margin, margin, margin, margin), 0, 0);
        add(imageLabel, gbc);

        gbc.gridx = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(fileNameField, gbc);

        gbc.gridy = 1;
        gbc.insets = new Insets(0, 5, 5, 5);
        add(pathField, gbc);
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        imageLabel.setEnabled(b);
        fileNameField.setEnabled(b);
        pathField.setEnabled(b);
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Selection colours come from the table, and the overrides below forward them to the child
        // components.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

        if (value instanceof Resource) {
            // Set name and path
            Resource r = (Resource)value;
            String name = r.getName();
            String path = ResourceUtils.getPrettyLocation(r);
            fileNameField.setText(name);
            pathField.setText(path);
            Icon icon = getIconForName(name);
            imageLabel.setIcon(icon);
        } else {
            // Clearing is needed because the panel is shared and would otherwise still show the
            // previous cell's values.
            imageLabel.setIcon(null);
            fileNameField.setText("");
            pathField.setText("");
        }
        return this;
    }

    /**
     * Associates an icon with the file names accepted by the given file filter.
     */
    public void addIcon(FileTypeFilter ftf, Icon icon) {
        iconMap.put(ftf, icon);
    }

    private Icon getIconForName(String name) {
        for (FileTypeFilter filter : iconMap.keySet()) {
            // Returns null when no filter accepts the name and no default icon was set.
            if (filter.acceptName(name)) {
                return iconMap.get(filter);
            }
        }
        return defaultIcon;
    }

    public void setDefaultIcon(Icon icon) {
        defaultIcon = icon;
    }

    @Override
    public void setBackground(Color c) {
        super.setBackground(c);
        // The JPanel constructor can call this override before the field initializers have run, so
        // the child components may still be null.
        if (fileNameField != null) {
            fileNameField.setBackground(c);
            pathField.setBackground(c);
            imageLabel.setBackground(c);
        }
    }

    @Override
    public void setForeground(Color c) {
        // The argument is replaced by the view text colour, so the table's selection foreground
        // never reaches the fields. The path is drawn one step brighter than the name.
        c = PerspectivePanel.VIEW_TEXT_COLOR;
        super.setForeground(c);
        if (fileNameField != null) {
            Color colorToUse = c.brighter();
            fileNameField.setForeground(c);
            pathField.setForeground(colorToUse);
            imageLabel.setForeground(c);
        }
    }
}
