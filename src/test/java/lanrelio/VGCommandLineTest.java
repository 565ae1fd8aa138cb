/*
 * Runs VGCommandLine end to end on use-case XML and reads back the files it leaves in the working
 * directory: variables.xml, with the variables and their partition conditions, and script.bsh, a
 * BeanShell script. The first test uses a sample use case, checks the printed counts and executes
 * the generated script. The second test builds a use case in a temporary folder to check how
 * condition text containing markup characters is written.
 */
package lanrelio;

import static galberio.OGCommandLineTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import galberio.OGCommandLineTest;

import bsh.Interpreter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VGCommandLineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesVariablesAndARunnableConstraintScript() throws Exception {
        String out = OGCommandLineTest.printed(false,
                () -> VGCommandLine.main(new String[] {"sample_files/lanrelio/UC-02. SearchLinkByDescription_T2.xml"}));
        assertTrue(out.contains("Variables: 3\n"));
        // Only a positive constraint count is required, so the test does not fix the exact number.
        Matcher m = Pattern.compile("Constrains: (\\d+)\n").matcher(out);
        assertTrue(m.find());
        assertTrue(Integer.parseInt(m.group(1)) > 0);

        String variables = read(new File("variables.xml"));
        // Splitting on the element opening gives one more piece than there are elements, so 4
        // pieces means 3 variables.
        assertEquals(3, variables.split("<variable id=").length - 1);
        // The id is matched as D0 followed by digits rather than fixed, so the test does not
        // depend on which number the cancel decision receives; the captured id is reused when
        // checking the script.
        m = Pattern.compile("<variable id=\"(D0\\d+)\"> \n  <partition id=\"P_1\"> \n"
                + "   <condition>     the user cancels the search </condition>").matcher(variables);
        assertTrue(variables, m.find());
        String cancel = m.group(1);
        // The second partition of the same decision holds the negated condition.
        assertTrue(variables.contains("<condition>     not(the user cancels the search)  </condition>"));

        // Cancelling ends the use case before the later decisions, which are left without a value.
        String script = read(new File("script.bsh"));
        assertTrue(script, script.contains("if ( " + cancel + " != null ) {\n"));
        assertTrue(script.contains("//   P_1: the user cancels the search\n"));
        // Sourcing the file in a BeanShell interpreter throws, and so fails the test, if the
        // generated script does not parse or run.
        new Interpreter().source("script.bsh");
    }

    @Test
    public void conditionsWithMarkupCharactersStayReadable() throws Exception {
        // The alternative step uses XML entities, so the decision's condition holds a literal
        // less-than sign and ampersand.
        VGCommandLine.main(new String[] {OGCommandLineTest.useCase(tmp.getRoot(), "<step id='1'>The user enters an amount.</step>"
                + "<astep id='2.1'>If the amount is &lt; 1 &amp; not a number, the use case ends.</astep>"
                + "<step id='2'>The system stores the amount.</step>").getPath()});
        // Parsing variables.xml with a DOM parser only works if those characters were escaped when
        // written, and the text must come back unescaped, with the same leading spaces as the
        // conditions in the first test.
        assertEquals("     the amount is < 1 & not a number ", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("variables.xml")).getElementsByTagName("condition").item(0).getTextContent());
    }
}
