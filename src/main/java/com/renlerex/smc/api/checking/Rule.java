package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIRuleParameter;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Rule node in the hierarchical ruleset as exposed by the API.
 */
public interface Rule extends CheckingNode {

  /**
   * Performs required tasks before the checking is run.
   *
   * @param selector a helper object used for performing various tasks in the rule precheck
   */
  PreCheckResult preCheck(ComponentSelector selector);

  /**
   * Checks the input data set of components and classifies them into
   * <i>passed</i> or <i>failed</i> sets.
   *
   * @param checkingSelection The management structure containing the list of components relevant
   *         to the checking
   * @param resultFactory A factory for creating the result items
   */
  void check(CheckingSelection checkingSelection, ResultFactory resultFactory);

  /**
   * Override this method if any processing must be done after the checking is finished.
   *
   * The default implementation of this method is empty, i.e. it does nothing.
   */
  default void postCheck() {}

  /**
   * The Rule user interface definition serves as the description of the visual contents of the Rule
   * parameter dialog. The default lists every rule parameter in a vertical container.
   *
   * @return the Rule user interface definition
   */
  default UIContainer getParametersUIDefinition() {
    // Override to choose a layout. This default only stacks parameters vertically.
    UIContainerVertical uiContainer = UIContainerVertical.create();
    RuleParameters ruleParameters = RuleParameters.of(this);
    // Lists every parameter registered through RuleParameters in asList() order. That includes the
    // filter parameter that ConcurrentRule and OneByOneRule create.
    for (RuleParameter<?> ruleParameter: ruleParameters.asList()) {
      uiContainer.addComponent(UIRuleParameter.create(ruleParameter));
    }
    return uiContainer;
  }

  /**
   * The Rule report user interface definition serves as the description of the visual contents of
   * the Rule report dialog.  The rule report dialog will appear if hasReportView() returns
   * true. The dialog displays a UI description returned by this method.
   *
   * @return the Rule report user interface definition
   */
  default UIContainer getReportUIDefinition() {
    // Returns null, not an empty container. A rule that overrides hasReportView() to return true
    // must override this too, since the dialog shows what this returns.
    return null;
  }

  /**
   * Indicates if this rule has a report view UI or not.  The rule report user interface definition
   * returned by getReportUIDefinition() will allow this rule's report UI to be displayed.
   *
   * @return if this rule has a report view UI.
   */
  default boolean hasReportView() {
    // False by default, which matches the null report definition above.
    return false;
  }

  /**
   * Returns a rule help URL (if defined).
   *
   * @return rule help URL; empty if no help URL has been defined
   */
  default Optional<URL> getHelpUrl() {
    // Empty means no help link. Callers must handle the absent case.
    return Optional.empty();
  }

  /**
   * Returns the optional parent node. Nodes of type {@link Rule} have no parent; hence an
   * empty optional
   * is returned.
   *
   * @return empty optional. Can be override in custom implementation.
   */
  @Override
  default Optional<CheckingNode> getParent() {
    // A rule reports no parent by default, even when it sits inside a ruleset.
    return Optional.empty();
  }

  /**
   * Leaf nodes of type {@link Rule} have no children; hence an empty list is returned.
   *
   * @return an empty list
   */
  @Override
  default List<CheckingNode> getChildren() {
    // List.of() is immutable, so callers cannot add children; an add throws
    // UnsupportedOperationException.
    return List.of();
  }

  /**
   * Leaf nodes of type {@link Rule} do not compute their names; hence an empty string is returned.
   *
   * @return an empty string
   */
  @Override
  default String getName() {
    // Empty by default, unlike CheckingNode.getName(), which documents null when no name exists.
    return "";
  }

  /**
   * Returns a mapping from parameter id to template id.
   *
   * @return the mapping from parameter id to template id.
   */
  default Map<String, String> getParameterTemplateKeyToIdMap() {
    // Collections.emptyMap() is immutable. Rules that need a mapping must return their own map.
    return Collections.emptyMap();
  }

  /**
   * Is invoked by the system at the beginning of {@link #preCheck(ComponentSelector)} method so
   * that the rule has a possibility to make changes to parameter values based on properties it
   * wants to fetch from external sources.
   * <p>
   * Rule can update its parameters either in this method or in {@link #preCheck(ComponentSelector)}
   * method. However, changes made in this method will be visible in UI while the changes made in the
   * latter one won't be.
   *
   * @return Empty Optional if parameters were not updated, true if parameters were modified and
   *     false otherwise (denoting that there were issues while updating parameters)
   */
  default Optional<Boolean> updateParametersFromExternalSource() {
    // Three outcomes: empty means no update was attempted, true means the parameters changed,
    // false means updating ran into problems.
    return Optional.empty();
  }
}
