package ar.com.biostudio.uaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device.task.DeviceInfoTask;
import app.device.task.DeviceInfoUpdater;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest
{
    private static FirstFragment start()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (FirstFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Waits for the AsyncTasks queued so far (they run one after another), then for the UI. */
    private static void settle() throws Exception
    {
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTexts(FirstFragment fragment, String... expected)
    {
        TextView[] texts = {fragment.firmwareText, fragment.platformText, fragment.countryCodeText, fragment.statusText};
        for (int i = 0; i < texts.length; i++)
        {
            assertEquals(expected[i], texts[i].getText().toString());
        }
    }

    private static void assertDisconnected(FirstFragment fragment)
    {
        assertTrue(fragment.connectButton.isEnabled());
        assertFalse(fragment.disconnectButton.isEnabled());
        assertTrue(fragment.ipField.isEnabled() && fragment.portField.isEnabled() && fragment.userField.isEnabled() && fragment.passField.isEnabled());
        assertTexts(fragment, "-", "-", "-", "-");
        assertFalse(fragment.termsSwitch.isChecked());
        assertFalse(fragment.activateButton1.isEnabled() || fragment.activateButton2.isEnabled());
    }

    @Test
    public void startShowsTheDisconnectedScreen()
    {
        FirstFragment fragment = start();
        assertDisconnected(fragment);
        assertEquals("22", fragment.portField.getText().toString());
    }

    @Test
    public void disconnectResetsTheScreen() throws Exception
    {
        FirstFragment fragment = start();
        new DeviceInfoUpdater(new DeviceInfoTask(fragment), "1.0", "board.name=B", "Argentina", "OK").run();
        fragment.termsSwitch.setChecked(true);
        fragment.activateButton1.setEnabled(true);
        assertTrue(fragment.disconnectButton.isEnabled());

        fragment.disconnectButton.performClick();
        settle();
        assertDisconnected(fragment);
    }
}
