package z3;

/**
 * A marker type that MultiListener implements.
 */
public interface z_2 {
}
