package common.ui.view.support;

import android.app.Fragment;
import android.view.View;

/**
 * Sets a drawable from the fragment's resources as a view's background.
 */
public class Backgrounds
{
    public static void apply(Fragment fragment, int drawableId, View view)
    {
        view.setBackground(fragment.getResources().getDrawable(drawableId, null));
    }
}
