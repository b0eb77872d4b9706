/*
 * Wraps another MediaTimeline and forwards every shown query about windows, periods, indices and
 * uids to it unchanged. Only getIndexOfPeriod and getUidOfPeriod are non-final. Subclasses can
 * override those two to change how periods are identified, while the final window and count
 * queries keep returning the wrapped timeline's answers. Because the wrapped timeline is fixed at
 * construction, this wrapper reflects any later changes it reports.
 */
package app.ads2;

public class DelegatingTimeline extends MediaTimeline {
    public final MediaTimeline timeline;

    public DelegatingTimeline(MediaTimeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public final int getFirstWindowIndex(boolean z) {
        return this.timeline.getFirstWindowIndex(z);
    }

    @Override
    public int getIndexOfPeriod(Object obj) {
        return this.timeline.getIndexOfPeriod(obj);
    }

    @Override
    public final int getLastWindowIndex(boolean z) {
        return this.timeline.getLastWindowIndex(z);
    }

    @Override
    public final int getNextWindowIndex(int i, int i2, boolean z) {
        return this.timeline.getNextWindowIndex(i, i2, z);
    }

    @Override
    public final int getPeriodCount() {
        return this.timeline.getPeriodCount();
    }

    @Override
    public final int getPreviousWindowIndex(int i, int i2, boolean z) {
        return this.timeline.getPreviousWindowIndex(i, i2, z);
    }

    @Override
    public Object getUidOfPeriod(int i) {
        return this.timeline.getUidOfPeriod(i);
    }

    @Override
    public final int getWindowCount() {
        return this.timeline.getWindowCount();
    }
}
