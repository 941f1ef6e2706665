/*
 * Connects the host application's licensing hooks to the Renlerex OS backend. startup first
 * obtains OAuth tokens from memory, from stored data, or through an interactive login.
 * startLicense then either loads a borrowed license or checks out a seat, reusing a checkout
 * cached by checkSeatAvailability when one exists. It loads the results into the shared Heartbeat,
 * starts the heartbeat and the Timebeat, and builds the License. Most later getters read tokens
 * and configuration from that heartbeat, so they rely on startup having filled it, and shutdown
 * stops the heartbeat and checks the seat back in.
 */
package com.renlerex.os.integration;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.machineutils.UnsupportedOperatingSystemException;
import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.os.data.integration.LoginTokenResponse;
import com.renlerex.os.data.integration.Organization;
import com.renlerex.os.data.metrics.UsageMetrics;
import com.renlerex.os.data.score.CheckingInfo;
import com.renlerex.os.data.score.ScoreDataPoint;
import com.renlerex.os.integration.resources.LocalizableProperty;
import com.renlerex.os.model.ConfigurationResponse;
import com.renlerex.os.model.ErrorCode;
import com.renlerex.os.model.ExternalServerFlavors;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.BackendIntegration;
import com.renlerex.smp.DataCollectorInterface;
import com.renlerex.smp.InputStreamHandler;
import com.renlerex.smp.IntegrationCallBackHandler;
import com.renlerex.smp.IntegrationLoginDetails;
import com.renlerex.smp.Platform;
import com.renlerex.smp.ProductType;
import com.renlerex.smp.RegisterDialogParameters;
import com.renlerex.smp.SeatCheckResult;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.smp.license.License;
import com.renlerex.smp.license.LicenseBuilder;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;
import com.renlerex.util.version.Version;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Integration point to the Renlerex OS platform.
 */
@ExtensionInterface
public class OsApiIntegration implements BackendIntegration {

    private static final Logger logger = LoggerFactory.getLogger(OsApiIntegration.class);

    /**
     * Localized message patterns, looked up by the keys that IntegrationException carries and by
     * fixed StartupFailed.* keys; the startup error dialogs and the seat-check failures both read
     * from it.
     */
    private static final ResourceBundle resourceBundle
            = ResourceBundle.getBundle("com.renlerex.os.integration.errorMessages");

    /**
     * Resolved once when the class loads, so a missing key makes class initialization fail instead
     * of failing a later lookup.
     */
    private static final String startupFailedTitle = resourceBundle.getString("StartupFailed.Title");
    /**
     * Static and overwritten by every entry point that receives a handler, so retrieveOAuthTokens,
     * toOAuthTokens and checkInLicense always use the handler from the most recent such call.
     */
    private static IntegrationCallBackHandler callBackHandler;

    /**
     * Passed to every backend helper; it selects endpoints, client credentials and the key under
     * which tokens are stored.
     */
    private final BackendEnvironment environment;

    /**
     * Holds the running session: configuration response, tokens, check-out claims and refresh
     * info. It stays empty until startLicense fills it, and most getters below read from it.
     */
    private final Heartbeat heartbeat = new Heartbeat();
    private final Timebeat timebeat = new Timebeat();

    /**
     * In-memory token cache that retrieveOAuthTokens consults first; it is set to null as soon as
     * a validity check on it fails.
     */
    private OAuthTokens oAuthTokens = null;

    // Cached checkout result from a preceding checkSeatAvailability() call.
    // Reused in startup() to avoid consuming an additional seat.
    private JwsWrapper cachedCheckout = null;
    /**
     * Paired with cachedCheckout. startLicense uses the cache only when both fields are set, and
     * clears both once it has used them.
     */
    private OAuthTokens cachedSeatTokens = null;

    /**
     * Returns null until some entry point has stored a handler.
     */
    public static IntegrationCallBackHandler getCallBackHandler() {
        return callBackHandler;
    }

    static void setCallBackHandler(IntegrationCallBackHandler callBackHandlerReference) {
        callBackHandler = callBackHandlerReference;
    }

    /**
     * Constructs the OS Startup Integration.
     *
     * @param environment environment choice for server
     */
    public OsApiIntegration(BackendEnvironment environment) {
        this.environment = environment;
    }

    static ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Any failure is reported in a modal dialog, and the method returns a License built with a
     * null product type instead of throwing.
     */
    @Override
    public License startup(IntegrationCallBackHandler callBackHandlerReference) {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.findAndRegisterModules();
        setCallBackHandler(callBackHandlerReference);

        // Passing true allows the interactive login and the auto-login notification.
        Optional<OAuthTokens> optTokens = this.retrieveOAuthTokens(true);
        if (optTokens.isEmpty()) {
            logger.error("Unable to retrieve an oAuth tokens for the software. Shutting down.");
            // When no tokens can be obtained, the process exits with status 0, so optTokens.get()
            // below is reached only when tokens are present.
            System.exit(0);
        }

        OAuthTokens tokens = optTokens.get();

        try {
            return startLicense(callBackHandlerReference, tokens);
        }
        catch (IntegrationException error) {
            // The exception names a bundle key; that key's text becomes the message pattern, and
            // showStartupError fills its placeholder with the exception message.
            showStartupError(error, resourceBundle.getString(error.getLocalizableProperty().getProperty()));
        }
        catch (UnsupportedOperatingSystemException error) {
            showStartupError(error, resourceBundle.getString("StartupFailed.UnsupportedOperatingSystem"));
        }
        catch (Exception error) {
            // Also catches checked exceptions that startLicense rethrows undeclared through
            // @SneakyThrows.
            showStartupError(error, resourceBundle.getString("StartupFailed.Description"));
        }
        return new License(new LicenseBuilder(null));
    }

    /**
     * Retrieve OAuth Tokens for the currently running instance.
     * It is expected that the access token will expire over time
     * and a refresh will be needed.
     *
     * @param startingUp when true, notifies the handler about an auto-login and falls back
     *                   to an interactive login if no valid tokens are available
     * @return valid OAuth tokens or an empty optional if unable to retrieve the tokens
     */
    public Optional<OAuthTokens> retrieveOAuthTokens(boolean startingUp) {
        // Sources are tried in a fixed order: in-memory cache, then persisted tokens, then an
        // interactive login, which happens only while starting up.
        if (oAuthTokens != null) {
            // ensureValidToken may refresh the token. If it fails, the cache is dropped so that
            // the persisted copy is tried next.
            if (oAuthTokens.ensureValidToken(callBackHandler, environment)) {
                if (startingUp) {
                    callBackHandler.onAutoLoginStarting();
                }
                return Optional.of(oAuthTokens);
            }
            else {
                logger.debug("Cached OAuth token is not valid after refresh attempt.");
                oAuthTokens = null;
            }
        }

        // A load failure is logged and treated the same as having no stored tokens.
        String tokens = null;
        try {
            // Stored per licensing folder and per environment token type, so each environment
            // keeps its own tokens.
            Optional<String> tokensOpt = SensitiveDataStorage.loadSensitiveData(
                    callBackHandler.getLicensingParentFolder(),
                    EnvironmentConfig.getAccessTokenType(environment));
            if (tokensOpt.isPresent()) {
                tokens = tokensOpt.get();
            }
        }
        catch (Exception e) {
            logger.error("An error occurred while trying to retrieve OAuth Tokens.", e);
        }

        if (tokens != null && !tokens.isEmpty()) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                LoginTokenResponse loginTokenResponse = objectMapper.readValue(tokens, LoginTokenResponse.class);
                // Resolves the organization context. A null result means the user cancelled the
                // organization dialog, and control falls through to the login prompt.
                OAuthTokens tokenObj = toOAuthTokens(loginTokenResponse, startingUp);
                if (tokenObj != null) {
                    tokenObj.setTokenRefreshCallback(callBackHandler);
                    // With a valid borrowed license in the system, the stored tokens are accepted
                    // without calling ensureValidToken, so starting does not depend on a token
                    // refresh succeeding.
                    if (callBackHandler.isBorrowedLicenseValidInSystem()) {
                        oAuthTokens = tokenObj;
                        if (startingUp) {
                            callBackHandler.onAutoLoginStarting();
                        }
                        return Optional.of(tokenObj);
                    }
                    else if (tokenObj.ensureValidToken(callBackHandler, environment)) {
                        oAuthTokens = tokenObj;
                        if (startingUp) {
                            callBackHandler.onAutoLoginStarting();
                        }
                        return Optional.of(tokenObj);
                    }
                }
                // Reached when the organization dialog was cancelled or when the stored token
                // failed validation.
                logger.debug("Stored OAuth token is not valid after refresh attempt, will prompt for login.");
            }
            catch (JsonProcessingException e) {
                logger.error("An error occurred while parsing OAuth Tokens.", e);
            }
        }

        // Only startup triggers an interactive login; any other caller gets an empty result here.
        if (startingUp) {
            // A fresh interactive login is not an auto-login, so onAutoLoginStarting is not called
            // on this path.
            OAuthTokens newTokens = OAuthTokens.fromLoginDetails(callBackHandler, environment);
            if (newTokens != null) {
                newTokens.setTokenRefreshCallback(callBackHandler);
                oAuthTokens = newTokens;
                return Optional.of(newTokens);
            }
        }

        return Optional.empty();
    }

    /**
     * Converts a LoginTokenResponse into OAuthTokens, determining the organization
     * context for multi-organization users.
     *
     * For single-organization users, auto-selects the organization.
     * For multi-organization users, a remembered organization selection is preserved
     * when it is still present in the token. Otherwise, when showDialogIfNeeded is true,
     * the user is prompted to select an organization with the subject organization from
     * the id_token preselected; when false, the subject organization is used, or the
     * first organization if no subject organization is found.
     *
     * @param loginTokenResponse The login token response
     * @param showDialogIfNeeded When true, shows an organization selection dialog if needed
     * @return The OAuthTokens with organization context, or null if user cancelled the dialog
     */
    private OAuthTokens toOAuthTokens(LoginTokenResponse loginTokenResponse, boolean showDialogIfNeeded) {
        // Tokens without an id_token carry no organization list, so no organization context is
        // attached.
        String idToken = loginTokenResponse.getIdToken();
        if (idToken == null || idToken.isBlank()) {
            return new OAuthTokens(loginTokenResponse);
        }

        List<Organization> organizations = JWTUtils.getOrganizationsFromIdToken(idToken);
        // Example: a token listing only org A gets A automatically; a token listing no
        // organizations gets no context; two or more organizations continue below.
        if (organizations.size() <= 1) {
            if (organizations.size() == 1) {
                Organization singleOrg = organizations.get(0);
                return new OAuthTokens(loginTokenResponse, singleOrg.getId(), singleOrg.getName());
            }
            // No organizations in the token
            return new OAuthTokens(loginTokenResponse);
        }

        // Multi-organization user - determine organization context
        if (callBackHandler.isBorrowedLicenseValidInSystem()) {
            // The borrowed-license path never shows a dialog, so a start without the dialog can
            // still pick an organization.
            return selectOrganizationTokens(loginTokenResponse, idToken, organizations);
        }

        // First try to preserve a previously remembered organization selection
        if (callBackHandler.hasRememberedOrganization()) {
            String rememberedOrgId = callBackHandler.getRememberedOrganizationId();
            String rememberedOrgName = callBackHandler.getRememberedOrganizationName();
            if (rememberedOrgId != null && !rememberedOrgId.isBlank()) {
                boolean stillValid = organizations.stream()
                        .anyMatch(org -> rememberedOrgId.equals(org.getId()));
                if (stillValid) {
                    return new OAuthTokens(loginTokenResponse, rememberedOrgId, rememberedOrgName);
                }
            }
        }

        // The dialog preselects the subject organization from the id_token, or none if the
        // id_token has no matching one.
        if (showDialogIfNeeded) {
            Organization subjectOrg = findSubjectOrganization(idToken, organizations);
            Organization selectedOrg = callBackHandler.selectOrganization(organizations, subjectOrg, false);
            if (selectedOrg != null) {
                return new OAuthTokens(loginTokenResponse, selectedOrg.getId(), selectedOrg.getName());
            }
            // User cancelled the dialog
            return null;
        }

        // Without a dialog: use subject organization, or default to first
        Organization subjectOrg = findSubjectOrganization(idToken, organizations);
        if (subjectOrg != null) {
            return new OAuthTokens(loginTokenResponse, subjectOrg.getId(), subjectOrg.getName());
        }

        Organization firstOrganization = organizations.get(0);
        return new OAuthTokens(loginTokenResponse, firstOrganization.getId(), firstOrganization.getName());
    }

    /**
     * Same choice order as the non-interactive path of toOAuthTokens: remembered organization if
     * still listed, then subject organization, then the first entry. It does not check
     * hasRememberedOrganization first; it relies only on a non-blank remembered id.
     */
    private OAuthTokens selectOrganizationTokens(LoginTokenResponse loginTokenResponse,
                                                 String idToken,
                                                 List<Organization> organizations) {
        String rememberedOrgId = callBackHandler.getRememberedOrganizationId();
        String rememberedOrgName = callBackHandler.getRememberedOrganizationName();
        if (rememberedOrgId != null && !rememberedOrgId.isBlank()) {
            boolean stillValid = organizations.stream()
                    .anyMatch(org -> rememberedOrgId.equals(org.getId()));
            if (stillValid) {
                return new OAuthTokens(loginTokenResponse, rememberedOrgId, rememberedOrgName);
            }
        }

        Organization subjectOrg = findSubjectOrganization(idToken, organizations);
        if (subjectOrg != null) {
            return new OAuthTokens(loginTokenResponse, subjectOrg.getId(), subjectOrg.getName());
        }

        Organization firstOrganization = organizations.get(0);
        return new OAuthTokens(loginTokenResponse, firstOrganization.getId(), firstOrganization.getName());
    }

    /**
     * The token is parsed without signature validation, because it is used only to choose a
     * preselection. Returns null when the subject claim is missing, blank, or not among the listed
     * organizations.
     */
    private Organization findSubjectOrganization(String idToken, List<Organization> organizations) {
        Claims claims = JWTUtils.parseTokenWithoutValidation(idToken);
        String subjectOrgId = JWTUtils.getSubjectOrganization(claims);
        if (subjectOrgId != null && !subjectOrgId.isBlank()) {
            return organizations.stream()
                    .filter(org -> subjectOrgId.equals(org.getId()))
                    .findFirst()
                    .orElse(null);
        }
        return null;
    }

    /**
     * Tokens are silently refreshed before borrowing. If the heartbeat holds no tokens, borrowing
     * proceeds without a refresh.
     */
    @Override
    public boolean borrow(long requestedDurationMs, IntegrationCallBackHandler callBackHandlerReference) {
        setCallBackHandler(callBackHandlerReference);
        // Ensure token is valid before accessing resources
        OAuthTokens tokens = heartbeat.getOAuthTokens();
        if (tokens != null) {
            tokens.trySilentRefresh(callBackHandlerReference, environment);
        }
        return BorrowLicenseHandling.borrowLicense(heartbeat, requestedDurationMs, callBackHandlerReference, environment);
    }

    /**
     * Returning a borrowed license needs only the heartbeat's state and the environment.
     */
    @Override
    public boolean returnBorrowed(IntegrationCallBackHandler callBackHandlerReference) {
        setCallBackHandler(callBackHandlerReference);
        return BorrowLicenseHandling.returnBorrowedLicense(heartbeat, environment);
    }

    @Override
    public boolean downloadProduct(SMPProduct product, Platform targetPlatform, InputStreamHandler targetHandler) {
        return MarketplaceProductLoader.downloadProduct(product, targetHandler);
    }

    @Override
    public boolean shutdown(boolean checkoutLicense, IntegrationCallBackHandler handler) {
        setCallBackHandler(handler);
        boolean checkedIn = true;
        // We can not reuse closed pool. If it is closed, there is no reason to do anything
        if (heartbeat.getExecutor() != null && !heartbeat.getExecutor().isTerminated()) {
            heartbeat.stop();

            // We collect data on check-out, so we can use it on shutdown
            Jws<Claims> checkOutJws = heartbeat.getCheckInInfo();
            if (checkOutJws == null) {
                // We were shutting down before we had any chance to get the check-out object.
                logger.warn("Trying to shut down licensing which was not properly started, skipping shutdown.");
            }
            else {
                // Do the checkIn
                if (checkoutLicense) {
                    logger.info("The program is shutting down. Preparing for check-in the license.");
                    checkedIn = checkInLicense(checkOutJws.getPayload().getId());
                }
            }
        }
        else {
            logger.warn("Automatic license updater thread has stopped unexpectedly.");
        }
        return checkedIn;
    }

    /**
     * On a successful check-in, the heartbeat's latest login token response is persisted,
     * including any refresh made during the session, so the next start can auto-login from
     * storage.
     */
    private boolean checkInLicense(String licenseIdToCheckIn) {
        boolean checkedIn = CheckInCheckOutIntegration.checkInWithRetry(licenseIdToCheckIn,
                                                                        heartbeat.getOAuthTokens().getAccessToken(),
                                                                        0, environment);
        if (checkedIn) {
            logger.info("License has been successfully checked-in");
            try {
                OAuthTokens.persistTokens((new ObjectMapper().writeValueAsString(heartbeat.getOAuthTokens().getLoginTokenResponse())),
                        callBackHandler, environment);
            } catch (JsonProcessingException e) {
                logger.error("Could not serialize OAuthTokens", e);
            }
        }
        else {
            logger.error("Unable to check-in the license after 3 attempts");
        }

        return checkedIn;
    }

    /**
     * Requires the heartbeat to hold tokens, which startup provides. The product type's id and the
     * heartbeat's current product narrow the fetch.
     */
    @Override
    public List<SMPProduct> getAvailableProducts(Platform fetchedPlatform, ProductType productType, String productId,
                                                 boolean includeDeprecated) {
        MarketplaceProductLoader loader = new MarketplaceProductLoader();
        return loader.fetchProducts(fetchedPlatform, productId, heartbeat.getProduct(), environment,
                heartbeat.getOAuthTokens().getAccessToken(), productType.getId(), includeDeprecated);
    }

    @Override
    public DataCollectorInterface getDataCollector() {
        return heartbeat;
    }

    /**
     * Always returns an empty array; no product-specific bytes are fetched.
     */
    @Override
    public byte[] getSscBytes(String productName) {
        return new byte[0];
    }

    @Override
    public String getUserName() {
        // Returns an empty string until a configuration response has been stored in the heartbeat.
        return heartbeat.getConfigurationResponse() == null ? "" : heartbeat.getConfigurationResponse().getEmail();
    }

    /**
     * A multi-organization user who selected org B sees B here, even if the configuration response
     * names another company.
     */
    @Override
    public String getCompanyName() {
        // Prefer the organization name from the selected context
        OAuthTokens tokens = heartbeat.getOAuthTokens();
        if (tokens != null) {
            String selectedOrgName = tokens.getSelectedOrganizationName();
            if (selectedOrgName != null && !selectedOrgName.isBlank()) {
                return selectedOrgName;
            }
        }
        return heartbeat.getConfigurationResponse() == null ? "" : heartbeat.getConfigurationResponse().getCompany();
    }

    @Override
    public String getBcfAlias() {
        return heartbeat.getConfigurationResponse() == null ? "" : heartbeat.getConfigurationResponse().getBcfAlias();
    }

    @Override
    public Optional<String> getSmcWebContentUrl() {
        ConfigurationResponse configurationResponse = heartbeat.getConfigurationResponse();
        // A missing configuration or URL yields an empty Optional, and so does a URL that is blank
        // after trimming, for example "  ".
        if (configurationResponse == null || configurationResponse.getWebContentUrl() == null) {
            return Optional.empty();
        }
        String url = configurationResponse.getWebContentUrl().trim();
        return url.isEmpty() ? Optional.empty() : Optional.of(url);
    }

    @Override
    public String getOnlineHelpUrl(String extension) {
        // Requires a configuration response. The help URL pattern takes the normalized application
        // version as {0} and the default locale's language code as {1}. Example: ".../{0}/{1}/"
        // with version 2.1.0 and locale en gives ".../2.1.0/en/", and then the extension is
        // appended.
        String pattern = heartbeat.getConfigurationResponse().getHelpUrl();
        String version = Locale.getDefault().getLanguage();
        String normalizedVersion = getNormalizedVersion();
        return MessageFormat.format(pattern, normalizedVersion, version) + extension;
    }

    /**
     * Returns the heartbeat version in Version's canonical form; if that version cannot be parsed,
     * the raw string is returned unchanged.
     */
    private String getNormalizedVersion() {
        String version = heartbeat.getVersion();
        try {
            Version semanticVersion = new Version(version);
            version = semanticVersion.toString();
        }
        catch (Version.IllegalVersionFormatException | NumberFormatException legacyOrUnknownVersion) {
            // Keep original version when it cannot be normalized.
        }
        return version;
    }

    @Override
    public RegisterDialogParameters getRegisterDialogParameters() {
        // Every value comes from the environment configuration and the static error pages; nothing
        // here depends on login state.
        String oAuthBaseUrl = EnvironmentConfig.getOAuthBaseUrl(environment);
        String connectionFailedPage = ErrorPages.connectionFailedPage();
        String httpErrorPage = ErrorPages.httpErrorPage();
        String clientId = EnvironmentConfig.getClientId(environment);
        String clientSecret = EnvironmentConfig.getClientSecret(environment);
        return new RegisterDialogParameters(oAuthBaseUrl,
                                            connectionFailedPage, httpErrorPage,
                                            clientId, clientSecret);
    }

    @Override
    public List<BCFServerInfo> getExternalServers() {
        // Requires heartbeat tokens. A null flavor list is treated as empty, and null flavor
        // entries are dropped before mapping.
        BcfServerClient bcfServerClient = new BcfServerClient(heartbeat.getOAuthTokens().getAccessToken(), environment);
        return bcfServerClient.getExternalServers().stream().map(
                externalServer -> new BCFServerInfo(
                        externalServer.getName(),
                        externalServer.getUrl(),
                        externalServer.getClientId(),
                        externalServer.getClientSecret(),
                        externalServer.getScopes(),
                        (externalServer.getFlavors() == null ? Collections.<ExternalServerFlavors>emptyList() : externalServer.getFlavors()).stream()
                                .filter(Objects::nonNull)
                                .map(
                                        flavor -> new BCFServerInfo.Flavor(
                                                flavor.getName(), flavor.getVersion()))
                                .toList()))
                .toList();
    }

    @Override
    public boolean isOfflineLicenseActive(IntegrationCallBackHandler callBackHandlerReference) {
        return OfflineLicenseChecker.isValidOfflineLicense(environment, callBackHandlerReference);
    }

    @Override
    public String getProductFromOfflineLicense() {
        return OfflineLicenseChecker.getProductType(environment);
    }

    /**
     * The ticket names the machine fingerprint, Base64 encoded as in the .fingerprint file of the
     * offline licensing tool, and the requested validity.
     */
    @Override
    public String getOfflineLicenseTicket(int validitySeconds) {
        // When the system reports no machine info, an empty fingerprint is encoded. Example: a
        // validity of 3600 produces a second line of "validity-seconds=3600".
        String fingerprint = ApplicationUtils.askSystemForMachineInfo().orElse("");
        return "hardware-info=" + Base64.getEncoder().encodeToString(fingerprint.getBytes(StandardCharsets.UTF_8))
               + "\nvalidity-seconds=" + validitySeconds + "\n";
    }

    @Override
    public void saveLaunchTimestamp() {
        OfflineLicenseChecker.storeLaunchTimestamp();
    }

    @Override
    public Date getOfflineLicenseExpirationDate() {
        return OfflineLicenseChecker.getExpirationDate(environment);
    }

    @Override
    public String getEnvironmentName() {
        return EnvironmentConfig.getEnvironmentName(environment);
    }

    @Override
    public String getEnvironmentUrl() {
        return EnvironmentConfig.getSolutionUrl(environment);
    }

    /**
     * The message is a MessageFormat pattern with {0} filled by the exception message; when that
     * message is null, the HttpError.Title text is used instead.
     */
    private static void showStartupError(Exception error, String message) {
        String errorMessage = error.getMessage();
        if (errorMessage == null) {
            errorMessage = resourceBundle.getString("HttpError.Title");
        }

        String dialogMessage = MessageFormat.format(message, errorMessage);
        NoOptionPane.showMessageDialog(null,
                new JLabel(dialogMessage),
                startupFailedTitle,
                JOptionPane.ERROR_MESSAGE);

        // Log the error without HTML tags for cleaner logs
        String logMessage = dialogMessage.replaceAll("\\<.*?>", "");
        logger.error("{}", logMessage, error);
    }

    @SneakyThrows
    private License startLicense(@Nonnull IntegrationCallBackHandler handler,
                                 @Nonnull OAuthTokens oAuthTokens) throws UnsupportedOperatingSystemException {
        // Example: "5.2.0-SNAPSHOT" becomes "5.2.0", and that version is used for startup,
        // check-out and the heartbeat.
        String applicationVersion = handler.getApplicationVersion().replaceAll("-SNAPSHOT", "").trim();
        StartupIntegration startup = new StartupIntegration(applicationVersion, environment);
        Optional<WebSnapshotProductHandling.WebSnapshotLicenseType> optWebSnapshotType = Optional.empty();

        Optional<BorrowLicenseHandling.BorrowedLicense> borrowedLicense = Optional.empty();
        Optional<ConfigurationResponse> configurationResponse;
        Optional<JwsWrapper> jwsWrapper;
        String productList;

        // A borrowed license is loaded only when the handler reports that one is valid in the
        // system.
        if (handler.isBorrowedLicenseValidInSystem()) {
            borrowedLicense = BorrowLicenseHandling.loadBorrowedLicense(environment, oAuthTokens);
        }

        if (borrowedLicense.isPresent()) {
            // Verify the clock has not been rolled back
            if (Timebeat.isLocalTimeBehindLatestSaveTime()) {
                throw new IntegrationException(
                        LocalizableProperty.of("StartupFailed.InvalidBorrowedLicenseTime"));
            }
            BorrowLicenseHandling.BorrowedLicense license = borrowedLicense.get();
            configurationResponse = Optional.ofNullable(license.getConfigurationResponse());
            jwsWrapper = Optional.ofNullable(license.getJwsWrapper());
            // For a borrowed license, the product list is the borrowed license's session id.
            productList = license.getSessionId();

            if (handler.isBorrowedLicenseValidInSystem()) {
                handler.sendBorrowLicenseExpirationWarning();
            }
            else {
                throw new IntegrationException(LocalizableProperty.of("StartupFailed.InvalidBorrowedLicense"));
            }
        }
        else {
            // The seat-check tokens replace the passed tokens, so the organization chosen during
            // the seat check drives the session. The cache is then cleared, so a later startup
            // checks out again.
            if (cachedCheckout != null && cachedSeatTokens != null) {
                // Use cached checkout result from checkSeatAvailability() to avoid double seat consumption
                logger.info("Using cached checkout result from seat availability check");
                oAuthTokens = cachedSeatTokens;
                jwsWrapper = Optional.of(cachedCheckout);
                configurationResponse = startup.startup(oAuthTokens.getAccessToken());
                clearCachedCheckout();
            }
            else {
                oAuthTokens.ensureValidToken(handler, environment);
                String accessToken = oAuthTokens.getAccessToken();
                configurationResponse = startup.startup(accessToken);
                // Checks out with an empty product identifier for the selected organization; the
                // check-out claims are the license's source of truth from here on.
                jwsWrapper = CheckInCheckOutIntegration.checkOut("", applicationVersion, accessToken, oAuthTokens.getSelectedOrganizationId(), environment);
            }

            if (jwsWrapper.isEmpty()) {
                logger.error("Check-out response is empty for product.");
                throw new IntegrationException(LocalizableProperty.of("StartupFailed.InvalidResponse"));
            }

            JwsWrapper jws = jwsWrapper.get();
            productList = MarketplaceProductLoader.getProductIdList(jws);
            // Both values are derived from the check-out claims and applied only after the
            // heartbeat has started.
            optWebSnapshotType = WebSnapshotProductHandling.findWebSnapshotLicenseType(jws);

            String productType = JWTUtils.getProductType(jws.getLicenseJws());
            // A license without a product type is rejected before any heartbeat state is changed.
            if (productType == null || productType.isBlank()) {
                logger.error("License product type is null or blank.");
                throw new IntegrationException(LocalizableProperty.of("StartupFailed.InvalidProductType"));
            }
        }

        // Catches borrowed licenses whose configuration or JWS was null, and also an empty
        // configuration from startup.
        if (configurationResponse.isEmpty() || jwsWrapper.isEmpty()) {
            throw new IntegrationException(LocalizableProperty.of("StartupFailed.InvalidResponse"));
        }

        Jws<Claims> licenseJws = jwsWrapper.get().getLicenseJws();
        String productType = JWTUtils.getProductType(licenseJws);

        // The heartbeat is fully configured with configuration, tokens, check-out info and refresh
        // info before any expiration warning or start, and an exception earlier leaves it
        // untouched.
        heartbeat.setConfigurationResponse(configurationResponse);
        heartbeat.setOAuthTokens(oAuthTokens);
        heartbeat.setCheckoutInfo(productType, applicationVersion, oAuthTokens, environment);
        heartbeat.setRefreshInfo(jwsWrapper.get());
        heartbeat.showExpirationWarningIfNeeded();
        LicenseBuilder licenseBuilder = new LicenseBuilder(productType);
        // For a trial, the handler may replace the builder, and the expiration callback receives
        // the JWT exp date together with the license expiration time converted from epoch seconds.
        if (JWTUtils.isTrialLicense(licenseJws)) {
            licenseBuilder.setTrial(true);
            licenseBuilder = handler.checkTrialLicense(licenseBuilder);
            getCallBackHandler().licenseExpirationUpdated(licenseJws.getPayload().getExpiration(),
                                                          Date.from(Instant.ofEpochSecond(JWTUtils.getLicenseExpirationTime(licenseJws).getSeconds())));
        }

        // These start only after all validation has passed, so a failed start leaves no background
        // beat running.
        heartbeat.startHeartbeat();
        timebeat.startTimebeat();

        // Remember the product list of the current license
        MarketplaceProductLoader.setCurrentLicense(productList);
        // The same product list is stored in the product loader and exposed to the handler as the
        // "features" option.
        startup.getOptions().put("features", productList);
        optWebSnapshotType.ifPresent(webSnapshotLicenseType -> WebSnapshotProductHandling.getInstance().setWebSnapshotLicenseType(webSnapshotLicenseType));

        // Give OS options to SMC
        handler.registerOptions(startup.getOptions());
        // Features are set after the options are registered, and enableHiddenFeatures sees the
        // builder last before it is turned into the License.
        licenseBuilder.setFeatures(JWTUtils.getFeatures(licenseJws.getPayload()));
        handler.enableHiddenFeatures(licenseBuilder);
        return licenseBuilder.toLicense();
    }

    @Override
    public void submitCheckingInfoToStoreScore(CheckingInfo checkingInfo) {
        getScoreService().submitCheckingInfoToStoreScore(checkingInfo);
    }

    @Override
    public List<ScoreDataPoint> getScores(UUID modelId, String modelVersion, Instant startInstant, Instant endInstant) {
        return getScoreService().getScores(modelId, modelVersion, startInstant, endInstant);
    }

    /**
     * Created on the first score call with the shared heartbeat, then reused for later calls.
     */
    private ScoreIntegration getScoreService() {
        if (scoreService == null) {
            scoreService = new ScoreIntegration(environment, heartbeat);
        }
        return scoreService;
    }

    private ScoreIntegration scoreService;

    /**
     * Null when the heartbeat holds no tokens; otherwise the tokens resolve the organization id
     * for this environment.
     */
    @Override
    public String getCompanyUuid() {
        OAuthTokens tokens = heartbeat.getOAuthTokens();
        return tokens != null
                ? tokens.resolveOrganizationId(environment)
                : null;
    }

    @Override
    public String getPublicIP() {
        return IpIntegration.getInstance(environment).getPublicIp();
    }

    @Override
    public void sendDesktopUsageMetric(UsageMetrics usageMetrics) {
        // The telemetry instance shares the heartbeat, so metrics are sent with the session's
        // current state.
        TelemetryIntegration telemetry = TelemetryIntegration.getInstance(environment, 60, heartbeat);
        telemetry.sendDesktopUsageMetrics(usageMetrics);
    }

    @Override
    public byte[] challengeImplementation(byte[] challenge) {
        // Challenge-response authentication is not implemented
        return new byte[0];
    }

    /**
     * Requires heartbeat tokens; each backend model is mapped through toIntegrationDetails.
     */
    @Override
    public List<IntegrationDetails> getIntegrationDetails() {
        IntegrationDetailsIntegration integrationDetailsIntegration =
                new IntegrationDetailsIntegration(heartbeat.getOAuthTokens().getAccessToken(), environment);
        return integrationDetailsIntegration.getIntegrationDetails().stream()
                .map(OsApiIntegration::toIntegrationDetails)
                .collect(Collectors.toList());
    }

    /**
     * Checks out a separate seat under the product identifier "Autorun" with the session's tokens
     * and organization. Any exception, including missing heartbeat tokens, is logged and reported
     * as false.
     */
    @Override
    public boolean consumeAutorunSeat() {
        try {
            String appVersion = callBackHandler.getApplicationVersion().replaceAll("-SNAPSHOT", "").trim();
            // Use the generic checkout API with "Autorun" as the product identifier
            Optional<JwsWrapper> result = CheckInCheckOutIntegration.checkOut(
                    "Autorun",
                    appVersion,
                    heartbeat.getOAuthTokens().getAccessToken(),
                    heartbeat.getOAuthTokens().getSelectedOrganizationId(),
                    environment);
            if (result.isPresent()) {
                logger.info("Successfully consumed an Autorun seat.");
                return true;
            }
            logger.error("Failed to consume an Autorun seat.");
            return false;
        } catch (Exception e) {
            logger.error("Error while consuming an Autorun seat.", e);
            return false;
        }
    }

    /**
     * Copies each field one to one, except that the model's base path becomes the base URL.
     */
    @Nonnull
    static IntegrationDetails toIntegrationDetails(com.renlerex.os.model.IntegrationDetails integrationDetails) {
        return new IntegrationDetails(integrationDetails.getName())
                .setClientId(integrationDetails.getClientId())
                .setClientSecret(integrationDetails.getClientSecret())
                .setBaseUrl(integrationDetails.getBasePath())
                .setTokenUrl(integrationDetails.getTokenUrl())
                .setAuthorizationUrl(integrationDetails.getAuthorizationUrl())
                .setRefreshTokenUrl(integrationDetails.getRefreshTokenUrl())
                .setTenantDomain(integrationDetails.getTenantDomain());
    }

    /**
     * Performs a real check-out with the tokens from the login dialog, and on success caches it so
     * that startup consumes no second seat. Failures return a localized message and a code instead
     * of throwing.
     */
    @Override
    public SeatCheckResult checkSeatAvailability(IntegrationLoginDetails details, IntegrationCallBackHandler handler) {
        setCallBackHandler(handler);
        try {
            OAuthTokens tokens = new OAuthTokens(
                    details.getLoginTokenResponse(),
                    details.getSelectedOrganizationId(),
                    details.getSelectedOrganizationName());
            tokens.setTokenRefreshCallback(handler);

            tokens.ensureValidToken(handler, environment);
            String accessToken = tokens.getAccessToken();

            // Perform full checkout to verify seat availability and cache the result for startup
            String applicationVersion = handler.getApplicationVersion().replaceAll("-SNAPSHOT", "").trim();
            Optional<JwsWrapper> jwsWrapper = CheckInCheckOutIntegration.checkOut(
                    "",
                    applicationVersion,
                    accessToken,
                    tokens.getSelectedOrganizationId(),
                    environment);

            // A later successful check overwrites an earlier cache; a failed check leaves any
            // earlier cache in place.
            if (jwsWrapper.isPresent()) {
                // Cache for reuse in startup() to avoid consuming a second seat
                cachedCheckout = jwsWrapper.get();
                cachedSeatTokens = tokens;
                logger.info("Seat availability check succeeded, checkout result cached");
                return SeatCheckResult.success();
            }
            logger.warn("Seat availability check failed: empty checkout response");
            return SeatCheckResult.failure(
                    resourceBundle.getString("StartupFailed.InvalidResponse"),
                    "INVALIDRESPONSE");
        } catch (IntegrationException e) {
            String localizedMessage = resourceBundle.getString(e.getLocalizableProperty().getProperty());
            // The error code comes from the exception when it has one, otherwise "UNKNOWN".
            String errorCode = e.getErrorCode().map(ErrorCode::getValue).orElse("UNKNOWN");
            logger.warn("Seat availability check failed: {} (code: {})", localizedMessage, errorCode);
            return SeatCheckResult.failure(localizedMessage, errorCode);
        } catch (UnsupportedOperatingSystemException e) {
            String localizedMessage = resourceBundle.getString("StartupFailed.UnsupportedOperatingSystem");
            logger.error("Seat availability check failed: unsupported OS", e);
            return SeatCheckResult.failure(localizedMessage, "UNSUPPORTEDOS");
        } catch (Exception e) {
            String localizedMessage = resourceBundle.getString("StartupFailed.Description");
            logger.error("Seat availability check failed with unexpected error", e);
            return SeatCheckResult.failure(localizedMessage, "UNKNOWN");
        }
    }

    /**
     * Clears both cache fields together so that startLicense never sees one without the other.
     */
    void clearCachedCheckout() {
        cachedCheckout = null;
        cachedSeatTokens = null;
    }
}
