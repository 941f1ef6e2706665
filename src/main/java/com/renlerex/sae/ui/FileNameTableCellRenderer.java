/*
 * Renders files and resources in a table as readable names with an optional icon: resource files
 * are unwrapped to their files, files show their name and folder with a directory or recent-file
 * icon, other resources show their name and location, and plain strings get the open icon. The
 * tooltip repeats the rendered text.
 */
package com.renlerex.sae.ui;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.File;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public class FileNameTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final boolean showIcon;

    /**
     * The small icon of the product model handling plugin's open action, shown for directories
     * and plain strings.
     */
    private final Icon openIcon = (Icon) ProductModelHandlingPlugin.getInstance()
            .getOpenAction().getValue(Action.SMALL_ICON);

    public FileNameTableCellRenderer(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public FileNameTableCellRenderer() {
        this(true);
    }

    /**
     * Returning the cell text lets a name cut off by a narrow column be read in full.
     */
    @Override
    public String getToolTipText() {
        return getText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The icon is set on every call, to null when nothing applies, because one renderer
        // component draws all cells and would otherwise carry the previous cell's icon over.
        Icon icon = null;
        if (value instanceof ResourceFile) {
            ResourceFile resourceFile = (ResourceFile) value;
            // After unwrapping, the value is handled by the File branch below, not the Resource
            // one.
            value = resourceFile.getFile();
        }
        if (value instanceof File) {
            File file = (File) value;
            if (showIcon) {
                if (file.isDirectory()) {
                    icon = openIcon;
                } else {
                    icon = ProductModelHandlingPlugin.getInstance().getRecentFileIcon(file);
                }
            }
            value = getFormattedFileName(file);
        } else if (value instanceof Resource) {
            Resource resource = (Resource) value;
            value = getFormattedResourceName(resource);
        } else if ((value instanceof String) && showIcon) {
            icon = openIcon;
        }

        setIcon(icon);

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    /**
     * A file data/model.xml gives "model.xml [data]", a file with no parent gives just its name,
     * and a directory gives its absolute path.
     */
    protected String getFormattedFileName(File file) {
        String fileName = ""; //$NON-NLS-1$
        if (file.isDirectory()) {
            fileName = file.getAbsolutePath();
        } else {
            if (file.getParent() != null) {
                fileName = file.getName() + " [" + file.getParent().toString() + "]"; //$NON-NLS-1$//$NON-NLS-2$
            } else {
                fileName = file.getName();
            }
        }

        return fileName;
    }

    protected String getFormattedResourceName(Resource resource) {
        String resourceName = resource.getName() + " " + ResourceUtils.getPrettyLocation(resource); //$NON-NLS-1$
        return resourceName;
    }
}
