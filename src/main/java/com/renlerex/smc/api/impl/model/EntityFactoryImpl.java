/*
 * Creates API entities by instantiating the matching implementation classes from the plugins, so
 * callers of EntityFactory never name those classes. Most methods only construct an object.
 * createPresentation behaves differently depending on whether a model is loaded. The two
 * camera-state methods pass the caller's position, and the orthogonal height, through
 * Converter.M_TO_MM, turn the vectors into vecmath types, and wrap them as animation key frames.
 */
package com.renlerex.smc.api.impl.model;

import com.renlerex.api.impl.checking.CheckingResultsViewRowImpl;
import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.redox.Converter;
import com.renlerex.saf.plugins.java3dplugin.OrthogonalAnimationKeyFrameWrapper;
import com.renlerex.saf.plugins.java3dplugin.PerspectiveAnimationKeyFrameWrapper;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Presentation;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.internal.EntityFactory;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;
import com.renlerex.smc.api.visualization.Visualization;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class EntityFactoryImpl implements EntityFactory
{
    @Override
    public CheckingResultsViewRow createCheckingResultsViewRow(final Result result)
    {
        return new CheckingResultsViewRowImpl(result);
    }

    @Override
    public CheckingResultsViewRow createCheckingResultsViewRow(final Result result, final Component component)
    {
        return new CheckingResultsViewRowImpl(result, component);
    }

    @Override
    public CheckingResultsViewRow createCheckingResultsViewRow(final ResultCategory resultCategory)
    {
        return new CheckingResultsViewRowImpl(resultCategory);
    }

    @Override
    public Presentation createPresentation()
    {
        // An empty name counts as blank in the overload below, which picks the default name when a
        // model is loaded.
        return createPresentation("");
    }

    @Override
    public Presentation createPresentation(final String name)
    {

        // With a model loaded, the presentation is created through the plugin's new-presentation
        // action, with "" and false as its other two arguments. A blank name (null, empty or
        // whitespace only, per StringUtils.isBlank) is replaced by
        // PresentationUtils.getDefaultName().
        if (SMC.getModel() != null)
        {
            String realName;
            if (StringUtils.isBlank(name))
            {
                realName = PresentationUtils.getDefaultName();
            }
            else
            {
                realName = name;
            }
            return PresentationPlugin
                .getInstance()
                .getNewPresentationAction()
                .createNewPresentation(realName, "", false);
        }
        else
        {
            // Without a model, a bare presentation object is built and given the name exactly as
            // passed, blank or null included; the default-name rule above does not apply here.
            com.renlerex.saf.plugins.presentationplugin.Presentation presentation = new com.renlerex.saf.plugins.presentationplugin.Presentation();
            presentation.setName(name);
            return presentation;
        }
    }

    @Override
    public Slide createSlide()
    {
        return new SMCSlide();
    }

    @Override
    public Viewpoint createViewpoint()
    {
        return new IssueViewpoint();
    }

    @Override
    public Viewpoint createViewpoint(final UUID id)
    {
        return new IssueViewpoint(id);
    }

    @Override
    public Visualization createVisualization()
    {
        return new com.renlerex.saf.plugins.visualizationplugin.Visualization();
    }

    @Override
    public Comment createComment()
    {
        return new CommentImpl();
    }

    @Override
    public Comment createComment(final UUID id)
    {
        return new CommentImpl(id);
    }

    @Override
    public PerspectiveCameraState createPerspectiveCameraState(final Vector3d position,
        final Vector3d direction,
        final Vector3d up,
        final double fovy)
    {
        // Only the position goes through M_TO_MM; direction and up are passed unconverted, and
        // fovy is passed as given.
        return new PerspectiveAnimationKeyFrameWrapper(GeomUtils.toVecmath(Converter.M_TO_MM.convert(position)),
            GeomUtils.toVecmath(direction), GeomUtils.toVecmath(up), fovy);
    }

    @Override
    public OrthogonalCameraState createOrthogonalCameraState(final Vector3d position,
        final Vector3d direction,
        final Vector3d up,
        final double height)
    {
        // Unlike the perspective case, the height goes through M_TO_MM as well as the position;
        // direction and up are left as they are.
        return new OrthogonalAnimationKeyFrameWrapper(GeomUtils.toVecmath(Converter.M_TO_MM.convert(position)),
            GeomUtils.toVecmath(direction), GeomUtils.toVecmath(up), Converter.M_TO_MM.convert(height));
    }
}
