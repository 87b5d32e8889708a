/*
 * Holds a device's quirk objects and answers whether one of a given type is among them.
 */
package app.quirks;

import java.util.List;

/**
 * The quirks that a device has.
 */
public final class QuirkSet {
    public final List<Object> quirks;

    public QuirkSet(List<Object> quirks) {
        this.quirks = quirks;
    }

    /**
     * isInstance also matches subclasses; an empty list gives false.
     */
    public boolean contains(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return true;
            }
        }
        return false;
    }
}
