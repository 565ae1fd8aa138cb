/*
 * Node of an activity diagram with an id, description, participant and successor. The successor is
 * stored as an id string, not a reference, so resolving it needs a lookup in the owning diagram.
 * The final node is recognised only by the id "End". Equality and hashing use the id alone, so
 * activities can act as keys and be matched against the diagram's table.
 */
package galberio.activitymodel;

import java.io.Serializable;
import java.util.Objects;

public class Activity implements Cloneable, IControlFlow, Serializable {

    /**
     * Builds the diagram's end node; isFinal treats any activity whose id is exactly "End" as
     * final.
     */
    static public Activity BuildFinal() {
        Activity f = new Activity();
        f.setId("End");
        return f;
    }

    /**
     * Holds the successor's id, or null when no successor is set.
     */
    protected String next = null;

    protected String id;

    protected String description = "";

    protected String participant;

    /**
     * A plain activity is never a decision.
     */
    public boolean isDesicion() {
        return false;
    }

    public boolean isFinal() {
        // A null id prints a message and counts as not final.
        if (id == null) {
            System.err.println("Identificador nulo");
            return false;
        }
        return id.compareTo("End") == 0;
    }

    public String getNext() {
        return next;
    }

    /**
     * A null argument leaves the current successor unchanged, while setNext(String) with null
     * clears it.
     */
    public void setNext(Activity next) {
        if (next == null) {
            return;
        }
        this.next = next.getId();
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setParticipant(String p) {
        participant = p;
    }

    public String getParticipant() {
        return participant;
    }

    /**
     * Compares ignoring case and surrounding whitespace, so a next of " Step1 " matches a node
     * with id "step1", a looser rule than equals.
     */
    public boolean isNext(Activity node) {
        String id = node.getId();

        if (id == null) {
            return false;
        }
        if (this.next == null) {
            return false;
        }

        id = id.trim().toLowerCase();
        String next = getNext().trim().toLowerCase();
        return (id.compareTo(next) == 0);
    }

    public String toString() {
        String s = "<<" + participant + ">> " + id + ": " + description
                + " -> ";
        if (next == null) {
            s += "null";
        } else {
            s += next;
        }
        return s;
    }

    /**
     * Fields are copied as references; as strings are immutable, the clone shares nothing that can
     * change.
     */
    public Object clone() {
        try {
            Activity a = (Activity) super.clone();
            a.id = id;
            a.description = description;
            a.next = next;
            return a;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Equality depends only on id; anything that is not an activity is not equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Activity)) {
            return false;
        }
        Activity a = (Activity) o;
        return Objects.equals(a.getId(), getId());
    }

    /**
     * Consistent with equals: a null id hashes to 0, and two activities with null ids are equal.
     */
    public int hashCode() {
        return Objects.hashCode(id);
    }

}
