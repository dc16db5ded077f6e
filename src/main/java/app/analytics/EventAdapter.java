/*
 * Analytics adapter with empty purchase and tracking-event hooks, plus EventType, which pairs a
 * label with an integer code.
 */
package app.analytics;

import androidx.annotation.NonNull;

public class EventAdapter extends AnalyticsAdapter {
    public void logPurchase(String event, String nfName, String nfValue, String extra, double nfError) {
    }

    public void logTrackingEvent(EventType source, String eventName, float value, String currency, String extra) {
    }

    public enum EventType {
        Undefined("", 0),
        Source("Source", 1),
        Sink("Sink", 2);
        
        public int code;
        public String label;

        EventType(String label, int code) {
            this.label = label;
            this.code = code;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static EventType[] allValues() {
            return new EventType[]{Undefined, Source, Sink};
        }

        @Override
        @NonNull
        public String toString() {
            return this.label;
        }

        /**
         * Linear search by code that maps unknown codes to Undefined instead of throwing; for
         * example, 2 gives Sink and 7 gives Undefined.
         */
        public static EventType valueOf(int code) {
            for (EventType value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return Undefined;
        }
    }
}
