/*
 * Binds a list of Achievement records to RecyclerView rows built from the model layout, one
 * AchievementViewHolder per row. onBindViewHolder first resets the medal image, size, padding,
 * tint and edited label, because a recycled holder may still show a previous row's styling. It
 * then styles the row as completed (percent 100) or not, and finally lets a stored image replace
 * the medal. Colors are read from MainActivity.preferences on every bind, with fallback defaults,
 * so a changed saved color shows on the next bind. The list is only read here, never changed.
 */
package app.category.ui;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.model.Achievement;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

import java.util.ArrayList;

public final class AchievementAdapter extends RecyclerView.Adapter
{
    public final ArrayList<Achievement> items;
    public final Context context;

    /**
     * The list is kept by reference, so getItemCount() reads its current size on every call.
     */
    public AchievementAdapter(Context context, ArrayList<Achievement> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing a null root drops the layout_ attributes on the row's root view, and
        // RecyclerView supplies default layout params when it attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model, null);
        return new AchievementViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only creates AchievementViewHolder instances.
        AchievementViewHolder ch = (AchievementViewHolder) holder;

        ImageView iv = ch.medalImage;
        // Restores the default medal at wrap-content size, since a recycled holder may have shown
        // a stored image stretched to match its parent.
        iv.setImageResource(R.mipmap.bmedal);
        iv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        iv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clear trophy styling a recycled row may still carry.
        iv.setPadding(0, 0, 0, 0);
        iv.setColorFilter(null);
        // Only progress rows show the edited label, so a recycled one may still carry it.
        ch.editedText.setText("");

        // pinned is a flag: 1 shows the pin, and any other value hides it and frees its space.
        if (items.get(position).pinned == 1)
            ch.pinImage.setVisibility(View.VISIBLE);
        else
            ch.pinImage.setVisibility(View.GONE);

        ch.nameText.setText(items.get(position).title);
        ch.descText.setText(items.get(position).description);

        // Only exactly 100 counts as completed; any other percent, including values above 100,
        // takes the not-completed branch.
        if(items.get(position).percent == 100)
        {
            int medalId;

            ch.statusText.setText("Completed");
            ch.backLayout.setBackgroundColor(MainActivity.preferences.getInt("bocaColor", Color.parseColor("#029868")));
            ch.progressBar.setVisibility(View.GONE);
            ch.percentText.setVisibility(View.GONE);

            // Medal 1 to 3 each pick a medal image, and 4 a platinum-tinted trophy pushed down by
            // 20 px of top padding. Any other value falls back to the same image as 2.
            switch (items.get(position).medal)
            {
                case 1:
                    medalId = R.mipmap.amedal;
                    iv.setImageResource(medalId);
                    break;
                case 2:
                    medalId = R.mipmap.bmedal;
                    iv.setImageResource(medalId);
                    break;
                case 3:
                    medalId = R.mipmap.cmedal;
                    iv.setImageResource(medalId);
                    break;
                case 4:
                    iv.setImageResource(R.drawable.ic_trophy);
                    iv.setPadding(0, 20, 0, 0);
                    iv.setColorFilter(context.getResources().getColor(R.color.colorPlatinum));
                    break;
                default:
                    medalId = R.mipmap.bmedal;
                    iv.setImageResource(medalId);
                    break;
            }

            ch.nameText.setTextColor(MainActivity.preferences.getInt("cattColor", Color.parseColor("#ffffff")));
            ch.descText.setTextColor(MainActivity.preferences.getInt("cadtColor", Color.parseColor("#f3fff7")));
            ch.statusText.setTextColor(MainActivity.preferences.getInt("castColor", Color.parseColor("#f9fffb")));
            ch.editedText.setTextColor(MainActivity.preferences.getInt("castColor", Color.parseColor("#f9fffb")));
        }
        else
        {
            // A hasProgress of 1 shows the bar, the percentage and a date; any other value shows
            // only a "Not completed" status.
            if(items.get(position).hasProgress == 1)
            {
                ch.progressBar.setVisibility(View.VISIBLE);

                // Divides the smaller count by the larger, so the result stays within 0 to 100.
                // For example, 3 of 4 gives 75, a current of 6 against a max of 4 gives 4*100/6 =
                // 66, and equal counts give 100. Two zero counts produce NaN, which casts to 0.
                if(items.get(position).currentProgress < items.get(position).maxProgress)
                    ch.progressBar.setProgress((int) ((items.get(position).currentProgress * 100.0) / items.get(position).maxProgress));
                else
                    ch.progressBar.setProgress((int) ((items.get(position).maxProgress * 100.0) / items.get(position).currentProgress));

                ch.percentText.setVisibility(View.VISIBLE);

                // Must stay in step with the bar's calculation above, so that the label and the
                // bar show the same number.
                if(items.get(position).currentProgress < items.get(position).maxProgress)
                    ch.percentText.setText((int) ((items.get(position).currentProgress * 100.0) / items.get(position).maxProgress) + "%");
                else
                    ch.percentText.setText((int) ((items.get(position).maxProgress * 100.0) / items.get(position).currentProgress) + "%");

                ch.percentText.setTextColor(MainActivity.preferences.getInt("pbtColor", Color.parseColor("#ffffff")));

                ch.editedText.setText("Edited ");
                // Shows the edited date, or the created date when the edited date is null or
                // empty.
                ch.statusText.setText(!TextUtils.isEmpty(items.get(position).editedDate) ? items.get(position).editedDate : items.get(position).createdDate);
            }
            else
            {
                ch.progressBar.setVisibility(View.GONE);
                ch.percentText.setVisibility(View.GONE);
                ch.statusText.setText("Not completed");
            }

            ch.backLayout.setBackgroundColor(MainActivity.preferences.getInt("bouaColor", Color.parseColor("#3a3f45")));

            // A trophy (medal 4) keeps its platinum style on unfinished rows too. Every other
            // medal value shows the default medal image here.
            if (items.get(position).medal == 4)
            {
                iv.setImageResource(R.drawable.ic_trophy);
                iv.setPadding(0, 20, 0, 0);
                iv.setColorFilter(context.getResources().getColor(R.color.colorPlatinum));
            }
            else
            {
                iv.setImageResource(R.mipmap.bmedal);
                iv.setPadding(0, 0, 0, 0);
                iv.setColorFilter(null);
            }

            ch.nameText.setTextColor(MainActivity.preferences.getInt("uattColor", Color.parseColor("#e6e6e6")));
            ch.descText.setTextColor(MainActivity.preferences.getInt("uadtColor", Color.parseColor("#cecece")));
            // SRC_IN keeps the shape of the bar's progress drawable and replaces its color with
            // the stored one.
            ch.progressBar.getProgressDrawable().setColorFilter(MainActivity.preferences.getInt("pbbColor", Color.parseColor("#ffffff")), PorterDuff.Mode.SRC_IN);
            ch.statusText.setTextColor(MainActivity.preferences.getInt("uastColor", Color.parseColor("#b5b3b4")));
            ch.editedText.setTextColor(MainActivity.preferences.getInt("uastColor", Color.parseColor("#b5b3b4")));
        }

        // A stored image overrides the medal or trophy. The trophy's padding and tint are cleared,
        // and the view is set to fill its parent. A null or empty array keeps the medal.
        if (items.get(position).imageBytes != null && items.get(position).imageBytes.length != 0)
        {
            byte[] imageBytes = items.get(position).imageBytes;
            // decodeByteArray returns null for bytes it cannot decode, and setting a null bitmap
            // leaves the view without an image.
            Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            iv.setPadding(0, 0, 0, 0);
            iv.setColorFilter(null);
            iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            iv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            iv.setImageBitmap(image);
        }

        // A fresh listener is assigned on every bind, so the holder always has one to call from
        // its long click.
        ch.listener = new handlers.ItemActionHolder(8);
    }

    @Override
    public final int getItemCount()
    {
        return items.size();
    }
}
