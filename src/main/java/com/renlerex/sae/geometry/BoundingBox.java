/*
 * A Box subtype that adds no fields or behavior; its constructor passes the parent entity and
 * geometry cache straight to Box.
 */
package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class BoundingBox extends Box
{
    private static final long serialVersionUID = -22123398176888909L;

    public BoundingBox(Entity parent, GeometryCacheProxy geometryCache)
    {
        super(parent, geometryCache);
    }
}
