/*
 * Stand-in for the install4j update runtime (not served by any registry): keeps the chosen update schedule for the
 * running program; there is no installation whose settings it could write.
 */
package com.install4j.api.update;

public final class UpdateScheduleRegistry
{
    private static volatile UpdateSchedule updateSchedule;

    private UpdateScheduleRegistry()
    {
    }

    public static UpdateSchedule getUpdateSchedule()
    {
        // In this stub the schedule is null until it is set in this process. The install4j
        // registry reads the stored schedule instead.
        return updateSchedule;
    }

    public static void setUpdateSchedule(UpdateSchedule schedule)
    {
        updateSchedule = schedule;
    }
}
