package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.model.Component;

import java.util.Collection;
import java.util.Set;

/**
 * Represents checking functionality in the application.
 */
public interface Checking
{
  /**
   * Shared message text for an interrupted checking run. Interface fields are implicitly public,
   * static and final, so every implementation and caller sees this same string. Changing the
   * wording changes what anything comparing against it or displaying it sees.
   */
  String INTERRUPTION_IN_CHECKING = "Interruption in checking";

  /**
   * Shared message text for a checking request made while no project is open. Like the
   * interruption text, it is a compile-time constant, so code that uses it gets the value copied
   * in at compile time.
   */
  String NO_PROJECT_IS_OPENED_TO_RUN_CHECKING = "No project is opened to run checking";

  /**
   * Represents the current state of the checking process.
   */
  public enum State {

    /**
     * Application is waiting.
     */
    IDLE,

    /**
     * Checking is currently taking place.
     */
    CHECKING,

    /**
     * Interruption for current checking session was received.
     * Once current in-progress {@link Rule} will have finished, checking will stop.
     */
    CANCELING;
  }

  /**
   * Returns the current state of checking.
   * @return current state of checking
   */
  State getState();

  /**
   * Returns a read-only collection of results from the previous checking.
   * @return collection of results for the previous checking
   */
  Collection<Result> getResults();

  /**
   * Returns a set of components that were checked in the last checking execution by the given rule.
   * @param rule specified rule
   * @return set of checked components for the given rule
   */
  Set<Component> getCheckedComponents(Rule rule);

  /**
   * Returns a set of components that passed the conditions of the given rule in the last checking
   * execution.
   * @param rule specified rule
   * @return set of passed components for the given rule
   */
  Set<Component> getPassedComponents(Rule rule);

  /**
   * Returns a set of components that failed the conditions of the given rule in the last checking
   * execution.
   * @param rule specified rule
   * @return set of failed components for the given rule
   */
  Set<Component> getFailedComponents(Rule rule);

  /**
   * Returns a set of components that failed the conditions of the given rule with
   * the given severity and decision in the last checking execution.
   * @param rule specified rule
   * @param severity the specified severity
   * @param decision the specified decision
   * @return set of failed components for the given rule and severity
   */
  Set<Component> getFailedComponents(Rule rule, Decision decision, Severity severity);

  /**
   * Returns a read-only collection of results from the last checking execution for given rule.
   * @param rule specified rule
   * @return collection of results for the given rule
   */
  Collection<Result> getResults(Rule rule);

  /**
   * Returns a read-only collection of results for the last run checking for given component.
   * @param component specified component
   * @return collection of results for the given component
   */
  Collection<Result> getResults(Component component);

  /**
   * Returns a union of all {@link ResultCategory}s associated with given rule across
   * the last checking execution results.
   * @param rule specified rule
   * @return Set which is the union of the categories of all the results returned from the rule
   */
  Collection<ResultCategory> getCategories(Rule rule);

  /**
   * Runs the checking of current rule set and returns the results. In case the current rule set
   * cannot run because it it is missing jsonzip files for checking (when it is referencing an online
   * copy), then an empty result set is returned instead.
   *
   * @param fullCheck Determines whether a full check or the incremental check should be performed.
   * In the full check all the rules are run, while in the latter only rules with changed parameters or
   * modified data are run.
   * <p>
   * Note that, a full check is run if any of the following conditions are met:<ul>
   * <li> rule selection has changed </li>
   * <li> a new model has been added to the project </li>
   * <li> a model has been removed from the project </li>
   * <li> a module that is required by a rule's pre-check logic has been enabled
   * (e.g. the Ruleset API)</li>
   * </ul>
   *
   * @return the current results after checking is completed
   */
  public Collection<Result> runChecking(boolean fullCheck);

}
