/*
 * Shows a page in the WebView and sends clicks on links outside the starting URL to the desktop's
 * default handler, while links under it stay in the view and get the extra parameters appended.
 * The constructor records the starting URL and parameters, queues a load-state listener on the
 * JavaFX thread and starts the first load. After each successful load, click handlers are wired
 * onto the document and onto every anchor; a failed load hides the panel.
 */
package com.renlerex.webbrowser;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLAnchorElement;

/**
 * The browser for a page where external links open the default browser.
 */
@ExtensionInterface
public class ExternalLinksBrowser extends AbstractBrowser {

    private static final Logger logger = LoggerFactory.getLogger(ExternalLinksBrowser.class);

    // We need to be able to identify which links are external in the load state listener
    String domain;

    // We need to know the additional parameters in the listener
    String parameters;

    public ExternalLinksBrowser(BrowserPanel panel, String initialURL, String parameters) {
        this(panel, initialURL, parameters, null);
    }

    public ExternalLinksBrowser(BrowserPanel panel, String initialURL, String parameters,
            String userAgentSuffix) {
        super(panel);
        this.domain = initialURL;
        this.parameters = parameters;
        // Platform.runLater runs tasks in the order they are queued, and browse schedules its load
        // only after a background fetch, so this listener is registered before any page finishes
        // loading.
        Platform.runLater(() -> {
            Worker<Void> worker = webView.getEngine().getLoadWorker();
            LoadStateListener listener = new LoadStateListener();
            worker.stateProperty().addListener(listener);
        });
        browse(BrowserUtils.addParametersAsString(initialURL, parameters), userAgentSuffix);
    }

    private final class LoadStateListener implements ChangeListener<Worker.State> {

        @Override
        public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState,
                Worker.State newState) {
            if (newState == Worker.State.SUCCEEDED) {
                // Links outside the domain open in the default browser
                EventListener listener = new EventListener() {
                    @Override
                    public void handleEvent(Event event) {
                        if (StringUtils.equals(event.getType(), "click")) {
                            // Anchor handlers see the anchor as the current target, while the
                            // document-level capture handler sees the Document and takes the else
                            // branch.
                            if (event.getCurrentTarget() instanceof Element) {
                                HTMLAnchorElement eventLink =
                                        (HTMLAnchorElement) event.getCurrentTarget();
                                String href = eventLink.getHref();
                                // A null href, or one that contains the initial URL, is left to
                                // the WebView's own navigation.
                                if (href != null && !href.contains(domain)) {
                                    // Open system browser with url
                                    try {
                                        final Desktop desktop = Desktop.getDesktop();
                                        URI uri = URI.create(href);
                                        String scheme = uri.getScheme();
                                        // Only web and mail links leave the view; file links and
                                        // other schemes are ignored.
                                        if ("http".equalsIgnoreCase(scheme)
                                                || "https".equalsIgnoreCase(scheme)
                                                || "mailto".equalsIgnoreCase(scheme)) {
                                            desktop.browse(uri);
                                        }
                                    } catch (IOException e) {
                                        logger.error("Problem opening default browser", e);
                                        // The finally block still runs after this return, so
                                        // navigation inside the view is cancelled for every
                                        // external link, whether it was opened, skipped for its
                                        // scheme or failed to open.
                                        return;
                                    } finally {
                                        event.preventDefault();
                                    }
                                }
                            } else { // allowing creating event listeners for dynamically loaded
                                     // content
                                EventTarget target = event.getCurrentTarget();
                                if (target instanceof Document) {
                                    // The document handler runs in the capture phase, before the
                                    // click reaches its anchor, so anchors added after load get
                                    // their handler and parameters on that same click; by DOM
                                    // rules, adding the same listener to an anchor again is
                                    // discarded.
                                    attachLinkHandlers(this, (Document) target);
                                }
                            }
                        }
                    }
                };
                Document currentDocument = webView.getEngine().getDocument();
                ((EventTarget) currentDocument).addEventListener("click", listener, true);
                attachLinkHandlers(listener, currentDocument);
            } else if (newState == Worker.State.FAILED) {
                if (panel != null) {
                    hidePanel();
                }
            }
        }

        private void attachLinkHandlers(EventListener listener, Document doc) {
            NodeList nodes = doc.getElementsByTagName("a");
            for (int i = 0; i < nodes.getLength(); i++) {
                Node item = nodes.item(i);
                // Add parameters to domain links
                if (item.hasAttributes() && parameters != null && !parameters.isEmpty()) {
                    Attr namedItem = (Attr) item.getAttributes().getNamedItem("href");
                    if (namedItem != null) {
                        String href = namedItem.getValue();
                        if (href.contains(domain) && !BrowserUtils.hasParameters(href)) {
                            namedItem.setValue(BrowserUtils.addParametersAsString(href, parameters));
                        }
                    }
                }
                if (item instanceof EventTarget) {
                    EventTarget eventTarget = (EventTarget) item;
                    eventTarget.addEventListener("click", listener, false);
                }
            }
        }
    }

}
