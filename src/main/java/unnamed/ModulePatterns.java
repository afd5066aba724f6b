/*
 * Fills the guard rows around a bar pattern in a 50-column matrix. Widths 0..20 become alternating
 * runs in the top row and widths 21..41 in a lower row, each framed by two-entry end markers.
 * fillMasks derives a three-row layout whose middle row contrasts with its neighbours. fillModules
 * builds a five-row layout with inverted copies and an alternating centre row. Both overwrite only
 * the rows they name.
 */
package unnamed;

public class ModulePatterns {

	private static int bitOne = 1;
	private static int bitZero = 0;
	private static int totalRows = 42;
	private static int centerRow = 21;
	private static int gridSize = 50;

	public static void fillMasks(int[][] matrix, int[] widths) {

		matrix[0][0] = bitZero;
		matrix[0][1] = bitOne;

		int idx = 2;
		// Even-numbered runs write 0 and odd ones 1; each half's widths should total 46, so the
		// runs fill columns 2 to 47 up to the end markers, which are written afterwards.
		for (int i = 0; i < centerRow; i++) {
			for (int j = 0; j < widths[i]; j++) {
				matrix[0][idx++] = i % 2;
			}
		}

		matrix[0][gridSize - 2] = bitOne;
		matrix[0][gridSize - 1] = bitZero;

		matrix[2][0] = bitOne;
		matrix[2][1] = bitZero;

		idx = 2;
		for (int i = centerRow; i < totalRows; i++) {
			for (int j = 0; j < widths[i]; j++) {
				matrix[2][idx++] = i % 2;
			}
		}

		matrix[2][gridSize - 2] = bitZero;
		matrix[2][gridSize - 1] = bitOne;

		for (int i = 0; i < gridSize; i++) {
			if (i < 4 || i >= gridSize - 4) {
				matrix[1][i] = bitZero;
				continue;
			}

			// Where both neighbours agree, the middle takes the opposite value; where they differ,
			// it toggles its left neighbour, starting from the cleared column 3.
			if (matrix[0][i] == matrix[2][i]) {
				matrix[1][i] = matrix[0][i] == bitZero ? bitOne : bitZero;
			} else {
				matrix[1][i] = matrix[1][i - 1] == bitZero ? bitOne : bitZero;
			}
		}
	}

	public static void fillModules(int[][] matrix, int[] widths) {

		matrix[0][0] = bitZero;
		matrix[0][1] = bitOne;

		int idx = 2;
		for (int i = 0; i < centerRow; i++) {
			for (int j = 0; j < widths[i]; j++) {
				matrix[0][idx++] = i % 2;

				// inverse of the pattern module above
				matrix[1][idx - 1] = matrix[0][idx - 1] == bitZero ? bitOne : bitZero;

				// Within runs 8 and 10, only the first entry inverts the top row; the rest
				// alternate from it.
				if ((i == 8 || i == 10) && j != 0) {
					matrix[1][idx - 1] = matrix[1][idx - 2] == bitZero ? bitOne : bitZero;
				}
			}
		}

		matrix[0][gridSize - 2] = bitOne;
		matrix[0][gridSize - 1] = bitZero;

		matrix[4][0] = bitOne;
		matrix[4][1] = bitZero;

		idx = 2;
		for (int i = centerRow; i < totalRows; i++) {
			for (int j = 0; j < widths[i]; j++) {
				matrix[4][idx++] = i % 2;

				// inverse of the pattern module below
				matrix[3][idx - 1] = matrix[4][idx - 1] == bitZero ? bitOne : bitZero;

				if (i == centerRow + 11 && j != 0) {
					matrix[3][idx - 1] = matrix[3][idx - 2] == bitZero ? bitOne : bitZero;
				}
			}
		}

		matrix[4][gridSize - 2] = bitZero;
		matrix[4][gridSize - 1] = bitOne;

		// Runs after the fill loops, so it overwrites the edge entries of rows 1 and 3 set above
		// and leaves rows 0 and 4 intact.
		for (int i = 0; i < gridSize; i++) {
			if (i < 4 || i >= gridSize - 4) {
				// clear the edge columns
				matrix[1][i] = bitZero;
				matrix[2][i] = bitZero;
				matrix[3][i] = bitZero;
			} else {
				// alternating modules in the middle row
				matrix[2][i] = i % 2;
			}
		}
	}
}
