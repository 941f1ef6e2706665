/*
 * Pastes filter rows from the filtering plugin's clipboard into this action's panel. For cut rows,
 * the originals are first removed from the source panel's model. Selected target rows are then
 * overwritten one by one with copies of the pasted rows, but only when source and target models
 * differ. Any rows left over are appended as copies at the end.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringViewTableModel;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

/**
 * This action pastes filter rows from the filter clipboard. It is bound to the platform's paste shortcut.
 *
 */
public class PasteAction extends AbstractSafAction implements ClipboardOwner
{
    private static final long serialVersionUID = 1L;
    private final FilterPanelInterface filterPanel;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public PasteAction(FilterPanelInterface filterPanel)
    {
        super("PasteAction", FilteringPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
        this.filterPanel = filterPanel;
        putValue(Action.ACCELERATOR_KEY, Shortcuts.getPasteKeyStroke());
        Shortcuts.useShortcutSymbolsInActionTooltip(this);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        paste();
    }

    public void paste()
    {
        Transferable contents = getTransferable();
        // Any other content, including none at all, makes paste do nothing.
        if (contents instanceof FilterRowTransferable)
        {
            FilterRowTransferable transferable = (FilterRowTransferable) contents;
            // getFilterRows returns a new list, so using up entries below leaves the clipboard
            // intact. After a cut, a second paste finds the originals already gone and just
            // appends more copies.
            List<ClassAndPropertyFilter> filterRows = transferable.getFilterRows();
            if (filterRows.isEmpty())
            {
                return;
            }

            FilterPanelInterface source = transferable.getSource();
            // Editing in the source table is stopped before its model changes under it.
            source.getFilterTable().removeEditor();

            FilteringViewTableModel sourceTableModel = source.getFilterTableModel();
            if (transferable.isCut())
            {
                Vector<ClassAndPropertyFilter> filters = sourceTableModel.getFilters();
                // Removal compares by identity, so a distinct filter that is merely equal stays in
                // the table.
                filters.removeIf(filter -> filterRows.stream().anyMatch(f -> filter == f));
                sourceTableModel.fireTableDataChanged();
            }

            FilteringViewTableModel targetTableModel = filterPanel.getFilterTableModel();

            // This call consumes entries from the front of filterRows, and only what remains is
            // appended below.
            replaceSelectedFilters(filterRows, sourceTableModel, targetTableModel);
            // Each row is added at the current row count, which is the end of the table, as a
            // fresh copy. Pasted rows therefore never share a filter object with their originals.
            filterRows.forEach(filter -> targetTableModel.addFilter(targetTableModel.getRowCount(), filter.copy()));
        }
    }

    public Transferable getTransferable()
    {
        return FilteringPlugin.getInstance().getFilterClipboard().getContents(this);
    }

    /**
     * Replaces rows which are currently selected in the target table with copied/cut rows. Used rows are removed
     * from the given list.
     */
    private void replaceSelectedFilters(List<ClassAndPropertyFilter> copiedFilters,
                                        FilteringViewTableModel sourceFilterTableModel,
                                        FilteringViewTableModel targetFilterTableModel)
    {
        SafTable table = filterPanel.getFilterTable();
        table.removeEditor();

        // When pasting into the panel the rows came from, the selection is left alone and every
        // row is appended. Example: copy two rows from panel A, select three rows in panel B and
        // paste. The first two selected rows are replaced, the third is untouched because the list
        // is empty by then, and nothing is appended.
        if (sourceFilterTableModel != targetFilterTableModel)
        {
            for (int index : table.getSelectedRows())
            {
                if (!copiedFilters.isEmpty())
                {
                    // Removing and then inserting at the same index keeps the row count unchanged.
                    // Later selected indexes therefore still point at the rows they did before.
                    targetFilterTableModel.removeRow(index);

                    targetFilterTableModel.addFilter(index, copiedFilters.get(0).copy());
                    copiedFilters.remove(0);
                }
            }
        }
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        // ignore
    }
}
