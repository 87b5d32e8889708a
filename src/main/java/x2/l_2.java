package x2;

/**
 * An event handed to a j_2 callback.
 */
public interface l_2 {
}
