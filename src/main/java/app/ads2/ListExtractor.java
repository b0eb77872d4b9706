/*
 * Returns the module's list after a null check, so callers either get a non-null list or a failure
 * at this point.
 */
package app.ads2;

import java.util.List;

public final class ListExtractor implements ValueFactory {
    public static List extractList(ListModule module) {
        List list = module.getList();
        Checks.checkNotNull(list);
        return list;
    }
}
