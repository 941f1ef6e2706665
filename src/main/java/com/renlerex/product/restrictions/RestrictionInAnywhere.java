/*
 * Decides whether opening an IFC file is forbidden, which holds only when the product runs as
 * Anywhere and an IFC model is already open. Both facts come from the injected gateway.
 */
package com.renlerex.product.restrictions;

public class RestrictionInAnywhere {

    private final ApplicationGateway applicationGateway;

    public RestrictionInAnywhere(ApplicationGateway applicationGateway) {
        this.applicationGateway = applicationGateway;
    }

    public boolean isOpeningIfcForbiddenDueToExistingModel() {
        // Short-circuits, so the model scan runs only when the product is Anywhere.
        return applicationGateway.isProductAnywhere() && applicationGateway.isAnyIfcModelOpened();
    }

    public interface ApplicationGateway {
        boolean isAnyIfcModelOpened();

        boolean isProductAnywhere();
    }
}
