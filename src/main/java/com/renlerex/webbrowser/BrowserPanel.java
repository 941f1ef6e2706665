package com.renlerex.webbrowser;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionListener;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

/**
 * Each factory returns the panel before its scene exists; the browser is built later on the JavaFX
 * application thread.
 */
@ExtensionInterface
public final class BrowserPanel extends JFXPanel {
    private static final long serialVersionUID = 1L;

    private ActionListener listener;

    /**
     * Starts true, so the panel reads as offline until a browse has seen a 2xx response.
     */
    private boolean isOffline = true;

    /**
     * BrowserPanel that opens any external links in a default browser.
     *
     * @param initialUrl The initial url.
     * @param parameters Optional parameters as string. May be null
     * @return The BrowserPanel.
     */
    public static BrowserPanel getExternalLinksBrowserPanel(String initialUrl, String parameters) {
        return getExternalLinksBrowserPanel(initialUrl, parameters, null);
    }

    /**
     * BrowserPanel that opens any external links in a default browser.
     *
     * @param initialUrl The initial url.
     * @param parameters Optional parameters as string. May be null
     * @param userAgentSuffix An optional suffix to be added to the user agent. May be null.
     * @return The BrowserPanel.
     */
    public static BrowserPanel getExternalLinksBrowserPanel(String initialUrl, String parameters,
            String userAgentSuffix) {
        BrowserPanel panel = new BrowserPanel();
        // WebView must be created on the JavaFX thread, so the browser and scene are queued here.
        // Callers get an empty panel that fills in later.
        Platform.runLater(() -> {
            ExternalLinksBrowser browser =
                    new ExternalLinksBrowser(panel, initialUrl, parameters, userAgentSuffix);
            // 750 by 500 matches the browser's preferred size; the colour shows wherever the
            // browser does not cover the scene.
            Scene scene = new Scene(browser, 750.0, 500.0, Color.web("#666970"));
            panel.setScene(scene);
        });
        return panel;
    }

    /**
     * BrowserPanel with all links opening within the panel. Offline pages exist and are used so that
     * the browser can work even if there is no network.
     *
     * @param offlineFileUrl The initial url.
     * @param offlineHomeButtonHtml html shown when the server does not respond. May be null.
     * @param offlineReloadButtonHtml html shown on an error status. May be null.
     * @return The BrowserPanel.
     */
    public static BrowserPanel getInternalLinksBrowserPanel(String offlineFileUrl,
            String offlineHomeButtonHtml, String offlineReloadButtonHtml) {
        return getInternalLinksBrowserPanel(offlineFileUrl, offlineHomeButtonHtml,
                offlineReloadButtonHtml, null);
    }

    /**
     * BrowserPanel with all links opening within the panel. Offline pages exist and are used so that
     * the browser can work even if there is no network.
     *
     * @param offlineFileUrl The initial url.
     * @param offlineHomeButtonHtml html shown when the server does not respond. May be null.
     * @param offlineReloadButtonHtml html shown on an error status. May be null.
     * @param userAgentSuffix An optional suffix to be added to the user agent. May be null.
     * @return The BrowserPanel.
     */
    public static BrowserPanel getInternalLinksBrowserPanel(String offlineFileUrl,
            String offlineHomeButtonHtml, String offlineReloadButtonHtml, String userAgentSuffix) {
        BrowserPanel panel = new BrowserPanel();
        // Same deferral as the external variant. Null offline HTML selects the defaults from the
        // resource bundle.
        Platform.runLater(() -> {
            InternalLinksBrowser browser = new InternalLinksBrowser(panel, offlineFileUrl,
                    offlineHomeButtonHtml, offlineReloadButtonHtml, userAgentSuffix);
            Scene scene = new Scene(browser, 750.0, 500.0, Color.web("#666970"));
            panel.setScene(scene);
        });
        return panel;
    }

    /**
     * Holds a single listener: each call replaces the previous one, and null clears it.
     */
    public void addActionListener(ActionListener listener) {
        this.listener = listener;
    }

    protected ActionListener getActionListener() {
        return listener;
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * Set by browse after each status check.
     */
    public void setOffline(boolean pageOffline) {
        this.isOffline = pageOffline;
    }

}
