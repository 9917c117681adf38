/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize): the set of activity classes left out of
 * adaptation. Only recorded, since the stand-in adapts nothing.
 */
package me.jessyan.autosize.external;

import java.util.HashSet;
import java.util.Set;

public class ExternalAdaptManager {
    private final Set<String> cancelAdaptActivities = new HashSet<>();

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        cancelAdaptActivities.add(targetClass.getCanonicalName());
        return this;
    }
}
