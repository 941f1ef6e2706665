package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;

import java.util.Collection;
import java.util.Set;

/**
 * Rule that checks components one by one. Each component selected by the default filter is
 * passed to {@link #check(Component, ResultFactory)} in turn.
 */
public abstract class OneByOneRule implements Rule {

  /**
   * Same id as in ConcurrentRule. It is created during field initialization, before any subclass
   * constructor body runs.
   */
  private FilterParameter filterParameter = RuleParameters.of(this).createFilter("rpComponentFilter");

  /**
   * Null until preCheck(ComponentSelector) runs. check() relies on the precheck having populated
   * it.
   */
  private Set<Component> selectedComponents;

  /**
   * Returns the default filter parameter of this rule.
   *
   * @return the default filter parameter of this rule
   */
  public final FilterParameter getDefaultFilterParameter() {
    return filterParameter;
  }

  /**
   * Returns a {@link ComponentFilter}, which includes the configuration logic described in the
   * {@link FilterParameter} for selecting components.
   * The {@link #selectedComponents} which will be checked inside the rule comes from
   * {@code filterParameter.getValue()}.
   *
   * @return a {@link ComponentFilter} including the filter rules from user selections.
   */
  public final ComponentFilter getDefaultFilter() {
    return filterParameter.getValue();
  }

  /**
   * Precheck method, selects relevant components.
   * The precheck is executed in a single thread.
   */
  private PreCheckResult selectComponents(ComponentFilter filter, ComponentSelector selector) {
    // Select the components passing the filter
    selectedComponents = selector.select(filter);

    // Return a rule decision of relevant / not relevant based on the input
    if (selector.hasSelectedComponents()) {
      // hasSelectedComponents() refers to the select() call above, so the order of the two calls
      // matters.
      return PreCheckResult.createRelevant();
    }
    return PreCheckResult.createIrrelevant();
  }

  /**
   * Override this method to get a custom (non-filter-parameter-based) precheck logic.
   * This method will be called at the start of the {@link Rule#preCheck(ComponentSelector)} method.
   * The default implementation returns a {@code relevant} result.
   * Rules stop to run if this method returns an {@code irrelevant} result; the
   * {@link ComponentFilter}-related selection is still performed in that case.
   *
   * @return the rule execution status, i.e. either {@code relevant (keep running)} or
   *     {@code irrelevant (stop running)}.
   */
  public PreCheckResult preCheck() {
    // Relevant by default, so only the filter selection decides whether the rule runs.
    return PreCheckResult.createRelevant();
  }

  /**
   * Do not override this method.
   * To perform pre-check actions specific to a rule, override {@link #preCheck()} above.
   *
   * @param selector a helper object used for performing various tasks in the rule precheck
   */
  @Override
  public final PreCheckResult preCheck(ComponentSelector selector) {
    // Unlike ConcurrentRule, this method is final, so the filter selection below always runs and
    // selectedComponents is always set.
    PreCheckResult preCheckResult = this.preCheck();
    // The selection runs even when preCheck() returned irrelevant. That result then takes
    // precedence.
    PreCheckResult selectComponentsDecision = this.selectComponents(filterParameter.getValue(), selector);
    // The filter-based decision only counts if preCheck() found the rule relevant
    return preCheckResult.isRelevant() ? selectComponentsDecision : preCheckResult;
  }

  /**
   * Do not override this method. Instead, override the
   *      {@link #check(Component, ResultFactory)} method which describes
   *      the logic that will be run for every selected component.
   * Iterates through the underlying {@link Component} list prepared by
   *         {@link #preCheck(ComponentSelector)} method with calling
   *         {@link #check(Component, ResultFactory)} method
   */
  @Override
  public final void check(CheckingSelection checkingSelection, ResultFactory resultFactory) {
    // Sequential, in the iteration order of the set returned by the selector. A component passes
    // on an empty result collection and gets one fail call per result otherwise. A null return
    // throws NullPointerException.
    selectedComponents.forEach((selectedComponent) -> {
      Collection<Result> checkResults = check(selectedComponent, resultFactory);
      if (checkResults.isEmpty()) {
        checkingSelection.pass(selectedComponent);
      } else {
        checkResults.forEach((checkResult) -> checkingSelection.fail(selectedComponent, checkResult));
      }
    });
  }

  /**
   * The actual check logic should be inserted into this method.
   *
   * @param component the component to be checked upon
   * @param resultFactory the factory to create the results
   *
   * @return the check results
   */
  public abstract Collection<Result> check(Component component, ResultFactory resultFactory);
}
