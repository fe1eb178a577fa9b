/*
 * Options screen that loads the calculator settings from default shared preferences into
 * Parameters, shows them on four check boxes and four seek bars, and writes them back. The seek
 * bar listeners update Parameters while the user drags, but the check boxes are read only when
 * writePreferences runs. Saving happens on any toolbar item, including the up arrow, and again in
 * onDestroy, so the settings persist however the screen is left. launchMarket opens the store page
 * for this app's own package.
 */
package calculator.matrix.eigenvalues;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

	// Show Options screen
public class DisplayOptionsActivity extends AppCompatActivity {

	/**
	 * Every field of Parameters is static, so params.x resolves to the shared class field. The
	 * reference is never assigned, and Java does not dereference it for static access.
	 */
	public Parameters params;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Use the options layout

		super.onCreate(savedInstanceState);

		CheckBox checkBox;

		setContentView(R.layout.activity_options);
		Log.d("EigenCalc: ", "Create Options Activity");

		Toolbar mToolbar = findViewById(R.id.myoptionstoolbar);

		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		// Read the user's settings's from the default shared preferences

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// The getInt defaults here match the values set in the else branch, so a missing key and a
		// missing preferences object give the same starting settings.
		if ( sharedPref != null ) {

			params.textSize = sharedPref.getInt("TextSize", 3);

			// Are we using pivoting ?

			params.pivotMethod = sharedPref.getInt("PivotMethod", 0);

			params.useDecimals = 	sharedPref.getInt("UseDecimals", 0);
			params.decimals = sharedPref.getInt("Decimals", 2);
			params.initialRows = sharedPref.getInt("Rows", 2);
			params.initialColumns = sharedPref.getInt("Columns", 2);

			params.gaussMethod = sharedPref.getInt("GaussMethod", 1);
			params.gramMethod = sharedPref.getInt("GramMethod", 1);


			Log.d("EigenCalc: ", "Reading: " + params.useDecimals + " " + params.textSize + " "
					+ params.pivotMethod + " " + params.gaussMethod + " " + params.gramMethod + " " + params.decimals + " " + params.initialRows + " " + params.initialColumns);

		}

		else  {

			Log.d("EigenCalc: ", "Null Prefs");

			params.textSize = 3;
			params.pivotMethod =0;
			params.decimals = 2;
			params.useDecimals = 	0;					// No Decimal Progression, by default
			params.initialRows = 2;
			params.initialColumns = 2;
			params.gaussMethod = 1;
			params.gramMethod = 1;


		}

		checkBox = findViewById(R.id.decimalsCheckBox);
		// Flags are stored as ints where 1 means on, and any other value leaves the box unchecked.
		checkBox.setChecked(params.useDecimals == 1);

		checkBox = findViewById(R.id.pivotCheckBox);
		checkBox.setChecked(params.pivotMethod == 1);

		checkBox = findViewById(R.id.jordanCheckBox);
		checkBox.setChecked(params.gaussMethod == 1);

		checkBox = findViewById(R.id.gramCheckBox);
		checkBox.setChecked(params.gramMethod == 1);


		final SeekBar decimalSeekBar = findViewById(R.id.decimalSeekBar);
		int value = params.decimals;
		decimalSeekBar.setProgress( value);

		TextView decimalsValue = findViewById(R.id.optionsDecimalValueEditText);
		decimalsValue.setText("" + value);

		decimalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// This is written to Parameters on every progress change, so the value is already
				// current when writePreferences saves it.
				params.decimals = progress;
				int value = progress;

				TextView decimalsValue = findViewById(R.id.optionsDecimalValueEditText);
				decimalsValue.setText("" + value);

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});


		final SeekBar seekBarTextSize = findViewById(R.id.textsizeSeekBar);
		int value2 = params.textSize;
		// Text size is offset by one: a stored 3 gives progress 2, and progress 0 means size 1,
		// matching the +1 in the listener below.
		seekBarTextSize.setProgress( value2 - 1);

		// decimalsValue is reused here as the label for the text size.
		decimalsValue = findViewById(R.id.optionsTextSizelValueEditText);
		decimalsValue.setText("" + value2);

		seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				params.textSize = progress + 1;
				int value = progress + 1;

				TextView textSizeValue = findViewById(R.id.optionsTextSizelValueEditText);
				textSizeValue.setText("" + value);

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});

		final SeekBar initialRowsSeekBar = findViewById(R.id.initialRowsSeekBar);
		int value3 = params.initialRows;
		// Rows and columns are offset by two, so progress 0 means 2. A stored 5 shows as progress
		// 3, and the listener turns it back into 5.
		initialRowsSeekBar.setProgress(value3  -2);

		TextView intitialRowsValue = findViewById(R.id.optionsInitialRowsValueEditText);
		intitialRowsValue.setText("" + value3);

		initialRowsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				params.initialRows = progress + 2;
				int value = progress + 2;

				TextView initialRowsValue = findViewById(R.id.optionsInitialRowsValueEditText);
				initialRowsValue.setText("" + value);

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});


		final SeekBar initialColumnsSeekBar = findViewById(R.id.initialColumnsSeekBar);
		int value4 = params.initialColumns;
		// This uses the same offset of two as rows; for example, progress 1 saves 3 columns.
		initialColumnsSeekBar.setProgress(value4 -2);

		TextView intitialColumnsValue = findViewById(R.id.optionsInitialColumnsValueEditText);
		intitialColumnsValue.setText("" + value4);

		initialColumnsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				params.initialColumns = progress + 2;
				int value = progress + 2;

				TextView initialColumnsValue = findViewById(R.id.optionsInitialColumnsValueEditText);
				initialColumnsValue.setText("" + value);

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});

	// Keyboard is hidden unless the user touches an EditText
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		return;
	} // onCreate()


	// Manage application menu options

	
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

    	Log.d("MatCalc: ", "Back Button Taped.");

		// Saves before the superclass handles the item, so leaving by the up arrow keeps the
		// current settings.
		writePreferences();

         return super.onOptionsItemSelected(item);

    } // onOptionsItemSelected()


	@Override
	protected void onDestroy() {

		// Saves again so the settings also persist when the screen is closed by the back key or by
		// the system rather than from the toolbar.
		writePreferences();

		super.onDestroy();
	} // onDestroy()


	/**
	 * The check boxes are turned into 0 or 1 here, while the four seek bar values are taken as the
	 * listeners left them in Parameters. Each value is both set on Parameters and put into the
	 * editor, so the rest of the app and the stored copy agree.
	 */
	public void writePreferences() {

		CheckBox checkBox;

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


		SharedPreferences.Editor editor = sharedPref.edit();

		checkBox =  findViewById(R.id.decimalsCheckBox);
		if (checkBox.isChecked()) { params.useDecimals = 1; }
		else {   params.useDecimals = 0; };
		editor.putInt("UseDecimals", params.useDecimals);

		checkBox =  findViewById(R.id.pivotCheckBox);
		if (checkBox.isChecked()) {   params.pivotMethod = 1; }
		else { params.pivotMethod = 0;  };
		editor.putInt("PivotMethod", params.pivotMethod);

		checkBox =  findViewById(R.id.jordanCheckBox);
		if (checkBox.isChecked()) {   params.gaussMethod = 1; }
		else { params.gaussMethod = 0;  };
		editor.putInt("GaussMethod", params.gaussMethod);

		checkBox =  findViewById(R.id.gramCheckBox);
		if (checkBox.isChecked()) {   params.gramMethod = 1; }
		else { params.gramMethod = 0;  };
		editor.putInt("GramMethod", params.gramMethod);

		editor.putInt("Decimals", params.decimals);
 		editor.putInt("TextSize",params.textSize);
		editor.putInt("Rows",params.initialRows);
		editor.putInt("Columns",params.initialColumns);


		Log.d("EigenCalc: ", "Writing: " + params.useDecimals + " " + params.textSize + " "
				+ params.pivotMethod + " " + params.gaussMethod + " " + params.gramMethod + " " + params.decimals + " " + params.initialRows + " " + params.initialColumns);
		// commit writes to storage synchronously on this thread before it returns.
		editor.commit();
	}

	public void launchMarket(View w)
	{

		// Unlike the about screen, the package id comes from getPackageName, so the link follows
		// this app's own id.
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName( ));
		Intent i = new Intent(Intent.ACTION_VIEW, uri );

		try
		{

			// A missing store app raises ActivityNotFoundException, which the catch below reports
			// with a toast.
			startActivity(i );
		} // try

		catch (ActivityNotFoundException  e )
		{

			Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show( );
		} // catch

		return;

	} // launchMarket


	
} // class DisplayOptionsActivity
