/*
 * Resolves product texts through the application's shared resource bundle, trying the
 * product-prefixed key first. The shared instance uses the prefix "Default", and subclasses pass
 * their own prefix through the protected constructor.
 */
package com.renlerex.saf.core.resourceprovider;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Texts of a product: a key is looked up first with the product's prefix, e.g. "Site.Title",
 * then as it is, in the core resources.
 */
class DefaultResourceProvider implements ResourceProvider {

    private static final DefaultResourceProvider instance = new DefaultResourceProvider("Default");

    private final String product;

    protected DefaultResourceProvider(String product) {
        this.product = product;
    }

    static ResourceProvider getInstance() {
        return instance;
    }

    @Override
    public String getProductName() {
        return getString("ProductName");
    }

    @Override
    public String getString(String stringKey) {
        ResourceBundle resources = Application.getResources();
        try {
            // Product "Site" and key "Title" try "Site.Title" first and then "Title"; if neither
            // exists, MissingResourceException reaches the caller.
            return resources.getString(product + "." + stringKey);
        } catch (MissingResourceException e) {
            return resources.getString(stringKey);
        }
    }

    @Override
    public ImageIcon getProductIcon() {
        return Ui.getFrameIcon();
    }
}
