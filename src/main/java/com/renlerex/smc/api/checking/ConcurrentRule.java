package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.internal.CheckingExecutor;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * {@link Rule} which can run its batch of {@link Component}s in parallel threads.
 * <p>
 * The scope of such a rule is a single component, i.e. the rule can run its check process by
 * examining each component separately. Therefore, the basic implementation of
 * {@link Rule#check(CheckingSelection, ResultFactory)} method invokes the
 * {@link ConcurrentRule#check(Component, ResultFactory)} method for each component in the
 * checking selection, where the user-defined logic will be executed.
 * <p>
 * The basic workflow for implementing a concurrent rule is the following:
 * <ol>
 * <li>Overriding {@link #getParametersUIDefinition()} method to make use of the
 *     {@link #getDefaultFilterParameter()} and {@link #getDefaultFilter()} methods
 *     to add a component filter parameter to the rule's UI.</li>
 * <li>Overriding {@link #check(Component, ResultFactory)} method to define the logic that should
 *     be run for each component that passes the preceding filter.</li>
 * </ol>
 * <p>
 * Note that, shared objects between the threads are not recommended for implementing this
 * architecture. All data must be immutable, or protected by the application. If that is the case,
 * the access of the shared objects must be safe.
 *
 * <p>
 * <strong>IMPORTANT NOTE REGARDING THE CHECKING LOGIC INSIDE THE {@link Rule} CLASS:</strong>
 * Rules always represent a shared state and thus they need to be unmodified during the checking
 * phase. Consequently, all checking logic and setup needs to be done before the checking in a
 * {@link #preCheck()} method. During the checking only checking selection should be modified.
 * Consequently, any {@link Rule} data fields should be either immutable (both in themselves and
 * the data they point to) or final and thread-safe.
 * </p>
 */
public abstract class ConcurrentRule implements Rule {

  /**
   * Created during field initialization, which runs before any subclass constructor body. The
   * filter is therefore registered on this rule under the id "rpComponentFilter" before the
   * subclass adds its own parameters. OneByOneRule uses the same id, and the default parameter UI
   * in Rule lists this filter too.
   */
  private FilterParameter filterParameter = RuleParameters.of(this).createFilter("rpComponentFilter");

  /**
   * Written only in preCheck(ComponentSelector) and read in check(). It stays null until the
   * precheck has run, so calling check() first throws NullPointerException.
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
   * {@code filterParameter.getValue()}, i.e. from the component selection that the user
   * perceived when making a selection from the {@code ComponentFilter} dialog.
   *
   * @return a {@link ComponentFilter} including the filter rules from user selections.
   */
  public final ComponentFilter getDefaultFilter() {
    // Read at call time. preCheck(ComponentSelector) reads the parameter again, so the selection
    // uses whatever value the filter holds when the precheck runs.
    return filterParameter.getValue();
  }

  /**
   * Precheck method, selects relevant components.
   * IMPORTANT: Any configuration action performed in the precheck method should be treated as
   * {@code final} since any following checking process is performed in parallel.
   * The precheck is executed in a single thread.
   */
  private PreCheckResult selectComponents(ComponentFilter filter, ComponentSelector selector) {
    // Select the components passing the filter
    selectedComponents = selector.select(filter);

    // Return a rule decision of relevant / not relevant based on the input
    if (selector.hasSelectedComponents()) {
      // hasSelectedComponents() reports on the select() call just above, so the two calls must
      // stay in this order.
      return PreCheckResult.createRelevant();
    }
    // An empty selection makes the rule irrelevant even when preCheck() found it relevant.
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
    // Returning relevant by default leaves the decision entirely to the filter selection.
    return PreCheckResult.createRelevant();
  }

  /**
   * To perform pre-check actions specific to a rule, override {@link #preCheck()} above.
   *
   * @param selector a helper object used for performing various tasks in the rule precheck
   */
  @Override
  public PreCheckResult preCheck(ComponentSelector selector) {
    // Runs first. If it throws, no selection is made and selectedComponents stays unset.
    PreCheckResult preCheckResult = this.preCheck();
    // The selection always runs, even when preCheck() returned irrelevant. An override of this
    // method that skips it leaves selectedComponents null, because selectComponents is private.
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
    // One task per selected component. An empty selection gives an empty task list.
    List<CheckTask> checkTasks = new ArrayList<>();
    selectedComponents.forEach(c -> checkTasks.add(new CheckTask(checkingSelection, c, resultFactory)));
    // Per the class contract the tasks may run on several threads. check(Component, ResultFactory)
    // and the selection calls inside each task must therefore tolerate concurrent use.
    CheckingExecutor.execute(checkTasks);
  }

  /**
   * The actual check logic should be inserted into this method, which will be run in
   * parallel for each component in the checking selection.
   * <p>
   *     IMPORTANT: Rules always represent a shared state and thus they need to be unmodified during
   *     the checking phase. Consequently, all checking logic and setup needs to be done before the
   *     checking in a {@link #preCheck()} method. During the checking only the checking selection
   *     should be modified.
   * </p>
   * @param component the component to be checked upon
   * @param resultFactory the factory to create the results
   *
   * @return the check results
   */
  public abstract Collection<Result> check(Component component, ResultFactory resultFactory);

  /**
   * Each task classifies exactly one component. It passes the component when check returns no
   * results, and otherwise makes one fail call per result.
   */
  private class CheckTask implements Callable<Component> {

    private final CheckingSelection selection;

    private final Component component;

    private final ResultFactory factory;

    CheckTask(CheckingSelection selection, Component component, ResultFactory factory) {
      this.selection = selection;
      this.component = component;
      this.factory = factory;
    }

    public Component checkComponent() {
      Collection<Result> checkResults = check(component, factory);
      // A null return throws NullPointerException here. Implementations must return an empty
      // collection to pass.
      if (checkResults.isEmpty()) {
        selection.pass(component);
      } else {
        checkResults.forEach(r -> selection.fail(component, r));
      }
      return component;
    }

    @Override
    public Component call() {
      // Delegates so the task fits the Callable contract. The handled component is the only value
      // returned.
      return checkComponent();
    }
  }
}
