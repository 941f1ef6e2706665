package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import java.util.Collection;
import java.util.Set;

/**
 * Represents a working subset of components for checking.
 * Methods in this interface modify the <i>current componentSet</i>.
 */
public interface CheckingSelection
{
  /**
   * Removes the given component from the current componentSet and marks it as passed.
   * In case the given {@link Component} was not included in the current <i>componentSet</i>,
   * does nothing.
   *
   * @param component the component to pass
   */
  void pass(Component component);

  /**
   * Removes the given list of components from the current componentSet and marks them as passed.
   * Works like pass(Component), but takes a collection instead of a single component.
   *
   * @param components the components to pass
   */
  void pass(Collection<? extends Component> components);

  /**
   * Removes the given component from the current componentSet and marks it as failed.
   * Does nothing if the given component was not included in the current componentSet.
   *
   * @param component the component to fail
   * @param result    the result data
   */
  void fail(Component component, Result result);

  /**
   * Removes all the components from the current componentSet that are in the given model and marks
   * them as failed. Does nothing if an empty componentSet is given.
   *
   * @param model  the model whose components to fail
   * @param result the result data
   */
  void fail(Model model, Result result);

  /**
   * Removes the given components from the current componentSet and marks it as failed.
   * In case given {@link Component} was not included in the current <i>componentSet</i>,
   * the call is omitted for that particular component.
   *
   * @param components the components to fail
   * @param result     the result
   */
  void fail(Collection<? extends Component> components, Result result);

  /**
   * Marks all the remaining components in the current componentSet as passed. To be used only for
   * these rules that should pass everything they haven't explicitly failed.
   */
  void passRemaining();

  /**
   * @return {@code true} if the current <i>componentSet</i> is empty, i.e. no pending components
   *     exist to be classified
   */
  boolean isEmpty();

  /**
   * See above for a description of the current <i>componentSet</i>.
   * <p>
   * If this {@code CheckingSelection} is {@linkplain #isRestricted() restricted} then the method
   * returns all the components that reside in the restricted selection but are not yet classified.
   * If this {@code CheckingSelection} is not {@linkplain #isRestricted() restricted}, then it
   * returns all the components of all models, with the implication that there might be a lot of
   * components in case of large projects.
   *
   * @return a set containing all the components in the current <i>componentSet</i>
   */
  Set<Component> getRemaining();

  /**
   * Unrestricted checking selection is the selection that is present when a checking run starts. It
   * contains all components present in the project model.
   * <p>
   * Restricted checking selection is a subset of unrestricted selection. In certain cases a rule is
   * allowed to further limit the set of components to be considered for possible classification.
   * This is usually done when the rule has a filter parameter and hence the selection is restricted
   * to components satisfying this filter.
   *
   * @return if the checking selection is a restricted one or not
   */
  boolean isRestricted();
}
