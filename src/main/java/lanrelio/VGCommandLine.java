package lanrelio;

import java.io.File;
import java.util.List;

import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.ActivityDiagramGenerator;
import galberio.activitymodel.JoinAlternativeFilter;
import galberio.configuration.Configuration;
import galberio.testobjective.CoverageCriteriaFactory;
import galberio.testobjective.ITestObjectiveCriterion;
import galberio.testobjective.TestObjectiveList;
import galberio.usecase.UseCaseXML;
import galberio.usecase.UseCaseXMLException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

import lanrelio.data.VariableList;
import lanrelio.operations.ConstraintBuilder;
import lanrelio.operations.GenerateBSScript;
import lanrelio.operations.VariableBuilder;
import lanrelio.operations.VariableOutputXML;

/**
 * <p>Title: VGCommandLine</p>
 *
 * <p>Description: Command line wrapper for the constraint -> file generator.
 * This application receives a use case file as command line argument, and
 * writes the variable list to 'variables.xml' and the generated constraints
 * to the script file 'script.bsh'.
 * The parameters for the script are:</p>
 * <ul>
 *  <li>UseCase_File : derivated from the 1st argument;
 *  Remember to setup the configuration.prop file properly.</li>
 * </ul>
 */
public class VGCommandLine {


  public static void main(String[] args) throws Exception {

    // A basic console appender is set up first, so messages logged by Create have somewhere to go
    // before logs.prop is read.
    BasicConfigurator.configure();
    Configuration.Create();
    // logs.prop is read from the directory where configuration.prop was looked up, including the
    // fallback location.
    PropertyConfigurator.configure(Configuration.GetConfigPath() + "logs.prop");

    System.out.println("VGCommandLine UseCase_File");
    System.out.println("--------------------------------------");

    if (args.length < 1) {
      System.err.println("Not enough arguments.");
      return;
    }

    // Only the first argument is used, and any further ones are ignored.
    File useCaseFile = new File(args[0]);
    System.out.println("Use Case File: " + useCaseFile);

    UseCaseXML uc = new UseCaseXML();

    // Load the file
    try {
      uc.load(useCaseFile);
    } catch (UseCaseXMLException e) {
      System.out.println(e);
      // A use case file that cannot be loaded ends the run with status -1 before any output is
      // written.
      System.exit( -1);
    }

    // generate the activity diagram
    ActivityDiagramGenerator adg = new ActivityDiagramGenerator();
    ActivityDiagram ad = adg.generate(uc);
    if (ad == null) {
      // Every later step needs the model, so the run stops with status -1.
      System.err.println("No behaviour model generated.");
      System.exit(-1);
    }
    // join alternatives unless disabled in the configuration
    if("no".compareTo(Configuration.Get("JoinAlternatives", "yes"))!=0 && 
        "No".compareTo(Configuration.Get("JoinAlternatives", "yes"))!=0){
      // Only the exact values "no" and "No" disable joining. A missing or empty key defaults to
      // "yes", and any other spelling still joins.
      JoinAlternativeFilter filter = new JoinAlternativeFilter();
      filter.filter(ad);
    }

    // get the configured coverage criterion
    ITestObjectiveCriterion tog = CoverageCriteriaFactory.Get();
    // generate the list of test objectives

    TestObjectiveList tol = tog.generate(ad);

    // generate the list of variables
    File f = new File("variables.xml");
    VariableBuilder vb = new VariableBuilder();
    VariableList vl = (VariableList)vb.generate(ad);
    System.out.println("Variables: " + vl.size());

    // write the variable list to 'variables.xml'
    VariableOutputXML vo = new VariableOutputXML();
    // variables.xml is written to the working directory before the constraints are built, so it
    // exists even if a later step fails.
    vo.generate(f, vl);

    // generate the constraint list
    ConstraintBuilder cb = new ConstraintBuilder();
    List cl = cb.generate(vl, tol);
    System.out.println("Constrains: " + cl.size());

    // generate the beanshell script
    File output = new File("script.bsh");
    GenerateBSScript gbss = new GenerateBSScript();
    gbss.generate(cl,vl,output);

    System.out.println("Ok.");
  }


}
