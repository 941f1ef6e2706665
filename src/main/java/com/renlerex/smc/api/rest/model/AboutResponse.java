/*
 * Plain bean with product and version strings, both null until set; Jackson writes it through its
 * getters.
 */
package com.renlerex.smc.api.rest.model;

/**
 * The name and the version of the product.
 */
public class AboutResponse {

    private String product;

    private String version;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
