/*
 * Table model for the BIM 360 browser. It keeps the rows in BrowserRow's natural sort order and
 * maps each TableColumn constant, by ordinal, to one column. getValueAt returns the row itself for
 * the name column and formatted text for version, date and size. A value that is missing or cannot
 * be formatted shows as null.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.renlerex.saf.plugins.bim360plugin.BIM360ResourceUtils;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A model class for BIM360 browser table. Contains sorted data rows.
 */
@SuppressFBWarnings("SE_BAD_FIELD")
final class BIM360TableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final List<BrowserRow> data = new ArrayList<>();

    /**
     *  Sets new data and returns a copy of the sorted rows
     */
    List<BrowserRow> replaceData(List<BrowserRow> newData) {
        // Replaces all rows, sorts them, notifies listeners, and returns a copy so callers cannot
        // change the model's own list.
        this.data.clear();
        this.data.addAll(newData);        
        Collections.sort(this.data);
        fireTableDataChanged();
        return new ArrayList<>(data);
    }

    BrowserRow getRowAt(int rowIndex) {
        // The index is a model index; outside 0 to size-1 the list throws.
        return data.get(rowIndex);
    }

    List<BrowserRow> getAllRows() {
        return new ArrayList<>(data);
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return TableColumn.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return TableColumn.values()[column].getLabel();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Every column reports BrowserRow.class, so the table looks up one renderer type for all
        // columns.
        return BrowserRow.class;
    }

    @Override
    @SuppressFBWarnings("URV_INHERITED_METHOD_WITH_RELATED_TYPES")
    public Object getValueAt(int row, int column) {
        BrowserRow browserRow = this.data.get(row);
        TableColumn tableColumn = TableColumn.values()[column];
        switch (tableColumn) {
            case NAME:
                return browserRow;
            case VERSION:
                return formatVersion(browserRow.getVersion());
            case LAST_UPDATED:
                return formatDate(browserRow.getLastUpdated());
            case SIZE:
                return formatSize(browserRow.getSize());
            case UPDATED_BY:
                return browserRow.getUpdatedBy();
            default:
                return null;
        }
    }

    @Nullable
    private static String formatVersion(String rawVersion) {
        // For example, "3" becomes "V3".
        return rawVersion != null ? "V" + rawVersion : null;
    }

    @Nullable
    private static String formatSize(Long size) {
        if (size == null || size <= 0) {
            return null;
        }
        // 1,048,576 bytes counts as 1 MB. For example, 1,572,864 bytes gives 1.5, rounded to "2
        // MB", and 512,000 bytes gives "500 KB". Sizes under 512 bytes round to "0 KB".
        if (size >= 1_048_576L) {
            return Math.round(size / 1_048_576.0) + " MB";
        } else {
            return Math.round(size / 1024.0) + " KB";
        }
    }

    @Nullable
    private static String formatDate(String rawDate) {
        if (rawDate == null || rawDate.isBlank()) {
            return null;
        }
        try {
            long millis = BIM360ResourceUtils.parseBIM360Date(rawDate);
            // Adds the default zone's offset at that instant, for example 3,600,000 ms at UTC+1,
            // before formatting.
            Date date = new Date(millis + TimeZone.getDefault().getOffset(millis));
            return UnitSettingPlugin.getInstance().getDateFormat().format(date);
        } catch (Exception e) {
            logger.warn("Formatting date failed: {}", rawDate, e);
            return null;
        }
    }

}
