/*
 * Looks up and stores classifications directly in the SModel obtained from the supplied project
 * mediator, with no state of its own. Additions call the model's add, and each lookup scans the
 * model's current Classification objects, so a classification can be found by later lookups as
 * soon as it has been added.
 */
package com.renlerex.mediator;

import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Optional;
import java.util.stream.Stream;

/** Implementation of ClassificationMediator that can be used without ExM. */
public class HeadlessClassificationMediator implements ClassificationMediator {

	/**
	 * Shared reference named "Unclassified" with a null first constructor argument and a manual
	 * source; being static, the same instance is seen by every mediator.
	 */
	public static final ClassificationReference UNCLASSIFIED = new ClassificationReference(
			null,
			"Unclassified",
			ClassificationReference.Source.MANUAL);

	private final ProjectMediator projectMediator;

	@SuppressFBWarnings("EI_EXPOSE_REP2")
	public HeadlessClassificationMediator(ProjectMediator projectMediator) {
		this.projectMediator = projectMediator;
	}

	@Override
	public Optional<Classification> getClassification(String name) {
		// Fetches all Classification objects from the project on every call and keeps those whose
		// name equals the argument exactly. If several share a name, findAny may return any of
		// them; if none match, the Optional is empty.
		return Stream.of(projectMediator.getProject().findAll(Classification.class))
				.filter(classification -> classification.getName().equals(name))
				.findAny();
	}

	@Override
	public void addClassificationToProject(Classification classification) {
		projectMediator.getProject().add(classification);
	}

	@Override
	public void addReferenceToProject(ClassificationReference reference) {
		projectMediator.getProject().add(reference);
	}
}
