/*
 * Kinds of change reported by ClassificationPluginStateChangedEvent through its type.
 */
package com.renlerex.saf.plugins.classificationplugin;

public enum ClassificationPluginStateChangedEventTypes {
    NEW_CLASSIFICATION,
    CLASSIFICATION_OPENED,
    CLASSIFICATION_CLOSED,
    CLASSIFICATION_RENAMED,
    CLASSIFICATION_MODIFIED,
    CLASSIFICATION_VERIFIED
}
