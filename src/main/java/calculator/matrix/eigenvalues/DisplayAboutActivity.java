/*
 * About screen that shows its layout with an up arrow in the toolbar and offers links to the
 * store. onCreate must set the content view before looking up the toolbar, because findViewById
 * only searches the current layout. launchStore and launchStorePro take a View so a layout can
 * bind them as click handlers. Each builds the same market: details intent for a fixed package id
 * and shows a toast when no app can handle it.
 */
package calculator.matrix.eigenvalues;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

// Show About screen

public class DisplayAboutActivity extends AppCompatActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Use the about layout

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_diplay_about);
		Log.w("MatCalc: ", "Create About Activity");

		Toolbar mToolbar = findViewById(R.id.myabouttoolbar);

		setSupportActionBar(mToolbar);
		// getSupportActionBar is non-null here only because setSupportActionBar ran on the line
		// before.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Log.w("MatCalc: ", "About Activity Created");

		return;
	} // onCreate()


	// Manage application menu options

	
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

    	Log.d("MatCalc: ", "Back Button Taped.");

         return super.onOptionsItemSelected(item);

    } // onOptionsItemSelected()

   
    public void launchStore(View w)
    {

        Uri uri = Uri.parse("market://details?id=" + "calculator.matrix.matcalcpro");
        Intent i = new Intent(Intent.ACTION_VIEW, uri );

        try
        {

            // When no installed app handles the market: scheme, this throws
            // ActivityNotFoundException, and the catch turns that into a toast instead of a crash.
            startActivity(i );
        } // try

        catch (ActivityNotFoundException  e )
        {

            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show( );
        } // catch

        return;

    } // launchStore

    public void launchStorePro(View w)
    {

        Uri uri = Uri.parse("market://details?id=" + "calculator.matrix.matcalcpro");
        Intent i = new Intent(Intent.ACTION_VIEW, uri );

        try
        {

            startActivity(i );
        } // try

        catch (ActivityNotFoundException  e )
        {

            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show( );
        } // catch

        return;

    } // launchStorePro

    
} // class DisplayAboutActivity
