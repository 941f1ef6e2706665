/*
 * Adapts an SMC API View to the perspective framework. The constructor copies the view's id, name,
 * icon and optional toolbar, lets the view fill a fresh BorderLayout panel and installs that panel
 * in a new ViewPanel. Every later showing of the view is forwarded to onViewShown.
 */
package com.renlerex.saf.core;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.smc.api.ui.View;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Shows a view of the SMC API, such as one found by the service loader, as a view of a
 * perspective.
 */
public class CustomView extends DefaultView
{
    private final View view;

    public CustomView(View view)
    {
        super(view.getUniqueId(), view.getName(), LicenseRequirement.FOR_ANY);
        this.view = view;
        setIcon(view.getIcon());
        view.getToolBar().ifPresent(this::setToolBar);

        // The API view fills its own panel, which becomes the content of the view panel.
        JPanel panel = new JPanel(new BorderLayout());
        view.initializePanel(panel);
        ViewPanel customViewPanel = new ViewPanel(this);
        customViewPanel.setPanel(panel);
        setViewPanel(customViewPanel);
    }

    @Override
    public void showViewCallBack()
    {
        view.onViewShown();
    }
}
