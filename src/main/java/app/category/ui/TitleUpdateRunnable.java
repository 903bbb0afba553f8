/*
 * Fits the app title's text size to its line count. More than one line gives 16, exactly one gives
 * 20, and zero, which a TextView reports before it has been laid out, gives 10.
 */
package app.category.ui;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

public final class TitleUpdateRunnable implements Runnable
{
    @Override
    public final void run()
    {
        if(MainActivity.appNameText.getLineCount() > 1)
        {
            MainActivity.appNameText.setTextSize(16F);
        } else if(MainActivity.appNameText.getLineCount() == 0)
        {
            MainActivity.appNameText.setTextSize(10F);
        } else
        {
            MainActivity.appNameText.setTextSize(20F);
        }
    }
}
