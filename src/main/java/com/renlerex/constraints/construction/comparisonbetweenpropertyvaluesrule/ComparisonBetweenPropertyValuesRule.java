/*
 * Checks, for each pivot entity, a property of a set of compared entities against a target value
 * and records a problem for each failure. The compared set is the pivot itself, entities reached
 * through a relation, or entities sharing a space, wall, federated floor or building. The target
 * is a constant string, number, value list or boolean, or a property of the pivot, and numeric
 * targets may be scaled by a factor. initialize builds and migrates the parameters, preCheck sets
 * includeOpenings, and check dispatches to a collector that hands the set to checkQuantifier.
 * Nested reference classes carry the constant and scaled targets, and the special-fields methods
 * convert them.
 */
package com.renlerex.constraints.construction.comparisonbetweenpropertyvaluesrule;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.Relations;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.saf.plugins.filteringplugin.properties.AbstractPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.ConstantBooleanPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.ConstantEnumerationPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.ConstantNumericPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.ConstantStringPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.FactoredPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.RuleWithSpecialPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rule that checks contents of properties.
 */
@ExtensionInterface
public final class ComparisonBetweenPropertyValuesRule
		extends RuleLogic
		implements RuleWithSpecialPropertyReference
{

	/**
	 * Shared by the nested renderers and by relation resolution, which log lookup failures and
	 * carry on instead of throwing.
	 */
	private static final Logger logger =
		LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

	/**
	 * Created on the first getSettingsPanel call and reused for every later call.
	 */
	private ComparisonBetweenPropertyValuesRuleSettingsPanel settingsPanel;

	// 1. Which components do we check this for?
	private FilterParameter checkedComponentFilter = null;

	/*
	 * There are several options of which components are compared: some methods in this class
	 * determine collection of related components dynamically for each pivot component (pivot =
	 * the component that is checked for each pass of check()).
	 */

	// 2. Which components are we comparing it to?
	// Choices:
	// - the checked component itself
	// - other components determined using a relation
	// - components in the same space
	// - components in the same wall
	// - components on the same federated floor
	// - components in the same building
	private EnumerationParameter comparedComponentsType = null;

	// 3. Additional filter for the related components
	private FilterParameter relatedComponentFilter = null;

	// 4. How many components must satisfy the condition?
	// Choices:
	// - each given component
	// - at least one of the given components
	// - the count of the given components
	// - the sum of the values of the given components
	private EnumerationParameter quantifierType = null;

	// 5. How is target characterized?
	// Choices:
	// - a fixed value (or some fixed list of values in case of enumeration type)
	// - values of a property associated with the pivot element
	private EnumerationParameter operator = null;

	/**
	 * Holds the name of a TargetValueTypes constant; getTargetReference and applyFactor both
	 * switch on it, so it decides which of the target parameters below is read.
	 */
	private EnumerationParameter targetValueOption = null;

	// 6. Entity categorization parameter
	private TableParameter categorization = null;

	// 7. Type and parameters of that value
	private EnumerationParameter numericTargetType = null;

	/**
	 * Read only when the target option is STRING; its text becomes a
	 * ConstantStringPropertyReference.
	 */
	private StringParameter targetValue = null;

	/**
	 * Multiplier that applyFactor applies to numeric targets; a value of exactly 1 leaves the
	 * target reference unwrapped.
	 */
	private RealParameter factor = null;

	//  Parameters used directly in ENUMERATION option:
	private TableParameter enumTargetType = null;
	//  Parameters used for numeric targets and relations:
	private RealParameter numericTargetValue = null;

	/**
	 * Enumeration of fully qualified relation class names; getRelationReference falls back to it
	 * only when the user-defined relation name does not resolve.
	 */
	private EnumerationParameter relation = null;
	/**
	 * Boolean direction flag; read only in initialize to seed relationDirectionEnum when that
	 * parameter does not exist yet, true giving FORWARD and false giving BACKWARD.
	 */
	private BooleanParameter relationDirection = null;
	/**
	 * Holds a RelationPropertyReference.Direction constant name, converted back by getDirection.
	 */
	private EnumerationParameter relationDirectionEnum = null;

	/**
	 * Read only when the target option is BOOLEAN.
	 */
	private BooleanParameter booleanTargetValue = null;

	/**
	 * Both hold serialized property references: the compared property is read on each compared
	 * entity, the checked property on the pivot when the target option is COMPARED_PROPERTY.
	 */
	private PropertyParameter comparedComponentProperty = null;
	private PropertyParameter checkedComponentProperty = null;

	/**
	 * Passed unchanged to RelationPropertyReference in checkRelatedComponents.
	 */
	private BooleanParameter followRelationChain = null;

	/**
	 * Name of a UserDefinedRelations constant; when it resolves, it takes precedence over the
	 * relation class selection.
	 */
	private StringParameter userDefinedRelationName = null;

	/**
	 * Recomputed by preCheck before the entities are checked; only checkSameSpace reads it, to
	 * decide whether doors, windows and openings of the spaces join the compared set.
	 */
	private boolean includeOpenings;

	/**
	 * Each constant name is the id passed to initializeParameter and getControlParameter, so
	 * renaming a constant changes which stored parameter it reads.
	 */
	enum Parameters
	{
		rpCheckedComponent, // components that are checked
		rpCheckedComponentProperty, // property of the checked component used as target value
		rpComparedComponentsType, // type of components are to be compared
		rpRelatedComponentFilter, // additional filter
		rpComparedComponentsQuantifier, // how many compared components must satisfy the condition
		rpComparedComponentProperty, // property of the compared components
		rpOperator, // comparison operator
		rpTargetValueOption, // kind of target value
		rpCategorization,
		rpNumericTargetType, // unit type of the numeric target value
		rpTargetValue, // string target value
		rpEnumTargetType, // list of values defined by the user for enumeration targets
		rpComparedProperty,
		rpNumericTargetValue, // numeric target value
		rpRelation, // type of relation
		rpRelationDirection,
		rpBooleanTargetValue,
		rpFactor,
		rpFollowRelationChain,
		rpUserDefinedRelationName,
		rpRelationDirectionEnum
	}

	protected FilterParameter getRpCheckedComponent()
	{
		return checkedComponentFilter;
	}

	EnumerationParameter getComparedComponentType()
	{
		return comparedComponentsType;
	}

	FilterParameter getRelatedComponentFilter()
	{
		return relatedComponentFilter;
	}

	EnumerationParameter getQuantifierType()
	{
		return quantifierType;
	}

	EnumerationParameter getOperatorParameter()
	{
		return operator;
	}

	EnumerationParameter getTargetValueOption()
	{
		return targetValueOption;
	}

	TableParameter getCategorization()
	{
		return categorization;
	}

	EnumerationParameter getNumericTargetType()
	{
		return numericTargetType;
	}

	StringParameter getTargetValue()
	{
		return targetValue;
	}

	RealParameter getFactor2()
	{
		return factor;
	}

	TableParameter getEnumTargetType()
	{
		return enumTargetType;
	}

	RealParameter getNumericTargetValue()
	{
		return numericTargetValue;
	}

	EnumerationParameter getRelation()
	{
		return relation;
	}

	BooleanParameter getRelationDirection()
	{
		return relationDirection;
	}

	EnumerationParameter getRelationDirectionEnum()
	{
		return relationDirectionEnum;
	}

	BooleanParameter getBooleanTargetValue()
	{
		return booleanTargetValue;
	}

	PropertyParameter getComparedComponentProperty()
	{
		return comparedComponentProperty;
	}

	PropertyParameter getCheckedComponentProperty()
	{
		return checkedComponentProperty;
	}

	BooleanParameter getFollowRelationChain()
	{
		return followRelationChain;
	}

	StringParameter getUserDefinedRelationName()
	{
		return userDefinedRelationName;
	}

	/**
	 * Converts the relation classes into their fully qualified names in the same order; these
	 * names fill the relation enumeration and are turned back into classes by getRelationReference
	 * and ClassListRenderer with Class.forName.
	 */
	private static String[] getRelationClassNames()
	{
		Class<?>[] relationClasses = Relations.getRelationClasses();
		String[] ss = new String[relationClasses.length];
		for ( int i = 0; i < relationClasses.length; i++ )
		{
			ss[i] = relationClasses[i].getName();
		}
		return ss;
	}

	/**
	 * Order matters: rpRelationDirection must exist before the direction migration reads it, and
	 * the relation and user-defined name parameters must exist before syncRelationSelection runs.
	 */
	@Override
	public void initialize()
	{
		checkedComponentFilter =
			initializeParameter( Parameters.rpCheckedComponent.name(), ParameterType.FILTER );

		comparedComponentsType = initializeParameter( Parameters.rpComparedComponentsType.name(),
													  ParameterType.ENUMERATION
													  .createForEnum( ComparedComponentType.values() ) );

		//  Additional filter for compared components
		relatedComponentFilter =
			initializeParameter( Parameters.rpRelatedComponentFilter.name(), ParameterType.FILTER );

		quantifierType = initializeParameter( Parameters.rpComparedComponentsQuantifier.name(),
											  ParameterType.ENUMERATION.createForEnum( QuantifierTypes.values() ) );

		// Only number operator keys are offered; the selection is later turned back into an
		// Operators constant by getSelectedOperator.
		operator = initializeParameter( Parameters.rpOperator.name(),
										ParameterType.ENUMERATION
										.create( toOperatorKeys( Operators.getNumberOperators() ) ) );

		targetValueOption = initializeParameter( Parameters.rpTargetValueOption.name(),
												 ParameterType.ENUMERATION
												 .createForEnum( TargetValueTypes.values() ) );

		categorization = initializeParameter( Parameters.rpCategorization.name(),
											  ParameterType.TABLE.create( "property" ) );

		numericTargetType = initializeParameter( Parameters.rpNumericTargetType.name(),
												 ParameterType.ENUMERATION
												 .createForEnum( NumericTypes.values() ) );

		targetValue = ( initializeParameter( Parameters.rpTargetValue.name(),
																ParameterType.STRING ) );

		enumTargetType = initializeParameter( Parameters.rpEnumTargetType.name(),
											  ParameterType.TABLE.create( "value" ) );

		// Replace a legacy string parameter with a real one
		if ( getControlParameter( Parameters.rpNumericTargetValue.name() ) instanceof StringParameter )
		{
			// Removing the old string parameter first lets initializeParameter create a REAL
			// parameter under the same id instead of returning the string one.
			removeParameter( Parameters.rpNumericTargetValue.name() );

		}
		numericTargetValue = initializeParameter( Parameters.rpNumericTargetValue.name(), ParameterType.REAL );

		relation = initializeParameter( Parameters.rpRelation.name(),
										ParameterType.ENUMERATION.create( getRelationClassNames() ) );
		relationDirection = initializeParameter( Parameters.rpRelationDirection.name(),
												 ParameterType.BOOLEAN );

		booleanTargetValue = initializeParameter( Parameters.rpBooleanTargetValue.name(),
												  ParameterType.BOOLEAN );

		factor = initializeParameter( Parameters.rpFactor.name(), ParameterType.REAL );

		followRelationChain = initializeParameter( Parameters.rpFollowRelationChain.name(),
												   ParameterType.BOOLEAN );

		userDefinedRelationName = initializeParameter( Parameters.rpUserDefinedRelationName.name(),
													   ParameterType.STRING );

		// Runs only when no enumeration direction exists yet; an existing enumeration selection is
		// never overwritten from the boolean.
		if ( getControlParameter( Parameters.rpRelationDirectionEnum.name() ) == null )
		{
			// The direction used to be stored only in the boolean rpRelationDirection parameter.
			EnumerationParameter relationDirectionEnumParameter = initializeParameter( Parameters.rpRelationDirectionEnum.name(),
																					   ParameterType.ENUMERATION.createForEnum( RelationPropertyReference.Direction.getValuesNoAutomatic() ) );

			// The cast relies on rpRelationDirection having been created as a BOOLEAN parameter
			// above.
			RelationPropertyReference.Direction selectDirection = ( ( BooleanParameter )getControlParameter( Parameters.rpRelationDirection.name() ) ).getBooleanValue() ? RelationPropertyReference.Direction.FORWARD
																																				: RelationPropertyReference.Direction.BACKWARD;
			relationDirectionEnumParameter.getEnumValue().setSelectedItem( selectDirection.name() );
		}
		// Read back by id so the field is set both when the parameter was just created and when it
		// already existed.
		relationDirectionEnum = ( EnumerationParameter )getControlParameter( Parameters.rpRelationDirectionEnum.name() );
		// Both calls convert a stored string parameter into a property parameter, keeping its
		// value.
		comparedComponentProperty = getOrCreatePropertyParameter( Parameters.rpComparedComponentProperty.name() );
		checkedComponentProperty = getOrCreatePropertyParameter( Parameters.rpCheckedComponentProperty.name() );

		// ConstantEnumerationPropertyReference reads column 0 of this table, so an empty table
		// gets its single value column here.
		if ( getEnumTargetType().getTableModel().getColumnCount() == 0 )
		{
			getEnumTargetType().setColumnIDs( new String[] { "value" } );
		}

		// renderers
		getOperatorParameter().setRenderer( OperatorLisRenderer.INSTANCE );
		// Each enumeration stores constant names; these renderers show the localized toString of
		// the matching constant instead.
		getComparedComponentType().setRenderer( new EnumListRenderer( ComparedComponentType.class ) );
		getQuantifierType().setRenderer( new EnumListRenderer( QuantifierTypes.class ) );
		getTargetValueOption().setRenderer( new EnumListRenderer( TargetValueTypes.class ) );
		getNumericTargetType().setRenderer( new EnumListRenderer( NumericTypes.class ) );
		getRelationDirectionEnum().setRenderer( new EnumListRenderer( RelationPropertyReference.Direction.class ) );

		getRelation().setRenderer( ClassListRenderer.INSTANCE );
		// Filling the relation choices first lets syncRelationSelection select a class name that
		// is present in the model.
		populateRelationChoices();

		syncRelationSelection();

		// categorization setting panel
		if ( !Proxies.isHeadless() )
		{
			// The categorization panel is a Swing component, so it is only built outside headless
			// mode.
			TableParameter categorizationParameter =
				( TableParameter )getControlParameter( Parameters.rpCategorization.name() );

			ConstraintUtils.createDefaultCategorizationSettingPanel( rule,
																	 categorizationParameter,
																	 "ComponentType" );
		}
	}

	/**
	 * Refills the relation model only when its size differs from the number of relation classes;
	 * the check is by count only, so a model with the same number of different names is left as it
	 * is.
	 */
	private void populateRelationChoices()
	{
		String[] relationClassNames = getRelationClassNames();
		DefaultComboBoxModel enumValue = getRelation().getEnumValue();
		if ( enumValue.getSize() == relationClassNames.length )
		{
			return; // Nothing to fill.
		}

		// The selection is saved before clearing and restored afterwards, so a stored choice
		// survives the refill.
		Object selectedItem = enumValue.getSelectedItem();
		enumValue.removeAllElements();

		for ( String relationName : relationClassNames )
		{
			enumValue.addElement( relationName );
		}

		if ( selectedItem != null )
		{
			enumValue.setSelectedItem( selectedItem );
		}
	}

	/**
	 * Resolves the relation from the current parameter values and writes it back; when the
	 * resolved reference is not user-defined, the user-defined name is set to null.
	 */
	private void syncRelationSelection()
	{
		setSelectedRelation( getRelationReference() );
	}

	/**
	 * Precedence: a user-defined relation name that resolves wins and gives a reference on
	 * HasDatabaseProperties; otherwise the selected class name is loaded; with neither, or when
	 * the class cannot be loaded, the result is null.
	 */
	public RelationReference getRelationReference()
	{
		String userDefinedRelationNameValue = ( String )getUserDefinedRelationName().getValue();
		if ( userDefinedRelationNameValue != null )
		{
			UserDefinedRelations rel = UserDefinedRelations.getRelationByName( userDefinedRelationNameValue );
			if ( rel != null )
			{
				return RelationReference.getRelationReference( HasDatabaseProperties.class, rel );
			}
		}

		Object relClass = getRelation().getEnumValue().getSelectedItem();
		if ( relClass != null )
		{
			try
			{
				// The class name comes from getRelationClassNames; a ClassNotFoundException is
				// logged and the method falls through to null.
				return RelationReference.getRelationReference( ( Class )Class.forName( relClass.toString() ),
															   null );
			}
			catch ( ClassNotFoundException e )
			{
				logger.error( "ClassNotFoundException for class {}", relClass, e );
			}
		}

		return null;
	}

	/**
	 * A null value changes nothing. For a user-defined relation only the name parameter is set and
	 * the class selection keeps its old value; otherwise the class name is selected and the
	 * user-defined name is cleared.
	 */
	public void setSelectedRelation( RelationReference value )
	{
		if ( value == null )
		{
			return;
		}
		boolean userDefined = value.isUserDefinedRelation();
		if ( !userDefined )
		{
			getRelation().setSelectedItem( value.getRelationClass().getName() );
		}
		getUserDefinedRelationName().setValue( userDefined ? value.getRelationEnum().name() : null );
	}

	/**
	 * Three cases: an existing property parameter is returned as is; a string parameter is
	 * replaced by a property parameter carrying its value; anything else, including no parameter,
	 * gets a new property parameter.
	 */
	private PropertyParameter getOrCreatePropertyParameter( String parameterId )
	{
		ConstraintParameter param = getControlParameter( parameterId );
		if ( param instanceof PropertyParameter )
		{
			return ( PropertyParameter )param;
		}
		if ( param instanceof StringParameter )
		{
			Object value = param.getValue();
			removeParameter( parameterId );
			PropertyParameter propertyParameter = initializeParameter( parameterId, ParameterType.PROPERTY );
			propertyParameter.setValue( value );
			return propertyParameter;
		}
		return initializeParameter( parameterId, ParameterType.PROPERTY );
	}

	/**
	 * Keys come out in the same order as the operators, so index i of the result belongs to
	 * operators[i].
	 */
	String[] toOperatorKeys( OperatorInterface[] operators )
	{
		String[] operatorKeys = new String[operators.length];

		for ( int i = 0; i < operators.length; i++ )
		{
			operatorKeys[i] = operators[i].getKey();
		}

		return operatorKeys;
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		// Returns the filter of the checked-component parameter; getCheckedClass is plain Entity,
		// so this filter is the only narrowing of the checked entities shown here.
		return ( ( FilterParameter )getControlParameter( Parameters.rpCheckedComponent.name() ) ).getFilter();
	}

	@Override
	public Class<? extends Entity> getCheckedClass()
	{
		return Entity.class;
	}

	/**
	 * The compared-component choice is read afresh for each pivot. CHECKED_COMPONENT compares the
	 * pivot with itself and bypasses the quantifier; every other choice collects a set and passes
	 * it to checkQuantifier.
	 */
	@Override
	public void check( Entity pivot )
	{
		ComparedComponentType comparedComponentType =
			getSelectedEnumValue( getComparedComponentType(), ComparedComponentType.values() );

		Operators op = getSelectedOperator();
		switch ( comparedComponentType )
		{
			case CHECKED_COMPONENT:
				// With both sides the pivot, the target and the compared property are both read
				// from the same entity.
				EntityPair entityPair = new EntityPair( pivot, pivot );
				if ( !entityPair.isSatisfied( op ) )
				{
					reportNonMatchingProperties( entityPair, op );
				}
				break;
			case RELATED_COMPONENT:
				checkRelatedComponents( pivot, op );
				break;
			case SAME_SPACE:
				checkSameSpace( pivot, op );
				break;
			case SAME_WALL:
				checkSameWall( pivot, op );
				break;
			case SAME_FED_FLOOR:
				checkSameFederatedFloor( pivot, op );
				break;
			case SAME_BUILDING:
				checkSameBuilding( pivot, op );
				break;
		}
	}

	/**
	 * The related filter clauses are handed to the relation reference itself; unlike the
	 * same-wall, same-space and same-floor cases, the pivot is not removed from the resulting set
	 * here.
	 */
	private void checkRelatedComponents( Entity pivot,
										 Operators op )
	{
		List<ClassAndPropertyFilter> filterClauses = getRelatedFilterClauses();
		boolean followrelationChain = getFollowRelationChain().getBooleanValue();
		Set<Entity> relatedComponents =
			( Set<Entity> )new RelationPropertyReference( getRelationReference(),
														  getDirection(),
														  followrelationChain,
														  filterClauses ).getValue( pivot );
		checkQuantifier( pivot, relatedComponents, op );
	}

	/**
	 * The stored selection must be the exact name of a Direction constant, because valueOf accepts
	 * nothing else.
	 */
	RelationPropertyReference.Direction getDirection()
	{
		return RelationPropertyReference.Direction.valueOf( ( String )getRelationDirectionEnum().getEnumValue()
																								.getSelectedItem() );
	}

	/**
	 * Same relation lookup as checkRelatedComponents but without filter clauses, for callers
	 * outside a rule run.
	 */
	public static Set<Entity> getUnFilteredRelatedComponents( Entity parent,
															  RelationReference relRef,
															  RelationPropertyReference.Direction relationDirection,
															  boolean followRelationChain )
	{
		RelationPropertyReference relatedComponents =
			new RelationPropertyReference( relRef, relationDirection, followRelationChain );
		return ( Set<Entity> )relatedComponents.getValue( parent );
	}

	/**
	 * A wall pivot contributes itself; a door or window contributes every wall voided by the
	 * openings it fills; an opening contributes the walls it voids. Each wall adds itself, its
	 * openings and their doors and windows. Example: door D fills opening O1 in wall W, which also
	 * has opening O2 filled by window X; the set {W, O1, O2, D, X} loses D. Other pivot types
	 * yield an empty set, which still reaches checkQuantifier.
	 */
	private void checkSameWall( Entity pivot,
								Operators op )
	{
		HashSet<Entity> componentsToCheck = new HashSet<>();

		// First get the walls
		if ( pivot instanceof SWall )
		{
			SWall wall = ( SWall )pivot;
			collectWallOpenings( wall, componentsToCheck );
		}
		else if ( pivot instanceof SDoor || pivot instanceof SWindow )
		{
			// Then get all walls related to this opening
			pivot.getRelated( SFills.class, true, SOpening.class )
				 .forEach( opening -> collectWallsFromOpening( opening, componentsToCheck ) );
		}
		else if ( pivot instanceof SOpening )
		{
			collectWallsFromOpening( ( SOpening )pivot, componentsToCheck );
		}

		EntityFilterInterface filter = getRelatedFilter();

		// Another requirement is that the pivot must not be included in the related set!
		componentsToCheck.remove( pivot );

		// The filter is applied last, so walls and openings that fail it still serve as stepping
		// stones during collection.
		componentsToCheck.removeIf( ( Entity entity ) ->
					!filter.accept( entity ) );

		checkQuantifier( pivot, componentsToCheck, op );
	}

	/**
	 * Each wall reached from the opening brings in all of its own openings and fills, not only the
	 * starting one.
	 */
	private void collectWallsFromOpening( SOpening opening,
										  HashSet<Entity> componentsToCheck )
	{
		for ( SWall wall : opening.<SWall> getRelated( SVoids.class, true, SWall.class ) )
		{
			collectWallOpenings( wall, componentsToCheck );
		}
	}

	/**
	 * Openings come from the void relation with the direction flag false, and the doors and
	 * windows from the fills relation with the same flag.
	 */
	private void collectWallOpenings( SWall wall,
									  HashSet<Entity> componentsToCheck )
	{
		// Add the wall, its openings and the windows and doors filling them
		componentsToCheck.add( wall );

		SortedSet<SOpening> openings = wall.getRelated( SVoids.class, false, SOpening.class );

		componentsToCheck.addAll( openings );

		for ( SOpening opening : openings )
		{
			componentsToCheck.addAll( opening.getRelated( SFills.class, false, SWindow.class ) );
			componentsToCheck.addAll( opening.getRelated( SFills.class, false, SDoor.class ) );
		}
	}

	/**
	 * The selected operator key is passed straight to Operators.valueOf, so a stored key that
	 * matches no constant makes valueOf throw.
	 */
	private Operators getSelectedOperator()
	{
		return Operators.valueOf( ( String )getOperatorParameter().getEnumValue().getSelectedItem() );
	}

	/**
	 * Matches the selected item against each constant name in turn; returns null when nothing is
	 * selected or no name matches.
	 */
	@SuppressWarnings( "unchecked" )
	static <T extends Enum<?>> T getSelectedEnumValue( EnumerationParameter parameter,
													   T[] possibleValues )
	{
		Object selectedItem = parameter.getEnumValue().getSelectedItem();

		for ( Enum<?> enumValue : possibleValues )
		{
			if ( enumValue.name().equals( selectedItem ) )
			{
				return ( T )enumValue;
			}
		}
		return null;
	}

	/**
	 * A space pivot uses itself; any other SEntity uses the spaces it reaches through
	 * NearestSpaces; other pivots give no spaces and the method returns without reporting.
	 * Entities reached back from those spaces, minus the pivot and filtered, form the compared
	 * set.
	 */
	private void checkSameSpace( Entity pivot,
								 Operators op )
	{
		SortedSet<SSpace> spaces = new TreeSet<>();
		if ( pivot instanceof SSpace )
		{
			spaces.add( ( SSpace )pivot );
		}
		else if ( pivot instanceof SEntity )
		{
			spaces = pivot.getRelated( UserDefinedRelations.NearestSpaces, true, SSpace.class );
		}

		// With no space found, checkQuantifier is skipped entirely, so not even AT_LEAST_ONE or
		// COUNT produce a problem.
		if ( !spaces.isEmpty() )
		{
			EntityFilterInterface relatedFilter = getRelatedFilter();
			Set<Entity> relatedPivots = new HashSet<>();

			spaces.forEach( space -> space.getRelated( UserDefinedRelations.NearestSpaces,
													   false,
													   SEntity.class,
													   1,
													   relatedPivots ) );

			Set<Entity> relatedComponents = relatedPivots.stream()
														 .filter( entity -> pivot != entity && relatedFilter.accept( entity ) )
														 .collect( Collectors.toCollection( HashSet::new ) );

			// Doors, windows and openings of each space are added separately from the
			// nearest-space lookup, each still subject to the related filter.
			if ( includeOpenings )
			{
				Set<SDoor> doors = new HashSet<>();
				Set<SWindow> windows = new HashSet<>();
				Set<SOpening> openings = new HashSet<>();
				for ( SSpace space : spaces )
				{
					ConstructionUtils.getSpaceDoorsWindowsOpenings( space, doors, windows, openings );
				}
				openings.stream().filter( relatedFilter::accept ).forEach( relatedComponents::add );
				doors.stream().filter( relatedFilter::accept ).forEach( relatedComponents::add );
				windows.stream().filter( relatedFilter::accept ).forEach( relatedComponents::add );
			}
			checkQuantifier( pivot, relatedComponents, op );
		}
	}

	/**
	 * Looks up the federated floors holding the pivot, then every SEntity on any of those floors.
	 * A pivot on no floor is skipped without a report.
	 */
	private void checkSameFederatedFloor( Entity pivot,
										  Operators op )
	{
		SortedSet<Item> containers = pivot.getRelated( UserDefinedRelations.FederatedFloors, false );
		if ( containers == null || containers.isEmpty() )
		{
			return;
		}

		Set<SEntity> containees = new HashSet<>();
		for ( Item container : containers )
		{
			container.getRelated( UserDefinedRelations.FederatedFloors, true, SEntity.class, 1, containees );
		}

		EntityFilterInterface filter = getRelatedFilter();
		HashSet<Entity> result = new HashSet<>( containees.size() );
		for ( SEntity containee : containees )
		{
			// Excluding the pivot keeps it from being compared with itself when it sits on the
			// floor it was found from.
			if ( filter.accept( containee ) && pivot != containee )
			{
				result.add( containee );
			}
		}
		checkQuantifier( pivot, result, op );
	}

	/**
	 * Scans every SEntity in the target model that passes the related filter and keeps those whose
	 * container chain reaches the pivot's building, so each pivot costs one container walk per
	 * model entity. The pivot is not excluded. A non-SEntity pivot or one without a building still
	 * passes an empty collection to checkQuantifier.
	 */
	private void checkSameBuilding( Entity pivot,
									Operators op )
	{
		Enumeration<SEntity> components =
			getTargetModel().getEntities( SEntity.class, getRelatedFilter() );
		Collection<Entity> relatedComponents = new ArrayList<>();

		if ( pivot instanceof SEntity )
		{
			SEntity entity = ( SEntity )pivot;
			SBuilding parentBuilding = findContainingBuilding( entity );
			if ( parentBuilding != null )
			{
				while ( components.hasMoreElements() )
				{
					SEntity component = components.nextElement();
					if ( parentBuilding.equals( findContainingBuilding( component ) ) )
					{
						relatedComponents.add( component );
					}
				}
			}
		}

		checkQuantifier( pivot, relatedComponents, op );
	}

	/**
	 * Walks up getContainer until a building or null is reached; the entity itself counts when it
	 * is a building. Returns null for an entity with no building above it.
	 */
	private SBuilding findContainingBuilding( SEntity entity )
	{
		SEntity containerBuilding = entity;
		while ( containerBuilding != null && !( containerBuilding instanceof SBuilding ) )
		{
			containerBuilding = containerBuilding.getContainer();
		}

		SBuilding building = null;
		if ( containerBuilding instanceof SBuilding )
		{
			building = ( SBuilding )containerBuilding;
		}
		return building;
	}

	private EntityFilterInterface getRelatedFilter()
	{
		// A related filter without clauses accepts every component.
		if ( getRelatedFilterClauses().isEmpty() )
		{
			return Utils.ACCEPT_ALL_FILTER;
		}
		else
		{
			return getRelatedComponentFilter().getFilter();
		}
	}

	/**
	 * Builds a fresh list on each call, filled by the filter parameter, so callers may modify it.
	 */
	private List<ClassAndPropertyFilter> getRelatedFilterClauses()
	{
		List<ClassAndPropertyFilter> filters = new ArrayList<>();
		getRelatedComponentFilter().getFilters( filters );
		return filters;
	}

	/**
	 * EACH reports every failing pair separately; AT_LEAST_ONE reports once when no pair is
	 * satisfied, with actual text 0, so an empty set is reported; COUNT and SUM compare an
	 * aggregate with the target read on the pivot.
	 */
	private void checkQuantifier( Entity pivot,
								  Collection<Entity> relatedComponents,
								  Operators op )
	{
		QuantifierTypes comparedComponentsQuantifierType =
			getSelectedEnumValue( getQuantifierType(), QuantifierTypes.values() );

		switch ( comparedComponentsQuantifierType )
		{
			case EACH:
				relatedComponents.stream()
								 .map( entity -> new EntityPair( pivot, entity ) )
								 .filter( p -> !p.isSatisfied( op ) )
								 .forEach( p -> reportNonMatchingProperties( p, op ) );
				break;

			case AT_LEAST_ONE:

				// anyMatch stops at the first satisfied pair, so missing-property reports come
				// only from pairs checked before it; a pair with a missing value counts as
				// satisfied and alone makes the quantifier pass.
				boolean isQuantifierSatisfied =
					relatedComponents.stream()
									 .map( entity -> new EntityPair( pivot, entity ) )
									 .anyMatch( entityPair -> entityPair.isSatisfied( getSelectedOperator() ) );

				if ( !isQuantifierSatisfied )
				{
					reportQuantifierProblem( pivot, op, QuantifierTypes.AT_LEAST_ONE, relatedComponents, "0" );
				}

				break;

			case COUNT:
				checkCount( pivot, relatedComponents, op );
				break;

			case SUM:
				checkSum( pivot, relatedComponents, op );
				break;
		}
	}

	/**
	 * Adds the compared values that are present, skipping nulls, and passes the sum first and the
	 * pivot's target second to op.accept, the same order as isSatisfied. Example: values 2.5, 3.0
	 * and null sum to 5.5. When the target is missing, a missing-property issue is recorded
	 * instead.
	 */
	private void checkSum( Entity pivot,
						   Collection<Entity> relatedComponents,
						   Operators op )
	{
		double sum = 0.0;
		for ( Entity relatedComponent : relatedComponents )
		{
			EntityPair entityPair = new EntityPair( pivot, relatedComponent );
			Number value = ( Number )entityPair.getComparedValue();
			if ( value != null )
			{
				sum += value.doubleValue();
			}
		}

		EntityPair pivotPair = new EntityPair( pivot, pivot );
		Number actual = ( Number )pivotPair.getTargetValue();

		if ( actual != null )
		{
			if ( !op.accept( sum, actual.doubleValue() ) )
			{
				reportQuantifierProblem( pivot,
										 op,
										 QuantifierTypes.SUM,
										 relatedComponents,
										 pivotPair.getComparedReference().getStringValue( sum ) );
			}
		}
		else
		{
			reportMissingProperty( pivotPair.getTargetReference(), pivot );
		}
	}

	/**
	 * The count is boxed to the same kind as the target so the operator compares like with like.
	 * Example: three components and a target of 3.0 as Double give Double 3.0; an Integer target
	 * of 3 gives Integer 3. A missing target records a missing-property issue instead.
	 */
	private void checkCount( Entity pivot,
							 Collection<Entity> relatedComponents,
							 Operators operators )
	{
		EntityPair pivotPair = new EntityPair( pivot, pivot );
		Number actual = ( Number )pivotPair.getTargetValue();

		if ( actual != null )
		{
			Number roundedReferenceCount;

			if ( actual instanceof Double )
			{
				roundedReferenceCount = Double.valueOf( relatedComponents.size() );
			}
			else
			{
				roundedReferenceCount = Integer.valueOf( relatedComponents.size() );
			}

			if ( !operators.accept( roundedReferenceCount, actual ) )
			{
				reportQuantifierProblem( pivot,
										 operators,
										 QuantifierTypes.COUNT,
										 relatedComponents,
										 Integer.toString( relatedComponents.size() ) );
			}
		}
		else
		{
			reportMissingProperty( pivotPair.getTargetReference(), pivot );
		}
	}

	/**
	 * Builds a new reference from the current parameter values on each call. Returns null when the
	 * pivot property cannot be deserialized or the option is not handled. The ENUMERATION
	 * reference keeps the table parameter and reads its rows when a value is asked for.
	 */
	@SuppressWarnings( "unchecked" )
	@Nullable
	PropertyReference getTargetReference()
	{
		TargetValueTypes targetType =
			getSelectedEnumValue( getTargetValueOption(), TargetValueTypes.values() );
		switch ( targetType )
		{
			case STRING:
				return new ConstantStringPropertyReference( getTargetValue().getValueAsString() );
			case NUMERIC:
			{
				// The constant is paired with the unit format chosen by the numeric target type,
				// and then possibly wrapped with the factor.
				return applyFactor( new ConstantNumericPropertyReference(
					getNumericTargetValue().getDoubleValue(), getNumericFormat() ) );
			}
			case ENUMERATION:
				return new ConstantEnumerationPropertyReference( getEnumTargetType() );

			case COMPARED_PROPERTY:
			{
				// Note that this property is checked relative to checked component
				PropertyReference reference =
					PropertyReferenceSerializer.getPropertyReference( getCheckedComponentProperty()
						.getValueAsString() );
				if ( reference == null )
				{
					return null;
				}

				return applyFactor( reference );
			}

			case BOOLEAN:
				return new ConstantBooleanPropertyReference( getBooleanTargetValue().getBooleanValue() );

			default:
				logger.error( "{} is not supported.", targetType );
				return null;
		}
	}

	// Wraps numeric targets with the factor when the factor differs from 1
	private PropertyReference applyFactor( PropertyReference reference )
	{
		// The target type is read again so COMPARED_PROPERTY references are only scaled when
		// numeric. Example: a numeric target of 1200 with factor 0.5 is wrapped and yields 600.0;
		// factor 1 returns the reference as is; factor 0 still wraps and every value becomes 0.
		TargetValueTypes targetType =
			getSelectedEnumValue( getTargetValueOption(), TargetValueTypes.values() );

		if ( targetType == TargetValueTypes.NUMERIC
			 || ( targetType == TargetValueTypes.COMPARED_PROPERTY && isNumericReference( reference ) ) )
		{
			double factorValue = getFactor2().getDoubleValue();

			if ( factorValue != 1 )
			{
				return new FactoredPropertyReference( reference, factorValue );
			}
		}
		return reference;
	}

	/**
	 * The format comes from UnitSettingProxy.get(), whereas getReferenceValue takes its formats
	 * from the target model's proxy.
	 */
	private Format getNumericFormat()
	{
		return getSelectedEnumValue( getNumericTargetType(), NumericTypes.values() ).getFormat();
	}

	/**
	 * For the CHECKED_COMPONENT choice and for any quantifier other than COUNT this is the
	 * compared property. For COUNT it is a numeric constant 0 with quantity type Integer;
	 * checkCount counts the collection itself, so this reference only serves compatibility checks
	 * and report text.
	 */
	PropertyReference getComparedReference()
	{
		ComparedComponentType comparedComponentType =
			getSelectedEnumValue( getComparedComponentType(), ComparedComponentType.values() );
		if ( comparedComponentType == ComparedComponentType.CHECKED_COMPONENT )
		{
			return PropertyReferenceSerializer.getPropertyReference( getComparedComponentProperty()
				.getValueAsString() );
		}
		else
		{
			QuantifierTypes quantifierType = getSelectedEnumValue( getQuantifierType(), QuantifierTypes.values() );
			if ( quantifierType == QuantifierTypes.COUNT )
			{
				return new ConstantNumericPropertyReference( 0, Proxies.get( ( ( SModel )rule.getTargetModel() ) )
					.getUnitSettingProxy().getDecimalFormat(), Integer.class );
			}
			else
			{
				return PropertyReferenceSerializer.getPropertyReference( getComparedComponentProperty()
					.getValueAsString() );
			}
		}
	}

	/**
	 * For area, length and volume references the value is normalized: a numeric string is parsed
	 * and any number is rounded through the model's unit format. Other references return their raw
	 * value, and a null reference gives null.
	 */
	@Nullable
	private Object getReferenceValue( PropertyReference reference,
									  Entity entity )
	{
		if ( reference == null )
		{
			return null;
		}
		UnitFormat format = null;
		UnitSettingProxy unitSettingProxy = Proxies.get( ( ( SModel )rule.getTargetModel() ) )
			.getUnitSettingProxy();
		Class<?> quantityType = reference.getQuantityType();
		if ( quantityType == AreaFormat.class )
		{
			format = unitSettingProxy.getAreaFormat();
		}
		else if ( quantityType == LengthFormat.class )
		{
			format = unitSettingProxy.getLengthFormat();
		}
		else if ( quantityType == VolumeFormat.class )
		{
			format = unitSettingProxy.getVolumeFormat();
		}
		Object value = reference.getValue( entity );

		if ( format != null )
		{
			if ( value instanceof String )
			{
				try
				{
					// A string that does not parse stays a string and is returned unchanged.
					value = Double.valueOf( value.toString() );
				}
				catch ( Exception e )
				{
					// ok to pass. value may not be any number type
				}
			}

			if ( value instanceof Number number )
			{
				value = format.getRoundedInternalValue( number.doubleValue() );
			}
		}
		return value;
	}

	/**
	 * Not symmetric: first is the compared reference and second the target. Compatible when both
	 * quantity types are equal, when a String property meets an enumeration target whose type is
	 * Collection, or when both are numbers or number formats. Example: an Integer compared
	 * property and a Double target are compatible; either reference being null is not.
	 */
	public static boolean isCompatible( PropertyReference first,
										PropertyReference second )
	{
		if ( first == null || second == null )
		{
			return false;
		}

		Class<?> firstPropClass = first.getQuantityType();
		Class<?> secondPropClass = second.getQuantityType();

		return firstPropClass.equals( secondPropClass )
			   || ( Collection.class.equals( secondPropClass )
			   && String.class.equals( firstPropClass ) )
			   || ( isNumericType( secondPropClass ) && isNumericType( firstPropClass ) );
	}

	/*
	 * Number values and number formats both count as numeric quantity types.
	 */
	private static boolean isNumericType( Class<?> type )
	{
		return Number.class.isAssignableFrom( type ) || NumberFormat.class.isAssignableFrom( type );
	}

	/**
	 * The problem key is the pivot id followed by each related id after a colon and then the
	 * operator key; example: pivot 7 with related 12 and 15 and key K gives 7:12:15K. The message
	 * keys are the quantifier key, plus .Factor when the target is scaled, plus .IssueName or
	 * .IssueDesc.
	 */
	private void reportQuantifierProblem( Entity pivot,
										  Operators operators,
										  QuantifierTypes quantifier,
										  Collection<Entity> relatedComponents,
										  String actual )
	{
		StringBuilder sb = new StringBuilder( Integer.toString( pivot.getId() ) );

		for ( Entity relatedComponent : relatedComponents )
		{
			sb.append( ':' );
			sb.append( relatedComponent.getId() );
		}
		sb.append( operators.getKey() );

		String key = sb.toString();

		String nameKey =
			"ComparisonBetweenPropertyValuesRule.QuantifierTypes." + quantifier.name();
		String expected = null;

		PropertyReference targetReference = getTargetReference();
		// This should not fail, but if it does, the report is skipped.
		if ( targetReference == null )
		{
			return;
		}

		if ( targetReference instanceof FactoredPropertyReference )
		{
			FactoredPropertyReference factoredReference = ( FactoredPropertyReference )targetReference;

			nameKey += ".Factor";

			// For COUNT the scaled target is truncated to an integer; example: target 5 with
			// factor 0.5 gives 2.5, shown as 2. Other quantifiers show the scaled value formatted
			// by the inner reference.
			if ( quantifier == QuantifierTypes.COUNT )
			{
				Object targetValue = getReferenceValue( targetReference, pivot );
				if ( targetValue instanceof Number )
				{
					expected = Integer.toString( ( ( Number )targetValue ).intValue() );
				}
			}
			else
			{
				expected = factoredReference.getFactoredStringValue( pivot );

			}
		}

		// The pivot is passed as the value argument; for a constant numeric target, scaled or not,
		// this formats the unscaled constant because an entity is not a Number.
		String property = targetReference.getStringValue( pivot );

		String pivotName = pivot.getDisplayNameForReport();

		PropertyReference comparedReference = getComparedReference();

		// Name and description receive the same arguments in the same order, so the resource texts
		// refer to them by the same positions.
		String name = getString( nameKey + ".IssueName",
								 pivotName,
								 targetReference,
								 comparedReference,
								 operators,
								 property,
								 actual,
								 Double.valueOf( getFactor2().getDoubleValue() ),
								 expected );

		String desc = getString( nameKey + ".IssueDesc",
								 pivotName,
								 targetReference,
								 comparedReference,
								 operators,
								 property,
								 actual,
								 Double.valueOf( getFactor2().getDoubleValue() ),
								 expected );
		Problem problem = createProblem( key, IssueSeverity.NORMAL, name, desc );
		problem.addEntity( pivot );
		for ( Entity entity : relatedComponents )
		{
			problem.addEntity( entity );
		}
		// The problem is filed under the categories derived from the pivot, not from the related
		// components.
		addToCategories( pivot, problem );
	}

	/**
	 * The problem key is checked id, compared id and operator key joined by colons, e.g. 7:12:K.
	 * The message key starts with NonMatchingPropertiesOneComponent when both entities are the
	 * same and NonMatchingProperties otherwise.
	 */
	private void reportNonMatchingProperties( EntityPair pairToReport,
											  Operators operators )
	{
		String key =
			pairToReport.checkedEntity.getId() + ":" + pairToReport.comparedEntity.getId()
			+ ":" + operators.getKey();
		String nameKey = ( pairToReport.checkedEntity == pairToReport.comparedEntity ) ?
						 "NonMatchingPropertiesOneComponent" :
						 "NonMatchingProperties";
		String expected = null;

		PropertyReference targetReference = pairToReport.getTargetReference();
		// This should not fail, but if it does, the report is skipped.
		if ( targetReference == null )
		{
			return;
		}

		// A constant target adds Constant; a scaled constant adds Constant and then Factor, so a
		// pivot compared with another entity against a scaled number uses
		// NonMatchingPropertiesConstantFactor.
		if ( targetReference instanceof ConstantPropertyReference )
		{
			nameKey += "Constant";
		}

		if ( targetReference instanceof FactoredPropertyReference )
		{
			FactoredPropertyReference factoredReference = ( FactoredPropertyReference )targetReference;

			if ( ( ( FactoredPropertyReference )targetReference ).ref instanceof ConstantPropertyReference )
			{
				nameKey += "Constant";
			}

			nameKey += "Factor";
			// The expected text is the scaled target read on the checked entity and formatted by
			// the inner reference.
			expected = factoredReference.getFactoredStringValue( pairToReport.checkedEntity );
		}

		String name = getString( nameKey + ".Name",
								 pairToReport.checkedEntity.getDisplayNameForReport(),
								 pairToReport.comparedEntity.getDisplayNameForReport(),
								 targetReference,
								 targetReference.getStringValue( pairToReport.checkedEntity ),
								 operators,
								 pairToReport.getComparedReference(),
								 pairToReport.getComparedReference()
											 .getStringValue( pairToReport.comparedEntity ),
								 Double.valueOf( getFactor2().getDoubleValue() ),
								 expected );

		String desc = getString( nameKey + ".Desc",
								 pairToReport.checkedEntity.getDisplayNameForReport(),
								 pairToReport.comparedEntity.getDisplayNameForReport(),
								 targetReference,
								 targetReference.getStringValue( pairToReport.checkedEntity ),
								 operators,
								 pairToReport.getComparedReference(),
								 pairToReport.getComparedReference()
											 .getStringValue( pairToReport.comparedEntity ),
								 Double.valueOf( getFactor2().getDoubleValue() ),
								 expected );

		Problem problem = createProblem( key, IssueSeverity.NORMAL, name, desc );
		problem.addEntity( pairToReport.checkedEntity );
		problem.addEntity( pairToReport.comparedEntity );
		addToCategories( pairToReport.checkedEntity, problem );
	}

	/**
	 * A null reference is ignored. Otherwise a minor problem keyed by the reference text is filed
	 * under the MISSING_INFORMATION category, whose name is set on each call.
	 */
	private void reportMissingProperty( PropertyReference missingProperty,
										Entity pivot )
	{
		if ( missingProperty == null )
		{
			return;
		}
		String key = missingProperty.toString();
		String name = getString( "MissingProperty.Name", missingProperty.toString() );
		String desc = getString( "MissingProperty.Desc", missingProperty.toString() );

		Problem problem = createProblem( key, IssueSeverity.MINOR, name, desc );
		problem.addEntity( pivot );
		ProblemCategory category = getCategory( "MISSING_INFORMATION" );
		category.setName( getString( "MissingProperty.Category" ) );
		category.addIssue( problem );
	}

	/**
	 * Category tags come from the pivot's values for the categorization table and are resolved to
	 * a category starting from an empty prefix.
	 */
	private void addToCategories( Entity pivot,
								  Problem problem )
	{
		TableParameter categorizationParameter =
			( TableParameter )getControlParameter( Parameters.rpCategorization.name() );
		String[] categoryTags =
			ConstraintUtils.getCategories( pivot, categorizationParameter );

		StringBuilder tagPrefix = new StringBuilder();
		ProblemCategory problemCategory = getCategories( tagPrefix, categoryTags );
		problemCategory.addIssue( problem );
	}

	/**
	 * With no checked components, evaluation is impossible and the common irrelevance comment from
	 * the checked filter is returned. Otherwise it depends on isCompatible, and the failure text
	 * is attached even when evaluation is possible.
	 */
	@Override
	public EvaluationPossibleState isEvaluationPossible()
	{
		if ( !getCheckedComponents().isEmpty() )
		{
			PropertyReference comparedReference = getComparedReference();
			PropertyReference targetReference = getTargetReference();

			boolean evaluationPossible = isCompatible( comparedReference, targetReference );

			String comment = getString( "ComparisonBetweenPropertyValuesRule.EvaluationFailed" );
			return new EvaluationPossibleState( evaluationPossible, comment );
		}
		else
		{
			String comment = ConstraintUtils.getCommonIrrelevantComment( ( FilterParameter )getControlParameter( Parameters.rpCheckedComponent.name() ) );
			return new EvaluationPossibleState( false, comment );
		}
	}

	/**
	 * includeOpenings becomes true when the related filter has no clauses, or when any clause
	 * class is SWindow, SDoor or SOpening or a supertype of one of them; the loop stops at the
	 * first such clause. Example: a single clause on SDoor sets it to true.
	 */
	@Override
	public void preCheck()
	{
		Collection<ClassAndPropertyFilter> filters = new ArrayList<>();
		getRelatedComponentFilter().getFilters( filters );

		includeOpenings = false;
		if ( filters.isEmpty() )
		{
			includeOpenings = true;
			return;
		}
		for ( ClassAndPropertyFilter classAndPropertyFilter : filters )
		{
			Class<?> clazz = classAndPropertyFilter.getClazz();
			includeOpenings |= clazz.isAssignableFrom( SWindow.class ) || clazz.isAssignableFrom( SDoor.class ) || clazz.isAssignableFrom( SOpening.class );
			if ( includeOpenings )
			{
				return;
			}
		}
	}

	/** Adds the target model to every problem that involves no model component. */
	@Override
	public void postCheck()
	{
		for ( Problem problem : rule.getProblems() )
		{
			boolean hasTargetEntity = false;
			for ( Entity entity : problem.getAllInvolvedEntities() )
			{
				if ( entity instanceof SEntity )
				{
					hasTargetEntity = true;
					break;
				}
			}
			if ( !hasTargetEntity )
			{
				problem.addEntity( getTargetModel() );
			}
		}
	}

	/**
	 * The rule logic is passed for both constructor arguments.
	 */
	@Override
	public ComparisonBetweenPropertyValuesRuleSettingsPanel getSettingsPanel()
	{
		if ( settingsPanel == null )
		{
			settingsPanel = new ComparisonBetweenPropertyValuesRuleSettingsPanel( this, this );
		}
		return settingsPanel;
	}

	/**
	 * Builds the target reference anew; a target that cannot be built counts as non-numeric.
	 */
	boolean hasNumericTarget()
	{
		PropertyReference targetReference = getTargetReference();
		if ( targetReference == null )
		{
			return false;
		}
		else
		{
			return isNumericReference( targetReference );
		}
	}

	/**
	 * Narrower than isNumericType: besides Number subtypes, only the length, area, volume and
	 * percent formats count, not every NumberFormat.
	 */
	boolean isNumericReference( PropertyReference reference )
	{
		Class<?> propertyClass = reference.getQuantityType();
		return Number.class.isAssignableFrom( propertyClass )
			   || propertyClass == LengthFormat.class
			   || propertyClass == AreaFormat.class
			   || propertyClass == VolumeFormat.class
			   || propertyClass == PercentFormat.class;
	}

	/**
	 * Constant names are what the enumeration parameter stores; toString gives the localized
	 * label, which EnumListRenderer shows in the list.
	 */
	public enum ComparedComponentType
	{
		CHECKED_COMPONENT, RELATED_COMPONENT, SAME_SPACE, SAME_WALL, SAME_FED_FLOOR, SAME_BUILDING;

		@Override
		public String toString()
		{
			String key = "ComparisonBetweenPropertyValuesRule.ComparedComponentType." + name();
			return RuleLogic.getString( ComparisonBetweenPropertyValuesRule.class, key );
		}
	}

	/**
	 * The same key prefix is reused by reportQuantifierProblem for the problem texts.
	 */
	enum QuantifierTypes
	{
		EACH, AT_LEAST_ONE, COUNT, SUM;

		@Override
		public String toString()
		{
			String key = "ComparisonBetweenPropertyValuesRule.QuantifierTypes." + name();
			return RuleLogic.getString( ComparisonBetweenPropertyValuesRule.class, key );
		}
	}

	/**
	 * Constant names are stored in the target value option parameter; getTargetReference switches
	 * on them.
	 */
	public enum TargetValueTypes
	{
		STRING, NUMERIC, ENUMERATION, COMPARED_PROPERTY, BOOLEAN;

		@Override
		public String toString()
		{
			String key = "ComparisonBetweenPropertyValuesRule.TargetValueTypes." + name();
			return RuleLogic.getString( ComparisonBetweenPropertyValuesRule.class, key );
		}
	}

	/**
	 * getFormat reads the current global unit settings each time, so the format follows later
	 * changes to those settings.
	 */
	enum NumericTypes
	{
		AREA, VOLUME, LENGTH, FLOAT;

		@Override
		public String toString()
		{
			String key = "ComparisonBetweenPropertyValuesRule.NumericTypes." + name();
			return RuleLogic.getString( ComparisonBetweenPropertyValuesRule.class, key );
		}

		Format getFormat()
		{
			// Every constant has a case here; the trailing null is reached only if a constant
			// without a case is added.
			switch ( this )
			{
				case AREA:
					return UnitSettingProxy.get().getAreaFormat();

				case VOLUME:
					return UnitSettingProxy.get().getVolumeFormat();

				case LENGTH:
					return UnitSettingProxy.get().getLengthFormat();

				case FLOAT:
					return UnitSettingProxy.get().getDecimalFormat();
			}
			// unit type not found.
			return null;
		}
	}

	/**
	 * Private class containing two entities, which are to be compared
	 */
	private final class EntityPair
	{
		private final Entity checkedEntity;
		private final Entity comparedEntity;

		/**
		 * Both references are built on first use and kept for the pair's lifetime, whereas values
		 * are read again on every call.
		 */
		private PropertyReference targetReference = null;
		private PropertyReference comparedReference = null;

		private EntityPair( Entity checkedEntity,
							Entity comparedEntity )
		{
			this.checkedEntity = checkedEntity;
			this.comparedEntity = comparedEntity;
		}

		private PropertyReference getTargetReference()
		{
			if ( targetReference == null )
			{
				targetReference = ComparisonBetweenPropertyValuesRule.this.getTargetReference();
			}
			return targetReference;
		}

		@Nullable
		private Object getTargetValue()
		{
			return getReferenceValue( getTargetReference(), checkedEntity );
		}

		private PropertyReference getComparedReference()
		{
			if ( comparedReference == null )
			{
				comparedReference = ComparisonBetweenPropertyValuesRule.this.getComparedReference();
			}
			return comparedReference;
		}

		@Nullable
		private Object getComparedValue()
		{
			return getReferenceValue( getComparedReference(), comparedEntity );

		}

		/**
		 * A missing target with a non-unary operator, or a missing compared value, records a
		 * missing-property issue and makes the pair count as satisfied, so one missing value gives
		 * a minor issue instead of a mismatch. Example: a null compared value reports the compared
		 * reference on comparedEntity and returns true. Values are read again for the operator
		 * call.
		 */
		private boolean isSatisfied( Operators op )
		{
			boolean wellDefined = true;
			if ( getTargetValue() == null && !op.isUnary() )
			{
				reportMissingProperty( getTargetReference(), checkedEntity );
				wellDefined = false;
			}
			if ( getComparedValue() == null )
			{
				reportMissingProperty( getComparedReference(), comparedEntity );
				wellDefined = false;
			}

			return wellDefined ? op.accept( getComparedValue(), getTargetValue() ) : true;
		}

	}

	/**
	 * Its value ignores the entity, only equality and undefined checks are offered, and its text
	 * is the stored boolean whatever value is passed.
	 */
	public static final class ConstantBooleanPropertyReference
			extends ConstantPropertyReference
	{
		private static final long serialVersionUID = 1L;

		private static final OperatorInterface[] OPERATORS = new OperatorInterface[] {
			Operators.EQUALS,
			Operators.IS_UNDEFINED
		};

		private final Boolean value;

		public ConstantBooleanPropertyReference( Boolean value )
		{
			this.value = value;
		}

		@Override
		public Object getValue( Entity entity )
		{
			return value;
		}

		@Override
		public OperatorInterface[] getOperators()
		{
			return OPERATORS;
		}

		@Override
		public Object serializeValue( Object propertyValue )
		{
			return value;
		}

		@Override
		public Object deserializeValue( Object serializedValue )
		{
			return serializedValue;
		}

		@Override
		public String getStringValue( Object value )
		{
			return this.value.toString();
		}

		@Override
		public Class<?> getQuantityType()
		{
			return Boolean.class;
		}

		/**
		 * A null constant gives an empty array instead of an array holding null.
		 */
		@Override
		public Object getValues( Entity entity )
		{
			final Object value = getValue( entity );
			if ( value == null )
			{
				return new Object[] {};
			}
			return new Object[] { value };
		}

		/**
		 * The argument is not used; the fields are built from this object's own value.
		 */
		public ConstantBooleanPropertyReferenceFields getFields( PropertyReference ref )
		{
			return new ConstantBooleanPropertyReferenceFields( value );
		}

		public static PropertyReference createPropertyReference( ConstantBooleanPropertyReferenceFields specialPropertyReferenceFields )
		{
			return new ConstantBooleanPropertyReference( specialPropertyReferenceFields.value() );
		}
	}

	/**
	 * Its value ignores the entity, the string operators are offered, and its text is always the
	 * stored string.
	 */
	public static final class ConstantStringPropertyReference
			extends ConstantPropertyReference
	{
		private static final long serialVersionUID = 1L;

		private final String string;

		public ConstantStringPropertyReference( String string )
		{
			this.string = string;
		}

		@Override
		public Object getValue( Entity entity )
		{
			return string;
		}

		@Override
		public OperatorInterface[] getOperators()
		{
			return Operators.getStringOperators();
		}

		@Override
		public Object serializeValue( Object propertyValue )
		{
			return string;
		}

		@Override
		public Object deserializeValue( Object serializedValue )
		{
			return serializedValue;
		}

		@Override
		public String getStringValue( Object value )
		{
			return string;
		}

		@Override
		public Class<?> getQuantityType()
		{
			return String.class;
		}

		@Override
		public Object getValues( Entity entity )
		{
			final Object value = getValue( entity );
			if ( value == null )
			{
				return new Object[] {};
			}
			return new Object[] { value };
		}

		public ConstantStringPropertyReferenceFields getFields( PropertyReference ref )
		{
			return new ConstantStringPropertyReferenceFields( string );
		}

		public static PropertyReference createPropertyReference( ConstantStringPropertyReferenceFields specialPropertyReferenceFields )
		{
			return new ConstantStringPropertyReference( specialPropertyReferenceFields.value() );
		}

	}

	/**
	 * Has two modes: built on a table parameter it reads the rows each time; built from
	 * deserialized fields it returns the fixed set it was given. The quantity type is Collection,
	 * which isCompatible pairs with string properties.
	 */
	public static final class ConstantEnumerationPropertyReference
			extends ConstantPropertyReference
	{
		private static final long serialVersionUID = 1L;

		private final TableParameter tableParam;

		/**
		 * Transient, so a fixed set is not kept by Java serialization; table-backed references
		 * never set it.
		 */
		private final transient TreeSet<String> enumValues;

		public ConstantEnumerationPropertyReference( TableParameter tableParameter )
		{
			this.tableParam = tableParameter;
			this.enumValues = null;
		}

		private ConstantEnumerationPropertyReference( TreeSet<String> values )
		{
			this.tableParam = null;
			this.enumValues = values;
		}

		/**
		 * Collects column 0 strings into a sorted set, skipping other values; example: rows B, A
		 * and 5 give [A, B].
		 */
		@Override
		public Object getValue( Entity entity )
		{
			if ( tableParam == null )
			{
				return enumValues;
			}
			DefaultTableParameterModel model = tableParam.getTableModel();
			TreeSet<String> result = new TreeSet<>();
			for ( int row = 0; row < model.getRowCount(); ++row )
			{
				Object value = model.getValueAt( row, 0 );
				if ( value instanceof String )
				{
					result.add( ( String )value );
				}
			}
			return result;
		}

		@Override
		public OperatorInterface[] getOperators()
		{
			return new OperatorInterface[] {
				Operators.ONE_OF,
				Operators.NONE_OF
			};
		}

		@Override
		public Object serializeValue( Object propertyValue )
		{
			// no support for serialization of values, as the values are directly read from parameter.
			return null;
		}

		@Override
		public Object deserializeValue( Object serializedValue )
		{
			// no support for serialization of values, as the values are directly read from parameter.
			return null;
		}

		@Override
		public String getStringValue( Object value )
		{
			// The text is the sorted set's own toString, e.g. [A, B], whatever value is passed.
			return getValue( null ).toString();
		}

		@Override
		public Class<?> getQuantityType()
		{
			return Collection.class;
		}

		/**
		 * The whole set is returned as a single element rather than one element per value.
		 */
		@Override
		public Object getValues( Entity entity )
		{
			final Object value = getValue( entity );
			return new Object[] { value };
		}

		/**
		 * Snapshots the current rows, so a reference rebuilt from these fields holds a fixed set
		 * instead of following the table.
		 */
		public ConstantEnumerationPropertyReferenceFields getFields( PropertyReference ref )
		{
			return new ConstantEnumerationPropertyReferenceFields( ( TreeSet<String> )getValue( null ) );
		}

		public static PropertyReference createPropertyReference( ConstantEnumerationPropertyReferenceFields specialPropertyReferenceFields )
		{
			return new ConstantEnumerationPropertyReference( specialPropertyReferenceFields.value() );
		}

	}

	/**
	 * The quantity type defaults to the format's class, so it carries the unit kind into
	 * isCompatible and getReferenceValue; COUNT passes Integer.class explicitly.
	 */
	public static final class ConstantNumericPropertyReference
			extends ConstantPropertyReference
	{
		private static final long serialVersionUID = 1L;

		private final double value;

		private final Format format;

		private final Class<?> quantityType;

		public ConstantNumericPropertyReference( double value,
												 Format format )
		{
			// The format must not be null here, since its class becomes the quantity type.
			this( value, format, format.getClass() );
		}

		public ConstantNumericPropertyReference( double value,
												 Format format,
												 Class<?> quantityType )
		{
			this.value = value;

			this.format = format;
			this.quantityType = quantityType;
		}

		@Override
		public Object getValue( Entity entity )
		{
			return value;
		}

		@Override
		public OperatorInterface[] getOperators()
		{
			return Operators.getNumberOperators();
		}

		@Override
		public Object serializeValue( Object propertyValue )
		{
			return value;
		}

		@Override
		public Object deserializeValue( Object serializedValue )
		{
			return serializedValue;
		}

		/**
		 * A Number argument is formatted, which lets checkSum show its sum, e.g. 5.5, in this
		 * unit; any other argument, such as an entity, formats the stored constant.
		 */
		@Override
		public String getStringValue( Object value )
		{
			if ( value instanceof Number )
			{
				return format.format( value );
			}
			else
			{
				return format.format( Double.valueOf( this.value ) );
			}
		}

		@Override
		public Class<?> getQuantityType()
		{
			return quantityType;
		}

		@Override
		public Object getValues( Entity entity )
		{
			return new Object[] { getValue( entity ) };
		}

		public ConstantNumericPropertyReferenceFields getFields( PropertyReference ref )
		{
			return new ConstantNumericPropertyReferenceFields( this.value, this.format, this.quantityType );
		}

		public static PropertyReference createPropertyReference( ConstantNumericPropertyReferenceFields specialPropertyReferenceFields )
		{
			return new ConstantNumericPropertyReference( specialPropertyReferenceFields.value(),
														 specialPropertyReferenceFields.format(),
														 specialPropertyReferenceFields.propertyType() );
		}
	}

	/**
	 * Only getValue scales; quantity type, operators, serialization, text and toString all
	 * delegate to the wrapped reference, so labels show the unscaled reference.
	 */
	public static final class FactoredPropertyReference
			extends AbstractPropertyReference
	{
		private static final long serialVersionUID = 1L;

		private final PropertyReference ref;
		private final double factor;

		public FactoredPropertyReference( PropertyReference ref,
										  double factor )
		{
			this.ref = ref;
			this.factor = factor;
		}

		public PropertyReference getReference()
		{
			return this.ref;
		}

		public double getFactor()
		{
			return this.factor;
		}

		@Override
		public Class<?> getQuantityType()
		{
			return ref.getQuantityType();
		}

		@Override
		public Object getValue( Entity entity )
		{
			// Any Number is scaled; null and non-numeric values give null. A value of 1200.0
			// with factor 0.5 gives 600.0.
			Object value = ref.getValue( entity );
			return ( value instanceof Number number ) ? Double.valueOf( number.doubleValue() * factor ) : null;
		}

		@Override
		public OperatorInterface[] getOperators()
		{
			return ref.getOperators();
		}

		@Override
		public Object serializeValue( Object propertyValue )
		{
			return ref.serializeValue( propertyValue );
		}

		@Override
		public Object deserializeValue( Object serializedValue )
		{
			return ref.deserializeValue( serializedValue );
		}

		@Override
		public String getStringValue( Object value )
		{
			return ref.getStringValue( value );
		}

		/**
		 * Formats the scaled value through the inner reference; example: a constant 1200 with
		 * factor 0.5 is shown as 600 in the constant's format.
		 */
		public String getFactoredStringValue( Entity entity )
		{
			return getStringValue( getValue( entity ) );
		}

		@Override
		public String toString()
		{
			return ref.toString();
		}

		@Override
		public Object getValues( Entity entity )
		{
			final Object value = getValue( entity );
			if ( value == null )
			{
				return new Object[] {};
			}

			return new Object[] { value };
		}

		public FactoredPropertyReferenceFields getFields( PropertyReference ref )
		{
			return new FactoredPropertyReferenceFields( this.ref, this.factor );
		}

		public static PropertyReference createPropertyReference( FactoredPropertyReferenceFields specialPropertyReferenceFields )
		{
			return new FactoredPropertyReference( specialPropertyReferenceFields.reference(),
												  specialPropertyReferenceFields.factor() );
		}
	}

	/**
	 * Subclasses take their toString from getStringValue(null), the constant's own text;
	 * reportNonMatchingProperties also tests for this type to pick the Constant message keys.
	 */
	abstract static class ConstantPropertyReference
			extends AbstractPropertyReference
	{
		private static final long serialVersionUID = 1L;

		@Override
		public String toString()
		{
			return getStringValue( null );
		}
	}

	/**
	 * Turns stored constant names back into constants with the enum's static valueOf, so the list
	 * shows their localized toString. When the name is unknown the exception is logged and the raw
	 * string is shown.
	 */
	private static class EnumListRenderer
			extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		private transient Method valueOfMethod;

		EnumListRenderer( Class<? extends Enum<?>> enumClass )
		{
			try
			{
				valueOfMethod = enumClass.getMethod( "valueOf", new Class[] { String.class } );
			}
			catch ( NoSuchMethodException | SecurityException e )
			{
				logger.error( "valueOf method not found in: {}", enumClass, e );
			}
		}

		@Override
		public Component getListCellRendererComponent( JList<?> list,
													   Object value,
													   int index,
													   boolean isSelected,
													   boolean cellHasFocus )
		{
			if ( value instanceof String )
			{
				try
				{
					value = valueOfMethod.invoke( null, value.toString() );
				}
				catch ( IllegalAccessException | InvocationTargetException | IllegalArgumentException e )
				{
					logger.error( "Error invoking valueOf", e );
				}
			}
			return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		}
	}

	/**
	 * Stored operator keys are passed to Operators.valueOf so the list shows the operator
	 * constants; nothing is caught here.
	 */
	private static class OperatorLisRenderer
			extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		static final OperatorLisRenderer INSTANCE = new OperatorLisRenderer();

		@Override
		public Component getListCellRendererComponent( JList<?> list,
													   Object value,
													   int index,
													   boolean isSelected,
													   boolean cellHasFocus )
		{
			if ( value instanceof String )
			{
				value = Operators.valueOf( value.toString() );
			}
			return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		}
	}

	/**
	 * Shows the localized class name for a stored fully qualified class name; a name that cannot
	 * be loaded is logged and shown as is.
	 */
	private static class ClassListRenderer
			extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 3898584846480334935L;

		private static final ClassListRenderer INSTANCE = new ClassListRenderer();

		@Override
		public Component getListCellRendererComponent( JList<?> list,
													   Object value,
													   int index,
													   boolean isSelected,
													   boolean cellHasFocus )
		{
			if ( value instanceof String )
			{
				try
				{
					value = SEntity.getLocalizedClassName( Class.forName( value.toString() ) );
				}
				catch ( ClassNotFoundException e )
				{
					logger.error( "ClassNotFoundException for class {}", value, e );
				}
			}
			return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		}
	}

	/**
	 * Inverse of getSpecialPropertyReferenceFields: each fields type rebuilds its own reference
	 * type, and any other type throws. A rebuilt enumeration reference holds a fixed set instead
	 * of a table parameter.
	 */
	@Override
	public PropertyReference createSpecialPropertyReference( SpecialPropertyReferenceFields fields )
	{
		if ( fields instanceof ConstantBooleanPropertyReferenceFields )
		{
			return ConstantBooleanPropertyReference.createPropertyReference( ( ConstantBooleanPropertyReferenceFields )fields );
		}
		else if ( fields instanceof ConstantNumericPropertyReferenceFields )
		{
			return ConstantNumericPropertyReference.createPropertyReference( ( ConstantNumericPropertyReferenceFields )fields );
		}
		else if ( fields instanceof ConstantStringPropertyReferenceFields )
		{
			return ConstantStringPropertyReference.createPropertyReference( ( ConstantStringPropertyReferenceFields )fields );
		}
		else if ( fields instanceof ConstantEnumerationPropertyReferenceFields )
		{
			return ConstantEnumerationPropertyReference.createPropertyReference( ( ConstantEnumerationPropertyReferenceFields )fields );
		}
		else if ( fields instanceof FactoredPropertyReferenceFields )
		{
			return FactoredPropertyReference.createPropertyReference( ( FactoredPropertyReferenceFields )fields );
		}
		else
		{
			throw new IllegalArgumentException( "Unknown fields type: " + fields.getClass() );
		}
	}

	/**
	 * Returns fields only for the nested constant and scaled reference types; any other reference,
	 * such as one from PropertyReferenceSerializer, gives an empty result.
	 */
	@Override
	public Optional<SpecialPropertyReferenceFields> getSpecialPropertyReferenceFields( PropertyReference ref )
	{
		if ( ref instanceof ConstantBooleanPropertyReference )
		{
			return Optional.of( ( ( ConstantBooleanPropertyReference )ref ).getFields( ( ConstantBooleanPropertyReference )ref ) );
		}
		else if ( ref instanceof ConstantNumericPropertyReference )
		{
			return Optional.of( ( ( ConstantNumericPropertyReference )ref ).getFields( ( ConstantNumericPropertyReference )ref ) );
		}
		else if ( ref instanceof ConstantStringPropertyReference )
		{
			return Optional.of( ( ( ConstantStringPropertyReference )ref ).getFields( ( ConstantStringPropertyReference )ref ) );
		}
		else if ( ref instanceof ConstantEnumerationPropertyReference )
		{
			return Optional.of( ( ( ConstantEnumerationPropertyReference )ref ).getFields( ( ConstantEnumerationPropertyReference )ref ) );
		}
		else if ( ref instanceof FactoredPropertyReference )
		{
			return Optional.of( ( ( FactoredPropertyReference )ref ).getFields( ( FactoredPropertyReference )ref ) );
		}
		else
		{
			return Optional.empty();
		}
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		// Keys are template parameter names and values are the parameter ids from Parameters; both
		// the boolean and the enumeration direction ids have an entry.
		Map<String, String> newKeyToOldKeyMap = new HashMap<>();

		newKeyToOldKeyMap.put( "PARAM_COMPONENTS_TO_CHECK", "rpCheckedComponent" );
		newKeyToOldKeyMap.put( "PARAM_COMPONENTS_TO_COMPARE", "rpComparedComponentsType" );
		newKeyToOldKeyMap.put( "PARAM_FILTER_FOR_COMP_TO_COMPARE", "rpRelatedComponentFilter" );
		newKeyToOldKeyMap.put( "PARAM_QUANTIFIER_FOR_COMPARED_COMPONENTS", "rpComparedComponentsQuantifier" );
		newKeyToOldKeyMap.put( "PARAM_OPERATOR_USED_IN_COMPARISON", "rpOperator" );
		newKeyToOldKeyMap.put( "PARAM_TARGET_VALUE_OPTION", "rpTargetValueOption" );
		newKeyToOldKeyMap.put( "PARAM_TARGET_VALUE", "rpTargetValue" );
		newKeyToOldKeyMap.put( "PARAM_TARGET_VALUE_TYPES", "rpEnumTargetType" );
		newKeyToOldKeyMap.put( "PARAM_CATEGORIZATION", "rpCategorization" );
		newKeyToOldKeyMap.put( "PARAM_NUMERIC_TARGET_TYPE", "rpNumericTargetType" );
		newKeyToOldKeyMap.put( "PARAM_FACTOR", "rpFactor" );
		newKeyToOldKeyMap.put( "PARAM_NUMERIC_TARGET_VALUE", "rpNumericTargetValue" );
		newKeyToOldKeyMap.put( "PARAM_RELATION_TYPE", "rpRelation" );
		newKeyToOldKeyMap.put( "PARAM_RELATION_DIRECTION_NAME", "rpRelationDirection" );
		newKeyToOldKeyMap.put( "PARAM_RELATION_DIRECTION", "rpRelationDirectionEnum" );
		newKeyToOldKeyMap.put( "PARAM_BOOLEAN_TARGET_VALUE", "rpBooleanTargetValue" );
		newKeyToOldKeyMap.put( "PARAM_COMPARED_COMPONENT_PROPERTY", "rpComparedComponentProperty" );
		newKeyToOldKeyMap.put( "PARAM_CHECKED_COMPONENT_PROPERTY", "rpCheckedComponentProperty" );
		newKeyToOldKeyMap.put( "PARAM_RELATION_CHAIN", "rpFollowRelationChain" );
		newKeyToOldKeyMap.put( "PARAM_USER_DEFINED_RELATION_NAME", "rpUserDefinedRelationName" );

		return newKeyToOldKeyMap;
	}
}
