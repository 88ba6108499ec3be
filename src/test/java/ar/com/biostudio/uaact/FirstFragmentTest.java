package ar.com.biostudio.uaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import radio.DeviceServer;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds the last server connect started; tests that connect twice stop the earlier one
     * themselves, because connect overwrites this field and stopDevice stops only the last.
     */
    private SshServer device;

    @After
    public void stopDevice() throws Exception
    {
        if (this.device != null)
        {
            this.device.stop();
        }
    }

    private static FirstFragment start()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the activity through its lifecycle, so onCreateView has already bound every
        // field; the fragment is found under the container MainActivity added it to.
        return (FirstFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Waits for the AsyncTasks queued so far (they run one after another), then for the UI. */
    private static void settle() throws Exception
    {
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        // This empty task cannot finish before every task queued ahead of it on the serial
        // executor, including DeviceInfoTask, ResetTask and the dismisser.
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        // The 30-second bound turns a hung SSH call into a TimeoutException instead of a blocked
        // test.
        queued.get(30, TimeUnit.SECONDS);
        // Runs the runOnUiThread posts, such as screen updates and the dialog dismissal, that the
        // tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the fields and clicks Connect, as a person would, against the stand-in. */
    private FirstFragment connect(Path root, String port, String pass) throws Exception
    {
        this.device = DeviceServer.start(root, "admin", "secret");
        FirstFragment fragment = start();
        fragment.ipField.setText("127.0.0.1");
        // A null port means the port the server actually bound, since it listens on a free port;
        // any other string, such as "x", is typed as is.
        fragment.portField.setText(port == null ? String.valueOf(this.device.getPort()) : port);
        fragment.userField.setText("admin");
        fragment.passField.setText(pass);
        fragment.connectButton.performClick();
        // The click handler shows the dialog synchronously, so it is showing before any task has
        // run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return fragment;
    }

    private Path deviceWithCountryCode(String code) throws Exception
    {
        // Builds a small device tree whose version and board files yield "v1" and "B"; only the
        // countrycode line in system.cfg varies between calls, which overwrite the same files.
        Path root = this.folder.getRoot().toPath();
        Files.createDirectories(root.resolve("etc"));
        Files.createDirectories(root.resolve("tmp"));
        Files.writeString(root.resolve("etc/version"), "v1\n");
        Files.writeString(root.resolve("etc/board.info"), "board.name=B\n");
        Files.writeString(root.resolve("tmp/system.cfg"), "radio.1.mode=master\nradio.countrycode=" + code + "\n");
        return root;
    }

    private static void assertTexts(FirstFragment fragment, String... expected)
    {
        TextView[] texts = {fragment.firmwareText, fragment.platformText, fragment.countryCodeText, fragment.statusText};
        for (int i = 0; i < texts.length; i++)
        {
            // expected must hold at least four values, in the order firmware, platform, country,
            // status.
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
        // With nothing typed, the port field shows 22.
        assertEquals("22", fragment.portField.getText().toString());
    }

    /** The README's start: logs into the stand-in with stubs/device, then disconnects. */
    @Test
    public void connectShowsTheDeviceAndDisconnectResets() throws Exception
    {
        FirstFragment fragment = connect(Paths.get("stubs/device"), null, "secret");
        assertTexts(fragment, "v2.4.1-build.1907", "Radio 5 AC", "Argentina", "OK");
        assertFalse(fragment.connectButton.isEnabled());
        assertTrue(fragment.disconnectButton.isEnabled());
        assertFalse(fragment.ipField.isEnabled() || fragment.portField.isEnabled() || fragment.userField.isEnabled() || fragment.passField.isEnabled());
        assertTrue(fragment.complianceEnabled);

        // Checking the switch first shows that disconnecting unchecks it again.
        fragment.termsSwitch.setChecked(true);
        fragment.disconnectButton.performClick();
        settle();
        assertDisconnected(fragment);
    }

    @Test
    public void aPortThatIsNoNumberLeavesTheScreenAndAWrongPasswordShowsError() throws Exception
    {
        // With port "x" the screen stays disconnected, yet the dialog is still shown and
        // dismissed; the first server is stopped before the next connect starts another.
        assertDisconnected(connect(Paths.get("stubs/device"), "x", "secret"));
        this.device.stop();
        FirstFragment fragment = connect(Paths.get("stubs/device"), null, "wrong");
        // A wrong password makes each SSH call return "ERROR", and the country then shows "?".
        assertTexts(fragment, "ERROR", "ERROR", "?", "ERROR");
        assertTrue(fragment.connectButton.isEnabled() && fragment.ipField.isEnabled());
        assertFalse(fragment.complianceEnabled);
    }

    @Test
    public void countryCodesWithoutTheirOwnCase() throws Exception
    {
        // Code 5000 shows "COMPLIANCE TEST", while 1 and "US" both fall to "?".
        assertTexts(connect(deviceWithCountryCode("5000"), null, "secret"), "v1", "B", "COMPLIANCE TEST", "OK");
        this.device.stop();
        assertTexts(connect(deviceWithCountryCode("1"), null, "secret"), "v1", "B", "?", "OK");
        this.device.stop();
        assertTexts(connect(deviceWithCountryCode("US"), null, "secret"), "v1", "B", "?", "OK");
    }
}
