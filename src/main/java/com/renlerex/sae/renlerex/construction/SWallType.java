/*
 * Holds the wall type's external flag and fire rating as properties. readObject restores both from
 * the stream and creates any that are absent, so both getters have a property to return even when
 * the stream did not store one.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Type definition for walls.
 * 
 */
@ExtensionInterface
public class SWallType extends SType {

    /**
     * Serial version id.
     */
    private static final long serialVersionUID = -8894316923926106407L;

    /**
     * Property definitions
     */
    private BooleanProperty isExternal = new BooleanProperty(this, false);
    private StringProperty fireRating = new StringProperty(this);

    /**
     * Reads the object and recreates properties missing from the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        // Field initializers do not run on deserialization, so properties absent from the stream
        // stay null until replaced below.
        in.defaultReadObject();

        // A missing flag is recreated as false, the same default used for new instances.
        if (isExternal == null) {
            isExternal = new BooleanProperty(this, false);
        }

        if (fireRating == null) {
            fireRating = new StringProperty(this);
        }
    }

    public final BooleanProperty getIsExternalProperty() {
        return isExternal;
    }

    public final StringProperty getFireRatingProperty() {
        return fireRating;
    }

}
