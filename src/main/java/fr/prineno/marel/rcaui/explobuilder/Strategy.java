package fr.prineno.marel.rcaui.explobuilder;

/**
 * Interface for declaring exploration strategies. Here are already available a "user" strategy and
 * a "stable" strategy, neither of which currently does anything.
 */
public interface Strategy {

  /** Name of USER_STRATEGY. */
  public static final String USER_STRATEGY_NAME = "User decision";
  /** A strategy letting the user choose which concepts remove. */
  public static final Strategy USER_STRATEGY = new Strategy() {
    /** The user chooses which concepts remove. This strategy doesn't do anything. */
    public void apply(FormalContextHandler cHandler, int numStep) { }
  };

  /** Name of the STABLE strategy. */
  public static final String STABLE_NAME = "Stable";
  /** The "stable" strategy. */
  public static final Strategy STABLE = new Strategy() {
    /** Does nothing. */
    public void apply(FormalContextHandler cHandler, int numStep) { }
  };

  /**
   * Asserts a strategy to remove concepts on the given step from the context.
   * @param cHandler a context of an exploration.
   * @param numStep the step on which to remove concepts.
   */
  public void apply(final FormalContextHandler cHandler, final int numStep);

}
