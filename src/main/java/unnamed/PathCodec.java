/*
 * Turns an array of character codes into a sequence of barcode symbol values, moving between three
 * code sets, A, B and C, with SymbolTable's start, switch and shift markers. detectMode picks the
 * starting set from the first few codes. encode then walks the input, packing digit pairs in set C
 * and single characters in A or B, and inserts a switch or a one-character shift when the coming
 * input suits another set. normalizeCode converts each character to its value in the active set.
 * The small predicates sort codes into digits, control codes (31 and below) and the 96–127 range.
 */
package unnamed;

import com.barcode.lib.core.encoder.EncoderStats;
import com.barcode.lib.core.encoder.symbols.SymbolTable;

public class PathCodec
{
  /**
   * Mode 1 adds 64 to codes below 32 and subtracts 32 from the rest, so 10 becomes 74 and 65
   * becomes 33. Mode 2 subtracts 32. Mode 3 joins two ASCII digits into one number. Any other mode
   * gives -1.
   */
  private static int normalizeCode(int mode, int code, int param)
  {
    // codes in the special ranges pass through unchanged
    if ((code >= 1704194) && (code <= 1704199)) {
      return code;
    }

    if ((code >= 1704210) && (code <= 1704215)) {
      return code;
    }
    int swapConstant;
    
    switch (mode)
    {
    case 1:
      swapConstant = 64;
      swapConstant = code < 32 ? swapConstant : -32;
      break;
    case 2:
      swapConstant = -32;
      break;
    // Example: '4' (52) and '2' (50) give (52-48)*10 + (50-48) = 42.
    case 3:
      // two digit characters form one value
      code = (code - 48) * 10 + (param - 48);
      return code;
    default:
      code = -1;
      return code;
    }

    code += swapConstant;
    return code;
  }

  /**
   * With swap set, the first code is the leading special code, so every check starts one position
   * later. Exactly two digits, or a leading digit run accepted by isDigitRun, select set C. A
   * control code followed by a 96–127 code selects set A. Anything else, including short inputs,
   * selects set B.
   */
  private static int detectMode(int[] codes, boolean swap)
  {
    if ((!swap) && (codes.length == 2) && (isDigit(codes[0])) && (isDigit(codes[1]))) {
    	return SymbolTable.START_C;
    }
      
    if ((swap) && (codes.length == 3) && (isDigit(codes[1])) && (isDigit(codes[2]))) {
    	return SymbolTable.START_C;
    }
      
    if (swap)
    {
      if ((codes.length >= 5) && (isDigitRun(codes, 1, 5))) {
    	  return SymbolTable.START_C;
        
      }

      if ((codes.length > 2) && (isControlCode(codes[1])) && (isLetterRange(codes[2]))) {
    	  return SymbolTable.START_A;
    	  
      }
    }
    else
    {
      if ((codes.length >= 4) && (isDigitRun(codes, 0, 4))) {
    	  return SymbolTable.START_C;  
      }

      if ((codes.length > 1) && (isControlCode(codes[0])) && (isLetterRange(codes[1])))
    	  return SymbolTable.START_A;
      	
    }

    return SymbolTable.START_B;
  }

  private static boolean isDigit(int code)
  {
    return (code >= 48) && (code <= 57);
  }

  /**
   * Scans from index up to the first code in 96–127 and reports whether a control code comes
   * before it; reaching the end without one gives false. When SymbolTable.earlyExit is set, only
   * the first position is examined.
   */
  private static boolean containsControlBeforeLetter(int[] codes, int index)
  {
    boolean result = false;
    boolean earlyExit = SymbolTable.earlyExit;

    while ((index < codes.length) && (!isLetterRange(codes[index])))
    {
      if (isControlCode(codes[index])) {
        result = true;
        break;
      }

      ++index;

      if (earlyExit) {
        break;
      }
    }

    return result;
  }

  /**
   * Returns false at the first non-digit it checks and true otherwise; with earlyExit set, only
   * codes[startIndex] is checked.
   */
  private static boolean isDigitRun(int[] codes, int startIndex, int count)
  {
    boolean earlyExit = SymbolTable.earlyExit;
    int length = codes.length;
    int i = startIndex;

    while ((i < startIndex + count) && ((startIndex + i < length) || earlyExit))
    {
      if (!isDigit(codes[i])) {
        return false;
      }
      i++;
      if (earlyExit) {
        break;
      }
    }
    return true;
  }

  /**
   * src must hold at least one code, since src[0] is read without a check, and the output must fit
   * the 2000-entry work buffer. The result is a copy trimmed to the entries actually written.
   */
  public static int[] encode(int[] src)
  {
    // Branches below that continue the main loop when earlyExit is false fall through to the
    // following block when it is true.
    boolean earlyExit = SymbolTable.earlyExit;
    int[] dest = new int[2000];

    int index = 0;
    boolean containsSwap = false;
    // a leading special code gets its own marker after the start code
    if (src[0] >= 1704210 && src[0] <= 1704215)
    {
      containsSwap = true;
      index = 1;
    }

    // With containsSwap, index starts at 1, so the leading special code is not encoded as data,
    // and detectMode looks past it.
    int mode = detectMode(src, containsSwap);

    // current code set: 1, 2 or 3 (digit pairs)
    int codeSet;
    modeSelect:
    {
      // When earlyExit is false, START_A gives set 1, START_B gives set 2 and START_C gives set 3.
      if (mode == SymbolTable.START_A)
      {
        codeSet = 1;
        if (!earlyExit)
          break modeSelect;
        EncoderStats.counter++;
      }
      if (mode == SymbolTable.START_B)
      {
        codeSet = 2;
        if (earlyExit)
          codeSet = 3;
      }
      else
      {
        codeSet = 3;
      }
    }

    dest[0] = mode;

    int outIndex;
    // LEADING_CODE takes the place of the skipped special code right after the start symbol, so
    // data output begins at position 2.
    if (containsSwap)
    {
      outIndex = 2;
      dest[1] = SymbolTable.LEADING_CODE;
    }
    else
    {
      outIndex = 1;
    }

    // Each pass consumes input in the active set and may change codeSet; index and outIndex only
    // grow. Example for 1234 (codes 49 to 52): set C writes 12 and 34, finds no more input,
    // appends SWITCH_B and moves to set B, and the loop ends at index 4.
    while (index < src.length)
    {
      if (codeSet == 3)
      {
        // Each whole pair of the current digit run is written as one value; a run of 5 writes two
        // pairs and leaves one digit.
        int digitCount = getDigits(src, index);
        int pair = 0;
        int next;
        while (true)
        {
          if (pair >= digitCount / 2)
          {
            next = outIndex;
            break;
          }
          next = outIndex + 1;
          dest[outIndex] = normalizeCode(3, src[index], src[index + 1]);
          index += 2;
          pair++;
          if (earlyExit)
            break;
          outIndex = next;
        }

        digitTail:
        {
          // After an even run, a following FUNCTION_CODE is still written in set C and the loop
          // continues there. Otherwise set C is left: for A when a control code and a 96–127 code
          // follow with at least one further code after them, and for B in every other case.
          if (digitCount % 2 == 0)
          {
            if (index < src.length && src[index] == SymbolTable.FUNCTION_CODE)
            {
              outIndex = next + 1;
              dest[next] = normalizeCode(3, src[index], 0);
              index++;
              if (!earlyExit)
                continue;
              next = outIndex;
            }
            if (index + 2 < src.length && isControlCode(src[index]) && isLetterRange(src[index + 1]))
            {
              outIndex = next + 1;
              dest[next] = SymbolTable.SWITCH_A;
              codeSet = 1;
              if (!earlyExit)
                break digitTail;
              next = outIndex;
            }
            outIndex = next + 1;
            dest[next] = SymbolTable.SWITCH_B;
            codeSet = 2;
            if (!earlyExit)
              break digitTail;
            next = outIndex;
          }
          // an odd digit is left over and is written in the next code set
          if (index + 3 < src.length && isControlCode(src[index + 1]) && isLetterRange(src[index + 2]))
          {
            // This test looks one position further than the even case because the leftover digit
            // still sits at index.
            outIndex = next + 1;
            dest[next] = SymbolTable.SWITCH_A;
            codeSet = 1;
            if (earlyExit)
            {
              next = outIndex;
              outIndex = next + 1;
              dest[next] = SymbolTable.SWITCH_B;
              codeSet = 2;
            }
          }
          else
          {
            outIndex = next + 1;
            dest[next] = SymbolTable.SWITCH_B;
            codeSet = 2;
          }
        }
        if (!earlyExit)
          continue;
      }

      int start = index;
      if (codeSet == 1)
      {
        // A digit in set A switches to C when at least five codes remain and isDigitRun accepts
        // the digits from start. When the run is odd, one digit is first written in A so that C
        // receives whole pairs. Otherwise the digit is written in A.
        if (isDigit(src[start]))
        {
          int next;
          if (start + 4 < src.length && isDigitRun(src, start, 4))
          {
            int switchAt;
            if (getDigits(src, start) % 2 == 1)
            {
              switchAt = outIndex + 1;
              index = start + 1;
              dest[outIndex] = normalizeCode(1, src[start], 0);
            }
            else
            {
              index = start;
              switchAt = outIndex;
            }
            outIndex = switchAt + 1;
            dest[switchAt] = SymbolTable.SWITCH_C;
            codeSet = 3;
            if (!earlyExit)
              continue;
            start = index;
            next = outIndex;
          }
          else
          {
            next = outIndex;
          }
          outIndex = next + 1;
          index = start + 1;
          dest[next] = normalizeCode(1, src[start], 0);
          if (!earlyExit)
            continue;
          start = index;
        }

        int next;
        // For a 96–127 code, the shift writes just this code with mode 2 values and keeps set A
        // active. Otherwise SWITCH_B is written with index unchanged, so the next pass encodes the
        // code in set B.
        if (isLetterRange(src[start]))
        {
          int switchAt;
          // a single character is shifted when a control code follows before the next letter
          if (start + 2 < src.length && containsControlBeforeLetter(src, start + 1))
          {
            int shifted = outIndex + 1;
            dest[outIndex] = SymbolTable.SHIFT;
            outIndex = shifted + 1;
            index = start + 1;
            dest[shifted] = normalizeCode(2, src[start], 0);
            if (!earlyExit)
              continue;
            switchAt = outIndex;
          }
          else
          {
            index = start;
            switchAt = outIndex;
          }
          outIndex = switchAt + 1;
          dest[switchAt] = SymbolTable.SWITCH_B;
          codeSet = 2;
          if (!earlyExit)
            continue;
          start = index;
          next = outIndex;
        }
        else
        {
          next = outIndex;
        }
        // Any other code in set A is written with mode 1 values.
        outIndex = next + 1;
        index = start + 1;
        dest[next] = normalizeCode(1, src[start], 0);
        if (!earlyExit)
          continue;
      }
      else
      {
        index = start;
      }

      // Only set B reaches the code below; when set C is now active, the loop goes back to its
      // head.
      if (codeSet != 2)
        continue;

      // Digits in set B follow the same rule as in set A: enough digits ahead switch to C, and an
      // odd run first gives up one digit written in B.
      if (isDigit(src[index]))
      {
        if (index + 4 < src.length && isDigitRun(src, index, 4))
        {
          int switchAt;
          if (getDigits(src, index) % 2 == 1)
          {
            dest[outIndex] = normalizeCode(2, src[index], 0);
            index++;
            switchAt = outIndex + 1;
          }
          else
          {
            switchAt = outIndex;
          }
          outIndex = switchAt + 1;
          dest[switchAt] = SymbolTable.SWITCH_C;
          codeSet = 3;
          if (!earlyExit)
            continue;
        }
        int current = index;
        int next = outIndex;
        outIndex = next + 1;
        index = current + 1;
        dest[next] = normalizeCode(2, src[current], 0);
        if (!earlyExit)
          continue;
      }

      int current = index;
      int next;
      // Control codes are not written with mode 2 values. They are either shifted with mode 1
      // values or cause SWITCH_A with index unchanged, so that set A encodes them on the next
      // pass.
      if (isControlCode(src[current]))
      {
        int switchAt;
        // a single control code is shifted when no further one comes before the next letter
        if (current + 2 < src.length && !containsControlBeforeLetter(src, current + 1))
        {
          int shifted = outIndex + 1;
          dest[outIndex] = SymbolTable.SHIFT;
          outIndex = shifted + 1;
          index = current + 1;
          dest[shifted] = normalizeCode(1, src[current], 0);
          if (!earlyExit)
            continue;
          switchAt = outIndex;
        }
        else
        {
          index = current;
          switchAt = outIndex;
        }
        outIndex = switchAt + 1;
        dest[switchAt] = SymbolTable.SWITCH_A;
        codeSet = 1;
        if (!earlyExit)
          continue;
        current = index;
        next = outIndex;
      }
      else
      {
        next = outIndex;
      }
      // Everything else in set B uses mode 2 values; for example, 'A' (65) becomes 33.
      outIndex = next + 1;
      index = current + 1;
      dest[next] = normalizeCode(2, src[current], 0);
      if (earlyExit)
        break;
    }

    // a trailing code set switch is dropped
    if ((dest[(outIndex - 1)] == SymbolTable.SWITCH_A) || 
      (dest[(outIndex - 1)] == SymbolTable.SWITCH_B) || 
      (dest[(outIndex - 1)] == SymbolTable.SWITCH_C)) {
      outIndex--;
    }
    
    // Only the entries up to outIndex are returned; the rest of the work buffer is discarded.
    int[] resultBuffer = new int[outIndex];

    System.arraycopy(dest, 0, resultBuffer, 0, outIndex);

    return resultBuffer;
  }

  /**
   * Counts consecutive digits from index. It gives 0 when codes[index] is not a digit or index is
   * past the end, and with earlyExit set it counts at most one.
   */
  private static int getDigits(int[] codes, int index) {
    boolean earlyExit = SymbolTable.earlyExit;
    int count = 0;

    while ((index < codes.length) && (isDigit(codes[index])))
    {
      ++count;
      ++index;

      if (earlyExit)
        break;
    }
    return count;
  }

  private static boolean isControlCode(int code)
  {
    // Every value up to 31 counts, negative values included.
    return code <= 31;
  }

  private static boolean isLetterRange(int code)
  {
    return (code >= 96) && (code <= 127);
  }
}
