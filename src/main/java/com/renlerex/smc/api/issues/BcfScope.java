package com.renlerex.smc.api.issues;

/**
 * Describes the Component scope of a BcfTopic.
 */
public enum BcfScope {
    /**
     * Each constant names which components a BCF topic's scope takes in.
     */
    ALL, SELECTED, MARKED
}
