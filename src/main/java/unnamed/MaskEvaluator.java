/*
 * Chooses and applies a mask to a square module grid. A value matrix from MatrixBuilder tags each
 * cell as fixed (below 2), other unmasked (2 to 9) or a data bit (10 and up). The base matrix
 * fills in those bits, the mask pattern picks cells to invert, and the result matrix is scored for
 * runs, 2x2 blocks, finder-like sequences and dark/light balance. setSize and setDataBits must be
 * called before chooseBestMask or buildMatrix, and size must match the grid that buildValueMatrix
 * returns.
 */
package unnamed;

import com.barcode.encoder.core.util.EncoderUtil;

class MaskEvaluator {
	/**
	 * Pattern number 0-7 used by buildMaskPattern; -1 until a matrix is built.
	 */
	private int maskIndex;
	private int size;
	/**
	 * Data codewords indexed by the value-matrix cell codes; the setter stores the caller's array
	 * itself.
	 */
	private int[] dataBits;
	/**
	 * True where the pattern would invert a module; fixed cells are false.
	 */
	private boolean[][] maskBits;
	private int[][] valueMatrix;
	private int[][] baseMatrix;
	/**
	 * Final 0/1 module grid after masking; the penalty methods read only this.
	 */
	private int[][] resultMatrix;

	public MaskEvaluator() {
		this.maskIndex = -1;
		this.size = 0;
		this.dataBits = null;
		this.maskBits = null;
		this.valueMatrix = null;
		this.baseMatrix = null;
		this.resultMatrix = null;
	}

	/**
	 * Build mask pattern
	 */
	private void buildMaskPattern() { 
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i, j;				
		// Patterns use row i and column j: for mask 4 the cell (3, 5) gives (1 + 1) % 2 == 0, so
		// it is marked for inversion.
		this.maskBits = new boolean[this.size][this.size];
		
		for (i = 0; i < this.size; i++) {
			for (j = 0; j < this.size; j++) {
				pattern: {
					// Finders/Separators/Alignments/Timings so no masking
					if (this.valueMatrix[i][j] < 2) {
						this.maskBits[i][j] = false;
						if (!flag) break pattern;
					}

					if (this.maskIndex == 0) {
						this.maskBits[i][j] = ((i + j) % 2 == 0);
						if (!flag) break pattern;
					}

					if (this.maskIndex == 1) {
						this.maskBits[i][j] = (i % 2 == 0);
						if (!flag) break pattern;
					}

					if (this.maskIndex == 2) {
						this.maskBits[i][j] = (j % 3 == 0);
						if (!flag) break pattern;
					}

					if (this.maskIndex == 3) {
						this.maskBits[i][j] = ((i + j) % 3 == 0);
						if (!flag) break pattern;
					}

					if (this.maskIndex == 4) {
						this.maskBits[i][j] = (((i / 2) + (j / 3)) % 2 == 0);
						if (!flag) break pattern;
					}

					if (this.maskIndex == 5) {
						// Mask 5 is true only when i * j is divisible by both 2 and 3, for example
						// at (2, 3).
						this.maskBits[i][j] = ((i * j) % 2 + (i * j) % 3 == 0);
						if (!flag) break pattern;
					}

					if (this.maskIndex == 6) {
						this.maskBits[i][j] = (((i * j) % 2 + (i * j) % 3) % 2 == 0);
						if (!flag) break pattern;
					}

					if (this.maskIndex == 7) this.maskBits[i][j] = (((i * j) % 3 + (i + j) % 2) % 2 == 0);
				}
				if (flag) break;
			}
			if (flag) return;
		}
	}

	/**
	 * Apply mask
	 */
	private void applyMask() { 
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i, j;
		// A new array is allocated on each call, so a grid already returned by buildMatrix is not
		// overwritten by a later call.
		this.resultMatrix = new int[this.size][this.size];

		for (i = 0; i < this.size; i++) {
			for (j = 0; j < this.size; j++) {
				cell: {
					if (this.valueMatrix[i][j] < 2) {
						this.resultMatrix[i][j] = (this.baseMatrix[i][j]);
						if (!flag) break cell;
					}

					// Only data cells flip where maskBits is true; cells tagged 2 to 9 keep their
					// base value even if the pattern marks them.
					if (this.valueMatrix[i][j] >= 10) { // for data with mask
						if (this.maskBits[i][j]) {
							this.resultMatrix[i][j] = (this.baseMatrix[i][j] == 1 ? 0 : 1); 
							if (!flag) break cell;
						}
						this.resultMatrix[i][j] = (this.baseMatrix[i][j]);
						if (flag) this.resultMatrix[i][j] = this.baseMatrix[i][j];
					} else { // other modules are not masked
						this.resultMatrix[i][j] = this.baseMatrix[i][j];				
					}
				}
				if (flag) break;
			}
			if (flag) return;
		}
		
	}


	/**
	 * Build base matrix from data
	 */
	private void buildBaseMatrix(int version) {
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i, j;

		this.baseMatrix = new int[this.size][this.size];
		for (i = 0; i < this.size; i++) {
			for (j = 0; j < this.size; j++) {
				cell: {
					if (this.valueMatrix[i][j] < 2) {
						// Fixed cells already hold 0 or 1, so % 10 keeps them as they are.
						this.baseMatrix[i][j] = (this.valueMatrix[i][j] % 10); 
						if (!flag) break cell;
					}

					if (this.valueMatrix[i][j] >= 10) {
						// value is (data index + 1) * 10 + bit number
						int idx, bit, i_mod10;
						// Example: code 35 reads bit 5 of data index 2, that is (dataBits[2] >> 4)
						// & 1; bit numbers start at 1.
						idx = this.valueMatrix[i][j] / 10 - 1;
						i_mod10 = this.valueMatrix[i][j] % 10;
						bit = (this.dataBits[idx] >> (i_mod10 - 1)) & 0x01;
						this.baseMatrix[i][j] = (bit == 1 ? 1 : 0);
						if (flag) this.baseMatrix[i][j] = 0;
					} else {
						// Cells tagged 2 to 9 are light in the base matrix.
						this.baseMatrix[i][j] = 0;
					}
				}
				if (flag) break;
			}
			if (flag) return;
		}
		
	}

	/**
	 * Count all basic penalty scores
	 */
	private long computePenalty() {

		// Sum of four independent scores; a lower total means a better mask.
		long penaltyScore = 0;
		penaltyScore += penaltyRuns();
		penaltyScore += penaltyBlocks();
		penaltyScore += penaltyFinder();
		penaltyScore += penaltyBalance();

		return penaltyScore;
	}

	/**
	 * Calculate penalties for runs
	 */
	private long penaltyRuns() {
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i, j, length;
		int value;
		long totalPenaltyScore = 0;
		long score; 
		
				
		// Search horizontal
		for (i = 0; i < this.size; i++) {
			// Each row restarts a run at its first cell; a run is scored when the color changes or
			// the last column is reached.
			length = 1;
			value = this.resultMatrix[i][0];
			for (j = 1; j < this.size; j++) {
				if (this.resultMatrix[i][j] == value && j != this.size - 1) {
					length++;
				} else {
					// Runs of 5 or more cost length - 2, so a run of 7 adds 5; shorter runs add 0.
					score = (length >= 5 ? length+3-5 : 0);
					totalPenaltyScore += score;
					value = this.resultMatrix[i][j];
					if (!flag) {					
						length = 1;
					} else {
						length = 1;
						length++;
					}
				}
				if (flag) break;
			}
			if (flag)
				break;	
		}
		
		// Search vertical
		for (i = 0; i < this.size; i++) {
			length = 1;
			// Columns are scanned the same way with the indices swapped, reading
			// resultMatrix[j][i].
			value = this.resultMatrix[0][i];

			for (j = 1; j < this.size; j++) {
				// when appear at length < 5 then nothing happen so we use += 0
				if (this.resultMatrix[j][i] == value && j != this.size - 1) {
					length++;
				} else {
					score = (length >= 5 ? length+3-5 : 0);
					value = this.resultMatrix[j][i];
					totalPenaltyScore += score;
					if (!flag) {					
						length = 1;
					} else {
						length = 1;
						length++;
					}
				}
				if (flag) break;
			}
			
			if (flag)
				break;		
		}
		
		return totalPenaltyScore;
	}

	/**
	 * Calculate penalties for 2x2 blocks
	 */
	private long penaltyBlocks() {
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int penaltyScore = 0;
		int color;
		int i, j;

		// Each 2x2 window of one color adds 3; windows overlap, so a 3x3 single-color area adds 4
		// * 3 = 12.
		for (i = 0; i < this.size - 1; i++) {
			for (j = 0; j < this.size - 1; j++) {
				color = 0;
				if (this.resultMatrix[i][j] == this.resultMatrix[i][j+1] &&
						this.resultMatrix[i][j] == this.resultMatrix[i+1][j] && 
						this.resultMatrix[i][j] == this.resultMatrix[i+1][j+1]) color = 1;

				if (color == 1)
					penaltyScore += 3;
				if (flag) {
					break;
				}
			}
			if (flag) {
				return penaltyScore;
			}
		}
		return penaltyScore;
	}

	/**
	 * Calculate penalties for finder-like patterns
	 */
	private long penaltyFinder() {
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int penaltyScore = 0;
		boolean findPenalty;
		int i, j;

		// Horizontal direction
		for (i = 0; i < this.size; i++) {
			// An 11-cell window starts at each j up to size - 11, so j + 10 stays in range; a
			// 21-wide row has 11 windows.
			for (j = 0; j < this.size - 10; j++) {
				findPenalty = false;
				// check for 0 0 0 0 1 0 1 1 1 0 1 and its reverse (1 means black, 0 means white)

				if (this.resultMatrix[i][j] == 0 && this.resultMatrix[i][j + 1] == 0 && this.resultMatrix[i][j + 2] == 0
						&& this.resultMatrix[i][j + 3] == 0 &&
						this.resultMatrix[i][j + 4] == 1 && this.resultMatrix[i][j + 5] == 0 && this.resultMatrix[i][j + 6] == 1
						&& this.resultMatrix[i][j + 7] == 1 && this.resultMatrix[i][j + 8] == 1 && this.resultMatrix[i][j + 9] == 0
						&& this.resultMatrix[i][j + 10] == 1) {
					penaltyScore += 40;
					// Marking a match keeps the reversed check from scoring the same window, so a
					// window adds at most 40.
					findPenalty = true;
				}
										
				if (!findPenalty) {
					if (this.resultMatrix[i][j + 7] == 0 && this.resultMatrix[i][j + 8] == 0 && this.resultMatrix[i][j + 9] == 0
							&& this.resultMatrix[i][j + 10] == 0 &&
							this.resultMatrix[i][j] == 1 && this.resultMatrix[i][j + 1] == 0 && this.resultMatrix[i][j + 2] == 1
							&& this.resultMatrix[i][j + 3] == 1 && this.resultMatrix[i][j + 4] == 1 && this.resultMatrix[i][j + 5] == 0
							&& this.resultMatrix[i][j + 6] == 1) {
						penaltyScore += 40;
					}
				}

				if (flag) {
					break;
				}
			}
			if (flag) {
				break;
			}
		}

		// Vertical direction
		for (i = 0; i < this.size; i++) {
			for (j = 0; j < this.size - 10; j++) {
				findPenalty = false;

				if (this.resultMatrix[j][i] == 0 && this.resultMatrix[j + 1][i] == 0 && this.resultMatrix[j + 2][i] == 0
						&& this.resultMatrix[j + 3][i] == 0 &&
						this.resultMatrix[j + 4][i] == 1 && this.resultMatrix[j + 5][i] == 0 && this.resultMatrix[j + 6][i] == 1
						&& this.resultMatrix[j + 7][i] == 1 && this.resultMatrix[j + 8][i] == 1 && this.resultMatrix[j + 9][i] == 0
						&& this.resultMatrix[j + 10][i] == 1) { 
					penaltyScore += 40;
					findPenalty = true;
				} 

				if (!findPenalty) {
					if (this.resultMatrix[j + 7][i] == 0 && this.resultMatrix[j + 8][i] == 0 && this.resultMatrix[j + 9][i] == 0
							&& this.resultMatrix[j + 10][i] == 0 &&
							this.resultMatrix[j][i] == 1 && this.resultMatrix[j + 1][i] == 0 && this.resultMatrix[j + 2][i] == 1
							&& this.resultMatrix[j + 3][i] == 1 && this.resultMatrix[j + 4][i] == 1 && this.resultMatrix[j + 5][i] == 0
							&& this.resultMatrix[j + 6][i] == 1) {
						penaltyScore += 40;
					}
				}

				if (flag) {
					break;
				}
			}
			if (flag)
				return penaltyScore;
		}
		return penaltyScore;
	}

	/**
	 * Calculate penalties for balance of color black
	 */
	private long penaltyBalance() { 
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int darkQty = 0;
		int totalQty;
		int ratio;
		int i, j;

		for (i = 0; i < this.size; i++) {			
			for (j = 0; j < this.size; j++) {				
				if (this.resultMatrix[i][j] == 1) {
					darkQty++;						
				}				
				if (flag) {
					break;
				}
			}
			if (flag) {
				break;
			}
		}
			

		// Integer percent of dark modules, its distance from 50 in whole steps of 5, then times
		// 10: in a 21x21 grid, 270 dark modules give 61%, then 11, then 2, so 20 points.
		totalQty = this.size * this.size;
		ratio = darkQty * 100 / totalQty;
		ratio = Math.abs(ratio - 50);
		ratio = ratio / 5;

		return ratio * 10;
	}

	/**
	 * Choose best mask pattern by compare score
	 */
	public int chooseBestMask(int version, int errorCorrectionInt) {
		int i;
		int bestMaskIndex = 0;
		// -1 marks that no score has been kept yet; the strict < keeps the lowest index on ties.
		long minPenaltyScore = -1;
		long penaltyScore;
		
		for (i=0;i < 8;i++) {
			this.maskIndex = i;
			//Place valueMatrix-encoded data on the QR symbol matrix
			this.valueMatrix = MatrixBuilder.buildValueMatrix(version, errorCorrectionInt, this.maskIndex, EncoderUtil.EncoderFlags.VERSION_DATA[version - 1]);				
			buildBaseMatrix(version);					
			buildMaskPattern();					
			applyMask();
			//Calculate penalty score of each mask pattern
			penaltyScore = computePenalty();
			//keep the lowest penalty score
			if (penaltyScore < minPenaltyScore || minPenaltyScore == -1)				
			{
				bestMaskIndex = i;
				minPenaltyScore = penaltyScore;												
			}
			
			if (EncoderUtil.EncoderFlags.FLAG) break;
		}

		return bestMaskIndex;
	}


	/**
	 * Set size of QR Symbol
	 */
	public void setSize(int size) {
		// Side length in modules; every matrix here is size by size.
		this.size = size;
	}

	/**
	 * Set data bits
	 */
	public void setDataBits(int[] dataBits) {
		this.dataBits = dataBits;
	}

	/**
	 * Build the masked matrix for the given mask
	 */
	public int[][] buildMatrix(int maskIndex, int version, int errorCorrectionLevel) {
		// Runs the same build steps as one pass of chooseBestMask, without scoring, and returns
		// the freshly allocated result grid.
		this.maskIndex = maskIndex;
		this.valueMatrix = MatrixBuilder.buildValueMatrix(version, errorCorrectionLevel, this.maskIndex, EncoderUtil.EncoderFlags.VERSION_DATA[version - 1]);
		buildBaseMatrix(version);
		buildMaskPattern();
		applyMask();
		return this.resultMatrix;
	}
}
