package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.visualization.Visualization;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Results of check process. A result object is created by a rule during
 * the checking process, and can hold various attached items from a call to another.
 */
public interface Result {

  /**
   * Attaches location information for a result. For example, a component name and
   * its physical location in a model can be stored.
   *
   * @param location location info
   *
   * @return the updated result
   */
  public Result withLocation(String location);

  /**
   * Attaches a severity level for a result.
   *
   * @param severity the severity level
   *
   * @return the updated result
   */
  public Result withSeverity(Severity severity);

  /**
   * Attaches an involved component for a result.
   *
   * @param component the component to be attached.
   *
   * @return the updated result
   */
  public Result withInvolvedComponent(Component component);

  /**
   * Attaches list of components for a result.
   *
   * @param components the components to be attached
   *
   * @return the updated result
   */
  public Result withInvolvedComponents(Collection<? extends Component> components);

  /**
   * Attaches an involved model for a result.
   *
   * @param model the model to be attached.
   *
   * @return the updated result
   */
  public Result withInvolvedModel(Model model);

  /**
   * Attaches a visualization item for the current 3D view capture.
   *
   * @param creator callback creator, invoking an action when the visualization data is part of a
   *     result.
   * @return the updated result.
   */
  public Result withVisualization(Consumer<Visualization> creator);

  /**
   * Attaches a visualization item for the current 3D view capture. Differently from
   * {@link Result#withVisualization(Consumer)} this method also allows the replacing of the
   * current visual capture with the visualization provided by the result. This also means that the
   * visual capture of this result takes precedence in visual presentation over previous
   * visual captures.
   *
   * @param creator callback creator, invoking an action when the visualization data is part of a
   *     result.
   * @return the updated result.
   */
  public Result withReplacedVisualization(Consumer<Visualization> creator);

  /**
   * Sets the unique key for the result.
   *
   * <p> The unique key is settable to allow for a custom identifier to a visualization.
   * It makes it possible to map a newly created visualization with the unique id
   * of an already existing visualization.
   *
   * @param customUniqueKey the custom unique id for the result.
   * @return the updated result.
   */
  public Result withCustomUniqueKey(String customUniqueKey);

  /**
   * Attaches the supplied {@link ResultCategory} to the Result.
   *
   * @param resultCategory The category to be added
   * @return the updated result.
   */
  public Result withCategory(ResultCategory resultCategory);

  /**
   * Attaches the given {@link ResultCategory} items to a result.
   *
   * @param categories the categories to be attached.
   *
   * @return the updated result.
   *
   * @deprecated Multiple categories should not be used for a result, use
   * {@link #withCategory(ResultCategory)} instead
   */
  @Deprecated
  public Result withCategories(Collection<? extends ResultCategory> categories);

  /**
   * Getter for determining the accessibility of the visualization item for the current 3D view.
   *
   * @return whether the result has the default visualization.
   */
  public boolean hasDefaultVisualization();

  /**
   * Getter for determining the accessibility of a customized unique key.
   *
   * @return the existence of a customized unique key.
   */
  public boolean hasCustomUniqueKey();

  /**
   * Return the name of the result.
   *
   * @return result name
   */
  public String getName();

  /**
   * Return the description of the result.
   *
   * @return result description
   */
  public String getDescription();

  /**
   * Returns the unique key param of this result. If not user-specified, the key is automatically
   * generated from the result parameters.
   *
   * @return result unique id
   */
  public String getUniqueKey();

  /**
   * Returns the location of the result.
   *
   * @return an optional with the location of the result (if it exists)
   */
  public Optional<String> getLocation();

  /**
   * Returns the visualization items attached to the current result.
   *
   * @return result visualization items
   */
  public List<Consumer<Visualization>> getVisualizationCreators();

  /**
   * Returns involved components within this result item.
   *
   * @return the components attached to this result.
   */
  public Collection<? extends Component> getInvolvedComponents();

  /**
   * Returns involved models within this result item.
   *
   * @return the models attached to this result item
   */
  public Collection<Model> getInvolvedModels();

  /**
   * Returns the severity of a result.
   *
   * @return result severity
   */
  public Severity getSeverity();

  /**
   * Returns the decision set for this result. If a decision was set for the parent
   * {@link ResultCategory}, then this decision is propagated to this result.
   *
   * @return decision for this result
   */
  public Decision getDecision();

  /**
   * Sets the decision for this result.
   * Setting the decision on a result that was passed to the
   * {@link CheckingSelection#pass(Component)} method is undefined behaviour and thus should be
   * avoided.
   *
   * The decisions of the components that correspond to this rule will be changed according to
   * the following decision configuration:
   *      <table border="2" width="100%" cellpadding="3">
   *     <thead>
   *         <tr><th>Component1 Decision</th>
   *         <th>ComponentN Decision</th>
   *         <th>Component1 develops Decision</th>
   *         <th>ComponentN develops Decision</th>
   *         </tr>
   *     </thead>
   *     <tbody>
   *         <tr><td>{@link Decision#REJECTED}</td><td>{@link Decision#REJECTED}</td>
   *         <td>{@link Decision#REJECTED}</td><td>{@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#REJECTED}</td><td>{@link Decision#ACCEPTED}</td>
   *         <td>{@link Decision#REJECTED}</td><td>{@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#ACCEPTED}</td><td>{@link Decision#REJECTED}</td>
   *         <td>{@link Decision#REJECTED}</td><td>{@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#REJECTED}</td><td>{@link Decision#UNDEFINED}</td>
   *         <td>{@link Decision#REJECTED}</td><td>{@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#UNDEFINED}</td><td>{@link Decision#REJECTED}</td>
   *         <td>{@link Decision#REJECTED}</td><td>{@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#ACCEPTED}</td><td>{@link Decision#ACCEPTED}</td>
   *         <td>{@link Decision#ACCEPTED}</td><td>{@link Decision#ACCEPTED}</td>
   *     <tr><td>{@link Decision#ACCEPTED}</td><td>{@link Decision#UNDEFINED}</td>
   *         <td>{@link Decision#ACCEPTED}</td><td>{@link Decision#ACCEPTED}</td>
   *     <tr><td>{@link Decision#UNDEFINED}</td><td>{@link Decision#ACCEPTED}</td>
   *         <td>{@link Decision#ACCEPTED}</td><td>{@link Decision#ACCEPTED}</td>
   *     <tr><td>{@link Decision#UNDEFINED}</td><td>{@link Decision#UNDEFINED}</td>
   *         <td>{@link Decision#UNDEFINED}</td><td>{@link Decision#UNDEFINED}</td>
   *     </tbody>
   * </table>
   *
   * @param decision representing {@link Decision#REJECTED} or {@link Decision#ACCEPTED} for the
   * {@link Component}s belonging to this {@link Result} or {@link Decision#UNDEFINED} for removing
   * the decisions if there are any.
   */
  public void setDecision(Decision decision);

  /**
   * Returns the categories set for this result.
   *
   * @return the categories of this result.
   *
   * @deprecated a result can now have no more than one category, use {@link #getCategory} instead.
   */
  @Deprecated
  public Collection<ResultCategory> getCategories();

  /**
   * Returns the optional category for this result, empty if the result has no category.
   *
   * @return an optional category for this result.
   */
  public Optional<ResultCategory> getCategory();

  /**
   * Returns optional slide for the result.
   *
   * @return optional slide for the result, or empty if not set
   */
  public Optional<Slide> getSlide();

  /**
   * Sets the slide to the result. Replaces and returns the value already set if it exists.
   * Using this method is only allowed in a postcheck method, otherwise an exception will be thrown.
   *
   * @param slide that to be set as the slide for the result
   * @return previous slide for the result, or empty if not set
   */
  @Deprecated
  public Optional<Slide> setSlide(Slide slide);

  /**
   * Returns the rule in which this result was created.
   *
   * @return the rule in which this result was created
   */
  public Rule getRule();

  /**
   * Returns the component-specific {@link Slide}s set for the result or an
   * empty map otherwise.
   *
   * @return the component-specific slides for the result or an empty map
   */
  public Map<Component, Slide> getComponentSlides();

  /**
   * Returns component-specific decisions which supersede any general decision for the result.
   *
   * <p>If the component-specific decisions are empty then the general decision
   * of the result is used for all the components associated with the result.
   *
   * @return the component-specific decisions or an empty map
   */
  public Map<Component, Decision> getComponentDecisions();
}
