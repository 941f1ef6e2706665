package com.renlerex.saf.plugins.modelfactory;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Single-instance factory for SModel product models.
 */
@ExtensionInterface
public abstract class ProductModelFactory extends DefaultModelFactory<SModel> {

    /** singleton instance of this class */
    protected static ProductModelFactory pmFactory = null;

    /**
     * At most one instance may exist. A second construction throws, and the first instance stays
     * registered in pmFactory.
     */
    public ProductModelFactory() {
        super(SModel.class);
        // The check runs after super(...), so the superclass constructor has already run when this
        // throws.
        if (pmFactory != null) {
            throw new RuntimeException("Only one instance of ProductModelFactory can be created!");
        }
        pmFactory = this;
    }

    /**
     * Getter for this singleton instance
     *
     * @return The instance of the ProductModelFactory class or null if it is not created yet
     */
    public static ProductModelFactory getInstance() {
        return pmFactory;
    }


};
