/*
 * Checks that ValidateStep accepts a main step and an alternative step that fit their patterns,
 * logs one line for each rejected step, and does not leave file descriptors open across many
 * validations.
 */
package galberio.usecase.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import galberio.TestSettings;

import org.junit.Test;

public class ValidateStepTest {

    @Test
    public void matchesStepsAgainstTheirPatternsAndLogsTheOthers() {
        TestSettings.reset();
        ValidateStep v = new ValidateStep();

        assertTrue(v.validateMainStep("The user enters a description."));
        assertTrue(v.validateAlternativeStep("If the user cancels the search, the use case ends."));
        // Accepted steps add nothing to the log, so it is still empty before the first rejection.
        assertEquals("", v.getLog());

        assertFalse(v.validateMainStep("Search the links."));
        assertFalse(v.validateAlternativeStep("Search the links."));
        // The log accumulates across calls: each rejection appends one newline-terminated line,
        // naming the actors patterns for a main step and the alternatives patterns for an
        // alternative step.
        assertEquals("Step >>Search the links.<< does not match the actors patterns.\n"
                + "Step >>Search the links.<< does not match the alternatives patterns.\n", v.getLog());

        // Each call reads the pattern file; none is left open.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 200; i++) {
            v.validateMainStep("The user enters a description.");
        }
        // On Linux each entry in /proc/self/fd is an open descriptor; with 200 calls, a limit of
        // 100 extra entries fails only if most calls keep one open, and it still tolerates
        // descriptors the JVM opens on its own.
        assertTrue(new File("/proc/self/fd").list().length < open + 100);
    }
}
