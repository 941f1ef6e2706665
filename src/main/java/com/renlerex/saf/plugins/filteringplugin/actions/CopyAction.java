/*
 * Copies the selected filter-table rows to the filtering plugin's own clipboard as a
 * FilterRowTransferable. The static helper is shared with the cut action, which passes true for
 * cut. The paste action later reads the same clipboard.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

/**
 * This action copies the selected rows of the filter table, i.e. their filter objects, to the filter clipboard. It is
 * bound to the platform's copy shortcut.
 *
 */
public final class CopyAction extends AbstractSafAction implements ClipboardOwner
{
    private static final long serialVersionUID = 1L;
    private final FilterPanelInterface filterPanel;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public CopyAction(FilterPanelInterface filterPanel)
    {
        super("CopyAction", FilteringPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
        this.filterPanel = filterPanel;
        putValue(Action.ACCELERATOR_KEY, Shortcuts.getCopyKeyStroke());
        Shortcuts.useShortcutSymbolsInActionTooltip(this);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        copyOrCutFilterRows(filterPanel, this, false);
    }

    @SuppressFBWarnings("PSC_PRESIZE_COLLECTIONS")
    static void copyOrCutFilterRows(final FilterPanelInterface filterPanel, final ClipboardOwner owner, boolean cut)
    {
        Clipboard clipboard = FilteringPlugin.getInstance().getFilterClipboard();
        // Selected row indexes are used directly as positions in the model's filter vector, so
        // they must line up with model order.
        final int[] rows = filterPanel.getFilterTable().getSelectedRows();

        // The list holds the same filter objects as the table, not copies. Copies are made only
        // when the rows are pasted.
        final List<ClassAndPropertyFilter> classAndPropertyFilters = new ArrayList<>();
        Vector<ClassAndPropertyFilter> filters = filterPanel.getFilterTableModel().getFilters();
        for (int index : rows)
        {
            classAndPropertyFilters.add(filters.get(index));
        }

        // An empty selection leaves the clipboard's current contents unchanged.
        if (!classAndPropertyFilters.isEmpty())
        {
            FilterRowTransferable transferable = new FilterRowTransferable(classAndPropertyFilters,
                filterPanel, cut);
            // The given owner is registered as clipboard owner; each owner in this package ignores
            // loss of ownership.
            clipboard.setContents(transferable, owner);
        }
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        // ignore
    }
}
