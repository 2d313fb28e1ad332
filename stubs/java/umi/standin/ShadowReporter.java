package umi.standin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of umi.utils.reporter (libUMI's event reporting to the maker's servers,
 * not rebuilt): each event is logged and kept; the mark that tags a background updater's events is
 * not sent anywhere.
 */
@Implements(className = "umi.utils.reporter")
public class ShadowReporter {
    private static final List<String> events = new ArrayList<>();

    @Implementation
    protected static void api_report_event(String event) {
        synchronized (events) {
            events.add(event);
        }
        Log.i("reporter", event);
    }

    @Implementation
    protected static void api_set_report_mark(int value) {
    }

    /** The events reported so far. */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void reset() {
        synchronized (events) {
            events.clear();
        }
    }
}
