package com.renlerex.smc.api.internal.listeners;

import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.model.Component;

import java.util.Collection;
import java.util.List;

/**
 * Event listener mechanism for {@link Slide} changes.
 */
public interface SlideModifiedListener
{
    /**
     * Modified title of the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void titleModified(List<Slide> slides);

    /**
     * Modified description of the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void descriptionModified(List<Slide> slides);

    /**
     *  Modified status of the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void statusModified(List<Slide> slides);

    /**
     *  Modified type of the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void typeModified(List<Slide> slides);

    /**
     *  Modified stage of the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void stageModified(List<Slide> slides);

    /**
     *  Modified priority of the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void priorityModified(List<Slide> slides);

    /**
     * Modified person(s) assigned to the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void responsibilitiesModified(List<Slide> slides);

    /**
     * Modified labels of the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void labelsModified(List<Slide> slides);

    /**
     * Modified due date of the {@link Slide}s.
     *
     * @param slides The {@link Slide}s
     */
    void dueDateModified(List<Slide> slides);

    /**
     * Adds a new {@link Viewpoint} to an existing {@link Slide}.
     *
     * @param slide The {@link Slide}
     * @param viewpoint The {@link Viewpoint}
     */
    void viewpointAdded(Slide slide, Viewpoint viewpoint);

    /**
     * Removes a Viewpoint from a Slide.
     *
     * @param slide The {@link Slide}
     * @param viewpointId The Viewpoint id
     */
    void viewpointRemoved(Slide slide, String viewpointId);

    /**
     * Updates a Viewpoint.
     *
     * @param slide The {@link Slide}
     * @param viewpoint The {@link Viewpoint}
     */
    void viewpointUpdated(Slide slide, Viewpoint viewpoint);

    /**
     * Adds a {@link Comment} to a {@link Slide}.
     *
     * @param slide The {@link Slide}
     * @param viewpoint The {@link Viewpoint}
     * @param comment The {@link Comment}
     */
    void commentAdded(Slide slide, Viewpoint viewpoint, Comment comment);

    /**
     * Adds a {@link Comment} to a {@link Slide}.
     *
     * @param slide The {@link Slide}
     * @param comment The {@link Comment}
     */
    void commentAdded(Slide slide, Comment comment);


    /**
     * Modifies a {@link Comment} of a {@link Slide} and a {@link Viewpoint}.
     *
     * @param slide The {@link Slide}
     * @param viewpoint The {@link Viewpoint}
     * @param comment The {@link Comment}
     */
    void commentModified(Slide slide, Viewpoint viewpoint, Comment comment);

    /**
     * Modifies a {@link Comment} of a {@link Slide}.
     *
     * @param slide The {@link Slide}
     * @param comment The {@link Comment}
     */
    void commentModified(Slide slide, Comment comment);

    /**
     * Removes a {@link Comment} from a {@link Slide}.
     *
     * @param slide The {@link Slide}
     * @param commentId the Comment id
     */
    void commentRemoved(Slide slide, String commentId);

    /**
     * Removes a {@link Comment} from a {@link Slide}.
     *
     * @param slide The {@link Slide}
     * @param viewpoint The {@link Viewpoint}
     * @param commentId The Comment id
     */
    void commentRemoved(Slide slide, Viewpoint viewpoint, String commentId);

    /**
     * Adds {@link Component}s to a {@link Slide}.
     *
     * @param slide The {@link Slide}
     * @param components Components
     */
    void componentsAdded(Slide slide, Collection<Component> components);

    /**
     * Removes {@link Component}s from a {@link Slide}.
     *
     * @param slide The {@link Slide}
     * @param components Components
     */
    void componentsRemoved(Slide slide, Collection<Component> components);

    /**
     * Occurs when a slide is to be removed.
     *
     * @param slide the slide
     */
    void slideRemoved(Slide slide);
}
