/*
 * Runs the main screen of a matrix calculator: up to 6×6 input cells sized by a horizontal
 * (columns) and vertical (rows) seek bar, buttons for transpose, elimination, Gram-Schmidt,
 * eigenvalues and eigenvectors, and a MathView that shows TeX results and worked details. Each
 * compute path reads the visible cells into a SimpleMatrix of Fractions, runs the matrix routine,
 * keeps the answer in resultMatrix for the up button and renders HTML-wrapped TeX. The grid size
 * lives in static fields shared by the seek bar listeners and by the visibility, focus and copy
 * helpers. Settings are read into static Parameters fields before the grid is built.
 */
package calculator.matrix.eigenvalues;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VerticalSeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import io.github.kexanie.library.MathView;

import java.util.Random;

/**
 * Several fields are static, so the grid size, the cell array, the click count and the
 * details-view flag outlive a recreated instance in the same process and are seen by every
 * instance.
 */
public class MainActivity extends AppCompatActivity {

    // Parameters
    public Parameters params;

    // variables
    static public EditText elementsEditText[][] = new EditText[6][6];
    /**
     * Layout resource ids of the 36 cells, indexed [row][column]; initializeEditTexts fills them
     * and the keyboard focus chain uses them as next-focus targets.
     */
    int editTextID[][] = new int[6][6];
    int focusNextLineId[] = new int[6];
    /**
     * Visible grid height. The vertical seek bar's progress is this value minus one, and only
     * cells with a row index below it are read into a matrix.
     */
    static public int numberOfRows = 2;
    /**
     * Visible grid width, paired with the horizontal seek bar the same way: progress equals this
     * value minus one.
     */
    static public int numberOfColumns = 2;
    /**
     * Count of compute button presses, which raises the interstitial probability in showAd. It is
     * incremented after showAd runs, so the first press uses a count of zero.
     */
    static public int numberOfClicks  = 0;
    static public boolean hasStarted = false;
    /**
     * Gates the banner and interstitial setup in onStart.
     */
    static public boolean hasAds  = true;
    /**
     * True while the details view is enlarged. onCreate, onStart and the options menu read it to
     * reapply the keyboard mode, the layout and the icon after recreation.
     */
    static public boolean detailsFull = false;

    /**
     * Rendered by createTexCodeForMemoryContents; it is set to a 1×1 zero matrix only on a fresh
     * start.
     */
    private SimpleMatrix memoryMatrix;
    private SimpleMatrix memoryStoredMatrix;
    /**
     * Last computed answer, which the up button copies into the cells. It is set to null after a
     * parse failure or a failed Gram-Schmidt run, and the up button checks for that.
     */
    private SimpleMatrix resultMatrix;
    private char currentOperator;

    /**
     * Kept from onCreateOptionsMenu so the full-details toggle can swap its icon later.
     */
    private Menu menu;

    private int mathEngine = 1;

    private SeekBar hSeekBar;
    private VerticalSeekBar vSeekBar;

    /**
     * Created in onStart when hasAds is set. Its listener requests a new ad whenever one is
     * closed, so a later showAd call can find one loaded.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Source of the values the random button writes.
     */
    Random rand = new Random();





    // ------------------------------------------------------------------------------------------ On Create
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so it applies to the views inflated below.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("EigenCalc: " , "-------------------------------Create Main Activity------------------------------");

        // ActionBar
        Toolbar toolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);

        // Preferences must be read before the grid size is chosen, because a fresh start takes its
        // row and column counts from Parameters.
        readSharedPrefs();

        // setup seek bars
        hSeekBar = findViewById(R.id.horizontalSeekBar);
        vSeekBar = findViewById(R.id.verticalSeekBar);

        // A fresh start uses the preferred size. A recreation, for example after rotation,
        // restores the size saved in onSaveInstanceState.
        if(savedInstanceState==null){
            // get numberOfColumns from shared preferences
            numberOfRows = Parameters.initialRows;
            numberOfColumns = Parameters.initialColumns;

        }
        else{
            numberOfRows = savedInstanceState.getInt("numberOfRows");
            numberOfColumns = savedInstanceState.getInt("numberOfColumns");
        }
        // This runs before the listeners are attached, so setting the progress here changes no
        // cell visibility; initializeEditTexts does that from the counts.
        updateSeekBars();

        // Needs the counts set above, since it hides the cells beyond them and builds the focus
        // chain for the visible block.
        initializeEditTexts();

        // Memory
        if (savedInstanceState != null) {
            // retrieve saved memory info
            MathView tv = findViewById(R.id.math_text);
            // Only the rendered text is restored here. The SimpleMatrix fields are not reassigned
            // on this path.
            String mathTextString = savedInstanceState.getString("mathText");

            // Font tags in the saved text are rewritten to the current size and MathJax is
            // rescaled to match, so a size changed in the meantime takes effect.
            mathTextString = updateMathText(mathTextString, Parameters.textSize);
            setUpMathJaxSize(tv, Parameters.textSize);
            tv.setText(mathTextString);
        }
        else{
            // A fresh start gets 1×1 zero matrices for memory, stored memory and result, and 'N'
            // as the operator placeholder.
            memoryMatrix = new SimpleMatrix(1, 1, SimpleMatrix.MatrixType.ZEROS);
            memoryStoredMatrix = new SimpleMatrix(1, 1, SimpleMatrix.MatrixType.ZEROS);
            resultMatrix = new SimpleMatrix(1, 1, SimpleMatrix.MatrixType.ZEROS);
            currentOperator = 'N';

            MathView tv = findViewById(R.id.math_text);
            tv.setText("Memory is Empty");

        }

        // -------------------- Seek Bar listeners
        hSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is zero-based, so progress 2 means three columns.
                int newNumberOfColumns = progress + 1;
                // Growing from 3 to 5 columns makes indices 2 to 4 visible in every visible row;
                // index 2 was already visible and is simply set again. Rows at or below
                // numberOfRows stay hidden.
                if (newNumberOfColumns > numberOfColumns) {
                    for (int i = 0; i < numberOfRows; i++) {
                        for (int j = numberOfColumns - 1; j < newNumberOfColumns; j++) {
                            elementsEditText[i][j].setVisibility(View.VISIBLE);
                        }
                    }
                    numberOfColumns = newNumberOfColumns;
                } else if (newNumberOfColumns < numberOfColumns) {
                    // Shrinking from 5 to 2 hides indices 4 down to 2 in every visible row. Their
                    // text is kept but hidden, and copyTextsToMatrix never reads them while
                    // hidden.
                    for (int i = 0; i < numberOfRows; i++) {
                        for (int j = numberOfColumns - 1; j >= newNumberOfColumns; j--) {
                            elementsEditText[i][j].setVisibility(View.INVISIBLE);
                        }
                    }
                    numberOfColumns = newNumberOfColumns;
                }
                // The last visible cell may have moved, so the keyboard next/done chain is rebuilt
                // after every change.
                updateNextFocusForwardForVisibleEditTexts();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rows use the same scheme: progress 0 means one row.
                int newNumberOfRows = progress + 1;
                // Growth only touches the currently visible columns, so cells to the right of the
                // grid in the newly shown rows stay hidden.
                if (newNumberOfRows > numberOfRows) {
                    for (int j = 0; j < numberOfColumns; j++) {
                        for (int i = numberOfRows - 1; i < newNumberOfRows; i++) {
                            elementsEditText[i][j].setVisibility(View.VISIBLE);
                        }
                    }
                    numberOfRows = newNumberOfRows;
                } else if (newNumberOfRows < numberOfRows) {
                    for (int j = 0; j < numberOfColumns; j++) {
                        for (int i = numberOfRows - 1; i >= newNumberOfRows; i--) {
                            elementsEditText[i][j].setVisibility(View.INVISIBLE);
                        }
                    }
                    numberOfRows = newNumberOfRows;
                }

                updateNextFocusForwardForVisibleEditTexts();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // ------------------------------------------------------------------- own numbers text view
        //
        TextView statusTextView = findViewById(R.id.operator_text_view);
        // The status view starts hidden while its layout text is empty.
        if(statusTextView.getText().equals(""))
            statusTextView.setVisibility(View.INVISIBLE);


        // -------------------- clear Button -----------------------
        Button clearButton = findViewById(R.id.clearButton) ;
        clearButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                clearMatrixOnScreen();
            }
        });

        // -------------------- up Button -----------------------
        Button upButton = findViewById(R.id.upButton) ;
        upButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The press does nothing when resultMatrix is null, which happens after a failed
                // parse or a failed Gram-Schmidt run.
                if(resultMatrix != null)
                    copyMatrixToTexts(resultMatrix);
            }
        });

        // -------------------- Random Button -----------------------
        Button randomButton = findViewById(R.id.randomButton) ;
        randomButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Fills all 36 cells, hidden ones too, with integers from -10 to 9 (nextInt(20)
                // gives 0 to 19). Enlarging the grid later therefore reveals numbers rather than
                // blanks.
                for (int i = 0; i < 6; i++) {
                    for (int j = 0; j < 6; j++) {
                        elementsEditText[i][j].setText ( String.valueOf(rand.nextInt(20)- 10));
                    }
                }
            }
        });

        // -------------------- Transpose Button -----------------------
        Button transposeButton = findViewById(R.id.transposeButton) ;
        transposeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                computeTranspose(v);
            }
        });

        // -------------------- Gauss Elimination Button -----------------------
        Button gaussButton = findViewById(R.id.gaussButton) ;
        gaussButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The ad chance is drawn before the click is counted. A gaussMethod of 0 picks
                // plain Gaussian elimination and any other value picks Gauss-Jordan; the
                // preference default is 1.
                showAd();
                if(Parameters.gaussMethod == 0)
                    performGaussianElimination(v);
                else
                    performGaussJordanElimination(v);
                numberOfClicks++;
            }
        });

        // -------------------- Gram-Schmidt Ortogonalization Button -----------------------
        Button gramButton = findViewById(R.id.gramButton);

        gramButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showAd();
                // A gramMethod of 0 gives orthogonal columns; any other value also normalizes
                // them.
                if(Parameters.gramMethod == 0)
                    performGramSchmidtOrthogonalization(v);
                else
                    performGramSchmidtOrthonormalization(v);
                numberOfClicks++;
            }
        });

 // -------------------- Eigen Values Button -----------------------
        Button eigenvalButton = findViewById(R.id.eigenValuesButton) ;
        eigenvalButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showAd();
                // Like the other compute buttons, this may show an ad first, then computes, then
                // counts the press.
                performEigenValuesComputation(v);
                numberOfClicks++;
            }
        });

// -------------------- Eigen Vectors Button -----------------------
        Button eigenvectButton = findViewById(R.id.eigenVectorsButton) ;
        eigenvectButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showAd();
                performEigenVectorsComputation(v);
                numberOfClicks++;
            }
        });




        //hide the keyboard
        hSeekBar.requestFocus();

        // Focus was moved to the seek bar above so that no cell grabs it. In enlarged details mode
        // the soft keyboard is also kept hidden when the window is entered.
        if (detailsFull){
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    // ------------------------------------------------------- on Start
    @Override
    protected void onStart() {
        super.onStart();

        // Ad setup runs on every start, so each return to the screen requests a banner and a new
        // interstitial.
        if (hasAds) {
            // Initialize the Mobile Ads SDK...
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            createNewAd();
            Log.d("MatCalc", "Ad created.");

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloading on close keeps a fresh interstitial ready for the next showAd
                    // call.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }


        // detailsFull is static and survives recreation, but a ConstraintSet change is not part of
        // the inflated layout, so it is applied again here.
        if (detailsFull){
            enlargeDetailsView(); //compensate for activity restart
        }

    }

    @Override
    protected void onResume(){

        // Reapplies the current Parameters.textSize to whatever is rendered, both the font tags
        // and the MathJax scale, each time the screen resumes.
        MathView tv = findViewById(R.id.math_text);
        String mathTextString = tv.getText();
        mathTextString = updateMathText(mathTextString, Parameters.textSize);
        setUpMathJaxSize(tv, Parameters.textSize);
        tv.setText(mathTextString);

        Log.d("MatCalc: " , "Resume");
        super.onResume();
    }

    // ------------------------------------------------------------ Saving and Restoring State
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        Log.d("MatCalc: " , "Saving Instance State");
        // Cell contents are not put in the bundle here. They depend on the view state that
        // super.onSaveInstanceState collects for the EditTexts.
        if(outState == null) {
            Log.d("MatCalc: ", "Nothing to save. Instance State is null...");
        }
        else{
            // These keys must match the reads in onCreate.
            outState.putInt("numberOfRows", numberOfRows);
            outState.putInt("numberOfColumns", numberOfColumns);

            MathView tv = findViewById(R.id.math_text);
            // The rendered HTML/TeX is saved as a string so onCreate can show it again at the
            // current font size.
            outState.putString("mathText", tv.getText());

            super.onSaveInstanceState(outState);

        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This only logs. All restoring happens in onCreate from the same bundle.
        if(savedInstanceState ==null) {
            Log.d("MatCalc: ", "Restoring Instance State. Nothing to Restore, state is null.");
        }
        else{
            Log.d("MatCalc: ", "Restoring Instance State.");
        }

    }

    // ----------------------------------------------------------------------------------- Ads Handling

    protected void createNewAd() {
        // Loads a banner into the layout's ad view; onStart calls this only when hasAds is set.
        AdView mAdView = findViewById(R.id.adView01);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    // ----------------------------------------------------------------------------------- Extra Functionalities Things

    // initialization functions
    public void initializeEditTexts() {

        // id's of edit texts
        editTextID[0][0] = R.id.elementEditText00;
        // The ids are arranged so that editTextID[i][j] is the cell in row i, column j. The focus
        // chain below relies on that ordering.
        editTextID[0][1] = R.id.elementEditText01;
        editTextID[0][2] = R.id.elementEditText02;
        editTextID[0][3] = R.id.elementEditText03;
        editTextID[0][4] = R.id.elementEditText04;
        editTextID[0][5] = R.id.elementEditText05;

        editTextID[1][0] = R.id.elementEditText10;
        editTextID[1][1] = R.id.elementEditText11;
        editTextID[1][2] = R.id.elementEditText12;
        editTextID[1][3] = R.id.elementEditText13;
        editTextID[1][4] = R.id.elementEditText14;
        editTextID[1][5] = R.id.elementEditText15;

        editTextID[2][0] = R.id.elementEditText20;
        editTextID[2][1] = R.id.elementEditText21;
        editTextID[2][2] = R.id.elementEditText22;
        editTextID[2][3] = R.id.elementEditText23;
        editTextID[2][4] = R.id.elementEditText24;
        editTextID[2][5] = R.id.elementEditText25;

        editTextID[3][0] = R.id.elementEditText30;
        editTextID[3][1] = R.id.elementEditText31;
        editTextID[3][2] = R.id.elementEditText32;
        editTextID[3][3] = R.id.elementEditText33;
        editTextID[3][4] = R.id.elementEditText34;
        editTextID[3][5] = R.id.elementEditText35;

        editTextID[4][0] = R.id.elementEditText40;
        editTextID[4][1] = R.id.elementEditText41;
        editTextID[4][2] = R.id.elementEditText42;
        editTextID[4][3] = R.id.elementEditText43;
        editTextID[4][4] = R.id.elementEditText44;
        editTextID[4][5] = R.id.elementEditText45;

        editTextID[5][0] = R.id.elementEditText50;
        editTextID[5][1] = R.id.elementEditText51;
        editTextID[5][2] = R.id.elementEditText52;
        editTextID[5][3] = R.id.elementEditText53;
        editTextID[5][4] = R.id.elementEditText54;
        editTextID[5][5] = R.id.elementEditText55;

        // assign edit texts from id's above
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                // All 36 views are looked up whatever the current size, so every later helper can
                // index any cell.
                elementsEditText[i][j] = findViewById(editTextID[i][j]);
            }
        }
        // hide those out of the range of the matrix
        for (int i = numberOfRows; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                elementsEditText[i][j].setVisibility(View.INVISIBLE);
            }
        }
        // The first pass hid whole rows below the grid. This pass hides the columns to the right,
        // but only in the visible rows, so each cell is handled once. For a 2×3 grid, rows 2 to 5
        // go in the first pass and columns 3 to 5 of rows 0 and 1 go here.
        for (int j = numberOfColumns; j < 6; j++) {
            for (int i = 0; i < numberOfRows; i++) {
                elementsEditText[i][j].setVisibility(View.INVISIBLE);
            }
        }

        // set the next seen edit text (for touching next button of keyboard)
        for (int i = 0; i < numberOfRows; i++) {
            for (int j = 0; j < numberOfColumns - 1; j++) {
                elementsEditText[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                elementsEditText[i][j].setNextFocusForwardId(editTextID[i][j + 1]);
            }
            // The end of each row links to the first cell of the next row, and the last visible
            // cell gets DONE. For 2×3 the order is (0,0), (0,1), (0,2), (1,0), (1,1), (1,2), and
            // the last one closes the keyboard.
            if (i < numberOfRows - 1) {
                elementsEditText[i][numberOfColumns - 1].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                elementsEditText[i][numberOfColumns - 1].setNextFocusForwardId(editTextID[i + 1][0]);
            } else {
                elementsEditText[i][numberOfColumns - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }
        // This pass must follow the setImeOptions calls above, because each of those replaces the
        // whole option value. OR-ing keeps the chosen action and adds the flag asking the keyboard
        // not to use its fullscreen extract view. The swapped [j][i] indexing still covers all 36
        // cells.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                elementsEditText[j][i].setImeOptions(elementsEditText[j][i].getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }
        }


    }

// -------------------------------------------------------------- Options 

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.mymenu,menu);
        // Kept so onOptionsItemSelected can change the toggle icon. The code treats item index 1
        // as the full-details toggle.
        this.menu = menu;

        // icon shows enlarge or shrink
        if(detailsFull)
            menu.getItem(1).setIcon(R.drawable.ic_action_bar_full_exit);
        else
            menu.getItem(1).setIcon(R.drawable.ic_action_bar_full);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        //handle presses on action bar items
        int id = item.getItemId();

        Log.d("MatCalc:", "action bar clicked.");

        if (id == R.id.action_bar_about){
            Log.d("MatCalc:", "show info");
            showAboutActivity();
        }
        else if (id == R.id.action_bar_options){
            Log.d("MatCalc:", "show options");
            showOptionsActivity();
        }
        else if (id == R.id.action_bar_full){
            Log.d("MatCalc:", "Full Details");
            // Flips the static flag, moves the layout and swaps the icon to match the new state.
            if(detailsFull){
                detailsFull = false;
                reduceDetailsView();
                menu.getItem(1).setIcon(R.drawable.ic_action_bar_full);
            }
            else{
                detailsFull = true;
                enlargeDetailsView();
                menu.getItem(1).setIcon(R.drawable.ic_action_bar_full_exit);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void showAboutActivity(){
        Intent intent = new Intent(this, DisplayAboutActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings back an existing instance from the task stack instead
        // of stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d("MatCalc: ", "showAboutActivity passed.");
        startActivity(intent);
    }

    public void showOptionsActivity(){
        Intent intent = new Intent(this, DisplayOptionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d("MatCalc: ", "showOptionsActivity passed.");
        startActivity(intent);
    }

    public void enlargeDetailsView(){
        // Pins the top of hDivider2 under the toolbar; reduceDetailsView attaches it back under
        // the button strip. Nothing moves if the layout has no view with this id, but the keyboard
        // is still hidden.
        ConstraintLayout parentLayout = findViewById(R.id.parent_layout);

        if (parentLayout != null){

            ConstraintSet set = new ConstraintSet();
            set.clone(parentLayout);
            set.connect(R.id.hDivider2,ConstraintSet.TOP,R.id.mytoolbar,ConstraintSet.BOTTOM,0);
            set.applyTo(parentLayout);

        }
        hideKeyboard(this);
    }

    public void reduceDetailsView(){
        ConstraintLayout parentLayout = findViewById(R.id.parent_layout);


        if (parentLayout != null){

            ConstraintSet set = new ConstraintSet();
            set.clone(parentLayout);
            set.connect(R.id.hDivider2,ConstraintSet.TOP,R.id.scrollBoxButtons,ConstraintSet.BOTTOM,0);
            set.applyTo(parentLayout);

        }
        hideKeyboard(this);
    }

    // shared pref stuff
    public void readSharedPrefs(){
        SharedPreferences sharedPref;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        if (sharedPref != null){
            // The preference defaults apply per missing key. The fallback branch below sets its
            // own defaults, which differ for text size: 2 there, 3 here.
            Parameters.textSize = sharedPref.getInt("TextSize", 3);
            Parameters.pivotMethod = sharedPref.getInt("PivotMethod", 0);
            Parameters.decimals = sharedPref.getInt("Decimals", 2);
            Parameters.useDecimals = sharedPref.getInt("UseDecimals", 0);
            Parameters.initialRows = sharedPref.getInt("Rows", 2);
            Parameters.initialColumns = sharedPref.getInt("Columns", 2);
            Parameters.gaussMethod = sharedPref.getInt("GaussMethod", 1);
            Parameters.gramMethod = sharedPref.getInt("GramMethod", 1);
            Log.d("MatCalc: " , "Reading (Main): " +Parameters.useDecimals + " " + Parameters.textSize + " " + Parameters.pivotMethod + " " + Parameters.gaussMethod + " " + Parameters.gramMethod+ " " + Parameters.decimals+ " " + Parameters.initialRows+ " " + Parameters.initialColumns);

        }else{

            Parameters.textSize = 2;
            Parameters.pivotMethod = 0;
            Parameters.decimals = 2;
            Parameters.useDecimals = 0;
            Parameters.initialRows = 2;
            Parameters.initialColumns = 2;
            Parameters.gaussMethod = 1;
            Parameters.gramMethod = 1;

        }
    }

    // updates ImeOptions and nextFocus for Keyboard
    public void updateNextFocusForwardForVisibleEditTexts() {

        // Builds the same row-major chain as initializeEditTexts for the current size. It must be
        // called again after any change to numberOfRows or numberOfColumns.
        for (int i = 0; i < numberOfRows; i++) {
            for (int j = 0; j < numberOfColumns - 1; j++) {
                elementsEditText[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                elementsEditText[i][j].setNextFocusForwardId(editTextID[i][j + 1]);
            }
            if (i < numberOfRows - 1) {
                elementsEditText[i][numberOfColumns - 1].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                elementsEditText[i][numberOfColumns - 1].setNextFocusForwardId(editTextID[i + 1][0]);
            } else {
                elementsEditText[i][numberOfColumns - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);

            }
        }
    }

    // updates the visibility given the number of rows and columns
    public void updateEditTextsVisibility() {

        int i, j;

        // Covers all 36 cells in three passes: show the visible block, hide the rows at or below
        // numberOfRows, then hide the columns at or beyond numberOfColumns within the visible
        // rows.
        for (i = 0; i < numberOfRows; i++) {
            for (j = 0; j < numberOfColumns; j++) {
                elementsEditText[i][j].setVisibility(View.VISIBLE);
            }
        }
        for (i = numberOfRows; i < 6; i++) {
            for (j = 0; j < 6; j++) {
                elementsEditText[i][j].setVisibility(View.INVISIBLE);
            }
        }
        for (j = numberOfColumns; j < 6; j++) {
            for (i = 0; i < numberOfRows; i++) {
                elementsEditText[i][j].setVisibility(View.INVISIBLE);
            }
        }
    }

    // updates the seek bars progress given the number of rows and columns
    public void updateSeekBars() {
        // Progress is zero-based, so 3 columns sets progress 2.
        hSeekBar.setProgress(numberOfColumns - 1);
        vSeekBar.setProgress(numberOfRows - 1);
        vSeekBar.updateThumb();
        Log.d("MatCalc", "Update SeekBars horizontal: " + (numberOfColumns - 1) + " vertical: " + (numberOfRows - 1));
    }





    // -------------------------------------------------------------------------------- MathJax things

    public void setUpMathJaxSize(MathView engine, int fontSize){
        // uses configure to set up mathjax properties for HTML and SVG rendering
        // font size parameter ranges from 1 to 6, i.e.
        // from 50% to 175%
        switch(fontSize){
            // Only the HTML-CSS scale differs between cases, rising 25 points per step. Sizes
            // outside 1 to 6 fall to the default of 100, the same as case 3, and automatic line
            // breaks are set in every branch.
            case 1:
                engine.config   ("MathJax.Hub.Config({\n" +
                        "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                        "  \"HTML-CSS\": { linebreaks: { automatic: true },  scale: 50 },\n" +
                        "         SVG: { linebreaks: { automatic: true } },\n" +
                        "});");
                break;
            case 2:
                engine.config   ("MathJax.Hub.Config({\n" +
                        "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                        "  \"HTML-CSS\": { linebreaks: { automatic: true }, scale: 75 },\n" +
                        "         SVG: { linebreaks: { automatic: true } },\n" +
                        "});");
                break;
            case 3:
                engine.config   ("MathJax.Hub.Config({\n" +
                        "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                        "  \"HTML-CSS\": { linebreaks: { automatic: true }, scale: 100 },\n" +
                        "         SVG: { linebreaks: { automatic: true } },\n" +
                        "});");
                break;
            case 4:
                engine.config   ("MathJax.Hub.Config({\n" +
                        "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                        "  \"HTML-CSS\": { linebreaks: { automatic: true }, scale: 125 },\n" +
                        "         SVG: { linebreaks: { automatic: true } },\n" +
                        "});");
                break;
            case 5:
                engine.config   ("MathJax.Hub.Config({\n" +
                        "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                        "  \"HTML-CSS\": { linebreaks: { automatic: true }, scale: 150 },\n" +
                        "         SVG: { linebreaks: { automatic: true } },\n" +
                        "});");
                break;
            case 6:
                engine.config   ("MathJax.Hub.Config({\n" +
                        "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                        "  \"HTML-CSS\": { linebreaks: { automatic: true }, scale: 175 },\n" +
                        "         SVG: { linebreaks: { automatic: true } },\n" +
                        "});");
                break;
            default:
                engine.config   ("MathJax.Hub.Config({\n" +
                        "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                        "  \"HTML-CSS\": { linebreaks: { automatic: true }, scale: 100 },\n" +
                        "         SVG: { linebreaks: { automatic: true } },\n" +
                        "});");
                break;
        }

    }

    public String updateMathText(String mathText, int fontSize){
        // Starts at size 3, so an unknown fontSize keeps the default.
        String currentSize = "<font size=\"3\">";

        // changes the text size in the memory (MathText)
        switch(fontSize){
            case 1:
                currentSize = "<font size=\"1\">";
                break;
            case 2:
                currentSize = "<font size=\"2\">";
                break;
            case 3:
                currentSize = "<font size=\"3\">";
                break;
            case 4:
                currentSize = "<font size=\"4\">";
                break;
            case 5:
                currentSize = "<font size=\"5\">";
                break;
            case 6:
                currentSize = "<font size=\"6\">";
                break;
            default:
                currentSize = "<font size=\"3\">";
        }

        // Rewrites every font tag with a single-digit size: text rendered at size 2 and
        // redisplayed with textSize 5 has all its tags changed to size 5. Tags with two digits or
        // other attributes are left alone. createHtmlSizeString produces exactly the form this
        // pattern matches.
        return mathText.replaceAll("<font size=\"\\d\">", currentSize);
    }

    //-------------------------------------------- More Functionalities buttons, seekBars and matrix representation
    public void clearMatrixOnScreen() {

        // Clears all 36 cells, hidden ones included, so enlarging the grid afterwards shows
        // blanks.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                elementsEditText[i][j].setText("");
            }
        }
        // Focus goes to the first cell so typing can start at once.
        elementsEditText[0][0].requestFocus();

    }

    public void copyMatrixToTexts (SimpleMatrix in){

        // The counts are taken from the matrix first. When updateSeekBars moves the bars and an
        // attached listener fires, the listener finds its new count equal to the current one and
        // changes no visibility, so visibility and focus are redone explicitly here.
        numberOfRows = in.getNumberOfRows();
        numberOfColumns = in.getNumberOfColumns();
        updateSeekBars();
        updateEditTextsVisibility();
        updateNextFocusForwardForVisibleEditTexts();

        // Fraction form is used when the matrix reports fractions; otherwise the double entries
        // are written.
        if(in.hasFractions()){
            for (int i = 0; i < numberOfRows; i++){
                for (int j = 0; j < numberOfColumns; j++){
                    Fraction tempFraction = in.getFraction(i, j);
                    elementsEditText[i][j].setText(tempFraction.toString());
                }
            }
        }
        else{
            for (int i = 0; i < numberOfRows; i++){
                for (int j = 0; j < numberOfColumns; j++){
                    double element = in.getElement(i, j);
                    // check if it's integer to truncate decimals because of .0
                    if(Math.round(element) == element){
                        elementsEditText[i][j].setText(String.valueOf(Math.round(element)));
                    }
                    else
                        elementsEditText[i][j].setText(String.valueOf(element));
                }
            }
        }

    }

// ----------------------------------------------------------------------------------------- Compute Buttons and Functions

    public void computeTranspose(View v)
    {
        MathView result = findViewById(R.id.math_text);
        String topHtml = createHtmlSizeString(Parameters.textSize);

        SimpleMatrix mat1;
        try {
            // Parsing happens before anything is computed. A bad cell shows the error and clears
            // resultMatrix, so the up button then does nothing.
            mat1 = copyTextsToMatrix();
        }
        catch (NumberFormatException ne){
            // in case the input was not a number
            result.setText(topHtml + "Operation: Error - Non Numeric Value in the matrix cells.</font>");
            resultMatrix = null;
            return;
        }

        // Renders A^T = B in display math with both matrices. Unlike the other operations, it
        // neither resets the MathJax scale nor hides the keyboard.
        resultMatrix = mat1.transpose();
        result.setText(topHtml + "Operation: Computing Transpose</font>" + "$$" +
                convertSimpleMatrixToTexString(mat1) +
                "^T =" + convertSimpleMatrixToTexString(resultMatrix) + "$$");


    }

    public void performGaussianElimination(View v) {

        hideKeyboard(this);

        Log.d("EigenCalc", "Inside Gauss Elimination");

        MathView result = findViewById(R.id.math_text);
        String topHtml = createHtmlSizeString(Parameters.textSize);

        // The MathJax scale is configured before setText so the new content renders at the current
        // size.
        setUpMathJaxSize(result, Parameters.textSize);

        SimpleMatrix mat;
        try {
            mat = copyTextsToMatrix();
        }
        catch (NumberFormatException ne){
            // in case the input was not a number
            result.setText(topHtml + "Operation: Error - Non Numeric Value in the matrix cells.</font>");
            resultMatrix = null;
            return;
        }
        Log.d("EigenCalc","Gauss Elimination starting");
        // The result and the step-by-step TeX come from separate calls on the same input matrix
        // with the same pivot method.
        resultMatrix = mat.performGaussElimination(Parameters.pivotMethod);
        Log.d("EigenCalc","Gauss Elimination performed");
        String resultString = topHtml + "Operation: Performing Gauss Elimination. Result is:</font>" + "\\begin{align*}" +
                convertSimpleMatrixToTexString(resultMatrix) + "\\end{align*}";
        String detailsString = topHtml + "Details: </font>" + mat.performGaussEliminationTexString(Parameters.pivotMethod);

        result.setText(resultString + detailsString);
    }


    public void performGaussJordanElimination(View v) {

        hideKeyboard(this);

        MathView result = findViewById(R.id.math_text);
        String topHtml = createHtmlSizeString(Parameters.textSize);

        setUpMathJaxSize(result, Parameters.textSize);

        SimpleMatrix mat;
        try {
            mat = copyTextsToMatrix();
        }
        catch (NumberFormatException ne){
            // in case the input was not a number
            result.setText(topHtml + "Operation: Error - Non Numeric Value in the matrix cells.</font>");
            resultMatrix = null;
            return;
        }

        resultMatrix = mat.performGaussJordanElimination(Parameters.pivotMethod);
        String resultString = topHtml + "Operation: Performing Gauss-Jordan Elimination. Result is:</font>" + "\\begin{align*}" +
                convertSimpleMatrixToTexString(resultMatrix) + "\\end{align*}";
        String detailsString = topHtml + "Details: </font>" + mat.performGaussJordanEliminationTexString(Parameters.pivotMethod, -1);

        result.setText(resultString + detailsString);
    }


    public void performGramSchmidtOrthogonalization(View v) {

        hideKeyboard(this);

        MathView result = findViewById(R.id.math_text);
        String topHtml = createHtmlSizeString(Parameters.textSize);

        setUpMathJaxSize(result, Parameters.textSize);

        SimpleMatrix mat;
        try {
            mat = copyTextsToMatrix();
        }
        catch (NumberFormatException ne){
            // in case the input was not a number
            result.setText(topHtml + "Operation: Error - Non Numeric Value in the matrix cells.</font>");
            resultMatrix = null;
            return;
        }

        // A null return is how the routine signals failure. The message shown blames linearly
        // dependent columns.
        resultMatrix = mat.performGramSchmidtOrthogonal();

        if (resultMatrix == null){
            result.setText(topHtml + "Operation: Error - The columns of the matrix are not linearly indepedent.</font>");
            return;
        }

        String resultString = topHtml + "Operation: Performing Gram-Schmidt Orthogonalization on the columns of the matrix. Result is:</font>" + "\\begin{align*}" +
                convertSimpleMatrixToTexString(resultMatrix) + "\\end{align*}";
        String detailsString = topHtml + "Details: </font>" + mat.performGramSchmidtOrthogonalTexString();

        result.setText(resultString + detailsString);
    }

    public void performGramSchmidtOrthonormalization(View v) {

        hideKeyboard(this);

        MathView result = findViewById(R.id.math_text);
        String topHtml = createHtmlSizeString(Parameters.textSize);

        setUpMathJaxSize(result, Parameters.textSize);

        SimpleMatrix mat;
        try {
            mat = copyTextsToMatrix();
        }
        catch (NumberFormatException ne){
            // in case the input was not a number
            result.setText(topHtml + "Operation: Error - Non Numeric Value in the matrix cells.</font>");
            resultMatrix = null;
            return;
        }

        // Orthogonalizes first, then normalizes each column. If orthogonalization fails,
        // normalization is skipped and the same error as the orthogonal case is shown.
        SimpleMatrix temp = mat.performGramSchmidtOrthogonal();

        if (temp != null){
            resultMatrix = temp.columnNormalize();
        }
        else{
            resultMatrix = null;
        }

        if (resultMatrix == null){
            result.setText(topHtml + "Operation: Error - The columns of the matrix are not linearly indepedent.</font>");
            return;
        }

        String resultString = topHtml + "Operation: Performing Gram-Schmidt Orthogonalization on the columns of the matrix. Result is:</font>" + "\\begin{align*}" +
                convertSimpleMatrixToTexString(resultMatrix) + "\\end{align*}";
        // Joins the orthogonalization steps for the input with the normalization steps for temp,
        // which cannot be null here because the null case returned above.
        String detailsString = topHtml + "Details: </font>" + mat.performGramSchmidtOrthogonalTexString() +
                topHtml + "Orthonormalize vectors: </font>" + temp.columnNormalizeToTexString();

        result.setText(resultString + detailsString);
    }


    public void performEigenValuesComputation(View v) {

        hideKeyboard(this);

        MathView result = findViewById(R.id.math_text);
        String topHtml = createHtmlSizeString(Parameters.textSize);

        setUpMathJaxSize(result, Parameters.textSize);

        SimpleMatrix mat;
        try {
            mat = copyTextsToMatrix();
        }
        catch (NumberFormatException ne){
            // in case the input was not a number
            result.setText(topHtml + "Operation: Error - Non Numeric Value in the matrix cells.</font>");
            resultMatrix = null;
            return;
        }

        // Returns a matrix that is later printed as the characteristic polynomial, or null. A null
        // is reported as non-square when the dimensions differ, and as an unsupported size
        // otherwise.
        resultMatrix = mat.computeCharacteristicPoly();

        Log.d("EigenCalc", "poly computed");

        //if resultmatrix is null, then we can't compute the characteristic polynomial
        // possible reasons: matrix is not square or dimensions of matrix > 4
        if (resultMatrix == null){
            Log.d("EigenCalc", "resultmatrix is null");
            String resultString = "";
            if (mat.getNumberOfColumns() != mat.getNumberOfRows())
            {
                resultString = topHtml + "Operation: Computing the Characteristic Polynomial of the matrix. Error - Matrix is not Square.</font>";
            }
            else{
                resultString = topHtml + "Operation: Computing the Characteristic Polynomial of the matrix. Error - The operation is possible for 2x2, 3x3 and 4x4 matrices.</font>";
            }
            result.setText(resultString);
            return;
        }

        Log.d("EigenCalc", "resultmatrix is NOT null");

        String resultString = topHtml + "Operation: Computing the Characteristic Polynomial of the matrix. Result is:</font>" + "\\begin{align*}" +
                resultMatrix.printCharacteristicPolyTexString("\\lambda") + "\\end{align*}";

        // Roots come back as rows in pairs, real part then imaginary part. Zero rows means no root
        // could be found exactly.
        SimpleMatrix roots = resultMatrix.computeIntegerRoots();

        Log.d("EigenCalc", "compute roots");


        String detailsString = "";


        // if the computed roots matrix is empty, then we can't compute exact eigen values. Inform the user
        if (roots.getNumberOfRows() == 0){
            Log.d("EigenCalc", "no real roots");
            resultString = resultString + topHtml + "No real Eigenvalues can be algebraically computed:</font>";
            result.setText(resultString + detailsString);
            return;
        }
        else{
            Log.d("EigenCalc", "real roots found");
            resultString = resultString + topHtml + "Algebraically computed Eigenvalues:</font>";
        }


        //update result string for every found eigen value
        int i, lambdaNumber = 1;
        resultString += "\\begin{align*}";
        // Records whether the current pair printed a real part, which decides whether the λ label
        // is still needed and whether a + goes in.
        boolean realNonZeroFound = false; // using this because of output formatting.
        // format: lambda_i &= real + imaginary
        // added \\ in strings. must have for next lambda_i on next line
        for(i = 0; i < roots.getNumberOfRows(); i+=2){
            // For each pair, the real part is written if it is non-zero, then the imaginary part.
            // A + is added only when a real part comes before a positive imaginary one. Real 2
            // with imaginary -1 gives 2-i, real 0 with imaginary 3 gives 3i, and 0 with 0 falls to
            // the else branch and prints 0.
            realNonZeroFound = false;
            if (!roots.getFraction(i, 0).isZero()) {
                resultString += "\\lambda_" + "{" + String.valueOf(lambdaNumber) + "}" + " &= " + roots.getFraction(i, 0);
                realNonZeroFound = true;
            }
            if (!roots.getFraction(i+1, 0).isZero()) {
                if (!realNonZeroFound)
                    resultString += "\\lambda_" + "{" + String.valueOf(lambdaNumber) + "}" + " &= ";
                // The regex drops a lone coefficient of 1, so "1i" becomes "i" and "-1i" becomes
                // "-i". "21i" is left as it is, since the whole string must match.
                if (roots.getFraction(i+1, 0).isPositive()){
                    if (realNonZeroFound)
                        resultString += "+";
                 }
                // the imaginary part with its i, "i" and "-i" for 1 and -1
                resultString += (roots.getFraction(i+1, 0) + "i").replaceFirst("^(-?)1i$", "$1i");
            }
            else {
                if (!realNonZeroFound)
                    resultString += "\\lambda_" + "{" + String.valueOf(lambdaNumber) + "}" + " &= " + roots.getFraction(i, 0);
            }
            // Each pair ends with a TeX line break so the next λ aligns on its own row.
            // lambdaNumber counts pairs, not rows.
            resultString += "\\\\";
            lambdaNumber++;
        }
        resultString += "\\end{align*}";

        // The TeX steps of the root search follow the list of eigenvalues.
        detailsString = "Details: " + resultMatrix.computeIntegerRootsToTexString();

        result.setText(resultString + detailsString);

        return;
    }

    public void performEigenVectorsComputation(View v) {


        hideKeyboard(this);

        MathView result = findViewById(R.id.math_text);
        String topHtml = createHtmlSizeString(Parameters.textSize);

        setUpMathJaxSize(result, Parameters.textSize);

        SimpleMatrix mat;
        try {
            mat = copyTextsToMatrix();
        }
        catch (NumberFormatException ne){
            // in case the input was not a number
            result.setText(topHtml + "Operation: Error - Non Numeric Value in the matrix cells.</font>");
            resultMatrix = null;
            return;
        }

        resultMatrix = mat.computeCharacteristicPoly();

        Log.d("MatCalc", "poly computed");

        //if resultmatrix is null, then we can't compute the characteristic polynomial
        // possible reasons: matrix is not square or dimensions of matrix > 4
        if (resultMatrix == null){
            String resultString = "";
            if (mat.getNumberOfColumns() != mat.getNumberOfRows())
            {
                resultString = topHtml + "Operation: Computing the Eigenvectors of the matrix. Error - Matrix is not Square.</font>";
            }
            else{
                resultString = topHtml + "Operation: Computing the Eigenvectors of the matrix. Error - The operation is possible for 2x2, 3x3 and 4x4 matrices.</font>";
            }
            result.setText(resultString);
            return;
        }


        String resultString = topHtml + "Operation: Computing the eigenvectors of the matrix: ";


        // compute eigen values
        SimpleMatrix roots = resultMatrix.computeIntegerRoots();

        String detailsString = "";

        // if the computed roots matrix is empty, then we can't compute exact eigen values. Inform the user
        if (roots.getNumberOfRows() == 0){
            resultString = resultString + topHtml + "No real Eigenvalues can be algebraically computed.</font>";
        }
        else{
            // Sized like the input. Its columns are filled from the left with null-space basis
            // vectors below, so the up button can copy the eigenvectors found into the grid.
            resultMatrix = new SimpleMatrix(mat.getNumberOfRows(), mat.getNumberOfColumns()); //  this will store all the freedom variables found.
            // Half the rows of roots, since each root uses two rows. Only roots with a zero
            // imaginary part are copied in, counted by rootsCount: from the pairs (2,0), (1,1),
            // (1,-1) only 2 is kept and rootsCount ends at 1.
            SimpleMatrix rootsTemp = new SimpleMatrix(roots.getNumberOfRows()/2, 1);
            int rootsCount = 0;
            int i;
            boolean realFractionalFound = false;
            for(i = 0; i < roots.getNumberOfRows(); i+=2){
                if (roots.getFraction(i+1, 0).isZero()){
                    realFractionalFound = true;
                    rootsTemp.setFraction(rootsCount, 0, roots.getFraction(i, 0));
                    rootsCount++;
                }
            }
            // If every root had an imaginary part, no eigenvectors are computed and only the
            // message is shown.
            if(!realFractionalFound){
                result.setText(resultString + "No fractional eigenvalues have been found..." + detailsString);
                return;
            }

            // now find the solutions of the linear system (A - root * I) X = 0

            // first make sure roots that appear more than once are counted only once
            SimpleMatrix temp = rootsTemp.getSubMatrix(0, rootsCount-1, 0, 0);
            // The sub-matrix trims rootsTemp to the rootsCount rows that were filled before roots2
            // is built. Each row of roots2, column 0, is then taken as a root to process.
            SimpleMatrix roots2 = temp.computeHistogram();

            Fraction currentRoot;
            int rootsCount2 = roots2.getNumberOfRows();
            SimpleMatrix tempMat;
            SimpleMatrix G;
            // Next free column of resultMatrix, shared across all roots.
            int columnCounter = 0;
            int rowcounter;

            resultString = resultString + topHtml + "\\begin{align*}";

            for( i = 0; i < rootsCount2; i++) {
                currentRoot = roots2.getFraction(i, 0);
                resultString = resultString + "\\lambda = " + currentRoot + ", \\quad & ";
                // Each root gets a fresh copy, so every shift starts from the original matrix. For
                // root 2 each diagonal entry a_jj becomes a_jj - 2, giving A - 2I.
                tempMat = new SimpleMatrix(mat);

                // substract current root from main diagonal of tempMat.
                for (int j = 0; j < tempMat.getNumberOfColumns(); j++) {
                    tempMat.setFraction(j, j, tempMat.getFraction(j, j).subtract(currentRoot));
                }
                // The columns of G span the null space of A - λI, which is the eigenspace shown
                // for λ.
                G = tempMat.computeNullSpace(Parameters.pivotMethod);

                // Appends each basis column of G after those of earlier roots. If a λ=2 space has
                // dimension 1 and a λ=3 space has dimension 2, they fill columns 0 and then 1 to
                // 2.
                for (int j = 0; j < G.getNumberOfColumns(); j++) {
                    for (rowcounter = 0; rowcounter < G.getNumberOfRows(); rowcounter++)
                        resultMatrix.setFraction(rowcounter, columnCounter, G.getFraction(rowcounter, j));
                    columnCounter++;
                }
                resultString = resultString + "V(" + currentRoot + ")= \\textrm{span}" + G.toTexCodeString() + "\\\\";

            }
            resultString += "\\end{align*}";
            // Lists the roots of roots2 separated by commas, closing the align block after the
            // last one.
            detailsString = "Details: The eigen values of the Matrix (i.e., the roots of the characteristic polynomial) are: \\begin{align*}";
            for(i = 0; i < rootsCount2; i++){
                detailsString = detailsString + roots2.getFraction(i, 0);
                if(i < rootsCount2 - 1)
                    detailsString = detailsString + ",  ";
                else
                    detailsString = detailsString + "\\end{align*}";
            }
            detailsString = detailsString + "You can see full details pressing the eigen values button. ";

            //computed not complex roots and their corresponding null space for the linear system
            // now show results of this process in detail
            for(i = 0; i < rootsCount2; i++) {
                // Rebuilds each shifted matrix for the details text, independently of the results
                // loop above.
                currentRoot = roots2.getFraction(i, 0);
                tempMat = new SimpleMatrix(mat);

                // substract current root from main diagonal of tempMat.
                for (int j = 0; j < tempMat.getNumberOfColumns(); j++) {
                    tempMat.setFraction(j, j, tempMat.getFraction(j, j).subtract(currentRoot));
                }

                detailsString = detailsString + "For eigen value \u03bb= " + currentRoot + " we compute the Null space of the matrix A-" + currentRoot + "I.";
                detailsString = detailsString + tempMat.computeNullSpaceTexString(Parameters.pivotMethod);
            }

        }


        result.setText(resultString + detailsString);
    }




// ---------------------------------------------------------------- Handling Transfer between screen Matrix <--> Texts and <--> SimpleMatrix

    public SimpleMatrix copyTextsToMatrix(){
        // Extracts values from the text fields into a SimpleMatrix.
        // Surround with trycatch or filter before.
        // Also supposes no empty cells - filter those also.
        // hence it may throw Number Format exceptions...

        Fraction[][] value = new Fraction[numberOfRows][numberOfColumns];

        // Only the visible top-left block is read, row by row. Each cell's text goes to the
        // Fraction constructor, which decides what input it accepts.
        for(int i = 0; i < numberOfRows; i++) {
            for (int j = 0; j < numberOfColumns; j++) {
                value[i][j] = new Fraction(elementsEditText[i][j].getText().toString());
            }
        }

        return new SimpleMatrix(numberOfRows, numberOfColumns, value);
    }

    public String createTexCodeForMemoryContents(){

        String out ="";
        String topHtml = createHtmlSizeString(Parameters.textSize);

        // A useDecimals of 1 switches to refreshed decimal approximations; any other value keeps
        // exact fractions. Both forms are labelled R.
        if (Parameters.useDecimals == 1){
            memoryMatrix.updateNumberApproximation();
            out = out + topHtml + "Current Memory:</font>" + memoryMatrix.toTexStringWithNumbers("R");
        }
        else{
            out = out + topHtml + "Current Memory:</font>" + memoryMatrix.toTexString("R");
        }

        return out;
    }


    //-------------------------------------------------------------------------------- App Specific functions
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Takes a View so it can serve as a click handler. If no installed app can handle the store
     * link, a toast is shown instead of letting the exception escape.
     */
    public void mainLaunchStore(View v){


        Uri uri = Uri.parse("market://details?id=calculator.matrix.matcalc");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
        }

    }


    public String convertSimpleMatrixToTexString(SimpleMatrix in){

        // A null matrix renders as empty text, so a missing result leaves nothing between the
        // surrounding TeX.
        if(in == null)
            return "";

        // Makes the same decimal/fraction choice as the memory rendering: useDecimals 1 refreshes
        // and prints approximations, otherwise exact entries are printed.
        if (Parameters.useDecimals == 1){
            in.updateNumberApproximation();
            return in.toTexCodeStringWithNumbers();
        }
        else{
            return in.toTexCodeString();
        }
    }


    public void showAd() {
        // The chance of an ad is 0.25 plus 0.05 per counted click, capped at 0.4. Zero clicks
        // gives 25%, two give 35%, and from three on it is 40%; float rounding puts three clicks
        // just above 0.4, so the cap applies.
        double rand = Math.random();
        double threshold = 0.25f + 0.05f*numberOfClicks ;
        Log.d("Ad Handling", "numberOf clicks: " + numberOfClicks);

        // cap the probability of showing an ad
        if(threshold > 0.4)
            threshold = 0.4d;

        // No ad is shown when the interstitial has not finished loading, and the computation still
        // goes ahead.
        if (rand < threshold){
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("EigenCalc", "The interstitial wasn't loaded yet.");
            }
        }

    }


    /**
     * Returns only the opening tag, which callers close with </font>. Sizes outside 1 to 6 fall
     * back to 3, and the output matches the pattern that updateMathText rewrites.
     */
    public String createHtmlSizeString(int size) {

        switch (size) {
            case 1:
                return "<font size=\"1\">";
            case 2:
                return "<font size=\"2\">";
            case 3:
                return "<font size=\"3\">";
            case 4:
                return "<font size=\"4\">";
            case 5:
                return "<font size=\"5\">";
            case 6:
                return "<font size=\"6\">";
            default:
                return "<font size=\"3\">";
        }

    }
}
