package com.renlerex.saf.plugins.bim360plugin;

/**
 * Usage modes: saving or opening.
 */
public enum Usage {
    /**
     * Distinguishes saving a model to BIM 360 from opening one.
     */
    SAVE, OPEN
}
