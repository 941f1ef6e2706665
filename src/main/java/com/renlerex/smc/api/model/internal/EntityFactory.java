/*
 * Creates API entities through one implementation found by ImplementationLoader when the interface
 * is initialised: checking-result rows, presentations, slides, viewpoints, visualizations,
 * comments and camera states. The static create methods of those types call through INSTANCE, so
 * the implementation must be loadable on first use.
 */
package com.renlerex.smc.api.model.internal;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Presentation;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.internal.ImplementationLoader;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;
import com.renlerex.smc.api.visualization.Visualization;

import java.util.UUID;

/**
 * Provider-backed factory behind the static create methods of the API entities.
 */
@Internal
public interface EntityFactory {

    /**
     * Set once when the interface is initialised; every later call uses the same loaded
     * implementation.
     */
    EntityFactory INSTANCE = ImplementationLoader.load(EntityFactory.class);

    CheckingResultsViewRow createCheckingResultsViewRow(Result result);

    CheckingResultsViewRow createCheckingResultsViewRow(Result result, Component component);

    CheckingResultsViewRow createCheckingResultsViewRow(ResultCategory resultCategory);

    Presentation createPresentation();

    Presentation createPresentation(String name);

    Slide createSlide();

    Viewpoint createViewpoint();

    /**
     * Overloads that take a UUID create the entity with that id, while the others leave the id to
     * the implementation.
     */
    Viewpoint createViewpoint(UUID id);

    Visualization createVisualization();

    Comment createComment();

    Comment createComment(UUID id);

    /**
     * Perspective cameras take a field of view and orthogonal cameras a view height, besides
     * position, direction and up vectors.
     */
    PerspectiveCameraState createPerspectiveCameraState(Vector3d position, Vector3d direction, Vector3d up,
        double fieldOfView);

    OrthogonalCameraState createOrthogonalCameraState(Vector3d position, Vector3d direction, Vector3d up,
        double height);
}
