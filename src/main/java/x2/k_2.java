package x2;

/**
 * Hands an event to a callback.
 */
public interface k_2 {
    void a(j_2 callback, l_2 event);
}
