package com.renlerex.smp;

import com.renlerex.os.data.integration.LoginTokenResponse;
import com.renlerex.os.data.integration.Organization;
import com.renlerex.smp.license.LicenseBuilder;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Because refreshAccessToken has a default below, implementations only need the abstract methods
 * declared here.
 */
public interface IntegrationCallBackHandler extends TokenRefreshCallback
{
    /**
     * Gets username and password or an offline indication.
     * @return username, password and/or offline indication or <code>null</code> if they couldn't be read for example when
     * the credentials dialog was canceled by the user
     */
    IntegrationLoginDetails getUsernameAndPasswordOrOffline();

    /**
     * Gets the application version.
     *
     * @return application version.
     */
    String getApplicationVersion();

    /**
     * Interface to check whether the used version is acceptable.
     *
     * @param options license options.
     *
     * @return <code>true</code> if the used version is acceptable, and otherwise <code>false</code>.
     */
    boolean isCorrectVersion(Map<String, String> options);

    /**
     * Interface to register SMP options.
     *
     * @param options SMP option.
     */
    void registerOptions(Map<String, String> options);

    /**
     * Interface to notify license expiration date update.
     *
     * @param oldDate previous license expiration date.
     * @param newDate new license expiration date.
     */
    void licenseExpirationUpdated(Date oldDate, Date newDate);

    /**
     * Interface to retrieve the suggested directory for the schema
     *
     * @return suggested directory
     */
    java.io.File getLicensingParentFolder();

    /**
     * Returns true if the user wants to stay logged in
     * @return true if user wants to stay logged in
     */
    boolean keepLoggedIn();

    /**
     * Returns true if borrow license is valid, false otherwise
     * @return true if this borrow license is valid, false otherwise
     */
    boolean isBorrowedLicenseValidInSystem();

    /**
     * Gets expiration date as Timestamp for borrowed license.
     * @return expiration date as Timestamp for borrowed license
     */
    long getBorrowedLicenseExpirationTimeInSystem();

    /**
     * Enables hidden features on the license builder.
     * @param startupTaskGroup license builder
     */
    void enableHiddenFeatures(LicenseBuilder startupTaskGroup);

    /**
     * Sends a warning that the borrowed license is about to expire.
     */
    void sendBorrowLicenseExpirationWarning();

    /**
     * Checks trial license.
     *
     * @param trialLicenseBuilder trial license builder
     * @return trial license builder
     */
    LicenseBuilder checkTrialLicense(LicenseBuilder trialLicenseBuilder);

    /**
     * Called right before the online auto-login is attempted to give the UI a chance to provide an abort option etc.
     */
    default void onAutoLoginStarting()
    {
        // Do nothing
    }

    /**
     * Check if this instance remembers the parent organization of this computer.
     *
     * @return <code>true</code> if a parent organization is remembered, <code>false</code> otherwise
     */
    default boolean hasRememberedOrganization()
    {
        // By default nothing is remembered, consistent with the null organization id and name
        // returned below.
        return false;
    }

    /**
     * Get the remembered organization from this computer.
     *
     * @return the {@link Organization#getOrganizationUuid() UUID} of the remembered organization, may be <code>null</code>
     */
    @Nullable
    default String getRememberedOrganizationId()
    {
        // Null whenever hasRememberedOrganization is false by default.
        return null;
    }

    /**
     * Get the remembered organization from this computer.
     *
     * @return the {@link Organization#getName() name} of the remembered organization, may be <code>null</code>
     */
    @Nullable
    default String getRememberedOrganizationName()
    {
        return null;
    }

    /**
     * Called during the sign-in process if the current user is allowed to log on to multiple organizations.
     *
     * @param allowedParentOrganizations a list of all organizations the user is allowed to log in to
     * @param autoSelectedOrganizationUuid the parent organization that can be "auto selected", may be <code>null</code>
     * @param reloginAsSameOrganization if <code>true</code>, re-logging as the remembered parent organization has been requested
     * @return the organization to log in as, or <code>null</code> to abort
     */
    @Nullable
    default Organization selectOrganization(List<Organization> allowedParentOrganizations, @Nullable Organization autoSelectedOrganizationUuid, boolean reloginAsSameOrganization)
    {
        // By default the first allowed organization is taken without asking, and both the
        // auto-selected organization and the relogin flag are ignored. An empty list returns null,
        // which per the contract aborts sign-in. A null list throws NullPointerException.
        return allowedParentOrganizations.isEmpty() ? null : allowedParentOrganizations.get(0);
    }


    @Nullable
    @Override
    default LoginTokenResponse refreshAccessToken(String refreshToken)
    {
        // The default reports no refreshed token. Callers must treat null as a failed refresh.
        return null;
    }
}
