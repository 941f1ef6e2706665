package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.sae.geometry.Layer;
import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Imported layer data
 */

@ExtensionInterface
public final class DwgLayer extends DwgEntity {

    private String name;

    /**
     * Constructor for layer data
     */
    public DwgLayer(final long id, final String name) {
        super(Long.toString(id));
        setName(name);
    }

    /**
     * @see DwgLayer#name
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @see DwgLayer#name
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /** {@inheritDoc} */
    @Override
    public boolean convert(final DwgIntegration results) {
        // check if layer already exists
        if (results.getLayer(this.name) != null) {
            // this id -> existing layer
            results.add(this, results.getLayer(this.name));
            return true;
        }
        // A new layer is named and registered under this id, so geometry can find it through its
        // layer id.
        final Layer layer = new Layer();
        layer.getNameProperty().setValue(this.name, true);
        // this id -> new entity
        results.add(this, layer);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "DwgLayer id: " + getId() + " name: " + this.name;
    }
}
