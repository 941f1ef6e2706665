/*
 * Collects the settings fixed at analytics start-up: session, product and license details plus
 * connection fields. Each has a default that a caller may override through setters.
 * RenlerexConnection reads the session, company, product, license and autorun values from this
 * object each time it builds a metric, so changes made after construction show up in later events.
 */
package com.renlerex.analytics;

public class AnalyticsStartupParams {

    /**
     * These are constants for licenseKeyType. The field itself starts null rather than
     * UNKNOWN_LICENSE_TYPE, so it only holds one of these values once a caller sets it.
     */
    public static final String UNKNOWN_LICENSE_TYPE = "UNKNOWN";
    public static final String TRIAL_LICENSE_TYPE = "SMC-TRIAL";
    public static final String PURCHASED_LICENSE_TYPE = "SMC-PURCHASED";

    /**
     * Computed once per instance from the user.home system property; if that property is unset,
     * the string starts with "null".
     */
    private String configFilePath = System.getProperty("user.home") + "/testfolder/";
    private String sessionID = "javaTestingSession";
    private String productEdition = "Professional";
    private String productLanguage = "US English";
    private String productVersion = "0.0.1";
    private String productBuildNumber = "1243";
    /**
     * Connection fields start empty, with port 0, and are not among the values RenlerexConnection
     * copies into its metrics.
     */
    private String host = "";
    private String username = "";
    private String password = "";
    private int port = 0;
    private String licenseKeyType;
    private String companyUuid;
    /**
     * Boxed, so it stays null until set, and in that case each metric receives null.
     */
    private Boolean isAutorun;

    public Boolean getIsAutorun() {
        return isAutorun;
    }

    public void setIsAutorun(Boolean isAutorun) {
        this.isAutorun = isAutorun;
    }

    public String getConfigFilePath() {
        return configFilePath;
    }

    public void setConfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getProductEdition() {
        return productEdition;
    }

    public void setProductEdition(String productEdition) {
        this.productEdition = productEdition;
    }

    public String getProductLanguage() {
        return productLanguage;
    }

    public void setProductLanguage(String productLanguage) {
        this.productLanguage = productLanguage;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getProductBuildNumber() {
        return productBuildNumber;
    }

    public void setProductBuildNumber(String productBuildNumber) {
        this.productBuildNumber = productBuildNumber;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getLicenseKeyType() {
        return licenseKeyType;
    }

    public void setLicenseKeyType(String licenseKeyType) {
        this.licenseKeyType = licenseKeyType;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    /**
     * Labels licenseKeyType as licenseType and quotes isAutorun even though it is a Boolean, so an
     * unset value prints as 'null'.
     */
    @Override
    public String toString() {
        return "AnalyticsStartupParams{" +
                "configFilePath='" + configFilePath + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", productEdition='" + productEdition + '\'' +
                ", productLanguage='" + productLanguage + '\'' +
                ", productVersion='" + productVersion + '\'' +
                ", productBuildNumber='" + productBuildNumber + '\'' +
                ", host='" + host + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", port=" + port +
                ", licenseType='" + licenseKeyType + '\'' +
                ", companyUuid='" + companyUuid + '\'' +
                        ", isAutorun='" + isAutorun + '\'' +
                '}';
    }
}
