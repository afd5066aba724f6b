// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt).
package com.nhn.android.maps.opt;

public class AnimationUtil {
    public static boolean canAnimate(TimedAnimation animation) { return animation != null; }
}
