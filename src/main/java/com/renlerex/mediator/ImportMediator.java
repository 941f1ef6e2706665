package com.renlerex.mediator;

import com.renlerex.sae.redox.ApiModelProxy;

import java.util.function.Predicate;

/**
 * Interface class for the parsers to export entities to either the main ExM program or headless
 * application, depending on the usage.
 */
public interface ImportMediator {

	/** Gets an instance of the project mediator. */
	ProjectMediator getProjectMediator();

	/** Checks whether the given property set name is ignored. */
	Predicate<String> isPropertySetNameIgnored();

	/**
	 * May be NoOpClassificationMediator, which throws on every call.
	 */
	ClassificationMediator getClassificationMediator();

	/**
	 * Per-import cache of entity geometry.
	 */
	GeometryCacheMediator getGeometryCacheMediator();

	ApiModelProxy getApiModelProxy();
}
