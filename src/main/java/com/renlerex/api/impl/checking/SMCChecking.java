/*
 * Exposes the product model's checking state through the API Checking interface. It reads
 * Constraint entities from the model that ProductModelFactory supplies and turns their core
 * problems and categories into API results and categories. A rule is resolved either directly from
 * an SMCRule wrapper or by scanning every constraint for a RuleSerializedState that holds the
 * rule. The whole-model result list lives in a static cache shared by all instances: emptyResults
 * and clearCache set it, and getResults fills it when it is null. runChecking starts a check
 * through CheckingPlugin and then reads the results through getResults.
 */
package com.renlerex.api.impl.checking;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.InvolvesWithState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.checking.Decision;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.model.CheckingInterruptedException;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ProjectNotOpenException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Implementation of the interface to support creating {@link Checking} for use in
 * public API.
 *
 */
public class SMCChecking implements Checking {

  /**
   * Cached results of the getResults method. Need to be wiped before the checking is run.
   */
  private static volatile Collection<Result> cachedResults = null;

  /**
   * Delegates to the CheckingPlugin singleton, so every SMCChecking instance reports the same
   * state; getResults(Component) depends on this returning IDLE.
   */
  public State getState() {
    return CheckingPlugin.getInstance().getState();
  }

  /**
   * Empties the cached results, so that an empty collection is returned until the cache is
   * cleared.
   */
  public static void emptyResults() {
    // List.of() is immutable and non-null, so getResults hands it straight back without touching
    // the model, and callers cannot add to it.
    cachedResults = List.of();
  }

  /**
   * Clears the cached results, so that they are recalculated on the next call.
   */
  public static void clearCache() {
    // Null is the only value that makes getResults rebuild; an empty list counts as a valid cached
    // answer.
    cachedResults = null;
  }

  /**
   * Builds the list only when the cache is null. It walks every Constraint entity the model
   * enumerates and adds the API result of each of its problems, in enumeration order.
   */
  @Override
  @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD", justification = "Calculating multiple times due to race conditions is not a problem.")
  public Collection<Result> getResults() {
    if (cachedResults != null) {
      return cachedResults;
    }

    final Model model = ProductModelFactory.getInstance().getModel();
    if (model == null) {
      // With no model, an empty list is returned but not cached, so a later call made after a
      // model is loaded still rebuilds.
      return new ArrayList<>();
    }
    final List<Result> results = new ArrayList<>();

    final Enumeration<Constraint> constraints =
            model.getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, true);
    while (constraints.hasMoreElements()) {
      final Constraint constraint = constraints.nextElement();
      for (Problem problem : constraint.getProblems()) {
        results.add(problem.getApiCheckingResult());
      }
    }

    // The cache is written only after the full list is built, so a reader never sees a half-filled
    // list through the field.
    cachedResults = results;
    return results;
  }

  /**
   * Gets the {@link Constraint} for the given {@link Rule} if and only if the {@link Constraint}
   * corresponding to the {@link Rule} is complete.
   *
   * @param rule The rule.
   *
   * @return The {@link Constraint} of the {@link Rule}.
   */
  private Optional<Constraint> getCompletedConstraint(final Rule rule) {
    // A constraint qualifies only if it exists, is checked and has the result ISSUES or PASSED.
    // Any other outcome gives empty, and every component getter below then returns an empty set.
    final Optional<Constraint> constraint = findConstraint(rule);
    if (constraint.isEmpty()) {
      return Optional.empty();
    }

    Constraint internalConstraint = constraint.get();
    if (!internalConstraint.isChecked()) {
      return Optional.empty();
    }

    if (internalConstraint.getResult() == ConstraintResultsEnumeration.ISSUES
            || internalConstraint.getResult() == ConstraintResultsEnumeration.PASSED) {
      return constraint;
    }

    return Optional.empty();
  }

  private Optional<Constraint> findConstraint(Rule rule) {
    // SMCRule wrappers carry their constraint directly. For other rules, the model is scanned and
    // the first RuleSerializedState whose rule is the same reference (==) is taken, whereas
    // getResults(Rule) and getCategories(Rule) match with equals.
    if (rule instanceof SMCRule) {
      return Optional.ofNullable(((SMCRule) rule).getCoreConstraint());
    } else {
      final Model model = ProductModelFactory.getInstance().getModel();
      if (model == null) {
        return Optional.empty();
      }
      final Enumeration<Constraint> constraints =
              model.getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, true);
      while (constraints.hasMoreElements()) {
        final Constraint constraint = constraints.nextElement();
        if (constraint instanceof RuleSerializedState && rule == ((RuleSerializedState) constraint).getRule()) {
          return Optional.of(constraint);
        }
      }

    }
    return Optional.empty();
  }

  public Set<Component> getCheckedComponents(Rule rule) {
    final Optional<Constraint> constraint = getCompletedConstraint(rule);
    if (constraint.isEmpty()) {
      return new HashSet<>();
    }

    // initEntityFilter is called on the constraint before its checked components are read, both
    // here and in getPassedComponents; keep that order when editing either method.
    constraint.get().initEntityFilter();
    return new HashSet<>(constraint.get().getCheckedComponents());
  }

  public Set<Component> getPassedComponents(Rule rule) {
    final Optional<Constraint> constraint = getCompletedConstraint(rule);
    if (constraint.isEmpty()) {
      return new HashSet<>();
    }

    constraint.get().initEntityFilter();
    final HashSet<Component> passed = new HashSet<>(constraint.get().getCheckedComponents());
    // Passed is checked minus the components with problems. For example, checked {a, b, c} with
    // problems on {b} gives {a, c}. The null, null call is the same one getFailedComponents(Rule)
    // uses, so passed and failed come from the same set.
    passed.removeAll(constraint.get().getComponentsWithProblems(null, null));
    return passed;
  }

  public Set<Component> getFailedComponents(Rule rule) {
    final Optional<Constraint> constraint = getCompletedConstraint(rule);
    if (constraint.isEmpty()) {
      return new HashSet<>();
    }

    return new HashSet<>(constraint.get().getComponentsWithProblems(null, null));
  }

  public Set<Component> getFailedComponents(Rule rule, Decision decision, Severity severity) {
    final Optional<Constraint> constraint = getCompletedConstraint(rule);
    if (constraint.isEmpty()) {
      return new HashSet<>();
    }

    // The API enums are converted to their core counterparts before being used as the filter for
    // getComponentsWithProblems.
    final DecisionState coreDecision = DecisionState.fromApiDecision(decision);
    final IssueSeverity coreSeverity = IssueSeverity.fromApiSeverity(severity);
    return new HashSet<>(constraint.get().getComponentsWithProblems(coreDecision,
            coreSeverity));
  }

  /**
   * Gets all the non-information results that have been reported involving the given component.
   *
   * @param component The component that the results involve.
   * @return The results, or an empty collection if they cannot be found or checking is not idle.
   */
  public Collection<Result> getResults(Component component) {
    // Any state other than IDLE gives an empty immutable list rather than reading problems while
    // checking may be changing them.
    if (getState() != State.IDLE) {
      return List.of();
    }

    // Only Entity components have model relations. Problems reached through InvolvesWithState are
    // kept unless their decision state for this entity is INFORMATION. The result is an
    // unmodifiable list from Stream.toList.
    if (component instanceof Entity) {
      Entity entity = (Entity) component;
      Collection<Problem> problems = entity.getRelated(InvolvesWithState.class,
                                                 false,
                                                 Problem.class);
      return problems.stream()
              .filter(problem -> problem.getDecisionState(entity) != DecisionState.INFORMATION)
              .map(Problem::getApiCheckingResult).toList();
    } else {
      return List.of();
    }
  }

  @Override
  public Collection<Result> getResults(final Rule rule) {
    // An SMCRule maps straight to its core constraint's problems. The else branch scans the model
    // and returns the problems of the first RuleSerializedState whose rule equals the given one,
    // or an empty list when none matches.
    if (rule instanceof SMCRule) {
      final SMCRule smcRule = (SMCRule) rule;
      return smcRule.getCoreConstraint().getProblems().stream().map(Problem::getApiCheckingResult)
              .toList();
    } else {
      final List<Result> results = new ArrayList<>();
      final Model model = ProductModelFactory.getInstance().getModel();
      if (model == null) {
        return results;
      }
      Enumeration<Constraint> constraints =
              model.getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, true);
      while (constraints.hasMoreElements()) {
        final Constraint constraint = constraints.nextElement();
        if (constraint instanceof RuleSerializedState) {
          final RuleSerializedState state = (RuleSerializedState) constraint;
          if (rule.equals(state.getRule())) {
            for (final Problem problem : state.getProblems()) {
              results.add(problem.getApiCheckingResult());
            }
            return results;
          }
        }
      }
      return results;
    }
  }

  @Override
  public Collection<ResultCategory> getCategories(final Rule rule) {
    // Only categories that are ProblemCategory instances can supply an API category; any other
    // Category is dropped, in both the SMCRule path and the scanning path.
    if (rule instanceof SMCRule) {
      final SMCRule smcRule = (SMCRule) rule;
      return smcRule.getCoreConstraint().getCategories().stream().filter(ProblemCategory.class::isInstance)
              .map(ProblemCategory.class::cast).map(ProblemCategory::getApiCategory).toList();
    } else {
      final List<ResultCategory> results = new ArrayList<>();
      final Model model = ProductModelFactory.getInstance().getModel();
      if (model == null) {
        return results;
      }
      final Enumeration<Constraint> constraints =
              model.getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, true);
      while (constraints.hasMoreElements()) {
        final Constraint constraint = constraints.nextElement();
        if (constraint instanceof RuleSerializedState) {
          final RuleSerializedState state = (RuleSerializedState) constraint;
          if (rule.equals(state.getRule())) {
            for (final Category category : state.getCategories()) {
              if (category instanceof ProblemCategory) {
                results.add(((ProblemCategory) category).getApiCategory());
              }
            }
            return results;
          }
        }
      }
      return results;
    }
  }

  /**
   * Throws ProjectNotOpenException before anything runs if no model is loaded. The returned
   * collection comes from getResults, which serves the cache whenever it is non-null, so fresh
   * results need the cache to be null by the time checking ends.
   */
  @Override
  @SuppressFBWarnings(value = {"WEM_WEAK_EXCEPTION_MESSAGING", "LEST_LOST_EXCEPTION_STACK_TRACE"})
  public Collection<Result> runChecking(boolean updateView) {
    final CheckingPlugin plugin = CheckingPlugin.getInstance();
    if (!ProductModelHandlingPlugin.getInstance().isModel()) {
      throw new ProjectNotOpenException("No project is opened to run checking");
    }
    try {
      plugin.runCheckFromAPI(updateView);
    } catch (final RuntimeException e) {
      // Unchecked exceptions pass through unchanged, so only checked exceptions are turned into
      // CheckingInterruptedException.
      throw e;
    } catch (final Exception e) {
      // runCheckFromAPI rethrows the InterruptedException of its wait without declaring it. It is
      // replaced by the API's unchecked CheckingInterruptedException.
      throw new CheckingInterruptedException("Interruption in checking");
    }
    return getResults();
  }
}
