/*
 * Adapts a checking Problem to the Result API: most getters read straight from the wrapped
 * problem, while every with-style builder, hasCustomUniqueKey and getVisualizationCreators throw
 * UnsupportedOperationException. Slide handling is layered: getSlide prefers the cached SMCSlide,
 * then slides linked to the problem through PresentedIn relations, then a new SMCSlide when the
 * problem's viewpoint has a visualization. setSlide first calls getSlide to find the old entry,
 * detaches it from the problem, attaches the new slide and caches it, so the two methods share the
 * smcSlide field. Per-component slides are cached in a concurrent map and rebuilt from the
 * problem's component problem states on each getComponentSlides call.
 */
package com.renlerex.api.impl.checking;

import com.renlerex.api.impl.model.HeadlessApiModel;
import com.renlerex.sae.greenox.ComponentProblemState;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.checking.Decision;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.visualization.Visualization;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * A wrapper class that wraps a {@link Problem} as a Result.
 */
public final class SMCResultWrapper implements Result
{
    /**
     * The wrapped problem; all reads and writes of this wrapper go through it.
     */
    private final Problem coreProblem;
    /**
     * Keeps the slides handed out per component between calls, so getComponentSlides can return
     * the same slide for a component again instead of a fresh one.
     */
    private final Map<Component, Slide> componentSlides = new ConcurrentHashMap<>();
    /**
     * Slide cached by setSlide or created lazily by getSlide; null means the next getSlide looks
     * the slide up again.
     */
    private SMCSlide smcSlide;

    public SMCResultWrapper(final Problem coreProblem)
    {
        this.coreProblem = coreProblem;
    }

    public Problem getCoreProblem()
    {
        return coreProblem;
    }

    /**
     * Sets an {@link SMCSlide} associated with the result.
     *
     * @param slide The {@link SMCSlide} to be associated.
     */
    public void setSmcSlide(
        final SMCSlide slide)
    {
        this.smcSlide = slide;
    }

    @Override
    public Optional<Slide> getSlide()
    {
        if (smcSlide != null)
        {
            // There's a stored SMCSlide, which is always retrieved and created below.
            return Optional.of(smcSlide);
        }

        // Check if there's a slide associated with the result
        Set<com.renlerex.saf.plugins.presentationplugin.Slide> presentationSlides =
            com.renlerex.saf.plugins.presentationplugin.Slide.getPresentedInSlides(getCoreProblem());
        // When presentation slides exist they win over the viewpoint check below, even if the
        // problem also has a viewpoint with a visualization.
        if (!presentationSlides.isEmpty())
        {
            // Check if there's an SMCSlide associated with a PresentationSlide
            for (com.renlerex.saf.plugins.presentationplugin.Slide pSlide: presentationSlides)
            {
                // The first presentation slide that already carries an SMCSlide decides the
                // result; iteration order follows the returned set.
                if (pSlide.getSmcSlide() != null)
                {
                    // The PresentationSlide has a stored SMCSlide associated.
                    return Optional.of(pSlide.getSmcSlide());
                }
            }

            // This slide is not cached, so each call in this state builds a new SMCSlide; for
            // example, two linked presentation slides without an SMCSlide give a new SMCSlide
            // holding both on every call.
            SMCSlide toCreate = new SMCSlide(this.coreProblem);

            // Associate the SMCSlide with all PresentationSlides
            for (com.renlerex.saf.plugins.presentationplugin.Slide pSlide: presentationSlides)
            {
                toCreate.addPresentationSlide(pSlide);
            }

            return Optional.of(toCreate);
        }
        else
        {
            // The Result does not have any PresentationSlides associated and does not have an SMCSlide.
            if (smcSlide == null
                // Validate that there is a viewpoint with a visualization.
                && this.coreProblem.getIssueViewpoint() != null
                && this.coreProblem.getIssueViewpoint().getCoreVisualization() != null)
            {
                // Create a new SMCSlide and associate it
                smcSlide = new SMCSlide(this.coreProblem);
            }
            // Empty when there is no viewpoint or its visualization is missing; otherwise the
            // newly created slide is cached, so later calls return the same object.
            return Optional.ofNullable(smcSlide);
        }
    }

    /**
     * Associates the given {@link Slide} with this Result, detaching any previously associated one.
     *
     * @param slide The {@link Slide} to be associated.
     * @return An Optional of the old entry for this Result if it existed, Empty otherwise.
     */
    @SuppressFBWarnings(
        value = "ITC_INHERITANCE_TYPE_CHECKING",
        justification = "Cannot be avoided really.")
    public Optional<Slide> setSlide(
        final Slide slide)
    {
        // Because getSlide may create and cache a slide from the viewpoint, a problem with only a
        // visualized viewpoint counts as already having an entry here and gets detached below.
        Optional<Slide> ret = getSlide();
        boolean entryExisted = false;

        // Setting the slide that is already attached changes nothing and returns that same slide.
        if (ret.isPresent() && ret.get().equals(slide))
        {
            return ret; // Return original and leave the setting to the SMCSlide.
        }
        else if (ret.isPresent())
        {
            Slide maybeSMCSlide = ret.get();

            if (maybeSMCSlide instanceof com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide)
            {
                // There was an old entry for this result, so unrelate it.
                coreProblem.unrelate(PresentedIn.class, presentationSlide, true);
            }
            else if (maybeSMCSlide instanceof SMCSlide smcSlide)
            {
                // Unrelate all PresentationSlides associated.
                List<com.renlerex.saf.plugins.presentationplugin.Slide> presentationSlides = smcSlide.getPresentationSlides();
                if (presentationSlides != null)
                {
                    for (com.renlerex.saf.plugins.presentationplugin.Slide pSlide : presentationSlides)
                    {
                        coreProblem.unrelate(PresentedIn.class, pSlide, true);
                    }
                }

                // Detach the old problem state from the slide and give it a fresh id.
                smcSlide.getFromProblemState();
                // Taken before the slide's problem state is cleared on the next line, so the old
                // state can still be re-identified afterwards.
                ProblemStateInterface oldPsi = smcSlide.getCoreProblemStateInterface();
                smcSlide.setProblemState(null);
                // The stored SMCSlide is dropped, so a later getSlide() looks it up again.
                setSmcSlide(null);
                if (oldPsi != null)
                {
                    oldPsi.setUniqueId(UUID.randomUUID());
                }
            }

            // Clear the settings irregardless of if it is an SMCSlide or a PresentationSlide.
            coreProblem.setCoordination(null);
            // Clearing the viewpoints stops getSlide from building a new slide from the old
            // viewpoint; after a detach with a null argument, getSlide returns empty unless
            // presentation slides remain linked.
            coreProblem.setIssueViewpoints(new ArrayList<>());
            coreProblem.setIssueViewpoint(null);

            // Marks a replacement, which below skips writing the new slide's contents into the
            // problem state.
            entryExisted = true;
        }

        // A null slide only detaches the old entry, which is still returned.
        if (slide != null)
        {
            if (slide instanceof com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide)
            {
                coreProblem.relate(PresentedIn.class, presentationSlide, true);
            }
            else if (slide instanceof SMCSlide smcSlide)
            {
                // Linking the new slide's presentation slides to the problem lets getSlide find
                // them through PresentedIn once the cache is cleared.
                List<com.renlerex.saf.plugins.presentationplugin.Slide> presentationSlides = smcSlide.getPresentationSlides();
                if (presentationSlides != null)
                {
                    for (com.renlerex.saf.plugins.presentationplugin.Slide pSlide : presentationSlides)
                    {
                        coreProblem.relate(PresentedIn.class, pSlide, true);
                    }
                }

                // Only a first attachment of a slide without a checking result calls
                // setToProblemState; a replacement or a slide with a result is only linked to the
                // problem.
                if (!entryExisted)
                {
                    if (smcSlide.getCheckingResult().isPresent())
                    {
                        // The SMCSlide has a checking result: only link it to the problem.
                        smcSlide.setProblemState(coreProblem);
                    }
                    else
                    {
                        // Without a checking result, the slide is also written to the problem state.
                        smcSlide.setProblemState(coreProblem);
                        smcSlide.setToProblemState();
                    }
                }
                else
                {
                    // Sets the SMCSlide to the current ProblemState.
                    smcSlide.setProblemState(coreProblem);
                }

                // Cached so the next getSlide returns this slide directly without a lookup.
                setSmcSlide(smcSlide);
            }
        }

        // The previous entry, or empty if none existed, including when getSlide found nothing
        // before the call.
        return ret;
    }

    @Override
    public Map<Component, Slide> getComponentSlides()
    {
        // Rebuilds the cache from the current component problem states: old slides are kept for
        // components that still have a valid viewpoint and dropped for the rest. For example, with
        // cached slides for A and B and valid viewpoints now on A and C, A keeps its slide, B is
        // removed and C gets its state's SMCSlide.
        final Problem coreProblem = this.getCoreProblem();
        final Map<Component, Slide> oldCopy = new HashMap<>(componentSlides);
        componentSlides.clear();

        Collection<ComponentProblemState> cpss = coreProblem.getComponentProblemStates();
        // With no component problem states, the cache stays cleared and an empty map is returned.
        if (!cpss.isEmpty())
        {
            for (ComponentProblemState cps : cpss)
            {
                if (cps.hasValidViewpoint())
                {
                    IComponent component = cps.getComponent();
                    Slide slide = oldCopy.get(component);
                    if (slide != null)
                    {
                        componentSlides.put(component, slide);
                    }
                    else
                    {
                        SMCSlide newSlide = cps.getSmcSlide();
                        componentSlides.put(component, newSlide);
                    }
                }
            }
        }
        // A copy is returned, so callers cannot change the cache.
        return new HashMap<Component, Slide>(componentSlides);
    }

    public Map<Component, Decision> getComponentDecisions()
    {
        // Components whose decision is INFORMATION are left out of the map, so a caller cannot
        // tell them apart from components without a problem state.
        Collection<ComponentProblemState> cpss = getCoreProblem().getComponentProblemStates();
        Map<Component, Decision> result = new HashMap<>();
        if (!cpss.isEmpty())
        {
            for (ComponentProblemState cps : cpss)
            {
                IComponent component = cps.getComponent();
                DecisionState decisionState = cps.getDecisionState();
                // Information decisions are not reported.
                if (decisionState == DecisionState.INFORMATION)
                {
                    continue;
                }
                result.put(component, decisionState.toApiDecision());
            }
        }
        return result;
    }

    @Override
    public boolean hasDefaultVisualization()
    {
        // True when the problem has no visualization of its own.
        return this.coreProblem.getVisualization() == null;
    }

    @Override
    public String getName()
    {
        return this.coreProblem.getName();
    }

    @Override
    public String getDescription()
    {
        return this.coreProblem.getGeneratedComment();
    }

    @Override
    public String getUniqueKey()
    {
        Object key = this.coreProblem.getKey();
        // Falls back to the problem's string form when it has no key.
        return key != null ? key.toString() : this.coreProblem.toString();
    }

    @Override
    public Optional<String> getLocation()
    {
        return Optional.ofNullable(this.coreProblem.getLocation());
    }

    @Override
    public Collection<? extends Component> getInvolvedComponents()
    {
        // Returns the problem's collection of involved entities as is, without copying.
        return this.coreProblem.getAllInvolvedEntities();
    }

    @Override
    public Collection<Model> getInvolvedModels()
    {
        // Keeps only involved entities that are SModel instances and wraps each in a new
        // HeadlessApiModel per call.
        return this.coreProblem.getAllInvolvedEntities().stream()
            .filter(SModel.class::isInstance)
            .map(SModel.class::cast)
            .map(HeadlessApiModel::new)
            .collect(Collectors.toList());
    }

    @Override
    public Severity getSeverity()
    {
        return this.coreProblem.getSeverity().getApiSeverity();
    }

    public Decision getDecision()
    {
        return this.coreProblem.getDecisionState().toApiDecision();
    }

    public void setDecision(
        final Decision decision)
    {
        this.coreProblem.setDecisionState(DecisionState.fromApiDecision(decision));
    }

    public Optional<ResultCategory> getCategory()
    {
        return this.coreProblem.getCategory().map(ProblemCategory::getApiCategory);
    }

    @Override
    public Collection<ResultCategory> getCategories()
    {
        // Holds zero or one category, since it is built from the problem's single optional
        // category.
        return this.coreProblem.getCategory().stream().map(ProblemCategory::getApiCategory).collect(Collectors.toList());
    }

    public Rule getRule()
    {
        // A new SMCRule on each call; since SMCRule compares by constraint, repeated results are
        // equal.
        return new SMCRule(this.coreProblem.getConstraint());
    }

    public Result withLocation(
        final String location)
    {
        // Registered results are fixed: this and the other builder methods below only throw.
        throw new UnsupportedOperationException("Result.withLocation is not supported for registered checking results");
    }

    @Override
    public Result withSeverity(
        final Severity severity)
    {
        throw new UnsupportedOperationException("Result.withSeverity is not supported for registered checking results");
    }

    @Override
    public Result withInvolvedComponent(
        final Component component)
    {
        throw new UnsupportedOperationException("Result.withInvolvedComponent is not supported for registered checking results");
    }

    @Override
    public Result withInvolvedComponents(
        final Collection<? extends Component> components)
    {
        throw new UnsupportedOperationException("Result.withInvolvedComponents is not supported for registered checking results");
    }

    @Override
    public Result withInvolvedModel(
        final Model model)
    {
        throw new UnsupportedOperationException("Result.withInvolvedModel is not supported for registered checking results");
    }

    @Override
    public Result withVisualization(
        final Consumer<Visualization> aVisualizer)
    {
        throw new UnsupportedOperationException("Result.withVisualization is not supported for registered checking results");
    }

    public Result withReplacedVisualization(
        final Consumer<Visualization> aNewVisualizer)
    {
        throw new UnsupportedOperationException("Result.withReplacedVisualization is not supported for registered checking results");
    }

    @Override
    public Result withCustomUniqueKey(
        final String customUniqueKey)
    {
        throw new UnsupportedOperationException("Result.withCustomUniqueKey is not supported for registered checking results");
    }

    @Override
    public boolean hasCustomUniqueKey()
    {
        throw new UnsupportedOperationException("Result.hasCustomUniqueKey is not supported for registered checking results");
    }

    public Result withCategory(
        final ResultCategory category)
    {
        throw new UnsupportedOperationException("Result.withCategory is not supported for registered checking results");
    }

    public Result withCategories(
        final Collection<? extends ResultCategory> categories)
    {
        throw new UnsupportedOperationException("Result.withCategories is not supported for registered checking results");
    }

    @Override
    public List<Consumer<Visualization>> getVisualizationCreators()
    {
        throw new UnsupportedOperationException("Result.getVisualizationCreators is not supported for registered checking results");
    }
}
