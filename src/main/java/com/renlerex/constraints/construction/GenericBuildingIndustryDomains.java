package com.renlerex.constraints.construction;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * Generic building industry domains.
 * <p>
 * All items of this class are statically constructed, and deserialized instances are resolved
 * back to these shared objects.
 */
@ExtensionInterface
public class GenericBuildingIndustryDomains implements Serializable  {
    /** Serial Version UID */
    private static final long serialVersionUID = -2700406783567647609L;
    
    private static final LocalizedString anyLabel = new LocalizedString("en", "Any");

    static {
        anyLabel.addValue("fi", "Mik\ufffd tahansa");
    }

    /**
     * Must be set to zero before ANY_DOMAIN is created. Static fields initialise in textual order,
     * so a counter declared later would be reset after use.
     */
    private static int instanceCount = 0;
    /**
     * The ordinal follows construction order, so ANY_DOMAIN gets 0, which is its index in VALUES.
     */
    private int ordinal = instanceCount++;
    /**
     * The name is not serialized. Deserialized objects get it back only because readResolve
     * returns the shared instance.
     */
    private transient LocalizedString name;

    /** Domain object for "Any" */
    public static final GenericBuildingIndustryDomains ANY_DOMAIN = new GenericBuildingIndustryDomains(anyLabel);

    /** Contains all the values */
    private static final GenericBuildingIndustryDomains[] VALUES =
    {
        ANY_DOMAIN, 
    };

    private GenericBuildingIndustryDomains(final LocalizedString name) {

        this.name = name;
    }

    /**
     * Returns this singleton object after reading from disk
     */
    private Object readResolve()
    {
        // VALUES must list the instances in the order they were constructed, or ordinals resolve
        // to the wrong object.
        return VALUES[ordinal];
    }

    /**
     * Return the building industry domain as a string.
     *
     * @return the building industry domain as a string
     */
    public String toString()
    {
        return name.getValue();
    }

}
