/*
 * Opens a ruleset resource and, for every GeneralInterferenceConstraint, adds a filter to both of
 * its filter parameters that excludes entities having a backward SDecomposes relation. It then
 * saves the ruleset back to the same resource. run loads the ruleset through CheckingPlugin so
 * that it becomes the current constraint model. It edits that model in place through
 * excludeSubParts, then writes it with Model.saveModel inside saveResourceUsingTempFile.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Optional;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class ExcludeSubPartsInRule01Task
	extends BatchTask
{
	private static final Logger logger = LoggerFactory.getLogger( ExcludeSubPartsInRule01Task.class );

	private final AutorunResource resource;


	public ExcludeSubPartsInRule01Task( AutorunResource resource )
	{
		this.resource = resource;
	}


	@Override
	public void run()
	{
		Optional<Resource> resourceOptional = resource.getResourceForOpen();
		// An unresolved resource ends the task without a log; a resource that does not exist is
		// logged.
		if ( resourceOptional.isEmpty() ) {
			return;
		}
		Resource resource = resourceOptional.get();

		if ( !resource.exists() ) {
			logger.error( "Resource {} does not exist", resource );
			return;
		}

		// Makes the application class loader the thread's context loader for the model loading
		// below.
		Thread.currentThread().setContextClassLoader( Application.getClassLoader() );

		CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
		checkingPlugin.getOpenAction().openModel( resource, true );

		ConstraintModel currentModel = checkingPlugin.getCurrentModel();

		Enumeration<Constraint> constraints = currentModel.getEntities( Constraint.class );

		while ( constraints.hasMoreElements() ) {
			Constraint constraint = constraints.nextElement();
			// Matched by exact runtime class name, so subclasses are not edited.
			if ( "com.renlerex.constraints.construction.GeneralInterferenceConstraint".equals(
				constraint.getClass().getName() ) ) {
				String[] parameterKeys = new String[] { "intersectingFilter", "intersectedFilter" };
				for ( String parameterKey : parameterKeys ) {
					// Both keys must name FilterParameter values; any other type fails the cast.
					FilterParameter parameter =
						(FilterParameter)constraint.getControlParameter( parameterKey );
					excludeSubParts( parameter );
				}
			}
		}

		// Saves to the resource that was opened, so the ruleset is updated in place. The callback
		// returns false if saving throws.
		saveResourceUsingTempFile( resource, saveFile -> {
			try{
				Model.saveModel(
					currentModel,
					saveFile,
					checkingPlugin.getExtensionDataHandlers() );
				logger.info( "ExcludeSubPartsInRule01: Ruleset {} updated", resource.getName() );
				return true;
			} catch ( Exception e ) {
				logger.error( "{}", e.getMessage(), e );
				return false;
			}
		} );
	}


	/**
	 * Builds the exclusion filter and stores it with the parameter's filters. Each call appends a
	 * new filter object, and nothing checks for one that is already present.
	 */
	private void excludeSubParts( FilterParameter parameter )
	{
		Collection operators = new Vector<>();
		// Collects the parameter's filters into operators, so setValue below receives them
		// together with the new one.
		parameter.getFilters( operators );

		ClassAndPropertyFilter subPartFilter = new ClassAndPropertyFilter();
		subPartFilter.setFilterState( ClassAndPropertyFilter.FilterState.exclude );
		subPartFilter.setClazz( Entity.class );
		subPartFilter.setOperator( Operators.IS_NOT_EMPTY );
		// Entities with a non-empty backward SDecomposes relation match this filter, and the
		// exclude state drops them.
		subPartFilter.setPropertyReference( new RelationPropertyReference(
			RelationReference.getRelationReference( SDecomposes.class, null ),
			RelationPropertyReference.Direction.BACKWARD,
			false ) );
		operators.add( subPartFilter );

		parameter.setValue( operators );
	}
}
