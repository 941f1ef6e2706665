/*
 * Reports an application start to the backend and fetches the client configuration. The
 * constructor parses the version string into a ProductVersion and points a new ApiClient at the
 * environment's API URL. startup then adds the bearer token to that client, requests the
 * configuration and posts a StartupEvent built from hardware data. If the startup post does not
 * return a 2xx status, IntegrationException is thrown and the configuration already fetched is not
 * returned.
 */
package com.renlerex.os.integration;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.machineutils.HardwareInfo;
import com.renlerex.machineutils.MemoryUnit;
import com.renlerex.os.ApiClient;
import com.renlerex.os.api.ConfigurationApi;
import com.renlerex.os.api.StatisticsApi;
import com.renlerex.os.integration.resources.LocalizableProperty;
import com.renlerex.os.model.ConfigurationResponse;
import com.renlerex.os.model.ProductVersion;
import com.renlerex.os.model.StartupEvent;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.integration.Headers;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class StartupIntegration {
    private static final Logger logger = LoggerFactory.getLogger(StartupIntegration.class);

    @VisibleForTesting
    ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Holds the raw version string under the key "version". getOptions returns this map itself, so
     * callers can change it.
     */
    private Map<String, String> options = new HashMap<>();

    private ProductVersion productVersion;
    private ApiClient apiClient;

    StartupIntegration(String version, BackendEnvironment backendEnvironment) {
        this.productVersion = getProductVersion(version);

        apiClient = new ApiClient();
        getApiClient().setBasePath(EnvironmentConfig.getApiUrl(backendEnvironment));
        getApiClient().setUserAgent(Headers.getUserAgent());
        getOptions().put("version", version);
    }

    @SneakyThrows
    Optional<ConfigurationResponse> startup(String accessToken) {
        // A null or empty token fails here, before any request is sent.
        if (accessToken == null || accessToken.isEmpty()) {
            throw new IntegrationException(
                    LocalizableProperty.of("StartupFailed.Description"),
                    "Access token received is null", null, null);
        }
        // The header is set on the shared client, so both API objects created below send it, and
        // so does any later use of getApiClient.
        getApiClient().addDefaultHeader("Authorization","Bearer " + accessToken);
        StatisticsApi statisticsApi = new StatisticsApi(getApiClient());

        Optional<ConfigurationResponse> configuration = Optional
                .ofNullable(new ConfigurationApi(getApiClient()).clientConfiguration());

        if (! statisticsApi.startupWithHttpInfo(createStartupEvent()).getStatusCode().is2xxSuccessful()) {
            throw new IntegrationException(LocalizableProperty.of("StartupFailed.Description"));
        }

        return configuration;
    }

    private StartupEvent createStartupEvent() {
        StartupEvent event = new StartupEvent();
        event.setProductType("Desktop");
        event.setProductVersion(productVersion);

        HardwareInfo hWInfo = HardwareInfo.getInstance();
        event.setCpu(hWInfo.getCPU());
        event.setGpu(hWInfo.getGPU());
        event.setJavaVersion(hWInfo.getJavaVersion());
        event.setOperatingSystem(hWInfo.getOperatingSystem());

        // Math.toIntExact throws when the gigabyte count does not fit in an int; the size is then
        // capped at Integer.MAX_VALUE.
        long ram = hWInfo.getMemory(MemoryUnit.GigaByte);
        try {
            event.setRamSize(Math.toIntExact(ram));
        } catch(ArithmeticException e) {
            event.setRamSize(Integer.MAX_VALUE);
        }


        return event;
    }

    /**
     * Only the first two dot-separated parts are used: "2.5.1" gives major 2 and minor 5. Parsing
     * stops at the first part that is not a number, so "3.x" sets major 3 and leaves minor unset,
     * while "" or "abc" leaves both unset. Such errors are logged, not thrown, and a null string
     * gives an empty ProductVersion.
     */
    public final ProductVersion getProductVersion(String productVersionString) {
        ProductVersion productVersion = new ProductVersion();
        if(productVersionString != null) {
            String[] version = productVersionString.split("\\.");
            try {
                if(version.length > 0) {
                    productVersion.setMajor(Integer.valueOf(version[0]));
                }

                if(version.length > 1) {
                    productVersion.setMinor(Integer.valueOf(version[1]));
                }
            } catch(NumberFormatException e) {
                logger.error("Error encountered when parsing the version number. Version: {}", productVersionString, e);
            }
        }

        return productVersion;
    }

    public Map<String, String> getOptions() {
        return options;
    }



}
