package app.values;

/**
 * The value that SourceMediator reports while no source is redirected to it.
 */
public final class StateValue {
}
