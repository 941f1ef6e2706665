/*
 * Builds a panel that puts the recent-items panel beside an embedded browser showing a web page,
 * split half and half. The page URL is extended with the default locale, the licensed product name
 * in upper case, the trial flag and, in the dark look and feel, a dark theme marker. The URL is
 * then split into a base and a parameter string for the browser panel. Plugin state events
 * received by the panel are passed on to the recent panel.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.sae.redox.Session;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.ViewSplitPane;
import com.renlerex.smp.license.License;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.webbrowser.BrowserPanel;
import com.renlerex.webbrowser.BrowserUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * Package-private constructor; the panel is named "RECENT_AND_BROWSER" so it can be found by name.
 */
@ExtensionInterface
public class RecentAndBrowserPanel extends SafPanel
{
    private static final long serialVersionUID = 1L;
    private final RecentPanel panel;

    RecentAndBrowserPanel(String url)
    {
        setName("RECENT_AND_BROWSER");
        // The locale is sent as a BCP 47 tag, for example "en-US".
        Locale locale = Locale.getDefault();
        if (locale != null) {
            url = BrowserUtils.addParameter(url, "lang", locale.toLanguageTag());
        }

        // Include the product and trial status
        License license = Session.getLicense();

        // The product name is upper-cased with the default locale and the trial flag is sent as
        // "true" or "false".
        url = BrowserUtils.addParameter(url, "product",
                license.getProduct().toUpperCase(Locale.getDefault()));
        url =
                BrowserUtils.addParameter(url, "trial", Boolean.toString(license.isTrial()));

        // The theme parameter is added only for the dark look and feel; in other modes it is
        // omitted.
        if (ThemeUtils.getLookAndFeel() == LookAndFeel.DARK) {
            url = BrowserUtils.addParameter(url, "theme", "dark");
        }

        // The parameters are passed separately from the plain base URL.
        String hParam = BrowserUtils.extractParametersAsString(url);
        String baseURL = BrowserUtils.extractPlainUrl(url);
        panel = new RecentPanel(true);
        BrowserPanel browserPanel = BrowserPanel.getExternalLinksBrowserPanel(baseURL, hParam, null);
        browserPanel.setPreferredSize(new Dimension(0, 0));
        browserPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getBorderColor()));

        // The recent panel and the browser each get half of the horizontal split.
        ViewSplitPane innerSplitPane = new ViewSplitPane(SwingConstants.HORIZONTAL);
        innerSplitPane.setBorder(null);
        innerSplitPane.setOpaque(false);
        innerSplitPane.add(panel, 0, 0.5);
        innerSplitPane.add(browserPanel, 1, 0.5);

        this.setLayout(new BorderLayout());
        this.add(innerSplitPane, BorderLayout.CENTER);
    }

    /**
     * Lets the recent panel refresh its contents when a plugin changes state.
     */
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        panel.onPluginStateChanged(event);
    }
}
