package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIRuleParameter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for rule extensions.
 *
 * <p>
 * Keeps the checking context and the list of rule parameters created through the {@code create...} methods of this
 * class, and provides default implementations of {@link #getFilter()}, {@link #preCheck()} and
 * {@link #getParametersUIDefinition()}.
 */
@ExtensionInterface
public abstract class AbstractRule
  implements Rule
{

  /**
   * Shared by all subclasses; the log line names the concrete subclass through getClass().
   */
  private static final Logger logger = LoggerFactory.getLogger( AbstractRule.class );

  /**
   * Identifier of the {@link EntityFilter} parameter read by {@link AbstractRule#getFilter()}.
   */
  protected static final String COMPONENT_FILTER_PARAMETER_ID = "rpComponentFilter";

  /**
   * Null until setContext is called, so getFilter, preCheck and every parameter's getValue throw
   * NullPointerException before then.
   */
  private Checking context = null;

  /**
   * Parameters in creation order, which is also the order of the UI components built by
   * getParametersUIDefinition.
   */
  private final List<RuleParameter<?>> ruleParameters = new ArrayList<>();

  /**
   * @return the context
   */
  @Override
  public Checking getContext( )
  {
    return context;
  }

  @Override
  public void setContext( Checking context )
  {
    this.context = context;
  }

  /**
   * Returns the {@link EntityFilter} which gives the BIM model entities to run the rule against.
   */
  @Override
  public EntityFilter getFilter( )
  {
    // Reads the parameter with id COMPONENT_FILTER_PARAMETER_ID whether or not this rule created
    // it with createFilterRuleParameter.
    return getContext( ).getParameterService( ).getFilter( COMPONENT_FILTER_PARAMETER_ID );
  }

  /**
   * Returns the list of parameters this rule uses for execution.
   *
   * <p>
   * The default implementation returns an unmodifiable view of the parameters added by
   * {@link #addRuleParameter(RuleParameter)}.
   *
   * @return the list of parameters this rule has
   */
  @Override
  public List<RuleParameter<?>> getRuleParameters( )
  {
    // A read-only view over the live list, so callers cannot skip the duplicate check in
    // addRuleParameter. Parameters added later still show up through an earlier returned view.
    return Collections.unmodifiableList( ruleParameters );
  }

  /**
   * Adds the given parameter to the list of parameters of the rule.
   *
   * <p>
   * A parameter whose id is already in the list is not added; a warning is logged instead.
   *
   * @param param
   *          the rule parameter to add
   * @return {@code true} if the parameter added successfully
   */
  protected final boolean addRuleParameter( RuleParameter<?> param )
  {
    boolean result = false;
    // contains uses RuleParameter.equals, which compares ids only, so a parameter of another type
    // with the same id also counts as a duplicate.
    if( !ruleParameters.contains( param ) )
    {
      ruleParameters.add( param );
      result = true;
    }
    else
    {
      logger.warn( "{}: Failed to add rule parameter. Duplicate id {}", getClass( ).getSimpleName( ), param.getId( ) );
    }
    return result;
  }

  /**
   * Returns a {@link PreCheckResult} indicating whether the rule can run or not.
   *
   * <p>
   * The default implementation returns an irrelevant result with a common comment when no entities match the filter
   * returned by {@link #getFilter()}, and a relevant result otherwise.
   *
   * @return the pre check result.
   */
  @Override
  public PreCheckResult preCheck( )
  {
    // Filled in place by getEntities; only whether it stays empty is used.
    Collection componentsFound = new ArrayList<>( );
    getContext( ).getModel( ).getEntities( getFilter( ), componentsFound );

    if( componentsFound.isEmpty( ) )
    {
      // Taken from the common resources shared by rules, not from this rule's own bundle.
      String msg = RuleResources.getCommon( ).getString( "PreCheckResult.Comment.Irrelevant.NO_ENTITY_TO_CHECK" );
      return PreCheckResult.createIrrelevant( msg );
    }

    return PreCheckResult.createRelevant( );
  }

  /**
   * Create a boolean parameter.
   * 
   * @param id identifies the parameter uniquely among the parameters of the same rule
   * @return a new boolean parameter
   */
  protected final BooleanParameter createBooleanParameter( String id )
  {
    BooleanParameter parameter = new BooleanParameter( id, this );
    // The result is ignored. On a duplicate id the new object is still returned but is not listed,
    // so it has no UI component, while its getValue reads the same id as the listed one.
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Create a string parameter.
   * 
   * @param id identifies the parameter uniquely among the parameters of the same rule
   * @return a new string parameter
   */
  protected final StringParameter createStringParameter( String id )
  {
    StringParameter parameter = new StringParameter( id, this );
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Create an integer parameter.
   * 
   * @param id identifies the parameter uniquely among the parameters of the same rule
   * @return a new integer parameter
   */
  protected final IntParameter createIntParameter( String id )
  {
    IntParameter parameter = new IntParameter( id, this );
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Create a double parameter whose unit is determined by the given {@link PropertyType}.
   *
   * @param parameterId
   *          the parameter ID, see {@link RuleParameter#getId()}
   * @param unitType
   *          the property type determining the unit of the parameter
   * @return the newly created parameter
   */
  protected final DoubleParameter createDoubleParameter( String parameterId, PropertyType unitType )
  {
    // DoubleParameter rejects a null unitType, so nothing is added in that case.
    DoubleParameter parameter = new DoubleParameter( parameterId, this, unitType );
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Creates a new parameter of type {@link EntityFilter}.
   *
   * @param id identifies the parameter uniquely among the parameters of the same rule
   * @return the new parameter
   */
  protected final FilterParameter createFilterRuleParameter( String id )
  {
    FilterParameter parameter = new FilterParameter( id, this );
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Creates a new classification parameter.
   *
   * @param id identifies the parameter uniquely among the parameters of the same rule
   * @return the new parameter
   */
  protected final ClassificationParameter createClassificationRuleParameter( String id )
  {
    ClassificationParameter parameter = new ClassificationParameter( id, this );
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Create a {@link TableParameter} with the given columns.
   * 
   * @param id
   *          same as {@link RuleParameter#getId()}
   * @param columnIDs
   *          the ids of the table columns
   * @param columnPropertyTypes
   *          the property types of the table columns
   * @return the new parameter
   */
  protected final TableParameter createTableRuleParameter( String id, List<String> columnIDs,
                                                           List<PropertyType> columnPropertyTypes )
  {
    // TableParameter copies both lists, so the caller may change them afterwards without affecting
    // the parameter.
    TableParameter parameter = new TableParameter( id, this, columnIDs, columnPropertyTypes );
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Create a {@link EnumerationParameter} with the given options.
   * 
   * @param id same as {@link RuleParameter#getId()}
   * @param entries the options of the parameter
   * @return the new parameter
   */
  protected final EnumerationParameter createEnumerationRuleParameter( String id,
                                                                       List<String> entries )
  {
    // The entries list is stored by reference, so later changes to it show through getOptions.
    EnumerationParameter parameter = new EnumerationParameter( id, this, entries );
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Create a {@link PropertyReferenceParameter}.
   *
   * @param id
   *          same as {@link RuleParameter#getId()}
   * @return the new parameter
   */
  protected final PropertyReferenceParameter createPropertyReferenceParameter( String id )
  {
    PropertyReferenceParameter parameter = new PropertyReferenceParameter( id, this );
    addRuleParameter( parameter );
    return parameter;
  }

  /**
   * Returns UI parameters for all rule parameters.
   *
   * <p>
   * The default implementation creates a vertical container with a UI parameter for each parameter returned by
   * {@link #getRuleParameters()}.
   *
   * @return a graphical description of the rule UI parameters
   */
  @Override
  public UIContainer getParametersUIDefinition( )
  {
    UIContainerVertical containerVertical = new UIContainerVertical( );

    // One UIRuleParameter per listed parameter, in list order. No parameters gives an empty
    // container.
    for( RuleParameter<?> parameter : getRuleParameters( ) )
    {
      UIRuleParameter ruleParameter = new UIRuleParameter( parameter );
      containerVertical.addComponent( ruleParameter );
    }

    return containerVertical;
  }
}
