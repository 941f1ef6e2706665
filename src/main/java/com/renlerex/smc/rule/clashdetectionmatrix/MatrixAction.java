/*
 * Wraps a Consumer of ActionEvent as an AbstractSafAction built with the rule's resource bundle
 * and LicenseRequirement.FOR_ANY. The action is enabled at construction, and performAction
 * forwards each event to the consumer.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

/**
 * Action in Requirement Editor.
 *
 */
class MatrixAction extends AbstractSafAction {
	private final Consumer<ActionEvent> actionEventConsumer;

	MatrixAction(String name, Consumer<ActionEvent> actionEventConsumer) {
		super(name, ClashDetectionMatrixRule.getResourceBundle(), LicenseRequirement.FOR_ANY);
		this.actionEventConsumer = actionEventConsumer;
		this.setEnabled(true);
	}

	@Override
	public void performAction(ActionEvent actionEvent) {
		actionEventConsumer.accept(actionEvent);
	}
}
