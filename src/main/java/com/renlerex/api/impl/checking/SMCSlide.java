package com.renlerex.api.impl.checking;

import com.renlerex.sae.greenox.AssociatedWith;
import com.renlerex.sae.greenox.ComponentProblemState;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.redox.RelationLock;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPluginStateEventTypes;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Presentation;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.util.Pair;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Proxy class for the API.  Fires events to the {@link PresentationUtils} which should be called
 * when changes are made.
 *
 */
public final class SMCSlide implements Slide
{
    /**
     * This holds the string form of a UUID. setProblemState and addPresentationSlide parse it with
     * UUID.fromString, so it must stay in that format.
     */
    private String uniqueId;

    /**
     * The problemState this slide is part of, if it has been attached to a check.
     */
    private ProblemStateInterface problemState;

    /**
     * Presentations that this slide is associated with.
     */
    private List<com.renlerex.saf.plugins.presentationplugin.Slide> presentationSlides;

    // Temporary structures for saving data until the slide is attached to check
    // TODO: Should create code to do coordination and relations later
    // TODO: ProblemStateInterface would no longer need to implement Item
    //       once the temp data is out of SMCSlide.

    private List<Comment> comments = new ArrayList<>();

    /**
     * The following fields hold the slide's data while it has neither an attached problem state
     * nor presentation slides. getFromProblemState, getFromPresentationSlide and setToProblemState
     * copy them to and from the real owner.
     */
    private List<Relation> relations;

    private IssueCoordination coordination;

    private List<IssueViewpoint> viewpoints;

    private Set<Component> components;

    private Set<UUID> externalIds;

    /**
     * An indicator whether this slide has local changes.
     */
    private boolean hasLocalChanges;

    /**
     * Copies the data of the attached problem state into this slide.
     */
    public void getFromProblemState()
    {
        // There is nothing to copy from while detached, and the local fields are left as they are.
        if (problemState == null)
        {
            return;
        }

        // TODO: Only do this if it is currently empty?

        relations = new ArrayList<>();

        // getRelations fills the list it is given, so a fresh list is passed and then appended to
        // relations.
        List<Relation> tmpRelations = new ArrayList<>();
        ((Item)problemState).getRelations(tmpRelations);
        relations.addAll(tmpRelations);

        coordination = problemState.getCoordination();

        //
        // Also copy the viewpoints and components
        //
        viewpoints = new ArrayList<>(problemState.getIssueViewpoints());

        // getComponents reads from whichever source is current. That is the problem state only
        // while it is not deleted, so a deleted state yields the presentation slide or the
        // previous local set.
        components = new HashSet<>(getComponents());
        externalIds = new HashSet<>(problemState.getExportedAsIDs());
        // The problem state's local-changes flag is copied as well, so setToProblemState can
        // restore it.
        hasLocalChanges = problemState.hasLocalChanges();
    }

    public void getFromPresentationSlide(com.renlerex.saf.plugins.presentationplugin.Slide slide)
    {
        // The slide's data lives on its source problem, so relations, coordination and viewpoints
        // are read from there rather than from the presentation slide.
        ProblemStateInterface original = Problem.getSourceProblem(slide);
        //
        // Copy the relations, but beware of presentation problem
        //

        relations = new ArrayList<>();

        List<Relation> tmpRelations = new ArrayList<>();
        ((Item)original).getRelations(tmpRelations);
        relations.addAll(tmpRelations);

        coordination = original.getCoordination();

        //
        // Also copy the viewpoints and components
        //
        viewpoints = new ArrayList<>(original.getIssueViewpoints());

        components = new HashSet<>(getComponents());
        externalIds = new HashSet<>(original.getExportedAsIDs());

        // FIXME: should we get this from the pres slide?
        hasLocalChanges = original.hasLocalChanges();

    }

    /**
     * Writes the data held by this slide to the attached problem state.
     */
    public void setToProblemState()
    {
        // Relations are only added to the problem state; relations it already has are kept.
        if (relations != null)
        {
            for (Relation r : relations)
            {
                ((Item)problemState).addRelation(r);
            }
        }

        //
        // Coordination
        //
        if (coordination != null)
        {
            problemState.setCoordination(coordination);
        }
        else
        {
            // A problem state always ends up with a coordination. A fresh one replaces a missing
            // one.
            problemState.setCoordination(new IssueCoordination());
        }

        //
        // Viewpoints
        //
        for (IssueViewpoint vp : viewpoints)
        {
            // Each viewpoint goes through addViewpoint. That skips viewpoints the problem state
            // already holds and fires a data-changed event for each call.
            addViewpoint(vp);

        }
        // Always ensure one viewpoint is set. Later on we could move the one from dummy one to the
        // first one since that is an actual viewpoint created in the checking plugin.
        if (!viewpoints.isEmpty())
        {
            // The first copied viewpoint becomes the current issue viewpoint.
            problemState.setIssueViewpoint(viewpoints.get(0));
        }
        else
        {
            // Create unique viewpoint even when just adding comments
            IssueViewpoint issueViewpoint = new IssueViewpoint();

            // With no viewpoints, a new one with a fresh visualization is created, so the problem
            // state always has a current issue viewpoint.
            issueViewpoint.setVisualization(VisualizationPlugin.getInstance().createVisualization(),
                false);
            problemState.setIssueViewpoint(issueViewpoint);
        }

        //
        // Comments kept locally move to the dummy viewpoint
        //
        for (Comment c : comments)
        {
            DummyViewpoint.getDummyViewpoint(problemState).addComment(c);
        }
        comments.clear();

        //
        // external ids
        //
        for (UUID id : problemState.getExportedAsIDs())
        {
            // Existing exported IDs are cleared first, so afterwards the problem state holds
            // exactly externalIds.
            problemState.removeExportedAsID(id);
        }
        for (UUID id : externalIds)
        {
            problemState.addExportedAsID(id);
        }

        //
        // Components
        //
        setComponents(components);

        // The copied flag is written last, after all the other writes to the problem state.
        problemState.setHasLocalChanges(hasLocalChanges);
    }

    /**
     * Additional setter for {@link Problem}.
     */
    public void setProblemState(ProblemStateInterface problemState)
    {
        // Null detaches the slide; the ID and the back-reference are only pushed to a non-null
        // state.
        this.problemState = problemState;

        if (problemState != null)
        {
            // This back-reference lets the problem state reach this proxy.
            problemState.setSmcSlide(this);

            if (uniqueId != null)
            {
                // The problem state takes this slide's ID so both keep the same UUID.
                problemState.setUniqueId(UUID.fromString(uniqueId));
            }
        }
    }

    /**
     * @return issue coordination
     */
    public IssueCoordination getIssueCoordination()
    {
        return coordination;
    }

    public SMCSlide()
    {
        coordination = new IssueCoordination();
        viewpoints = new ArrayList<>();
        relations = new ArrayList<>();
        components = new HashSet<>();
        externalIds = new HashSet<>();

        // A brand-new slide gets its own random ID straight away.
        uniqueId = UUID.randomUUID().toString();
    }

    public SMCSlide(ProblemStateInterface problemState)
    {
        this.problemState = problemState;

        // The coordination object is shared with the problem state rather than copied.
        coordination = problemState.getCoordination();
        viewpoints = new ArrayList<>(problemState.getIssueViewpoints());
        relations = new ArrayList<>();
        components = new HashSet<>();
        externalIds = new HashSet<>();
        // The back-reference is registered before the presentation slides are collected.
        problemState.setSmcSlide(this);

        uniqueId = problemState.getUniqueId();

        SortedSet<com.renlerex.saf.plugins.presentationplugin.Slide> attachedPresentations;
        // These are the presentation slides this problem state is presented in, found through its
        // PresentedIn relations.
        attachedPresentations =
                ((Item)problemState).getRelated(PresentedIn.class, true,
                    com.renlerex.saf.plugins.presentationplugin.Slide.class);

        if (!attachedPresentations.isEmpty())
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide : attachedPresentations)
            {
                // Each one goes through addPresentationSlide, so every slide gets this proxy and
                // its ID.
                addPresentationSlide(presentationSlide);
            }
        }
    }

    /**
     * The ID is resolved lazily. Once set, it never changes for the lifetime of this object.
     */
    @Override
    @SuppressFBWarnings(value = "STT_TOSTRING_STORED_IN_FIELD",
            justification = "String usage here is intended.")
    public String getUniqueId()
    {
        // Do lazy acquiring of the Guid since we can get it from the problem
        // only when it is detached.
        if (uniqueId == null)
        {
            if (isAttached())
            {
                uniqueId = problemState.getUniqueId().toString();

                // This is needed so that the problemState keeps its UUID when slide changes
                // problemState but doesn't refer to the problems object anymore:
                // set problems uuid to pres slide as well.
                for (com.renlerex.saf.plugins.presentationplugin.Slide pSlide : presentationSlides)
                {
                    // Every presentation slide gets the problem's UUID, so the problem state and
                    // its slides share one ID even after this slide moves to another problem
                    // state.
                    pSlide.setGuid(UUID.fromString(uniqueId));
                }
            }
            else // detached case
            {
                if (presentationSlides != null && !presentationSlides.isEmpty())
                {
                    // Just take it from the first slide's guid. There should be only one.
                    uniqueId = presentationSlides.get(0).getUniqueId();
                }
                else
                {
                    uniqueId = UUID.randomUUID().toString();
                }
            }
        }

        return uniqueId;
    }

    @Override
    public List<Comment> getComments()
    {
        if (isAttached())
        {
            //
            // Comments are stored in a separate dummy viewpoint
            // so we'll need to combine them.
            //
            List<Comment> allComments;
            // Comments live in the dummy viewpoints, so those are combined into one list. An empty
            // list means there is no dummy viewpoint or no comment.
            allComments =
                    problemState
                        .getIssueViewpoints()
                        .stream()
                        .filter(v -> v.isDummy())
                        .flatMap(v -> v.getComments().stream())
                        .collect(Collectors.toList());
            // The result is a new list, so changing it does not change the slide.
            return allComments;
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                // just take from first slide.
                List<Comment> allComments;
                // A detached slide reads only its first presentation slide.
                allComments =
                        presentationSlides
                            .get(0)
                            .getIssueViewpoints()
                            .stream()
                            .filter(v -> v.isDummy())
                            .flatMap(v -> v.getComments().stream())
                            .collect(Collectors.toList());
                return allComments;
            }
        }
        // defaults to case of empty presentationSlides
        List<Comment> allComments;
        allComments = viewpoints
                .stream()
                .filter(v -> v.isDummy())
                .flatMap(v -> v.getComments().stream())
                .collect(Collectors.toCollection(ArrayList::new));
        allComments.addAll(comments);
        return allComments;
    }

    @Override
    public List<Viewpoint> getViewpoints()
    {
        if (isAttached())
        {
            List<Viewpoint> allViewpoints;
            // Dummy viewpoints are excluded, so callers see only real viewpoints.
            allViewpoints =
                    problemState
                        .getIssueViewpoints()
                        .stream()
                        .filter(vp -> vp.isDummy() == false)
                        .collect(Collectors.toList());
            return allViewpoints;
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                List<Viewpoint> allViewpoints;
                allViewpoints =
                        presentationSlides
                            .get(0)
                            .getIssueViewpoints()
                            .stream()
                            .filter(vp -> vp.isDummy() == false)
                            .collect(Collectors.toList());
                return allViewpoints;
            }
        }
        // defaults to case of empty presentationSlides
        List<Viewpoint> allViewpoints;
        allViewpoints =
                viewpoints
                    .stream()
                    .filter(vp -> vp.isDummy() == false)
                    .collect(Collectors.toList());
        return allViewpoints;
    }

    @Override
    public boolean addViewpoint(Viewpoint iVp)
    {
        // A null viewpoint is rejected before anything changes.
        Objects.requireNonNull(iVp);

        // When attached, this is the problem state's own list, so the add below changes it in
        // place.
        List<IssueViewpoint> toList = isAttached() ? problemState.getIssueViewpoints() : viewpoints;
        // A viewpoint that is already present is not added again, and the method returns false.
        boolean added = !toList.contains(iVp);
        if (added)
        {
            // Only IssueViewpoint implementations are accepted; any other Viewpoint fails on this
            // cast.
            IssueViewpoint otherVp = (IssueViewpoint)iVp;
            toList.add(otherVp);

            if (isAttached())
            {
                // We must add this viewpoint to the actual problems.
                // When we move this slide from one problem to another,
                // we need to be able to move any new viewpoints as well.
                SortedSet<Problem> related;
                // These are the problems this problem state is presented in. They get the
                // viewpoint too, so it moves with the slide when the slide is moved to another
                // problem.
                related = ((Item)problemState).getRelated(PresentedIn.class, false, Problem.class);

                for (Problem p : related)
                {
                    List<IssueViewpoint> problemVps = p.getIssueViewpoints();

                    if (!problemVps.contains(iVp))
                    {
                        // The problem receives a new list through its setter rather than an
                        // in-place change.
                        List<IssueViewpoint> newVpList = new ArrayList<>(problemVps);
                        newVpList.add(otherVp);
                        p.setIssueViewpoints(newVpList);
                    }

                    // If the added viewpoint is the problem's current issue viewpoint, clear it.
                    // TODO: probably better to do this in the iteration above.
                    if (iVp.equals(p.getIssueViewpoint()))
                    {
                        // A viewpoint that was just added to a problem must not stay that
                        // problem's current issue viewpoint.
                        p.setIssueViewpoint(null);
                    }
                }

                // TODO: add viewpoint to presentation slides too?
                if (presentationSlides != null)
                {
                    List<ProblemStateInterface> oldSlides;
                    // A copy of the slide list is passed, so propagation cannot change
                    // presentationSlides while it is in use.
                    oldSlides = new ArrayList<>(presentationSlides);

                    Problem.propagateIssueViewpoins(oldSlides,
                        problemState.getIssueViewpoint(),
                        problemState.getIssueViewpoints());
                }
            }
            else if (presentationSlides != null)
            {
                for (com.renlerex.saf.plugins.presentationplugin.Slide pSlide : presentationSlides)
                {
                    pSlide.addViewpoint(iVp);
                }
            }
            else
            {
                // just add the viewpoint to the slide; should be saved some other way
                viewpoints = toList;
            }
        }

        // The data-changed event fires even when nothing was added.
        fireDataChanged();

        return added;
    }

    @Override
    public boolean removeViewpoint(Viewpoint iVp)
    {
        Objects.requireNonNull(iVp);

        // When attached, this is the problem state's own list, so the removal acts on it directly.
        List<IssueViewpoint> fromList = isAttached() ? problemState.getIssueViewpoints() : viewpoints;

        // This is the index of the entry just before the one being removed, taken before removal.
        // After the remove it still points at that earlier neighbour. Removing B from [A, D, B]
        // gives 2 - 1 = 1, and index 1 of the new list [A, D] is D.
        int index = fromList.indexOf(iVp) - 1;

        boolean removed = fromList.remove(iVp);

        if (removed)
        {
            if (isAttached())
            {
                // No viewpoint is left to fall back to, so the results view handles the empty
                // state instead of setIssueViewpoint being called.
                if (fromList.isEmpty())
                {
                    CheckingPlugin
                        .getInstance()
                        .getResultsView()
                        .getViewPanel()
                        .removeLastViewPointFromSinglePsi(problemState);
                }
                else
                {
                    // Math.max clamps the index to the head of the list when the removed viewpoint
                    // was the first one (index -1). In that case the new first entry becomes the
                    // current issue viewpoint.
                    IssueViewpoint first = fromList.get(Math.max(0, index));

                    // Dummy viewpoints only carry comments, so step back one more entry. In the
                    // [A, D] example this lands on A.
                    if (first.isDummy())
                    {
                        first = fromList.get(Math.max(0, index - 1));
                    }
                    problemState.setIssueViewpoint(first);
                }

                //update slide-level problem

                if (presentationSlides != null && problemState != null)
                {
                    List<ProblemStateInterface> oldSlides =
                            new ArrayList<>(presentationSlides);

                    // The presentation slides are updated to match the problem state's current
                    // viewpoint and full list.
                    Problem.propagateIssueViewpoins(oldSlides, problemState.getIssueViewpoint(),
                        problemState.getIssueViewpoints());
                }

            }
            else if (presentationSlides != null)
            {
                for (com.renlerex.saf.plugins.presentationplugin.Slide pSlide : presentationSlides)
                {
                    pSlide.removeViewpoint(iVp);
                }
            }
            else
            {
                // keep the updated viewpoint list in the slide; should be saved some other way
                viewpoints = fromList;
            }

            // Unlike addViewpoint, the event fires only when a viewpoint was really removed.
            fireDataChanged();

        }

        return removed;
    }

    @Override
    public Optional<Result> getCheckingResult()
    {
        if (isAttached())
        {
            // in this case we need to return the checking result
            // of the problemState (which should be a slide).
            if (problemState instanceof com.renlerex.saf.plugins.presentationplugin.Slide)
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide;
                slide = (com.renlerex.saf.plugins.presentationplugin.Slide)problemState;
                return slide.getCheckingResult();
            }

            // Could be a problem that carries its own API checking result
            if (problemState instanceof Problem)
            {
                Problem p = (Problem)problemState;
                // A problem without an API checking result falls through to the empty result.
                if (p.getApiCheckingResult() != null)
                {
                    return Optional.of(p.getApiCheckingResult());
                }
            }
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                return presentationSlides.get(0).getCheckingResult();
            }
        }

        return Optional.empty();
    }

    @Override
    public String getTitle()
    {
        if (isAttached())
        {
            return problemState.getCoordination().getTitle();
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                ProblemStateInterface issueState = Problem.getSourceProblem(slide);
                // Title, type, status and the other coordination fields are kept on the source
                // problem of the first slide.
                return issueState.getCoordination().getTitle();
            }
        }

        return coordination.getTitle();
    }

    @Override
    public void setTitle(String iTitle)
    {
        // if in check, change the title of the problem state
        if (isAttached())
        {
            problemState.getCoordination().setTitle(iTitle);
            // The change is propagated to the other holders of this coordination.
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setTitle(iTitle);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            // FIXME: correct behaviour would be to set title for slide, not the coordination
            coordination.setTitle(iTitle);
        }

        // Title and description fire their own event types; the other setters fire the generic
        // data-changed event.
        fireEvent(PresentationPluginStateEventTypes.SLIDE_TITLE_CHANGED);
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @Override
    public String getType()
    {
        if (isAttached())
        {
            return problemState.getCoordination().getTopicType();
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                ProblemStateInterface issueState = Problem.getSourceProblem(slide);
                return issueState.getCoordination().getTopicType();
            }
        }
        return coordination.getTopicType();
    }

    @Override
    public void setType(String iType)
    {
        // if in check, change the type of the problem state
        if (isAttached())
        {
            problemState.getCoordination().setTopicType(iType);
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setTopicType(iType);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            coordination.setTopicType(iType);
        }

        fireDataChanged();
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @Override
    public String getStatus()
    {
        if (isAttached())
        {
            return problemState.getCoordination().getResolution();
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                ProblemStateInterface issueState = Problem.getSourceProblem(slide);
                return issueState.getCoordination().getResolution();
            }
        }
        return coordination.getResolution();
    }

    @Override
    public void setStatus(String iResolution)
    {
        // if in check, change the status of the problem state
        if (isAttached())
        {
            problemState.getCoordination().setResolution(iResolution);
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setResolution(iResolution);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            coordination.setResolution(iResolution);
        }

        fireDataChanged();
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @Override
    public Optional<String> getStage()
    {
        if (isAttached())
        {
            return Optional.ofNullable(problemState.getCoordination().getStage());
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                ProblemStateInterface issueState = Problem.getSourceProblem(slide);
                return Optional.ofNullable(issueState.getCoordination().getStage());
            }
        }
        return Optional.ofNullable(coordination.getStage());
    }

    @Override
    public void setStage(String iStage)
    {
        // if in check, change the stage of the problem state
        if (isAttached())
        {
            problemState.getCoordination().setStage(iStage);
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setStage(iStage);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            coordination.setStage(iStage);
        }

        fireDataChanged();
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @Override
    public Optional<String> getPriority()
    {
        if (isAttached())
        {
            return Optional.ofNullable(problemState.getCoordination().getPriority());
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                ProblemStateInterface issueState = Problem.getSourceProblem(slide);
                return Optional.ofNullable(issueState.getCoordination().getPriority());
            }
        }
        return Optional.ofNullable(coordination.getPriority());
    }

    @Override
    public void setPriority(String iPriority)
    {
        // if in check, change the priority of the problem state
        if (isAttached())
        {
            problemState.getCoordination().setPriority(iPriority);
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setPriority(iPriority);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            coordination.setPriority(iPriority);
        }

        fireDataChanged();
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @Override
    public Optional<String> getDescription()
    {
        if (isAttached())
        {
            return Optional.ofNullable(problemState.getCoordination().getDescription());
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                ProblemStateInterface issueState = Problem.getSourceProblem(slide);
                return Optional.ofNullable(issueState.getCoordination().getDescription());
            }
        }
        return Optional.ofNullable(coordination.getDescription());
    }

    @Override
    public void setDescription(String iDescription)
    {
        // if in check, change the description of the problem state
        if (isAttached())
        {
            problemState.getCoordination().setDescription(iDescription);
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setDescription(iDescription);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            coordination.setDescription(iDescription);
        }

        fireEvent(PresentationPluginStateEventTypes.SLIDE_DESCRIPTION_CHANGED);
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @Override
    public Collection<String> getResponsibilities()
    {
        if (isAttached())
        {
            return problemState.getCoordination().getResponsibilities();
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                ProblemStateInterface issueState = Problem.getSourceProblem(slide);
                return issueState.getCoordination().getResponsibilities();
            }
        }
        return coordination.getResponsibilities();
    }

    @Override
    public void setResponsibilities(List<String> iResponsibilities)
    {
        // if in check, change the responsibilities of the problem state
        if (isAttached())
        {
            problemState.getCoordination().setResponsibilities(iResponsibilities);
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setResponsibilities(iResponsibilities);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            coordination.setResponsibilities(iResponsibilities);
        }

        fireDataChanged();
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @Override
    public Set<String> getLabels()
    {
        if (isAttached())
        {
            return problemState.getCoordination().getLabels();
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                ProblemStateInterface issueState = Problem.getSourceProblem(slide);
                return issueState.getCoordination().getLabels();
            }
        }
        return coordination.getLabels();
    }

    @Override
    public void setLabels(Set<String> iLabels)
    {
        // if in check, change the labels of the problem state
        if (isAttached())
        {
            // Labels are copied, so later changes to the caller's set do not reach the
            // coordination. Null is passed on as null.
            problemState.getCoordination().setLabels(iLabels != null ? new HashSet<>(iLabels)
                    : null);
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setLabels(iLabels != null ? new HashSet<>(iLabels) : null);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            coordination.setLabels(iLabels != null ? new HashSet<>(iLabels) : null);
        }

        fireDataChanged();
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @SuppressFBWarnings(value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS",
            justification = "False positive")
    @Override
    public Optional<LocalDate> getDueDate()
    {
        if (isAttached())
        {
            Date dueDate = problemState.getCoordination().getDueDate();
            return dueDate == null ? Optional.empty()
                    : Optional.of(dueDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
                // This reads the first slide's own coordination, while setDueDate writes the
                // coordination of the slide's source problem.
                Date dueDate = slide.getCoordination().getDueDate();
                return dueDate == null ? Optional.empty()
                        : Optional.of(dueDate.toInstant().atZone(ZoneId.systemDefault())
                            .toLocalDate());
            }
        }

        Date dueDate = coordination.getDueDate();
        return dueDate == null ? Optional.empty()
                : Optional.of(dueDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Override
    public void setDueDate(LocalDate iDueDate)
    {
        // The local date is stored as midnight at the start of that day in the system default
        // zone. getDueDate converts back with the same zone, so the same day comes back as long as
        // the zone does not change in between. Null clears the due date.
        Date date =
                iDueDate == null ? null : Date.from(iDueDate.atStartOfDay()
                    .atZone(ZoneId.systemDefault()).toInstant());

        // if in check, change the due date of the problem state
        if (isAttached())
        {
            problemState.getCoordination().setDueDate(date);
            Problem.propagateCoordination(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            ProblemStateInterface issueState = Problem.getSourceProblem(slide);
            issueState.getCoordination().setDueDate(date);
            Problem.propagateCoordination(issueState);
        }
        else
        {
            coordination.setDueDate(date);
        }

        fireDataChanged();
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    /**
     * The hash uses the same precedence as equals: problem state first, then the first
     * presentation slide, then the local data. Equal slides therefore hash equally. All inputs are
     * mutable, so a slide must not change while it sits in a hash-based collection.
     */
    @Override
    public int hashCode()
    {
        if (problemState != null)
        {
            return Objects.hash(problemState);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            com.renlerex.saf.plugins.presentationplugin.Slide slide = presentationSlides.get(0);
            return Objects.hash(slide);
        }

        return Objects.hash(coordination, relations, viewpoints);
    }

    /**
     * Two slides are equal only when the problem state, the presentation slide list, the
     * coordination, the relations and the local viewpoints all match. Two slides that share one
     * problem state but hold different local copies are not equal.
     */
    @Override
    public boolean equals(Object obj)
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
        SMCSlide other = (SMCSlide)obj;
        if (problemState == null)
        {
            if (other.problemState != null)
            {
                return false;
            }
        }
        // ProblemState should be the same if attached.
        else
        {
            if (!problemState.equals(other.problemState))
            {
                return false;
            }
        }

        if (presentationSlides == null)
        {
            if (other.presentationSlides != null)
            {
                return false;
            }
        }
        else
        {
            if (!presentationSlides.equals(other.presentationSlides))
            {
                return false;
            }
        }

        //
        // cross-check information as well
        //
        if (coordination == null)
        {
            if (other.coordination != null)
            {
                return false;
            }
        }
        else
        {
            if (!coordination.equals(other.coordination))
            {
                return false;
            }
        }

        if (relations == null)
        {
            if (other.relations != null)
            {
                return false;
            }
        }
        else
        {
            if (!relations.equals(other.relations))
            {
                return false;
            }
        }

        if (viewpoints == null)
        {
            if (other.viewpoints != null)
            {
                return false;
            }
        }
        else
        {
            if (!viewpoints.equals(other.viewpoints))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public Set<Component> getComponents()
    {
        if (isAttached())
        {
            // The filter works on a copy, so the problem state's associations are not changed.
            // Only SEntity components are returned.
            Set<Component> components = new HashSet<>(problemState.getAssociatedComponents());
            // Filter non-S-entities if any
            components.removeIf(component -> !(component instanceof SEntity));
            return components;
        }
        else
        {
            if (presentationSlides != null && !presentationSlides.isEmpty())
            {
                return presentationSlides.get(0).getComponents();
            }
        }
        // A copy is returned, so changes by the caller do not affect the local set.
        return new HashSet<>(components);
    }

    @Override
    public void setComponents(Set<Component> iComponents)
    {
        // if in check, change the associated components of the problem state
        if (isAttached())
        {
            // Only SEntity components are kept, and they are handed over as Entity.
            problemState.setAssociatedComponents(iComponents
                .stream()
                .filter(component -> component instanceof SEntity)
                .map(component -> (Entity)component)
                .collect(Collectors.toSet()));
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            presentationSlides.get(0).setAssociatedComponents(iComponents
                .stream()
                .filter(component -> component instanceof SEntity)
                .map(component -> (Entity)component)
                .collect(Collectors.toSet()));

            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
        else
        {
            // Without a problem state or slides, all components are stored unfiltered as a copy.
            components = new HashSet<>(iComponents);
        }
    }

    public boolean addComponent(Component component)
    {
        if (isAttached())
        {
            // A non-SEntity component cannot be related, so the method returns false.
            if (component instanceof SEntity)
            {
                // Note: Entities with the same hash-code and equal to each other
                // should always have the same identity, as Entity#hashCode() and
                // Entity#equals() are based on EntityID#hashCode()
                boolean newComponentAdded = false;
                // The isRelated check and the relate call run under the shared relation lock. This
                // keeps the check-then-relate pair a single step with respect to other holders of
                // RelationLock.LOCK.
                synchronized (RelationLock.LOCK)
                {
                    // Use the actual in-project entity for making the relation.
                    if (!((SEntity)component).isRelated(AssociatedWith.class, false,
                        ((Item)problemState)))
                    {
                        ((Item)problemState).relate(AssociatedWith.class, ((Item)component));
                        newComponentAdded = true;
                    }
                }
                if (newComponentAdded)
                {
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                    return true;
                }
            }
        }
        else
        {
            if (presentationSlides == null)
            {
                // Without slides, any component goes into the local set, and a duplicate returns
                // false.
                return components.add(component);
            }
            else if (component instanceof SEntity)
            {
                // If there are several slides present, add component to all of them
                boolean newComponentAdded = false;
                for (com.renlerex.saf.plugins.presentationplugin.Slide slide : presentationSlides)
                {
                    // The lock is taken once per slide, so each slide's check and relate are
                    // atomic, but the loop as a whole is not.
                    synchronized (RelationLock.LOCK)
                    {
                        // Use the actual in-project entity for making the relation.
                        if (!((SEntity)component).isRelated(AssociatedWith.class, false, slide))
                        {
                            slide.relate(AssociatedWith.class, ((Item)component));
                            newComponentAdded = true;
                        }
                    }
                }
                // Returns true if at least one slide got a new relation.
                if (newComponentAdded)
                {
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean removeComponent(Component component)
    {
        if (isAttached())
        {
            if (component instanceof SEntity)
            {
                boolean componentRemoved = false;
                // The isRelated check and the unrelate call run together under the shared relation
                // lock.
                synchronized (RelationLock.LOCK)
                {
                    // Note: Faster way would probably be to do the same as Track: iterate through
                    // relations of the slide, and remove only the relations that are AssociatedWith
                    // relations and matching Guid of the component. The current approach
                    // would be to remove using relation itself, but due to currently equals require
                    // also model deviation, the equals won't work in two separate addReference
                    // calls
                    // FIXME: This doesn't even work on checker issues since they are in different
                    // model deviation
                    // FIXME: This doesn't work on coordination members since they don't have model
                    // deviation.
                    if (((SEntity)component).isRelated(AssociatedWith.class, false,
                        ((Item)problemState)))
                    {
                        ((Item)problemState).unrelate(AssociatedWith.class, ((Item)component));
                        componentRemoved = true;
                    }
                }
                if (componentRemoved)
                {
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                    return true;
                }
            }
        }
        else
        {
            if (presentationSlides == null)
            {
                return components.remove(component);
            }
            else if (component instanceof SEntity)
            {
                // If there are several slides present, remove component from all of them
                boolean componentRemoved = false;
                for (com.renlerex.saf.plugins.presentationplugin.Slide slide : presentationSlides)
                {
                    synchronized (RelationLock.LOCK)
                    {
                        // Note: Faster way would probably be to do the same as Track: iterate
                        // through relations of the slide, and remove only the relations that are
                        // AssociatedWith relations and matching Guid of the component. The current
                        // approach would be to remove using relation itself, but due to currently
                        // equals require also model deviation, the equals won't work in two
                        // separate addReference calls
                        // FIXME: This doesn't even work on checker issues since they are in
                        // different model deviation
                        // FIXME: This doesn't work on coordination members since they don't have
                        // model deviation.
                        if (((SEntity)component).isRelated(AssociatedWith.class, false, slide))
                        {
                            slide.unrelate(AssociatedWith.class, ((Item)component));
                            componentRemoved = true;
                        }
                    }
                }
                if (componentRemoved)
                {
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                    return true;
                }
            }
        }
        return false;
    }

    public ProblemStateInterface getCoreProblemStateInterface()
    {
        // This can return a deleted problem state; it does not check isAttached.
        return problemState;
    }

    public List<IssueViewpoint> getCoreViewpoints()
    {
        // This returns the live local list, not a copy.
        return viewpoints;
    }

    @Override
    public Optional<ResultCategory> getResultCategory()
    {
        if (isAttached())
        {
            // The category comes from the source problem, and only attached slides have one.
            ProblemStateInterface sourceProblem = Problem.getSourceProblem(problemState);

            if (sourceProblem instanceof ProblemCategory)
            {
                ProblemCategory category = (ProblemCategory)sourceProblem;
                return Optional.of(category.getApiCategory());
            }
        }

        return Optional.empty();
    }

    @Override
    public boolean addExternalID(UUID iId)
    {
        if (isAttached())
        {
            boolean added = problemState.addExportedAsID(iId);
            // The ID is passed on to the presentation slides of the problem state, as
            // Slide.addExternalID does.
            Problem.propagateAddedId(problemState, iId);
            return added;
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide slide : presentationSlides)
            {
                // This returns inside the loop, so only the first presentation slide receives the
                // ID. The attached problem state is checked first here, as in getExternalIds.
                return slide.addExportedAsID(iId);
            }
        }

        return externalIds.add(iId);
    }

    public boolean removeExternalID(UUID iId)
    {
        if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            // Only the first presentation slide is touched, because the loop body returns
            // immediately.
            for (com.renlerex.saf.plugins.presentationplugin.Slide slide : presentationSlides)
            {
                // FIXME: Support removing from multiple slides?
                return slide.removeExportedAsID(iId);
            }
        }
        else if (isAttached())
        {
            return problemState.removeExportedAsID(iId);
        }

        return externalIds.remove(iId);
    }

    @Override
    public Set<UUID> getExternalIds()
    {
        if (isAttached())
        {
            return problemState.getExportedAsIDs();
        }
        if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide slide : presentationSlides)
            {
                // The IDs come from the first presentation slide only.
                return slide.getExportedAsIDs();
            }
        }

        return externalIds;
    }

    @SuppressFBWarnings(value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS",
            justification = "False positive")
    @Override
    public OffsetDateTime getModifiedTimeInExternalSystem()
    {
        if (isAttached())
        {
            Date modifiedDate = problemState.getCoordination().getModifiedDate();

            return OffsetDateTime.ofInstant(modifiedDate.toInstant(), ZoneId.systemDefault());
        }
        if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide slide : presentationSlides)
            {
                Date modifiedDate = slide.getCoordination().getModifiedDate();

                return OffsetDateTime.ofInstant(modifiedDate.toInstant(), ZoneId.systemDefault());
            }
        }

        Date modifiedDate = coordination.getModifiedDate();

        return OffsetDateTime.ofInstant(modifiedDate.toInstant(), ZoneId.systemDefault());
    }

    @Override
    public void setModifiedTimeInExternalSystem(OffsetDateTime iModifiedTimeInExternalSystem)
    {
        if (isAttached())
        {
            problemState.getCoordination().setModifiedDate(
                Date.from(iModifiedTimeInExternalSystem.toInstant()));
        }
        else if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide slide : presentationSlides)
            {
                slide.getCoordination().setModifiedDate(
                    Date.from(iModifiedTimeInExternalSystem.toInstant()));
                // Each slide's change is propagated separately. The attached branch does not
                // propagate, and no event fires on any branch.
                Problem.propagateCoordination(slide);
            }
        }
        else
        {
            coordination.setModifiedDate(Date.from(iModifiedTimeInExternalSystem.toInstant()));
        }
    }

    @Override
    public Optional<Pair<Result, Component>> getResultAndComponent()
    {
        if (problemState instanceof ComponentProblemState && isAttached())
        {
            ComponentProblemState cps = (ComponentProblemState)problemState;
            Result result = cps.getProblem().getApiCheckingResult();
            // The result inside the pair can be null when the problem carries no API checking
            // result.
            return Optional.of(Pair.create(result, cps.getComponent()));
        }
        if (presentationSlides != null && !presentationSlides.isEmpty())
        {
            return presentationSlides.get(0).getResultAndComponent();
        }

        return Optional.empty();
    }

    /**
     * @return true iff this slide has no issue viewpoint or the issue viewpoint has no snapshot or
     *         the underlying issue has been deleted. In these cases this slide cannot be displayed
     *         in the PresentationView
     */
    public boolean isRemoved()
    {
        if (problemState != null)
        {
            IssueViewpoint iv = problemState.getIssueViewpoint();
            // The slide is treated as removed when its problem is deleted or has no current
            // viewpoint or snapshot.
            return ((Item)problemState).isDeleted() || iv == null || iv.getSnapshot() == null;
        }
        else
        {
            // without a problem state, the slide is removed when no presentation holds it
            return getPresentations().isEmpty();
        }
    }

    public List<com.renlerex.saf.plugins.presentationplugin.Slide> getPresentationSlides()
    {
        // The slide list is loaded lazily from the problem state's PresentedIn relations the first
        // time it is needed.
        if (presentationSlides == null && problemState != null)
        {
            SortedSet<?> rel =
                    ((Item)problemState).getRelated(PresentedIn.class, true,
                        com.renlerex.saf.plugins.presentationplugin.Slide.class);
            @SuppressWarnings("unchecked")
            SortedSet<com.renlerex.saf.plugins.presentationplugin.Slide> tmpSlides =
                    (SortedSet<com.renlerex.saf.plugins.presentationplugin.Slide>)rel;

            for (com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide : tmpSlides)
            {
                addPresentationSlide(presentationSlide);
            }
        }
        if (presentationSlides == null)
        {
            // This never returns null; an empty list is created and kept.
            presentationSlides = new ArrayList<>();
        }
        return presentationSlides;
    }

    public void addPresentationSlide(com.renlerex.saf.plugins.presentationplugin.Slide presSlide)
    {
        if (presentationSlides == null)
        {
            presentationSlides = new ArrayList<>();
        }
        // The slide is added even when it is null. The null check below only guards the callbacks.
        presentationSlides.add(presSlide);

        if (presSlide != null)
        {
            presSlide.setSmcSlide(this);

            // Similar to setProblemState so this is in sync when removing.
            if (uniqueId != null)
            {
                // This keeps the presentation slide's ID equal to this slide's.
                presSlide.setUniqueId(UUID.fromString(uniqueId));
            }
        }
    }

    public void removePresentationSlide(com.renlerex.saf.plugins.presentationplugin.Slide presSlide)
    {
        if (presentationSlides == null)
        {
            presentationSlides = new ArrayList<>();
        }
        if (presSlide != null)
        {
            presentationSlides.remove(presSlide);
            // The back-reference is cleared so the removed slide no longer points at this proxy.
            presSlide.setSmcSlide(null);
        }
    }

    /**
     * Call this when data in the slide is changed, so it is updated everywhere. If there are
     * changes in some other properties then either call fireEvent directly or modify this code so
     * it can support other events as well.
     */
    private void fireDataChanged()
    {
        fireEvent(PresentationPluginStateEventTypes.SLIDE_DATA_CHANGED);
    }

    private void fireEvent(PresentationPluginStateEventTypes type)
    {
        if (problemState != null)
        {
            // The problem and every presentation slide are marked modified before listeners are
            // notified.
            Problem.markProblemModified(problemState);
        }
        if (presentationSlides != null)
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide : presentationSlides)
            {
                // FIXME: make sure slide data changes are propagated properly
                Problem.markProblemModified(presentationSlide);
            }
        }

        // Listeners receive this proxy together with the event type.
        PresentationUtils.fireSlideDataChanged(this, type);
    }

    @Override
    public Collection<Presentation> getPresentations()
    {
        Collection<Presentation> presentations = new HashSet<>();
        if (presentationSlides != null)
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide : presentationSlides)
            {
                // A set is used, so a presentation reached through several slides is listed once.
                presentations.addAll(presentationSlide.getPresentations());
            }
        }

        return presentations;
    }

    @Override
    public boolean addComment(Comment iComment)
    {
        if (isAttached())
        {
            IssueViewpoint dummyVp = DummyViewpoint.getDummyViewpoint(problemState);
            boolean result = dummyVp.addComment(iComment);
            // The comment is pushed from the problem state to whatever it feeds.
            Problem.propagateForward(problemState);
            fireDataChanged();

            return result;
        }
        if (presentationSlides != null)
        {
            boolean result = false;

            for (com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide : presentationSlides)
            {
                IssueViewpoint dummyVp = DummyViewpoint.getDummyViewpoint(presentationSlide);
                // The addComment call comes before "||" on purpose. With result first,
                // short-circuiting would skip every remaining presentation slide once one slide
                // had returned true.
                result = dummyVp.addComment(iComment) || result;
            }

            // In case our detached slide has multiple presentation slides
            fireDataChanged();

            return result;
        }

        // With no owner, the comment is kept in the local list only.
        return comments.add(iComment);
    }

    @Override
    public boolean removeComment(Comment iComment)
    {
        if (isAttached())
        {
            boolean result = false;

            // Stuff comments into the dummy viewpoints for now.
            IssueViewpoint dummyVp = DummyViewpoint.getDummyViewpoint(problemState);

            result = dummyVp.removeComment(iComment);

            // Side note: Viewpoint is removed only when it is removed from all the problems the
            // slides are attached to, hence the removal flow is problematic. But this should not
            // cause problems as it doesn't happen in API. This note is made for fixing any other
            // issues caused by this approach.
            if (dummyVp.getComments().isEmpty())
            {
                // An empty dummy viewpoint is dropped. removeViewpoint also fires its own
                // data-changed event.
                removeViewpoint(dummyVp);
            }

            Problem.propagateForward(problemState);
            fireDataChanged();

            return result;
        }
        if (presentationSlides != null)
        {
            boolean result = false;
            for (com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide : presentationSlides)
            {
                IssueViewpoint dummyVp = DummyViewpoint.getDummyViewpoint(presentationSlide);
                // The removeComment call comes before "||" so that it runs on every presentation
                // slide. Putting result first would stop at the first slide that returned true.
                result = dummyVp.removeComment(iComment) || result;

                // Side note: Viewpoint is removed only when it is removed from all the problems the
                // slides are attached to, hence the removal flow is problematic. But this should
                // not cause problems as it doesn't happen in API. This note is made for fixing any
                // other issues caused by this approach.
                if (dummyVp.getComments().isEmpty())
                {
                    removeViewpoint(dummyVp);
                }
            }

            // In case our detached slide has multiple presentation slides
            fireDataChanged();

            return result;
        }

        return comments.remove(iComment);
    }

    private boolean isAttached()
    {
        // A deleted problem state counts as detached. Every accessor then falls back to the
        // presentation slides or the local fields, even though problemState is still non-null.
        // hashCode, equals and isRemoved test problemState directly instead.
        return problemState != null && !((Item)problemState).isDeleted();
    }

    @Override
    public boolean hasLocalChanges()
    {
        if (isAttached())
        {
            return problemState.hasLocalChanges();
        }
        if (presentationSlides != null)
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide : presentationSlides)
            {
                // Only the first presentation slide's flag is reported.
                return presentationSlide.hasLocalChanges();
            }
        }
        return hasLocalChanges;
    }

    @Override
    public void setHasLocalChanges(boolean hasLocalChanges)
    {
        if (isAttached())
        {
            problemState.setHasLocalChanges(hasLocalChanges);
        }
        else if (presentationSlides != null)
        {
            for (com.renlerex.saf.plugins.presentationplugin.Slide presentationSlide : presentationSlides)
            {
                presentationSlide.setHasLocalChanges(hasLocalChanges);
            }
        }
        // The local flag is always stored, so it still holds the value after the slide is
        // detached.
        this.hasLocalChanges = hasLocalChanges;
    }

    /**
     * TempRelation is an object storing target and relation type until the issue has been
     * instantiated
     *
     */
    public static class TempRelation
    {
        private boolean forward;
        private Item other;
        private Relation relation;

        public boolean isForward()
        {
            return forward;
        }

        public Item getOther()
        {
            return other;
        }

        public Relation getRelation()
        {
            return relation;
        }
    }
}
