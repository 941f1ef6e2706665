/*
 * Action that runs the Runnable given at construction once on every action event, using its fixed
 * resource key for its texts.
 */
package com.renlerex.saf.core.ui.customhierarchy;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;

import java.awt.event.ActionEvent;

public final class RemoveCustomHierarchyAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private Runnable runnable;

    public RemoveCustomHierarchyAction(final Runnable runnable)
    {
        super("RemoveCustomHierarchyAction", Application.getResources(), LicenseRequirement.FOR_ANY);
        this.runnable = runnable;

        setEnabled(true);
    }

    @Override
    public void actionPerformed(final ActionEvent event)
    {
        // Whatever the runnable removes is decided entirely by the caller that built this action.
        runnable.run();
    }
}
