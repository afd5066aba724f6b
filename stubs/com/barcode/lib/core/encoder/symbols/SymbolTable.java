// Stand-in for the 2D-code encoder SDK internals: Code 128 symbol values (start codes, code-set switches, shift, FNC1) and the input
// value that stands for FNC1.
package com.barcode.lib.core.encoder.symbols;

public class SymbolTable {
    public static final int START_A = 103, START_B = 104, START_C = 105;
    public static final int SWITCH_A = 101, SWITCH_B = 100, SWITCH_C = 99;
    public static final int SHIFT = 98, LEADING_CODE = 102, FUNCTION_CODE = 241;
    public static boolean earlyExit;
}
