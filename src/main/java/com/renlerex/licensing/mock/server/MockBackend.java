/*
 * Implements the backend integration by refusing every licence request. Startup and the offline
 * ticket throw an IntegrationException with the NOLICENSEASSIGNMENT code, and the seat check
 * returns a failure carrying that code's value. Borrow, return, download, offline and autorun
 * queries all report false, and the information getters answer with empty strings, empty lists, an
 * empty Optional or null. The only state is the product name, which refusal turns into the message
 * every failure carries. No call order matters, since each method answers the same way whatever
 * was called before.
 */
package com.renlerex.licensing.mock.server;

import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.os.data.metrics.UsageMetrics;
import com.renlerex.os.data.score.CheckingInfo;
import com.renlerex.os.data.score.ScoreDataPoint;
import com.renlerex.os.integration.IntegrationException;
import com.renlerex.os.integration.resources.LocalizableProperty;
import com.renlerex.os.model.ErrorCode;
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

import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Stand-in for the licensing backend, installed in place of the real integration for UI tests
 * (-DmockIdentityPassRobot). Like the licensing server stand-in it refuses every license: startup
 * and the seat check fail with "no license assigned", nothing can be borrowed or downloaded, and
 * it answers the signature challenge with nothing, so licensing replaces it with the real
 * integration.
 */
public class MockBackend implements BackendIntegration {

    /**
     * Read only by refusal; a null product becomes the text "null" in the message, as string
     * concatenation does.
     */
    private final String product;

    /**
     * @param product the product the license would be asked for, such as "Office"
     */
    public MockBackend(String product) {
        this.product = product;
    }

    /**
     * Builds the refusal text, e.g. product "Office" gives "No Office license is assigned to the
     * user."; startup, checkSeatAvailability and getOfflineLicenseTicket share it, so their
     * messages agree.
     */
    private String refusal() {
        return "No " + product + " license is assigned to the user.";
    }

    @Override
    public License startup(IntegrationCallBackHandler callBackHandler) {
        // Throws rather than returning, so startup never yields a License; the exception carries
        // the localizable description key, the plain refusal text, no cause and the
        // NOLICENSEASSIGNMENT code.
        throw new IntegrationException(LocalizableProperty.of("CheckOutFailureNoLicenseAssigned.Description"),
                                       refusal(), null, ErrorCode.NOLICENSEASSIGNMENT);
    }

    @Override
    public SeatCheckResult checkSeatAvailability(IntegrationLoginDetails credentials,
                                                 IntegrationCallBackHandler callBackHandler) {
        // Reports the same refusal as a result instead of an exception, passing the numeric value
        // of the error code that startup throws.
        return SeatCheckResult.failure(refusal(), ErrorCode.NOLICENSEASSIGNMENT.getValue());
    }

    @Override
    public boolean borrow(long milliseconds, IntegrationCallBackHandler callBackHandler) {
        // No licence is held, so a borrowing period of any length fails.
        return false;
    }

    @Override
    public boolean returnBorrowed(IntegrationCallBackHandler callBackHandler) {
        return false;
    }

    @Override
    public boolean downloadProduct(SMPProduct product, Platform platform, InputStreamHandler handler) {
        return false;
    }

    @Override
    public boolean shutdown(boolean forcedClose, IntegrationCallBackHandler callBackHandler) {
        // The only operation that reports success: with nothing checked out there is nothing to
        // release, so forced and normal closes both succeed.
        return true;
    }

    @Override
    public List<SMPProduct> getAvailableProducts(Platform platform, ProductType productType, String version,
                                                 boolean onlySubscriptions) {
        return List.of();
    }

    @Override
    public DataCollectorInterface getDataCollector() {
        // Returns null rather than a collector, so callers must check before use.
        return null;
    }

    @Override
    public byte[] getSscBytes(String id) {
        // An empty array, not null, whatever id is given.
        return new byte[0];
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public String getCompanyName() {
        return "";
    }

    @Override
    public String getBcfAlias() {
        return "";
    }

    @Override
    public Optional<String> getSmcWebContentUrl() {
        return Optional.empty();
    }

    @Override
    public String getOnlineHelpUrl(String helpTopic) {
        return "";
    }

    @Override
    public String getEnvironmentName() {
        // The only getter with non-empty text, naming this environment "mock".
        return "mock";
    }

    @Override
    public String getEnvironmentUrl() {
        return "";
    }

    @Override
    public RegisterDialogParameters getRegisterDialogParameters() {
        // All three dialog parameters are null.
        return new RegisterDialogParameters(null, null, null);
    }

    @Override
    public List<BCFServerInfo> getExternalServers() {
        return List.of();
    }

    @Override
    public boolean isOfflineLicenseActive(IntegrationCallBackHandler callBackHandler) {
        return false;
    }

    @Override
    public String getProductFromOfflineLicense() {
        // Null, in line with isOfflineLicenseActive always answering false.
        return null;
    }

    @Override
    public String getOfflineLicenseTicket(int validitySeconds) {
        // Throws the same exception as startup, so no ticket is issued whatever validity is asked
        // for.
        throw new IntegrationException(LocalizableProperty.of("CheckOutFailureNoLicenseAssigned.Description"),
                                       refusal(), null, ErrorCode.NOLICENSEASSIGNMENT);
    }

    @Override
    public void saveLaunchTimestamp() {
        // No offline license is ever active, so no launch is tracked.
    }

    @Override
    public Date getOfflineLicenseExpirationDate() {
        return null;
    }

    @Override
    public void submitCheckingInfoToStoreScore(CheckingInfo checkingInfo) {
        // Scores are not stored without a license.
    }

    @Override
    public List<ScoreDataPoint> getScores(UUID scoreUuid, String ruletreeType, Instant fromTimestamp,
                                          Instant toTimestamp) {
        return List.of();
    }

    @Override
    public String getCompanyUuid() {
        return null;
    }

    @Override
    public String getPublicIP() {
        return "";
    }

    @Override
    public void sendDesktopUsageMetric(UsageMetrics occurencesPerSeatPerMetricId) {
        // Metrics are not sent without a license.
    }

    @Override
    public byte[] challengeImplementation(byte[] challenge) {
        // Answers every challenge with an empty array rather than a signature, whatever the
        // challenge holds.
        return new byte[0];
    }

    @Override
    public List<IntegrationDetails> getIntegrationDetails() {
        return List.of();
    }

    @Override
    public boolean consumeAutorunSeat() {
        // No autorun seat is ever consumed.
        return false;
    }
}
