/*
 * Checks that the command-line programs stop with an error status and a message when an input file
 * or folder cannot be used, by starting each program's main class in a JVM of its own and reading
 * what it prints.
 */
package galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The programs end the JVM with -1 on a file or folder they cannot use, so each runs in a JVM of
 * its own.
 */
public class ExitStatusTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the command from the running JVM's own java binary and class path, so the child
     * process sees the same classes as the test; args start with the main class name.
     */
    static String run(int status, String... args) throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        String[] command = new String[args.length + 3];
        command[0] = java;
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        System.arraycopy(args, 0, command, 3, args.length);
        // Merging the error stream into the standard output lets one read collect messages from
        // both streams; reading everything before waitFor keeps the child from blocking on a full
        // output pipe.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The printed text is the assertion message, so a wrong status shows what the program
        // said.
        assertEquals(out, status, p.waitFor());
        return out;
    }

    @Test
    public void missingUseCaseFile() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.xml");
        // An exit status of -1 is read back as 255, since the status is kept as an unsigned byte.
        assertTrue(run(255, "galberio.OGCommandLine", missing.getPath(), "out.xmi")
                .contains("File not found: >" + missing + "<"));
        assertTrue(run(255, "lanrelio.VGCommandLine", missing.getPath())
                .contains("File not found: >" + missing + "<"));
    }

    @Test
    public void useCaseInAnUnknownEncoding() throws Exception {
        File f = tmp.newFile("unknown.xml");
        // The declared encoding cannot be decoded, so the file exists but reading it fails, giving
        // the read error rather than the not-found message.
        Files.writeString(f.toPath(), "<?xml version=\"1.0\" encoding=\"x-unknown\"?>\n<useCase id=\"A\"/>");
        assertTrue(run(255, "galberio.OGCommandLine", f.getPath(), "out.xmi").contains("Error when reading " + f));
    }

    @Test
    public void batchWithoutUseCases() throws Exception {
        File notAFolder = tmp.newFile("notAFolder");
        // A plain file where a folder is expected and an empty folder each fail with their own
        // message.
        assertTrue(run(255, "galberio.RunBatchMode", notAFolder.getPath()).contains("is not a directory."));
        File empty = tmp.newFolder("empty");
        assertTrue(run(255, "galberio.RunBatchMode", empty.getPath()).contains("No XML files found in"));
    }
}
