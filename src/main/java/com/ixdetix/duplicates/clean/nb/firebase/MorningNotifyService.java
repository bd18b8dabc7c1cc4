/*
 * Daily reminder service fixed to hour 9 with reminder id 1 and its own message; NotifyService
 * does the scheduling.
 */
package com.ixdetix.duplicates.clean.nb.firebase;

/**
 * The morning reminder, at 9:00 every day.
 */
public class MorningNotifyService extends NotifyService {
    public MorningNotifyService() {
        super(9, 1, "Good morning! Scan your phone for duplicate files and free up space.");
    }
}
