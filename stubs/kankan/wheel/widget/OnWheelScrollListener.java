// Stand-in for the Android wheel library (kankan.wheel): told when the wheel starts and stops
// scrolling.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
