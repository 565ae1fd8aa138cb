package lanrelio;

import static galberio.OGCommandLineTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galberio.OGCommandLineTest;

import bsh.Interpreter;

import org.junit.Test;

public class VGCommandLineTest {

    @Test
    public void writesVariablesAndARunnableConstraintScript() throws Exception {
        String out = OGCommandLineTest.printed(false,
                () -> VGCommandLine.main(new String[] {"sample_files/lanrelio/UC-02. SearchLinkByDescription_T2.xml"}));
        assertTrue(out.contains("Variables: 3\n"));
        Matcher m = Pattern.compile("Constrains: (\\d+)\n").matcher(out);
        assertTrue(m.find());
        assertTrue(Integer.parseInt(m.group(1)) > 0);

        String variables = read(new File("variables.xml"));
        assertEquals(3, variables.split("<variable id=").length - 1);
        m = Pattern.compile("<variable id=\"(D0\\d+)\"> \n  <partition id=\"P_1\"> \n"
                + "   <condition>     the user cancels the search </condition>").matcher(variables);
        assertTrue(variables, m.find());
        String cancel = m.group(1);
        assertTrue(variables.contains("<condition>     not(the user cancels the search)  </condition>"));

        // Cancelling ends the use case before the later decisions, which are left without a value.
        String script = read(new File("script.bsh"));
        assertTrue(script, script.contains("if ( " + cancel + " != null ) {\n"));
        assertTrue(script.contains("//   P_1: the user cancels the search\n"));
        new Interpreter().source("script.bsh");
    }
}
