/*
 * Stand-in for the install4j update runtime (not served by any registry): the schedules an update check can have.
 */
package com.install4j.api.update;

public enum UpdateSchedule
{
    ON_EVERY_START, DAILY, WEEKLY, MONTHLY, NEVER
}
