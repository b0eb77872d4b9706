/*
 * Immutable list of track group entries with lookup by track type and value-based equality. A
 * shared EMPTY instance and a state restorer are kept statically.
 */
package app.ads2;

import java.util.List;

public final class TrackGroupList {
    public static final TrackGroupList EMPTY = new TrackGroupList(ImmutableItemList.empty());
    /**
     * Integer.toString(0, 36) yields the string "0".
     */
    public static final String FIELD_GROUPS = Integer.toString(0, 36);
    public static final StateRestorer CREATOR = TrackGroupListRestorer.INSTANCE;
    public final ImmutableItemList groups;

    /**
     * Linear scan that returns true at the first entry whose type matches; an empty list gives
     * false.
     */
    public final boolean containsType(int trackType) {
        for (int index = 0; index < this.groups.size(); index++) {
            TrackGroupEntry entry = (TrackGroupEntry) this.groups.get(index);
            if (entry.getType() == trackType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class otherClass = o.getClass();
            // Compares exact classes rather than using instanceof, so only another TrackGroupList
            // with equal groups counts as equal.
            if (TrackGroupList.class == otherClass) {
                TrackGroupList other = (TrackGroupList) o;
                return this.groups.equals(other.groups);
            }
        }
        return false;
    }

    public TrackGroupList(List list) {
        this.groups = ImmutableItemList.copyOf(list);
    }

    public final ImmutableItemList getGroups() {
        return this.groups;
    }

    @Override
    public final int hashCode() {
        // The hash comes only from groups, which keeps it consistent with equals.
        return this.groups.hashCode();
    }
}
