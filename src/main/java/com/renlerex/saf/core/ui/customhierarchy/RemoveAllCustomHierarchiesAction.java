/*
 * Action whose whole effect is the Runnable given at construction, run once on every action event;
 * its texts come from its fixed resource key.
 */
package com.renlerex.saf.core.ui.customhierarchy;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;

import java.awt.event.ActionEvent;

public final class RemoveAllCustomHierarchiesAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final Runnable runnable;

    public RemoveAllCustomHierarchiesAction(final Runnable runnable)
    {
        super("RemoveAllCustomHierarchiesAction", Application.getResources(), LicenseRequirement.FOR_ANY);
        this.runnable = runnable;

        setEnabled(true);
    }

    @Override
    public void actionPerformed(final ActionEvent event)
    {
        // Runs on the calling thread, usually the event dispatch thread for Swing actions.
        runnable.run();
    }
}
