/*
 * Loads each listed factory type by name and asks the service loader for at least one provider of
 * it.
 */
package com.renlerex.smc.api;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;

/**
 * Every factory that the API loads with the service loader has a registered provider; a factory
 * without one fails to initialise.
 */
class ApiProvidersTest {

    @Test
    void everyFactoryHasAProvider() throws ClassNotFoundException {
        for (String name : new String[] {"internal.SMCInternal", "internal.CheckingExecutor",
            "ui.internal.UIComponentFactory", "model.internal.EntityFactory", "model.internal.ProfileFactory",
            "util.internal.UtilFactory", "checking.internal.RelationFactory", "checking.internal.FilterFactory",
            "checking.ResultFactory", "checking.internal.ResultFactoryUtils", "checking.internal.QuantitiesFactory",
            "checking.internal.RuleParametersFactory", "checking.internal.RuleResourcesFactory",
            "checking.internal.PreCheckResultFactory", "visualization.internal.ColorFactory",
            "layout.LayoutUpdater", "internal.MeshFactory", "info.internal.InformationParametersFactory"}) {
            // Passing false loads the class without initialising it, so no static initialiser of
            // the factory runs before the check. A name with no class throws
            // ClassNotFoundException and fails the test.
            Class<?> type = Class.forName("com.renlerex.smc.api." + name, false, getClass().getClassLoader());
            // The name is the assertion message, so a failure tells which factory has no provider.
            // Only the first provider is looked at, so a second registration of the same type also
            // passes.
            assertTrue(ServiceLoader.load(type).stream().findFirst().isPresent(), name);
        }
    }
}
