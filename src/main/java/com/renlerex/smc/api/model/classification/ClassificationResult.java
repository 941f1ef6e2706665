/*
 * Names one class that classify found for a component.
 */
package com.renlerex.smc.api.model.classification;

/**
 * A class of a {@link Classification} that a component belongs to.
 */
public interface ClassificationResult {

    String getName();
}
