/*
 * Stand-in for the radio device, which is not rebuilt here: an SSH server on 127.0.0.1 with one user
 * and password. It runs the two command forms the app sends, "cat FILE" and "cat FILE | grep TEXT",
 * against a folder that stands for the device's file system (stubs/device, or one a test makes).
 */
package radio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class DeviceServer
{
    private static final Pattern CAT = Pattern.compile("cat /(\\S+)(?: \\| grep (\\S+))?");

    /** Starts the server on a free port of 127.0.0.1: getPort() tells which. */
    public static SshServer start(Path root, String user, String pass) throws IOException
    {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((name, password, session) -> name.equals(user) && password.equals(pass));
        server.setCommandFactory((channel, command) -> new AbstractCommandSupport(command, null)
        {
            @Override
            public void run()
            {
                Matcher cat = CAT.matcher(command);
                if (!cat.matches())
                {
                    onExit(127, command + ": not found");
                    return;
                }
                try
                {
                    OutputStream out = getOutputStream();
                    for (String line : Files.readAllLines(root.resolve(cat.group(1))))
                    {
                        if (cat.group(2) == null || line.contains(cat.group(2)))
                        {
                            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    out.flush();
                    onExit(0);
                }
                catch (IOException e)
                {
                    onExit(1, "cat: " + cat.group(1) + ": " + e);
                }
            }
        });
        server.start();
        return server;
    }
}
