package com.calritia.countdownclock.Interfaces;

/**
 * Implemented by the host activity; SettingsFragment calls it to reschedule the daily alarm after
 * the notify time changes.
 */
public interface SetAlarm {
    void alarm();
}
