/*
 * Starts slide show mode by bringing the 3D view to the front and selecting a slide in the
 * presentation panel. The panel's current slide is used if set; otherwise the first core slide of
 * the current presentation; with neither, only the view is shown. The action is enabled while any
 * presentation exists.
 */
package com.renlerex.saf.plugins.presentationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Action to activate slide show mode
 */
@ExtensionInterface
public final class SlideShowAction extends AbstractPluginAction<PresentationPlugin>
{
    private static final long serialVersionUID = 1L;

    public SlideShowAction(PresentationPlugin plugin)
    {
        super(plugin, "SlideShowAction", LicenseRequirement.PRESENTATION_VIEW);
    }

    @Override
    public void performAction(ActionEvent evt)
    {
        PresentationPluginPanel pptPanel = PresentationPlugin.getInstance().getPanel();
        ThreeDView view = Java3dPlugin.getInstance().getThreeDView();
        // The view is shown before a slide is chosen, so it appears even when no slide is found.
        Application.getApplication().getPerspective().showView(view, true, true);
        Problem presentedSlide = pptPanel.getCurrentSlide();
        if (presentedSlide == null) {
            Presentation presentation = pptPanel.getCurrentPresentation();
            if (presentation != null) {
                // The first core slide in iteration order is cast to Problem; an empty
                // presentation leaves no slide.
                Iterator it = presentation.getCoreSlides().iterator();
                if (it.hasNext()) {
                    presentedSlide = (Problem) it.next();
                }
            }
        }

        if (presentedSlide != null) {
            // Selecting the slide through the panel is what drives the slide show from here.
            pptPanel.setSelectedSlide(presentedSlide, true);
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Enabled only when one or more presentations exist.
        setEnabled(PresentationUtils.getAllPresentations().length > 0);
    }
}
