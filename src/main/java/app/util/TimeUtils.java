package app.util;

import java.util.TimeZone;

public class TimeUtils {
    static final long DAY = 24L * 3600 * 1000;

    public static long now() {
        return System.currentTimeMillis();
    }

    // Calendar days (local time) from the day of the given time to today: 0 on that same day.
    public static long startOfDay(long time) {
        return day(now()) - day(time);
    }

    static long day(long time) {
        return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), DAY);
    }
}
