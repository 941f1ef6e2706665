package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.AccountExtensionTableModel;
import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.icons.Icons;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an empty cell with a red-triangle icon when the SRE of the row has
 * missing files or broken links.
 */
@ExtensionInterface
final class MissingLinkRenderer
    extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;
    private final ImageIcon redTriangleIcon;

    /**
     * A {@code MissingLinkRenderer} constructor that loads the icon shown in the table cell.
     */
    public MissingLinkRenderer()
    {
        // Null when the image fails to load, in which case flagged rows render blank.
        redTriangleIcon =
            loadIcon(ExtensionManagerPlugin.getInstance().getString(
                "ExtensionManager.MissingLink.RedTriangle"));
    }

    private ImageIcon loadIcon(String path)
    {
        ImageIcon icon = Icons.getIcon(path);
        if (icon.getImage() != null)
        {
            return icon;
        }

        return null;
    }

    /**
     * Returns this renderer configured for the given row.
     *
     * @return the rendered component.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        // Retrieve the SRE associated with the row, if it exists.
        AccountExtensionTableModel model = (AccountExtensionTableModel) table.getModel();
        // The table's model must be an AccountExtensionTableModel, and the row index is passed to
        // it unchanged.
        final SRE sre = (SRE) model.getSelectedObject(row);

        if (sre != null && (sre.hasMissingFiles() || sre.hasBrokenLinks()))
        {
            // Alignment is never reset, so once a flagged row has rendered, this shared renderer
            // stays centered.
            setHorizontalAlignment(JLabel.CENTER);
            setIcon(redTriangleIcon);
        }
        else
        {
            setIcon(null);
        }

        // Null replaces the cell value so no text is drawn, only the icon set above.
        return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
    }
}
