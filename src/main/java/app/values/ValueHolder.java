package app.values;

/**
 * Holds one value that ForwardingFunction returns.
 */
public final class ValueHolder {
    public Object value;
}
