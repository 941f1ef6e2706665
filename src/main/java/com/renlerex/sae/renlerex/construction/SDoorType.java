/*
 * Holds the type-level data for doors: an external flag that a new instance starts at false, and a
 * fire rating string, both exposed as properties owned by the type.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Door type information.
 */
@ExtensionInterface
public class SDoorType extends SType
{
    private static final long serialVersionUID = 6506709243024989655L;

    private BooleanProperty isExternal;
    private StringProperty fireRating;

    public SDoorType()
    {
        isExternal = new BooleanProperty(this, false);
        fireRating = new StringProperty(this);
    }

    /**
     * Either property is recreated after default deserialization when it was absent from the
     * stream. The external flag is then built with the single-argument constructor rather than
     * with the explicit false used by the no-arg constructor.
     */
    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException
    {
        ois.defaultReadObject();

        if (isExternal == null)
        {
            isExternal = new BooleanProperty(this);
        }

        if (fireRating == null)
        {
            fireRating = new StringProperty(this);
        }
    }

    public final BooleanProperty getIsExternalProperty()
    {
        return isExternal;
    }

    public final StringProperty getFireRatingProperty()
    {
        return fireRating;
    }
}
