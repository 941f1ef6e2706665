/*
 * Cell editor whose offered values can be reloaded on demand.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import javax.swing.table.TableCellEditor;

public interface ClassificationTableCellEditorInterface extends TableCellEditor {
    public void refreshDefaults();
}
