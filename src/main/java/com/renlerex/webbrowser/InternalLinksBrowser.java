/*
 * Browser whose links all load inside the view; the constructor only sets the offline pages and
 * starts the first load.
 */
package com.renlerex.webbrowser;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The browser for a page where the links open within it.
 */
@ExtensionInterface
public class InternalLinksBrowser extends AbstractBrowser {

    public InternalLinksBrowser(BrowserPanel panel, String initialOfflineURL) {
        this(panel, initialOfflineURL, null, null, null);
    }

    public InternalLinksBrowser(BrowserPanel panel, String initialOfflineURL,
            String offlineHomeButtonHtml, String offlineReloadButtonHtml, String userAgentSuffix) {
        super(panel);
        // Null keeps the bundle's default pages for no response and for 4xx or 5xx statuses.
        setFallbackHtml(offlineHomeButtonHtml);
        setErrorHtml(offlineReloadButtonHtml);
        browse(initialOfflineURL, userAgentSuffix);
    }
}
