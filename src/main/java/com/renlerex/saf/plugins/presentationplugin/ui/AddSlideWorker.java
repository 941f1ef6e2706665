/*
 * Adds an empty slide after the selected slide, or at the end of the current presentation, from a
 * SwingWorker. construct disables the action and queues a Runnable on the event thread. The
 * Runnable creates and inserts the slide, marks it in marked-only mode, fires the added event,
 * shows the details view and selects the slide. construct then re-enables the action and returns
 * no result.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.presentationplugin.IssueDetailsView;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.sae.ui.SwingWorker;

import java.util.Collections;

import javax.swing.SwingUtilities;

/**
 * Worker behind the add-slide action. The slide is created inside a Runnable queued on the Swing
 * event thread, because it touches the panel and its models.
 */
class AddSlideWorker extends SwingWorker
{

    AddSlideWorker(PresentationPluginPanel.AddSlideAction addSlideAction, String name)
    {
        super(name);
        action = addSlideAction;
    }

    @Override
    public Object construct()
    {
    	action.setEnabled(false);
        
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                int row;
                Slide srow = action.panel.getIssueSorterListPanel().getLastSelectedSlide();
                Presentation p = null;
                // With no selected slide, row is the current presentation's slide count. Otherwise
                // it is the selected slide's sorter key, e.g. key 2 inserts at 3.
                if (srow == null)
                {
                    p = action.panel.getCurrentPresentation();
                    row = p.getSlides().size();
                } else
                {
                    p = srow.getPresentation();
                    // The sorter key must be an Integer; any other type throws ClassCastException
                    // here.
                    row = ((Integer)srow.getSorterKey()).intValue();
                }
                if (p != null)
                {
                    // createSlide can return null; then nothing is inserted or marked and no event
                    // is fired.
                    Slide slide = p.createSlide();
                    if (slide != null)
                    {
                        p.insertSlides(new Slide[] {
                            slide
                        }, row + 1);
                        PresentationListModel listModel = action.panel.getListModel();
                        // In marked-only mode the new slide is marked so the filtered list still
                        // shows it.
                        if (listModel.isShowOnlyMarkedIssues())
                            listModel.addMarkedSlides(Collections.singleton(slide));
                        // The Runnable itself is passed as the event source.
                        PresentationUtils.fireSlideAdded(this);
                    }
                    // The details view is shown even when createSlide returned null.
                    IssueDetailsView idv = PresentationPlugin.getInstance().getIssueDetailsView();
                    if (!idv.isVisible())
                        Application.getApplication().getPerspective().showView(idv);
                    // Receives null when createSlide returned null.
                    action.panel.selectSlide(slide);
                }
            }
        });
        
        action.setEnabled(true);
        
        return null;
    }
    /**
     * The action gives access to the panel whose selection and models are read, and to the enabled
     * state switched around the work.
     */
    private final PresentationPluginPanel.AddSlideAction action;
}
