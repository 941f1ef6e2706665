/*
 * Holds the data of one API checking result as an immutable value. Every with method builds a new
 * SMCResult from the current fields and makes a fresh collection only for the member it changes.
 * The original is left untouched. The public constructors derive the unique key from the name,
 * description and categories; withCustomUniqueKey replaces that key and marks it custom. Slides,
 * component decisions and the rule need a registered result, so those methods throw
 * UnsupportedOperationException here, and the decision is always UNDEFINED. Equality and hashing
 * cover every field except the involved models.
 */
package com.renlerex.api.impl.checking;

import com.renlerex.smc.api.checking.Decision;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.visualization.Visualization;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Implementation of a {@link Result}.
 *
 */
@ExtensionInterface
public final class SMCResult implements Result {

  /**
   * True from the public constructors; withReplacedVisualization is the only method that turns it
   * false.
   */
  private final boolean defaultVisualization;
  private final String name;
  private final String description;
  /**
   * Computed once by buildUniqueKey at construction. Every with method except withCustomUniqueKey
   * carries it over unchanged, so categories added later through withCategory or withCategories do
   * not change the key.
   */
  private final String uniqueKey;
  private final String location;
  private final Set<Component> involvedComponents;
  private final Set<Model> involvedModels;
  private final List<Consumer<Visualization>> visualizationCreators;
  private final Severity severity;
  private final Set<ResultCategory> categories;
  private final boolean customUniqueKey;

  /**
   * Stores the given collections as they are, without copying. The with methods pass unchanged
   * collections straight on, so an old and a new result can share the same set or list objects,
   * and nothing inside this class mutates them after construction.
   */
  SMCResult(String uniqueKey,
            String name,
            String description,
            String location,
            Set<ResultCategory> categories,
            Set<Component> involvedComponents,
            Set<Model> involvedModels,
            List<Consumer<Visualization>> visualizationCreators,
            Severity severity,
            boolean defaultVisualization,
            boolean customUniqueKey) {
    this.defaultVisualization = defaultVisualization;
    this.name = name;
    this.description = description;
    this.location = location;
    this.involvedComponents = involvedComponents;
    this.involvedModels = involvedModels;
    this.visualizationCreators = visualizationCreators;
    this.severity = severity;
    this.uniqueKey = uniqueKey;
    this.categories = categories;
    this.customUniqueKey = customUniqueKey;
  }

  /**
   * The key is built before delegating, so a null name or description fails with
   * NullPointerException inside buildUniqueKey. Results made this way start with no involved
   * models and a non-custom key.
   */
  private SMCResult(String name, String description, String location, Set<ResultCategory> categories,
      Set<Component> involvedComponents, List<Consumer<Visualization>> visualizationCreators,
      Severity severity, boolean defaultVisualization) {
    this(buildUniqueKey(name, description, categories),
        name,
        description,
        location,
        categories,
        involvedComponents,
        Collections.emptySet(),
        visualizationCreators,
        severity,
        defaultVisualization,
        false);
  }

  /**
   * Constructs an {@link Result} with the given name and description.
   *
   * @param name
   *          The name of the result, typically the same name as is used for the rule. Must not be
   *          null.
   * @param description
   *          The description of the result. This is a more descriptive name commonly said to the
   *          user. Must not be null.
   */
  public SMCResult(String name, String description) {
    this(name, description, Collections.emptySet());
  }

  /**
   * Constructs an {@link Result} with the given name, description and result category.
   *
   * @param name
   *          The name of the result, typically the same name as is used for the rule. Must not be
   *          null.
   * @param description
   *          The description of the result. This is a more descriptive name commonly said to the
   *          user. Must not be null.
   * @param categories
   *          The categories. Must not be null.
   */
  public SMCResult(String name, String description, Collection<ResultCategory> categories) {
    // Defaults: no location, Severity.MODERATE, default visualization on, and no components or
    // visualization creators. The categories are copied into a HashSet, so later changes to the
    // caller's collection are not seen, duplicates collapse by ResultCategory equality, and a null
    // collection throws NullPointerException.
    this(name, description, null, new HashSet<>(categories), Collections.emptySet(),
        Collections.emptyList(), Severity.MODERATE, true);
  }

  public Result withLocation(String location) {
    return new SMCResult(uniqueKey, name, description, location, categories,
        involvedComponents, involvedModels, visualizationCreators, severity, defaultVisualization,
        customUniqueKey);
  }

  @Override
  public Result withSeverity(Severity severity) {
    return new SMCResult(uniqueKey, name, description, location, categories,
        involvedComponents, involvedModels, visualizationCreators, severity, defaultVisualization,
        customUniqueKey);
  }

  @Override
  public Result withInvolvedComponent(Component component) {
    // The current set is copied and then extended. The new result has every earlier component plus
    // this one, and the receiver keeps its own set.
    final Set<Component> newInvolvedComponents = new HashSet<>(involvedComponents);
    newInvolvedComponents.add(component);
    return new SMCResult(uniqueKey, name, description, location, categories,
        newInvolvedComponents, involvedModels, visualizationCreators, severity, defaultVisualization,
        customUniqueKey);
  }

  @Override
  public Result withInvolvedComponents(Collection<? extends Component> newInvolvedComponents) {
    // Replaces the whole set instead of adding to it, unlike withInvolvedComponent; duplicates in
    // the argument collapse into one entry.
    final Set<Component> newInvolvedComponentSet = new HashSet<>(newInvolvedComponents);
    return new SMCResult(uniqueKey, name, description, location, categories,
        newInvolvedComponentSet, involvedModels, visualizationCreators, severity, defaultVisualization,
        customUniqueKey);
  }

  @Override
  public Result withInvolvedModel(Model component) {
    final Set<Model> newInvolvedModels = new HashSet<>(involvedModels);
    newInvolvedModels.add(component);
    return new SMCResult(uniqueKey, name, description, location, categories,
        involvedComponents, newInvolvedModels, visualizationCreators, severity, defaultVisualization,
        customUniqueKey);
  }

  @Override
  public Result withVisualization(Consumer<Visualization> visualizationCreator) {
    // Appends to a copy of the list, so creators keep the order they were added in, and the same
    // creator added twice appears twice.
    final List<Consumer<Visualization>> newVisualizationCreators = new ArrayList<>(visualizationCreators);
    newVisualizationCreators.add(visualizationCreator);
    return new SMCResult(uniqueKey, name, description, location, categories,
        involvedComponents, involvedModels, newVisualizationCreators, severity, defaultVisualization,
        customUniqueKey);
  }

  public Result withReplacedVisualization(Consumer<Visualization> visualizationCreator) {
    // Drops all earlier creators and switches default visualization off, so only this single
    // creator describes the result.
    final List<Consumer<Visualization>> newVisualizationCreators =
            Collections.singletonList(visualizationCreator);
    return new SMCResult(uniqueKey, name, description, location, categories,
        involvedComponents, involvedModels, newVisualizationCreators, severity, false,
        customUniqueKey);
  }

  @Override
  public Result withCustomUniqueKey(String uniqueKey) {
    // The parameter shadows the field, and its value becomes the new key with the custom flag set.
    // Name, description and categories stay as they are.
    return new SMCResult(uniqueKey, name, description, location, categories,
        involvedComponents, involvedModels, visualizationCreators, severity, defaultVisualization,
        true);
  }

  /**
   * This method is meant to be used by core code to produce an SMCResult with application categories
   * to be visible in the application.
   *
   * @param category Desired category.
   * @return a new result object due to immutable design decision.
   */
  public Result withCategory(ResultCategory category) {
    // Adds to a copy of the category set; the unique key keeps the value built from the categories
    // known at construction.
    final Set<ResultCategory> newCategories = new HashSet<>(categories);
    newCategories.add(category);
    return new SMCResult(uniqueKey, name, description, location, newCategories,
        involvedComponents, involvedModels, visualizationCreators, severity, defaultVisualization,
        customUniqueKey);
  }

  /**
   * This method is meant to be used by core code to produce an SMCResult with application categories
   * to be visible in the application.
   *
   * @param newCategories Desired categories.
   * @return a new result object due to immutable design decision.
   */
  public Result withCategories(Collection<? extends ResultCategory> newCategories) {
    // Forms the union of the existing and new categories, so nothing is removed. Like
    // withCategory, it leaves the unique key unchanged.
    final Set<ResultCategory> allCategories = new HashSet<>(categories);
    allCategories.addAll(newCategories);
    return new SMCResult(uniqueKey, name, description, location, allCategories,
        involvedComponents, involvedModels, visualizationCreators, severity, defaultVisualization,
        customUniqueKey);
  }

  @Override
  public boolean hasDefaultVisualization() {
    return defaultVisualization;
  }

  @Override
  public boolean hasCustomUniqueKey() {
    return customUniqueKey;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public String getUniqueKey() {
    return uniqueKey;
  }

  @Override
  public Optional<String> getLocation() {
    return Optional.ofNullable(location);
  }

  @Override
  public Collection<? extends Component> getInvolvedComponents() {
    // Returns read-only views of the internal collections. They are not copies, so they show the
    // same objects other results built by the with methods may share.
    return Collections.unmodifiableSet(involvedComponents);
  }

  @Override
  public Collection<Model> getInvolvedModels() {
    return Collections.unmodifiableSet(involvedModels);
  }

  @Override
  public List<Consumer<Visualization>> getVisualizationCreators() {
    return Collections.unmodifiableList(visualizationCreators);
  }

  @Override
  public Severity getSeverity() {
    return severity;
  }

  public Decision getDecision() {
    // Always UNDEFINED here; setDecision throws instead of storing a value.
    return Decision.UNDEFINED;
  }

  public void setDecision(Decision decision) {
    throw new UnsupportedOperationException(
        "setDecision cannot be called before checking results have been registered.");
  }

  public Optional<ResultCategory> getCategory() {
    // Yields whichever category the HashSet iterates first. With more than one category, which one
    // that is does not follow insertion order, and with none the result is empty.
    return categories.stream().findFirst();
  }

  @Override
  public Collection<ResultCategory> getCategories() {
    return Collections.unmodifiableSet(categories);
  }

  /**
   * Concatenates the name, a space, its hash, the description, a space, its hash, and then every
   * category unique name. For example, name "A", description "B" and no categories give "A 65B
   * 66". Category names follow the set's iteration order.
   */
  private static String buildUniqueKey(String name, String description, Set<ResultCategory> categories) {
    StringBuilder keyBuilder = new StringBuilder();
    keyBuilder.append(name)
            .append(' ')
            .append(name.hashCode())
            .append(description)
            .append(' ')
            .append(description.hashCode())
            .append(categories.stream()
                    .reduce("", (s, category) -> s + category.getUniqueName(), (a, b) -> a + b));
    return keyBuilder.toString();
  }

  @Override
  public Optional<Slide> getSlide() {
    throw new UnsupportedOperationException("getSlide cannot be called before checking results have been registered.");
  }

  @Override
  public Map<Component, Slide> getComponentSlides() {
    throw new UnsupportedOperationException("getComponentSlides cannot be called before checking results have been registered.");
  }

  public Map<Component, Decision> getComponentDecisions() {
    throw new UnsupportedOperationException("getComponentDecisions cannot be called before checking results have been registered.");
  }

  public Rule getRule() {
    throw new UnsupportedOperationException("getRule cannot be called before checking results have been registered.");
  }

  public Optional<Slide> setSlide(Slide slide) {
    throw new UnsupportedOperationException("setSlide cannot be called before checking results have been registered.");
  }

  @Override
  public int hashCode() {
    // Involved models are left out of both hashCode and equals, so two results that differ only in
    // their models compare equal.
    return Objects.hash(categories, involvedComponents, description, defaultVisualization,
        customUniqueKey, location, name, severity, uniqueKey, visualizationCreators);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SMCResult)) {
      return false;
    }
    SMCResult other = (SMCResult) obj;
    return Objects.equals(categories, other.categories)
        && Objects.equals(involvedComponents, other.involvedComponents)
        && Objects.equals(description, other.description) && defaultVisualization == other.defaultVisualization
        && customUniqueKey == other.customUniqueKey && Objects.equals(location, other.location)
        && Objects.equals(name, other.name) && severity == other.severity
        && Objects.equals(uniqueKey, other.uniqueKey)
        && Objects.equals(visualizationCreators, other.visualizationCreators);
  }
}
