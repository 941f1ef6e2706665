/*
 * Fans out slide-change notifications to every registered SlideModifiedListener, kept in one
 * static list shared by all callers. Each public notify method first maps a ProblemStateInterface
 * to its SMC slide through toSlide, which drops states without a valid viewpoint. Comment events
 * then look up the comment, and optionally its viewpoint, on that slide by unique id. Every event
 * ends in a dispatch overload that calls the callback on each listener in registration order. An
 * exception from one listener is logged and swallowed, so the remaining listeners still run.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.internal.listeners.SlideModifiedListener;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.util.Pair;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles automatic notifications of modifications done to slides.
 */
public final class SlideModifiedHandler
{
    /**
     * Registration order is dispatch order; each listener appears at most once because adding
     * checks contains (equals-based) first.
     */
    private static final List<SlideModifiedListener> listeners = new ArrayList<>();
    private static final Logger logger = LoggerFactory.getLogger(SlideModifiedHandler.class);

    private SlideModifiedHandler()
    {
    }

    /**
     * Registering an equal listener twice still yields a single callback per event.
     */
    public static void addSlideModifiedListener(SlideModifiedListener lis)
    {
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    /**
     * Removing a listener that was never registered has no effect.
     */
    public static void removeSlideModifiedListener(SlideModifiedListener lis)
    {
        listeners.remove(lis);
    }

    /**
     * Wraps the single state in a one-element collection so both overloads share the same
     * conversion and empty check.
     */
    public static void notifyListeners(ProblemStateInterface psi, BiConsumer<SlideModifiedListener, List<com.renlerex.smc.api.communication.Slide>> fAction)
    {
        notifyListeners(Collections.singletonList(psi), fAction);
    }

    /**
     * Listeners are called once with the whole surviving list, not once per state; for example
     * three states, one without a valid viewpoint, give each listener a two-element list. If no
     * state survives, no listener is called.
     */
    public static void notifyListeners(Collection<ProblemStateInterface> psis, BiConsumer<SlideModifiedListener, List<com.renlerex.smc.api.communication.Slide>> fAction)
    {
        List<com.renlerex.smc.api.communication.Slide> slides = toSlides(psis);
        if (!slides.isEmpty()) {
            dispatch(slides, fAction);
        }
    }

    /**
     * Each listener gets the same argument; a failure is logged with the listener's simple class
     * name and the loop continues.
     */
    private static <T> void dispatch(T arg, BiConsumer<SlideModifiedListener, T> fAction)
    {
        listeners.forEach(lis -> {
            try {
                fAction.accept(lis, arg);
            }
            catch (Exception ex) {
                logger.error("Error calling listener {}", lis.getClass().getSimpleName(), ex);
            }
        });
    }

    /**
     * Variant for callbacks whose arguments are already captured in the lambda, with the same
     * per-listener error isolation.
     */
    private static <T> void dispatch(Consumer<SlideModifiedListener> fAction)
    {
        listeners.forEach(lis -> {
            try {
                fAction.accept(lis);
            }
            catch (Exception ex) {
                logger.error("Error calling listener {}", lis.getClass().getSimpleName(), ex);
            }
        });
    }

    private static List<com.renlerex.smc.api.communication.Slide> toSlides(Collection<ProblemStateInterface> psis)
    {
        // Keeps input order and silently drops states that yield no slide.
        return psis.stream().map(SlideModifiedHandler::toSlide).filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
    }

    /**
     * Returns empty when the state has no valid viewpoint. For a plugin Slide wrapper the wrapped
     * source's SMC slide is used, falling back to the wrapper itself when the source is null.
     */
    private static Optional<com.renlerex.smc.api.communication.Slide> toSlide(ProblemStateInterface psi)
    {
        Optional<com.renlerex.smc.api.communication.Slide> smcSlide = Optional.empty();
        if (psi.hasValidViewpoint()) {
            if (psi instanceof Slide) {
                ProblemStateInterface realState = ((Slide)psi).getSource(); // Not JSMC Slide
                psi = (realState != null) ? realState : psi;
            }
            smcSlide = Optional.of(psi.getSmcSlide());
        }
        return smcSlide;
    }

    /**
     * Sends the viewpoint overload when viewpointId is given, otherwise the slide-level one;
     * nothing is sent when the comment cannot be found.
     */
    public static void notifyCommentAdded(ProblemStateInterface psi, String commentId, String viewpointId)
    {
        dispatchComment(psi, commentId, viewpointId,
            (lis, args) -> {
                // args.viewpoint is non-null here, because dispatchComment only finds a comment
                // through a found viewpoint.
                if (viewpointId != null) {
                    lis.commentAdded(args.slide, args.viewpoint, args.comment);
                } else {
                    lis.commentAdded(args.slide, args.comment);
                }
            });
    }

    public static void notifyCommentModified(ProblemStateInterface psi, String commentId, String viewpointId)
    {
        dispatchComment(psi, commentId, viewpointId,
            (lis, args) -> {
                if (viewpointId != null) {
                    lis.commentModified(args.slide, args.viewpoint, args.comment);
                } else {
                    lis.commentModified(args.slide, args.comment);
                }
            });
    }

    /**
     * No lookup is done, so listeners get only the id and the args comment and viewpoint stay
     * null.
     */
    public static void notifyCommentRemoved(ProblemStateInterface psi, String commentId)
    {
        BiConsumer<SlideModifiedListener, NotificationArgs> fAction = (lis, args) -> lis.commentRemoved(args.slide, args.commentId);
        toSlide(psi).ifPresent(slide -> dispatch(new NotificationArgs(slide, null, commentId, null, null), fAction));
    }

    public static void notifyCommentRemoved(ProblemStateInterface psi, IssueViewpoint viewpointState, String commentId)
    {
        BiConsumer<SlideModifiedListener, NotificationArgs> fAction = (lis, args) -> lis.commentRemoved(args.slide, args.viewpoint, args.commentId);
        // The caller's IssueViewpoint is passed as the viewpoint argument as-is, without being
        // matched against the slide's viewpoints.
        toSlide(psi).ifPresent(slide -> dispatch(new NotificationArgs(slide, null, commentId, viewpointState, null), fAction));
    }

    /**
     * With a viewpointId, only that viewpoint's comments are searched; without one, only the
     * slide's own comments. A missing viewpoint or comment means no listener is notified.
     * commentId is dereferenced, so a null id throws as soon as a candidate comment exists.
     */
    private static void dispatchComment(ProblemStateInterface psi, String commentId, String viewpointId, BiConsumer<SlideModifiedListener, NotificationArgs> fAction)
    {
        toSlide(psi).ifPresent(slide -> {
            Comment comment;
            Viewpoint viewpoint = null;
            if (viewpointId != null) {
                Optional<Viewpoint> optionalViewpoint = findViewpoint(slide, viewpointId);
                comment = optionalViewpoint.flatMap(v -> v.getComments().stream().filter(c -> commentId.equals(c.getUniqueId())).findAny()).orElse(null);
                viewpoint = optionalViewpoint.orElse(null);
            } else {
                comment = slide.getComments().stream().filter(c -> commentId.equals(c.getUniqueId())).findAny().orElse(null);
            }
            if (comment != null) {
                dispatch(new NotificationArgs(slide, comment, commentId, viewpoint, viewpointId), fAction);
            }
        });
    }

    /**
     * Matches by unique id; if several viewpoints share an id, findAny may return any of them.
     */
    private static Optional<Viewpoint> findViewpoint(com.renlerex.smc.api.communication.Slide slide, String viewpointId)
    {
        return slide.getViewpoints().stream().filter(v -> viewpointId.equals(v.getUniqueId())).findAny();
    }

    public static void viewpointAdded(ProblemStateInterface psi, IssueViewpoint issueViewpoint)
    {
        // Listeners receive the slide's own Viewpoint with the same id, not the IssueViewpoint;
        // nothing is sent if the slide lacks it.
        toSlide(psi).ifPresent(slide -> findViewpoint(slide, issueViewpoint.getUniqueId()).ifPresent(viewpoint -> dispatch(lis -> lis.viewpointAdded(slide, viewpoint))));
    }

    public static void viewpointRemoved(ProblemStateInterface psi, String viewpointId)
    {
        // Only the id is sent, since no lookup on the slide is made.
        toSlide(psi).ifPresent(slide -> dispatch(lis -> lis.viewpointRemoved(slide, viewpointId)));
    }

    public static void viewpointUpdated(ProblemStateInterface psi, IssueViewpoint issueViewpoint)
    {
        // Same lookup as viewpointAdded: the slide's matching Viewpoint is sent, or nothing if
        // absent.
        toSlide(psi).ifPresent(slide -> findViewpoint(slide, issueViewpoint.getUniqueId()).ifPresent(viewpoint -> dispatch(lis -> lis.viewpointUpdated(slide, viewpoint))));
    }

    public static void componentsAdded(ProblemStateInterface psi, Collection<Component> components)
    {
        // Pair carries both slide and components through the single-argument dispatch.
        toSlide(psi).ifPresent(
            slide -> dispatch(Pair.create(slide, components), (lis, arg) -> lis.componentsAdded(arg.getFirst(), arg.getSecond())));
    }

    public static void componentsRemoved(ProblemStateInterface psi, Collection<Component> components)
    {
        toSlide(psi).ifPresent(
            slide -> dispatch(Pair.create(slide, components), (lis, arg) -> lis.componentsRemoved(arg.getFirst(), arg.getSecond())));
    }

    /**
     * Takes an SMC slide directly, so no viewpoint check applies; a null slide sends nothing.
     */
    public static void slideRemoved(com.renlerex.smc.api.communication.Slide slide)
    {
        if (slide != null) {
            dispatch(lis -> lis.slideRemoved(slide));
        }
    }

    /**
     * Bundle of every value a comment callback may need; fields a given event does not use stay
     * null.
     */
    @SuppressFBWarnings(
        value = "FCBL_FIELD_COULD_BE_LOCAL",
        justification = "This class is used in lambda")
    private static final class NotificationArgs
    {
        private final com.renlerex.smc.api.communication.Slide slide;
        private final Comment comment;
        private final String commentId;
        private final Viewpoint viewpoint;
        private final String viewpointId;

        private NotificationArgs(com.renlerex.smc.api.communication.Slide slide, Comment comment, String commentId, Viewpoint viewpoint, String viewpointId)
        {
            this.slide = slide;
            this.comment = comment;
            this.commentId = commentId;
            this.viewpoint = viewpoint;
            this.viewpointId = viewpointId;
        }
    }
}
