/*
 * Lets the user pick colours for twelve preference keys, each shown as a tinted circle swatch
 * beside its own button. onCreate binds the twelve swatches and twelve buttons, routes every
 * button click to onClick, and paints all swatches once through loadColorSwatches. onClick maps
 * the clicked button to its key and to the stored colour, or a fixed default, and passes both to
 * showColorPicker. showColorPicker opens an AmbilWarnaDialog whose listener is a
 * CategoryRepository built for that key. All colours are read from the static
 * MainActivity.preferences, so it must already be set when this screen opens.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import yuku.ambilwarna.AmbilWarnaDialog;

import data.CategoryRepository;

import app.category.ui.SetColorsTouchListener;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balram.locker.view.LockActivity;

public class SetColorsActivity extends LockActivity implements View.OnClickListener
{

	public final static int DEFAULT_VALUE = 0;
	
	public ImageView backArrow;
	public TextView toolBarTitle;
	
	public Button backgroundButton;
	public Button actButton;
	public Button bocaButton;
	public Button bouaButton;
	public Button cattButton;
	public Button uattButton;
	public Button cadtButton;
	public Button uadtButton;
	public Button pbbButton;
	public Button pbtButton;
	public Button castButton;
	public Button uastButton;
	
	public ImageView backgroundSwatch;
	public ImageView actSwatch;
	public ImageView bocaSwatch;
	public ImageView bouaSwatch;
	public ImageView cattSwatch;
	public ImageView uattSwatch;
	public ImageView cadtSwatch;
	public ImageView uadtSwatch;
	public ImageView pbbSwatch;
	public ImageView pbtSwatch;
	public ImageView castSwatch;
	public ImageView uastSwatch;
	
	
	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
	
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_set_colors);
		
		final LinearLayout mainLayout;
		
		
		//find imageviews
		backgroundSwatch = (ImageView) findViewById(R.id.logoImageView1);
		// These fields must all be assigned before loadColorSwatches runs at the end of onCreate,
		// because it dereferences every one of them.
		actSwatch = (ImageView) findViewById(R.id.logoImageView2);
		bocaSwatch = (ImageView) findViewById(R.id.logoImageView3);
		bouaSwatch = (ImageView) findViewById(R.id.logoImageView4);
		cattSwatch = (ImageView) findViewById(R.id.logoImageView5);
		uattSwatch = (ImageView) findViewById(R.id.logoImageView6);
		cadtSwatch = (ImageView) findViewById(R.id.logoImageView7);
		uadtSwatch = (ImageView) findViewById(R.id.logoImageView8);
		pbbSwatch = (ImageView) findViewById(R.id.logoImageView10);
		pbtSwatch = (ImageView) findViewById(R.id.logoImageView11);
		castSwatch = (ImageView) findViewById(R.id.logoImageView12);
		uastSwatch = (ImageView) findViewById(R.id.logoImageView13);
		
		
		//background layout
		mainLayout = (LinearLayout) findViewById(R.id.settingsColorsBack);
		
		
		//find custom back button on action bar and set actionbar title and set onTouch listener
		backArrow = (ImageView) findViewById(R.id.left_arrow);
		backArrow.setOnTouchListener(new SetColorsTouchListener(this, 0));
		
		toolBarTitle = (TextView) findViewById(R.id.tool_back_bar);
		toolBarTitle.setOnTouchListener(new SetColorsTouchListener(this, 1));
		
		
		//set buttons and set their listeners
		backgroundButton = (Button) findViewById(R.id.buttonBackground);
		actButton = (Button) findViewById(R.id.act);
		bocaButton = (Button) findViewById(R.id.boca);
		bouaButton = (Button) findViewById(R.id.boua);
		cattButton = (Button) findViewById(R.id.catt);
		uattButton = (Button) findViewById(R.id.uatt);
		pbbButton = (Button) findViewById(R.id.pbb);
		cadtButton = (Button) findViewById(R.id.cadt);
		uadtButton = (Button) findViewById(R.id.uadt);
		pbtButton = (Button) findViewById(R.id.pbt);
		castButton = (Button) findViewById(R.id.cast);
		uastButton = (Button) findViewById(R.id.uast);

		
		// All twelve buttons share this activity as their listener; onClick tells them apart by
		// comparing the clicked view with each button field in turn.
		backgroundButton.setOnClickListener(this);
		actButton.setOnClickListener(this);
		bocaButton.setOnClickListener(this);
		bouaButton.setOnClickListener(this);
		cattButton.setOnClickListener(this);
		uattButton.setOnClickListener(this);
		cadtButton.setOnClickListener(this);
		uadtButton.setOnClickListener(this);
		pbbButton.setOnClickListener(this);
		pbtButton.setOnClickListener(this);
		castButton.setOnClickListener(this);
		uastButton.setOnClickListener(this);

		
		//apply current colors
		loadColorSwatches();
		
		
	}

	//custom back button
	public static void setBackBarActive(SetColorsActivity activity, boolean isButtonTouched)
	{
		
		// Called with true, the arrow and title are tinted #4f4f4f. Called with false, the tint is
		// cleared, the title returns to #ffd1d1d1 and onBackPressed runs, so that path both
		// restores the look and leaves the screen. It is static and takes the activity as a
		// parameter, so a caller only needs a reference to the activity.
		if(isButtonTouched)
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

	//called when a color button is clicked
	@Override
	public void onClick(final View v) {
		
		// Each branch passes a preference key and the same default that loadColorSwatches uses for
		// that key, so the picker opens on the colour the swatch shows. For example, with no
		// stored bocaColor the dialog starts at #029868. Keep each default identical in both
		// methods, or the picker and the swatch disagree until a colour is saved. A view that
		// matches no button does nothing.
		if(v.equals(backgroundButton))
		{
			
			showColorPicker("backgroundColor", MainActivity.preferences.getInt("backgroundColor", Color.parseColor("#202125")));
		
		}
		
		else if(v.equals(actButton))
		{
			
			showColorPicker("actColor", MainActivity.preferences.getInt("actColor", Color.parseColor("#ffffff")));
			
		}
		
		else if(v.equals(bocaButton))
		{
			
			showColorPicker("bocaColor", MainActivity.preferences.getInt("bocaColor", Color.parseColor("#029868")));
		
		}
		
		else if(v.equals(bouaButton))
		{
			
			showColorPicker("bouaColor", MainActivity.preferences.getInt("bouaColor", Color.parseColor("#3a3f45")));
		
		}
		
		else if(v.equals(cattButton))
		{
			
			showColorPicker("cattColor", MainActivity.preferences.getInt("cattColor", Color.parseColor("#ffffff")));
		
		}
		
		else if(v.equals(uattButton))
		{
			
			showColorPicker("uattColor", MainActivity.preferences.getInt("uattColor", Color.parseColor("#e6e6e6")));
		
		}
		
		else if(v.equals(cadtButton))
		{
			
			showColorPicker("cadtColor", MainActivity.preferences.getInt("cadtColor", Color.parseColor("#f3fff7")));
		
		}
		
		else if(v.equals(uadtButton))
		{
			
			showColorPicker("uadtColor", MainActivity.preferences.getInt("uadtColor", Color.parseColor("#cecece")));
		
		}
		
		else if(v.equals(pbtButton))
		{
			
			showColorPicker("pbtColor", MainActivity.preferences.getInt("pbtColor", Color.parseColor("#ffffff")));
		
		}
		
		else if(v.equals(castButton))
		{
			
			showColorPicker("castColor", MainActivity.preferences.getInt("castColor", Color.parseColor("#f9fffb")));
		
		}
		
		else if(v.equals(uastButton))
		{
		
			showColorPicker("uastColor", MainActivity.preferences.getInt("uastColor", Color.parseColor("#b5b3b4")));
		
		}
		
		else if(v.equals(pbbButton))
		{
			
			showColorPicker("pbbColor", MainActivity.preferences.getInt("pbbColor", Color.parseColor("#ffffff")));
		
		}
		
        
	}

	//opens a color picker for the given preference key
	public final void showColorPicker(final String preferenceKey, final int initialValue)
	{
		
		// initialValue becomes the dialog's starting colour, and the third argument is its
		// listener, a CategoryRepository tied to preferenceKey.
		final AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, initialValue, new CategoryRepository(this, preferenceKey, 6));
		// Only the dialog is shown here; after OK the repository stores the color and redraws the
		// swatches with loadColorSwatches, which also runs from onCreate.
		dialog.show();
		
	}
	
	/**
	 * Re-reads every key on each call, so a single call refreshes all twelve swatches. Each swatch
	 * gets the circle drawable and then a colour filter set to the stored int, or to its default
	 * when the key is absent.
	 */
	public final void loadColorSwatches()
	{
		
		//get colors from preferences or default colors and apply them
		backgroundSwatch.setImageResource(R.drawable.cirlce);
		// setColorFilter with a bare int tints in SRC_ATOP mode, so only the drawable's opaque
		// pixels take the colour and its shape is kept.
		backgroundSwatch.setColorFilter(MainActivity.preferences.getInt("backgroundColor", Color.parseColor("#202125")));
		
		
		actSwatch.setImageResource(R.drawable.cirlce);
		actSwatch.setColorFilter(MainActivity.preferences.getInt("actColor", Color.parseColor("#ffffff")));
		
		bocaSwatch.setImageResource(R.drawable.cirlce);
		bocaSwatch.setColorFilter(MainActivity.preferences.getInt("bocaColor", Color.parseColor("#029868")));
		
		bouaSwatch.setImageResource(R.drawable.cirlce);
		bouaSwatch.setColorFilter(MainActivity.preferences.getInt("bouaColor", Color.parseColor("#3a3f45")));
		
		cattSwatch.setImageResource(R.drawable.cirlce);
		cattSwatch.setColorFilter(MainActivity.preferences.getInt("cattColor", Color.parseColor("#ffffff")));
		
		uattSwatch.setImageResource(R.drawable.cirlce);
		uattSwatch.setColorFilter(MainActivity.preferences.getInt("uattColor", Color.parseColor("#e6e6e6")));
		
		cadtSwatch.setImageResource(R.drawable.cirlce);
		cadtSwatch.setColorFilter(MainActivity.preferences.getInt("cadtColor", Color.parseColor("#f3fff7")));
		
		uadtSwatch.setImageResource(R.drawable.cirlce);
		uadtSwatch.setColorFilter(MainActivity.preferences.getInt("uadtColor", Color.parseColor("#cecece")));
		
		pbbSwatch.setImageResource(R.drawable.cirlce);
		pbbSwatch.setColorFilter(MainActivity.preferences.getInt("pbbColor", Color.parseColor("#ffffff")));
		
		pbtSwatch.setImageResource(R.drawable.cirlce);
		pbtSwatch.setColorFilter(MainActivity.preferences.getInt("pbtColor", Color.parseColor("#ffffff")));
		

		castSwatch.setImageResource(R.drawable.cirlce);
		castSwatch.setColorFilter(MainActivity.preferences.getInt("castColor", Color.parseColor("#f9fffb")));

		
		uastSwatch.setImageResource(R.drawable.cirlce);
		uastSwatch.setColorFilter(MainActivity.preferences.getInt("uastColor", Color.parseColor("#b5b3b4")));
		
	}
	
}
