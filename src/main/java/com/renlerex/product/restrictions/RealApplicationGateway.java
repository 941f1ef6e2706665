/*
 * Supplies the two facts RestrictionInAnywhere needs from the running application:
 * Session.isAnywhere tells whether the product runs as the Anywhere edition, and the entities of
 * the current model are scanned for an external file registered under "IFC". getModelEntities
 * turns the current model's entity iterator into a lazy sequential stream, which is empty when no
 * model is open.
 */
package com.renlerex.product.restrictions;

import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.util.filters.AcceptAllFilter;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

public class RealApplicationGateway implements RestrictionInAnywhere.ApplicationGateway {

    @Override
    public boolean isAnyIfcModelOpened() {
        // anyMatch stops pulling from the iterator at the first entity with an IFC file.
        return getModelEntities().anyMatch(IfcModelChecker::hasIfcFile);
    }

    @Override
    public boolean isProductAnywhere() {
        return Session.isAnywhere();
    }

    private static Stream<SModel> getModelEntities() {
        SModel root = getCurrentModel2();
        // With no current model the stream is empty, so isAnyIfcModelOpened returns false.
        if (root == null) {
            return Stream.empty();
        }
        // The iterator is wrapped lazily with unknown size and consumed sequentially, as the false
        // argument requests, so entities are fetched only as the stream needs them.
        return StreamSupport.stream(
                Spliterators.spliteratorUnknownSize(root.getEntities(SModel.class, AcceptAllFilter.INSTANCE,
                        false).asIterator(), Spliterator.IMMUTABLE), false);
    }

    @Nullable
    private static SModel getCurrentModel2() {
        return ProductModelHandlingPlugin.getInstance().getCurrentModel();
    }

    private static class IfcModelChecker {
        static boolean hasIfcFile(Model model) {
            return model.getExternalFile("IFC") != null;
        }
    }
}
