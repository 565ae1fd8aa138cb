/*
 * Activity diagram stored as a Hashtable of activities keyed by id. Transitions are not kept
 * separately: they follow from each node's next id, and TransitionsIterator derives them from this
 * diagram. Each diagram starts with its own End node already in the table, and the first activity
 * added becomes the begin node. The per-node and per-participant queries scan every activity or
 * transition on each call. The static logger is shared with ActivitiesIterator.
 */
package galberio.activitymodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class ActivityDiagram implements Serializable {

    /**
     * Keys are activity ids. Putting an id already present replaces the stored activity, and
     * Hashtable throws NullPointerException for a null key.
     */
    protected Hashtable da = new Hashtable();

    protected Activity beginNode = null;

    /**
     * Each diagram gets a fresh End node, which the constructor puts in the table.
     */
    protected Activity finalNode = Activity.BuildFinal();

    public ActivityDiagram() {
        da.put(finalNode.getId(), finalNode);
    }

    /**
     * Only the first call sets beginNode: adding A and then B leaves A as the begin node.
     */
    public void addActivity(Activity a) {
        if (a == null) {
            log.warn("Adding a null activity.");
        }

        da.put(a.getId(), a);
        if (beginNode == null) {
            beginNode = a;
        }
    }

    /**
     * Both ends are looked up by id, so the stored instances are linked rather than the objects
     * passed. A clone with the same id therefore updates the node in the table.
     */
    public void addTransition(Activity org, Activity des) {
        if ((org == null) || (des == null)) {
            ActivityDiagram.log.error("Null activity. org: " + org + " / des: " + des);
        }

        if ((org.getId() == null) || (des.getId() == null)) {
            ActivityDiagram.log.error("Activity with null Id. org.id: " + org.getId() + " / des.id: " + des.getId());
        }

        Activity aOrg = (Activity) da.get(org.getId());
        Activity aDes = (Activity) da.get(des.getId());
        if ((aOrg == null) || (aDes == null)) {
            ActivityDiagram.log.warn("Activities not found in diagram. org:" + aOrg + " / des:" + aDes);
        }
        aOrg.setNext(aDes);
    }

    /**
     * Unlike the Activity overload, org is not looked up in the table; setNext is called on the
     * object passed, and des only supplies its id. Callers whose org has static type Activity get
     * the other overload.
     */
    public void addTransition(IControlFlow org, Activity des) {
        if ((org == null) || (des == null)) {
            ActivityDiagram.log.error("Null activity. org: " + org + " / des: " + des);
        }
        org.setNext(des.getId());
    }

    /**
     * Links the activity to this diagram's End node.
     */
    public void finalActivity(Activity a) {
        addTransition(a, finalNode);
    }

    public Activity getFirstActivity() {
        return beginNode;
    }

    /**
     * Both a null id and an unknown id log a warning and return null.
     */
    public Activity findActivity(String id) {
        if (id == null) {
            ActivityDiagram.log.warn("Finding activity with null id.");
            return null;
        }
        Activity a = (Activity) da.get(id);
        if (a == null) {
            ActivityDiagram.log.warn("Activity with id '" + id + "' not found.");
        }
        return a;
    }

    /**
     * Collects each distinct non-null participant; duplicates collapse in the set.
     */
    public Set generateParticipants() {
        Set ps = new HashSet();
        Activity a;
        String p;
        Iterator it = iteratorActivities();

        while (it.hasNext()) {
            a = (Activity) it.next();
            p = a.getParticipant();
            if (p == null) {
                ActivityDiagram.log.debug("Null participant for activity: " + a.getId());
            } else {
                ps.add(a.getParticipant());
            }
        }

        return ps;
    }

    public Iterator iteratorActivities() {
        return new ActivitiesIterator(da);
    }

    public Iterator iteratorTransitions() {
        return new TransitionsIterator(this);
    }

    /**
     * Scans every transition on each call. An empty result logs a warning but still returns an
     * empty iterator.
     */
    public Iterator iteratorTranstitionsBeginInActivity(Activity a) {
        ArrayList list = new ArrayList();
        Transition t;
        Iterator it;

        it = iteratorTransitions();
        while (it.hasNext()) {
            t = (Transition) it.next();
            if (t.startIn(a)) {
                list.add(t);
            }
        }
        if (list.isEmpty()) {
            ActivityDiagram.log.warn("No start transitions found for node: " + a);
        }
        return list.iterator();
    }

    public Iterator iteratorTranstitionsEndInActivity(Activity a) {
        ArrayList list = new ArrayList();
        Transition t;
        Iterator it;

        it = iteratorTransitions();
        while (it.hasNext()) {
            t = (Transition) it.next();
            if (t.endIn(a)) {
                list.add(t);
            }
        }
        if (list.isEmpty()) {
            ActivityDiagram.log.warn("No end transitions found for node: " + a);
        }
        return list.iterator();
    }

    /**
     * Participant names must match exactly, case included, and activities with no participant are
     * skipped.
     */
    public Iterator iteratorActivitiesFromParticipant(String p) {
        ArrayList list = new ArrayList();
        Activity a;
        String participant;
        Iterator it;

        it = iteratorActivities();
        while (it.hasNext()) {
            a = (Activity) it.next();
            participant = a.getParticipant();
            if (participant == null) {
                continue;
            }
            if (participant.compareTo(p) == 0) {
                list.add(a);
            }
        }
        if (list.isEmpty()) {
            ActivityDiagram.log.warn("No activities found for participant: " + p);
        }
        return list.iterator();
    }

    /**
     * Lists activities in table order, not flow order, followed by the participant set.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("");
        Activity a = beginNode;
        Enumeration e;

        sb.append("----- Activity diagram -----\n");
        sb.append("Start activity: " + beginNode + "\n \n");
        e = da.elements();
        while (e.hasMoreElements()) {
            a = (Activity) e.nextElement();
            if (a == null) {
                ActivityDiagram.log.warn("Activity null. String buffer: " + sb.toString());
            }
            sb.append("- " + a.toString() + "\n");
        }

        sb.append("\nParticipants: " + generateParticipants());
        return sb.toString();
    }


    /**
     * Package-visible so ActivitiesIterator can log through it.
     */
    static Logger log;

    static {
        log = Logger.getLogger(ActivityDiagram.class.getName());
    }

}
