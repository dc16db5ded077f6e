/*
 * Parses one config object with org.json's opt getters, so missing keys never throw. A missing
 * string gives "", a missing number gives 0, and an absent list gives null. Values are kept
 * exactly as read; nothing here checks or interprets codes such as Status or TimeType.
 */
package com.nf.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One BI event config; its JSON keys are the field names, the targets are "FirebaseList" and "SingularList". */
public class AnalyticsConfig extends ModelBase {
    public String EventName;
    public String EventKey;
    public String EventKeyIdx;
    public String EventSingularKey;
    public String EventSingularKeyIdx;
    public String Evaluator;
    public int Status;
    public int TimeType;
    public int TimeValue;
    public int ConditionType;
    List<Double> firebaseList;
    List<Double> singularList;

    public AnalyticsConfig(JSONObject json) {
        EventName = json.optString("EventName");
        EventKey = json.optString("EventKey");
        EventKeyIdx = json.optString("EventKeyIdx");
        EventSingularKey = json.optString("EventSingularKey");
        EventSingularKeyIdx = json.optString("EventSingularKeyIdx");
        Evaluator = json.optString("Evaluator");
        // A numeric string such as "3" becomes 3, and a non-numeric value becomes 0.
        Status = json.optInt("Status");
        TimeType = json.optInt("TimeType");
        TimeValue = json.optInt("TimeValue");
        ConditionType = json.optInt("ConditionType");
        firebaseList = toList(json.optJSONArray("FirebaseList"));
        singularList = toList(json.optJSONArray("SingularList"));
    }

    /**
     * An absent array gives null, while [] gives an empty list, so callers can tell the two apart.
     */
    static List<Double> toList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Double> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not numbers become NaN, so ["2", "x"] yields [2.0, NaN].
            list.add(array.optDouble(i));
        }
        return list;
    }

    /**
     * The stored list itself is returned, so a caller's changes show in this config.
     */
    public List<Double> GetFirebaseList() {
        return firebaseList;
    }

    public List<Double> GetSingularList() {
        return singularList;
    }
}
