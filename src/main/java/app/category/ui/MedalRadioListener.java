/*
 * Serves as the click handler for medal radio buttons or, in mode 8, as a reflective
 * android:onClick dispatcher. Modes 0 to 7 uncheck three given radio buttons and store a medal
 * number from 1 to 4 in MainActivity.selectedMedal. While the activity still uses its default
 * image, they also show that medal in a preview: modes 0 to 3 update previewImage and modes 4 to 7
 * update otherPreviewImage. The reflective path reuses the same fields, holding the view, the
 * method name, the resolved Method and the context that owns it.
 */
package app.category.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.RadioButton;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MedalRadioListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick; any value outside 0 to 7 takes the reflective path.
     */
    public final int mode;
    /**
     * In modes 0 to 7 the three button fields hold the radio buttons to clear. On the reflective
     * path they hold the view, the method name and the resolved Method, which is why two of them
     * are typed Object.
     */
    public final View firstButton;
    public final Object secondButton;
    /**
     * In modes 0 to 7 this is the MainActivity to update. On the reflective path it is the context
     * the method was found on, set during resolution.
     */
    public Context activity;
    public Object thirdButton;

    public MedalRadioListener(View sourceView, String sourceMethod)
    {
        // The view-and-name constructor always sets mode 8 and leaves thirdButton null, so the
        // first click resolves the method.
        mode = 8;
        this.firstButton = sourceView;
        this.secondButton = sourceMethod;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            // Clears the three buttons given to the constructor; each cast requires a RadioButton.
            case 0:
                ((RadioButton) firstButton).setChecked(false);
                ((RadioButton) secondButton).setChecked(false);
                ((RadioButton) thirdButton).setChecked(false);
                MainActivity activity = (MainActivity) this.activity;
                activity.selectedMedal  = 1;
                // A user-picked image is kept; only the default preview follows the medal choice.
                if(activity.usingDefaultImage)
                {
                    activity.previewImage.setImageResource(R.mipmap.amedal);
                    MainActivity.resetImagePreview(activity.previewImage);
                }
                break;
            case 1:
                ((RadioButton) firstButton).setChecked(false);
                ((RadioButton) secondButton).setChecked(false);
                ((RadioButton) thirdButton).setChecked(false);
                activity = (MainActivity) this.activity;
                activity.selectedMedal  = 2;
                if(activity.usingDefaultImage)
                {
                    activity.previewImage.setImageResource(R.mipmap.bmedal);
                    MainActivity.resetImagePreview(activity.previewImage);
                }
                break;
            case 2:
                ((RadioButton) firstButton).setChecked(false);
                ((RadioButton) secondButton).setChecked(false);
                ((RadioButton) thirdButton).setChecked(false);
                activity = (MainActivity) this.activity;
                activity.selectedMedal  = 3;
                if(activity.usingDefaultImage)
                {
                    activity.previewImage.setImageResource(R.mipmap.cmedal);
                    MainActivity.resetImagePreview(activity.previewImage);
                }
                break;
            case 3:
                ((RadioButton) firstButton).setChecked(false);
                ((RadioButton) secondButton).setChecked(false);
                ((RadioButton) thirdButton).setChecked(false);
                activity = (MainActivity) this.activity;
                activity.selectedMedal  = 4;
                if(activity.usingDefaultImage)
                {
                    // The trophy gets the same look as in the adapter: 20 px of top padding and a
                    // platinum tint.
                    activity.previewImage.setImageResource(R.drawable.ic_trophy);
                    activity.previewImage.setPadding(0, 20, 0, 0);
                    activity.previewImage.setColorFilter(MainActivity.appContext.getResources().getColor(R.color.colorPlatinum));
                }
                break;

            case 4:
                ((RadioButton) firstButton).setChecked(false);
                ((RadioButton) secondButton).setChecked(false);
                ((RadioButton) thirdButton).setChecked(false);
                activity = (MainActivity) this.activity;
                // Modes 4 to 7 set the same medal numbers as modes 0 to 3 but update
                // otherPreviewImage instead.
                activity.selectedMedal  = 1;
                if(activity.usingDefaultImage)
                {
                    activity.otherPreviewImage.setImageResource(R.mipmap.amedal);
                    MainActivity.resetImagePreview(activity.otherPreviewImage);
                }
                break;
            case 5:
                ((RadioButton) firstButton).setChecked(false);
                ((RadioButton) secondButton).setChecked(false);
                ((RadioButton) thirdButton).setChecked(false);
                activity = (MainActivity) this.activity;
                activity.selectedMedal  = 2;
                if(activity.usingDefaultImage)
                {
                    activity.otherPreviewImage.setImageResource(R.mipmap.bmedal);
                    MainActivity.resetImagePreview(activity.otherPreviewImage);
                }
                break;
            case 6:
                ((RadioButton) firstButton).setChecked(false);
                ((RadioButton) secondButton).setChecked(false);
                ((RadioButton) thirdButton).setChecked(false);
                activity = (MainActivity) this.activity;
                activity.selectedMedal  = 3;
                if(activity.usingDefaultImage)
                {
                    activity.otherPreviewImage.setImageResource(R.mipmap.cmedal);
                    MainActivity.resetImagePreview(activity.otherPreviewImage);
                }
                break;
            case 7:
                ((RadioButton) firstButton).setChecked(false);
                ((RadioButton) secondButton).setChecked(false);
                ((RadioButton) thirdButton).setChecked(false);
                activity = (MainActivity) this.activity;
                activity.selectedMedal  = 4;
                if(activity.usingDefaultImage)
                {
                    activity.otherPreviewImage.setImageResource(R.drawable.ic_trophy);
                    activity.otherPreviewImage.setPadding(0, 20, 0, 0);
                    activity.otherPreviewImage.setColorFilter(MainActivity.appContext.getResources().getColor(R.color.colorPlatinum));
                }
                break;


            default:
                // Resolve the android:onClick method once, walking up the context chain.
                if (this.thirdButton == null)
                {
                    // Starts at the view's own context and follows getBaseContext through each
                    // ContextWrapper until a context has a public methodName(View).
                    Context context = this.firstButton.getContext();
                    while (true)
                    {
                        String methodName = (String) this.secondButton;
                        // A null context means nothing in the chain has the method. The message
                        // adds the id's entry name unless the view has no id.
                        if (context == null)
                        {
                            // getResourceEntryName gives the id's name as written in resources,
                            // used only to make the message clearer.
                            int id = this.firstButton.getId();
                            String idText = id == View.NO_ID ? ""
                                    : " with id '" + this.firstButton.getContext().getResources().getResourceEntryName(id) + "'";
                            throw new IllegalStateException("Could not find method " + methodName
                                    + "(View) in a parent or ancestor Context for android:onClick attribute defined on view "
                                    + String.valueOf(this.firstButton.getClass()) + idText);
                        }
                        try
                        {
                            // A restricted context is skipped without a lookup, but its base
                            // context is still searched.
                            if (!context.isRestricted())
                            {
                                // getMethod finds only public methods, including inherited ones,
                                // and throws NoSuchMethodException on a miss, which moves the
                                // search on to the base context.
                                Method method = context.getClass().getMethod(methodName, View.class);
                                if (method != null)
                                {
                                    this.thirdButton = method;
                                    this.activity = context;
                                    break;
                                }
                            }
                        }
                        catch (NoSuchMethodException noSuchMethodException)
                        {
                        }

                        if (context instanceof ContextWrapper)
                        {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        // A context that is not a wrapper ends the chain, so the next pass of the
                        // loop throws.
                        context = null;
                    }
                }

                // Invokes the method on the context it was found on, with the clicked view as the
                // argument. An exception inside the method surfaces as an IllegalStateException
                // wrapping it.
                try
                {
                    ((Method) this.thirdButton).invoke(this.activity, v);
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                }
                catch (InvocationTargetException e)
                {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }
        }
    }

    /**
     * Used for the radio modes: the three buttons to clear and the activity whose medal selection
     * and preview change.
     */
    public MedalRadioListener(MainActivity activity, RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }
}
