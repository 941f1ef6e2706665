package com.renlerex.sai.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Utility class for 3D geometry.
 */
@ExtensionInterface
public class GeometryLibUtils
{
}
