/*
 * Model carrying an event type string, with AdRevenue as a named type constant.
 */
package app.event;

import com.nf.model.ModelBase;

public class AdRevenueEvent extends ModelBase {
    public static final String AdRevenue = "AdRevenue";
    public String eventType;
}
