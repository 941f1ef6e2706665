package com.renlerex.checkpoint.sldb;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class Db {

    /**
     * Reads an Integer that is a nullable int in the database.
     *
     * @param resultSet
     *         The result set from which to read the integer.
     * @param columnLabel
     *         The label of the column in the result set from which to read.
     * @return Nullable integer.
     * @throws SQLException
     *         If the column cannot be read for an integer.
     */
    static Integer readNullableInt(ResultSet resultSet, String columnLabel)
            throws SQLException
    {
        // getInt returns 0 for SQL NULL, so only wasNull tells a stored 0 from a missing value. It
        // must run right after this read, before any other column is fetched.
        var intValue = resultSet.getInt(columnLabel);
        return resultSet.wasNull() ? null : intValue;
    }

    /**
     * Reads an Double that is a nullable double in the database.
     *
     * @param resultSet
     *         The result set from which to read the double.
     * @param columnLabel
     *         The label of the column in the result set from which to read.
     * @return Nullable double.
     * @throws SQLException
     *         If the column cannot be read for a double.
     */
    static Double readNullableDouble(ResultSet resultSet, String columnLabel)
            throws SQLException
    {
        // getDouble gives 0.0 for SQL NULL, which wasNull separates from a stored zero.
        var doubleValue = resultSet.getDouble(columnLabel);
        return resultSet.wasNull() ? null : doubleValue;
    }

    /**
     * Reads an String that is a nullable String in the database.
     *
     * @param resultSet
     *         The result set from which to read the String.
     * @param columnLabel
     *         The label of the column in the result set from which to read.
     * @return Nullable string.
     * @throws SQLException
     *         If the column cannot be read for a string.
     */
    static String readNullableString(ResultSet resultSet, String columnLabel)
            throws SQLException
    {
        // getString already yields null for SQL NULL. The check keeps this method in line with the
        // others.
        var stringValue = resultSet.getString(columnLabel);
        return resultSet.wasNull() ? null : stringValue;
    }

    /**
     * Reads an Boolean that is a nullable boolean in the database.
     *
     * @param resultSet
     *         The result set from which to read the boolean.
     * @param columnLabel
     *         The label of the column in the result set from which to read.
     * @return Nullable boolean.
     * @throws SQLException
     *         If the column cannot be read for a boolean.
     */
    static Boolean readNullableBoolean(ResultSet resultSet, String columnLabel)
            throws SQLException
    {
        // getBoolean gives false for SQL NULL, which wasNull separates from a stored false.
        var booleanValue = resultSet.getBoolean(columnLabel);
        return resultSet.wasNull() ? null : booleanValue;
    }

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Db() {}

    /**
     * Wraps checked exceptions in the db package
     */
    static class DatabaseException extends RuntimeException {

        /**
         * Unchecked, so a caught SQLException can be passed up without a throws clause.
         */
        public DatabaseException(Throwable cause) {
            super(cause);
        }
    }
}
