package calculator.matrix.eigenvalues;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * An exact rational number: immutable, always reduced, with a positive denominator. Its parts are
 * BigIntegers, so that a 6 by 6 elimination cannot overflow.
 */
public class Fraction implements Comparable<Fraction> {

    public static final Fraction ZERO = new Fraction(0);
    public static final Fraction ONE = new Fraction(1);

    private final BigInteger numerator;
    private final BigInteger denominator;

    public Fraction(BigInteger numerator, BigInteger denominator) {
        if (denominator.signum() == 0)
            throw new ArithmeticException("Zero denominator");
        BigInteger divisor = numerator.gcd(denominator);
        if (denominator.signum() < 0)
            divisor = divisor.negate();
        this.numerator = numerator.divide(divisor);
        this.denominator = denominator.divide(divisor);
    }

    public Fraction(long value) {
        this(BigInteger.valueOf(value), BigInteger.ONE);
    }

    /**
     * Reads what a user types into a cell: an integer ("-3"), a fraction ("3/4", "-3/4") or a
     * decimal ("0.25" is 1/4). An empty cell, text that is not a number and a zero denominator
     * throw NumberFormatException.
     */
    public Fraction(String text) {
        this(parse(text));
    }

    private Fraction(Fraction value) {
        this(value.numerator, value.denominator);
    }

    private static Fraction parse(String text) {
        String[] parts = text.split("/", -1);
        if (parts.length > 2)
            throw new NumberFormatException("Not a number: " + text);
        Fraction value = ofDecimal(parts[0]);
        if (parts.length == 1)
            return value;
        Fraction divisor = ofDecimal(parts[1]);
        if (divisor.isZero())
            throw new NumberFormatException("Zero denominator: " + text);
        return value.divide(divisor);
    }

    private static Fraction ofDecimal(String text) {
        BigDecimal value = new BigDecimal(text.trim());
        if (value.scale() <= 0)
            return new Fraction(value.toBigIntegerExact(), BigInteger.ONE);
        return new Fraction(value.unscaledValue(), BigInteger.TEN.pow(value.scale()));
    }

    public BigInteger getNumerator() {
        return numerator;
    }

    public BigInteger getDenominator() {
        return denominator;
    }

    public Fraction add(Fraction other) {
        return new Fraction(numerator.multiply(other.denominator).add(other.numerator.multiply(denominator)),
                denominator.multiply(other.denominator));
    }

    public Fraction subtract(Fraction other) {
        return add(other.negate());
    }

    public Fraction multiply(Fraction other) {
        return new Fraction(numerator.multiply(other.numerator), denominator.multiply(other.denominator));
    }

    public Fraction divide(Fraction other) {
        return new Fraction(numerator.multiply(other.denominator), denominator.multiply(other.numerator));
    }

    public Fraction negate() {
        return new Fraction(numerator.negate(), denominator);
    }

    public Fraction abs() {
        return numerator.signum() < 0 ? negate() : this;
    }

    /** The exact square root of a fraction at or above 0, or null when it is not a square of one. */
    public Fraction sqrt() {
        BigInteger top = integerSqrt(numerator), bottom = integerSqrt(denominator);
        if (top.multiply(top).equals(numerator) && bottom.multiply(bottom).equals(denominator))
            return new Fraction(top, bottom);
        return null;
    }

    /** The largest integer whose square is at most value (value at or above 0), by Newton's method. */
    private static BigInteger integerSqrt(BigInteger value) {
        BigInteger root = value, next = value.add(BigInteger.ONE).shiftRight(1);
        while (next.compareTo(root) < 0) {
            root = next;
            next = root.add(value.divide(root)).shiftRight(1);
        }
        return root;
    }

    public boolean isZero() {
        return numerator.signum() == 0;
    }

    /** Strictly above 0. */
    public boolean isPositive() {
        return numerator.signum() > 0;
    }

    public double doubleValue() {
        return new BigDecimal(numerator).divide(new BigDecimal(denominator), MathContext.DECIMAL64).doubleValue();
    }

    @Override
    public int compareTo(Fraction other) {
        return numerator.multiply(other.denominator).compareTo(other.numerator.multiply(denominator));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Fraction && compareTo((Fraction) other) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * numerator.hashCode() + denominator.hashCode();
    }

    /** "3" or "-3/4": the form that Fraction(String) reads back. */
    @Override
    public String toString() {
        return denominator.equals(BigInteger.ONE) ? numerator.toString() : numerator + "/" + denominator;
    }

    /** "3" or "-\frac{3}{4}". */
    public String toTexString() {
        if (denominator.equals(BigInteger.ONE))
            return numerator.toString();
        return (numerator.signum() < 0 ? "-" : "") + "\\frac{" + numerator.abs() + "}{" + denominator + "}";
    }
}
