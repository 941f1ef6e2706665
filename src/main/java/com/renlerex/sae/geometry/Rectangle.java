/*
 * A Polygon subtype that adds nothing beyond its serialization identifier.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class Rectangle extends Polygon {
    private static final long serialVersionUID = 7942164874089481796L;

}
