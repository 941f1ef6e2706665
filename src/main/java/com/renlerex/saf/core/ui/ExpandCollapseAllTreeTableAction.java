/*
 * Wraps expand all and collapse all in one action that toggles on whichever tree table the
 * supplier gives at the moment of use.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;

import java.awt.event.ActionEvent;
import java.util.Optional;
import java.util.function.Supplier;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Expands all rows of a tree table, or collapses them all when the first row below the root is
 * already expanded.
 */
public class ExpandCollapseAllTreeTableAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /** Asked on every use, so the action works on whichever tree table is active then. */
    private final Supplier<Optional<JXTreeTable>> treeTableSupplier;

    public ExpandCollapseAllTreeTableAction(Supplier<Optional<JXTreeTable>> treeTableSupplier)
    {
        // The name is the resource key prefix in the application resources, and the action is open
        // to any license.
        super("ExpandCollapseAllTreeTableAction", Application.getResources(), LicenseRequirement.FOR_ANY);
        this.treeTableSupplier = treeTableSupplier;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // An empty Optional makes the action do nothing.
        treeTableSupplier.get().ifPresent(treeTable -> {
            // Only row 0 decides the toggle; an empty table, or a collapsed first row, leads to
            // expandAll.
            if (treeTable.getRowCount() > 0 && treeTable.isExpanded(0))
            {
                treeTable.collapseAll();
            }
            else
            {
                treeTable.expandAll();
            }
        });
    }
}
