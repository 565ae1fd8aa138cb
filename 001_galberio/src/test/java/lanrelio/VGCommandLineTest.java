package lanrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bsh.Interpreter;

import org.junit.Test;

public class VGCommandLineTest {

    static String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
    }

    @Test
    public void writesVariablesAndARunnableConstraintScript() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured));
        try {
            VGCommandLine.main(new String[] {"sample_files/lanrelio/UC-02. SearchLinkByDescription_T2.xml"});
        } finally {
            System.setOut(out);
        }
        assertTrue(captured.toString().contains("Variables: 3\n"));
        Matcher m = Pattern.compile("Constrains: (\\d+)\n").matcher(captured.toString());
        assertTrue(m.find());
        assertTrue(Integer.parseInt(m.group(1)) > 0);

        String variables = read("variables.xml");
        assertEquals(3, variables.split("<variable id=").length - 1);
        m = Pattern.compile("<variable id=\"(D0\\d+)\"> \n  <partition id=\"P_1\"> \n"
                + "   <condition>     the user cancels the search </condition>").matcher(variables);
        assertTrue(variables, m.find());
        String cancel = m.group(1);
        assertTrue(variables.contains("<condition>     not(the user cancels the search)  </condition>"));

        // Cancelling ends the use case before the later decisions, which are left without a value.
        String script = read("script.bsh");
        assertTrue(script, script.contains("if ( " + cancel + " != null ) {\n"));
        assertTrue(script.contains("//   P_1: the user cancels the search\n"));
        new Interpreter().source("script.bsh");
    }
}
