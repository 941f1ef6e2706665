package com.renlerex.smp;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;

/**
 * Class for integration parameters to be passed for integration methods on startup
 */
@ExtensionInterface
public class ApplicationIntegrationParameters
{
    /**
     *  User certificate file.
     */
    private java.io.File userCertificateFile = null;

    /**
     *  Integration configuration.
     */
    private java.io.File integrationConfigFile = null;

    /**
     *  Hidden files folder.
     */
    private java.io.File hiddenFilesDirectory = new java.io.File("hfile");

    /**
     *  License file folder.
     */
    private java.io.File licenseFileDirectory = new java.io.File("license");


    /**
     * Gets user certificate file
     * @return user certificate file
     */
    public java.io.File getUserCertificateFile()
    {
        // Null until a setter is called; there is no default file.
        return userCertificateFile;
    }

    /**
     * Sets user certificate file
     * @param pUserCertificateFile user certificate file
     */
    public void setUserCertificateFile(java.io.File pUserCertificateFile)
    {
        userCertificateFile = pUserCertificateFile;
    }

    /**
     * Gets integration configuration file
     * @return the integration configuration file
     */
    public File getIntegrationConfigFile()
    {
        // Null until a setter is called; there is no default file.
        return integrationConfigFile;
    }

    /**
     * Sets integration configuration file
     * @param pIntegrationConfigFile integration configuration file
     */
    public void setIntegrationConfigFile(File pIntegrationConfigFile)
    {
        integrationConfigFile = pIntegrationConfigFile;
    }


    /**
     * Gets hidden files directory
     * @return hidden files directory
     */
    public File getHiddenFilesDirectory()
    {
        // The default is the relative path "hfile", so it resolves against the working directory
        // when used.
        return hiddenFilesDirectory;
    }

    /**
     * Sets hidden files directory
     * @param pHiddenFilesDirectory hidden files directory
     */
    public void setHiddenFilesDirectory(File pHiddenFilesDirectory)
    {
        // No null or existence check; the given File is stored as is.
        hiddenFilesDirectory = pHiddenFilesDirectory;
    }

    /**
     * Gets license file directory
     * @return license file directory
     */
    public File getLicenseFileDirectory()
    {
        // The default is the relative path "license", so it resolves against the working directory
        // when used.
        return licenseFileDirectory;
    }

    /**
     * Sets license file directory
     * @param pLicenseFileDirectory license file directory
     */
    public void setLicenseFileDirectory(File pLicenseFileDirectory)
    {
        licenseFileDirectory = pLicenseFileDirectory;
    }

}
