package com.renlerex.smc.api.ito;

import java.util.List;

/**
 * Evaluation fills a cache that results are read from; calculate evaluates one included
 * definition, while calculateAll evaluates every included one.
 */
public interface InformationTakeoff {

    /**
     * Evaluates the itos and caches the results.
     */
    void calculateAll();

    /**
     * Evaluates the given ITO and caches the results.
     *
     * @param itoDefinition The ITO to evaluate.
     */
    void calculate(ItoDefinition itoDefinition);

    /**
     * @return All columns that the included itos contain.
     */
    List<ItoColumn> getColumns();

    /**
     * The rows in results of all included itos. To get the row belonging to a specific component,
     * {@link ItoRow#getComponent()} can be used.
     *
     * @return The rows in the ITO results.
     */
    List<ItoRow> getRows();

    /**
     * @return The last row that contains totals.
     */
    ItoRow getTotalRow();

    /**
     * @return The ItoDefinitions included in this ITO.
     */
    List<ItoDefinition> getItoDefinitions();

}
