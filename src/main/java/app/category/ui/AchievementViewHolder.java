/*
 * Holds the views of one achievement row, looked up once by id so that binding does not search the
 * layout again. The adapter writes these views and assigns listener on each bind. The holder
 * registers itself for both clicks and long clicks on the whole row, but forwards only long
 * clicks, with the row's adapter position, to listener.
 */
package app.category.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenradex.rogssgame.mypersonalachievements.R;

public final class AchievementViewHolder
        extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    public final TextView nameText;
    public final TextView descText;
    public final ImageView medalImage;
    public final ImageView pinImage;
    public final TextView statusText;
    public final TextView editedText;
    public final RelativeLayout backLayout;
    public final ProgressBar progressBar;
    public final TextView percentText;
    /**
     * Must be set before a long click reaches the row; the adapter sets it on every bind.
     */
    public AchievementItemListener listener;

    public AchievementViewHolder(View view)
    {
        super(view);
        nameText = (TextView) view.findViewById(R.id.nameTxt);
        descText = (TextView) view.findViewById(R.id.descTxt);
        medalImage = (ImageView) view.findViewById(R.id.achImageModel);
        pinImage = (ImageView) view.findViewById(R.id.pinImage);
        statusText = (TextView) view.findViewById(R.id.textStatus);
        editedText = (TextView) view.findViewById(R.id.textView12);
        backLayout = (RelativeLayout) view.findViewById(R.id.rlBack);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        percentText = (TextView) view.findViewById(R.id.textView);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View v)
    {
        // Plain clicks are not handled; only long clicks reach the listener.
    }

    @Override
    public final boolean onLongClick(View v)
    {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
        // removed or before a pending layout update.
        listener.OnItemLongClick(getAdapterPosition());
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
