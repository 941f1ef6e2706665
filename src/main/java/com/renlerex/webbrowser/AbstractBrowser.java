package com.renlerex.webbrowser;

import com.renlerex.util.integration.Headers;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

/**
 * Base class for the browsers.
 */
class AbstractBrowser extends Region {

    final WebView webView = new WebView();

    BrowserPanel panel;

    private String fallbackHtml = null;

    private String errorHtml = null;

    private ResourceBundle bundle;

    public WebView getBrowser() {
        return webView;
    }

    AbstractBrowser(BrowserPanel panel) {
        this.panel = panel;
        getStyleClass().add("browser");
        // Keeps the JavaFX runtime alive after its last window closes, since these scenes live in
        // Swing panels rather than JavaFX windows.
        Platform.setImplicitExit(false);
        webView.setContextMenuEnabled(false);
        getChildren().add(webView);
        webView.getEngine().setUserAgent(Headers.getUserAgent());
    }

    /**
     * Check if the server responds to the url, then load the url or show an error or fallback
     * page.
     *
     * @param url to be browsed
     */
    protected void browse(String url) {
        // A GET on its own thread before the engine loads anything; when the server is up, the
        // page is fetched twice. The engine and panel are then updated on the JavaFX thread.
        Thread fetcher = new Thread(() -> {
            HttpResponseStatusContents statuscontents = HttpResponseStatusContents.getUrl(url);
            Platform.runLater(() -> showStatus(url, statuscontents));
        });
        fetcher.setDaemon(true);
        fetcher.start();
    }

    /**
     * Loads the url, or shows the error or fallback page, as the server's answer decides.
     */
    private void showStatus(String url, HttpResponseStatusContents statuscontents) {
        // Without a panel, nothing is loaded at all.
        if (panel != null) {
            // Only 2xx loads the real url. 4xx/5xx show the error page with the code; anything
            // else shows the fallback page.
            if (statuscontents.statusOk()) {
                panel.setOffline(false);
                webView.getEngine().load(url);
            } else {
                if (statuscontents.responseReceived() && statuscontents.statusError()) {
                    panel.setOffline(true);
                    webView.getEngine().loadContent(buildErrorHtml(statuscontents.getStatus()));
                } else { // No response from server at all
                    panel.setOffline(true);
                    webView.getEngine().loadContent(buildFallbackHtml());
                }
            }
            panel.revalidate();
            panel.repaint();
            // Notify the listener on the Swing thread that loading has been handled.
            SwingUtilities.invokeLater(() -> {
                if (panel.getActionListener() != null) {
                    panel.getActionListener().actionPerformed(null);
                }
            });
        }
    }

    protected void browse(String url, String userAgentSuffix) {
        String userAgent = webView.getEngine().getUserAgent();
        // The suffix is appended at most once, so repeated browse calls do not lengthen the user
        // agent.
        if (userAgentSuffix != null && userAgent != null && !userAgentSuffix.isEmpty()
                && !userAgent.contains(userAgentSuffix)) {
            String updatedUserAgent = userAgent + " " + userAgentSuffix;
            webView.getEngine().setUserAgent(updatedUserAgent);
        }
        browse(url);
    }

    @Override
    protected void layoutChildren() {
        double width = getWidth();
        double height = getHeight();
        // The WebView fills the whole region.
        layoutInArea(webView, 0, 0, width, height, 0, HPos.CENTER, VPos.CENTER);
    }

    @Override
    protected double computePrefWidth(double height) {
        // Matches the 750 by 500 scene size used by BrowserPanel.
        return 750D;
    }

    @Override
    protected double computePrefHeight(double width) {
        return 500D;
    }

    void hidePanel() {
        SwingUtilities.invokeLater(() -> {
            panel.setVisible(false);
        });
    }

    private String buildFallbackHtml() {
        return fallbackHtml != null ? fallbackHtml : getString("DEFAULT_FALLBACK_HTML");
    }

    private String buildErrorHtml(int errorCode) {
        if (errorHtml != null) {
            // Every "<error_code>" becomes the status, e.g. "404"; the pattern has no regex
            // metacharacters.
            return errorHtml.replaceAll("<error_code>", Integer.toString(errorCode));
        }
        // The code is passed as a string so MessageFormat applies no number formatting to {0}.
        return MessageFormat.format(getString("DEFAULT_ERROR_HTML"), Integer.toString(errorCode));
    }

    void setFallbackHtml(String fallbackHtml) {
        this.fallbackHtml = fallbackHtml;
    }

    void setErrorHtml(String errorHtml) {
        this.errorHtml = errorHtml;
    }

    protected String getString(String key) {
        // Loaded on first lookup; a missing key throws MissingResourceException.
        if (bundle == null) {
            bundle = ResourceBundle.getBundle("com.renlerex.webbrowser.browser");
        }
        return bundle.getString(key);
    }


}
