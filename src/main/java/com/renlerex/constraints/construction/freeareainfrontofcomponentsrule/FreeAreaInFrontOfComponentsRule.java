/*
 * Checks that every component passing the checked-components filter has a free area in front of it
 * (and behind it when checking both sides), using a shared
 * ComponentFrontAndBackRectangleRequirement that builds and tests the areas. check first tries the
 * area at growing distances from the component, then shifted sideways, and returns at the first
 * position that clears. If none clears, reportViolation files one Problem, grouped by category and
 * subcategory keys built from the classes and types of the checked component and its violators.
 * readObject converts stored settings from older field layouts into the current min/max/tolerance
 * and filter parameters. visualize redraws the tried areas, their outlines and their overlaps with
 * the violators.
 */
package com.renlerex.constraints.construction.freeareainfrontofcomponentsrule;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.accessibilityplugin.visualizations.AreaVisualizationTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.vecmath.Color3f;

@ExtensionInterface
public final class FreeAreaInFrontOfComponentsRule extends DefaultRule
{
	private static final long serialVersionUID = 1L;

	/**
	 * Names of old parameters; readObject removes any control parameter whose name ID is in this
	 * set so they no longer appear among the rule's controls.
	 */
	private static final Set<String> legacyParameterNames = new HashSet<>();
	static {
		legacyParameterNames.add( "rpCheckedComponentTypes" );
		legacyParameterNames.add( "rpAllowedComponentTypes" );
		legacyParameterNames.add( "rpAllowedClassification" );
		legacyParameterNames.add( "rpClassification" );
		legacyParameterNames.add( "rpFreeAreaHeight" );
		legacyParameterNames.add( "rpFreeAreaElevation" );
		legacyParameterNames.add( "rpFreeAreaDistance" );
	}

	/**
	 * Still read by synchronizeFreeAreaParameters to derive the depth limits, and by
	 * severityForDistance as the reference length for grading a violation.
	 */
	@Deprecated
	LengthMeasureParameter rpFreeAreaDepth = new LengthMeasureParameter( this, "rpFreeAreaDepth" );

	/**
	 * Holds the selected FreeAreaType; synchronizeFreeAreaParameters maps it onto rpCheckBothSides
	 * and the depth min/max pair.
	 */
	@Deprecated
	EnumerationParameter rpFreeAreaType = new EnumerationParameter( this, "rpFreeAreaType", FreeAreaType.values() );

	FilterParameter rpCheckedComponentsFilter = new FilterParameter( this, "rpCheckedComponentsFilter" );

	FilterParameter rpAllowedComponentsFilter = new FilterParameter( this, "rpAllowedComponentsFilter" );

	LengthMeasureParameter rpFreeAreaWidthMin = new LengthMeasureParameter( this, "rpFreeAreaWidthMin" );
	LengthMeasureParameter rpFreeAreaWidthMax = new LengthMeasureParameter( this, "rpFreeAreaWidthMax" );

	LengthMeasureParameter rpFreeAreaHeightMin = new LengthMeasureParameter( this, "rpFreeAreaHeightMin" );
	LengthMeasureParameter rpFreeAreaHeightMax = new LengthMeasureParameter( this, "rpFreeAreaHeightMax" );

	LengthMeasureParameter rpFreeAreaDepthMin = new LengthMeasureParameter( this, "rpFreeAreaDepthMin" );;
	LengthMeasureParameter rpFreeAreaDepthMax = new LengthMeasureParameter( this, "rpFreeAreaDepthMax" );;

	LengthMeasureParameter rpFreeAreaWidthTolerance = new LengthMeasureParameter( this, "rpFreeAreaWidthTolerance" );
	LengthMeasureParameter rpFreeAreaHeightTolerance = new LengthMeasureParameter( this, "rpFreeAreaHeightTolerance" );
	LengthMeasureParameter rpFreeAreaDepthTolerance = new LengthMeasureParameter( this, "rpFreeAreaDepthTolerance" );

	BooleanParameter rpCheckBothSides = new BooleanParameter( this, "rpCheckBothSides" );

	BooleanParameter rpAllowFloatingToSide = new BooleanParameter( this, "rpAllowFloatingToSide" );
	LengthMeasureParameter rpMaximumFloatingDistanceFromComponent =
		new LengthMeasureParameter( this, "rpMaximumFloatingDistanceFromComponent" );
	BooleanParameter rpAllowFloatingCoveringTheFront = new BooleanParameter( this, "rpAllowFloatingCoveringTheFront" );

	/**
	 * Not serialized, so it is null after deserialization until initUiComponents or preCheck
	 * creates it; every extent, check and visualize helper dereferences it.
	 */
	private transient ComponentFrontAndBackRectangleRequirement frontAndBackRequirement;

	private static final Color3f intersectionColor = new Color3f( Color.RED );

	/**
	 * Half of clamped width plus component width: a clampWidth result of 1000 for a component
	 * width of 600 gives (1000 + 600) / 2 = 800, the largest sideways shift tried when floating to
	 * the side.
	 */
	private double getForwardExtent( Entity component )
	{
		double depth = ComponentFrontAndBackRectangleRequirement.getComponentWidth( component );
		return (frontAndBackRequirement.clampWidth( depth ) + depth) / 2;
	}

	/**
	 * Half the amount by which the clamped width exceeds the component width: 1000 and 600 give
	 * (1000 - 600) / 2 = 200; the result is negative when clampWidth returns less than the width.
	 */
	private double getBackwardExtent( Entity component )
	{
		double depth = ComponentFrontAndBackRectangleRequirement.getComponentWidth( component );
		return (frontAndBackRequirement.clampWidth( depth ) - depth) / 2;
	}

	@Override
	public void initUiComponents()
	{
		// Shows each FreeAreaType's description as a tooltip in the type list; other values render
		// without one.
		rpFreeAreaType.setRenderer( new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus )
			{
				if( value instanceof FreeAreaType ) {
					setToolTipText( ((FreeAreaType)value).getDescription() );
				}
				return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			}
		});

		// Creates the requirement here as well, so the extent and visualization helpers have an
		// instance before any checking run.
		frontAndBackRequirement = new ComponentFrontAndBackRectangleRequirement( this );
	}

	/**
	 * An absent or null stored value is replaced by a new parameter bound to this rule under the
	 * same name, so every length field is non-null after deserialization.
	 */
	private LengthMeasureParameter readLengthMeasureParameter( ObjectInputStream.GetField fields, String name )
		throws IOException, ClassNotFoundException
	{
		LengthMeasureParameter parameter = (LengthMeasureParameter)fields.get( name, null );
		if( parameter == null ) {
			parameter = new LengthMeasureParameter( this, name );
		}
		return parameter;
	}

	/**
	 * Custom deserialization: cl is the class descriptor read from the stream, so cl.getField
	 * tells whether the stored data contains a field at all, which selects between reading it and
	 * building it from older settings.
	 */
	private void readObject( java.io.ObjectInputStream in )
		throws IOException, ClassNotFoundException
	{
		ObjectInputStream.GetField fields = in.readFields();
		ObjectStreamClass cl = fields.getObjectStreamClass();

		rpFreeAreaDepth = (LengthMeasureParameter)fields.get( "rpFreeAreaDepth", null );
		rpFreeAreaType = (EnumerationParameter)fields.get( "rpFreeAreaType", null );

		rpCheckedComponentsFilter = (FilterParameter)fields.get( "rpCheckedComponentsFilter", null );
		rpAllowedComponentsFilter = (FilterParameter)fields.get( "rpAllowedComponentsFilter", null );

		// If either filter is missing, both are rebuilt from scratch, so a stored value for only
		// one of them is discarded.
		if( rpCheckedComponentsFilter == null || rpAllowedComponentsFilter == null ) {
			// Read classify and type settings and convert to filter
			rpCheckedComponentsFilter = new FilterParameter( this, "rpCheckedComponentsFilter" );
			rpAllowedComponentsFilter = new FilterParameter( this, "rpAllowedComponentsFilter" );
			// The checked filter is converted only when a classification field was stored,
			// combining it with the checked types table.
			if( cl.getField( "rpClassification" ) != null ) {
				ClassificationParameter classification =
					(ClassificationParameter)fields.get( "rpClassification", null );
				TableParameter checkedTypes = (TableParameter)fields.get( "rpCheckedComponentTypes", null );
				rpCheckedComponentsFilter.convertFilterValue( null, classification, checkedTypes, 0, -1, 1 );
			}

			if( cl.getField( "rpAllowedClassification" ) != null ) {
				TableParameter allowedTypes = (TableParameter)fields.get( "rpAllowedComponentTypes", null );
				ClassificationParameter allowedClassification =
					(ClassificationParameter)fields.get( "rpAllowedClassification", null );
				rpAllowedComponentsFilter.convertFilterValue( null, allowedClassification, allowedTypes, 0, -1, 1 );
			} else if( cl.getField( "rpAllowedComponentTypes" ) != null ) {
				TableParameter allowedTypes = (TableParameter)fields.get( "rpAllowedComponentTypes", null );
				rpAllowedComponentsFilter.convertFilterValue( null, null, allowedTypes, 0, -1, -1 );
			}
		}

		// These lengths must be read before the synchronizeFreeAreaParameters calls below, which
		// overwrite the tolerances and depth limits.
		rpFreeAreaWidthMin = readLengthMeasureParameter( fields, "rpFreeAreaWidthMin" );
		rpFreeAreaWidthMax = readLengthMeasureParameter( fields, "rpFreeAreaWidthMax" );

		rpFreeAreaHeightMin = readLengthMeasureParameter( fields, "rpFreeAreaHeightMin" );
		rpFreeAreaHeightMax = readLengthMeasureParameter( fields, "rpFreeAreaHeightMax" );

		rpFreeAreaDepthMin = readLengthMeasureParameter( fields, "rpFreeAreaDepthMin" );
		rpFreeAreaDepthMax = readLengthMeasureParameter( fields, "rpFreeAreaDepthMax" );

		rpFreeAreaWidthTolerance = readLengthMeasureParameter( fields, "rpFreeAreaWidthTolerance" );
		rpFreeAreaHeightTolerance = readLengthMeasureParameter( fields, "rpFreeAreaHeightTolerance" );
		rpFreeAreaDepthTolerance = readLengthMeasureParameter( fields, "rpFreeAreaDepthTolerance" );
		rpMaximumFloatingDistanceFromComponent =
			readLengthMeasureParameter( fields, "rpMaximumFloatingDistanceFromComponent" );

		// Without a stored rpCheckBothSides the value is derived from the deprecated type and
		// depth; the same derivation runs again for each of the two later missing flags and writes
		// the same values each time.
		if( cl.getField( "rpCheckBothSides" ) == null ) {
			rpCheckBothSides = new BooleanParameter( this, "rpCheckBothSides" );
			synchronizeFreeAreaParameters();
		} else {
			rpCheckBothSides = (BooleanParameter)fields.get( "rpCheckBothSides", null );
		}

		if( cl.getField( "rpAllowFloatingCoveringTheFront" ) == null ) {
			rpAllowFloatingCoveringTheFront = new BooleanParameter( this, "rpAllowFloatingCoveringTheFront" );
			synchronizeFreeAreaParameters();
		} else {
			rpAllowFloatingCoveringTheFront =
				(BooleanParameter)fields.get( "rpAllowFloatingCoveringTheFront", null );
		}

		if( cl.getField( "rpAllowFloatingToSide" ) == null ) {
			rpAllowFloatingToSide = new BooleanParameter( this, "rpAllowFloatingToSide" );
			synchronizeFreeAreaParameters();
		} else {
			rpAllowFloatingToSide = (BooleanParameter)fields.get( "rpAllowFloatingToSide", null );
		}

		// Drops controls of the old parameters so only the current set is shown.
		for( ConstraintParameter param : getControlParameters() ) {
			if( legacyParameterNames.contains( param.getNameID() ) ) {
				removeControlParameter( param );
			}
		}
	}

	/**
	 * Copies the width tolerance to the depth and height tolerances, then maps the deprecated type
	 * and depth onto rpCheckBothSides and the depth limits; with no selected type only the
	 * tolerances change.
	 */
	private void synchronizeFreeAreaParameters()
	{
		// If one was set before, then all are set
		double tolerance = rpFreeAreaWidthTolerance.getDoubleValue();
		rpFreeAreaWidthTolerance.setValue( tolerance );
		rpFreeAreaDepthTolerance.setValue( tolerance );
		rpFreeAreaHeightTolerance.setValue( tolerance );

		FreeAreaType freeAreaType = (FreeAreaType)rpFreeAreaType.getEnumValue().getSelectedItem();
		if( freeAreaType != null ) {
			rpCheckBothSides.setValue( freeAreaType.isOnBoth() );

			double freeAreaDepth = rpFreeAreaDepth.getDoubleValue();
			// With a depth of 1200: FIXED_IN_FRONT gives min 1200 and max 1200, a max type gives
			// min 0 and max 1200, a min type gives min 1200 and max 0.
			if( freeAreaType == FreeAreaType.FIXED_IN_FRONT ) {
				rpFreeAreaDepthMin.setValue( freeAreaDepth );
				rpFreeAreaDepthMax.setValue( freeAreaDepth );
			} else if( freeAreaType.isMaxType() ) {
				rpFreeAreaDepthMin.setValue( 0.0 );
				rpFreeAreaDepthMax.setValue( freeAreaDepth );
			} else if( freeAreaType.isMinType() ) {
				rpFreeAreaDepthMin.setValue( freeAreaDepth );
				rpFreeAreaDepthMax.setValue( 0.0 );
			}
		}
	}

	/**
	 * Replaces the shared requirement before a checking run; check, reportViolation and visualize
	 * all use this instance.
	 */
	@Override
	public void preCheck()
	{
		frontAndBackRequirement = new ComponentFrontAndBackRectangleRequirement( this );
	}

	/**
	 * Tries candidate positions in a fixed order and returns on the first one that clears;
	 * violatingComponents collects the violators of every failed attempt, so the final report
	 * holds their union.
	 */
	@Override
	public void check( Entity component1 )
	{
		Set<ViolatingComponent> violatingComponents = new HashSet<>();

		// First check floating
		double maxFloatingDistance = rpMaximumFloatingDistanceFromComponent.getDoubleValue();
		// Distances tried are 0, max/10, ..., max (eleven positions); a max of 500 gives 0, 50,
		// ..., 500, and a max of 0 tries only distance 0.
		double stepFloatingDistance = maxFloatingDistance / 10;
		int checkDistances = maxFloatingDistance == 0 ? 0 : 10;
		int checkSteps = 0;
		SEntity component = (SEntity)component1;
		for( int i = 0; i <= checkDistances; i++ ) {
			double awayFromComponent = i * stepFloatingDistance;
			if( clearsWithOffset( component, violatingComponents, 0, awayFromComponent ) ) {
				return;
			}
		}

		// Then check floating to side
		double depth = ComponentFrontAndBackRectangleRequirement.getComponentWidth( component1 );
		double offset = getForwardExtent( component1 );
		double stepSide = offset / 10;
		if( rpAllowFloatingToSide.getBooleanValue() ) {
			for( int i = 1; i <= 10; i++ ) {
				double sideways = i * stepSide;
				for( int j = 0; j <= checkDistances; j++ ) {
					double awayFromComponent = j * stepFloatingDistance;
					if( clearsWithOffset( component, violatingComponents, sideways, awayFromComponent ) ) {
						return;
					}
					if( clearsWithOffset( component, violatingComponents, -sideways, awayFromComponent ) ) {
						return;
					}
				}
			}
		} else if( rpAllowFloatingCoveringTheFront.getBooleanValue() &&
			frontAndBackRequirement.clampWidth( depth ) > depth )
		{
			// The free area is wider than the component: try shifting it sideways while it still covers the front
			double oldWidthMin = rpFreeAreaWidthMin.getDoubleValue();
			double oldWidthMax = rpFreeAreaWidthMax.getDoubleValue();

			// Widen if allowed
			if( frontAndBackRequirement.clampWidth( depth ) < depth ) {
				rpFreeAreaWidthMin.setValue( depth );
				rpFreeAreaWidthMax.setValue( depth );
			}

			// Shifts go up to the backward extent in tenths: 200 gives 20, 40, ..., 200, each
			// tried to both sides at every away distance.
			double stepCover = getBackwardExtent( component1 ) / 10;
			for( int i = 1; i <= 10; i++ ) {
				double sideways = i * stepCover;
				for( int j = 0; j <= checkDistances; j++ ) {
					double awayFromComponent = j * stepFloatingDistance;
					if( clearsWithOffset( component, violatingComponents, sideways, awayFromComponent ) ) {
						// The width parameters are rule settings shared by all components, so they
						// are restored before every exit; otherwise the next component would be
						// checked with the altered widths.
						rpFreeAreaWidthMin.setValue( oldWidthMin );
						rpFreeAreaWidthMax.setValue( oldWidthMax );
						return;
					}
					if( clearsWithOffset( component, violatingComponents, -sideways, awayFromComponent ) ) {
						rpFreeAreaWidthMin.setValue( oldWidthMin );
						rpFreeAreaWidthMax.setValue( oldWidthMax );
						return;
					}
				}
			}

			// restore initial values for total area violation
			rpFreeAreaWidthMin.setValue( oldWidthMin );
			rpFreeAreaWidthMax.setValue( oldWidthMax );
		}
		// Reached only when no tried position cleared.
		reportViolation( component, new RequirementViolation( component1, violatingComponents,
			frontAndBackRequirement.createViolationDescription( component1 ) ) );

	}

	/**
	 * Temporarily moves the requirement's area by the given offsets, checks, then restores the
	 * previous translations so later calls and visualize start from the same state; returns true
	 * when the check finds no violation, otherwise records its violators and returns false.
	 */
	private boolean clearsWithOffset( SEntity component1, Set<ViolatingComponent> violatingComponents, double sideways,
		double awayFromComponent )
	{
		double oldSidewaysTranslation = frontAndBackRequirement.getSidewaysTranslation();
		double oldAwayFromComponent = frontAndBackRequirement.getAwayFromComponentTranslation();
		frontAndBackRequirement.setSidewaysTranslation( sideways );
		frontAndBackRequirement.setAwayFromComponentTranslation( awayFromComponent );
		RequirementViolation violation = frontAndBackRequirement.check( component1 );
		frontAndBackRequirement.setSidewaysTranslation( oldSidewaysTranslation );
		frontAndBackRequirement.setAwayFromComponentTranslation( oldAwayFromComponent );
		if( violation == null ) {
			return true;
		}
		violatingComponents.addAll( Arrays.asList( violation.getViolations() ) );
		return false;
	}

	@Override
	protected Class<? extends Entity> getCheckedClass()
	{
		return SEntity.class;
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		return rpCheckedComponentsFilter.getFilter();
	}

	/**
	 * Evaluation is possible exactly when getIrrelevantComment yields an empty string.
	 */
	@Override
	public boolean isEvaluationPossible()
	{
		return getIrrelevantComment().length() == 0;
	}

	@Override
	protected ConstraintSettingsPanel createSettingsPanel()
	{
		return new FreeAreaRuleSettingsPanel( this );
	}

	@Override
	public String getIrrelevantComment()
	{
		return ConstraintUtils.getCommonIrrelevantComment( rpCheckedComponentsFilter );
	}

	/**
	 * Grades by distance relative to the deprecated depth: with a depth of 1000, under 200 is
	 * MAJOR, over 500 is MINOR, anything from 200 to 500 is NORMAL.
	 */
	private IssueSeverity severityForDistance( double distance )
	{
		double dist = rpFreeAreaDepth.getDoubleValue();
		return (distance < 0.2 * dist) ? IssueSeverity.MAJOR
			: (distance > 0.5 * dist) ? IssueSeverity.MINOR : IssueSeverity.NORMAL;
	}

	/**
	 * Orders violators by simple class name, then by getType(true); reportViolation relies on this
	 * order to merge repeated names that end up adjacent.
	 */
	private static class ViolatingComponentComparator implements Comparator
	{
		private static final ViolatingComponentComparator INSTANCE = new ViolatingComponentComparator();

		public int compareComponents( ViolatingComponent c1, ViolatingComponent c2 )
		{
			SEntity entity1 = (SEntity)c1.getComponent();
			SEntity entity2 = (SEntity)c2.getComponent();
			int result = entity1.getClass().getSimpleName().compareTo( entity2.getClass().getSimpleName() );
			if( result == 0 ) {
				return entity1.getType( true ).compareTo( entity2.getType( true ) );
			}
			return result;
		}

		@Override
		public int compare( Object o1, Object o2 )
		{
			return compareComponents( (ViolatingComponent)o1, (ViolatingComponent)o2 );
		}
	}

	/**
	 * Builds the category key from the checked component's class and the distinct violator
	 * classes, and extends it with violator types, the checked component's type and a hash from
	 * the requirement to form the subcategory key.
	 */
	private void reportViolation( SEntity component1, RequirementViolation violation )
	{
		ViolatingComponent[] violatingComponents = violation.getViolations();

		Arrays.sort( violatingComponents, ViolatingComponentComparator.INSTANCE );

		// First create Sub-Category Key as a String
		StringBuilder subcategoryKeyBuilder = new StringBuilder();
		subcategoryKeyBuilder.append( component1.getClass().getSimpleName() );


		// Create Category title
		StringBuilder categoryTitleBuilder = new StringBuilder();
		String lastClassification = "";
		for( ViolatingComponent c : violatingComponents ) {
			SEntity checked = ((SEntity)c.getComponent());
			String classification = checked.getLocalizedClassName();
			// Only consecutive duplicates are skipped, so the sort above is what keeps each name
			// from repeating.
			if( !classification.equals( lastClassification ) ) {
				lastClassification = classification;
				if( categoryTitleBuilder.length() > 0 ) {
					categoryTitleBuilder.append( ", " );
				}
				categoryTitleBuilder.append( classification );
				subcategoryKeyBuilder.append( checked.getClass().getSimpleName() ).append( '.' );
			}
		}
		String componentType = SEntity.getLocalizedClassName( component1.getClass() );
		String categoryTitle = getString( "ResultFormat", categoryTitleBuilder.toString(), componentType );

		// Create subcategory title
		String categoryKey = subcategoryKeyBuilder.toString();
		StringBuilder subcategoryTitleBuilder = new StringBuilder();
		String lastType = "";
		for( ViolatingComponent c : violatingComponents ) {
			SEntity checked = ((SEntity)c.getComponent());
			String type = checked.getType( false );
			// A violator without a type is listed under its localized class name.
			if( type == null ) {
				type = checked.getLocalizedClassName();
			}
			if( !type.equals( lastType ) ) {
				lastType = type;
				if( subcategoryTitleBuilder.length() > 0 ) {
					subcategoryTitleBuilder.append( ", " );
				}
				subcategoryTitleBuilder.append( type );
				subcategoryKeyBuilder.append( type ).append( '.' );
			}
		}

		// Openings are named by their localized class name; other components use their type.
		componentType =
			(component1 instanceof SOpening) ? SEntity.getLocalizedClassName( SOpening.class ) : component1
				.getType( true );
		String subcategoryTitle = getString( "ResultFormat", subcategoryTitleBuilder.toString(), componentType );

		String foundType = component1.getType( true );
		int key = frontAndBackRequirement.getViolationHashCode( component1, violatingComponents );
		// The builder already starts with the category key's text, so with a checked SWall and an
		// SDoor violator both the category key and the builder begin with "SWallSDoor.".
		String subcategoryKey = categoryKey + subcategoryKeyBuilder.append( foundType ) + key;

		StringBuilder problemNameBuilder = new StringBuilder();
		// Keeps the smallest distance to any violator; with no violators it stays at
		// Double.MAX_VALUE.
		double minDist = Double.MAX_VALUE;
		for( ViolatingComponent violatingComponent : violatingComponents ) {
			SEntity component = (SEntity)violatingComponent.getComponent();
			if( problemNameBuilder.length() > 0 ) {
				problemNameBuilder.append( ", " );
			}
			problemNameBuilder.append( component.getDisplayNameForReport() );
			subcategoryKeyBuilder.append( component.getId() ).append( '.' );
			minDist = Math.min( minDist, frontAndBackRequirement.getDistanceToViolator( component1, violatingComponent ) );
		}
		String problemName = getString( "ResultFormat", problemNameBuilder.toString(), component1
			.getDisplayNameForReport() );

		// The key is the component id in decimal; visualize parses it back to find the component.
		Problem problem = createProblem( Integer.toString( component1.getId() ), severityForDistance( minDist ) );
		problem.addEntity( component1 );
		problem.setName( problemName );
		for( ViolatingComponent violatingComponent : violatingComponents ) {
			Entity component = (Entity)violatingComponent.getComponent();
			problem.addEntity( component );
		}
		// Closer violators get larger sorter keys: a distance of 250 gives 0.004, and a distance
		// of 0 maps to Double.MAX_VALUE rather than infinity.
		problem.setSorterKey( minDist > 0 ? 1.0 / minDist : Double.MAX_VALUE );
		problem.setGeneratedComment( violation.toString() );
		ProblemCategory category = getCategory( categoryKey );
		category.setName( categoryTitle );
		ProblemCategory subCategory = getSubCategory( subcategoryKey, category );
		subCategory.setName( subcategoryTitle );
		subCategory.addIssue( problem );
	}

	/**
	 * Redraws the areas that check tried: the unshifted area in the default color, then the side
	 * shifts in pink and cyan, and the covering shifts in green and blue, each with a black
	 * outline between bottom and top elevation.
	 */
	@Override
	public void visualize( Problem problem, VisualizerInterface visualizer )
	{
		super.visualize( problem, visualizer );

		int id = 0;
		Entity component = null;
		// A key starting with a digit is the component id set by reportViolation; any other key
		// falls back to the model entity.
		if( Character.isDigit( problem.getKey().toString().charAt( 0 ) ) ) {
			id = Integer.parseInt( problem.getKey().toString() );
			component = getTargetModel().find( id );
		} else {
			component = getTargetModel().find( SModel.class, BuildingIndustryDomains.ANY );
		}
		if( component != null ) {
			double bottom = frontAndBackRequirement.getGlobalBottomElevationWithTolerance( component );
			double top = frontAndBackRequirement.getGlobalTopElevationWithTolerance( component );
			AreaVisualizationTask areaTask = new AreaVisualizationTask();
			areaTask.setElevation( bottom );
			visualizeAreaOutlines( visualizer, bottom, top, visualizeAreas( problem, visualizer, component, bottom, 0,
				AreaVisualizationTask.DEFAULT_COLOR ) );
			if( rpAllowFloatingToSide.getBooleanValue() ) {
				double offset = getForwardExtent( component );
				visualizeAreaOutlines( visualizer, bottom, top, visualizeAreas( problem, visualizer, component,
					bottom, offset, new Color3f( Color.PINK ) ) );
				visualizeAreaOutlines( visualizer, bottom, top, visualizeAreas( problem, visualizer, component,
					bottom, -offset, new Color3f( Color.CYAN ) ) );
			}

			if( rpAllowFloatingCoveringTheFront.getBooleanValue() &&
				frontAndBackRequirement.clampWidth( ComponentFrontAndBackRectangleRequirement
					.getComponentWidth( component ) ) >=
						ComponentFrontAndBackRectangleRequirement.getComponentWidth( component ) )
			{
				double offset = getBackwardExtent( component );
				visualizeAreaOutlines( visualizer, bottom, top, visualizeAreas( problem, visualizer, component,
					bottom, offset, new Color3f( Color.GREEN ) ) );
				visualizeAreaOutlines( visualizer, bottom, top, visualizeAreas( problem, visualizer, component,
					bottom, -offset, new Color3f( Color.BLUE ) ) );
			}
		}
	}

	/**
	 * Draws the free areas at the given sideways offset, marks in red each overlap between an area
	 * and any other involved entity, adds measurement lines just above the bottom, and returns the
	 * areas for outlining.
	 */
	private List<Area> visualizeAreas( Problem problem, VisualizerInterface visualizer, Entity component,
		double bottom, double offset, Color3f color )
	{
		AreaVisualizationTask task = new AreaVisualizationTask();
		task.setElevation( bottom );
		Collection<Entity> collidingComponents = problem.getAllInvolvedEntities();
		List<Area> freeAreas = frontAndBackRequirement.getFreeAreas( component, offset, 0.0 );
		for( Entity collidingComponent : collidingComponents ) {
			if( collidingComponent != component ) {
				for( Area freeArea : freeAreas ) {
					Area intersectionArea =
						frontAndBackRequirement.getIntersectionArea( component, collidingComponent, freeArea );
					if( !intersectionArea.isEmpty() ) {
						task.addAreaAndColor( intersectionArea, intersectionColor );
					}
				}
			}
		}

		Point[][] measurements = frontAndBackRequirement.getMeasurementBaselines( component );
		for( Area freeArea : freeAreas ) {
			task.addAreaAndColor( freeArea, color );

			task.addMeasuresToAreas( freeArea, measurements, visualizer, bottom + 10 );
		}

		visualizer.visualize( task );

		return freeAreas;
	}

	/**
	 * Turns each area into polygons and lifts them into a prism; points are added as start/end
	 * pairs, six per vertex: a vertical edge, a bottom edge and a top edge to the next vertex, so
	 * a four-corner outline yields 24 points.
	 */
	private void visualizeAreaOutlines( VisualizerInterface visualizer, double bottom, double top, List<Area> freeAreas )
	{
		List<Point[]> outlines = new ArrayList<Point[]>();
		for( Area freeArea : freeAreas ) {
			AreaUtils.areaToPolygons( freeArea, outlines, null );
		}

		List<Point> lineArray = new ArrayList<Point>();
		for( Point[] points : outlines ) {
			for( int i = 0; i < points.length; ++i ) {
				Point p = new Point( points[i] );
				Point topp = new Point( points[i] );
				p.z = bottom;
				topp.z = top;
				lineArray.add( p );
				lineArray.add( topp );

				Point originalCornerPoint = new Point( points[i] );
				// The modulo wraps the last vertex back to the first so the outline closes.
				Point adjacentPointOnOutline = new Point( points[(i + 1) % points.length] );
				adjacentPointOnOutline.z = bottom;
				originalCornerPoint.z = bottom;
				lineArray.add( originalCornerPoint );
				lineArray.add( adjacentPointOnOutline );

				originalCornerPoint = new Point( points[i] );
				adjacentPointOnOutline = new Point( points[(i + 1) % points.length] );
				adjacentPointOnOutline.z = top;
				originalCornerPoint.z = top;
				lineArray.add( originalCornerPoint );
				lineArray.add( adjacentPointOnOutline );
			}
		}
		visualizer.visualize( new LineArrayEntity( lineArray, new Color3f( Color.BLACK ), 0.5f, 2f ) );
	}

	/**
	 * Maps template keys to parameter name IDs, including the two deprecated parameters, so
	 * templates can still refer to them.
	 */
	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		Map<String, String> parameters = new HashMap<String, String>();

		parameters.put( "PARAM_FREE_AREA_DEPTH", "rpFreeAreaDepth" );
		parameters.put( "PARAM_FREE_AREA_DEPTH_TYPE", "rpFreeAreaType" );
		parameters.put( "PARAM_CHECKED_COMPONENTS_FILTER", "rpCheckedComponentsFilter" );
		parameters.put( "PARAM_ALLOWED_COMPONENTS_FILTER", "rpAllowedComponentsFilter" );
		parameters.put( "PARAM_FREE_AREA_WIDTH_MIN", "rpFreeAreaWidthMin" );
		parameters.put( "PARAM_FREE_AREA_WIDTH_MAX", "rpFreeAreaWidthMax" );
		parameters.put( "PARAM_FREE_AREA_HEIGHT_MIN", "rpFreeAreaHeightMin" );
		parameters.put( "PARAM_FREE_AREA_HEIGHT_MAX", "rpFreeAreaHeightMax" );
		parameters.put( "PARAM_FREE_AREA_DEPTH_MIN", "rpFreeAreaDepthMin" );
		parameters.put( "PARAM_FREE_AREA_DEPTH_MAX", "rpFreeAreaDepthMax" );
		parameters.put( "PARAM_FREE_AREA_WIDTH_TOLERANCE", "rpFreeAreaWidthTolerance" );
		parameters.put( "PARAM_FREE_AREA_HEIGHT_TOLERANCE", "rpFreeAreaHeightTolerance" );
		parameters.put( "PARAM_FREE_AREA_DEPTH_TOLERANCE", "rpFreeAreaDepthTolerance" );
		parameters.put( "PARAM_CHECK_BOTH_SIDES", "rpCheckBothSides" );
		parameters.put( "PARAM_ALLOW_FLOATING_TO_SIDE", "rpAllowFloatingToSide" );
		parameters.put( "PARAM_ALLOW_FLOATING_IN_FRONT", "rpAllowFloatingCoveringTheFront" );
		parameters.put( "PARAM_MAXIMUM_FLOATING_DISTANCE_FROM_COMPONENT", "rpMaximumFloatingDistanceFromComponent" );

		return parameters;
	}
}
