/*
 * Formats dates for JSON as ISO 8601 text by delegating to Jackson's ISO8601Utils.
 */
package com.renlerex.smc.api.rest;

import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.fasterxml.jackson.databind.util.ISO8601Utils;

import java.text.FieldPosition;
import java.util.Date;

public class RFC3339DateFormat extends ISO8601DateFormat {
    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        // Always writes UTC with milliseconds and ignores fieldPosition.
        return toAppendTo.append(ISO8601Utils.format(date, true));
    }
}
