package com.renlerex.saf.plugins.checkingplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.proxy.Proxies;
import com.renlerex.rule.ui.PluginTask;
import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rule.ui.RuleUiProvider;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.IncompatibilityErrorConstraintSettingsPanel;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.util.testing.CheckIsHeadless;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Utility class to find the corresponding UI provider for a rule.
 */
public final class RuleProviderUtils
{
    /**
     * Providers are loaded once, when the class is initialized, and shared by every call.
     */
    private static final List<RuleUiProvider> providers = RenlerexServiceLoader.loadRuleUiProviders();

    /**
     * Return the rule ui provider that accepts a {@link Constraint}.
     *
     * @param constraint the constraint that is instantiated by the rule ui provider. Must not be
     *                   null
     * @return the corresponding rule ui provider.
     */
    public static Optional<RuleUiProvider> getRuleUiProvider(Constraint constraint)
    {
        // In headless mode the call is recorded with its stack trace and no provider is returned.
        // Every method built on this one then yields empty, false or an empty list.
        if (Proxies.isHeadless()) {
            CheckIsHeadless.addNonHeadlessInitialization(
                    Arrays.asList(Thread.currentThread().getStackTrace()),
                    new Object(),
                    RuleProviderUtils.class.toString());
            return Optional.empty();
        }
        // The first accepting provider in load order wins.
        return providers.stream().filter(p -> p.accept(constraint)).findFirst();
    }

    /**
     * Return the rule ui accessor that accepts a {@link Constraint}.
     *
     * @param constraint the constraint that is instantiated by the rule ui accessor. Must not be
     *                   null
     * @return the corresponding rule ui accessor.
     */
    @VisibleForTesting
    public static Optional<RuleUiAccessor> unsafeGetDefaultRuleUiAccessor(Constraint constraint)
    {
        // This skips the headless check, so it can return an accessor even in headless mode.
        return providers.stream().filter(p -> p.accept(constraint)).findFirst()
                .map(p -> p.getRuleUiAccessor(constraint));
    }

    /**
     * Return the {@link RuleUiAccessor} for a {@link Constraint}.
     */
    public static Optional<RuleUiAccessor> getRuleUiAccessor(Constraint constraint)
    {
        return getRuleUiProvider(constraint).map(p -> p.getRuleUiAccessor(constraint));
    }

    /**
     * Helper method to get {@link ConstraintSettingsPanel}.
     *
     * @param constraint the constraint that is instantiated by the rule UI provider. Must not be
     *                   null.
     * @return the instantiated settings panel.
     */
    public static Optional<ConstraintSettingsPanel> getSettingsPanel(Constraint constraint)
    {
        // This check comes before any provider lookup, so an incompatible constraint gets the
        // error panel even in headless mode or when no provider accepts it.
        if (!constraint.haveCompatibleMinimumVersion()) {
            return Optional.of(new IncompatibilityErrorConstraintSettingsPanel(constraint));
        }
        return getRuleUiAccessor(constraint).flatMap(RuleUiAccessor::getSettingsPanel);
    }

    /**
     * Helper method to get {@link ConstraintToolsPanel}.
     *
     * @param constraint the constraint that is instantiated by the rule UI provider. Must not be
     *                   null.
     * @return the instantiated tools panel.
     */
    public static Optional<ConstraintToolsPanel> getToolsPanel(Constraint constraint)
    {
        return getRuleUiAccessor(constraint).flatMap(RuleUiAccessor::getToolsPanel);
    }

    /**
     * @return true if there exists a provider and the provider has a tools panel.
     */
    public static boolean hasToolsPanel(Constraint constraint)
    {
        return getRuleUiAccessor(constraint)
                .map(RuleUiAccessor::hasToolsPanel)
                .orElse(false);
    }

    /**
     * @return true if there exists a provider and the provider has a settings panel.
     */
    public static boolean hasSettingsPanel(Constraint constraint)
    {
        return getRuleUiAccessor(constraint)
                .map(RuleUiAccessor::hasSettingsPanel)
                .orElse(false);
    }

    /**
     * Return the default actions for a {@link Constraint}.
     *
     * @param constraint the constraint that is instantiated by the rule ui provider. Must not be
     *                   null.
     * @return the default actions for the constraint.
     */
    public static Collection<PluginTask> getPluginTasks(Constraint constraint)
    {
        return getRuleUiAccessor(constraint)
                .map(RuleUiAccessor::getDefaultPluginTasks)
                .orElseGet(List::of);
    }

    public static void clearCache()
    {
        // Only the providers' own caches are cleared, and the loaded provider list stays the same.
        providers.forEach(RuleUiProvider::clearCache);
    }

}
