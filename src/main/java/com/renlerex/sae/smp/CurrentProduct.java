package com.renlerex.sae.smp;

import com.renlerex.saf.core.Application;
import com.renlerex.smp.license.License;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Optional;
import java.util.prefs.Preferences;

import javax.annotation.Nullable;

/**
 * Final static class to get the current Renlerex Product from
 * elsewhere in the application.
 *
 */
public final class CurrentProduct
{
    private static Products currentProduct;
    private static final Preferences preferences = Preferences.userNodeForPackage(Licensing.class);


    static {
        // Detected once when the class loads. Later changes to the saved choice do not alter it;
        // only setCurrentProduct does.
        currentProduct = detectProduct();
    }

    private CurrentProduct() {
        // do not instantiate
    }

    /**
     * Based on the command line arguments, auto detection of the product
     * @return product from command line arg or the saved product choice
     */
    @Nullable
    private static Products detectProduct()
    {
        // If several flags are given, the first in the order office, site, anywhere wins. Any flag
        // overrides the saved choice.
        if (Application.hasCommandLineArgument("-office")) {
            return Products.OFFICE;
        }
        else if (Application.hasCommandLineArgument("-site")) {
            return Products.SITE;
        }
        else if (Application.hasCommandLineArgument("-anywhere")) {
            return Products.ANYWHERE;
        }
        return loadSavedProductChoice();
    }

    /**
     * Saves the current product to be reused later.
     */
    public static void saveCurrentProductChoice()
    {
        // Does nothing when no product is current.
        getCurrentRenlerexProduct().ifPresent(CurrentProduct::setSavedProductChoice);
    }

    /**
     * Remove the saved product choice.
     *
     */
    public static void clearSavedProductChoice()
    {
        preferences.remove("saved-product-choice");
    }

    /**
     * Checks if the product choice is saved.
     */
    public static boolean isProductChoiceSaved()
    {
        // A stored value that is not one of the known names counts as not saved.
        return loadSavedProductChoice() != null;
    }

    /**
     * Retrieves saved product. If saved product is invalid null is returned.
     *
     */
    private static @Nullable Products loadSavedProductChoice()
    {
        // A missing key or an unknown value gives null. The names must match those written by
        // toStorageString.
        switch (preferences.get("saved-product-choice", "")) {
            case "OFFICE":
                return Products.OFFICE;
            case "ANYWHERE":
                return Products.ANYWHERE;
            case "SITE":
                return Products.SITE;
            default:
                return null;
        }
    }

    /**
     * Saves the given product and replaces existing saved product. Use by
     * {@link #saveCurrentProductChoice()}.
     *
     */
    public static void setSavedProductChoice(License.RenlerexProduct product)
    {
        preferences.put("saved-product-choice", toStorageString(product));
    }

    @SuppressFBWarnings(value = "WEM_WEAK_EXCEPTION_MESSAGING", justification = "False positive")
    private static String toStorageString(License.RenlerexProduct product)
    {
        switch (product) {
            case OFFICE:
                return "OFFICE";
            case ANYWHERE:
                return "ANYWHERE";
            case SITE:
                return "SITE";
        }
        // Reached for any other product, such as Invalid, so such a value is never stored.
        throw new IllegalArgumentException("No string value available for " + product);
    }

    /**
     * Get the current product.
     * @return the current product, or empty if none is set
     */
    static Optional<License.RenlerexProduct> getCurrentRenlerexProduct()
    {
        if (CurrentProduct.currentProduct == null) {
            return Optional.empty();
        }

        switch (CurrentProduct.currentProduct) {
            case OFFICE:
                return Optional.of(License.RenlerexProduct.OFFICE);
            case ANYWHERE:
                return Optional.of(License.RenlerexProduct.ANYWHERE);
            case SITE:
                return Optional.of(License.RenlerexProduct.SITE);
            default:
                // Any other Products constant maps to Invalid rather than to empty.
                return Optional.of(License.RenlerexProduct.Invalid);
        }
    }

    /**
     * Changes only the in-memory value; nothing is saved.
     */
    static void setCurrentProduct(Products product)
    {
        currentProduct = product;
    }

}
