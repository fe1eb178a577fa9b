package calculator.matrix.eigenvalues;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A rows by columns matrix of exact Fractions, or, for a result that cannot be exact
 * (columnNormalize), of doubles. Operations return a new matrix and leave this one unchanged.
 */
public class SimpleMatrix {

    public enum MatrixType { ZEROS }

    private final int rows;
    private final int columns;
    /** The exact values; null in a matrix of doubles. */
    private final Fraction[][] fractions;
    /**
     * The values of a matrix of doubles, or the approximations of the fractions as they were when
     * the matrix was made or updateNumberApproximation last ran.
     */
    private final double[][] numbers;

    public SimpleMatrix(int rows, int columns) {
        this(rows, columns, MatrixType.ZEROS);
    }

    public SimpleMatrix(int rows, int columns, MatrixType type) {
        this(rows, columns, zeros(rows, columns));
    }

    public SimpleMatrix(int rows, int columns, Fraction[][] values) {
        this.rows = rows;
        this.columns = columns;
        fractions = new Fraction[rows][];
        for (int i = 0; i < rows; i++)
            fractions[i] = Arrays.copyOf(values[i], columns);
        numbers = new double[rows][columns];
        updateNumberApproximation();
    }

    public SimpleMatrix(SimpleMatrix other) {
        rows = other.rows;
        columns = other.columns;
        fractions = other.fractions == null ? null : other.copyOfFractions();
        numbers = Arrays.stream(other.numbers).map(double[]::clone).toArray(double[][]::new);
    }

    private SimpleMatrix(int rows, int columns, double[][] values) {
        this.rows = rows;
        this.columns = columns;
        fractions = null;
        numbers = values;
    }

    private static Fraction[][] zeros(int rows, int columns) {
        Fraction[][] values = new Fraction[rows][columns];
        for (Fraction[] row : values)
            Arrays.fill(row, Fraction.ZERO);
        return values;
    }

    public int getNumberOfRows() {
        return rows;
    }

    public int getNumberOfColumns() {
        return columns;
    }

    public boolean hasFractions() {
        return fractions != null;
    }

    public Fraction getFraction(int row, int column) {
        return fractions[row][column];
    }

    public void setFraction(int row, int column, Fraction value) {
        fractions[row][column] = value;
    }

    public double getElement(int row, int column) {
        return numbers[row][column];
    }

    /** Refreshes the double values from the fractions. */
    public void updateNumberApproximation() {
        if (fractions != null)
            for (int i = 0; i < rows; i++)
                for (int j = 0; j < columns; j++)
                    numbers[i][j] = fractions[i][j].doubleValue();
    }

    private Fraction[][] copyOfFractions() {
        return Arrays.stream(fractions).map(Fraction[]::clone).toArray(Fraction[][]::new);
    }

    public SimpleMatrix transpose() {
        Fraction[][] values = new Fraction[columns][rows];
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < columns; j++)
                values[j][i] = fractions[i][j];
        return new SimpleMatrix(columns, rows, values);
    }

    /** firstRow to lastRow and firstColumn to lastColumn, bounds included. */
    public SimpleMatrix getSubMatrix(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        Fraction[][] values = new Fraction[lastRow - firstRow + 1][];
        for (int i = 0; i < values.length; i++)
            values[i] = Arrays.copyOfRange(fractions[firstRow + i], firstColumn, lastColumn + 1);
        return new SimpleMatrix(values.length, lastColumn - firstColumn + 1, values);
    }

    // ------------------------------------------------------------------------ Elimination

    public SimpleMatrix performGaussElimination(int pivotMethod) {
        return reduce(pivotMethod, false, -1, null, null);
    }

    public String performGaussEliminationTexString(int pivotMethod) {
        StringBuilder steps = new StringBuilder();
        reduce(pivotMethod, false, -1, steps, null);
        return steps.toString();
    }

    public SimpleMatrix performGaussJordanElimination(int pivotMethod) {
        return reduce(pivotMethod, true, -1, null, null);
    }

    /**
     * The Gauss-Jordan elimination, step by step. Pivots are taken in the columns up to
     * lastPivotColumn only, so that the columns after it (the right-hand sides of an augmented
     * matrix) are carried along; -1 takes them in every column.
     */
    public String performGaussJordanEliminationTexString(int pivotMethod, int lastPivotColumn) {
        StringBuilder steps = new StringBuilder();
        reduce(pivotMethod, true, lastPivotColumn, steps, null);
        return steps.toString();
    }

    /**
     * Row reduces a copy of this matrix to row echelon form, or, with jordan, to the reduced form:
     * each pivot 1, zeros above and below it. pivotMethod 0 takes as pivot the first non-zero entry
     * at or below the current row, 1 the entry of largest absolute value (partial pivoting); a
     * column with no pivot is passed over. Each step is written to steps, when given, as TeX, and
     * the column of each pivot to pivotColumns, when given.
     */
    private SimpleMatrix reduce(int pivotMethod, boolean jordan, int lastPivotColumn, StringBuilder steps, List<Integer> pivotColumns) {
        Fraction[][] a = copyOfFractions();
        step(steps, "", a);
        int lastColumn = lastPivotColumn < 0 ? columns - 1 : lastPivotColumn;
        int row = 0;
        for (int column = 0; column <= lastColumn && row < rows; column++) {
            int pivot = -1;
            for (int i = row; i < rows; i++)
                if (!a[i][column].isZero() && (pivot < 0
                        || pivotMethod == 1 && a[i][column].abs().compareTo(a[pivot][column].abs()) > 0))
                    pivot = i;
            if (pivot < 0)
                continue;
            if (pivot != row) {
                Fraction[] swapped = a[pivot];
                a[pivot] = a[row];
                a[row] = swapped;
                step(steps, "R_{" + (row + 1) + "} \\leftrightarrow R_{" + (pivot + 1) + "}", a);
            }
            if (jordan && !a[row][column].equals(Fraction.ONE)) {
                Fraction inverse = Fraction.ONE.divide(a[row][column]);
                for (int k = 0; k < columns; k++)
                    a[row][k] = a[row][k].multiply(inverse);
                step(steps, "R_{" + (row + 1) + "} \\to " + inverse.toTexString() + " R_{" + (row + 1) + "}", a);
            }
            for (int i = jordan ? 0 : row + 1; i < rows; i++) {
                if (i == row || a[i][column].isZero())
                    continue;
                Fraction factor = a[i][column].divide(a[row][column]);
                for (int k = 0; k < columns; k++)
                    a[i][k] = a[i][k].subtract(factor.multiply(a[row][k]));
                step(steps, "R_{" + (i + 1) + "} \\to R_{" + (i + 1) + "}" + minus(factor) + "R_{" + (row + 1) + "}", a);
            }
            if (pivotColumns != null)
                pivotColumns.add(column);
            row++;
        }
        return new SimpleMatrix(rows, columns, a);
    }

    private void step(StringBuilder steps, String operation, Fraction[][] values) {
        if (steps != null)
            steps.append("$$").append(operation).append(operation.isEmpty() ? "" : " \\qquad ")
                    .append(new SimpleMatrix(rows, columns, values).toTexCodeString()).append("$$");
    }

    /** " - c" for a coefficient c, or " + |c|" when it is negative; the 1 of 1 and -1 left out. */
    private static String minus(Fraction coefficient) {
        Fraction size = coefficient.abs();
        return (coefficient.isPositive() ? " - " : " + ") + (size.equals(Fraction.ONE) ? "" : size.toTexString() + " ");
    }

    // ------------------------------------------------------------------------ Gram-Schmidt

    /** The columns made orthogonal, exactly; null when they are linearly dependent. */
    public SimpleMatrix performGramSchmidtOrthogonal() {
        return gramSchmidt(null);
    }

    public String performGramSchmidtOrthogonalTexString() {
        StringBuilder steps = new StringBuilder();
        gramSchmidt(steps);
        return steps.toString();
    }

    /**
     * u_1 = v_1 and u_k = v_k minus its projections on u_1 .. u_(k-1), for the columns v_k; null
     * as soon as some u_k is the zero vector. Each new vector is written to steps, when given.
     */
    private SimpleMatrix gramSchmidt(StringBuilder steps) {
        Fraction[][] u = copyOfFractions();
        for (int k = 0; k < columns; k++) {
            StringBuilder line = new StringBuilder("u_{" + (k + 1) + "} = v_{" + (k + 1) + "}");
            for (int j = 0; j < k; j++) {
                // The column k still differs from v_k by multiples of u_1 .. u_(k-1) only, which
                // are orthogonal to u_j, so its dot product with u_j is that of v_k.
                Fraction projection = dot(u, k, u, j).divide(dot(u, j, u, j));
                for (int i = 0; i < rows; i++)
                    u[i][k] = u[i][k].subtract(projection.multiply(u[i][j]));
                line.append(minus(projection)).append("u_{").append(j + 1).append("}");
            }
            if (steps != null)
                steps.append("$$").append(line).append(" = ").append(column(u, k).toTexCodeString()).append("$$");
            if (dot(u, k, u, k).isZero())
                return null;
        }
        return new SimpleMatrix(rows, columns, u);
    }

    private static Fraction dot(Fraction[][] a, int p, Fraction[][] b, int q) {
        Fraction sum = Fraction.ZERO;
        for (int i = 0; i < a.length; i++)
            sum = sum.add(a[i][p].multiply(b[i][q]));
        return sum;
    }

    /** Column k of values, a matrix of this one's size. */
    private SimpleMatrix column(Fraction[][] values, int k) {
        return new SimpleMatrix(rows, columns, values).getSubMatrix(0, rows - 1, k, k);
    }

    /** Each column divided by its length: a matrix of doubles. */
    public SimpleMatrix columnNormalize() {
        double[][] values = new double[rows][columns];
        for (int k = 0; k < columns; k++) {
            double length = Math.sqrt(dot(fractions, k, fractions, k).doubleValue());
            for (int i = 0; i < rows; i++)
                values[i][k] = fractions[i][k].doubleValue() / length;
        }
        return new SimpleMatrix(rows, columns, values);
    }

    public String columnNormalizeToTexString() {
        SimpleMatrix normal = columnNormalize();
        StringBuilder tex = new StringBuilder();
        for (int k = 0; k < columns; k++) {
            double[][] e = new double[rows][1];
            for (int i = 0; i < rows; i++)
                e[i][0] = normal.numbers[i][k];
            String u = "u_{" + (k + 1) + "}", length = "\\left\\| " + u + " \\right\\|";
            tex.append("$$").append(length).append(" = \\sqrt{").append(dot(fractions, k, fractions, k).toTexString())
                    .append("}, \\quad e_{").append(k + 1).append("} = \\frac{").append(u).append("}{").append(length)
                    .append("} = ").append(new SimpleMatrix(rows, 1, e).toTexCodeString()).append("$$");
        }
        return tex.toString();
    }

    // ------------------------------------------------------------------------ Eigenvalues

    /**
     * The coefficients of det(lambda I - A) as a column, that of the highest power first (Faddeev
     * and LeVerrier's method, exact); null unless the matrix is square, 2 by 2 to 4 by 4.
     */
    public SimpleMatrix computeCharacteristicPoly() {
        if (rows != columns || rows < 2 || rows > 4)
            return null;
        Fraction[][] coefficients = new Fraction[rows + 1][1];
        coefficients[0][0] = Fraction.ONE;
        Fraction[][] m = zeros(rows, rows);
        // Column i of rowsOfA is row i of A, so that (A M)_ij is dot(rowsOfA, i, M, j).
        Fraction[][] rowsOfA = transpose().fractions;
        for (int k = 1; k <= rows; k++) {
            // M_k = A M_(k-1) + c_(k-1) I, and c_k = -trace(A M_k) / k.
            Fraction[][] next = new Fraction[rows][rows];
            for (int i = 0; i < rows; i++)
                for (int j = 0; j < rows; j++)
                    next[i][j] = dot(rowsOfA, i, m, j).add(i == j ? coefficients[k - 1][0] : Fraction.ZERO);
            m = next;
            Fraction trace = Fraction.ZERO;
            for (int i = 0; i < rows; i++)
                trace = trace.add(dot(rowsOfA, i, m, i));
            coefficients[k][0] = trace.divide(new Fraction(-k));
        }
        return new SimpleMatrix(rows + 1, 1, coefficients);
    }

    /** The polynomial whose coefficients this column holds, highest power first, as TeX. */
    public String printCharacteristicPolyTexString(String variable) {
        StringBuilder tex = new StringBuilder();
        int degree = rows - 1;
        for (int j = 0; j <= degree; j++) {
            Fraction coefficient = fractions[j][0];
            int power = degree - j;
            if (coefficient.isZero())
                continue;
            tex.append(coefficient.isPositive() ? (tex.length() > 0 ? "+" : "") : "-");
            if (!coefficient.abs().equals(Fraction.ONE) || power == 0)
                tex.append(coefficient.abs().toTexString());
            if (power > 0)
                tex.append(variable).append(power > 1 ? "^{" + power + "}" : "");
        }
        return tex.length() == 0 ? "0" : tex.toString();
    }

    /**
     * The roots of the polynomial whose coefficients this column holds that can be found exactly:
     * every rational root as often as its multiplicity, and a pair of complex roots with rational
     * parts. Row 2i holds a root's real part, row 2i+1 its imaginary part; 0 rows when none is found.
     */
    public SimpleMatrix computeIntegerRoots() {
        return roots(null);
    }

    public String computeIntegerRootsToTexString() {
        StringBuilder steps = new StringBuilder();
        roots(steps);
        return steps.toString();
    }

    private SimpleMatrix roots(StringBuilder steps) {
        List<Fraction> found = new ArrayList<>();
        Fraction[][] p = copyOfFractions();
        // p times the least common multiple of its denominators, kept in step with p.
        Fraction[][] integers = clearFractions(p);
        while (p.length > 1) {
            Fraction root = null;
            if (p[p.length - 1][0].isZero()) {
                root = Fraction.ZERO;
            } else {
                // The rational root test: a root p/q has p dividing the constant and q the leading
                // coefficient of the polynomial with integer coefficients.
                TreeSet<Fraction> positive = new TreeSet<>();
                for (BigInteger top : divisors(integers[integers.length - 1][0].getNumerator()))
                    for (BigInteger bottom : divisors(integers[0][0].getNumerator()))
                        positive.add(new Fraction(top, bottom));
                TreeSet<Fraction> candidates = new TreeSet<>(positive);
                StringBuilder list = new StringBuilder();
                for (Fraction candidate : positive) {
                    list.append(list.length() > 0 ? ", " : "").append("\\pm ").append(candidate.toTexString());
                    candidates.add(candidate.negate());
                }
                if (steps != null)
                    steps.append("$$").append(polynomial(integers)).append(": \\quad \\textrm{candidates } ").append(list).append("$$");
                for (Fraction candidate : candidates)
                    if (evaluate(p, candidate).isZero()) {
                        root = candidate;
                        break;
                    }
            }
            if (root == null)
                break;
            found.add(root);
            found.add(Fraction.ZERO);
            Fraction[][] quotient = new Fraction[p.length - 1][1];
            quotient[0][0] = p[0][0];
            for (int i = 1; i < quotient.length; i++)
                quotient[i][0] = p[i][0].add(root.multiply(quotient[i - 1][0]));
            p = quotient;
            Fraction[][] dividend = integers;
            integers = clearFractions(p);
            if (steps != null)
                steps.append("$$\\lambda = ").append(root.toTexString()).append(" \\textrm{ is a root: } \\frac{")
                        .append(polynomial(dividend)).append("}{\\lambda")
                        .append(root.isZero() ? "" : (root.isPositive() ? " - " : " + ") + root.abs().toTexString())
                        .append("} = ").append(polynomial(integers)).append("$$");
        }
        if (p.length == 3) {
            // a x^2 + b x + c has the roots -b/2a +- the square root of (b/2a)^2 - c/a.
            Fraction real = p[1][0].divide(p[0][0].multiply(new Fraction(-2)));
            Fraction square = p[2][0].divide(p[0][0]).subtract(real.multiply(real));
            Fraction imaginary = square.isPositive() ? square.sqrt() : null;
            if (imaginary != null) {
                found.addAll(Arrays.asList(real, imaginary, real, imaginary.negate()));
                if (steps != null)
                    steps.append("$$").append(polynomial(integers)).append(" \\textrm{ has the complex roots } ")
                            .append(real.toTexString()).append(" \\pm ").append(imaginary.toTexString()).append("\\,i$$");
                p = new Fraction[1][1];
            }
        }
        if (p.length > 1 && steps != null)
            steps.append("$$").append(polynomial(integers)).append(" \\textrm{ has no more exact roots.}$$");
        Fraction[][] values = new Fraction[found.size()][1];
        for (int i = 0; i < values.length; i++)
            values[i][0] = found.get(i);
        return new SimpleMatrix(values.length, 1, values);
    }

    /** The column of coefficients times the least common multiple of their denominators. */
    private static Fraction[][] clearFractions(Fraction[][] p) {
        BigInteger multiple = BigInteger.ONE;
        for (Fraction[] coefficient : p) {
            BigInteger denominator = coefficient[0].getDenominator();
            multiple = multiple.multiply(denominator).divide(multiple.gcd(denominator));
        }
        Fraction[][] integers = new Fraction[p.length][1];
        for (int i = 0; i < p.length; i++)
            integers[i][0] = p[i][0].multiply(new Fraction(multiple, BigInteger.ONE));
        return integers;
    }

    private static List<BigInteger> divisors(BigInteger value) {
        List<BigInteger> divisors = new ArrayList<>();
        BigInteger size = value.abs();
        for (BigInteger d = BigInteger.ONE; d.multiply(d).compareTo(size) <= 0; d = d.add(BigInteger.ONE))
            if (size.mod(d).signum() == 0) {
                divisors.add(d);
                divisors.add(size.divide(d));
            }
        return divisors;
    }

    private static Fraction evaluate(Fraction[][] p, Fraction x) {
        Fraction value = Fraction.ZERO;
        for (Fraction[] coefficient : p)
            value = value.multiply(x).add(coefficient[0]);
        return value;
    }

    private static String polynomial(Fraction[][] p) {
        return new SimpleMatrix(p.length, 1, p).printCharacteristicPolyTexString("\\lambda");
    }

    /** Each distinct value of column 0 once, in the order first seen, with its count in column 1. */
    public SimpleMatrix computeHistogram() {
        Map<Fraction, Integer> counts = new LinkedHashMap<>();
        for (Fraction[] row : fractions)
            counts.merge(row[0], 1, Integer::sum);
        Fraction[][] values = new Fraction[counts.size()][];
        int i = 0;
        for (Map.Entry<Fraction, Integer> count : counts.entrySet())
            values[i++] = new Fraction[] {count.getKey(), new Fraction(count.getValue())};
        return new SimpleMatrix(values.length, 2, values);
    }

    // ------------------------------------------------------------------------ Null space

    /** A basis of the null space: one column for each free variable of the reduced row echelon form. */
    public SimpleMatrix computeNullSpace(int pivotMethod) {
        return nullSpace(pivotMethod, null);
    }

    public String computeNullSpaceTexString(int pivotMethod) {
        StringBuilder steps = new StringBuilder();
        nullSpace(pivotMethod, steps);
        return steps.toString();
    }

    private SimpleMatrix nullSpace(int pivotMethod, StringBuilder steps) {
        List<Integer> pivots = new ArrayList<>();
        Fraction[][] reduced = reduce(pivotMethod, true, -1, steps, pivots).fractions;
        List<Integer> free = new ArrayList<>();
        for (int j = 0; j < columns; j++)
            if (!pivots.contains(j))
                free.add(j);
        // For the free variable x_f = 1 and the others 0, each pivot variable is minus its row's
        // entry in column f.
        Fraction[][] basis = zeros(columns, free.size());
        for (int f = 0; f < free.size(); f++) {
            basis[free.get(f)][f] = Fraction.ONE;
            for (int r = 0; r < pivots.size(); r++)
                basis[pivots.get(r)][f] = reduced[r][free.get(f)].negate();
        }
        SimpleMatrix result = new SimpleMatrix(columns, free.size(), basis);
        if (steps != null) {
            StringBuilder names = new StringBuilder();
            for (int f : free)
                names.append(names.length() > 0 ? ", " : "").append("x_{").append(f + 1).append("}");
            steps.append(free.isEmpty() ? "$$\\textrm{No free variables: the null space is } \\{0\\}$$"
                    : "$$\\textrm{Free variables } " + names + ": \\quad \\textrm{basis } " + result.toTexCodeString() + "$$");
        }
        return result;
    }

    // ------------------------------------------------------------------------ TeX

    /** The matrix as a pmatrix, fractions as fractions; a matrix of doubles rounded to Parameters.decimals digits. */
    public String toTexCodeString() {
        return texCode(fractions == null);
    }

    /** The matrix as a pmatrix, every value a decimal rounded to Parameters.decimals digits. */
    public String toTexCodeStringWithNumbers() {
        return texCode(true);
    }

    private String texCode(boolean withNumbers) {
        StringBuilder tex = new StringBuilder("\\begin{pmatrix}");
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++)
                tex.append(j > 0 ? " & " : "").append(withNumbers ? BigDecimal.valueOf(numbers[i][j])
                        .setScale(Parameters.decimals, RoundingMode.HALF_UP).toPlainString() : fractions[i][j].toTexString());
            tex.append(i < rows - 1 ? " \\\\ " : "");
        }
        return tex.append("\\end{pmatrix}").toString();
    }

    public String toTexString(String name) {
        return "$$" + name + " = " + toTexCodeString() + "$$";
    }

    public String toTexStringWithNumbers(String name) {
        return "$$" + name + " = " + toTexCodeStringWithNumbers() + "$$";
    }
}
