/*
 * Daily reminder service fixed to hour 19 with reminder id 2 and its own message; NotifyService
 * does the scheduling.
 */
package com.ixdetix.duplicates.clean.nb.firebase;

/**
 * The evening reminder, at 19:00 every day.
 */
public class EveningNotifyService extends NotifyService {
    public EveningNotifyService() {
        super(19, 2, "Good evening! Duplicate files may be filling your storage: scan for them now.");
    }
}
