/*
 * Holds a web snapshot license type in an eagerly created singleton; callers set it through
 * setWebSnapshotLicenseType. findWebSnapshotLicenseType reads the license name from a license's
 * JWS through JWTUtils and turns it into an enum value with the enum's lookup.
 */
package com.renlerex.os.integration;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class WebSnapshotProductHandling {

    private static final Logger logger = LoggerFactory.getLogger(WebSnapshotProductHandling.class);

    private WebSnapshotLicenseType webSnapshotLicenseType;

    private static final WebSnapshotProductHandling instance = new WebSnapshotProductHandling();

    private WebSnapshotProductHandling() {
    }

    public static WebSnapshotProductHandling getInstance() {
        return instance;
    }

    static Optional<WebSnapshotLicenseType> findWebSnapshotLicenseType(JwsWrapper license) {
        Optional<String> licenseTypeName = JWTUtils.getWebSnapshotLicense(license.getLicenseJws());
        // Only logs whether a name was found; the result is not affected.
        logger.debug(licenseTypeName.isPresent() ? "Web Viewer license found:" + licenseTypeName.get() : "Web Viewer license not found");
        // Gives empty when no name is present or the name matches no enum value.
        return licenseTypeName.flatMap(WebSnapshotLicenseType::getSnapshotLicenseType);
    }

    public void setWebSnapshotLicenseType(WebSnapshotLicenseType licenseType) {
        this.webSnapshotLicenseType = licenseType;
    }

    public Optional<WebSnapshotLicenseType> getWebSnapshotLicenseType() {
        return Optional.ofNullable(webSnapshotLicenseType);
    }

    public enum WebSnapshotLicenseType {
        WEB_VIEWER("Webviewer"),
        WEB_VIEWER_PREMIUM("Webviewer Premium");

        private final String snapshotLicenseType;

        WebSnapshotLicenseType(String licenseName) {
            this.snapshotLicenseType = licenseName;
        }

        public final String getSnapshotLicenseType() {
            return snapshotLicenseType;
        }

        /**
         * Compares with equals, so the match is exact and case-sensitive: "Webviewer" gives
         * WEB_VIEWER, while "webviewer" or null gives empty.
         */
        public static Optional<WebSnapshotLicenseType> getSnapshotLicenseType(String snapshotLicenseType) {
            for (WebSnapshotLicenseType licenseType : WebSnapshotLicenseType.values()) {
                if (licenseType.getSnapshotLicenseType().equals(snapshotLicenseType)) {
                    return Optional.of(licenseType);
                }
            }
            return Optional.empty();
        }
    }

}
