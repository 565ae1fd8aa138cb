/*
 * Batch driver that finds every file in a directory whose name ends in "xml" and, for each one,
 * builds an argument array for OGCommandLine.main. The three arguments are the file itself, an XMI
 * path and a .tol path derived from its name. The class is its own FileFilter, so accept decides
 * which files listFiles returns. The directory defaults to ./UseCases.
 */
package galberio;

import java.io.File;
import java.io.FileFilter;

import galberio.configuration.Configuration;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

public class RunBatchMode
        implements FileFilter {

    /**
     * Ends the process with status -1 when the path is not a directory, so generate continues only
     * with a real directory.
     */
    File checkDirectory(String dir) {
        File d = new File(dir);

        if (!d.isDirectory()) {
            System.out.println(d + " is not a directory.");
            System.exit(-1);
        }
        return d;
    }

    // Turns "*.xml" into "*.xmi" by replacing the last character
    String generateXMIFileName(File f) {
        String s = f.toString();
        // For "a.xml" this gives "a.xm", and appending "i" gives "a.xmi".
        s = s.substring(0, s.length() - 1);
        s = s + "i";
        return s;
    }

    /**
     * Assumes a four-character ".xml" suffix. For "a.xml" with ObjectiveCriterium "X" this gives
     * "a_X.tol". With no criterion set it gives "a_.tol".
     */
    String generateTOFileName(File f) {
        String s = f.toString();
        s = s.substring(0, s.length() - 4);
        s += "_" + Configuration.Get("ObjectiveCriterium", "");
        s += ".";
        s += "tol";
        return s;
    }

    public void generate(String dir)
            throws Exception {

        // One array is reused for every file; OGCommandLine.main reads its elements into locals
        // before the next iteration overwrites them.
        String[] callMain = new String[3];
        System.out.println("Searching for use cases in: " + dir);
        File directory = checkDirectory(dir);
        File[] files = directory.listFiles(this);
        // An empty match list ends the process with status -1 instead of finishing quietly.
        if (files.length == 0) {
            System.out.println("No XML files found in " + directory);
            System.exit(-1);
        }
        for (int c = 0; c < files.length; c++) {
            System.out.println("Procesing: " + files[c]);
            callMain[0] = files[c].toString();
            callMain[1] = generateXMIFileName(files[c]);
            callMain[2] = generateTOFileName(files[c]);
            // An exception or System.exit inside this call stops the loop, so later files are not
            // processed.
            OGCommandLine.main(callMain);
        }
    }


    public static void main(String[] args)
            throws Exception {
        BasicConfigurator.configure();
        PropertyConfigurator.configure("./config/logs.prop");
        Configuration.Create();

        RunBatchMode rbm = new RunBatchMode();
        if (args.length == 0) {
            rbm.generate("./UseCases");
        } else {
            rbm.generate(args[0]);
        }

        System.out.println("Finished.");
    }

    /**
     * Matches on the bare suffix "xml" with no dot and with case mattering: "a.xml" and "dataxml"
     * match, while "a.XML" does not.
     */
    public boolean accept(File pathname) {
        String name = pathname.toString();
        return name.endsWith("xml");
    }

}
