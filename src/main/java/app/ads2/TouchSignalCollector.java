/*
 * Collects touch and click statistics from MotionEvents and turns them into encoded signal strings
 * whose payloads subclasses build for context, view and click requests. recordTouch and
 * recordClick run under the object's lock; they update shared counters and keep owned copies of
 * events that reset later recycles. collectSignals asks a subclass builder for a payload, encodes
 * it with SignalEncoder and reports timings when a flag allows. A click signal request sets
 * resetPending, so the next recordTouch clears the counters and stored events before counting
 * again.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.LinkedList;

public abstract class TouchSignalCollector implements SignalCollector {
    /**
     * Shared context that collectSignals reads for its timing reporter. It is volatile so a value
     * set on one thread is visible on others, and while it is null no timing is reported.
     */
    public static volatile SignalContext instance;
    /**
     * Copy of the latest up event or synthetic click event. It is recycled by reset or
     * recordClick, so it must not be used after those run.
     */
    public MotionEvent lastEvent;
    /**
     * Created only when stack sampling is enabled at construction and null otherwise;
     * recordStackTrace checks for that.
     */
    public StackSampler stackSampler;
    /**
     * Set by measureStackDepth on each up event and zeroed by reset.
     */
    public long stackDepth = 0;
    public DisplayMetrics displayMetrics;
    /**
     * Counts of down, move, up and cancel actions, all zeroed by reset; moveCount also includes
     * batched historical samples.
     */
    public long downCount = 0;
    public long moveCount = 0;
    public long upCount = 0;
    public long cancelCount = 0;
    /**
     * Running sums of motion signal start plus end values, added only when both values of a pair
     * are non-null.
     */
    public long primarySum = 0;
    public long secondarySum = 0;
    /**
     * Local and raw coordinates of the most recent down event.
     */
    public float downX;
    public float downY;
    public float downRawX;
    public float downRawY;
    /**
     * Path length in raw pixels since the last down event, summed from straight-line steps between
     * successive move and up points.
     */
    public double travelDistance;
    public double lastRawX;
    public double lastRawY;
    /**
     * Set when a click signal is collected so that the next recordTouch starts from a clean state.
     */
    public boolean resetPending = false;
    /**
     * True after recordTouch has handled an event, false after recordClick stores a synthetic one.
     */
    public boolean hasLastEvent = false;
    /**
     * Up to six owned copies of recent up events, oldest first.
     */
    public final LinkedList<MotionEvent> recentEvents = new LinkedList<>();

    public TouchSignalCollector(Context context) {
        // Any failure during setup, whether from encoder initialisation, resource access or the
        // flag lookup, is swallowed. This can leave displayMetrics and stackSampler null, and
        // later code checks both for null.
        try {
            SignalEncoder.initialize();
            this.displayMetrics = context.getResources().getDisplayMetrics();
            if (((Boolean) flags.FlagRegistry.current().getValue(AdFlags.STACK_SAMPLING_ENABLED)).booleanValue()) {
                this.stackSampler = new StackSampler();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The int selects the request kind: 3, used by both click methods, builds through
     * createViewSignal; 2 builds through createActivitySignal; any other value builds a context
     * signal. The payload is built first and then encoded with str. A missing or empty payload
     * returns the string "5", and an encoding failure returns "7". Build and encode timings are
     * reported only when the timing flag is on and a reporter exists.
     */
    public final String collectSignals(Context context, String str, int i, View view, Activity activity, byte[] bArr) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean timingEnabled = ((Boolean) flags.FlagRegistry.current().getValue(AdFlags.SIGNAL_TIMING_ENABLED)).booleanValue();
        LiteMessageBuilder builder = null;
        TimingReporter timingReporter;
        String reportTag;
        // With timing enabled but no shared instance, the reporter is null and every timing report
        // below is skipped.
        if (timingEnabled) {
            timingReporter = instance != null ? instance.getTimingReporter() : null;
            reportTag = "";
        } else {
            timingReporter = null;
            reportTag = null;
        }
        try {
            int eventCode;
            if (i == 3) {
                builder = createViewSignal(context, view, activity);
                // Makes the next recordTouch reset the counters, so touches after a click signal
                // are counted from zero.
                this.resetPending = true;
                eventCode = 1002;
            } else if (i == 2) {
                builder = createActivitySignal(context, view, activity);
                eventCode = 1008;
            } else {
                builder = createContextSignal(context, null);
                eventCode = 1000;
            }
            if (timingEnabled && timingReporter != null) {
                timingReporter.reportTiming(eventCode, -1, System.currentTimeMillis() - currentTimeMillis, reportTag, null);
            }
        } catch (Exception e) {
            if (timingEnabled && timingReporter != null) {
                // Each request kind reports its own failure code, paired with its success code
                // above, and attaches the exception.
                int eventCode;
                if (i == 3) {
                    eventCode = 1003;
                } else if (i == 2) {
                    eventCode = 1009;
                } else {
                    eventCode = 1001;
                    i = 1;
                }
                timingReporter.reportTiming(eventCode, -1, System.currentTimeMillis() - currentTimeMillis, reportTag, e);
            }
        }
        long encodeStartMillis = System.currentTimeMillis();
        String result;
        try {
            // build() runs twice, once to check the size and once to get the message; a payload of
            // size zero is treated the same as a missing one.
            if (builder != null && ((SignalsPayload) builder.build()).getSize() != 0) {
                ProtoMessage message = (SignalsPayload) builder.build();
                int mode = SignalEncoder.mode;
                result = SignalEncoder.encode(message.toByteArray(), str);
                if (timingEnabled && timingReporter != null) {
                    timingReporter.reportTiming(i == 3 ? 1006 : i == 2 ? 1010 : 1004, -1, System.currentTimeMillis() - encodeStartMillis, reportTag, null);
                }
            } else {
                result = Integer.toString(5);
            }
        } catch (Exception e2) {
            // Any exception while building the message or encoding it yields "7" instead of
            // propagating to the caller.
            result = Integer.toString(7);
            if (timingEnabled && timingReporter != null) {
                timingReporter.reportTiming(i == 3 ? 1007 : i == 2 ? 1011 : 1005, -1, System.currentTimeMillis() - encodeStartMillis, reportTag, e2);
            }
        }
        return result;
    }

    public abstract SignalsBuilder createActivitySignal(Context context, View view, Activity activity);

    public abstract SignalsBuilder createContextSignal(Context context, SignalOptions options);

    public abstract MotionSignal createMotionSignal(MotionEvent motionEvent) throws SignalException;

    public abstract SignalsBuilder createViewSignal(Context context, View view, Activity activity);

    public abstract long measureStackDepth(StackTraceElement[] stackTrace) throws SignalException;

    /**
     * Zeroes every counter and releases stored events. When the recent list is non-empty, only its
     * events are recycled and the list is emptied; otherwise the lone lastEvent is recycled. In
     * both cases lastEvent is cleared afterwards.
     */
    public final void reset() {
        this.stackDepth = 0L;
        this.downCount = 0L;
        this.moveCount = 0L;
        this.upCount = 0L;
        this.cancelCount = 0L;
        this.primarySum = 0L;
        this.secondarySum = 0L;
        if (this.recentEvents.size() > 0) {
            for (MotionEvent motionEvent : this.recentEvents) {
                motionEvent.recycle();
            }
            this.recentEvents.clear();
        } else if (this.lastEvent != null) {
            this.lastEvent.recycle();
        }
        this.lastEvent = null;
    }

    @Override
    public final void recordStackTrace(StackTraceElement[] stackTrace) {
        // The flag is checked again on each call, and the sampler must also exist, which requires
        // the flag to have been on at construction.
        if (((Boolean) flags.FlagRegistry.current().getValue(AdFlags.STACK_SAMPLING_ENABLED)).booleanValue()) {
            StackSampler sampler = this.stackSampler;
            if (sampler != null) {
                sampler.addStack(Arrays.asList(stackTrace));
            }
        }
    }

    @Override
    public final String getSignals(Context context) {
        // Rejects the main thread with IllegalStateException, then collects a context signal with
        // no key string.
        if (ThreadChecks.isMainThread()) {
            throw new IllegalStateException("The caller must not be called from the UI thread.");
        }
        return collectSignals(context, null, 1, null, null, null);
    }

    @Override
    public final synchronized void recordClick(int i, int i2, int i3) {
        // A previous event is discarded first: with the reset-on-click flag everything is cleared,
        // otherwise only that event is dropped.
        if (this.lastEvent != null) {
            if (((Boolean) flags.FlagRegistry.current().getValue(AdFlags.RESET_ON_CLICK_ENABLED)).booleanValue()) {
                reset();
            } else {
                // Recycled here, so it leaves the recent list that reset() recycles.
                this.recentEvents.remove(this.lastEvent);
                this.lastEvent.recycle();
            }
        }
        DisplayMetrics displayMetrics = this.displayMetrics;
        if (displayMetrics != null) {
            // Click coordinates are scaled by screen density; for example, (100, 50) at density
            // 2.0 becomes (200.0, 100.0). The synthetic event uses action 1, event time i3 and
            // down time 0.
            float density = displayMetrics.density;
            this.lastEvent = MotionEvent.obtain(0L, i3, 1, i * density, i2 * density, 0.0f, 0.0f, 0, 0.0f, 0.0f, 0, 0);
        } else {
            // Without display metrics no synthetic event is stored.
            this.lastEvent = null;
        }
        this.hasLastEvent = false;
    }

    @Override
    public final String getClickSignals(Context context, String str, View view, Activity activity) {
        // Requests a click signal with the caller's string, which also sets resetPending through
        // collectSignals.
        return collectSignals(context, str, 3, view, activity, null);
    }

    @Override
    public final synchronized void recordTouch(MotionEvent motionEvent) {
        // A pending reset from a click signal request clears the old state before this event is
        // counted.
        if (this.resetPending) {
            reset();
            this.resetPending = false;
        }
        // This first switch tracks path length: a down event restarts it at zero from its raw
        // point, and each up or move adds the distance from the previous point. For example,
        // moving from (0, 0) to (3, 4) adds 5.0.
        switch (motionEvent.getAction()) {
            case 0:
                this.travelDistance = 0.0d;
                this.lastRawX = motionEvent.getRawX();
                this.lastRawY = motionEvent.getRawY();
                break;
            case 1:
            case 2:
                double rawX = motionEvent.getRawX();
                double rawY = motionEvent.getRawY();
                this.travelDistance += Math.sqrt(((rawX - this.lastRawX) * (rawX - this.lastRawX)) + ((rawY - this.lastRawY) * (rawY - this.lastRawY)));
                this.lastRawX = rawX;
                this.lastRawY = rawY;
                break;
        }
        // This second switch updates counters and stored state per action; actions other than 0 to
        // 3 change nothing here.
        switch (motionEvent.getAction()) {
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.downRawX = motionEvent.getRawX();
                this.downRawY = motionEvent.getRawY();
                this.downCount++;
                break;
            case 1:
                // The incoming event is copied because the framework may reuse the caller's
                // instance; this collector owns the copy and recycles it later.
                MotionEvent obtain = MotionEvent.obtain(motionEvent);
                this.lastEvent = obtain;
                this.recentEvents.add(obtain);
                // Caps the list at six entries: a seventh copy evicts and recycles the oldest.
                if (this.recentEvents.size() > 6) {
                    this.recentEvents.remove().recycle();
                }
                this.upCount++;
                try {
                    // Stack depth is measured from this call's own stack; a SignalException leaves
                    // the previous value in place.
                    this.stackDepth = measureStackDepth(new Throwable().getStackTrace());
                    break;
                } catch (SignalException ignored) {
                    break;
                }
            case 2:
                // Counts batched historical samples plus the current sample; for example, 3
                // history entries add 4.
                this.moveCount += motionEvent.getHistorySize() + 1;
                try {
                    MotionSignal motionSignal = createMotionSignal(motionEvent);
                    // Primary start and end values are summed only when both exist, and secondary
                    // values also need display metrics. A SignalException skips this event's
                    // contribution.
                    if (motionSignal.primaryStart != null && motionSignal.primaryEnd != null) {
                        this.primarySum += motionSignal.primaryStart.longValue() + motionSignal.primaryEnd.longValue();
                    }
                    if (this.displayMetrics != null && motionSignal.secondaryStart != null && motionSignal.secondaryEnd != null) {
                        this.secondarySum += motionSignal.secondaryStart.longValue() + motionSignal.secondaryEnd.longValue();
                    }
                    break;
                } catch (SignalException ignored) {
                    break;
                }
            case 3:
                this.cancelCount++;
                break;
        }
        // Set for every event, including actions that neither switch handles.
        this.hasLastEvent = true;
    }

    @Override
    public final String getViewSignals(Context context, View view, Activity activity) {
        // Requests a signal of kind 2, which builds through createActivitySignal and does not set
        // resetPending.
        return collectSignals(context, null, 2, view, activity, null);
    }

    @Override
    public final String getViewClickSignals(Context context, String str, View view) {
        // Requests a click signal without an activity, passing null in its place.
        return collectSignals(context, str, 3, view, null, null);
    }
}
