/*
 * Splits a comma-separated assigned-to value into trimmed, non-blank assignee names; the private
 * constructor keeps the class static-only.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the assignees of a topic: the assigned-to value lists them separated by commas.
 */
final class AssigneeParser
{
    private AssigneeParser()
    {
    }

    /**
     * For example "a, ,b" gives [a, b].
     */
    static List<String> parse(String assignedTo)
    {
        List<String> assignees = new ArrayList<>();
        for (String assignee : assignedTo.split(",")) {
            // Blank parts, such as the one between two adjacent commas, are skipped. assignedTo
            // must not be null, since split is called on it.
            if (!assignee.isBlank()) {
                assignees.add(assignee.trim());
            }
        }
        return assignees;
    }
}
