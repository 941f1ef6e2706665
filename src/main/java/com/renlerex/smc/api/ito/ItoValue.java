package com.renlerex.smc.api.ito;

/**
 * The ITO value is the cell in an ITO column.
 * The ITO value describes the value of the query group columns.
 *
 * @param <T> The type of data included by this value, the {@link ItoColumn}
 *            describes the type of this data.
 * @see InformationTakeoff
 */
public interface ItoValue<T> {

    /**
     * The column that this in a value in.
     * @return the column that this in a value in.
     * @see ItoColumn
     */
    ItoColumn getColumn();

    /**
     * The value that is queried from the object which the row represents and in the column which the
     * value is in. Can be a number, a set of objects, another ITO row, etc. Simply the value that
     * the query returns. A value for which no query was returned will return {@code null}.
     *
     * @return The value that is queried from the object and which the row represents.
     */
    T getValue();

}
