/*
 * Collects usage events from the application and forwards them to an analytics connection,
 * together with product, license, locale, proxy and current-model context. A lazily created
 * singleton holds the connection, which stays null until start builds one or a subclass passes one
 * in, and every tracking method returns quietly while it is null. Before each event the runtime
 * parameters are rebuilt from the model loaded at that moment, so project, score and domain keys
 * follow model changes. Exceptions raised while tracking are logged and not rethrown to the
 * caller.
 */
package com.renlerex.saf.plugins.analyticsplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.analytics.AnalyticsConnection;
import com.renlerex.analytics.AnalyticsRuntimeParams;
import com.renlerex.analytics.AnalyticsStartupParams;
import com.renlerex.analytics.RenlerexConnection;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smp.BackendIntegration;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AnalyticsPlugin. Usage Example:
 *
 * AnalyticsPlugin.getInstance().track("Button", "Press", "Push Button");
 *
 */
@ExtensionInterface
public class AnalyticsPlugin extends DefaultPlugIn {

    public static final String FILE_SIZE_CATEGORY = "File size";

    private static final Logger logger = LoggerFactory.getLogger(AnalyticsPlugin.class);

    /**
     * Generated once per instance from a random long, so it can be negative and the string can
     * start with a minus sign; it is copied into the startup parameters as the session ID.
     */
    private final String sessionId = Long.toString(new SecureRandom().nextLong());
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built instance;
	 * exit sets it back to null, and the next getInstance then creates a new instance with a new
	 * session ID and no connection.
	 */
	private static volatile AnalyticsPlugin instance;

    /**
     * Null means tracking is disabled: every track and trackInternal overload checks this first
     * and does nothing.
     */
    private AnalyticsConnection connection = null;

	private AnalyticsPlugin() {
        // This is a singleton instance
    }

	/**
	 * This constructor lets a subclass or test supply the connection; it calls the overridable
	 * parameter getters before any subclass fields are initialised, so overrides must not depend
	 * on them.
	 */
	@SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
	protected AnalyticsPlugin(final AnalyticsConnection connection) {
		this.connection = connection;

        // make sure we have initial values
        connection.setAnalyticsStartupParams(getAnalyticsStartupParams());
        // Both parameter sets are pushed at once so the connection has values before the first
        // event; each track call replaces the runtime set again.
        connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
    }

    protected AnalyticsRuntimeParams getAnalyticsRuntimeParams() {
		// Any of the three values may be null when no model is loaded; the UUIDs come from
		// ProductModelFactory, while the domain keys come from ProductModelHandlingPlugin.
		return new AnalyticsRuntimeParams(getProjectUuid(), getScoreUuid(), getModelDomainKeys());
	}

	/**
	 * Logic to extract project UUID from the current model.
     * @return project UUID, null if there is no model
     */
    @Nullable
    @VisibleForTesting
    public String getProjectUuid() {
        final SModel currentModel = ProductModelFactory.getInstance().getModel();
        if (currentModel == null) {
            return null;
        }

        return currentModel.getUUID().toString();
    }

	/**
	 * Logic to extract score UUID from the current model.
	 *
	 * @return score UUID, null if there is no model
	 */
    @Nullable
    @VisibleForTesting
    public String getScoreUuid() {
        final SModel currentModel = ProductModelFactory.getInstance().getModel();
        if (currentModel == null) {
            return null;
        }

        return currentModel.getScoreId().toString();
    }

	/**
	 * Returns the singleton instance, creating it if needed.
	 */
	public static AnalyticsPlugin getInstance() {
        if (instance == null) {
            // The static logger serves as the lock; the second null check inside stops two threads
            // that both saw null from each creating an instance.
            synchronized (logger) {
                if (instance == null) {
					instance = new AnalyticsPlugin();
                }
            }
        }
		return instance;
    }

	public void start(final BackendIntegration smp) {
		// Under an offline license no connection is created, so on a fresh instance all tracking
		// stays a no-op.
		if (!Session.isOfflineLicenseActive()) {
            try {
                final AnalyticsStartupParams analyticsStartupParams = getAnalyticsStartupParams();

                // If building the parameters or the connection throws, the error is only logged
                // and the field keeps its previous value.
                connection = new RenlerexConnection(smp, analyticsStartupParams);
			}
            catch (final Exception e) {
                logger.error("Analytics plugin not started.", e);
            }
        }
    }

    public AnalyticsConnection getRenlerexConnection() {
        return connection;
    }

    /**
     * Logic to initialize the parameters for the analytics connection.
     */
    protected AnalyticsStartupParams getAnalyticsStartupParams() {
		AnalyticsStartupParams analyticsStartupParams = new AnalyticsStartupParams();
        final Locale localeDefault = Locale.getDefault();

        analyticsStartupParams.setIsAutorun(Application.getApplication().isAutorun());
        // getConfigPath also creates the configuration folder if it does not exist yet, so
        // building startup parameters touches the file system.
        analyticsStartupParams.setConfigFilePath(getConfigPath());
        analyticsStartupParams.setProductBuildNumber(Application.getBuildNumber());
        analyticsStartupParams.setProductEdition(Session.getLicense().getProductName());
        analyticsStartupParams.setProductLanguage(localeDefault.getLanguage());
        analyticsStartupParams.setProductVersion(Application.getVersionNumber());
		analyticsStartupParams.setSessionID(this.getSessionId());
		analyticsStartupParams.setCompanyUuid(Session.getCompanyUuid());

        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        // Proxy host, port and credentials are copied only when settings exist and the proxy is
        // enabled; otherwise those fields are left unset.
        if (proxySettings != null && proxySettings.isUseProxy()) {
            applyProxySettings(analyticsStartupParams, proxySettings);
        }
        applyLicenseKeyType(analyticsStartupParams);

        return analyticsStartupParams;
    }

    @SuppressFBWarnings("SPP_EQUALS_ON_ENUM")
    private void applyLicenseKeyType(final AnalyticsStartupParams analyticsStartupParams) {
        final String licenseKeyType;
        // Only two license types are reported: trial licenses get the trial label, and every other
        // license gets the purchased label.
        if (Session.getLicense().isTrial()) {
            licenseKeyType = "SMC-TRIAL";
        }
        else {
            licenseKeyType = "SMC-PURCHASED";
        }

        analyticsStartupParams.setLicenseKeyType(licenseKeyType);
    }

    private void applyProxySettings(
                            final AnalyticsStartupParams analyticsStartupParams,
                            final ProxySettings proxySettings) {
        if (proxySettings != null) {
            analyticsStartupParams.setHost(proxySettings.getHost());
            analyticsStartupParams.setPort(proxySettings.getPort());
            analyticsStartupParams.setUsername(proxySettings.getUsername());
            analyticsStartupParams.setPassword(proxySettings.getPassword());
        }
    }

    public void track(final String action) {
        // Events with a null action are dropped here; trackDuration, the metadata track overload
        // and the trackInternal overloads do not check the action and pass it on as given.
        if (connection == null || action == null) {
            return;
        }
        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            // With no category given, the event is sent under the fixed category "Unknown".
            connection.trackEvent(action, "Unknown");
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public void trackWithSourceView(final String action, final String category, final String sourceView) {
        if (connection == null || action == null) {
            return;
        }
        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            connection.trackEventWithSourceView(action, category, sourceView);
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public void trackWithSourceView(final String action, final String category,
            final Map<String, String> metadata, final String sourceView) {
        if (connection == null || action == null) {
            return;
        }
        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            connection.trackEventWithSourceView(action, category, metadata, sourceView);
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public <T> void trackWithSourceView(final String action, final String category,
            final String sourceView, final Map<String, T> metadata) {
        if (connection == null || action == null) {
            return;
        }
        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            // Metadata whose values are all strings or null is converted and sent through the
            // string-map overload; any other value type uses the generic metadata call.
            if (isStringMap(metadata)) {
                connection.trackEventWithSourceView(action, category,
                        AnalyticsConnection.genericMapToStringMap(metadata), sourceView);
            }
            else {
                connection.trackWithMetadataAndSourceView(action, category, metadata, sourceView);
            }
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public void track(final String action, final String category) {
        if (connection == null || action == null) {
            return;
        }

        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            connection.trackEvent(action, category);
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public void trackDuration(final String action, final long milliseconds) {
        if (connection == null) {
            return;
        }
        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            // Milliseconds are sent as seconds under the fixed "Execution times" category, for
            // example 1500 ms becomes 1.5.
            connection.trackInternalEvent(action, "Execution times", milliseconds / 1000.0);
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public <T> void track(final String action, final String category, final Map<String, T> metadata) {
        if (connection == null) {
            return;
        }

        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            // Same routing as the source-view variant: a null map counts as a string map, so it
            // goes to the string overload after conversion.
            if (isStringMap(metadata)) {
                connection.trackEvent(action, category, AnalyticsConnection.genericMapToStringMap(metadata));
            }
            else {
                connection.trackWithMetadata(action, category, metadata);
            }
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public void trackInternal(final String action, final String category) {
        if (connection == null) {
            return;
        }
        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            connection.trackInternalEvent(action, category);
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public <T> void trackInternal(final String action, final String category, final Map<String, T> metadata) {
        if (connection == null) {
            return;
        }

        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            if (isStringMap(metadata)) {
                connection.trackInternalEvent(action, category, AnalyticsConnection.genericMapToStringMap(metadata));
            }
            else {
                connection.trackInternalWithMetadata(action, category, metadata);
            }
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

	public void trackInternal(final String action, final String category, final String label) {
		if (connection == null) {
            return;
        }
        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            connection.trackInternalEvent(action, category, label);
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public void track(final String action, final String category, final String label) {
        if (connection == null) {
            return;
        }

        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            connection.trackEvent(action, category, label);
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    public void trackInternal(final String action, final String category, final Throwable throwable) {
        if (connection == null) {
            return;
        }

        try {
            connection.setAnalyticsRuntimeParams(getAnalyticsRuntimeParams());
            connection.trackInternalEvent(action, category, throwable);
        }
        catch (final Exception exception) {
            logger.error("Tracking failed.", exception);
        }
    }

    /**
     * Returns true for a null map, an empty map, or a map whose values are all String or null; for
     * example {"a":"x","b":null} gives true and {"a":1} gives false at the first non-string value.
     */
    private <T> boolean isStringMap(final Map<String, T> metadata) {
        if (metadata == null) {
            return true;
        }

        for (final Map.Entry<String, T> entry : metadata.entrySet()) {
            final Object value = entry.getValue();
            if (value != null && !(value instanceof String)) {
                return false;
            }
        }
        return true;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * On Linux with home /home/u this is /home/u/.config/Renlerex/AnalyticsPlugin. Other systems
     * fall back to "." relative to the working directory. The returned path is always absolute.
     */
    public String getConfigPath() {
        // On an unrecognised operating system the base stays ".", so with working directory /work
        // the result is /work/./ followed by the two subfolders; getAbsolutePath does not remove
        // the dot segment.
        String baseDir = ".";
        final String userHome = System.getProperty("user.home");

		// Windows uses AppData/Local and macOS uses Library/Application Support, both under the
		// user home; Linux uses .config.
		if (Utils.isWindows) {
            baseDir = Paths.get(userHome, "AppData", "Local").toString();
        }
        else if (Utils.isMac) {
            baseDir = Paths.get(userHome, "Library", "Application Support").toString();
        }
        else if (Utils.isLinux) {
			baseDir = Paths.get(userHome, ".config").toString();
        }

        final File analyticsPluginFolder = Paths.get(baseDir, "Renlerex", "AnalyticsPlugin").toFile();
		// The return value of mkdirs is ignored, so the path is returned whether or not the
		// folders could be created.
		if (!analyticsPluginFolder.exists()) {
            analyticsPluginFolder.mkdirs();
        }
        return analyticsPluginFolder.getAbsolutePath();
    }

	/**
	 * override the plugin methods
	 */
	@Override
	@SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
	public void exit() {
		// Only the static reference is cleared; code still holding this object keeps its
		// connection and can go on tracking through it.
		instance = null;
    }

	@Override
    public void update(final PluginStateChangedEvent event) {
        // nothing
    }

	@Override
    public ResourceBundle initResources(final Locale locale) {
        // This plugin supplies no localised resources, so callers get null for any locale.
        return null;
    }

    /**
     * @return List containing the domain keys of all models in the current model, null if there is no model
     */
    @Nullable
    private static List<String> getModelDomainKeys() {
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            return null;
        }
        // findAll gathers the models contained in the current model; each one with a null domain
        // is skipped through the empty Optional, so three models with one null domain give two
        // keys, and the list returned by toList cannot be modified.
        return Arrays.stream(model.findAll(SModel.class))
            .flatMap(smodel -> Optional.ofNullable(smodel.getDomain())
                .map(BuildingIndustryDomains::getKey)
                .stream()
            )
            .toList();
    }
}
