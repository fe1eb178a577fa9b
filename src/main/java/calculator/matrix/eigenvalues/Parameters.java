/*
 * Static settings shared across the app, loaded and saved by the options screen through default
 * shared preferences.
 */
package calculator.matrix.eigenvalues;

public class Parameters {


	public static int textSize;
	public static int decimals;

	public static int useDecimals;
	public static int pivotMethod;

	public static int initialRows;
	public static int initialColumns;

	public static int gaussMethod;
	public static int gramMethod;

}
