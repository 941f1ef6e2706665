/*
 * Checks model components against the requirements of IDS documents held as text in a rule
 * parameter, optionally narrowed by a user-chosen prefilter. The parsed IDS list is cached and
 * dropped in preCheck when the stored update time is absent, unreadable or later than the last
 * finished check, or whenever setIds stores new text. preCheck must run before check: it stores
 * the target submodels that checkModels iterates, and it builds the matcher whose filter both
 * accept and the precheck filter read; postCheck then clears the models. Failures are reported
 * under categories built from facet title and description, and components with no failure are
 * passed.
 */
package com.renlerex.smc.rule.idsrule;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Multimap;
import com.renlerex.ids.IdsParser;
import com.renlerex.ids.matchers.Failure;
import com.renlerex.ids.matchers.ResultAndExplanations;
import com.renlerex.ids.matchers.SpecificationsMatcher;
import com.renlerex.ids.xsds.Ids;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.BooleanParameter;
import com.renlerex.smc.api.checking.CheckingSelection;
import com.renlerex.smc.api.checking.ComponentSelector;
import com.renlerex.smc.api.checking.FilterParameter;
import com.renlerex.smc.api.checking.PreCheckResult;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.checking.StringParameter;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.ui.UIContainer;

import jakarta.xml.bind.JAXBException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdsRule implements Rule, ComponentFilter {
    private static final Logger LOGGER = LoggerFactory.getLogger(IdsRule.class);
    final RuleResources resources = RuleResources.of(this);
    private final RuleParameters parameters = RuleParameters.of(this);

    private final StringParameter idsParameter = parameters.createString("idsParameter");
    /**
     * Expected to hold text that Instant.parse accepts; preCheck compares it with lastCheckTime to
     * decide whether the cached IDS is stale.
     */
    private final StringParameter idsParameterUpdateTime = parameters.createString("idsParameterUpdateTime");
    private final FilterParameter prefilterParameter = parameters.createFilter("rpPrefilter");
    final BooleanParameter prefilterEnabled = parameters.createBoolean("rpPrefilterEnabled");

    /**
     * Starts at construction time and moves forward only after check completes without an
     * exception.
     */
    private Instant lastCheckTime = Instant.now();
    /**
     * Null means the IDS text is parsed again on the next getIds call.
     */
    private List<Ids> parsedIds = null;
    /**
     * Assigned only by createMatcher; accept builds it on first use, while preCheck rebuilds it on
     * every run.
     */
    private ComponentFilter idsFilter;
    private Collection<Model> models;

    /**
     * Takes the title from the info block of the first parsed IDS, and returns null when the list
     * is null or empty or that first entry lacks info.
     */
    public String getTitle() {
        List<Ids> ids = getIds();
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        Ids first = ids.getFirst();
        if (first == null || first.getInfo() == null) {
            return null;
        }
        return first.getInfo().getTitle();
    }

    FilterParameter getPrefilterParameter() {
        return prefilterParameter;
    }

    @VisibleForTesting
    public List<Ids> getIds() {
        // Parses lazily from the parameter text and keeps the result until preCheck, setIds or
        // setParsedIds replaces it.
        if (parsedIds == null) {
            String value = idsParameter.getValue();
            parsedIds = new IdsParser().parseIdsToList(value);
        }
        return parsedIds;
    }

    @Override
    public PreCheckResult preCheck(ComponentSelector selector) {
        // Reparse the IDS when the update time is missing, unparsable or newer than the last check
        try {
            // For example, if the update time was saved after the end of the previous check,
            // isAfter is true and the cache is dropped; an equal or earlier time keeps it.
            if (idsParameterUpdateTime == null || idsParameterUpdateTime.getValue() == null || idsParameterUpdateTime.getValue().isBlank() || Instant.parse(idsParameterUpdateTime.getValue()).isAfter(lastCheckTime)) {
                parsedIds = null;
            }
        } catch(Exception e) {
            parsedIds = null;
        }
        // Stored for check, which receives no selector of its own.
        models = selector.getTargetModel().getSubModels();
        // Tested after the cache reset, so a missing definition still discards any earlier parse.
        if (idsParameter.getValue() == null) {
            LOGGER.debug("Ids not defined in preCheck");
            return PreCheckResult.createIrrelevant(resources.getString("IdsNotDefined.irrelevantComment"));
        }
        // Must come before the filter below is used, since it assigns the idsFilter that the
        // filter reads.
        SpecificationsMatcher matcher = createMatcher();

        // The rule is irrelevant when the matcher finds no submodel with a matching IFC version.
        if (models.stream().noneMatch(matcher::checkAnyMatchIfcVersion)) {
            return PreCheckResult.createIrrelevant(resources.getString("IdsNotDefined.IfcVersionMissMatch"));
        }
        // Rejects SModel instances, then applies the IDS filter, then applies the prefilter only
        // when it is enabled and has a value; an enabled but empty prefilter lets through
        // everything the IDS filter accepts.
        ComponentFilter filter = component -> {
            if (component instanceof SModel) {
                return false;
            }
            if (!idsFilter.accept(component)) {
                return false;
            }
            if (Boolean.TRUE.equals(prefilterEnabled.getValue()) && prefilterParameter.getValue() != null) {
                return prefilterParameter.getValue().accept(component);
            }
            return true;
        };
        // Type components of the target model are screened separately from the selector's
        // components, and the rule stays relevant if either set has a match.
        List<Component> targetComponents = new ArrayList<>();
        for (Component component : selector.getTargetModel().getTypes()) {
            if (filter.accept(component)) {
                targetComponents.add(component);
            }
        }
        Set<Component> components = selector.select(filter);
        // An IDS without requirements stays relevant even when nothing matches.
        if (matcher.hasRequirements() && components.isEmpty() && targetComponents.isEmpty()) {
            return PreCheckResult.createIrrelevant(resources.getString("IdsNotDefined.irrelevantCommentNotApplicable"));
        }

        return PreCheckResult.createRelevant();
    }

    /**
     * Any failure while building the matcher surfaces as an unchecked exception wrapping the
     * cause.
     */
    private SpecificationsMatcher createMatcher() {
        try {
            SpecificationsMatcher matcher = new SpecificationsMatcher(getIds());
            idsFilter = matcher.getFilter();
            return matcher;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs against every component of the model currently open in SMC, independent of any precheck
     * state, and returns the passing components grouped under string keys.
     */
    private static Multimap<String, Component> matchComponents(List<Ids> ids) {
        SpecificationsMatcher matcher = new SpecificationsMatcher(ids);
        return matcher.getPassed(SMC.getModel().getComponents(ComponentFilter.ACCEPT_ALL));
    }

    /**
     * Parses the given text on its own, leaving the rule's cache untouched; on any failure the
     * error is logged and the selection basket keeps its content.
     */
    public static void runLiteIdsCheck(String ids) {
        try {
            Collection<Component> passed = matchComponents(new IdsParser().parseIdsToList(ids)).values();
            putInSelectionBasket(passed);
        } catch (Exception e) {
            LOGGER.error("Failed to parse IDS during manual check", e);
        }
    }

    @Override
    public boolean accept(Component component) {
        // Builds the matcher on first use so the filter works without a prior preCheck; unlike the
        // precheck filter, SModel instances are not excluded here.
        if (idsFilter == null) {
            createMatcher();
        }
        if (!idsFilter.accept(component)) {
            return false;
        }
        if (Boolean.TRUE.equals(prefilterEnabled.getValue()) && prefilterParameter.getValue() != null) {
            return prefilterParameter.getValue().accept(component);
        }
        return true;
    }

    @Override
    public void check(CheckingSelection checkingSelection, ResultFactory resultFactory) {
        try {
            ComponentFilter filter = null;
            // The prefilter is applied only when the flag is true; a null prefilter value leaves
            // the selection unfiltered.
            if (Boolean.TRUE.equals(prefilterEnabled.getValue())) {
                filter = prefilterParameter.getValue();
            }
            checkModels(checkingSelection, models, getIds(), resultFactory, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reached only when checking succeeds, so a failed run leaves the staleness baseline
        // unchanged.
        lastCheckTime = Instant.now();
    }

    private void checkModels(CheckingSelection checkingSelection, Collection<Model> models,
        List<Ids> ids, ResultFactory resultFactory, ComponentFilter filter) {
        // Null stands for the whole selection, in which case passRemaining closes it at the end.
        Collection<Component> remaining = checkingSelection.isRestricted() ? new ArrayList<>(checkingSelection.getRemaining()) : null;
        if (filter != null) {
            if (remaining != null) {
                // In a restricted selection, components rejected by the prefilter are dropped from
                // the copy.
                remaining.removeIf(c -> !filter.accept(c));
            } else {
                // In an unrestricted selection with a prefilter, the candidates become each
                // model's filtered components, so the end passes an explicit list instead of
                // everything.
                remaining = new ArrayList<>();
                for (Model model : models) {
                    remaining.addAll(model.getComponents(filter));
                }
            }
        }
        // Copied into an effectively final local so the stream lambda can capture it.
        Collection<Component> finalRemaining = remaining;
        Set<Component> failedComponents = new HashSet<>();

        // A fresh matcher per model yields failures keyed by facet title; every failing component
        // is recorded so it is not passed afterwards.
        models.stream()
            .flatMap((model) ->
                new SpecificationsMatcher(ids).getFailures(model, finalRemaining).entries().stream())
            .forEach(mmEntry -> {
                Failure failure = mmEntry.getValue();
                for (Collection<Component> component : failure.getResultToComponents().asMap().values()) {
                    failedComponents.addAll(component);
                }
                reportFailure(checkingSelection, resultFactory, mmEntry.getKey(), failure);
            });

        // For example, if the remaining components are A, B and C and only A failed, then B and C
        // are passed and A keeps its failure result.
        if (remaining != null) {
            checkingSelection.pass(remaining.stream()
                .filter(comp -> !failedComponents.contains(comp)).toList());
        } else {
            checkingSelection.passRemaining();
        }
    }

    private static void reportFailure(CheckingSelection checkingSelection, ResultFactory resultFactory, String facetTitle,
                                       Failure failure) {
        // Results go under a category named by the facet title, or, when the failure has a
        // description, under a child category for that description nested below the facet
        // category.
        ResultCategory specificationCategory = resultFactory.createCategory(facetTitle, facetTitle);
        String specificationDescription = failure.getDescription();
        if (specificationDescription != null) {
            specificationCategory = resultFactory.createCategory(
                specificationCategory + "; " + specificationDescription,
                specificationDescription, specificationCategory);
        }
        // Creates one result per distinct result-and-explanations group, shared by all components
        // in that group; explanations are joined with newlines, so a and b become a, newline, b,
        // and that text serves as the title when none is given.
        for (var resultAndComponents : failure.getResultToComponents().asMap().entrySet()) {
            ResultAndExplanations resultAndExplanations = resultAndComponents.getKey();
            Collection<Component> components = resultAndComponents.getValue();
            String title = resultAndExplanations.title();
            String comment = String.join("\n", resultAndExplanations.explanations());
            Result result = resultFactory.create(title != null ? title : comment, comment, specificationCategory)
                .withInvolvedComponents(components);
            checkingSelection.fail(components, result);
        }
        final ResultCategory finalCategory = specificationCategory;
        // A model-level failure is reported against the model itself under the same category.
        failure.getFailedModel().ifPresent(failedModel -> {
            ResultAndExplanations resultAndExplanations = failedModel.result();
            String title = resultAndExplanations.title();
            String comment = String.join("\n", resultAndExplanations.explanations());
            Result result = resultFactory
                .create(title != null ? title : comment, comment, finalCategory)
                .withInvolvedModel(failedModel.model());
            checkingSelection.fail(failedModel.model(), result);
        });
    }

    @Override
    public void postCheck() {
        // Clears the models stored by preCheck.
        models = null;
    }

    @Override
    public UIContainer getParametersUIDefinition() {
        return new IdsParameterUi(this, idsParameter).createUiDefinition();
    }

    /**
     * Replaces the cache directly, so the parameter text is not parsed.
     */
    void setParsedIds(List<Ids> parsedIds) {
        this.parsedIds = parsedIds;
    }

    public void setIds(String ids) {
        // The cache is cleared first so the next getIds parses the new text; the update time
        // parameter is not changed here.
        this.parsedIds = null;
        idsParameter.setValue(ids);
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Maps template keys to the ids passed to the parameter create calls above, so these ids
        // must stay in step with those calls.
        return Map.of(
            "PARAM_IDS_DEFINITION", "idsParameter",
            "PARAM_IDS_UPDATE_TIME", "idsParameterUpdateTime",
            "PARAM_PREFILTER_ENABLED", "rpPrefilterEnabled",
            "PARAM_PREFILTER", "rpPrefilter"
        );
    }

    /**
     * Null is ignored; otherwise the basket content is set to the given components.
     */
    private static void putInSelectionBasket(Collection<Component> components) {
        if (components != null) {
            SMC.getSelectionBasket().set(components);
        }
    }
}
