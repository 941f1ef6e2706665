package com.renlerex.api.impl.checking;

import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.smc.api.checking.Decision;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.communication.Slide;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A wrapper class that wraps a {@link ProblemCategory} as a {@link ResultCategory}.
 */
public final class SMCResultCategoryWrapper implements ResultCategory
{
    /**
     * Equality and hashing rest on this object alone, so two wrappers over the same category are
     * equal and new wrappers can be made freely.
     */
    private final ProblemCategory coreCategory;
    /**
     * Cached slide, filled by setSlide or by getSlide when the category has only a viewpoint.
     * getSlide always checks it first.
     */
    private SMCSlide smcSlide;

    public SMCResultCategoryWrapper(ProblemCategory coreCategory)
    {
        this.coreCategory = coreCategory;
    }

    public ProblemCategory getCoreCategory()
    {
        return coreCategory;
    }

    /**
     * Sets an {@link SMCSlide} associated with the ResultCategory.
     *
     * @param aSlide The {@link SMCSlide} to be associated.
     */
    public void setSmcSlide(
        final SMCSlide aSlide)
    {
        smcSlide = aSlide;
    }

    @Override
    public Optional<Slide> getSlide()
    {
        if (smcSlide != null)
        {
            // There's a stored SMCSlide, which is always retrieved and created below.
            return Optional.of(smcSlide);
        }
        // Check if there are presentation slides associated with the category
        final Set<com.renlerex.saf.plugins.presentationplugin.Slide> presentedInSlides =
            com.renlerex.saf.plugins.presentationplugin.Slide.getPresentedInSlides(coreCategory);
        if (!presentedInSlides.isEmpty())
        {
            // Only the first slide in the set's iteration order decides which branch runs. The
            // other presentation slides are only attached to the resulting SMCSlide.
            final com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide = presentedInSlides.iterator().next();
            if (presentationSlide.getSmcSlide() == null)
            {
                // The source problem state is asked for its SMC slide before a new one is made, so
                // an existing slide is reused and gets every presentation slide added.
                final ProblemStateInterface problemState = Problem.getSourceProblem(presentationSlide);
                if (problemState.getSmcSlide() != null)
                {
                    for (final com.renlerex.saf.plugins.presentationplugin.Slide slide : presentedInSlides)
                    {
                        problemState.getSmcSlide().addPresentationSlide(slide);
                    }

                    return Optional.of(problemState.getSmcSlide());
                }
                else
                {
                    // When the source state is the presentation slide itself there is no separate
                    // problem state to link, so the new SMCSlide is built without one.
                    if (problemState.equals(presentationSlide))
                    {
                        // Slides created in these two branches are not stored in smcSlide, so each
                        // call builds a new one until setSlide caches a slide.
                        final SMCSlide toCreate = new SMCSlide();
                        for (final com.renlerex.saf.plugins.presentationplugin.Slide slide : presentedInSlides)
                        {
                            toCreate.addPresentationSlide(slide);
                        }

                        return Optional.of(toCreate);
                    }
                    else
                    {
                        final SMCSlide toCreate = new SMCSlide(problemState);
                        for (final com.renlerex.saf.plugins.presentationplugin.Slide slide : presentedInSlides)
                        {
                            toCreate.addPresentationSlide(slide);
                        }

                        return Optional.of(toCreate);
                    }
                }
            }

            return Optional.of(presentationSlide.getSmcSlide());
        }
        else
        {
            // Reached only when there are no presentation slides. A slide is created and cached
            // only when a viewpoint with a visualization exists; otherwise the result is empty.
            if (coreCategory.getIssueViewpoint() != null
                && coreCategory.getIssueViewpoint().getCoreVisualization() != null)
            {
                if (smcSlide != null)
                {
                    return Optional.of(smcSlide);
                }

                smcSlide = new SMCSlide(coreCategory);

                return Optional.of(smcSlide);
            }
        }
        return Optional.empty();
    }

    /**
     * Associates the given {@link Slide} with this ResultCategory, detaching any previously associated one.
     *
     * @param slide The {@link Slide} to be associated.
     * @return An Optional of the old entry for this ResultCategory if it existed, Empty otherwise.
     */
    @SuppressFBWarnings(
        value = "ITC_INHERITANCE_TYPE_CHECKING",
        justification = "Cannot be avoided really.")
    public Optional<Slide> setSlide(
        final Slide slide)
    {
        // This may create and cache a slide as a side effect. The method returns this value from
        // before the change.
        Optional<Slide> ret = getSlide();
        boolean entryExisted = false;

        // Setting the slide that is already attached changes nothing. A null argument never
        // matches, so it detaches the old slide and attaches nothing.
        if (ret.isPresent() && ret.get().equals(slide))
        {
            return ret; // Return originals and leave the setting to the SMCSlide.
        }
        else if (ret.isPresent())
        {
            Slide maybeSMCSlide = ret.get();

            if (maybeSMCSlide instanceof com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide)
            {
                // There was an old entry for this category, so unrelate it.
                coreCategory.unrelate(PresentedIn.class, presentationSlide, true);
            }
            else if (maybeSMCSlide instanceof SMCSlide smcSlide)
            {
                // Unrelate all PresentationSlides associated.
                Collection<com.renlerex.saf.plugins.presentationplugin.Slide> presentationSlides = smcSlide.getPresentationSlides();
                if (presentationSlides != null)
                {
                    for (com.renlerex.saf.plugins.presentationplugin.Slide pSlide : presentationSlides)
                    {
                        coreCategory.unrelate(PresentedIn.class, pSlide, true);
                    }
                }

                // Detach the old problem state from the slide and give it a fresh id.
                smcSlide.getFromProblemState();
                // Read before the next line clears the link, so the old state can still be given a
                // new id.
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
            coreCategory.setCoordination(null);
            coreCategory.setIssueViewpoints(new ArrayList<>());
            coreCategory.setIssueViewpoint(null);

            entryExisted = true;
        }

        if (slide != null)
        {
            if (slide instanceof com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide)
            {
                coreCategory.relate(PresentedIn.class, presentationSlide, true);
            }
            else if (slide instanceof SMCSlide smcSlide)
            {
                // setToProblemState runs only when nothing was attached before and the slide has
                // no checking result. In every other case the slide is only linked.
                if (!entryExisted)
                {
                    if (smcSlide.getCheckingResult().isPresent())
                    {
                        // The SMCSlide has a checking result: only link it to the category.
                        smcSlide.setProblemState(coreCategory);
                    }
                    else
                    {
                        // Without a checking result, the slide is also written to the category's problem state.
                        smcSlide.setProblemState(coreCategory);
                        smcSlide.setToProblemState();
                    }
                }
                else
                {
                    // Sets the SMCSlide to the current ResultCategory.
                    smcSlide.setProblemState(coreCategory);
                }

                // Cached so the next getSlide returns it without a lookup. A presentation slide is
                // not cached; it is found again through the PresentedIn relation.
                setSmcSlide(smcSlide);
            }
        }

        return ret;
    }

    public Decision getDecision()
    {
        return coreCategory.getDecisionState().toApiDecision();
    }

    public void setDecision(
        final Decision decision)
    {
        coreCategory.setDecisionState(DecisionState.fromApiDecision(decision));
    }

    @Override
    public int hashCode()
    {
        return coreCategory.hashCode();
    }

    @Override
    public boolean equals(
        final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }

        SMCResultCategoryWrapper other = (SMCResultCategoryWrapper) obj;
        // Uses identity on the category, not equals. hashCode above stays consistent because the
        // same object always gives the same hash.
        return coreCategory == other.coreCategory;
    }

    @Override
    public String getUniqueName()
    {
        return coreCategory.getConstraintCategoriesKey().toString();
    }

    @Override
    public String getDisplayName()
    {
        return coreCategory.getDisplayName();
    }

    @Override
    public Optional<ResultCategory> getParentCategory()
    {
        // Parents that are not a ProblemCategory are skipped. With several candidates, any one may
        // be returned.
        return coreCategory.getParentCategory().stream().filter(ProblemCategory.class::isInstance)
            .map(ProblemCategory.class::cast).map(ProblemCategory::getApiCategory).findAny();
    }

    public Set<ResultCategory> getChildCategories()
    {
        // Sub categories that are not a ProblemCategory are dropped. Each call builds a new set.
        return coreCategory.getSubCategories().stream().filter(ProblemCategory.class::isInstance)
            .map(ProblemCategory.class::cast).map(ProblemCategory::getApiCategory).collect(Collectors.toSet());
    }

    public Set<Result> getResults()
    {
        // Covers only the direct problems; getAllResults below uses getProblems. Results that are
        // equal collapse into one set entry.
        return coreCategory.getDirectProblems().stream().map(Problem::getApiCheckingResult).collect(Collectors.toSet());
    }

    @Override
    public Set<Result> getAllResults()
    {
        return coreCategory.getProblems().stream().map(Problem::getApiCheckingResult).collect(Collectors.toSet());
    }
}
