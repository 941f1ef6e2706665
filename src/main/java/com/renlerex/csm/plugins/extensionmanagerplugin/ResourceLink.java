/*
 * Names a linked resource and derives its file name from its type: toString appends the type's
 * extension to the bare name.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.saf.core.ui.ResourceType;

/**
 * A dependency of a resource on another resource of the SRE, by the other resource's name (without
 * extension) and type.
 */
public final class ResourceLink
{
    private final String name;
    private final ResourceType type;

    public ResourceLink(String name, ResourceType type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public ResourceType getType()
    {
        return type;
    }

    /**
     * The file extension of the linked resource's type; empty where the name carries it.
     */
    public String getExtension()
    {
        // Example: the name "walls" with type Ruleset gives "walls.cset". A type not listed in the
        // switch adds nothing, so its name is used as given.
        return switch (type) {
            case Classification -> ".classification";
            case Ruleset -> ".cset";
            case InformationTakeoff -> ".ito";
            case LayoutSets -> ".layout";
            default -> "";
        };
    }

    @Override
    public String toString()
    {
        return name + getExtension();
    }
}
