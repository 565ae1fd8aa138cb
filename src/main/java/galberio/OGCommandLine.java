/*
 * Command-line entry that takes one use-case file through the whole pipeline: it loads the XML,
 * generates the activity diagram, optionally joins alternatives, saves the diagram as XMI and
 * saves the test objectives. args[0] is the use-case file, args[1] is the XMI output and the
 * optional args[2] is the objectives file. The JoinAlternatives and ObjectiveOutput settings
 * choose the filter step and the saver. RunBatchMode calls this main once per file, so each
 * System.exit here ends the whole batch.
 */
package galberio;

import java.io.File;

import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.ActivityDiagramGenerator;
import galberio.activitymodel.JoinAlternativeFilter;
import galberio.activitymodel.xmi.XMIFileSaver;
import galberio.configuration.Configuration;
import galberio.testobjective.CoverageCriteriaFactory;
import galberio.testobjective.ITestObjectiveCriterion;
import galberio.testobjective.TestObjectiveList;
import galberio.testobjective.savers.BinarySaver;
import galberio.testobjective.savers.ITestObjectivesSaver;
import galberio.testobjective.savers.TextSaver;
import galberio.testobjective.savers.XMISaver;
import galberio.usecase.UseCaseXML;
import galberio.usecase.UseCaseXMLException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

public class OGCommandLine {

    public static void main(String[] args)
            throws Exception {

        // These setup calls run again on every call from RunBatchMode, which has already done the
        // same setup itself.
        BasicConfigurator.configure();
        PropertyConfigurator.configure("./config/logs.prop");
        Configuration.Create();

        System.out.println("OGCommandLine UseCase_File XMI_File TestObjectives_File");
        System.out.println("--------------------------------------");

        // With fewer than two arguments, main prints a message and returns normally without
        // writing any file.
        if (args.length < 2) {
            System.err.println("Not enough arguments.");
            return;
        }

        String objectivesFileName;
        // For example, "uc.xml out.xmi" writes the objectives to testObjectives.tol, while "uc.xml
        // out.xmi my.tol" writes them to my.tol.
        if (args.length > 2) {
            objectivesFileName = args[2];
        } else {
            objectivesFileName = "testObjectives.tol";
        }

        File useCaseFile = new File(args[0]);
        File activityDiagramFile = new File(args[1]);

        System.out.println("Use Case File: " + useCaseFile + " / Activity Diagram File:" + activityDiagramFile);

        UseCaseXML uc = new UseCaseXML();

        // Only UseCaseXMLException is caught, printed and turned into exit status -1; any other
        // exception from load propagates out of main.
        try {
            uc.load(useCaseFile);
        } catch (UseCaseXMLException e) {
            System.out.println(e);
            System.exit(-1);
        }


        ActivityDiagramGenerator adg = new ActivityDiagramGenerator();
        ActivityDiagram ad = adg.generate(uc);
        // A null diagram ends the process with status -1 before anything is written.
        if (ad == null) {
            System.err.println("No behaviour model generated.");
            System.exit(-1);
        }

        // The filter runs unless JoinAlternatives is exactly "no" or "No", and the default "yes"
        // means an unset key also filters; "NO" or "false" still filters.
        if (("no".compareTo(Configuration.Get("JoinAlternatives", "yes")) != 0)
                && ("No".compareTo(Configuration.Get("JoinAlternatives", "yes")) != 0)) {
            JoinAlternativeFilter filter = new JoinAlternativeFilter();
            filter.filter(ad);
        }

        // The XMI is saved after the filter step, so the file shows the diagram with joined
        // alternatives when the filter ran.
        XMIFileSaver fs = new XMIFileSaver();
        fs.save(activityDiagramFile, ad);

        ITestObjectiveCriterion tog = CoverageCriteriaFactory.Get();

        // Objectives are generated from the same diagram that was just saved, filter changes
        // included.
        TestObjectiveList tol = tog.generate(ad);

        File tof = new File(objectivesFileName);
        ITestObjectivesSaver tos;
        // Only the exact values "binary" and "xmi" select binary or XMI output. Any other value, or
        // no setting, writes text.
        String objectiveOutput = Configuration.Get("ObjectiveOutput", "text");
        if (objectiveOutput.compareTo("binary") == 0) {
            tos = new BinarySaver();
        } else if (objectiveOutput.compareTo("xmi") == 0) {
            tos = new XMISaver();
        } else {
            tos = new TextSaver();
        }

        tos.save(tof, tol);
        System.out.println("Ok.");
    }
}
