package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.StringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * This class represents the structural element of zone.
 */
@ExtensionInterface
public class SZone extends SGroup
{
    private static final long serialVersionUID = -2556338876811442502L;

    /**
     * The long name of the zone.
     */
    private StringProperty longName = new StringProperty(this);

    /**
     * Deserialization skips field initializers, so a long name missing from the stream is null
     * until recreated below.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Load the data.
        in.defaultReadObject();

        // Create the read only references.
        if (this.longName == null) {
            // Unlike the field initializer, this one passes an explicit "" initial value.
            this.longName = new StringProperty(this, "");
        }
    }

    /**
     * Getter for "Long Name" property.
     * 
     * @return StringProperty
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final StringProperty getLongNameProperty()
    {
        // Returns the live property, so edits through it change this zone.
        return longName;
    }
}
