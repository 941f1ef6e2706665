package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.ui.UIContainer;

import java.util.List;

/**
 * Rule defines an interface for Checking rules.
 * <p>
 * A Rule is given its checking context through {@link #setContext setContext}, describes its parameters through
 * {@link #getRuleParameters getRuleParameters}, and decides in {@link #preCheck() preCheck} whether it is relevant.
 * It is then applied through {@link #check check} to each entity matched by {@link #getFilter getFilter}, and
 * {@link #postCheck() postCheck} is called afterwards.
 * </p>
 *
 */
public interface Rule
{

  /**
   * Returns the checking context given in the {@link #setContext setContext} method. The parameter service can be
   * fetched as follows:
   *
   * <pre>
   * {@code
   * Checking context = getContext();
   * ParameterService parameterService = context.getParameterService();
   * }
   * </pre>
   *
   * @return the checking context
   */
  Checking getContext( );

  /**
   * Provides the Rule with its checking context.
   */
  void setContext( Checking context );

  /**
   * Returns the list of parameters this Rule uses for execution.
   *
   * @return the list of parameters this Rule uses for execution
   */
  List<RuleParameter<?>> getRuleParameters( );

  /**
   * Returns the {@link EntityFilter} which gives the BIM model Entities to run the rule on.
   * <p>
   * The default implementation is {@link AbstractRule#getFilter}.
   * </p>
   *
   * @return the filter which gives the BIM model Entities to run the rule on.
   */
  EntityFilter getFilter( );

  /**
   * Returns the {@link PreCheckResult} indicating whether the rule can run or not.
   *
   * <p>
   * The returned {@code PreCheckResult} tells whether the rule can run or not, along with a pre check comment, which
   * should contain the rationale for not running or running the rule.
   *
   * <p>
   * The default implementation returns a relevant result.
   *
   * @return the pre check result.
   */
  default PreCheckResult preCheck( )
  {
    // Used by implementations that do not extend AbstractRule. AbstractRule overrides this to
    // return irrelevant when its filter matches no entities. The comment here is a fixed literal,
    // not taken from resources.
    return PreCheckResult.createRelevant( "Relevant by default" );
  }

  /**
   * Checks a single entity matched by the filter.
   *
   * @param component
   *          the model component to check
   */
  void check( Entity component );

  /**
   * Called after executing the Rule on all components.
   * <p>
   * The default implementation does nothing.
   * </p>
   */
  default void postCheck( )
  {
  }

  /**
   * Returns the UI parameters of the Rule.
   * <p>
   * The default implementation is {@link AbstractRule#getParametersUIDefinition}.
   * </p>
   *
   * @return graphical descriptor of the Rule inputs
   */
  UIContainer getParametersUIDefinition( );

}
