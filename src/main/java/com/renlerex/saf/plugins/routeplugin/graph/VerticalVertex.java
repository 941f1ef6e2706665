/*
 * A route vertex bound to the component that provides vertical connectivity, which it reports as
 * deleted when that component is. Custom deserialization fills the component from either of two
 * stored field names.
 */
package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Represents a component that creates vertical connectivity between components.
 */
@ExtensionInterface
public class VerticalVertex
    extends RoutePoint
{
    private static final long serialVersionUID = -563015649567237757L;

    /**
     * Not final so that readObject can assign it.
     */
    private IComponent verticalComponent;

    public VerticalVertex(Point point, IComponent verticalComponent)
    {
        super(point);

        this.verticalComponent = verticalComponent;
    }

    public IComponent getVerticalComponent()
    {
        return verticalComponent;
    }

    /**
     * Fields are read with readFields instead of default deserialization, so this field is
     * assigned by hand.
     */
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        // The saved data may use the older field name "verticalElement" instead of
        // "verticalComponent", so check for it first.
        ObjectInputStream.GetField fields = stream.readFields();

        // The stream class descriptor lists the stored field names, so getField returns null when
        // the saved data lacks the older name.
        if (fields.getObjectStreamClass().getField("verticalElement") != null)
        {
            verticalComponent = (IComponent) fields.get("verticalElement", null);
        }
        else
        {
            verticalComponent = (IComponent) fields.get("verticalComponent", null);
        }
    }

    @Override
    public boolean isDeleted()
    {
        // A vertex with no component is never deleted.
        return verticalComponent != null && verticalComponent.isDeleted();
    }
}
