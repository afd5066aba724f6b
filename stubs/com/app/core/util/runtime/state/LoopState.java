// Stand-in for the 2D-code encoder SDK internals: a runtime counter the encoder keeps.
package com.app.core.util.runtime.state;

public class LoopState {
    public static int loopCounter;
}
