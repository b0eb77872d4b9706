/*
 * Copies a list into a new ArrayList, dropping null entries and keeping the remaining entries in
 * their original order.
 */
package app.ads2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NonNullFilter implements Transform {
    public static final NonNullFilter INSTANCE = new NonNullFilter();

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Each element is cast to AdEntry, so a non-null element of another type throws
            // ClassCastException.
            AdEntry entry = (AdEntry) it.next();
            if (entry != null) {
                arrayList.add(entry);
            }
        }
        return arrayList;
    }
}
