/*
 * Debounces user actions through one shared instance: isPossibleAction accepts a call only when
 * 500 ms have passed since the last accepted action on any view, records each accepted time, and
 * removeAction clears that history so the next call passes.
 */
package com.braretra.zenlaro.common;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class ActionChecker {

    private static ActionChecker instance = null;
    private Map<View, Long> lastActionTimes = new WeakHashMap<View, Long>();
    private long lastActionMillis = 0;

    public static synchronized ActionChecker getInstance() {
        if (instance == null) {
            instance = new ActionChecker();
        }
        return instance;
    }

    /**
     * Rejected calls leave the stored times untouched, so the wait does not grow; for example,
     * after an action accepted at 1000, a call at 1400 is refused and one at 1500 passes because
     * 1000 + 500 > 1500 is false.
     */
    public boolean isPossibleAction(View v) {
        Long lastTime = lastActionTimes.get(v);
        long currentTime = System.currentTimeMillis();

        boolean result;
        // 다른 버튼을 누른지 500 밀리초가 지나지 않았을 경우.
        if (lastActionMillis + 500 > currentTime) {
            result = false;
        } else if (lastTime == null || lastTime == 0 || lastTime + 500 <= currentTime) {
            result = true;
            lastActionMillis = currentTime;
            lastActionTimes.put(v, currentTime);
        } else {
            result = false;
        }

        return result;
    }

    public void removeAction() {
        lastActionMillis = 0;
        lastActionTimes.clear();
    }
}
