/*
 * Keeps a static map from command to receivers. Register appends, so registering the same receiver
 * twice means it is called twice. PushData calls every receiver in registration order and ignores
 * their answers. PushGetString stops at the first non-null answer.
 */
package com.nf.notification;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's notifications: a command's data goes to the receivers registered for that command. */
public class NFNotification {
    public interface Receiver {
        String onNotify(String json, Object data);
    }

    static final Map<String, List<Receiver>> receivers = new ConcurrentHashMap<>();

    public static void Register(String cmd, Receiver receiver) {
        // A CopyOnWriteArrayList lets a push iterate a snapshot while another thread registers.
        receivers.computeIfAbsent(cmd, k -> new CopyOnWriteArrayList<>()).add(receiver);
    }

    public static void PushData(String cmd, String json, Object data) {
        // An unknown command calls no receiver.
        for (Receiver receiver : receivers.getOrDefault(cmd, List.of())) {
            receiver.onNotify(json, data);
        }
    }

    // The first receiver's non-null answer; "" when none answers.
    public static String PushGetString(String cmd, String json, Object data) {
        for (Receiver receiver : receivers.getOrDefault(cmd, List.of())) {
            String answer = receiver.onNotify(json, data);
            if (answer != null) {
                return answer;
            }
        }
        // A receiver answering "" cannot be told apart from no answer at all.
        return "";
    }
}
