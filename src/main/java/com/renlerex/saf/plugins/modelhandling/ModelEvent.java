/*
 * Names the kinds of change a model can undergo, such as discipline or name.
 */
package com.renlerex.saf.plugins.modelhandling;

/**
 * Kinds of model changes.
 */
public enum ModelEvent {

    SHORT_NAME_CHANGED,
    DISCIPLINE_CHANGED,
    MODEL_CATEGORY_CHANGED,
    CLASSIFICATION_CATEGORY_CHANGED,
    FAVORITE_CATEGORY_CHANGED;

}
