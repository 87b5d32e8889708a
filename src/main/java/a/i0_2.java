package a;

/**
 * The listener type that MultiListener's kind 19 constructor takes.
 */
public final class i0_2 {
}
