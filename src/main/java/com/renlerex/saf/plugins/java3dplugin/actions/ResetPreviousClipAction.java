/*
 * Restores the clip planes that a model clip node remembers as previously enabled. The constructor
 * enables the action only when that remembered collection is non-empty. performAction applies
 * those planes to the node with this action as the source, then clears the remembered collection.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;

import java.awt.event.ActionEvent;
import java.util.Collection;

public final class ResetPreviousClipAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final ModelClipNode modelClipNode;

    public ResetPreviousClipAction(ModelClipNode modelClipNode)
    {
        super("ResetPreviousClipAction", Java3dPlugin.getInstance().getResources(),
            LicenseRequirement.FOR_ANY);
        this.modelClipNode = modelClipNode;
        Collection<ClipPlane> planes = modelClipNode.getPreviouslyEnabledPlanes();
        // The enabled state is computed once here and is not recomputed after performAction clears
        // the collection.
        this.setEnabled(!planes.isEmpty());
    }

    /**
     * Performs the button action.
     *
     * @param evt the <code>ActionEvent</code> of the action.
     */
    @Override
    public void performAction(ActionEvent evt)
    {
        Collection<ClipPlane> planes = modelClipNode.getPreviouslyEnabledPlanes();
        modelClipNode.setPlanes(this, planes);
        // Clearing comes after setPlanes so that the planes are applied before the node forgets
        // them.
        modelClipNode.clearPreviouslyEnabledPlanes();
    }
}
