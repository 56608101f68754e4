/*
 * Callback that receives the current seconds value as a string.
 */
package com.weldatra.paysdk.observer;

public interface SecondsWatcher {
    void updateSeconds(String seconds);
}
