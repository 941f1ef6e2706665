/*
 * Static state links listing and downloading. fetchProducts stores its authenticated ApiClient in
 * productClient, and downloadProduct reuses it. A download therefore fails until a listing has
 * run, and it goes to the backend and token of the latest listing. The current license string is
 * set and read separately through setCurrentLicense and getCurrentLicense.
 */
package com.renlerex.os.integration;

import com.renlerex.os.ApiClient;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.InputStreamHandler;
import com.renlerex.smp.Platform;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.integration.Headers;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Lists the products (extensions) the current license allows and downloads them. Downloads go
 * to the backend the products were last listed from.
 */
@ExtensionInterface
public class MarketplaceProductLoader {

    private static final Logger logger = LoggerFactory.getLogger(MarketplaceProductLoader.class);

    /**
     * Comma-joined product ids of the current license.
     */
    private static String currentLicense = "";
    /**
     * Replaced by every fetchProducts call, even when that call's request then fails.
     */
    private static ApiClient productClient;

    /**
     * Joins the extension ids of the license token with commas, e.g. "a,b". An extension entry is
     * either its id or an object with an "id".
     */
    static String getProductIdList(JwsWrapper license) {
        // Example: extensions ["a", {"id": "b"}, {"name": "c"}] give "a,b", because a map without
        // an id yields null and is dropped. An empty list gives an empty string.
        return JWTUtils.getExtensions(license.getLicenseJws()).stream()
                .map(extension -> extension instanceof Map<?, ?> map ? map.get("id") : extension)
                .filter(Objects::nonNull)
                .map(Object::toString)
                .collect(Collectors.joining(","));
    }

    static void setCurrentLicense(String productList) {
        currentLicense = productList;
    }

    static String getCurrentLicense() {
        return currentLicense;
    }

    List<SMPProduct> fetchProducts(Platform platform, String version, String product, BackendEnvironment environment,
                                   String accessToken, Long productType, boolean includeDeprecated) {
        ApiClient client = new ApiClient()
                .setBasePath(EnvironmentConfig.getApiUrl(environment))
                .setUserAgent(Headers.getUserAgent())
                .addDefaultHeader("Authorization", "Bearer " + accessToken);
        // Stored before the request, so later downloads use this environment and token.
        productClient = client;
        String path = UriComponentsBuilder.fromPath("products")
                .queryParam("platform", platform)
                .queryParam("version", version)
                .queryParam("product", product)
                .queryParam("type", productType)
                .queryParam("deprecated", includeDeprecated)
                .build().toUriString();
        // Null when the response carries no body.
        return client.invokeAPI(path, HttpMethod.GET, null, new ParameterizedTypeReference<List<SMPProduct>>() { })
                .getBody();
    }

    /**
     * Hands the downloaded file to the handler as "<product id>.zip".
     */
    static boolean downloadProduct(SMPProduct product, InputStreamHandler handler) {
        // Without a prior listing there is no client holding a base path and token, so the
        // download is refused.
        if (productClient == null) {
            logger.error("Products have not been listed, {} cannot be downloaded.", product.getProductId());
            return false;
        }
        try {
            byte[] file = productClient.invokeAPI("products/" + product.getProductId() + "/download",
                                                  HttpMethod.GET, null, byte[].class).getBody();
            // False when the body is empty or the handler rejects the data. The handler gets the
            // whole file in memory with its length; product id x is named x.zip.
            return file != null
                   && handler.handle(new ByteArrayInputStream(file), file.length, product.getProductId() + ".zip");
        } catch (RestClientException e) {
            logger.error("Downloading {} failed.", product.getProductId(), e);
            return false;
        }
    }
}
