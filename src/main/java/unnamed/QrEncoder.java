package unnamed;

import com.barcode.encoder.core.data.CodeCell;
import com.barcode.encoder.core.data.EncodeParams;
import com.barcode.encoder.core.data.SymbolSource;
import com.barcode.encoder.core.util.EncoderUtil;

/**
 * Builds the QR data bit stream. Mode values are 0 for automatic, 1 for alphanumeric, 2 for byte,
 * 3 for numeric and 4 for kanji.
 */
public class QrEncoder {

	public int mode = 0; // Encoding Mode
	public int version = 1; // Symbol version
	private int[] codewords; // Input code points
	private SymbolSource symbolSource; // Symbol source to get segment info (ECI etc.)
	private BitWriter bitStream; // Result of encoding
	private int currentMode; // Mode used while splitting the data into segments

	/**
	 * Only the constructor resets the stream, so each encode call appends to the bits of earlier
	 * calls.
	 */
	public QrEncoder() {
		bitStream = new BitWriter();
		reset();
	}

	/**
	 * Number of bits of the character count indicator, based on encoding mode and version
	 */
	private int getCharCountBits(int charSizeMode) {
		// Widths grow with version. Numeric needs 10 bits up to version 9 and 14 from version 27.
		// A version outside 1-40 gives 0, so the count is written with no bits.
		if (this.version >= 1 && this.version <= 9) {
			if (charSizeMode == 3)
				return 10;
			if (charSizeMode == 1)
				return 9;
			if (charSizeMode == 2)
				return 8;
			if (charSizeMode == 4)
				return 8;
		} else if (this.version >= 10 && this.version <= 26) {
			if (charSizeMode == 3)
				return 12;
			if (charSizeMode == 1)
				return 11;
			if (charSizeMode == 2)
				return 16;
			if (charSizeMode == 4)
				return 10;
		} else if (this.version >= 27 && this.version <= 40) {
			if (charSizeMode == 3)
				return 14;
			if (charSizeMode == 1)
				return 13;
			if (charSizeMode == 2)
				return 16;
			if (charSizeMode == 4)
				return 12;
		}
		return 0;
	}

	/**
	 * Encode data in numeric mode (mode indicator 0001)
	 */
	private void encodeNumeric(int[] codewords, int start, int length) {
		bitStream.appendBits(1, 4); // NUMERIC MODE INDICATOR
		bitStream.appendBits(length, getCharCountBits(3));
		NumericSegmentWriter.writeNumericData(codewords, start, length, bitStream);
	}

	/**
	 * Write the whole data in one given mode
	 */
	private void encodeSegments(int[] codewords, int start, int length, int enc, EncodeParams params) {
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		boolean fnc1Present = params.getFnc1().isEnabled();
		writeHeader();
		writeFnc1Flag(params);
		// Each case ends the switch unless FLAG is set. An unknown mode writes only the header,
		// the FNC1 indicator and the terminator.
		switch (enc) {
		case 1: // Alphanumeric mode
			encodeAlphanumeric(codewords, start, length, fnc1Present);
			if (!flag)
				break;
		case 2:
			// Byte mode
			encodeByte(codewords, start, length, fnc1Present);
			if (!flag)
				break;
		case 3:
			// Numeric mode
			encodeNumeric(codewords, start, length);
			if (!flag)
				break;
		case 4:
			// Kanji mode
			encodeKanji(codewords, start, length);
			break;
		}
		// terminator
		bitStream.appendBits(0, 4);
	}

	/**
	 * Encoding data in multiple modes
	 */
	private void encodeAuto(int[] codewords, int start, int length, EncodeParams params) {
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int processed = 0;
		boolean fnc1Present = params.getFnc1().isEnabled();
		// The header and FNC1 indicator are written once, before all segments.
		writeHeader();
		writeFnc1Flag(params);
		// Automatic mode always starts in alphanumeric. Each measure call returns its run length
		// and sets currentMode for the next segment.
		currentMode = 1;
		int segmentLength;
		int pos;
		while (processed < length) {
			pos = start + processed;
			segmentLength = 0;
			switch (currentMode) {
			case 1:
				// Alphanumeric
				segmentLength = measureByteRun(codewords, pos, length);
				if (segmentLength > 0)
					encodeAlphanumeric(codewords, pos, segmentLength, fnc1Present);
				// A zero-length run writes nothing and leaves processed unchanged. The next pass
				// retries with the mode the measure call chose.
				if (segmentLength <= 0 || !flag)
					break;
			case 2:
				// Byte
				segmentLength = measureMixedRun(codewords, pos, length);
				if (segmentLength > 0)
					encodeByte(codewords, pos, segmentLength, fnc1Present);
				if (segmentLength <= 0 || !flag)
					break;
			case 3:
				// Numeric
				segmentLength = measureNumericRun(codewords, pos, length);
				if (segmentLength > 0)
					encodeNumeric(codewords, pos, segmentLength);
				if (segmentLength <= 0 || !flag)
					break;
			case 4:
				// Kanji
				segmentLength = measureKanjiRun(codewords, pos, length);
				if (segmentLength > 0)
					encodeKanji(codewords, pos, segmentLength);
			}
			processed += segmentLength;
			if (flag)
				break;
		}
		bitStream.appendBits(0, 4);
	}

	/**
	 * Encoding data in alphanumeric mode
	 */
	private void encodeAlphanumeric(int[] codewords, int startText, int totalLength, boolean fnc1Present) {

		// Indicate mode
		bitStream.appendBits(2, 4); // 0010

		// Encode length of data to binary stream
		if (fnc1Present) {
			int i;
			int startPosFnc1 = 0;
			for (i = 0; i < totalLength; i++) {
				if ((codewords[startText + i] >= 1704210) && (codewords[startText + i] <= 1704215)) {
					startPosFnc1++;
				}
				if (EncoderUtil.EncoderFlags.FLAG)
					break;
			}
			// The character count leaves out codes in 1704210-1704215, though they are still
			// passed to the encoder. For example, 10 characters with 2 such codes give a count of
			// 8.
			bitStream.appendBits(totalLength - startPosFnc1, getCharCountBits(1));
			if (EncoderUtil.EncoderFlags.FLAG)
				bitStream.appendBits(totalLength, getCharCountBits(1));
		} else {
			bitStream.appendBits(totalLength, getCharCountBits(1));
		}

		// Encode data to binary stream
		AlphanumericEncoder.encode(codewords, startText, totalLength, this.bitStream, fnc1Present);
	}

	/**
	 * Reset result bit stream
	 */
	private void reset() {
		bitStream.reset();
		codewords = null;
		symbolSource = null;

		// Modes 1-4 are kept as the starting mode. Any other value, including automatic 0, starts
		// in alphanumeric.
		switch (this.mode) {
		case 1:
		case 2:
		case 3:
		case 4:
			currentMode = this.mode;
			if (!EncoderUtil.EncoderFlags.FLAG)
				return;
		}
		this.currentMode = 1;
	}

	private void writeFnc1Flag(EncodeParams params) {
		if (params.getFnc1().isEnabled())
			// FNC1 mode indicator 0101
			bitStream.appendBits(5, 4);
	}

	/**
	 * Encoding data for Kanji in binary stream
	 */
	private void encodeKanji(int[] codewords, int startText, int totalLength) {
		// Output header
		bitStream.appendBits(8, 4); // 1000

		// Output data length
		bitStream.appendBits(totalLength, getCharCountBits(4));
		KanjiSegmentWriter.writeKanjiData(codewords, startText, totalLength, bitStream);
	}

	/**
	 * Encoding data in byte mode
	 */
	private void encodeByte(int[] codewords, int startText, int totalLength, boolean fnc1Present) {
		int fnc1_pos_count, i;
		fnc1_pos_count = 0;
		// mode indicator
		bitStream.appendBits(4, 4); // 0100

		// length
		if (fnc1Present) {
			for (i = 0; i < totalLength; i++) {
				if ((codewords[startText + i] >= 1704210) && (codewords[startText + i] <= 1704215))
					fnc1_pos_count++;
				if (EncoderUtil.EncoderFlags.FLAG)
					break;
			}
			// This follows the same count rule as alphanumeric: codes in 1704210-1704215 are not
			// counted.
			bitStream.appendBits(totalLength - fnc1_pos_count, getCharCountBits(2));
			if (EncoderUtil.EncoderFlags.FLAG)
				bitStream.appendBits(totalLength, getCharCountBits(2));
		} else
			bitStream.appendBits(totalLength, getCharCountBits(2));

		ByteSegmentWriter.writeByteData(codewords, startText, totalLength, bitStream, symbolSource, fnc1Present);
	}

	/**
	 * Length of the run that is encoded in alphanumeric mode; sets the mode of the following data
	 */
	private int measureByteRun(int[] codewords, int startText, int totalLength) {
		// Stops at the first character alphanumeric mode cannot take, or where a digit run longer
		// than 13 begins. The next mode becomes byte for a byte value and kanji otherwise.
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i = startText;
		while (i < totalLength) {
			if (AlphanumericEncoder.isEncodable(codewords[i]) == false) {
				if (ByteSegmentWriter.isByteValue(codewords[i])) {
					this.currentMode = 2;
					if (!flag)
						break;
				}
				this.currentMode = 4;
				if (!flag)
					break;
			}

			// switch to numeric mode for runs of more than 13 digits
			if ((NumericSegmentWriter.isDigit(codewords[i]))) {
				if (measureNumericRun(codewords, i, totalLength) > 13) {
					this.currentMode = 3;
					if (!flag)
						break;
				}
			}
			i++;
			if (flag)
				break;
		}
		return i - startText;
	}

	/**
	 * Length of the run of digits; sets the mode of the following data
	 */
	private int measureNumericRun(int[] codewords, int startText, int totalLength) {
		// Stops at the first non-digit. The next mode is alphanumeric, then byte, then kanji,
		// whichever first accepts that character.
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i = startText;
		while (i < totalLength) {
			if (NumericSegmentWriter.isDigit(codewords[i]) == false) {
				if (AlphanumericEncoder.isEncodable(codewords[i])) {
					this.currentMode = 1;
					if (!flag)
						break;
				}
				if (ByteSegmentWriter.isByteValue(codewords[i])) {
					this.currentMode = 2;
					if (!flag)
						break;
				}
				this.currentMode = 4;
				if (!flag)
					break;
			}
			i++;
			if (flag)
				break;
		}
		return i - startText;
	}

	/**
	 * Length of the run of Kanji characters; sets the mode of the following data
	 */
	private int measureKanjiRun(int[] codewords, int startText, int totalLength) {
		// Stops at the first non-kanji character. The next mode is alphanumeric if that character
		// fits, otherwise byte. A character that neither mode takes cannot be encoded.
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i = startText;
		while (i < totalLength) {
			if (KanjiSegmentWriter.isKanjiChar(codewords[i]) == false) {
				if (AlphanumericEncoder.isEncodable(codewords[i])) {
					this.currentMode = 1;
					if (!flag)
						break;
				}
				if (!ByteSegmentWriter.isByteValue(codewords[i]))
					throw new IllegalArgumentException("Character cannot be encoded: " + codewords[i]);
				this.currentMode = 2;
				if (!flag)
					break;
			}
			i++;
			if (flag)
				break;
		}
		return i - startText;
	}

	/**
	 * Encode the data of the given parameters into the bit stream
	 */
	public void encode(EncodeParams params) {
		codewords = params.getData(true);
		symbolSource = params.getSymbolSource();
		// Mode 0 chooses segments automatically. Any other mode writes all data as one segment.
		if (this.mode == 0) {
			encodeAuto(codewords, 0, codewords.length, params);
			if (!EncoderUtil.EncoderFlags.FLAG)
				return;
		}
		encodeSegments(codewords, 0, codewords.length, this.mode, params);
	}

	/**
	 * Get encoded bit stream
	 */
	public int[] getBitArray() {
		return bitStream.toByteArray();
	}


	/**
	 * Write header for symbol
	 */
	private void writeHeader() {
		CodeCell cell = symbolSource.getStructuredAppend();
		if (cell != null) {
			// Structured append packs the position into the high 16 bits and the count into the
			// low 16. For example, 0x00010003 writes position 1 and then 2 for three symbols.
			int symbolPos = cell.getValue() >> 16 & 0xFFFF;
			int symbolCount = cell.getValue() & 0xFFFF;

			// Write header with symbol count
			bitStream.appendBits(3, 4); // 0011 : mode indicator
			bitStream.appendBits(symbolPos, 4); // position in symbol series
			bitStream.appendBits(symbolCount - 1, 4); // total number of symbols minus one
			// The parity byte is always written as 0.
			bitStream.appendBits(0, 8); // parity
		}
	}

	/**
	 * Length of the run that is encoded in byte mode; sets the mode of the following data
	 */
	private int measureMixedRun(int[] codewords, int startText, int totalLength) {
		// Stops at a non-byte value (next mode kanji), at a digit run longer than 6 (numeric), or
		// at an alphanumeric run longer than 6 (alphanumeric). The nested measure calls overwrite
		// currentMode even when their threshold is not met.
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i = startText;
		while (i < totalLength) {
			if (ByteSegmentWriter.isByteValue(codewords[i]) == false) {
				this.currentMode = 4;
				if (!flag)
					break;
			}

			check: {
				if ((NumericSegmentWriter.isDigit(codewords[i]))) {
					if (measureNumericRun(codewords, i, totalLength) > 6) {
						this.currentMode = 3;
						if (!flag)
							break;
					}
					if (!flag)
						break check;
				}

				if ((AlphanumericEncoder.isEncodable(codewords[i]))) {
					if (measureByteRun(codewords, i, totalLength) > 6) {
						this.currentMode = 1;
						if (!flag)
							break;
					}
				}
			}

			i++;
			if (flag)
				break;
		}
		return i - startText;
	}
}
