/*
 * Exercises the calculator's main screen and its options and about screens under Robolectric.
 * start stores integer settings in the default shared preferences and then builds MainActivity,
 * type sets the grid size through the two seek bars and fills cells, and press clicks a view and
 * reads back the TeX text of the result view. The cells and the grid size are read through
 * MainActivity's static fields, so each check looks at the activity built last, and a test must
 * call start before type and type before press.
 */
package calculator.matrix.eigenvalues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity after storing the given settings (name, value, ...) as the options screen does. */
    static MainActivity start(Object... settings) {
        // The settings go in before the activity is built, so that its creation already reads
        // them; they come as name, value pairs, and an odd count or a value that is not an Integer
        // fails on the cast or index below.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < settings.length; i += 2)
            editor.putInt((String) settings[i], (Integer) settings[i + 1]);
        editor.commit();
        // setup runs the activity through create, start and resume, so its views and listeners are
        // ready when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sets the size bars to the matrix's size and types its cells: rows split by ';', cells by spaces. */
    static void type(MainActivity activity, String matrix) {
        // "1 2;3 4 " gives the rows "1 2" and "3 4"; each bar takes the count minus one, so
        // progress 0 stands for one row or column, and the column count comes from the first row
        // only.
        String[] rows = matrix.trim().split("\\s*;\\s*");
        ((SeekBar) activity.findViewById(R.id.verticalSeekBar)).setProgress(rows.length - 1);
        ((SeekBar) activity.findViewById(R.id.horizontalSeekBar)).setProgress(rows[0].split("\\s+").length - 1);
        // Cells outside the typed matrix keep whatever text they had, so a test that shrinks the
        // grid relies on the bars hiding them.
        for (int i = 0; i < rows.length; i++) {
            String[] cells = rows[i].split("\\s+");
            for (int j = 0; j < cells.length; j++)
                MainActivity.elementsEditText[i][j].setText(cells[j]);
        }
    }

    /** Presses the view of that id and returns the text the result view holds. */
    static String press(Activity activity, int id) {
        // performClick runs the listener at once, so the result text is already in place when it
        // is read.
        activity.findViewById(id).performClick();
        return ((MathView) activity.findViewById(R.id.math_text)).getText();
    }

    private static String cell(int i, int j) {
        return MainActivity.elementsEditText[i][j].getText().toString();
    }

    private static boolean shown(int i, int j) {
        return MainActivity.elementsEditText[i][j].getVisibility() == View.VISIBLE;
    }

    @Test
    public void startsWithTheDefaultGridAndAnEmptyMemory() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Memory is Empty", ((MathView) activity.findViewById(R.id.math_text)).getText());
        assertTrue(shown(1, 1));
        // The default grid is 2 by 2: cell (1,1) shows, the third row and column do not.
        assertTrue(!shown(0, 2) && !shown(2, 0));
    }

    @Test
    public void theBarsShowAndHideCells() {
        MainActivity activity = start();
        ((SeekBar) activity.findViewById(R.id.horizontalSeekBar)).setProgress(5);
        assertTrue(shown(1, 5) && !shown(2, 5));
        // The vertical bar touched at its top gives 6 rows, at its bottom 1.
        View bar = activity.findViewById(R.id.verticalSeekBar);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; y is 0
        // here, the top end, and the bar's height below, the bottom end.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
        assertTrue(shown(5, 5));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight(), 0));
        assertTrue(shown(0, 5) && !shown(1, 0));
    }

    @Test
    public void clearRandomAndUp() {
        MainActivity activity = start();
        // Random fills all 36 cells, hidden ones too, which is why the loop can parse every cell.
        press(activity, R.id.randomButton);
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++) {
                int value = Integer.parseInt(cell(i, j));
                assertTrue(value >= -10 && value <= 9);
            }
        press(activity, R.id.clearButton);
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++)
                assertEquals("", cell(i, j));

        // The 2 by 3 matrix transposes to 3 by 2; Up copies that result into the grid, so row 0
        // becomes "1 4" and cell (2,1) keeps the text "-1/2".
        type(activity, "1 2 3;4 5 -1/2");
        press(activity, R.id.transposeButton);
        press(activity, R.id.upButton);
        assertEquals(3, MainActivity.numberOfRows);
        assertEquals(2, MainActivity.numberOfColumns);
        assertEquals("4", cell(0, 1));
        assertEquals("-1/2", cell(2, 1));
        assertTrue(shown(2, 1) && !shown(0, 2));
    }

    @Test
    public void transposeShowsTheTransposedMatrix() {
        MainActivity activity = start();
        type(activity, "1 2 3;4 5 6");
        assertTrue(press(activity, R.id.transposeButton).contains(
                "^T =\\begin{pmatrix}1 & 4 \\\\ 2 & 5 \\\\ 3 & 6\\end{pmatrix}"));
    }

    @Test
    public void gaussFollowsTheGaussJordanAndPivotSettings() {
        MainActivity activity = start();
        type(activity, "1 2;3 4");
        // The default elimination is Gauss-Jordan, which takes this invertible matrix to the
        // identity.
        assertTrue(press(activity, R.id.gaussButton).contains("Gauss-Jordan Elimination. Result is:</font>\\begin{align*}"
                + "\\begin{pmatrix}1 & 0 \\\\ 0 & 1\\end{pmatrix}"));

        // With plain Gauss and partial pivoting, 3 beats 1 in column 0, so the rows swap to give
        // (3 4; 1 2); then R2 minus 1/3 R1 is (0, 2 - 4/3) = (0, 2/3).
        activity = start("GaussMethod", 0, "PivotMethod", 1);
        type(activity, "1 2;3 4");
        String text = press(activity, R.id.gaussButton);
        assertTrue(text.contains("Gauss Elimination. Result is:</font>\\begin{align*}\\begin{pmatrix}3 & 4 \\\\ 0 & \\frac{2}{3}\\end{pmatrix}"));
        assertTrue(text.contains("R_{1} \\leftrightarrow R_{2}"));
    }

    @Test
    public void everyOperationReportsACellThatIsNotANumber() {
        MainActivity activity = start();
        type(activity, "1 2;3 4");
        // Both a letter and an empty cell must be reported, by each of the five operations.
        for (String bad : new String[] {"x", ""}) {
            MainActivity.elementsEditText[0][1].setText(bad);
            for (int id : new int[] {R.id.transposeButton, R.id.gaussButton, R.id.gramButton, R.id.eigenValuesButton, R.id.eigenVectorsButton})
                assertTrue(press(activity, id).contains("Error - Non Numeric Value in the matrix cells"));
        }
    }

    @Test
    public void gramSchmidtOrthogonalOrthonormalAndDependent() {
        // Exact orthogonalization: the projection factor is (0*3 + 5*4) / (9 + 16) = 4/5, so u2 =
        // (0,5) - 4/5 (3,4) = (-12/5, 9/5).
        MainActivity activity = start("GramMethod", 0);
        type(activity, "3 0;4 5");
        assertTrue(press(activity, R.id.gramButton).contains(
                "\\begin{pmatrix}3 & -\\frac{12}{5} \\\\ 4 & \\frac{9}{5}\\end{pmatrix}"));

        // With normalization, u1 = (3,4) has length 5 and u2 has length 3, giving (0.6, 0.8) and
        // (-0.8, 0.6).
        activity = start("GramMethod", 1);
        type(activity, "3 0;4 5");
        assertTrue(press(activity, R.id.gramButton).contains("\\begin{pmatrix}0.60 & -0.80 \\\\ 0.80 & 0.60\\end{pmatrix}"));
        // The second column is twice the first, so the second orthogonal vector is zero.
        type(activity, "1 2;2 4");
        assertTrue(press(activity, R.id.gramButton).contains("Error - The columns of the matrix are not linearly indepedent."));
    }

    @Test
    public void eigenvaluesRealComplexAndNone() {
        MainActivity activity = start();
        // The characteristic polynomial factors as (lambda - 1)(lambda - 3), so the eigenvalues
        // are listed as 1 and 3.
        type(activity, "2 1;1 2");
        String text = press(activity, R.id.eigenValuesButton);
        assertTrue(text.contains("\\lambda^{2}-4\\lambda+3"));
        assertTrue(text.contains("\\lambda_{1} &= 1\\\\\\lambda_{2} &= 3\\\\"));

        // lambda^2 + 1 gives plus and minus i, and the next matrix's lambda^2 - 2 lambda + 2 gives
        // 1 plus and minus i.
        type(activity, "0 -1;1 0");
        assertTrue(press(activity, R.id.eigenValuesButton).contains("\\lambda_{1} &= i\\\\\\lambda_{2} &= -i\\\\"));
        type(activity, "1 -1;1 1");
        assertTrue(press(activity, R.id.eigenValuesButton).contains("\\lambda_{1} &= 1+i\\\\\\lambda_{2} &= 1-i\\\\"));
        // lambda^2 - 2 has the roots plus and minus the square root of 2, which are not rational,
        // so no eigenvalue is reported.
        type(activity, "0 2;1 0");
        assertTrue(press(activity, R.id.eigenValuesButton).contains("No real Eigenvalues can be algebraically computed"));
    }

    @Test
    public void eigenvectorsOfARepeatedEigenvalue() {
        MainActivity activity = start();
        // A - 2I is the all-ones matrix, of rank 1, so 2 has a two-dimensional eigenspace with the
        // basis (-1,1,0), (-1,0,1); 5 has (1,1,1).
        type(activity, "3 1 1;1 3 1;1 1 3");
        String text = press(activity, R.id.eigenVectorsButton);
        assertTrue(text.contains("V(2)= \\textrm{span}\\begin{pmatrix}-1 & -1 \\\\ 1 & 0 \\\\ 0 & 1\\end{pmatrix}"));
        assertTrue(text.contains("V(5)= \\textrm{span}\\begin{pmatrix}1 \\\\ 1 \\\\ 1\\end{pmatrix}"));
        // The two checked cells match those three eigenvectors set side by side as columns.
        press(activity, R.id.upButton);
        assertEquals("-1", cell(0, 1));
        assertEquals("1", cell(2, 2));
    }

    @Test
    public void eigenErrorsForShapeAndSize() {
        MainActivity activity = start();
        for (int id : new int[] {R.id.eigenValuesButton, R.id.eigenVectorsButton}) {
            // The 2 by 3 matrix fails the square check; the 5 by 5 one is square but outside the 2
            // to 4 range.
            type(activity, "1 2 3;4 5 6");
            assertTrue(press(activity, id).contains("Error - Matrix is not Square."));
            type(activity, "1 2 3 4 5;1 2 3 4 5;1 2 3 4 5;1 2 3 4 5;1 2 3 4 5");
            assertTrue(press(activity, id).contains("Error - The operation is possible for 2x2, 3x3 and 4x4 matrices."));
        }
    }

    @Test
    public void theOptionsAreSavedWhenLeftAndUsedByTheMainScreen() {
        // Unchecked decimals, Gauss-Jordan checked and the bars' positions are set on the options
        // screen below.
        start();
        ActivityController<DisplayOptionsActivity> controller = Robolectric.buildActivity(DisplayOptionsActivity.class).setup();
        DisplayOptionsActivity options = controller.get();
        ((CheckBox) options.findViewById(R.id.decimalsCheckBox)).setChecked(true);
        ((CheckBox) options.findViewById(R.id.jordanCheckBox)).setChecked(false);
        ((SeekBar) options.findViewById(R.id.decimalSeekBar)).setProgress(3);
        ((SeekBar) options.findViewById(R.id.textsizeSeekBar)).setProgress(4);
        ((SeekBar) options.findViewById(R.id.initialRowsSeekBar)).setProgress(2);
        ((SeekBar) options.findViewById(R.id.initialColumnsSeekBar)).setProgress(1);
        // Leaving through the home item is what stores the options, read back from the preferences
        // right after.
        shadowOf(options).clickMenuItem(android.R.id.home);

        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(options);
        assertEquals(1, saved.getInt("UseDecimals", 0));
        assertEquals(0, saved.getInt("GaussMethod", 1));
        // The text size is stored as the bar's progress plus one: 4 becomes 5, later seen as the
        // font size of the result.
        assertEquals(5, saved.getInt("TextSize", 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Initial rows 2 and columns 1 on the bars give a grid of 4 rows and 3 columns, as these
        // checks show.
        assertTrue(shown(3, 2) && !shown(4, 0) && !shown(0, 3));
        press(activity, R.id.randomButton);
        // Cell (0,0) is set to 1/2 after the random fill, so three decimals show it as 0.500.
        MainActivity.elementsEditText[0][0].setText("1/2");
        String text = press(activity, R.id.transposeButton);
        assertTrue(text.startsWith("<font size=\"5\">"));
        assertTrue(text.contains("\\begin{pmatrix}0.500 & "));
    }

    @Test
    public void theMenuOpensAboutAndOptions() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_bar_about);
        assertEquals(DisplayAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_bar_options);
        assertEquals(DisplayOptionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyStoreButtonFallsBackToAMessage() {
        // checkActivities(true) makes starting an activity that nothing resolves throw, so each
        // store button has to take its fallback path and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity[] screens = {start(), Robolectric.buildActivity(DisplayOptionsActivity.class).setup().get(),
                Robolectric.buildActivity(DisplayAboutActivity.class).setup().get()};
        // Each row of buttons belongs to the screen at the same index above.
        int[][] buttons = {{R.id.storeButton}, {R.id.marketButton}, {R.id.storeButton, R.id.storeProButton}};
        for (int s = 0; s < screens.length; s++)
            for (int id : buttons[s]) {
                ShadowToast.reset();
                screens[s].findViewById(id).performClick();
                assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
            }
    }

    @Test
    public void fullDetailsMovesTheDividerUnderTheToolbarAndBack() {
        MainActivity activity = start();
        MenuItem full = ((Toolbar) activity.findViewById(R.id.mytoolbar)).getMenu().findItem(R.id.action_bar_full);
        View divider = activity.findViewById(R.id.hDivider2);
        // Selecting the full item twice must put the divider under the toolbar and then back under
        // the buttons, with the icon swapped each time.
        activity.onOptionsItemSelected(full);
        assertEquals(R.id.mytoolbar, ((ConstraintLayout.LayoutParams) divider.getLayoutParams()).topToBottom);
        assertEquals(R.drawable.ic_action_bar_full_exit, shadowOf(full.getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(full);
        assertEquals(R.id.scrollBoxButtons, ((ConstraintLayout.LayoutParams) divider.getLayoutParams()).topToBottom);
        assertEquals(R.drawable.ic_action_bar_full, shadowOf(full.getIcon()).getCreatedFromResId());
    }

    @Test
    public void aRecreatedScreenKeepsTheGridSizeAndTheResult() {
        // The controller is kept so that recreate can destroy and rebuild the activity; the 3 by 3
        // grid and the result text must survive that.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        type(controller.get(), "1 2 3;4 5 6;7 8 9");
        String text = press(controller.get(), R.id.transposeButton);
        controller.recreate();
        assertTrue(shown(2, 2) && !shown(3, 0));
        assertEquals(text, ((MathView) controller.get().findViewById(R.id.math_text)).getText());
    }
}
