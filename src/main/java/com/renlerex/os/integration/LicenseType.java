/*
 * Bundles timing parameters for a license kind, and three shared instances cover floating,
 * borrowed and offline licenses. `JWTUtils` uses the checkout time as seconds. The two setters
 * mutate these shared static instances, so a change to `FLOATING` or `BORROWED` affects every
 * caller, including the refresh-time calculation in `JWTUtils`.
 */
package com.renlerex.os.integration;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class LicenseType {
    public static final LicenseType FLOATING =
            new LicenseType(3600, 15, 60, 60, 60, 0.9, LicenseTypes.FLOATING);
    public static final LicenseType BORROWED =
            new LicenseType(3600, 15, 60, 60, 60, 0.9, LicenseTypes.BORROWED);
    public static final LicenseType OFFLINE =
            new LicenseType(31536000, 15, 60, 0, 0, 1.0, LicenseTypes.OFFLINE);

    /**
     * Not final, because `setCheckoutTime` can change it after construction.
     */
    private int checkoutTime;
    private final int warningLimit;
    private final int warningRetryTime;
    private final int overdraftLimit;
    private int overdraftRetryTime;
    private double expirationWarningRatio;
    private LicenseTypes type;

    /**
     * Package-private, so new kinds can only be created inside this package.
     */
    LicenseType(final int checkoutTime,
                final int warningLimit,
                final int warningRetryTime,
                final int overdraftLimit,
                final int overdraftRetryTime,
                final double expirationWarningRatio,
                final LicenseTypes type) {
        this.checkoutTime = checkoutTime;
        this.warningLimit = warningLimit;
        this.warningRetryTime = warningRetryTime;
        this.overdraftLimit = overdraftLimit;
        this.overdraftRetryTime = overdraftRetryTime;
        this.expirationWarningRatio = expirationWarningRatio;
        setType(type);
    }

    public int getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(final int checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public int getWarningLimit() {
        return warningLimit;
    }

    public int getOverdraftLimit() {
        return overdraftLimit;
    }

    public int getOverdraftRetryTime() {
        return overdraftRetryTime;
    }

    public void setOverdraftRetryTime(final int overdraftRetryTime) {
        this.overdraftRetryTime = overdraftRetryTime;
    }

    /**
     * Gives the part of the checkout time left once the warning ratio is reached. For example,
     * floating gives 3600 × (1 − 0.9), about 360. Offline, with a ratio of 1.0, gives 0.
     */
    public double getExpirationWarningTime() {
        return checkoutTime * (1 - expirationWarningRatio);
    }

    public int getWarningRetryTime() {
        return warningRetryTime;
    }

    public LicenseTypes getType() {
        return type;
    }

    public final void setType(final LicenseTypes type) {
        // A null type falls back to `FLOATING`, so `getType` never returns null.
        this.type = (type == null) ? LicenseTypes.FLOATING : type;
    }

    enum LicenseTypes {
        FLOATING, BORROWED, OFFLINE
    }
}
