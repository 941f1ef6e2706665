/*
 * Implements DrawingNode as a node that does nothing. Every visibility, reset and update call
 * returns without any effect. The accessors return null, so there is no scene graph node and no
 * toggle action behind this object.
 */
package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.ardor3d.scenegraph.Node;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

@ExtensionInterface
public final class DefaultDrawingNode
    implements DrawingNode
{

    @Override
    public Node getNode()
    {
        // Callers that attach the result to an Ardor3D scene graph get null here and must check
        // for it first.
        return null;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void setVisible(boolean visible)
    {
    }

    @Override
    public void setVisible(IComponent modelComponent, boolean visible)
    {
    }

    @Override
    public void setVisible(Collection<IComponent> components, boolean visible)
    {
    }

    @Override
    public void update(SEntity entity)
    {
    }

    public AbstractToggleAction getToggleDrawingAction()
    {
        return null;
    }

    public void resetToggles()
    {
    }

    @Override
    public void setVisible(double x, double y, boolean visible, boolean recursive)
    {
    }

    /**
     * The collection is returned exactly as it was passed in, because nothing is ever added to it.
     */
    @Override
    public void getVisible(Collection<? super SEntity> components, boolean recursive)
    {
    }
}
