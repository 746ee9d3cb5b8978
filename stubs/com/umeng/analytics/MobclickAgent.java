// Stand-in for the UMeng analytics SDK (a service, not served here): it keeps the pages and events
// it is given so a run can read them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    private static final List<String> openPages = new ArrayList<>();
    private static final List<String> endedPages = new ArrayList<>();
    private static final List<Event> events = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        if (openPages.remove(page)) {
            endedPages.add(page);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(new Event(eventId, label, null));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        events.add(new Event(eventId, null, new HashMap<>(attributes)));
    }

    /** Pages begun and not yet ended. */
    public static List<String> getOpenPages() {
        return openPages;
    }

    /** Pages begun and ended, in the order they ended. */
    public static List<String> getEndedPages() {
        return endedPages;
    }

    public static List<Event> getEvents() {
        return events;
    }

    /** One event as it was recorded. */
    public static final class Event {
        public final String id;
        public final String label;
        public final Map<String, Object> attributes;

        Event(String id, String label, Map<String, Object> attributes) {
            this.id = id;
            this.label = label;
            this.attributes = attributes;
        }
    }
}
