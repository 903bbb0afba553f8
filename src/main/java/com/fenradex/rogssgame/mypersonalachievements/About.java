/*
 * Shows the app's about screen behind the passcode lock that LockActivity adds. onCreate fills the
 * version label from the package manager and renders the HTML credits text. It also wires three
 * buttons: two open web pages through openLink, and one opens an email chooser. The back arrow and
 * its label each get a touch listener. setBackBarActive greys them while they are pressed, then
 * restores their colours and leaves the screen.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import app.category.ui.AboutTouchListener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balram.locker.view.LockActivity;

/**
 * The static LockActivity.passcodePreferences this class inherits is assigned in App.onCreate,
 * which runs before any activity is created.
 */
public class About extends LockActivity implements View.OnClickListener {

    /**
     * Shows the text "Version " followed by the package's versionName.
     */
    public TextView versionText;
    public Button twitterButton, rateButton, contactButton;

    public ImageView leftArrow;
    public TextView toolBackBar;

    /**
     * When isButtonTouched is true, the arrow and label are painted grey. When it is false, the
     * default colours come back and the screen is left through onBackPressed.
     */
    public static void setBackBarActive(About activity, boolean isButtonTouched) {
        // While pressed, both views share the same dark grey, so the arrow and label read as one
        // control.
        if (isButtonTouched) {
            activity.leftArrow.setColorFilter(Color.parseColor("#4f4f4f"));
            activity.toolBackBar.setTextColor(Color.parseColor("#4f4f4f"));
        } else {
            activity.leftArrow.clearColorFilter();
            // An eight-digit hex string is parsed as ARGB, so ff here is full opacity.
            activity.toolBackBar.setTextColor(Color.parseColor("#ffd1d1d1"));
            // Leaving happens only on the release branch, after the colours are restored.
            activity.onBackPressed();
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        leftArrow = findViewById(R.id.left_arrow);
        toolBackBar = findViewById(R.id.tool_back_bar);
        LinearLayout backLayout = findViewById(R.id.settingsAboutBack);

        // The arrow and the label get separate listener instances, told apart by the index 0 or 1
        // passed with this activity.
        leftArrow.setOnTouchListener(new AboutTouchListener(this, 0));
        toolBackBar.setOnTouchListener(new AboutTouchListener(this, 1));

        versionText = findViewById(R.id.textView5);
        String versionName = null;
        PackageInfo info = null;
        try {
            // Flags 0 ask for no extra package details; only versionName is read.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }versionName = info != null ? info.versionName : null;
        versionText.setText("Version " + versionName);

        TextView tv = findViewById(R.id.tvLicense);

        // Html.fromHtml turns the b tags into bold spans and each br tag into a line break.
        tv.setText(Html.fromHtml(

                  "<b>Icons:</b> " +
                "<br>Freepik (http://www.freepik.com), DinosoftLabs (http://www.flaticon.com/authors/dinosoftlabs), Alex Sample (http://www.flaticon.com/authors/alex-sample), Pixel perfect (https://www.flaticon.com/authors/pixel-perfect) from www.flaticon.com is licensed by Creative Commons BY 3.0 (http://creativecommons.org/licenses/by/3.0). " +
                "<br><br><b>AppLocker:</b> " +
                "<br>JitPack (https://jitpack.io)<br>" +
                 "<br><b>Color Picker:</b> " +
                "<br>Chris Example (author.example), Jordan Sample (One Rainboot Studio) (https://code.example/ambilwarna)" +
                "<br><br><b>FilePicker:</b> " +
                "<br>Sam Placeholder (https://code.example/filepicker)" +
                "<br><br><br><br><b>Contact email:</b> " +
                "<br>" + "contact@mail.example"));


        twitterButton = findViewById(R.id.button);
        twitterButton.setOnClickListener(this);

        rateButton = findViewById(R.id.button2);
        rateButton.setOnClickListener(this);

        contactButton = findViewById(R.id.button3);
        contactButton.setOnClickListener(this);
    }

    /**
     * linkId 1 and every value except 2 open the profile page. For 2 the store details URL ends
     * with getPackageName(), so the id query always names this installed app.
     */
    public final void openLink(int linkId) {
        String url;
        Intent myWebLink = new Intent();
        myWebLink.setAction(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE limits the match to activities that accept links opened from a
        // browser.
        myWebLink.addCategory(Intent.CATEGORY_BROWSABLE);

        if (linkId == 1) {
            url = "https://social.example/profile";
        } else if (linkId == 2) {
            url = "http://play.google.com/store/apps/details?id=" + getPackageName();
        } else {
            url = "https://social.example/profile";
        }

        myWebLink.setData(Uri.parse(url));

        startActivity(myWebLink);
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the view against a stored button, so clicks from any other view do
        // nothing.
        if (v.equals(twitterButton)) {
            openLink(1);
        } else if (v.equals(rateButton)) {
            openLink(2);
        } else if (v.equals(contactButton)) {
            String recipient = "contact@mail.example";

            String[] TO = {recipient};

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");
            // EXTRA_EMAIL takes a String array, hence the one-element TO array.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Achievements (Android)");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Enter your message here");

            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
                // finish runs only when the chooser started. On ActivityNotFoundException the
                // screen stays open and the toast is shown instead.
                finish();
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
