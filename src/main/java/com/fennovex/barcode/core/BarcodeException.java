/*
 * A checked exception that carries its own detail string, read back through getDetail. The class
 * also holds three shared strings, encodedA, encodedB and encodedC, which the static initializer
 * builds once at class load. Each one comes from a literal whose characters are XORed with a
 * repeating five-value key chosen by character position. The no-argument constructor takes
 * encodedC as its detail, so that string must be ready before the first instance exists, which
 * class initialization ensures.
 */
package com.fennovex.barcode.core;

public class BarcodeException extends Exception
{
    /**
     * These three fields are public and not final, so any code can replace them after the static
     * initializer runs; the constructor reads encodedC at construction time.
     */
    public static String encodedA;
    public static String encodedB;
    public static String encodedC;
    /**
     * The detail is kept apart from the Exception message: neither constructor passes a message to
     * super, so getMessage does not return this value.
     */
    private String detail;

    // XOR-decodes the obfuscated literals with a five-character key.
    static
    {
        // Only the third decode uses this as its running index; the first two declare their own
        // index inside their labeled blocks.
        int start = 0;
        char[] charsA = "".toCharArray();
        int lengthA = charsA.length;
label0:
        {
            int index;
            if(lengthA <= 1)
            {
                index = 0;
            } else
            {
                index = 0;
                if(lengthA <= index)
                {
                    break label0;
                }
            }
            // Each pass XORs buffer[index] in place and sets index to position + 1. With a nonzero
            // length the inner while exits after one character, so the outer do-while steps
            // through the array one character at a time until index reaches the length.
            do
            {
                int position = index;
                char[] buffer = charsA;
                while(true)
                {
                    char ch = buffer[index];
                    int key;
                    // The key repeats every five characters; position 7 gives 7 % 5 = 2 and key
                    // 41, and positions 0 and 5 both get 103.
                    switch(position % 5)
                    {
                    case 0:
                        key = 103;
                        break;

                    case 1:
                        key = 39;
                        break;

                    case 2:
                        key = 41;
                        break;

                    case 3:
                        key = 93;
                        break;

                    default:
                        key = 43;
                        break;
                    }
                    buffer[index] = (char)(key ^ ch);
                    index = position + 1;
                    if(lengthA != 0)
                    {
                        break;
                    }
                    buffer = charsA;
                    position = index;
                    index = lengthA;
                }
            } while(lengthA > index);
        }
        // intern makes the result share one instance with any equal interned string, so identity
        // comparison against it also holds.
        encodedA = (new String(charsA)).intern();
        // The second string goes through the same five-value key and the same walk, with its own
        // array and label.
        char[] charsB = "".toCharArray();
        int lengthB = charsB.length;
label1:
        {
            int index;
            if(lengthB <= 1)
            {
                index = 0;
            } else
            {
                index = 0;
                if(lengthB <= index)
                {
                    break label1;
                }
            }
            do
            {
                int position = index;
                char[] buffer = charsB;
                while(true)
                {
                    char ch = buffer[index];
                    int key;
                    switch(position % 5)
                    {
                    case 0:
                        key = 103;
                        break;

                    case 1:
                        key = 39;
                        break;

                    case 2:
                        key = 41;
                        break;

                    case 3:
                        key = 93;
                        break;

                    default:
                        key = 43;
                        break;
                    }
                    buffer[index] = (char)(key ^ ch);
                    index = position + 1;
                    if(lengthB != 0)
                    {
                        break;
                    }
                    buffer = charsB;
                    position = index;
                    index = lengthB;
                }
            } while(lengthB > index);
        }
        encodedB = (new String(charsB)).intern();
        char[] charsC = "".toCharArray();
        int lengthC = charsC.length;
        // The third decode has no labeled block and advances the shared start variable instead of
        // a local index, but uses the same keys.
        if(lengthC <= 1 || lengthC > start)
        {
            do
            {
                int position = start;
                char[] buffer = charsC;
                while(true)
                {
                    char ch = buffer[start];
                    int key;
                    switch(position % 5)
                    {
                    case 0:
                        key = 103;
                        break;

                    case 1:
                        key = 39;
                        break;

                    case 2:
                        key = 41;
                        break;

                    case 3:
                        key = 93;
                        break;

                    default:
                        key = 43;
                        break;
                    }
                    buffer[start] = (char)(key ^ ch);
                    start = position + 1;
                    if(lengthC != 0)
                    {
                        break;
                    }
                    buffer = charsC;
                    position = start;
                    start = lengthC;
                }
            } while(lengthC > start);
        }
        encodedC = (new String(charsC)).intern();
    }

    public BarcodeException()
    {
        // Without an argument the detail is the decoded encodedC as it stood when this constructor
        // ran.
        detail = encodedC;
    }

    public BarcodeException(String s)
    {
        // The argument is stored as given, null included, and getDetail returns it unchanged.
        detail = s;
    }

    public String getDetail()
    {
        return detail;
    }

}
