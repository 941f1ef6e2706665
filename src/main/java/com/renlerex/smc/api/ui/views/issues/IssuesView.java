/*
 * Reads the issues view's slides as three collections: all of them, those selected and those
 * marked.
 */
package com.renlerex.smc.api.ui.views.issues;

import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.ui.View;

import java.util.Collection;

/**
 * The issues view of the application.
 */
public interface IssuesView extends View {

    Collection<Slide> getAllSlides();

    Collection<Slide> getSelectedSlides();

    Collection<Slide> getMarkedSlides();
}
