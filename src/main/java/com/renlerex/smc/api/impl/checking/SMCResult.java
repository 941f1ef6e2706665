package com.renlerex.smc.api.impl.checking;

import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Item;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.visualization.Visualization;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Consumer;

/**
 * Implementation of the {@link Result} interface.
 *
 */
@ExtensionInterface
public final class SMCResult implements Result {

    /**
     * Every with method returns a new result and leaves this one unchanged. Only coreProblem can
     * change after construction.
     */
    private final String name;
    private final String description;
    private final String uniqueKey;
    private final String location;
    private final Set<Component> involvedComponents;
    private final List<Consumer<Visualization>> visualizationCreators;
    private final Severity severity;
    private final Set<ResultCategory> categories;
    private final boolean defaultVisualization;
    private final boolean customUniqueKey;
    private Problem coreProblem;

    /**
     * Internal constructor.
     *
     * @param uniqueKey the unique identifier of the result
     * @param name the name of the result
     * @param description the description of the result
     * @param location the location of the result, or null
     * @param categories the categories of the result
     * @param involvedComponents the components involved in the result
     * @param visualizationCreators the visualization creators suggested for the result
     * @param severity the severity of the result
     * @param defaultVisualization whether the default visualization should be present in the
     *                             results browser
     * @param customUniqueKey whether a custom unique key is provided
     */
    SMCResult(String uniqueKey, String name, String description, String location,
              Set<ResultCategory> categories, Set<Component> involvedComponents,
              List<Consumer<Visualization>> visualizationCreators, Severity severity,
              boolean defaultVisualization, boolean customUniqueKey) {
        this.defaultVisualization = defaultVisualization;
        this.name = name;
        this.description = description;
        this.location = location;
        this.involvedComponents = involvedComponents;
        this.visualizationCreators = visualizationCreators;
        this.severity = severity;
        this.uniqueKey = uniqueKey;
        this.categories = categories;
        this.customUniqueKey = customUniqueKey;
    }

    /**
     * The key is derived from the name, the description and the category names. Two results that
     * agree on all three therefore share a key, and the key is not marked as custom.
     */
    private SMCResult(String name, String description, String location,
                      Set<ResultCategory> categories, Set<Component> involvedComponents,
                      List<Consumer<Visualization>> visualizationCreators,
                      Severity severity, boolean defaultVisualization) {
        this(buildUniqueKey(name, description, categories), name, description, location, categories,
            involvedComponents, visualizationCreators, severity, defaultVisualization, false);
    }

    /**
     * Creates a new result with given name and description. The name should be rather short and the
     * description may be more verbose, but the client is suggested to give an explanation that
     * allows locating the cause of the problem.
     *
     * @param name the name of the result
     * @param description the description of the result
     */
    SMCResult(String name, String description) {
        // Starts with no categories.
        this(name, description, Collections.emptySet());
    }

    /**
     * Creates a new result with given name, description and categories. The name should be rather
     * short and the description may be more verbose, but the client is suggested to give an
     * explanation that allows locating the cause of the problem.
     *
     * @param name     the name of the result
     * @param description     the description of the result
     * @param categories      the categories the result belongs to
     */
    SMCResult(String name, String description, Collection<ResultCategory> categories) {
        // The categories are copied into a new set. The result starts with no location, no
        // involved components and no visualization creators, with moderate severity and with the
        // default visualization on.
        this(name, description, null, new HashSet<>(categories), Collections.emptySet(), Collections.emptyList(),
            Severity.MODERATE, true);
    }

    @Override
    public Result withLocation(String location) {

        // The unique key and its custom flag are carried over as they are. A derived key is not
        // recomputed.
        return new SMCResult(this.uniqueKey, this.name, this.description, location, this.categories, this.involvedComponents,
            this.visualizationCreators, this.severity, this.defaultVisualization, this.customUniqueKey);
    }

    @Override
    public Result withSeverity(Severity severity) {

        return new SMCResult(this.uniqueKey, this.name, this.description, this.location, this.categories, this.involvedComponents,
            this.visualizationCreators, severity, this.defaultVisualization, this.customUniqueKey);
    }

    @Override
    public Result withInvolvedComponent(Component component) {
        // Copies the set so that this result's components stay unchanged.
        Set<Component> newInvolvedComponents = new HashSet<>(this.involvedComponents);
        newInvolvedComponents.add(component);

        return new SMCResult(this.uniqueKey, this.name, this.description, this.location, this.categories, newInvolvedComponents,
            this.visualizationCreators, this.severity, this.defaultVisualization, this.customUniqueKey);
    }

    @Override
    public Result withInvolvedComponents(Collection<? extends Component> components) {
        // Replaces the involved components instead of adding to them. withCategories, by contrast,
        // merges.
        Set<Component> newInvolvedComponents = new HashSet<>(components);

        return new SMCResult(this.uniqueKey, this.name, this.description, this.location, this.categories, newInvolvedComponents,
            this.visualizationCreators, this.severity, this.defaultVisualization, this.customUniqueKey);
    }

    @Override
    public Result withVisualization(Consumer<Visualization> visualizationCreator) {
        List<Consumer<Visualization>> newVisualizationCreators = new ArrayList<>(visualizationCreators);
        newVisualizationCreators.add(visualizationCreator);

        return new SMCResult(this.uniqueKey, this.name, this.description, this.location, this.categories, this.involvedComponents,
            newVisualizationCreators, this.severity, this.defaultVisualization, this.customUniqueKey);
    }

    @Override
    public Result withReplacedVisualization(Consumer<Visualization> visualizationCreator) {
        // Drops every earlier creator and turns the default visualization off, so only the given
        // creator remains. A later withVisualization copies this one-element list before adding to
        // it.
        List<Consumer<Visualization>> newVisualizationCreators = Collections.singletonList(visualizationCreator);
        return new SMCResult(this.uniqueKey, this.name, this.description, this.location, this.categories, this.involvedComponents,
            newVisualizationCreators, this.severity, /* default visualization */ false, this.customUniqueKey);
    }

    @Override
    public Result withCustomUniqueKey(String uniqueKey) {
        // Only this method sets the custom flag. Every other with method keeps the flag as it is.
        return new SMCResult(uniqueKey, this.name, this.description, this.location, this.categories, this.involvedComponents,
            this.visualizationCreators, this.severity, this.defaultVisualization, /* custom unique key */ true);
    }

    @Override
    public Result withCategory(ResultCategory category) {
        Set<ResultCategory> newCategories = new HashSet<>(this.categories);
        newCategories.add(category);

        return new SMCResult(this.uniqueKey, this.name, this.description, this.location, newCategories, this.involvedComponents,
            this.visualizationCreators, this.severity, this.defaultVisualization, this.customUniqueKey);
    }

    @Override
    public Result withCategories(Collection<? extends ResultCategory> categories) {
        // Merges with the existing categories. When the categories are SMCResultCategory objects,
        // those with equal unique names count as one entry, because equality compares unique
        // names.
        Set<ResultCategory> newCategories = new HashSet<>(this.categories);
        newCategories.addAll(categories);

        return new SMCResult(this.uniqueKey, this.name, this.description, this.location, newCategories, this.involvedComponents,
            this.visualizationCreators, this.severity, this.defaultVisualization, this.customUniqueKey);
    }

    @Override
    public boolean hasDefaultVisualization() {
        return this.defaultVisualization;
    }

    @Override
    public boolean hasCustomUniqueKey() {
        return this.customUniqueKey;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDescription() {
        return this.description;
    }
    
    @Override
    public String getUniqueKey() {
        return this.uniqueKey;
    }

    @Override
    public Optional<String> getLocation() {
        return Optional.ofNullable(this.location);
    }

    @Override
    public Collection<? extends Component> getInvolvedComponents() {
        // Returns read-only views over the internal sets and lists.
        return Collections.unmodifiableSet(this.involvedComponents);
    }

    @Override
    public List<Consumer<Visualization>> getVisualizationCreators() {
        return Collections.unmodifiableList(this.visualizationCreators);
    }

    @Override
    public Severity getSeverity() {
        return this.severity;
    }

    @Override
    public Collection<ResultCategory> getCategories() {
        return Collections.unmodifiableSet(this.categories);
    }
    
    /**
     * The name and the description must not be null, since their hash codes are taken. Category
     * names are appended in the set's iteration order.
     */
    private static String buildUniqueKey(String name, String description, Set<ResultCategory> categories) {
        // The key joins the name, the description, their hash codes and the unique names of the categories.
        StringBuilder builder = new StringBuilder();
        builder.append(name)
            .append(" ")
            .append(name.hashCode())
            .append(description)
            .append(" ")
            .append(description.hashCode())
            .append(categories.stream()
                .reduce("", (s, category) -> s + category.getUniqueName(), (s1, s2) -> s1 + s2));
        return builder.toString();
    }
    
    @Override
    public Optional<Slide> getSlide() {
        // Relies on the core problem having been set, as getResults does. When there are related
        // slides, the first one in the set's order is returned.
        SortedSet<com.renlerex.saf.plugins.presentationplugin.Slide> slides = ((Item) getCoreProblem()).getRelated(PresentedIn.class, true, com.renlerex.saf.plugins.presentationplugin.Slide.class, 1);
        if (!slides.isEmpty()) {
            return Optional.of(slides.first());
        }
        return Optional.empty();
    }
    
    public Problem getCoreProblem() {
        return coreProblem;
    }

    public void setCoreProblem(Problem coreProblem) {
        this.coreProblem = coreProblem;
    }
}
