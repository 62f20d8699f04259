/*
 * Stand-in for the stopwatch of the gsh2 library, which is not served anywhere. Written from
 * the callers in fr.prineno.marel.rcaui and the algorithms: named series of elapsed time in
 * milliseconds. Starting a stopped series again adds to its time; starting a running one does
 * nothing; stopping one that is not running does nothing. A series still running reports the
 * time so far.
 */
package fr.prineno.marel.gsh2.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Chrono {

    /** Kept for reference only; no caller reads it. */
    private final String name;
    /** Time of the finished runs of each series, in ns, in first-start order. */
    private final Map<String, Long> totals = new LinkedHashMap<String, Long>();
    /** Start time of the series now running, in ns. */
    private final Map<String, Long> running = new HashMap<String, Long>();

    public Chrono(String name) {
        this.name = name;
    }

    public void start(String serie) {
        totals.putIfAbsent(serie, 0L);
        running.putIfAbsent(serie, System.nanoTime());
    }

    public void stop(String serie) {
        Long start = running.remove(serie);
        if (start != null) {
            totals.put(serie, totals.get(serie) + System.nanoTime() - start);
        }
    }

    /** The names of the series, in the order they were first started. */
    public List<String> getSerieNames() {
        return new ArrayList<String>(totals.keySet());
    }

    /** Elapsed time of the series in ms (0 for an unknown one). */
    public long getResult(String serie) {
        long ns = totals.getOrDefault(serie, 0L);
        Long start = running.get(serie);
        if (start != null) {
            ns += System.nanoTime() - start;
        }
        return ns / 1000000L;
    }
}
