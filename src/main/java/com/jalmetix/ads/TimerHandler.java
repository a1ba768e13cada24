/*
 * Callback that TimerController invokes on its run loop for each firing.
 */
package com.jalmetix.ads;

public interface TimerHandler {

    public void onTimer(String timerId, Object payload);

}
