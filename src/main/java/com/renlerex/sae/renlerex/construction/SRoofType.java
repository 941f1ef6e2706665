/*
 * Roof type entity carrying a fire rating string property. After default deserialization,
 * readObject creates a new fireRating property when the stream has none, so getFireRatingProperty
 * does not return null.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

@ExtensionInterface
public class SRoofType extends SType
{
    private static final long serialVersionUID = 6837206161101664075L;

    private StringProperty fireRating = new StringProperty(this);

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        if (fireRating == null) {
            fireRating = new StringProperty(this);
        }
    }

    public final StringProperty getFireRatingProperty()
    {
        return fireRating;
    }
}
