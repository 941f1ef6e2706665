package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * This action cuts the selected rows from the filter table. The filter objects are removed from the source table
 * when they are pasted. It is bound to the platform's cut shortcut.
 *
 */
public final class CutAction extends AbstractSafAction implements ClipboardOwner
{
    private static final long serialVersionUID = 1L;
    private final FilterPanelInterface filterPanel;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public CutAction(FilterPanelInterface filterPanel)
    {
        super("CutAction", FilteringPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
        this.filterPanel = filterPanel;
        putValue(Action.ACCELERATOR_KEY, Shortcuts.getCutKeyStroke());
        Shortcuts.useShortcutSymbolsInActionTooltip(this);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // Only marks the rows as cut. PasteAction removes them from this panel's model when they
        // are pasted, so a cut that is never pasted leaves the table unchanged.
        CopyAction.copyOrCutFilterRows(filterPanel, this, true);
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        // ignore
    }
}
