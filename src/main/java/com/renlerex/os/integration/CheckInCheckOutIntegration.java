/*
 * Checks licenses out of the licensing backend and returns them. checkOutWithOptions builds a
 * LicenseRequest from the product type, a major.minor version, the hardware id, the host name and
 * optional organization and expiry hints, then sends it and wraps the returned JWS in a
 * JwsWrapper. HTTP error bodies are mapped through parseErrorCode to specific IntegrationException
 * messages. checkIn sends the JWS back, and checkInWithRetry repeats it on IntegrationException.
 * All calls go through one static LicenseApi that getLicenseApi reconfigures before each request.
 */
package com.renlerex.os.integration;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renlerex.machineutils.HardwareInfo;
import com.renlerex.machineutils.UnsupportedOperatingSystemException;
import com.renlerex.os.api.LicenseApi;
import com.renlerex.os.integration.resources.LocalizableProperty;
import com.renlerex.os.model.ErrorCode;
import com.renlerex.os.model.LicenseRequest;
import com.renlerex.os.model.ProductVersion;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.integration.Headers;
import com.renlerex.util.net.HostName;

import io.jsonwebtoken.ExpiredJwtException;

import java.time.OffsetDateTime;
import java.util.Optional;
import java.util.ResourceBundle;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;

@ExtensionInterface
public class CheckInCheckOutIntegration {
    private static final Logger logger = LoggerFactory.getLogger(CheckInCheckOutIntegration.class);
    /**
     * Used only for the fallback text when the server gives no status or message.
     */
    private static final ResourceBundle errorMessages = ResourceBundle.getBundle("com.renlerex.os.integration.errorMessages");

    /**
     * Single client shared by all methods. getLicenseApi reconfigures it before every use, so it
     * always holds the settings of the latest call.
     */
    private static LicenseApi licenseApi;

    /**
     * Checks out a license without borrowing it and without an expiry time suggestion.
     */
    @SuppressWarnings({"ThrowFromFinallyBlock", "OptionalAssignedToNull"})
    static Optional<JwsWrapper> checkOut(String productType, String versionName, String accessToken,
                                         String organizationId, BackendEnvironment backend)
            throws UnsupportedOperatingSystemException {
        // Delegates with borrowLicense false and no expiry suggestion.
        return checkOutWithOptions(productType, versionName, accessToken, false, organizationId, null, backend);
    }

    /**
     * SneakyThrows lets any checked exception raised while building the request leave the method
     * without a throws clause.
     */
    @SneakyThrows
    @SuppressWarnings({"ThrowFromFinallyBlock", "OptionalAssignedToNull"})
    static Optional<JwsWrapper> checkOutWithOptions(String productType, String versionName, String accessToken,
                                         boolean borrowLicense, String organizationId, OffsetDateTime expiryTimeSuggestion,
                                                    BackendEnvironment backend)
            throws UnsupportedOperatingSystemException {
        LicenseApi licenseApi = getLicenseApi(backend, accessToken);

        LicenseRequest licenseRequest = new LicenseRequest();
        licenseRequest.setBorrowLicense(borrowLicense);
        // A null or blank organization id leaves the field unset instead of sending an empty
        // value.
        if (organizationId != null && !organizationId.isBlank()) {
            licenseRequest.setOrganizationId(organizationId);
        }
        // Version is given as a "major.minor" string, but as integers in the API
        String[] splitVersions = versionName.split("\\.");
        ProductVersion version = new ProductVersion();

        // Example: "12.3" gives major 12 and minor 3, and for "12.3.1" the third part is ignored.
        // A name with no dot fails at index 1 with ArrayIndexOutOfBoundsException, and non-numeric
        // parts throw NumberFormatException, both before any request is sent.
        version.setMajor(Integer.parseInt(splitVersions[0]));
        version.setMinor(Integer.parseInt(splitVersions[1]));
        licenseRequest.setProductVersion(version);
        // The hardware id is computed relative to the same licensing folder used for the stored
        // certificate.
        licenseRequest.setHardwareInfo(HardwareInfo.getInstance()
                .getId(OsApiIntegration.getCallBackHandler().getLicensingParentFolder()));
        licenseRequest.setProductType(productType);
        licenseRequest.setDescription(HostName.getHostName());
        licenseRequest.setNamespace("Desktop");
        licenseRequest.setResponseType("jwt");
        if (expiryTimeSuggestion != null) {
            licenseRequest.setExpiryTimeSuggestion(expiryTimeSuggestion);
        }

        // The match is exact and case-sensitive. Only Autorun gets a consume count of one; other
        // product types leave it unset.
        if ("Autorun".equals(productType)){
            logger.debug("Requesting autorun license, setting consume count to 1");
            licenseRequest.setConsumeCount(1);
        }

        try {
            String jws = licenseApi.checkout(licenseRequest);
            return Optional.of(new JwsWrapper(jws, backend));
            // In case server returns an exception code like 400 etc.
        } catch (HttpClientErrorException ex) {
            // The suffix defaults to a lone period and becomes ". " plus the cause's text when a
            // cause exists.
            String additionalErrorMessage = ".";
            if (ex.getCause() != null) {
                additionalErrorMessage = ". " + ex.getCause();
            }
            ErrorCode errorCode = parseErrorCode(ex.getResponseBodyAsString());

            // The 401 check comes before the body's error code, so an unauthorized response always
            // gives the unauthorized message, whatever code the body holds.
            if(HttpStatus.UNAUTHORIZED==ex.getStatusCode())
                throw new IntegrationException(LocalizableProperty.of("CheckOutFailureForUnauthorized.Description"),
                    "An error occurred during checkout license : Unauthorized " + additionalErrorMessage, ex, errorCode);

            // Each recognised ErrorCode maps to its own localized key. UNKNOWN, which includes
            // unreadable bodies, and any unlisted code fall to the default message with the HTTP
            // status.
            switch (errorCode) {
                case VERSIONNOTASSIGNED:
                    throw new IntegrationException(LocalizableProperty.of("CheckOutFailureForVersionNotAssigned.Description"),
                            "An error occurred during checkout license: License not Assigned " + additionalErrorMessage, ex, errorCode);
                case NOLICENSEASSIGNMENT:
                    throw new IntegrationException(LocalizableProperty.of("CheckOutFailureNoLicenseAssigned.Description"),
                            "An error occurred during checkout license: License not Assigned " + additionalErrorMessage, ex, errorCode);
                case POOLMISSING:
                    throw new IntegrationException(LocalizableProperty.of("CheckOutFailureForPoolNotAssigned.Description"),
                            "An error occurred during checkout license: Pool not Assigned " + additionalErrorMessage, ex, errorCode);
                case NOFREELICENSES:
                    throw new IntegrationException(LocalizableProperty.of("CheckOutFailureForNoFreeLicense.Description"),
                            "An error occurred during checkout license: No free Licenses " + additionalErrorMessage, ex, errorCode);
                case LICENSEEXPIRED:
                    throw new IntegrationException(LocalizableProperty.of("CheckOutFailureForlicenseExpired.Description"),
                            "An error occurred during checkout license: License is Expired " + additionalErrorMessage, ex, errorCode);
                case NOACTIVELICENSE:
                    throw new IntegrationException(LocalizableProperty.of("CheckOutFailureForlicenseNotActive.Description"),
                            "An error occurred during checkout license: License is not Active " + additionalErrorMessage, ex, errorCode);
                // When a status exists, the message is the status followed by the cause suffix.
                // When it is null, the bundle's no-response text is used without the suffix.
                default:
                    throw new IntegrationException(LocalizableProperty.of("CheckOutFailure.Description"),
                            "An error occurred during checkout license: " + (ex.getStatusCode()==null ? errorMessages.getString("NoServerResponse.Description") : ex.getStatusCode()+ additionalErrorMessage), ex, errorCode);
            } 
        } catch (RestClientException e) {
            // HttpClientErrorException is a subclass caught above, so this branch handles the
            // other client failures, such as I/O errors or server error responses.
            String errorMessage = e.getMessage();
            errorMessage = errorMessage == null ? errorMessages.getString("NoServerResponse.Description") : errorMessage;
            String additionalErrorMessage = ".";
            if (e.getCause() != null) {
                additionalErrorMessage = ". " + e.getCause();
            }
            throw new IntegrationException(LocalizableProperty.of("CheckOutFailure.Description"),
                    "An error occurred during checkout license: " + errorMessage + additionalErrorMessage, e, ErrorCode.UNKNOWN);
        } catch (ExpiredJwtException e) {
            // Raised inside the try block by the checkout call or by the JwsWrapper constructor,
            // and reported as expired credentials.
            throw new IntegrationException(LocalizableProperty.of("CheckOutFailure.Description"),
                    "User credentials are expired: " + e.getMessage(), e, ErrorCode.UNKNOWN);
        }
    }

    /**
     * Returns true for any 2xx status and throws IntegrationException otherwise, so it never
     * returns false. Exceptions thrown by the API call itself are not caught here.
     */
    static boolean checkIn(String jws, String accessToken, BackendEnvironment backend) {
        LicenseApi licenseApi = getLicenseApi(backend, accessToken);
        ResponseEntity<Void> voidResponseEntity = licenseApi.checkinWithHttpInfo(jws);
        HttpStatusCode responseStatus = voidResponseEntity.getStatusCode();
        if (!responseStatus.is2xxSuccessful()) {
            throw new IntegrationException(LocalizableProperty.of("CheckInFailure.Description"));
        }
        return true;
    }

    /**
     * Counts attempts from retryCount: starting at 0 allows at most three calls (0, 1, 2) before
     * returning false. Only IntegrationException triggers a retry, with no delay, so other
     * exceptions escape at once.
     */
    static boolean checkInWithRetry(String jws, String accessToken, int retryCount, BackendEnvironment backend) {
        if (retryCount < 3) {
            try {
                return checkIn(jws, accessToken, backend);
            } catch (IntegrationException e) {
                logger.error("{}", e.getMessage(), e);
                return checkInWithRetry(jws, accessToken, ++retryCount, backend);
            }
        }
        return false;
    }

    /**
     * Creates the client on first use, then sets the user agent, base path and bearer
     * Authorization header for the given token on every call.
     */
    static LicenseApi getLicenseApi(BackendEnvironment backend, String accessToken) {
        if (licenseApi == null) {
            licenseApi = new LicenseApi();
        }
        licenseApi.getApiClient().setUserAgent(Headers.getUserAgent());
        licenseApi.getApiClient().setBasePath(EnvironmentConfig.getApiUrl(backend));
        licenseApi.getApiClient().addDefaultHeader("Authorization", "Bearer " + accessToken);
        return licenseApi;
    }
/**
 * To parse the Error response and return an Error code
 */
    static ErrorCode parseErrorCode(String errorResponse){
        // A null or empty body, malformed JSON, and a code that fromValue maps to null all give
        // UNKNOWN.
        if(errorResponse!=null && !errorResponse.isEmpty()){
            try{
                // A new Gson is built on each call. It fills the code and description fields by
                // their serialized names in ErrorResponseCode.
                ErrorResponseCode errorCodeResponse = (new GsonBuilder().create()).fromJson(errorResponse, ErrorResponseCode.class);
                ErrorCode errorCode = ErrorCode.fromValue(errorCodeResponse.getCode());
                return errorCode!=null ? errorCode : ErrorCode.UNKNOWN;
                }
            catch(JsonSyntaxException ex){
                logger.error("An error occurred while parsing the response: {}", errorResponse, ex);
                return ErrorCode.UNKNOWN;
            }
        }
        return ErrorCode.UNKNOWN;
    }

}
