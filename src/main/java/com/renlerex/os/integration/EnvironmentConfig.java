/*
 * Settings are read once, when the class is first used, into a static Properties object, and every
 * getter goes through get, where a system property wins. For example, get(env, "api_url") returns
 * ssc_api_url if it is set, otherwise the value under "<id>.api_url", otherwise null. The two
 * SensitiveDataType factories derive their names only from the environment id.
 */
package com.renlerex.os.integration;

import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Backend addresses and OAuth client settings of each environment. The values come from
 * environments.properties beside this class, under "<environment id>.<key>". A system property
 * "ssc_<key>" overrides a value for every environment, for example
 * -Dssc_api_url=http://127.0.0.1:8080/api/ points the API at a server on this machine.
 */
@ExtensionInterface
public final class EnvironmentConfig {

    /**
     * Loaded during static initialization, so a read failure surfaces as
     * ExceptionInInitializerError and leaves the class unusable for the rest of the run.
     */
    private static final Properties settings = loadSettings();

    private EnvironmentConfig() {
    }

    private static Properties loadSettings() {
        Properties properties = new Properties();
        // A missing resource gives a null stream, on which load throws NullPointerException rather
        // than IOException.
        try (InputStream in = EnvironmentConfig.class.getResourceAsStream("environments.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    private static String get(BackendEnvironment environment, String key) {
        // The override key carries no environment prefix, so one system property changes the value
        // for every environment. The file is only the fallback, and null comes back when neither
        // exists.
        return System.getProperty("ssc_" + key, settings.getProperty(environment.getId() + "." + key));
    }

    public static String getApiUrl(BackendEnvironment environment) {
        return get(environment, "api_url");
    }

    /**
     * The sign-in pages; the value ends with a path separator.
     */
    public static String getOAuthBaseUrl(BackendEnvironment environment) {
        return get(environment, "oauth_url");
    }

    public static String getClientId(BackendEnvironment environment) {
        return get(environment, "client_id");
    }

    public static String getClientSecret(BackendEnvironment environment) {
        return get(environment, "client_secret");
    }

    public static String getSolutionUrl(BackendEnvironment environment) {
        return get(environment, "solution_url");
    }

    public static String getEnvironmentName(BackendEnvironment environment) {
        // Taken from the environment itself rather than the properties file, so no system property
        // can override it.
        return environment.getName();
    }

    /**
     * Where the sign-in tokens of the environment are stored.
     */
    public static SensitiveDataType getAccessTokenType(BackendEnvironment environment) {
        // For an environment with id x this gives "x.tokens" and "x-tokens", so each environment
        // keeps its tokens apart from the others.
        return new SensitiveDataType(environment.getId() + ".tokens", environment.getId() + "-tokens",
                                     SensitiveDataType.generateBase());
    }

    /**
     * Where the borrowed license of the environment is stored.
     */
    public static SensitiveDataType getBorrowedLicenseType(BackendEnvironment environment) {
        return new SensitiveDataType(environment.getId() + ".borrowed", environment.getId() + "-borrowed",
                                     SensitiveDataType.generateBase());
    }
}
