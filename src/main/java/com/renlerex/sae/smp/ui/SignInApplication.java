/*
 * Shows the sign-in web page in a JavaFX window and blocks the caller until that window closes,
 * then returns whatever login details were captured. getIntegrationLoginDetails stores the
 * licensing object and dialog parameters in static fields, starts JavaFX on its own thread and
 * waits on a latch. start builds the window and registers handleBrowserAction with the URL stream
 * handler. A "login" action records the details and closes the stage, and the stage's hidden
 * handler releases the latch. Static fields carry data between the calling thread and the instance
 * that launch creates, so they must be set before launch.
 */
package com.renlerex.sae.smp.ui;

import com.google.common.annotations.VisibleForTesting;
import com.install4j.api.launcher.SplashScreen;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.ui.Ui;
import com.renlerex.smp.IntegrationLoginDetails;
import com.renlerex.smp.RegisterDialogParameters;
import com.renlerex.util.integration.Headers;
import com.renlerex.webbrowser.HttpResponseStatusContents;
import com.renlerex.webbrowser.RenlerexURLStreamHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple JavaFX Application which launches a web view with the login page URL.
 */
public final class SignInApplication extends Application {

    private static final Logger logger = LoggerFactory.getLogger(SignInApplication.class);

    /**
     * Static because launch constructs the Application instance itself, so start and the callbacks
     * can only reach caller data through these fields.
     */
    private static RegisterDialogParameters registerDialogParameters = null;
    private static IntegrationLoginDetails loginDetails = null;
    private static Licensing licensing = null;
    /**
     * Count of one: opened by the stage's hidden handler and never reset, so a later await returns
     * at once.
     */
    private static final CountDownLatch loginLatch = new CountDownLatch(1);
    private static final ResourceBundle resourceBundle =
        ResourceBundle.getBundle("com.renlerex.webbrowser.browser");

    private WebView webView = null;
    private CheckBox keepLoggedInBox = null;
    private Label proxySettingsLabel = null;
    private Stage stage = null;
    /**
     * True while an error or fallback page is shown, so closing the proxy dialog retries the load
     * even when no setting changed.
     */
    private boolean errorShown = false;

    /**
     * Shows the login window and blocks until the window has been closed.
     *
     * @return the login details, if the login was successful and empty otherwise
     */
    public static Optional<IntegrationLoginDetails> getIntegrationLoginDetails(Licensing lic) {
        licensing = lic;
        registerDialogParameters =
            licensing.getBackendIntegration().getRegisterDialogParameters();
        // Keep the JavaFX runtime alive after the stage is closed.
        Platform.setImplicitExit(false);
        hideSplashScreen();
        // launch blocks until the JavaFX runtime exits, and with implicit exit off that does not
        // happen when the window closes, so it runs on a separate thread while this one waits.
        new Thread(() -> launch(new String[] {}), "JavaFX Application Launch Thread").start();
        try {
            // If interrupted, waiting stops and the method returns whatever details have been set
            // so far, usually none.
            loginLatch.await();
        } catch (InterruptedException e) {
            logger.error("Getting login details interrupted", e);
        }
        // Empty when the window was closed without a login action.
        return Optional.ofNullable(loginDetails);
    }

    private static void hideSplashScreen() {
        try {
            SplashScreen.hide();
        } catch (SplashScreen.ConnectionException e) {
            // The failure is only logged, and sign-in goes on with the splash screen possibly
            // still shown.
            logger.error("Failed to hide splash screen");
        }
    }

    @VisibleForTesting
    public static String fixWronglyFormattedUri(String uri) {
        // Adds the missing slashes to "renlerex:login" URIs.
        return uri.replaceAll("renlerex:login", "renlerex://login");
    }

    /**
     * Example: html "Error <error_code>" with 503 gives "Error 503"; with null html, the bundle's
     * DEFAULT_ERROR_HTML is formatted with "503" as argument 0, passed as a string so
     * MessageFormat applies no number formatting.
     */
    @VisibleForTesting
    public static String formatErrorHtml(String html, int statusCode) {
        if (html != null) {
            return html.replaceAll("<error_code>", Integer.toString(statusCode));
        }
        return MessageFormat.format(resourceBundle.getString("DEFAULT_ERROR_HTML"),
            Integer.toString(statusCode));
    }

    @Override
    public void start(Stage primaryStage) {
        // Runs on the JavaFX thread once launch has started the runtime.
        stage = primaryStage;
        stage.setTitle(SaeRes.getString("RegisterDialog.Title"));
        Ui.getFrameIconUrls().forEach(url -> stage.getIcons().add(new Image(url.toString())));
        webView = createWebView();
        keepLoggedInBox = createKeepLoggedInBox();
        proxySettingsLabel = createProxyLabel();
        proxySettingsLabel.setOnMouseClicked(e -> showProxySettingsDialog());

        RenlerexURLStreamHandler.registerCallback(this::handleBrowserAction);

        BorderPane root = new BorderPane();
        root.getStyleClass().add("root");
        root.setTop(createHeader());
        root.setCenter(createWebPane(webView));
        root.setBottom(createBottomBar(keepLoggedInBox, proxySettingsLabel));
        // Initial size equals the minimum size, so the window can grow but never shrink below its
        // starting size.
        Scene scene = new Scene(root, 1100, 740);
        scene.getStylesheets().add("com/renlerex/sae/smp/ui/SignInApplication.css");
        stage.setScene(scene);
        stage.setMinWidth(1100);
        stage.setMinHeight(740);
        // Fires both when a login closes the stage and when the user closes the window, so the
        // waiting caller is released either way.
        stage.setOnHidden(e -> loginLatch.countDown());
        stage.show();
        // Deferred until after the stage is shown; the status probe in loadLoginPage may replace
        // the page that createWebPane already started loading.
        Platform.runLater(this::loadLoginPage);
    }

    private void showProxySettingsDialog() {
        ProxySettingsDialog proxySettingsDialog = new ProxySettingsDialog();
        proxySettingsDialog.initModality(Modality.APPLICATION_MODAL);
        proxySettingsDialog.initOwner(stage);
        proxySettingsDialog.showAndWait();
        // Also reloads while an error page is shown, so closing the dialog acts as a retry.
        if (errorShown || proxySettingsDialog.isSettingsChanged()) {
            // reload the login page
            Platform.runLater(this::loadLoginPage);
        }
    }

    private void handleBrowserAction(String urlString) {
        String actionFixed = fixWronglyFormattedUri(urlString);
        // These defaults stay empty if parsing fails, so no action matches and only the final
        // error is logged.
        String action = "";
        String param = "";
        try {
            URI uri = new URI(actionFixed);
            action = uri.getAuthority();
            param = uri.getQuery();
        } catch (URISyntaxException e) {
            logger.error("Action in the browser cannot be processed: {}", actionFixed, e);
        }
        if ("login".equals(action)){
            // The checkbox state is saved before the stage closes and the latch releases the
            // caller.
            licensing.setKeepLogged(keepLoggedInBox.isSelected());
            loginDetails = new IntegrationLoginDetails(param);
            // Stage changes are posted with runLater so they run on the JavaFX thread whatever
            // thread the callback arrives on.
            Platform.runLater(stage::close);
            return;
        }
        if ("offline".equals(action)) {
            if ("close".equals(param)){
                logger.info("Application closed from Register Dialog");
                Session.exit();
            } else if ("proxy".equals(param)) {
                Platform.runLater(this::showProxySettingsDialog);
                return;
            }
        }
        // Reached for unparsable URLs, unknown authorities, and offline actions other than close
        // and proxy.
        logger.error("Error in login: Authority {} Query: {}", action, param);
    }

    private void loadLoginPage() {
        String url = registerDialogParameters.getLoginUiUrl();
        // Fetches the URL once to learn its status before deciding what the web view shows.
        HttpResponseStatusContents resp_stat = HttpResponseStatusContents.getUrl(url);
        WebEngine engine = webView.getEngine();
        boolean statusOk = resp_stat.statusOk();
        // The checkbox's managed flag follows its visibility, so hiding it also frees its layout
        // space.
        keepLoggedInBox.setVisible(statusOk);
        proxySettingsLabel.setVisible(statusOk);
        if (statusOk) {
            errorShown = false;
            engine.load(url);
        } else if (resp_stat.responseReceived() && resp_stat.statusError()) {
            // got response from server, show either custom error html or default message with
            // the error status code
            errorShown = true;
            engine.loadContent(formatErrorHtml(registerDialogParameters.getErrorHtml(),
                resp_stat.getStatus()));
        } else {
            // did not receive response from server, show fallback html
            errorShown = true;
            engine.loadContent(registerDialogParameters.getFallBackHtml());
        }
    }

    private static Node createHeader() {
        Region icon = new Region();
        icon.getStyleClass().add("logo");
        String caption = SaeRes.getString("SignInDialog.HeaderText").toUpperCase(Locale.getDefault());
        Label label = new Label(caption);
        label.getStyleClass().add("header-text");

        BorderPane header = new BorderPane();
        header.getStyleClass().add("header");
        header.setCenter(icon);
        header.setRight(label);
        return header;
    }

    private static Node createWebPane(WebView webView) {
        WebEngine engine = webView.getEngine();
        engine.setUserAgent(Headers.getUserAgent());
        // Starts loading with no status check; loadLoginPage later probes the same URL and may
        // replace this content.
        engine.load(registerDialogParameters.getLoginUiUrl());
        HBox webPane = new HBox();
        webPane.getStyleClass().add("webview");
        webPane.getChildren().add(webView);
        return webPane;
    }

    private static WebView createWebView() {
        WebView webView = new WebView();
        // Turns off the web view's right-click menu.
        webView.setContextMenuEnabled(false);
        return webView;
    }

    private static Node createBottomBar(CheckBox keepLoggedInBox, Label proxyLabel) {
        BorderPane bottom = new BorderPane();
        bottom.getStyleClass().add("bottom");
        bottom.setLeft(keepLoggedInBox);
        bottom.setRight(proxyLabel);
        return bottom;
    }

    private static Label createProxyLabel() {
        String caption = SaeRes.getString("ProxySettingsDialog.Title");
        Label label = new Label(caption);
        label.getStyleClass().add("proxy-settings");
        return label;
    }

    private static CheckBox createKeepLoggedInBox() {
        String labelText = SaeRes.getString("RegisterDialog.KeepLoggedIn.Name");
        String tooltipText = SaeRes.getString("RegisterDialog.KeepLoggedIn.Tooltip");
        CheckBox checkBox = new CheckBox(labelText);
        // Reads the static licensing field, so getIntegrationLoginDetails must set it before
        // launch or this throws NullPointerException.
        checkBox.setSelected(licensing.isKeepLogged());
        checkBox.setTooltip(new Tooltip(tooltipText));
        // Binding managed to visible collapses the bottom bar's left slot whenever loadLoginPage
        // hides the box.
        checkBox.managedProperty().bind(checkBox.visibleProperty());
        return checkBox;
    }
}
