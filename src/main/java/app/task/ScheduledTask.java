package app.task;

/** A scheduled task that AnalyticsTracker can hold; the app schedules none. */
public class ScheduledTask {
}
