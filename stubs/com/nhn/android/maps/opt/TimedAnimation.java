// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): a value animated over time.
package com.nhn.android.maps.opt;

import android.view.animation.Interpolator;

public class TimedAnimation {
    private final Interpolator interpolator;
    private final int duration;
    private float from, to;
    private long startTime = -1;
    private boolean stopped = true;

    public TimedAnimation(Interpolator interpolator, int duration) {
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public void setRange(float from, float to) {
        this.from = from;
        this.to = to;
    }

    public void start(boolean restart) {
        if (restart || stopped)
            startTime = System.currentTimeMillis();
        stopped = false;
    }

    public boolean isFinished(long now) { return stopped || now - startTime >= duration; }
    public boolean isStopped() { return stopped; }
    public void stop() { stopped = true; }

    public float getValue(long now) {
        float t = duration <= 0 ? 1F : Math.min(1F, Math.max(0F, (now - startTime) / (float) duration));
        return from + (to - from) * interpolator.getInterpolation(t);
    }
}
