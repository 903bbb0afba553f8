/*
 * Builds the settings screen: passcode enable/disable and change buttons, links to the colour and
 * backup screens, and a sorting toggle with two priority spinners. The passcode buttons start the
 * lock library's LockActivity with a type extra that doubles as the request code. onActivityResult
 * shows a toast for codes 0 and 2, then refreshes the button labels from whether the lock store
 * holds the APPLOCK key. Sorting state lives in MainActivity.preferences: onResume copies
 * useSorting into the toggle, and updateSortingOptions writes it back, shows or hides the options
 * and selects each spinner entry from firstCompleted and firstWithProgress.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import app.lock.LockSessionHolder;

import app.category.ui.SettingsTouchListener;
import app.category.ui.CategorySelectListener;

import listener.ToggleClickListener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.balram.locker.view.LockActivity;

/*
 * This is the main class for the settings activity (activity_settings.xml).
 * Features:
 *  - Open color and backup settings
 *  - Change passcode settings
 *  - Enable/disable sorted achievements
 *  - Sort completed and uncompleted achievements (two different priority widgets)
 *
 */
public class Settings extends LockActivity implements View.OnClickListener
{
	
	//widgets
	public Button passcodeToggleButton;
	public Button changePasscodeButton;
    public Button colorsButton;
    public Button backupButton;
    public ToggleButton sortingToggle; //allows user to enable/disable sorted achievements
    public ImageView backArrow; //represents the custom back bar
    public TextView toolBarTitle;
    public LinearLayout sortingOptionsLayout;
    public Spinner allAchieveSpinner;
    public Spinner uncompletedAchieveSpinner;

    public final static int DEFAULT_VALUE = 0;
	//create arrays for each spinner's priority options
    public final String[] completedOrderOptions = {"First completed", "First not completed"};

    /**
     * Index order in both arrays matters, because updateSortingOptions selects index 0 when the
     * matching preference is true. Swapping the entries would pair each stored value with the
     * opposite label.
     */
    public final String[] progressOrderOptions = {"First with progress", "First without progress"};
	
	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
		
		//background
		final LinearLayout backLayout;

        passcodeToggleButton = findViewById(R.id.bt_on_off);
		changePasscodeButton = findViewById(R.id.bt_change);
		colorsButton = findViewById(R.id.buttonColors);
		backupButton = findViewById(R.id.buttonToBackupSettings);
        backLayout = findViewById(R.id.settingsBack);

        passcodeToggleButton.setOnClickListener(this);
		changePasscodeButton.setOnClickListener(this);
		colorsButton.setOnClickListener(this);
		backupButton.setOnClickListener(this);
        changePasscodeButton.setText(R.string.change_passcode);
		// Sets the initial labels and enabled state from the lock store; onActivityResult repeats
		// this after each lock screen returns.
		refreshPasscodeButton();

		//find custom back button on action bar and set actionbar title and set onTouch listener
		backArrow = findViewById(R.id.left_arrow);
		backArrow.setOnTouchListener(new SettingsTouchListener(this, 0));

		toolBarTitle = findViewById(R.id.tool_back_bar);
		toolBarTitle.setOnTouchListener(new SettingsTouchListener(this, 1));


        //sorted achievement's widgets
        sortingToggle = findViewById(R.id.toggleButtonSortingOnOff);
        // The toggle's clicks go to a ToggleClickListener rather than to this activity's onClick.
        sortingToggle.setOnClickListener(new ToggleClickListener(1, this));

        sortingOptionsLayout = findViewById(R.id.sortingOptions);

        allAchieveSpinner = findViewById(R.id.spinnerAllAchieve);
        uncompletedAchieveSpinner = findViewById(R.id.spinnerUncopletedAchieve);

        //set the arrays as the adapters for the spinners
        ArrayAdapter<String> completedSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, completedOrderOptions);
        completedSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        allAchieveSpinner.setAdapter(completedSpinnerAdapter);

        ArrayAdapter<String> progressSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, progressOrderOptions);
        progressSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        uncompletedAchieveSpinner.setAdapter(progressSpinnerAdapter);

        //save user's selected spinner item in sharedpreferences
        allAchieveSpinner.setOnItemSelectedListener(new CategorySelectListener(2));
        uncompletedAchieveSpinner.setOnItemSelectedListener(new CategorySelectListener(3));
	
	}

	@Override
	public final void onResume()
	{

        // Runs each time the screen comes to the foreground, so the toggle and spinners are
        // re-synced from preferences. useSorting defaults to true, so with nothing stored sorting
        // is shown as on.
        super.onResume();

        //check if user enabled sorting
        if(MainActivity.preferences.getBoolean("useSorting", true))
        {

            sortingToggle.setChecked(true);

        }

        else
        {

            sortingToggle.setChecked(false);

        }

        // Must come after setChecked, because updateSortingOptions reads the toggle, not the
        // preference. It also writes useSorting back, which here leaves the value unchanged.
        updateSortingOptions();

	}
	
	//custom back button
	public static void setBackBarActive(Settings activity, boolean isButtonTouched)
	{
		
		if (isButtonTouched)
        {
			
	        activity.backArrow.setColorFilter(Color.parseColor("#4f4f4f"));
	        activity.toolBarTitle.setTextColor(Color.parseColor("#4f4f4f"));
			
		}
		
		else
        {
			
			activity.backArrow.clearColorFilter();
			activity.toolBarTitle.setTextColor(Color.parseColor("#ffd1d1d1"));
			
			//do the same as if the back button was pressed 
			activity.onBackPressed();
			
		}
		
	}

    //update sorted achievements options when the wdiget state changes
    public final void updateSortingOptions()
    {

        // The toggle state is the source of truth: the stored useSorting is overwritten to match
        // it on every call.
        if(sortingToggle.isChecked())
        {

            sortingOptionsLayout.setVisibility(View.VISIBLE);

            MainActivity.preferences.edit().putBoolean("useSorting", true).apply();

            // Both keys default to true, so position 0 ("First completed", "First with progress")
            // is chosen until false is stored. For example, firstCompleted false selects index 1,
            // "First not completed".
            if(MainActivity.preferences.getBoolean("firstCompleted", true))
            {

                allAchieveSpinner.setSelection(0);

            }

            else
            {

                allAchieveSpinner.setSelection(1);

            }


            if(MainActivity.preferences.getBoolean("firstWithProgress", true))
            {

                uncompletedAchieveSpinner.setSelection(0);

            }

            else
            {

                uncompletedAchieveSpinner.setSelection(1);

            }

        }

        else
        {

            // GONE rather than INVISIBLE, so the hidden options take no space. The spinner
            // preferences are left untouched, so turning sorting back on restores the earlier
            // choices.
            sortingOptionsLayout.setVisibility(View.GONE);

            MainActivity.preferences.edit().putBoolean("useSorting", false).apply();

        }

    }
	
	
	public final void refreshPasscodeButton() 
	{
		 //Checking if current passcode exists 
		final LockSessionHolder currentLockSession = LockSessionHolder.getInstance();
		
		//if current passcode exists change the status of the button
		if (currentLockSession.preferences.sharedPreferences.contains("APPLOCK")) 
        {
			
			// Only the presence of APPLOCK is checked, not its value. When it is present the
			// toggle offers disabling and the change button is enabled; when it is absent the
			// change button is disabled.
			passcodeToggleButton.setText(R.string.disable_passcode);
			changePasscodeButton.setEnabled(true);
			
		} 
		
		else 
        {
			
			passcodeToggleButton.setText(R.string.enable_passcode);
			changePasscodeButton.setEnabled(false);
			
		}
		
	}

	@Override
    public void onClick(View v) 
	{
		
		if (v.equals(passcodeToggleButton)) 
        {
			
            final LockSessionHolder currentLockSession = LockSessionHolder.getInstance();

            // type is 1 when APPLOCK exists and 0 otherwise, and is sent both as the type extra
            // and as the request code. For example, with no APPLOCK key the request code is 0, and
            // a RESULT_OK reply shows the setup toast.
            final int type = currentLockSession.preferences.sharedPreferences.contains("APPLOCK") ? 1 : 0;
			/* Creating and starting intent to start the passcode activity, which is packaged inside the library.
			 */
            final Intent launchPassCode = new Intent(Settings.this, LockActivity.class);
			launchPassCode.putExtra("type", type);
			startActivityForResult(launchPassCode, type);
			
		} 
		
		else if (v.equals(changePasscodeButton)) 
        {


            // The change flow always uses type and request code 2, plus a message extra taken from
            // the enter_old_passcode string.
            final Intent changePasscode = new Intent(Settings.this, LockActivity.class);
			changePasscode.putExtra("type", 2);
			changePasscode.putExtra("message", getString(R.string.enter_old_passcode));
			startActivityForResult(changePasscode, 2);

            
		}

        else if(v.equals(sortingToggle))
        {
            updateSortingOptions();

        }
		
		else if (v.equals(colorsButton))
        {
			
			final Intent intent = new Intent(Settings.this, SetColorsActivity.class);
            startActivity(intent);
			
		}
		
		else if (v.equals(backupButton))
        {
			
			final Intent intent = new Intent(Settings.this, BackupSettings.class);
            startActivity(intent);
			
		}
		
	}

	@Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 0 and 2 with RESULT_OK show the toast, so a successful type 1 run
        // refreshes without one.
        if ((requestCode == 0 || requestCode == 2) && resultCode == RESULT_OK) 
        {
        	final Toast mToast = Toast.makeText(this, getString(R.string.setup_passcode), Toast.LENGTH_SHORT);
        	mToast.show();
        }
        // Runs for every result, cancels included, so the labels always follow the current
        // contents of the lock store.
        refreshPasscodeButton();

    }
	
}
