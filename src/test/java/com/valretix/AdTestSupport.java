package com.valretix;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs what waits on the main looper and reads the log lines the stand-ins and the
 * SDK write.
 */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The messages logged under the tag, in order.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The event types reported for the DSP, in order.
     */
    public static List<String> reportedEvents(String dspId) {
        List<String> events = new ArrayList<>();
        for (String msg : logs("ValretixAds_Report")) {
            if (msg.contains("dspId=" + dspId + ",")) {
                events.add(msg.substring(msg.indexOf("eventType=") + 10, msg.indexOf(',')));
            }
        }
        return events;
    }
}
