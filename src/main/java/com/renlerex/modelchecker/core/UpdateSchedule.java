package com.renlerex.modelchecker.core;

import com.install4j.api.update.UpdateScheduleRegistry;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * This enum helps associate real update schedules and their translated names.
 */
enum UpdateSchedule
{
  ON_EVERY_START(com.install4j.api.update.UpdateSchedule.ON_EVERY_START),
  DAILY(com.install4j.api.update.UpdateSchedule.DAILY),
  WEEKLY(com.install4j.api.update.UpdateSchedule.WEEKLY),
  MONTHLY(com.install4j.api.update.UpdateSchedule.MONTHLY),
  NEVER(com.install4j.api.update.UpdateSchedule.NEVER);

  private final com.install4j.api.update.UpdateSchedule install4jValue;

  /**
   * Finds the current update schedule in the install4j update schedule registry.
   *
   * @return the current update schedule, or an empty {@link Optional} if no value could be found
   */
  static Optional<UpdateSchedule> findCurrent()
  {
    com.install4j.api.update.UpdateSchedule install4jSchedule =
        UpdateScheduleRegistry.getUpdateSchedule();

    // Compares by reference. The result is empty when the registry value matches no constant here,
    // including null.
    return Stream.of(values())
        .filter(schedule -> schedule.install4jValue == install4jSchedule)
        .findAny();
  }

  UpdateSchedule(com.install4j.api.update.UpdateSchedule install4jValue)
  {
    this.install4jValue = install4jValue;
  }

  /**
   * Applies this update schedule to the install4j update schedule registry.
   */
  void apply()
  {
    // Only changes the registry value; nothing here checks for updates.
    UpdateScheduleRegistry.setUpdateSchedule(install4jValue);
  }

  @Override
  public String toString()
  {
    // DAILY reads the key "Settings.update-schedule.DAILY.NAME". UI lists show this translated
    // name.
    return ModelChecker.getResources().getString("Settings.update-schedule." + name() + ".NAME");
  }
}
