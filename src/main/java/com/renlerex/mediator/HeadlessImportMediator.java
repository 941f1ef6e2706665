/*
 * Wires up a self-contained set of collaborators for running parsers outside the main program: a
 * fresh project model, a classification mediator bound to that same project, a new geometry cache
 * and a headless API model proxy. Each getter returns the same instance on every call, so all
 * parsers using one mediator share one model and one cache.
 */
package com.renlerex.mediator;

import com.renlerex.sae.redox.ApiModelProxy;
import com.renlerex.sae.redox.HeadlessApiModelProxy;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.function.Predicate;

/** Implementation of ImportMediator that can be used without ExM. */
@SuppressFBWarnings("EI_EXPOSE_REP")
public class HeadlessImportMediator implements ImportMediator {

	private final ProjectMediator projectMediator = new HeadlessProjectMediator();

	/**
	 * Field initializers run in declaration order, so projectMediator is already set here. Moving
	 * this field above it would hand the classification mediator a null project mediator.
	 */
	private final ClassificationMediator classificationMediator = new HeadlessClassificationMediator(
			projectMediator);

	private final GeometryCache geometryCache = new GeometryCache();

	private final ApiModelProxy apiModelProxy = new HeadlessApiModelProxy();

	/**
	 * Rejects every name, so no property set is ignored in headless imports.
	 */
	private static final Predicate<String> nothingIgnored = name -> false;

	@Override
	public ProjectMediator getProjectMediator() {
		return projectMediator;
	}

	@Override
	public Predicate<String> isPropertySetNameIgnored() {
		return nothingIgnored;
	}

	@Override
	public ClassificationMediator getClassificationMediator() {
		return classificationMediator;
	}

	@Override
	public GeometryCache getGeometryCacheMediator() {
		return geometryCache;
	}

	@Override
	public ApiModelProxy getApiModelProxy() {
		return apiModelProxy;
	}
}
