package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Base class for all entities imported from dwg
 */
@ExtensionInterface
public abstract class DwgEntity extends DwgItem {
    /**
     * Entity ID
     */
    private String id;

    /**
     * Components and geometry find each other by this string through integration.get.
     */
    public DwgEntity(final String id) {
        this.id = id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    /**
     *
     * @see DwgEntity#id
     * @return the id
     */
    public String getId() {
        return this.id;
    }
}
