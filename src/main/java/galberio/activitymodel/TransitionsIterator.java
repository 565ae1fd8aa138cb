/*
 * Walks the transitions of a diagram breadth first, starting from its first activity. Each
 * transition returned adds the outgoing transitions of its destination to the queue. A transition
 * that has been seen once is never queued again, so a loop back to an earlier step ends the walk
 * instead of repeating it.
 */
package galberio.activitymodel;

import java.util.Iterator;
import java.util.LinkedList;

	class TransitionsIterator implements Iterator {
		LinkedList  transitions = new LinkedList();
		LinkedList oldTransitions = new LinkedList();
		ActivityDiagram da;
		
		public TransitionsIterator(ActivityDiagram da) {
			this.da = da;
			addTransitionsFrom(da.getFirstActivity());
		}
	
		public boolean hasNext() {
			return transitions.size()>0;
		}
	
		public Object next() {
			Transition t = (Transition)transitions.removeFirst();
			if (t.getDes()==null) ActivityDiagram.log.warn("Null destination for: "+t);
			Activity a = da.findActivity(t.getDes());
			addTransitionsFrom(a);
	return t;
		}
	
		public void remove() {
			ActivityDiagram.log.fatal("Remove method is not implemented");
		}

		/**
		 * A null or final activity adds nothing. A decision adds one transition for each of its
		 * alternatives, and any other activity adds one transition to its next node.
		 */
		private void addTransitionsFrom(Activity a) {
			if (a==null) return;
			if (a.isFinal()) return;
			 			
			if (a.isDesicion()) {
				Decision d = (Decision)a;
				Iterator it = d.iterator();
				while (it.hasNext()) {
					Alternative alt = (Alternative) it.next();
					Transition t = new Transition(d.getId(),alt.getNext());
					if (!oldTransitions.contains(t)) {						
						transitions.addLast(t);
						oldTransitions.add(t);
					}
				}
			} else {			
				Transition t = new Transition(a.getId(),a.getNext());
				if (!oldTransitions.contains(t)) {
					transitions.addLast(t);
					oldTransitions.add(t);
				}
			}			
		}
	}
