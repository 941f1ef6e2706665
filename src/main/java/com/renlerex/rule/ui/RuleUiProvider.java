package com.renlerex.rule.ui;

/**
 * Interface for providing custom UI components and actions to rule instances.
 */
public interface RuleUiProvider<T>
{
    /**
     * Checks if the provider handles rules of the type
     * @param constraint constraint to check
     * @return true if the provider handles the rule
     */
    public boolean accept(T constraint);

    /**
     * Gets an accessor to the rule's UI
     * @return rule UI implementation
     */
    public RuleUiAccessor getRuleUiAccessor(T constraint);

    /**
     * Is the provider a generic default ui provider provides default ui implementation for the
     * rules which doesn't provide custom implementation.
     *
     * @return true if default
     */
    public default boolean isGeneric()
    {
        // Providers count as specific by default. A provider serving rules that lack their own UI,
        // as DefaultUiProvider does, overrides this to return true.
        return false;
    }

    /**
     * This method is meant to be called when rule UI might have changed and the cached
     * accessors are no longer valid.
     */
    public default void clearCache()
    {
    }
}
