/*
 * Reads slides from the presentation plugin's issue list. The plugin and its list view are fetched
 * afresh on every call rather than cached. Each getter passes an array of problem states through
 * toSlides, which keeps only the states that are also Slide instances and maps each one to its SMC
 * slide.
 */
package com.renlerex.smc.api.impl.views;

import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.saf.plugins.presentationplugin.IssueListView;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.ui.views.issues.IssuesView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.swing.JPanel;

public class IssuesViewImpl implements IssuesView {

    @Override
    public Collection<Slide> getAllSlides() {
        PresentationPlugin presentationPlugin = PresentationPlugin.getInstance();
        IssueListView issueListView = presentationPlugin.getIssueListView();
        return toSlides(issueListView.getAllPsis());
    }

    @Override
    public Collection<Slide> getSelectedSlides() {
        PresentationPlugin presentationPlugin = PresentationPlugin.getInstance();
        IssueListView issueListView = presentationPlugin.getIssueListView();
        return toSlides(issueListView.getSelectedPsis());
    }

    @Override
    public Collection<Slide> getMarkedSlides() {
        PresentationPlugin presentationPlugin = PresentationPlugin.getInstance();
        IssueListView issueListView = presentationPlugin.getIssueListView();
        // Marked items are intersected with all current items, so a marked entry that is no longer
        // in the list is left out; retainAll relies on Slide equality.
        List<Slide> markedSmcSlides = toSlides(issueListView.getMarkedPsis());
        List<Slide> allSmcSlides = toSlides(issueListView.getAllPsis());

        markedSmcSlides.retainAll(allSmcSlides);
        return markedSmcSlides;
    }

    /**
     * A null or empty array gives an empty list rather than null.
     */
    private static List<Slide> toSlides(ProblemStateInterface... _psis) {
        if (_psis == null || _psis.length == 0) {
            return Collections.emptyList();
        }

        // The filter tests the problem state itself for Slide, and getSmcSlide then supplies the
        // value, so any state that does not implement Slide is skipped.
        return Arrays.stream(_psis)
                .filter(Slide.class::isInstance)
                .map(psi -> psi.getSmcSlide())
                .collect(Collectors.toList());
    }

    @Override
    public void initializePanel(@Nonnull JPanel _panel) {
    }

    @Nonnull
    @Override
    public String getUniqueId() {
        return "ISSUE_LIST_VIEW";
    }
}
