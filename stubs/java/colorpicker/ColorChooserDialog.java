/*
 * Stand-in for the colour picker library (not served by any registry): a small dialog with red,
 * green and blue sliders and a preview, starting at the initial colour. OK hands the chosen
 * colour to the listener, Cancel reports a cancel.
 */
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

public class ColorChooserDialog {
    public interface OnColorListener {
        void onOk(ColorChooserDialog dialog, int color);

        void onCancel(ColorChooserDialog dialog);
    }

    public final AlertDialog pickerDialog;
    public final SeekBar red, green, blue;
    public final View preview;

    public ColorChooserDialog(Context context, int initialColor, final OnColorListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        red = channel(context, layout, Color.red(initialColor));
        green = channel(context, layout, Color.green(initialColor));
        blue = channel(context, layout, Color.blue(initialColor));
        preview.setBackgroundColor(getColor());
        pickerDialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onOk(this, getColor()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
                .create();
    }

    public int getColor() {
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    private SeekBar channel(Context context, LinearLayout layout, int value) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(bar);
        return bar;
    }
}
