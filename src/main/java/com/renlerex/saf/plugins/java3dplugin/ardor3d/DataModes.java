package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.scenegraph.hint.DataMode;

/**
 * The chosen hints for buffer data modes.
 */
final class DataModes
{
    // use this to flip between VBOs and Arrays.
    private static final boolean forceDataModeArrays = Boolean.getBoolean("rendering-force-data-mode-arrays");
    
    /**
     * This is the primary data mode.
     */
    static final DataMode primaryDataMode = forceDataModeArrays ? DataMode.Arrays : DataMode.VBO;

    /**
     * This is the secondary data mode.
     */
    static final DataMode secondaryDataMode =
        forceDataModeArrays ? DataMode.Arrays : DataMode.VBO;

    /**
     * This is the tertiary data mode.
     */
    static final DataMode tertiaryDataMode = forceDataModeArrays ? DataMode.Arrays : DataMode.VBO;
}
