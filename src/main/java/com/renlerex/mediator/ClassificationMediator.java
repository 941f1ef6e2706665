package com.renlerex.mediator;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;

import java.util.Optional;

/**
 * Class that encapsulates access to classifications.
 */
public interface ClassificationMediator {

	/**
	 * Returns the classification in the project with the given name.
	 * @param name The name of the classification to get
	 * @return The classification with the given name if there was any
	 */
	Optional<Classification> getClassification(String name);

	/**
	 * Add classification to project.
	 * @param classification The classification to add
	 */
	void addClassificationToProject(Classification classification);

	/**
	 * Add reference to project.
	 * @param reference The reference to add
	 */
	void addReferenceToProject(ClassificationReference reference);

	/**
	 * Returns the classification reference of the given entity in the classification with the given name.
	 *
	 * @param name the name of the classification to fetch
	 * @param entity The entity to find the reference for
	 * @return The reference if a classification with the given name was found
	 */
	default Optional<ClassificationReference> getClassificationReference(String name, SEntity entity) {
		// Empty when no classification has the name. Optional.map also turns a null reference from
		// the classification into an empty result, so empty can also mean the entity has no
		// reference there.
		return getClassification(name).map(classification -> classification.getClassificationReference(entity));
	}
}
