/*
 * Perspective panel that adds licence-driven restrictions and a FILE label to the standard layout.
 * Whether the ruleset manager licence is present is checked once. Without it, addPanels moves the
 * toolbar, main and status rows down one row and puts an upsell banner in the freed row 1. In that
 * case each layout update also disables the interactive components of the toolbar and main panel,
 * leaving the banner usable. The FILE label, offered as the extra button, switches the application
 * to its first perspective on a click and loads that perspective's layouts if they are not loaded
 * yet.
 */
package com.renlerex.csm.ui;

import com.renlerex.csm.CSM;
import com.renlerex.csm.CSMPerspective;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultApplication;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@ExtensionInterface
public final class RSMPerspectivePanel extends PerspectivePanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Evaluated once, when the class is initialized, and shared by all panels.
     */
    private static final boolean hasRulesetManagerLicense = LicenseRequirement.RULESET_MANAGER.isSatisfied();

    private JPanel upsellBannerPanel;
    private JComponent fileButtonLabel;

    public RSMPerspectivePanel(CSMPerspective perspective)
    {
        super(perspective);
    }

    @Override
    protected void addPanels()
    {
        // The row indices are changed before super.addPanels, so the panels added with these
        // constraints land in rows 2 to 4 and row 1 stays free for the banner.
        if (!hasRulesetManagerLicense) {
            upsellBannerPanel = new JPanel(new BorderLayout());
            UpsellBanner banner = new UpsellBanner();
            banner.setBorder(BorderFactory.createEmptyBorder(10, Theme.getViewPadding(), 10, Theme.getViewPadding()));
            upsellBannerPanel.add(banner, BorderLayout.CENTER);
            upsellBannerPanel.setBackground(Colors.getColor("Panel.background"));
            viewToolBarGbc.gridy = 2;
            mainGbc.gridy = 3;
            statusGbc.gridy = 4;
        }
        super.addPanels();
        if (!hasRulesetManagerLicense) {
            // Row 1 with zero vertical weight and horizontal fill, so the banner stretches across
            // the width but never grows taller.
            GridBagConstraints upsellGbc = new GridBagConstraints(0, 1, 1, 1,
                    1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0);
            add(upsellBannerPanel, upsellGbc);
        }
    }

    @Override
    public void updateLayout(ViewLayout oldLayout, ViewLayout newLayout)
    {
        super.updateLayout(oldLayout, newLayout);
        // Runs after super.updateLayout so the components of the newly applied layout are the ones
        // disabled.
        if (!hasRulesetManagerLicense) {
            disableUpsellComponents();
        }
    }

    /**
     * Disables the interactive components of the view toolbar and the main panel, except the upsell banner.
     */
    private void disableUpsellComponents()
    {
        // Passing UpsellBanner.class keeps the banner's own controls enabled while everything else
        // in the panel is disabled.
        UpsellComponentDisabler.disableInteractiveComponentsRecursively(getViewToolBarPanel(),
                UpsellBanner.class);
        UpsellComponentDisabler.disableInteractiveComponentsRecursively(getMainPanel(),
                UpsellBanner.class);
    }

    @Override
    protected Optional<JComponent> getExtraButton()
    {
        // Created on the first request and reused, so every caller gets the same label.
        if (fileButtonLabel == null) {
            fileButtonLabel = new FileButtonLabel();
        }
        return Optional.of(fileButtonLabel);
    }

    /**
     * The button that has text "File" in its label.
     *
     * <p>Changes text color when the mouse pointer is hovered over the button area.</p>
     */
    private final class FileButtonLabel extends JLabel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Both colours are looked up once, when the class is initialized, and shared by all
         * labels.
         */
        private static final Color normalColor =
                Colors.getColor("Unselected.text.color");

        private static final Color hoverColor =
                Colors.getColor("Unselected.text.hover.color");

        public FileButtonLabel()
        {
            // The localized name is upper-cased, and the same text is then used as the component
            // name.
            super(CSM.getResources().getString("FileLayout.NAME").toUpperCase());

            setName(getText());
            setOpaque(true);
            setBackground(getBackgroundColor());
            setForeground(normalColor);
            setFont(Theme.getLayoutFont());

            setBorder(BorderFactory.createEmptyBorder(2, 10, 0, 10));

            this.addMouseListener(new MouseAdapter()
            {
                // Remembers where the press happened, so that a release counts as a click only
                // when it occurs on the same component.
                private Component pressedComponent = null;

                @Override
                public void mouseEntered(MouseEvent e)
                {
                    setForeground(hoverColor);
                    repaint();
                }

                @Override
                public void mouseExited(MouseEvent e)
                {
                    setForeground(normalColor);
                    repaint();
                }

                @Override
                public void mousePressed(MouseEvent e)
                {
                    pressedComponent = e.getComponent();
                }

                @Override
                public void mouseReleased(MouseEvent e)
                {
                    // A release without a matching press only restores the normal colour;
                    // pressedComponent is cleared so the next release needs a new press.
                    if (pressedComponent != null && pressedComponent == e.getComponent()) {
                        pressedComponent = null;
                        // The next line casts to DefaultApplication and picks index 0, so it needs
                        // that application type and at least one perspective.
                        Application application = Application.getApplication();
                        ((DefaultApplication) application).setPerspective(application.getPerspectives()[0]);
                        // perspective is the one passed to the panel's constructor; its layouts
                        // are loaded only on the first click that finds them missing.
                        if (!perspective.isLayoutsLoaded()) {
                            perspective.loadLayouts();
                        }
                    }
                    setForeground(normalColor);
                }
            });
        }
    }
}
