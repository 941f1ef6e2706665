/*
 * Starts a LicensingBackend on port 0 and reads the actual port with getPort. Signs in to it with
 * the OAuth authorization code flow using PKCE and uses the tokens to start a Heartbeat on a
 * floating seat token. The test signs that token with its own RSA key. Borrowing through
 * BorrowLicenseHandling is then refused, and the heartbeat must keep the very same seat and a
 * running executor. The borrow time limit is also checked on both sides of one hour. The backend
 * address reaches the integration code through a system property, which is cleared in finally
 * along with stopping the backend.
 */
package com.renlerex.os.integration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.os.data.integration.LoginTokenResponse;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.IntegrationCallBackHandler;
import com.renlerex.smp.IntegrationLoginDetails;
import com.renlerex.smp.license.LicenseBuilder;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.licensing.LicensingBackend;

/**
 * Borrowing, begun behind the license check: a heartbeat runs on a floating seat the test made
 * itself, and the licensing backend stand-in refuses to lend the license.
 */
class BorrowLicenseHandlingTest {

    /**
     * Requests an authorization with an S256 code challenge and takes the code from the redirect's
     * Location header. It then exchanges that code together with the verifier at the token
     * endpoint, and the JSON reply becomes a LoginTokenResponse.
     */
    private static LoginTokenResponse signIn(String url) throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        // A fixed verifier of 53 characters, inside the 43 to 128 that PKCE allows.
        String verifier = "borrow-test-verifier-borrow-test-verifier-borrow-test";
        // The challenge is the unpadded Base64url SHA-256 of the verifier, as the S256 method
        // defines, so the server can match it against the verifier sent later.
        String challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes()));
        // The client built by newHttpClient does not follow redirects, so the Location header of
        // the redirect stays readable; the body is discarded, and orElseThrow fails if no redirect
        // came.
        String redirect = http.send(HttpRequest.newBuilder(URI.create(url + "/oauth2/authz?redirect_uri=x"
                + "&state=s&code_challenge_method=S256&code_challenge=" + challenge)).build(),
            HttpResponse.BodyHandlers.discarding()).headers().firstValue("Location").orElseThrow();
        // Keeps what follows code= up to the next ampersand; if the pattern does not match,
        // replaceAll returns the whole Location unchanged.
        String code = redirect.replaceAll(".*code=([^&]*).*", "$1");
        // The token request sends the code and the verifier as a form-encoded POST body.
        String tokens = http.send(HttpRequest.newBuilder(URI.create(url + "/oauth2/token"))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("grant_type=authorization_code&code=" + code
                + "&code_verifier=" + verifier)).build(), HttpResponse.BodyHandlers.ofString()).body();
        return new ObjectMapper().readValue(tokens, LoginTokenResponse.class);
    }

    @Test
    void refusedBorrowLeavesTheHeartbeatOnItsSeat(@TempDir File folder) throws Exception {
        LicensingBackend backend = new LicensingBackend(0);
        try {
            // The API URL must be set before any integration call and is cleared in finally, so
            // later tests do not reach a stopped backend.
            System.setProperty("ssc_api_url", "http://127.0.0.1:" + backend.getPort() + "/api/");
            // Answers every callback with the most passive value: no login details, version
            // accepted, no borrowed license in the system, no staying logged in, and the temporary
            // folder for licensing files.
            IntegrationCallBackHandler handler = new IntegrationCallBackHandler() {
                public IntegrationLoginDetails getUsernameAndPasswordOrOffline() { return null; }
                public String getApplicationVersion() { return "26.4"; }
                public boolean isCorrectVersion(Map<String, String> options) { return true; }
                public void registerOptions(Map<String, String> options) { }
                public void licenseExpirationUpdated(Date oldDate, Date newDate) { }
                public File getLicensingParentFolder() { return folder; }
                public boolean keepLoggedIn() { return false; }
                public boolean isBorrowedLicenseValidInSystem() { return false; }
                public long getBorrowedLicenseExpirationTimeInSystem() { return 0; }
                public void enableHiddenFeatures(LicenseBuilder builder) { }
                public void sendBorrowLicenseExpirationWarning() { }
                public LicenseBuilder checkTrialLicense(LicenseBuilder builder) { return builder; }
            };
            OsApiIntegration.setCallBackHandler(handler);
            // A fresh RS256 key pair signs the seat, and its own public key verifies it, so the
            // heartbeat gets a properly parsed Jws without any backend key.
            KeyPair keys = Jwts.SIG.RS256.keyPair().build();
            // The seat expires one hour, 3,600,000 ms, after now.
            String seat = Jwts.builder().id("seat-1").claim("product", "Office").issuedAt(new Date())
                .expiration(new Date(System.currentTimeMillis() + 3_600_000)).signWith(keys.getPrivate()).compact();
            Jws<Claims> seatJws = Jwts.parser().verifyWith(keys.getPublic()).build().parseSignedClaims(seat);
            Heartbeat heartbeat = new Heartbeat();
            // The checkout info carries the tokens obtained from the backend by signIn.
            heartbeat.setCheckoutInfo("Office", "26.4", new OAuthTokens(signIn("http://127.0.0.1:" + backend.getPort())),
                BackendEnvironment.DEV);
            // The seat is given both as its parsed Jws and as its compact string, marked as a
            // floating license.
            heartbeat.setRefreshInfo(new JwsWrapper(seatJws, seat), LicenseType.FLOATING);
            heartbeat.startHeartbeat();

            // The backend refuses the borrow, so borrowLicense returns false.
            assertFalse(BorrowLicenseHandling.borrowLicense(heartbeat, 86_400, handler, BackendEnvironment.DEV));
            // assertSame: after the refusal the check-in info is still the exact Jws the heartbeat
            // was given, not a borrowed replacement.
            assertSame(seatJws, heartbeat.getCheckInInfo());
            // The refusal must not shut down the heartbeat's executor.
            assertFalse(heartbeat.getExecutor().isShutdown());
            OffsetDateTime granted = OffsetDateTime.now();
            // The limit lies between 59 and 61 minutes after the grant: 59 minutes is within it,
            // 61 is not.
            assertTrue(BorrowLicenseHandling.isWithinBorrowLimit(granted, granted.plusMinutes(59)));
            assertFalse(BorrowLicenseHandling.isWithinBorrowLimit(granted, granted.plusMinutes(61)));
            // Stopped inside try, so the stopped heartbeat is not left running when the backend
            // stops in finally.
            heartbeat.stop();
        } finally {
            System.clearProperty("ssc_api_url");
            backend.stop();
        }
    }
}
