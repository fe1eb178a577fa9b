package calculator.matrix.eigenvalues;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in its host, Robolectric: starts MainActivity and, given -Dmatrix and -Dbutton,
 * types the matrix (rows split by ';', cells by spaces), presses the button of that id and prints
 * what the result view holds. For example:
 * mvn -q test -Dtest=Start -Dmatrix="2 1;1 2" -Dbutton=eigenValuesButton
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String matrix = System.getProperty("matrix"), button = System.getProperty("button");
        if (matrix != null && button != null) {
            MainActivityTest.type(activity, matrix);
            MainActivityTest.press(activity, activity.getResources().getIdentifier(button, "id", activity.getPackageName()));
        }
        System.out.println(((MathView) activity.findViewById(R.id.math_text)).getText());
    }
}
