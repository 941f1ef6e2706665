/*
 * Key names for the index JSON: a total count plus an array of entries, each with a file UUID, a
 * name, and start and end values.
 */
package com.renlerex.mobile.exporter.index;

public final class MbIndexFields
{
    private MbIndexFields()
    {
    }

    public static final String TOTAL_COUNT = "totalCount";
    public static final String INDICES = "indices";
    public static final String INDICES_FILE_UUID = "fileUUID";
    public static final String INDICES_NAME = "name";
    public static final String INDICES_START = "start";
    public static final String INDICES_END = "end";
}
