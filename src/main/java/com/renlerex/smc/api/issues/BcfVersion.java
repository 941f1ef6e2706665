package com.renlerex.smc.api.issues;

/**
 * Describes which official version of the BCF will the exporter use.
 */
public enum BcfVersion {
    /**
     * The version 1.0 of the BCF.
     */
    V1_0,

    /**
     * The version 2.0 of the BCF.
     */
    V2_0,

    /**
     * The version 2.1 of the BCF.
     */
    V2_1,

    /**
     * The version 3.0 of the BCF.
     */
    V3_0
}
