package app.tasks;

/**
 * A setting that CompositeHandler's camera constructor takes.
 */
public final class ConditionHelper {
}
