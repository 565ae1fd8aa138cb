/*
 * Iterator over the activities held in a diagram's Hashtable, wrapping the table's value
 * Enumeration, so the order is the table's and not insertion order. A StackOverflowError is caught
 * and printed; hasNext then returns false and next returns null. remove deletes nothing and only
 * logs a fatal message through the diagram's logger.
 */
package galberio.activitymodel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

class ActivitiesIterator implements Iterator {

    Enumeration en;

    public ActivitiesIterator(Hashtable da) {
        try {
            en = da.elements();
        } catch (java.lang.StackOverflowError e) {
            System.err.println("Error al crear: " + e);
            e.printStackTrace();
        }
    }

    public boolean hasNext() {
        try {
            return en.hasMoreElements();
        } catch (java.lang.StackOverflowError e) {
            System.err.println("Error al buscar siguiente: " + e);
            e.printStackTrace();
            return false;
        }
    }

    public Object next() {
        try {
            return en.nextElement();
        } catch (java.lang.StackOverflowError e) {
            System.err.println("Error al obtener siguiente: " + e);
            e.printStackTrace();
            return null;
        }
    }

    public void remove() {
        ActivityDiagram.log.fatal("Remove method is not implemented");
    }

}
