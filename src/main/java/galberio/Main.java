/*
 * A hand-run driver for the use-case pipeline: each test method loads a use-case XML file, builds
 * an activity diagram from it, and then prints it, joins alternatives, writes XMI or generates
 * test objectives. The steps always run in that order, because the filter, the XMI saver and the
 * objective criterion all work on the diagram the generator returns. main sets up log4j and the
 * configuration before any test runs, and it runs only testUseCase04.
 */
package galberio;

import java.io.File;
import java.util.Iterator;

import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.ActivityDiagramGenerator;
import galberio.activitymodel.JoinAlternativeFilter;
import galberio.activitymodel.xmi.XMIFileSaver;
import galberio.configuration.Configuration;
import galberio.testobjective.CoverageCriteriaFactory;
import galberio.testobjective.ITestObjectiveCriterion;
import galberio.testobjective.TestObjectiveList;
import galberio.testobjective.savers.ITestObjectivesSaver;
import galberio.testobjective.savers.TextSaver;
import galberio.usecase.UseCaseXML;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

public class Main {

    /**
     * Prints the whole diagram, then each activity followed by the transitions that start in it,
     * then every transition. Activities with no outgoing transition, such as the End node, also
     * cause a warning in the log from iteratorTranstitionsBeginInActivity.
     */
    static void testUseCase01() throws Exception {
        File f = new File("C:/Code/TestApps/GalbeRio/sample_files/CU-Link 02.xml");
        UseCaseXML uc = new UseCaseXML();
        uc.load(f);
        ActivityDiagramGenerator adg = new ActivityDiagramGenerator();
        ActivityDiagram ad = adg.generate(uc);
        System.out.println(ad);
        System.out.println("--- Activities ---");
        Iterator it = ad.iteratorActivities();
        Activity a;
        while (it.hasNext()) {
            a = (Activity) it.next();
            System.out.println(a);
            Iterator it2 = ad.iteratorTranstitionsBeginInActivity(a);
            while (it2.hasNext()) {
                System.out.println("  (t) " + it2.next());
            }
        }
        System.out.println("--- Transitions ---");
        it = ad.iteratorTransitions();
        while (it.hasNext())
            System.out.println(it.next());
        System.out.println("Ok.");
    }


    static void testUseCase02() throws Exception {
        File f = new File("C:/Code/TestApps/GalbeRio/sample_files/AñadirEnlace.xml");
        System.out.println(Configuration.Get("Template"));
        UseCaseXML uc = new UseCaseXML();
        uc.load(f);
        System.out.println(uc);
        ActivityDiagramGenerator adg = new ActivityDiagramGenerator();
        ActivityDiagram ad = adg.generate(uc);

        System.out.println(ad);

        // The filter's return value is not kept, so the XMI saver below receives the same ad
        // object the filter was given.
        JoinAlternativeFilter filter = new JoinAlternativeFilter();
        filter.filter(ad);

        System.out.println("\n\nGenerating XMI file:");

        XMIFileSaver fs;
        f = new File("temporal.xmi");
        fs = new XMIFileSaver();
        fs.save(f, ad);

        System.out.println("\n\nGenerating Test Objectives:");


        System.out.println("Ok.");
    }

    static void testUseCase03() throws Exception {
        File f = new File("C:/Code/TestApps/GalbeRio/sample_files/AddNewLink.xml");
        UseCaseXML uc = new UseCaseXML();
        uc.load(f);
        ActivityDiagramGenerator adg = new ActivityDiagramGenerator();
        ActivityDiagram ad = adg.generate(uc);
        // Printing the diagram before and after the filter lets the effect of joining alternatives
        // be compared by eye.
        System.out.println("Before: \n" + ad);
        System.out.println("Joining alternatives:");
        JoinAlternativeFilter filter = new JoinAlternativeFilter();
        filter.filter(ad);
        System.out.println(filter);
        System.out.println("After: \n" + ad);
        System.out.println("Generating XMI file:");

        XMIFileSaver fs;
        f = new File("C:/Code/TestApps/GalbeRio/sample_files/prueba.xmi.xmi");
        fs = new XMIFileSaver();
        fs.save(f, ad);

        System.out.println("Ok.");
    }

    static void testUseCase04() throws Exception {
        // Relative paths resolve against the working directory, which main prints before this
        // runs.
        File f = new File("sample_files/lanrelio/UC-02. SearchLinkByDescription_T2.xml");
        File tof = new File("TestObjectives.txt");
        UseCaseXML uc = new UseCaseXML();
        uc.load(f);

        ActivityDiagramGenerator adg = new ActivityDiagramGenerator();
        ActivityDiagram ad = adg.generate(uc);

        XMIFileSaver fs;
        f = new File("temporal.xmi");
        fs = new XMIFileSaver();
        fs.save(f, ad);

        // The criterion comes from the factory, and its name is printed so the output shows which
        // criterion produced the objectives.
        ITestObjectiveCriterion tog = CoverageCriteriaFactory.Get();
        System.out.println("Criterion: " + CoverageCriteriaFactory.GetName());
        TestObjectiveList tol = tog.generate(ad);

        ITestObjectivesSaver os = new TextSaver();
        // The header combines the use-case id and the criterion's toString, separated by "\n\r",
        // and is passed to the saver before save writes tol to TestObjectives.txt.
        os.saveHeaderText("Use case: " + uc.getUCId() + "\n\r" + "The " + tog + " criterion.");
        os.save(tof, tol);
        System.out.println("Objectives saved.");
    }

    public static void main(String[] args)
            throws Exception {
        // BasicConfigurator gives the root logger a console appender, and then the properties
        // file, read relative to the working directory, adds its own settings.
        BasicConfigurator.configure();
        PropertyConfigurator.configure("./config/logs.prop");
        // The configuration is created here, before any test method reads settings through
        // Configuration.Get or the coverage factory.
        Configuration.Create();
        System.out.println(System.getProperty("user.dir"));
        System.out.println("----------------");
        // Only this test runs; the other three are reached only by changing this call.
        testUseCase04();
    }
}
