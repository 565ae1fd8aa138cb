/*
 * Runs OGCommandLine.main in-process on the sample search use case and on small generated use
 * cases, and checks the XMI activity diagram and the test objectives it writes. The static helpers
 * are shared with other test classes: read returns a file's UTF-8 text, useCase writes a minimal
 * use case, printed captures one output stream while a Run executes, and transitions parses source
 * and target ids out of the XMI text. Settings are reset after each test because one test points
 * the configuration at a changed copy.
 */
package galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OGCommandLineTest {

    static final String SEARCH = "sample_files/lanrelio/UC-02. SearchLinkByDescription_T2.xml";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void shippedSettings() {
        TestSettings.reset();
    }

    public static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** A use case file uc.xml in dir with the given steps and an empty description. */
    public static File useCase(File dir, String steps) throws Exception {
        // The name is fixed, so a second call with the same dir overwrites the earlier file.
        File f = new File(dir, "uc.xml");
        Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<useCase id=\"UC-T\">"
                + "<description></description>" + steps + "</useCase>").getBytes("UTF-8"));
        return f;
    }

    public interface Run {
        void run() throws Exception;
    }

    /** What r prints on the standard output, or on the error output when err is set. */
    public static String printed(boolean err, Run r) throws Exception {
        // Only the chosen stream is swapped; restoring it in finally keeps later output on the
        // real stream even when r throws.
        PrintStream saved = err ? System.err : System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        if (err) System.setErr(new PrintStream(captured));
        else System.setOut(new PrintStream(captured));
        try {
            r.run();
        } finally {
            if (err) System.setErr(saved);
            else System.setOut(saved);
        }
        return captured.toString();
    }

    /** The transitions of an XMI file, source id to target ids, from their xmi.id "org_des". */
    static Map<String, List<String>> transitions(String xmi) {
        Map<String, List<String>> t = new HashMap<>();
        // Group 1 stops at the first underscore and group 2 takes the rest, so source ids must not
        // contain an underscore; for example xmi.id = '4.1_2' maps 4.1 to [2]. The attribute is
        // matched with spaces around '=' and single quotes.
        Matcher m = Pattern.compile("<UML:Transition xmi.id = '([^_']+)_([^']+)'").matcher(xmi);
        while (m.find()) {
            t.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(m.group(2));
        }
        return t;
    }

    @Test
    public void writesActivityDiagramAndObjectives() throws Exception {
        File xmi = tmp.newFile("search.xmi");
        File tol = tmp.newFile("search.tol");
        OGCommandLine.main(new String[] {SEARCH, xmi.getPath(), tol.getPath()});

        String x = read(xmi);
        // Both main steps and alternative steps 4.1 and 5.1 become action states with the step id
        // as xmi.id.
        for (String step : new String[] {"1", "2", "3", "4", "5", "6", "4.1", "5.1"}) {
            assertTrue(step, x.contains("<UML:ActionState xmi.id=\"" + step + "\""));
        }
        // Split length minus one counts the occurrences of the marker: three decisions give three
        // branch states.
        assertEquals(3, x.split("kind=\"branch\"").length - 1);
        assertTrue(x.contains("<UML:FinalState xmi.id='End'"));
        assertTrue(x.contains("name='the user cancels the search'"));
        // The negated condition keeps the trailing space the generator writes after the closing
        // parenthesis.
        assertTrue(x.contains("name='not(the user cancels the search) '"));
        assertTrue(x.contains("name='System'"));
        Map<String, List<String>> t = transitions(x);
        // The begin node leads only to step 1, repeat 4.1 goes back to step 2, and 5.1 rejoins at
        // step 6.
        assertEquals(List.of("1"), t.get("UMLBeginNode"));
        assertEquals(List.of("2"), t.get("4.1"));
        assertEquals(List.of("6"), t.get("5.1"));

        String objectives = read(tol);
        assertTrue(objectives.contains("Test objectives: 6"));
        assertTrue(objectives.contains("6: 1, 2, D0"));
    }

    @Test
    public void writesAnXmiWhoseReferencesAllResolve() throws Exception {
        // The text carries a quote, an ampersand and angle brackets; only & and < need escaping
        // inside element text, and the later check needs the name attribute to come back unchanged
        // after XML parsing.
        String text = "The user enters \"a\" & <b> as the name.";
        File uc = useCase(tmp.getRoot(), "<step id='1'>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</step>"
                + "<astep id='2.1'>If the user cancels, the use case ends.</astep><step id='2'>The system stores it.</step>"
                + "<astep id='3.1'>If the user cancels, the use case ends.</astep><step id='3'>The user confirms.</step>");
        File xmi = tmp.newFile("uc.xmi");
        OGCommandLine.main(new String[] {uc.getPath(), xmi.getPath(), tmp.newFile("uc.tol").getPath()});

        NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmi).getElementsByTagName("*");
        Map<String, String> ids = new HashMap<>();
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            // Map.put returns the tag already stored for that id, so a repeated xmi.id fails here,
            // with the id as message.
            if (e.hasAttribute("xmi.id")) assertNull(e.getAttribute("xmi.id"), ids.put(e.getAttribute("xmi.id"), e.getTagName()));
            if (e.getAttribute("xmi.id").equals("1")) assertEquals(text, e.getAttribute("name"));
            if (e.getTagName().equals("UML:FinalState") && e.hasAttribute("xmi.id")) {
                // Three transitions reach End: the two cancel alternatives and the one after the
                // last step.
                assertEquals(3, e.getElementsByTagName("UML:Transition").getLength());
            }
        }
        // Each reference names an element of its own kind: transitions to End a FinalState, each
        // action state the stereotype of its participant.
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            // A reference with no matching id yields null and fails, and a match of the wrong kind
            // fails on the tag name.
            if (e.hasAttribute("xmi.idref")) assertEquals(e.getAttribute("xmi.idref"), e.getTagName(), ids.get(e.getAttribute("xmi.idref")));
        }
    }

    @Test
    public void needsUseCaseAndDiagramFiles() throws Exception {
        // With only the use case file, main prints the message to the error stream and returns, so
        // the test goes on.
        String err = printed(true, () -> OGCommandLine.main(new String[] {SEARCH}));
        assertTrue(err.contains("Not enough arguments."));
    }

    @Test
    public void savesEachObjectiveAsItsOwnActivityDiagram() throws Exception {
        // With ObjectiveOutput=xmi, each objective is written as its own XMI file, numbered from 1
        // and named after the objectives path without its extension, instead of the .tol file.
        TestSettings.use(tmp.newFolder("config"), "ObjectiveOutput=xmi");
        File out = tmp.newFolder("out");
        OGCommandLine.main(new String[] {"UseCases/UC-03. DeleteLink.xml",
                new File(out, "delete.xmi").getPath(), new File(out, "objectives.tol").getPath()});

        assertFalse(new File(out, "objectives.tol").exists());
        // UC-03 gives exactly three objectives, so no fourth file may appear.
        assertFalse(new File(out, "objectives4.xmi").exists());
        for (int n = 1; n <= 3; n++) {
            String x = read(new File(out, "objectives" + n + ".xmi"));
            Map<String, List<String>> t = transitions(x);
            // The transitions make one chain from the start node to End through every node.
            String node = "UMLBeginNode";
            int count = 0;
            // Each visited transition is removed, so a cycle ends the walk and any transition left
            // over shows the path missed it.
            while (t.containsKey(node)) {
                assertEquals(1, t.get(node).size());
                node = t.remove(node).get(0);
                count++;
            }
            assertEquals("End", node);
            assertTrue(t.isEmpty());
            int nodes = x.split("<UML:ActionState xmi.id=|kind=\"branch\"").length - 1;
            // A chain through n nodes needs n + 1 transitions, for example Begin→a→b→c→End has
            // four, so no action state or branch may be skipped.
            assertEquals(nodes + 1, count);
        }
    }
}
