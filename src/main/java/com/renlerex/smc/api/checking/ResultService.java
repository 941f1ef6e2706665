package com.renlerex.smc.api.checking;

import java.util.Collection;

/**
 * The ResultService provides access to the {@link Result} instances completed by the rule.
 *
 * @see Result
 */
public interface ResultService {

    /**
     * Creates a new {@link Result} instance in the rule that is being checked. The newly-created
     * Result instance is also registered to the current rule, making it also available with the
     * {@link #getResults} method.
     *
     * @param name the name of the created Result instance
     * @return the created Result instance
     * @see #getResults
     */
    Result createResult(String name);

    /**
     * Returns the Result instance for the given group name, or null if no such group is registered
     * in the completed rule.
     *
     * @param name the name of the required Result instance
     * @return the Result instance related to the given name
     */
    Result getResult(String name);

    /**
     * Returns a collection of all the Result instances that are connected to the rule.
     *
     * @return the list of result groups
     */
    Collection<Result> getResults();
}
