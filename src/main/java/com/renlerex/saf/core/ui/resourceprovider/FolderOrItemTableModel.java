/*
 * Backs the browser table with a sorted list of FolderOrItem entries. update replaces the list,
 * sorts it with FolderOrItem's ordering (folders first, then by name), and tells listeners about
 * the change. getValueAt maps each column through the TableColumn enum to either the object itself
 * (for the renderer) or a formatted string. The static helpers turn versions, byte sizes and
 * millisecond times into text, or null for an empty cell.
 */
package com.renlerex.saf.core.ui.resourceprovider;

import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings({ "SE_BAD_FIELD", "AOM_ABSTRACT_OVERRIDDEN_METHOD" })
public class FolderOrItemTableModel<T extends FolderOrItem<?, ?>> extends AbstractTableModel
{
    private static final long serialVersionUID = 1;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    protected static final String VERSION_PREFIX = "V";
    private final List<T> data = new ArrayList<>();

    /**
     * Updates the data that is shown in the table.
     * 
     * @param values The list of objects that the table will be populated with.
     * @return A copy of the given list.
     */
    public List<T> update(List<T> values)
    {
        // The stored list is sorted, but the returned copy keeps the caller's original order.
        data.clear();
        data.addAll(values);

        Collections.sort(data);

        fireTableDataChanged();

        return new ArrayList<>(values);
    }

    public T getFolderOrItem(int row)
    {
        return data.get(row);
    }

    public List<T> getData()
    {
        return new ArrayList<>(data);
    }

    @Override
    public int getRowCount()
    {
        return data.size();
    }

    @Override
    public int getColumnCount()
    {
        return TableColumn.values().length;
    }

    @Override
    public String getColumnName(int column)
    {
        return TableColumn.values()[column].getLocalizedName();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return FolderOrItem.class;
    }

    @SuppressFBWarnings("URV_INHERITED_METHOD_WITH_RELATED_TYPES")
    @Override
    public Object getValueAt(int row, int col)
    {
        // Reads the row through a fresh copy of the list.
        FolderOrItem<?, ?> folderOrItem = getData().get(row);

        switch (TableColumn.values()[col]) {
            // The NAME column returns the object itself so the renderer can choose an icon, and
            // getColumnClass reports FolderOrItem for every column.
            case NAME -> {
                return folderOrItem;
            }
            case VERSION -> {
                return formatVersion(folderOrItem.getVersion());
            }
            case LAST_UPDATED -> {
                return formatDate(folderOrItem.getLastUpdated());
            }
            case SIZE -> {
                return formatSize(folderOrItem.getSize());
            }
            case UPDATED_BY -> {
                return folderOrItem.getUpdatedBy();
            }
            default -> {
                return null;
            }
        }
    }

    @Nullable
    protected static String formatVersion(String version)
    {
        // A version "3" becomes "V3"; null stays null.
        return version != null ? VERSION_PREFIX + version : null;
    }

    @Nullable
    protected static String formatSize(Long size)
    {
        // Null, zero or negative gives an empty cell. Sizes of 1 MiB or more round to MB, e.g.
        // 1,572,864 becomes 1.5 and prints "2 MB". Smaller sizes round to KB, so 1,500 prints "1
        // KB" and 500 prints "0 KB".
        if (size != null && size > 0) {
            if (size >= 1024 * 1024) {
                return Math.round(size / (1024 * 1024.)) + " MB";
            }
            return Math.round(size / 1024.) + " KB";
        }
        return null;
    }

    @Nullable
    public static String formatDate(long dateMs)
    {
        // 0 is the value FolderOrItem gives when it has no date, so it shows as an empty cell.
        if (dateMs == 0) {
            return null;
        }
        try {
            return UnitSettingPlugin.getInstance().getDateFormat().format(new Date(dateMs));
        } catch (Exception e) {
            logger.warn("Formatting date failed: {}", dateMs, e);
            return null;
        }
    }
}
