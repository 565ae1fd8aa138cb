package galberio.activitymodel.xmi;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import galberio.activitymodel.ActivityDiagram;

import org.apache.log4j.Logger;

/**
 * This class will save an Activity Diagram to a XMI file.
 */
public class XMIFileSaver {

    private FileWriter file;

    private int transitionId = 1;

    private ActivityDiagram ad = null;

    /**
     * Save the Activity Diagram to file.
     * 
     * @param f
     *            is the file which store the XMI code
     * @param ad
     *            is the activity diagram representation at memory
     * @throws IOException
     *             if the method have an error writing the XMI file
     */
    public void save(File f, ActivityDiagram ad) throws IOException {
        // Opening the FileWriter creates the file, or truncates it if it already exists. The text
        // is written in UTF-8, the encoding that the header declares.
        file = new FileWriter(f, StandardCharsets.UTF_8);
        this.ad = ad;

        try {
            // The calls must stay in this order because each one opens or closes XML elements that the
            // next one continues. The activity helper opens UML:StateMachine.top, and
            // saveActivitiesEnd closes it.
            saveHeader();
            saveDiagramBegin();
            IXMIHelpper helpper;

            helpper = new XMIFileSaverActivityHelpper();
            helpper.saveElements(this.ad, file);
            // All activities are written before the activities section is closed.
            saveActivitiesEnd();

            // Transitions go inside UML:ActivityGraph, after StateMachine.top has been closed.
            helpper = new XMIFileSaverTransitionHelpper();
            helpper.saveElements(this.ad, file);

            saveDiagramEnd();
            // Stereotypes are siblings of the ActivityGraph inside Namespace.ownedElement, so they are
            // written after saveDiagramEnd and before saveFileEnd.
            helpper = new XMIFileSaverStereotypeHelpper();
            helpper.saveElements(this.ad, file);
            saveFileEnd();
        } finally {
            file.close();
        }
    }

    private void saveHeader() throws IOException {
        file.write("<?xml version = '1.0' encoding = 'UTF-8' ?> \n");
        file
                .write("<XMI xmi.version = '1.2' xmlns:UML = 'org.omg.xmi.namespace.UML' timestamp = 'Mon Mar 20 21:38:11 CET 2006'> \n");
        file.write("<XMI.header> \n");
        file.write("<XMI.documentation> \n");
        file
                .write("<XMI.exporter> GalbeRio - Test Objectives Generator</XMI.exporter> \n");
        file.write("<XMI.exporterVersion>0.0.2</XMI.exporterVersion> \n");
        file.write("</XMI.documentation> \n");
        file.write("<XMI.metamodel xmi.name=\"UML\" xmi.version=\"1.4\"/> " +
                " </XMI.header> \n");
    }

    private void saveDiagramBegin() throws IOException {
        file.write("<XMI.content> \n");
        file
                .write("<UML:Model xmi.id = '.:0000000000000821' name = 'Behaviour Model' isSpecification = 'false' isRoot = 'false' isLeaf = 'false' isAbstract = 'false'> \n");
        file.write("<UML:Namespace.ownedElement> \n");
        // The context attribute repeats the UML:Model xmi.id above. Change both together.
        file
                .write("<UML:ActivityGraph xmi.id = '.:0000000000000822' name='Behaviour Model' isSpecification = 'false' context='.:0000000000000821'> \n");
    }

    private void saveDiagramEnd() throws IOException {
        file.write("</UML:ActivityGraph> \n");
    }

    /**
     * Closes, in reverse order, the three elements opened by
     * XMIFileSaverActivityHelpper.saveActivitiesBegin.
     */
    private void saveActivitiesEnd() throws IOException {
        file.write("  </UML:CompositeState.subvertex> \n");
        file.write(" </UML:CompositeState> \n");
        file.write("</UML:StateMachine.top> \n");
    }

    private void saveFileEnd() throws IOException {
        file.write("</UML:Namespace.ownedElement> \n");
        file.write("</UML:Model> \n");
        file.write("</XMI.content> \n");
        file.write("</XMI> \n");

    }

    /**
     * Shared with the helpers. The activity helper logs the empty-diagram warning here.
     */
    static Logger log = Logger.getLogger(ActivityDiagram.class.getName());

}
