package com.renlerex.mediator;

import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;

import java.util.Optional;

/**
 * Implementation of {@link ClassificationMediator} which does nothing and throws
 * {@link IllegalStateException} whenever used. Used with parsers that do not implement classification.
 * If classification is attempted with these parsers, {@link IllegalStateException} is thrown.
 */
public class NoOpClassificationMediator implements ClassificationMediator {

	@Override
	public Optional<Classification> getClassification(String name) {
		// A null name still reaches this throw; string concatenation prints it as "null".
		throw new IllegalStateException("getClassification not implemented. Getting classification " + name);
	}

	@Override
	public void addClassificationToProject(Classification classification) {
		// getName is called while the message is built, so a null argument raises
		// NullPointerException instead.
		throw new IllegalStateException("Not implemented. Adding classification " + classification.getName());
	}

	@Override
	public void addReferenceToProject(ClassificationReference reference) {
		// As above, a null reference fails with NullPointerException before the
		// IllegalStateException.
		throw new IllegalStateException("Not implemented. Adding reference " + reference.getName());
	}
}
