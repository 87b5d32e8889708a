package x2;

/**
 * A callback whose methods MultiListener chooses by kind.
 */
public interface j_2 {
    void a(l_2 event);

    void b();

    void c();

    void d(l_2 event);

    void f(l_2 event);
}
