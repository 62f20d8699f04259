package fr.prineno.marel.rcaui.explobuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The list of names and the strategy returned by createStrategy are independent.
 */
public class StrategyFactory {

  /**
   * Returns the strategy to use; the STABLE strategy is always returned, whatever the name.
   * @param name the name of the requested strategy.
   * @return the strategy.
   */
  public static Strategy createStrategy(String name) {

    return Strategy.STABLE;
  }

  /**
   * Return an iterator on the names of all strategies available.
   * @return an iterator on the names of all strategies available.
   */
  public static Iterator<String> iteratorStrategies() {

    // The names are returned in this order, user decision first, then stable.
    ArrayList<String> strategies = new ArrayList<String>();
    strategies.add(Strategy.USER_STRATEGY_NAME);
    strategies.add(Strategy.STABLE_NAME);
    return strategies.iterator();
  }

}
