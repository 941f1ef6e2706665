package com.renlerex.smp;

import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.os.data.metrics.UsageMetrics;
import com.renlerex.os.data.score.CheckingInfo;
import com.renlerex.os.data.score.ScoreDataPoint;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.smp.license.License;

import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Enables managing of online resources.
 */
public interface BackendIntegration
{
    /**
     * Starts up the integration.
     *
     * @param callBackHandler implementation of MethodCallBackHandler interface.
     *
     * @return instance of an SMP license.
     */
    License startup(IntegrationCallBackHandler callBackHandler);

    /**
     * Borrow a license for a time period.
     * The borrowing action is executed on an offline license.
     * This feature requires a BorrowingLicense feature in an existing offline license.
     * This license allows borrowing of an offline license from an online license.
     *
     * @param milliseconds number of milliseconds
     * @param callBackHandler callback handler
     *
     * @return true if the license is succesfully borrowed.
     */
    boolean borrow(long milliseconds, IntegrationCallBackHandler callBackHandler);

    /**
     * Returns borrowed license.
     * This feature requires a BorrowingLicense feature in an existing offline license.
     * This is the opposite operation of the {@link #borrow} method. If the borrow
     * is returned before the expiration time of the borrowing license,
     * the latest expiration time set by the previous borrow is ignored.
     * The borrow is canceled and all possible additional cross license rules are removed.
     * The expiration time of the offline license is set in the same way it was set
     * before the borrow was made.
     *
     * @param callBackHandler callback handler
     *
     * @return true if the license returned.
     */
    boolean returnBorrowed(IntegrationCallBackHandler callBackHandler);


    /**
     * Downloads the wanted product.
     *
     * @param product which is downloaded
     * @param platform for which platform
     * @param pInputStreamHandler for handling the downloaded file
     *
     * @return true if the product is successfully downloaded.
     */
    boolean downloadProduct(SMPProduct product, Platform platform, InputStreamHandler pInputStreamHandler);

    /**
     * Closes the integration. If the forcedClose param is set to true forces the close even
     * if the concurrent use feature is used. Do this only if really needed.
     *
     * @param forcedClose flag to force the closing of integration service
     * @param pCallBackHandler callback handler
     * @return true if the integration is successfully closed.
     */
    boolean shutdown(boolean forcedClose, IntegrationCallBackHandler pCallBackHandler);

    /**
     * Provides available downloads.
     * The list includes only the product downloads the license rules allow.
     *
     * @param platform the operating system
     * @param productType type of product
     * @param version version
     * @param onlySubscriptions whether to only retrieve subscription products
     *
     * @return list of available products.
     */
    List<SMPProduct> getAvailableProducts(Platform platform, ProductType productType, String version, boolean onlySubscriptions);

    /**
     * Provide the data collector interface of the integration.
     *
     * @return data collector interface.
     */
    DataCollectorInterface getDataCollector();

    /**
     * Get the ssc bytes.
     *
     * @param id identifier
     *
     * @return a byte array containing ssc data.
     */
    @Deprecated
    byte[] getSscBytes(String id);

    /**
     * Get username.
     *
     * @return username
     */
    String getUserName();

    /**
     * Get company name.
     *
     * @return company name
     */
    String getCompanyName();

    /**
     * Gets the bcf alias.
     *
     * @return the alias
     */
    String getBcfAlias();

    /**
     * Get Smc Web Content Url.
     *
     * @return web content url
     */
    Optional<String> getSmcWebContentUrl();

    /**
     * Get the online help content url.
     *
     * @param helpTopic the topic, which must not be empty or <code>null</code>
     * @return the URL hosting the relevant page, may be empty
     */
    String getOnlineHelpUrl(String helpTopic);

    /**
     * Get the user readable name of the environment used for this integration
     *
     * @return the user readable name
     */
    String getEnvironmentName();

    /**
     * Get the url of the environment used for API requests
     *
     * @return the environment url
     */
    String getEnvironmentUrl();

    /**
     * Gets the RegisterDialogParameters needed by the register dialog
     *
     * @return RegisterDialogParameters needed by the register dialog
     */
    RegisterDialogParameters getRegisterDialogParameters();

    /**
    * Get external bcf servers.
    *
    * @return External bcf servers.
    */
    List<BCFServerInfo> getExternalServers();

    /**
     * Returns whether there is an active offline license
     *
     * @param callBackHandler callback handler
     *
     * @return True if offline license is present, false otherwise
     */
    boolean isOfflineLicenseActive(IntegrationCallBackHandler callBackHandler);

    /**
     * Gets the product from offline license
     *
     * @return product from offline license
     */
    String getProductFromOfflineLicense();

    /**
     * Gets a ticket that requests an offline license for this computer.
     *
     * @param validitySeconds the requested validity of the offline license in seconds
     * @return the ticket text
     */
    String getOfflineLicenseTicket(int validitySeconds);

    /**
     * Saves timestamp to track launch
     */
    void saveLaunchTimestamp();

    /**
     * Gets offline license expiration date
     * @return offline license expiration date
     */
    Date getOfflineLicenseExpirationDate();

    /**
     * Submits CheckingInfo object from Renlerex Check to ScoreService for persisting the validation report.
     *
     * @param checkingInfo Object containing reporting information data
     */
    void submitCheckingInfoToStoreScore(CheckingInfo checkingInfo);

    /**
     * Gets all the scores with scoreUuid from ScoreService
     *
     * @param scoreUuid UUID of the model
     * @param ruletreeType String denoting the ruletree used
     * @param fromTimestamp Start time of the interval on which the datasets of ScoreService are fetched
     * @param toTimestamp End time of the interval on which the datasets of ScoreService are fetched
     * @return List of ScoreDataPoint
     */
    List<ScoreDataPoint> getScores(UUID scoreUuid, String ruletreeType, Instant fromTimestamp, Instant toTimestamp);

    /**
     * Get company uuid.
     *
     * @return company uuid
     */
    String getCompanyUuid();

    /**
     * Get public IP address.
     */
    String getPublicIP();

    /**
     * Sends complete usage metrics accumulated in memory and clears values
     * @param occurencesPerSeatPerMetricId occurrences of all metrics for each seat that has been used since last sending
     */
    void sendDesktopUsageMetric(UsageMetrics occurencesPerSeatPerMetricId);

    /**
     * Computes the response for the challenge
     *
     * @param challenge challenge bytes sent
     * @return the response for the challenge
     */
    byte[] challengeImplementation(byte[] challenge);

    /**
     * Fetch all available integration details
     * @return integration details
     */
    List<IntegrationDetails> getIntegrationDetails();

    /**
     * Try to consume an autorun (readonly mode) seat.
     * @return true if a seat was successfully consumed or false if no more readonly seats were available (or if a more generic error happened)
     */
    boolean consumeAutorunSeat();

    /**
     * Checks if there are seats available based on login context parameters
     *
     * Needs to be called before {@link #startup(IntegrationCallBackHandler)}
     *
     * @param credentials the login credentials
     * @param callBackHandler callback handler
     * @return result of seat check
     */
    SeatCheckResult checkSeatAvailability(IntegrationLoginDetails credentials, IntegrationCallBackHandler callBackHandler);
}
