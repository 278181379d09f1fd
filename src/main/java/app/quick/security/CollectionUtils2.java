package app.quick.security;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils2 {
    /**
     * @return '-1' if collection is null, otherwise return size of the collection object.
     */
    public static int size(final Collection<?> coll) {
        return coll == null ? -1 : coll.size();
    }

    public static boolean isEmpty(final Collection<?> coll) {
        return (coll == null || coll.isEmpty());
    }

    public static boolean isEmpty(final Map map) {
        return (map == null || map.isEmpty());
    }

    public static boolean isNotEmpty(final Collection<?> coll) {
        return !isEmpty(coll);
    }

    public static boolean isNotEmpty(final Map<?, ?> map) {
        return !isEmpty(map);
    }

}
