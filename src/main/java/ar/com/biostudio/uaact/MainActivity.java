/*
 * Adds FirstFragment to the content view only on first creation; after a recreate the fragment
 * manager restores the existing one, so adding again would stack two.
 */
package ar.com.biostudio.uaact;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: it shows FirstFragment.
 */
public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(android.R.id.content, new FirstFragment()).commit();
        }
    }
}
