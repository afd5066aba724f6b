// Stand-in for the 2D-code encoder SDK internals: a runtime switch the encoder reads.
package com.app.core.util.runtime.control;

public class LoopControl {
    public static boolean breakLoops;
}
