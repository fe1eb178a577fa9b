/*
 * Tests SimpleMatrix and Fraction by writing matrices and results as short strings: matrix parses
 * a string into a SimpleMatrix and text renders one back in the same form, so each assertion
 * compares text. Cases cover cell parsing, elimination with row swaps and pivoting, reduced form
 * and null space, Gram-Schmidt, characteristic polynomials and exact roots.
 */
package calculator.matrix.eigenvalues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The rules the jobs rest on: parsing, elimination, Gram-Schmidt and exact roots. */
public class SimpleMatrixTest {

    /** Rows split by ';', cells by spaces. */
    private static SimpleMatrix matrix(String text) {
        String[] rows = text.split(";");
        Fraction[][] values = new Fraction[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            // Trimming first stops a space after ';' from producing an empty leading cell.
            String[] cells = rows[i].trim().split("\\s+");
            values[i] = new Fraction[cells.length];
            for (int j = 0; j < cells.length; j++)
                values[i][j] = new Fraction(cells[j]);
        }
        // The column count comes from the first row, so every row must have as many cells.
        return new SimpleMatrix(rows.length, values[0].length, values);
    }

    private static String text(SimpleMatrix m) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < m.getNumberOfRows(); i++) {
            for (int j = 0; j < m.getNumberOfColumns(); j++)
                text.append(j > 0 ? " " : "").append(m.getFraction(i, j));
            // ';' separates rows, with none after the last, matching what matrix reads.
            text.append(i < m.getNumberOfRows() - 1 ? ";" : "");
        }
        return text.toString();
    }

    @Test
    public void cellsAreReadAsIntegersFractionsAndDecimals() {
        assertEquals("-3", new Fraction("-3").toString());
        assertEquals("3/4", new Fraction("6/8").toString());
        assertEquals("-3/4", new Fraction("3/-4").toString());
        assertEquals("1/4", new Fraction("0.25").toString());
        assertEquals("-3/2", new Fraction("-1.5").toString());
        // fail runs only if the constructor returns instead of throwing NumberFormatException.
        for (String bad : new String[] {"", "x", "1/0", "1/2/3", "3/"}) {
            try {
                new Fraction(bad);
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
    }

    @Test
    public void eliminationSwapsRowsForAZeroPivotAndPartialPivotingTakesTheLargest() {
        SimpleMatrix m = matrix("0 1;2 3");
        assertEquals("2 3;0 1", text(m.performGaussElimination(0)));
        assertTrue(m.performGaussEliminationTexString(0).contains("R_{1} \\leftrightarrow R_{2}"));
        // Elimination returns a new matrix, and m keeps its original rows.
        assertEquals("0 1;2 3", text(m));

        m = matrix("1 2;-3 4;2 1");
        // Argument 0 keeps the first nonzero pivot: R2+3R1 gives 0 10, R3-2R1 gives 0 -3, then
        // R3+(3/10)R2 gives 0 0.
        assertEquals("1 2;0 10;0 0", text(m.performGaussElimination(0)));
        // Argument 1 swaps in -3, the pivot of largest magnitude; in column two 11/3 beats 10/3,
        // so it becomes the second pivot.
        assertEquals("-3 4;0 11/3;0 0", text(m.performGaussElimination(1)));
    }

    @Test
    public void theReducedFormOfASingularMatrix() {
        SimpleMatrix m = matrix("1 2 3;2 4 6;1 1 1");
        // Both pivoting modes give the same reduced form.
        assertEquals("1 0 -1;0 1 2;0 0 0", text(m.performGaussJordanElimination(0)));
        assertEquals("1 0 -1;0 1 2;0 0 0", text(m.performGaussJordanElimination(1)));
        // The reduced rows give x = z and y = -2z, so z = 1 yields 1;-2;1.
        assertEquals("1;-2;1", text(m.computeNullSpace(0)));
    }

    @Test
    public void gramSchmidtColumnsAreOrthogonalAndNormalisedOnesHaveLengthOne() {
        SimpleMatrix u = matrix("1 1 0;1 0 1;0 1 1;1 2 -1").performGramSchmidtOrthogonal();
        for (int p = 0; p < 3; p++)
            for (int q = p + 1; q < 3; q++) {
                Fraction dot = Fraction.ZERO;
                for (int i = 0; i < 4; i++)
                    dot = dot.add(u.getFraction(i, p).multiply(u.getFraction(i, q)));
                // Exact fractions make each dot product exactly zero.
                assertTrue(dot.isZero());
            }
        // Normalising takes square roots, so lengths are checked as doubles within a tolerance.
        SimpleMatrix e = u.columnNormalize();
        for (int k = 0; k < 3; k++) {
            double length = 0;
            for (int i = 0; i < 4; i++)
                length += e.getElement(i, k) * e.getElement(i, k);
            assertEquals(1, length, 1e-12);
        }
        // Three columns in two rows cannot all be independent, and the result is null.
        assertNull(matrix("1 2 3;4 5 6").performGramSchmidtOrthogonal());
    }

    @Test
    public void characteristicPolynomialsOfThreeAndFourRows() {
        // Coefficients run from the highest power down: eigenvalues 1, 4, 6 give sum 11, pairwise
        // products 34, product 24.
        assertEquals("1;-11;34;-24", text(matrix("1 2 3;0 4 5;0 0 6").computeCharacteristicPoly()));
        SimpleMatrix poly = matrix("0 -1 0 0;1 0 0 0;0 0 2 0;0 0 0 3").computeCharacteristicPoly();
        assertEquals("\\lambda^{4}-5\\lambda^{3}+7\\lambda^{2}-5\\lambda+6", poly.printCharacteristicPolyTexString("\\lambda"));
        // 2 and 3, then the complex pair i and -i of the quadratic that remains.
        assertEquals("2;0;3;0;0;1;0;-1", text(poly.computeIntegerRoots()));
    }

    @Test
    public void exactRootsRationalRepeatedAndNone() {
        // Each root is two rows, real then imaginary: 2x²-3x+1 has roots 1/2 and 1.
        assertEquals("1/2;0;1;0", text(matrix("2;-3;1").computeIntegerRoots()));
        // x³-3x²+4 = (x+1)(x-2)², so the repeated root 2 appears twice.
        assertEquals("-1;0;2;0;2;0", text(matrix("1;-3;0;4").computeIntegerRoots()));
        // Roots ±√2 are irrational, so no rows come back.
        assertEquals(0, matrix("1;0;-2").computeIntegerRoots().getNumberOfRows());
        assertEquals(0, matrix("1;0;2").computeIntegerRoots().getNumberOfRows());
    }
}
