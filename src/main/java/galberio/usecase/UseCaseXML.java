package galberio.usecase;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Responsible for handle the creation and navigation of the use case
 * expecified in the XML file
 */
public class UseCaseXML {
	/**
	 * Stays null until load succeeds; every getter and iterator below dereferences it, so load
	 * must be called first.
	 */
	protected Document useCaseDocument = null;

	/**
	 * One builder shared by every iterator this instance creates.
	 */
	protected StepBuilder stepBuilder = new StepBuilder();

	public UseCaseXML() {
	}

	/**
	 * Loads a use case XML document.
	 * 
	 * @param f
	 */
	public void load(File f) throws UseCaseXMLException {
		// A new factory on each call, so the entity features set below apply only to this parse.
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		try {
			// External entities are not resolved when parsing the use case
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder dom = domFactory.newDocumentBuilder();
			this.useCaseDocument = dom.parse(f);

		} catch (SAXException ex) {
			// The SAX error is rethrown as the unchecked UseCaseXMLException, keeping the original
			// stack trace.
			UseCaseXMLException exc = new UseCaseXMLException("XML error  when reading " + f + ". \n" + ex.toString());
			exc.setStackTrace(ex.getStackTrace());
			throw exc;
		} catch (FileNotFoundException ex) {
			// Must stay before the Exception catch: FileNotFoundException is its subclass, and
			// Java rejects a subclass catch placed after its superclass.
			UseCaseXMLException exc = new UseCaseXMLException(" File not found: >" + f + "< \n");
			exc.setStackTrace(ex.getStackTrace());
			throw exc;
		} catch (Exception ex) {
			// Other I/O errors, such as an unknown encoding, and parser configuration errors are
			// rethrown the same way.
			UseCaseXMLException exc = new UseCaseXMLException("Error when reading " + f + ". \n" + ex.toString());
			exc.setStackTrace(ex.getStackTrace());
			throw exc;
		}
	}

	/**
	 * Returns UC description.
	 * 
	 * @return
	 */
	public String getUCDescription() {
		// Only the first description element in document order is used, at any depth.
		NodeList nList = this.useCaseDocument.getElementsByTagName("description");
		if (nList.getLength() == 0)
			return "";
		Node n = nList.item(0);
		// Only the first child is read; if there is none, or it is an element or a comment, the
		// result is empty.
		if (n.getFirstChild() == null || n.getFirstChild().getNodeType() != Node.TEXT_NODE)
			return "";
		return n.getFirstChild().getNodeValue();
	}

	/**
	 * Returns the UC id.
	 * 
	 * @return
	 */
	public String getUCId() {
		// Only the first useCase element counts, and its id attribute is expected to be present.
		NodeList nList = this.useCaseDocument.getElementsByTagName("useCase");
		if (nList.getLength() == 0)
			return "";
		Node n = nList.item(0);
		Node idNode = n.getAttributes().getNamedItem("id");
		return idNode.getNodeValue();
	}

	/**
	 * Returns an iterator over the main actors sequence in the use case: Each
	 * element in the iterator is an IStep object.
	 * 
	 * @return
	 */
	public Iterator iteratorMainSequence() {
		// getElementsByTagName returns every step element of the document in document order, not
		// just direct children.
		return new IteratorMainSequence(this.useCaseDocument.getElementsByTagName("step"));
	}

	/**
	 * Recives an step and returns an iterator over the pre alternatives of that
	 * step.
	 * <p> The special feature of this iterator is that
	 * <code>IStep.hasConclution()</code> may be queried.
	 * 
	 * @param step
	 * @return
	 */
	public Iterator iteratorPreSequence(IStep step) {
		// Pre and inv alternatives share the alstep list; the iterators tell them apart by the
		// last letter of each id.
		return new IteratorPreSequence(this.useCaseDocument.getElementsByTagName("alstep"), step.getId());
	}

	/**
	 * Recives an step and returns an iterator over the inv alternatives of that
	 * step.
	 * <p> The special feature of this iterator is that
	 * <code>IStep.hasConclution()</code> may be queried.
	 * 
	 * @param step
	 * @return
	 */
	public Iterator iteratorInvSequence(IStep step) {
		return new IteratorInvSequence(this.useCaseDocument.getElementsByTagName("alstep"), step.getId());
	}

	/**
	 * Recives an step and returns an iterator over the alternatives sequence of
	 * that step.
	 * 
	 * @param step
	 * @return
	 */
	public Iterator iteratorAlternativeSequence(IStep step) {
		// astep nodes are filtered by parent only, not by type letter.
		return new IteratorAltSequence(this.useCaseDocument.getElementsByTagName("astep"), step.getId());
	}

	/**
	 * Recives an step and returns an iterator over the errors sequence alternatives
	 * of that step.
	 * <p> The special feature of this iterator is that
	 * <code>IStep.hasConclution()</code> may be queried.
	 * 
	 * @param step
	 * @return
	 */
	public Iterator iteratorErrorSequence(IStep step) {
		return new IteratorErrSequence(this.useCaseDocument.getElementsByTagName("estep"), step.getId());
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("");
		String cr = "\n";
		// For each main step this lists its pre and inv alternatives; error and plain alternatives
		// are not included.
		Iterator it = iteratorMainSequence();
		while (it.hasNext()) {
			IStep step = (IStep) it.next();
			sb.append(step + cr);
			sb.append("Pre alternatives;\n");
			Iterator itPre = iteratorPreSequence(step);
			while (itPre.hasNext()) {
				IStep pre = (IStep) itPre.next();
				sb.append(pre + ": hasConclution?: " + pre.hasConclution() + cr);
			}
			sb.append("Inv alternatives;\n");
			itPre = iteratorInvSequence(step);
			while (itPre.hasNext()) {
				step = (IStep) itPre.next();
				sb.append(step + ": hasConclution?: " + step.hasConclution() + cr);
			}
		}
		sb.append(cr);
		sb.append("Participants: \n");
		return sb.toString();
	}

	/**
	 * Builds a main step from every step element in order, with no filtering.
	 */
	private class IteratorMainSequence implements Iterator {
		protected NodeList mainSequence;

		protected int mainSequenceIndex = 0;

		public IteratorMainSequence(NodeList nodes) {
			this.mainSequence = nodes;
		}

		public boolean hasNext() {
			return mainSequenceIndex < mainSequence.getLength();
		}

		/**
		 * Returns the step built from the next node.
		 * 
		 * @return
		 */
		public Object next() {
			Node n;
			n = mainSequence.item(mainSequenceIndex++);
			return stepBuilder.builMainStep(n);
		}

		public void remove() {
			throw new UnsupportedOperationException("Not impleented");
		}
	}

	/**
	 * Shared filtering for the alternative iterators; parentNode is the id of the step whose
	 * alternatives are wanted, and each subclass constructor sets it.
	 */
	private class IteratorBase {
		String parentNode;

		public void remove() {
			throw new UnsupportedOperationException("Not impleented");
		}

		String getType(Node n) {
			// Returns the type of the step taken from its id attribute
			if (n == null)
				return null;
			// The node does not contain the id attribute
			if (n.getAttributes() == null) {
				log.warn("Node without attributes.");
				return null;
			}

			Node aux = n.getAttributes().getNamedItem("id");
			if (aux == null) {
				log.warn("Id attribute not found");
				return null;
			}
			String id = aux.getNodeValue();

			// Gets the last letter (a character representing the type of step)
			String type = String.valueOf(id.charAt(id.length() - 1));
			log.debug("Type from id: " + id + " is '" + type + "'");
			// Other letters only log a warning and are still returned; isPre and isInv then reject
			// them.
			if (type.compareTo("p") != 0 && type.compareTo("i") != 0) {
				log.warn("Type not p or i: " + aux);
			}
			return type;
		}

		/**
		 * Returns true if the node is a Precondition alternative
		 * 
		 * @param n
		 * @return
		 */
		public boolean isPre(Node n) {
			String type = getType(n);
			if (type == null)
				return false;
			// getType returns a single character, so only "p" can match here.
			return (type.compareTo("pre") == 0 || type.compareTo("p") == 0);
		}

		/**
		 * Returns true if the node is a Invariant alternative
		 * 
		 * @param n
		 * @return
		 */
		public boolean isInv(Node n) {
			String type = getType(n);
			if (type == null)
				return false;
			return (type.compareTo("inv") == 0 || type.compareTo("i") == 0);
		}

		boolean isNodeFromParent(Node n) {
			if (n == null) {
				log.warn("Null node.");
				return false;
			}
			// The node does not contain the id attribute
			if (n.getAttributes() == null) {
				log.warn("Node: " + n + " has no attributes but it must have an id attribute");
				return false;
			}
			Node aux = n.getAttributes().getNamedItem("id");
			// The node does not contain the id attribute
			if (aux == null)
				return false;
			String id = aux.getNodeValue();
			if (parentNode == null)
				log.warn("Parent node of id '" + id + "' is null.");
			// GetParentStep derives a parent id from the child id, which must equal parentNode
			// exactly.
			return StepBuilder.GetParentStep(id).compareTo(this.parentNode) == 0;
		}
	}

	/**
	 * skipNode is true for the nodes that are not pre alternatives of parentNode.
	 */
	private class IteratorPreSequence extends IteratorBase implements Iterator {
		protected NodeList preSequence;

		protected int preSequenceIndex = 0;

		public IteratorPreSequence(NodeList nodes, String parentId) {
			this.preSequence = nodes;
			this.parentNode = parentId;
		}

		public boolean hasNext() {
			// Scans on a copy of the index, so hasNext never moves the cursor.
			int tmpIndex = preSequenceIndex;

			// No precondition alternatives
			if (preSequence.getLength() == 0) {
				return false;
			}

			// There is no more PRE alternatives
			if (tmpIndex >= preSequence.getLength()) {
				return false;
			}

			// Looks for a PRE alternative of the parent step
			Node n;
			// Stops at the first kept node or runs one past the end, where item returns null.
			// Example: length 3 with nothing kept reads items 0 to 3, ends with tmpIndex 4, and 3
			// < 3 gives false.
			do {
				n = preSequence.item(tmpIndex++);
			} while (skipNode(n) && tmpIndex <= preSequence.getLength());
			return (tmpIndex - 1) < preSequence.getLength();
		}

		/**
		 * Returns a AlternativeStep object.
		 * 
		 * @return
		 */
		public Object next() {
			Node n;
			n = preSequence.item(preSequenceIndex++);
			// Moves the real cursor past skipped nodes, so the following call starts after the
			// returned node.
			while (skipNode(n) && hasNext()) {
				n = preSequence.item(preSequenceIndex++);
			}
			return stepBuilder.builAlternativeStep(n);
		}

		private boolean skipNode(Node n) {
			return !(isPre(n) && isNodeFromParent(n));
		}
	}

	/**
	 * Same scan as IteratorPreSequence, but keeps only inv alternatives of parentNode.
	 */
	private class IteratorInvSequence extends IteratorBase implements Iterator {
		protected NodeList preSequence;

		protected int preSequenceIndex = 0;

		public IteratorInvSequence(NodeList nodes, String parentId) {
			this.preSequence = nodes;
			this.parentNode = parentId;
			if (parentId == null)
				log.warn("Null parent.");
		}

		public boolean hasNext() {
			int tmpIndex = preSequenceIndex;

			// No invariant alternatives
			if (preSequence.getLength() == 0) {
				return false;
			}

			// There is no more INV alternatives
			if (tmpIndex >= preSequence.getLength()) {
				return false;
			}

			// Looks for a INV alternative of the parent step
			Node n;
			do {
				n = preSequence.item(tmpIndex++);
			} while (skipNode(n) && tmpIndex <= preSequence.getLength());
			return (tmpIndex - 1) < preSequence.getLength();
		}

		/**
		 * Returns a AlternativeStep object.
		 * 
		 * @return
		 */
		public Object next() {
			Node n;
			n = preSequence.item(preSequenceIndex++);
			while (skipNode(n) && hasNext()) {
				n = preSequence.item(preSequenceIndex++);
			}
			return stepBuilder.builAlternativeStep(n);
		}

		private boolean skipNode(Node n) {
			return !(isInv(n) && isNodeFromParent(n));
		}
	}

	/**
	 * Same scan, but keeps every astep of parentNode whatever its type letter.
	 */
	private class IteratorAltSequence extends IteratorBase implements Iterator {
		protected NodeList preSequence;

		protected int preSequenceIndex = 0;

		public IteratorAltSequence(NodeList nodes, String parentId) {
			this.preSequence = nodes;
			this.parentNode = parentId;
		}

		public boolean hasNext() {
			int tmpIndex = preSequenceIndex;

			// No alternative sequences
			if (preSequence.getLength() == 0) {
				return false;
			}

			// There is no more alternatives
			if (tmpIndex >= preSequence.getLength()) {
				return false;
			}

			// Looks for an alternative of the parent step
			Node n;
			do {
				n = preSequence.item(tmpIndex++);
			} while (skipNode(n) && tmpIndex <= preSequence.getLength());
			return (tmpIndex - 1) < preSequence.getLength();
		}

		/**
		 * Returns a AlternativeStep object.
		 * 
		 * @return
		 */
		public Object next() {
			Node n;
			n = preSequence.item(preSequenceIndex++);
			while (skipNode(n) && hasNext()) {
				n = preSequence.item(preSequenceIndex++);
			}
			return stepBuilder.builAlternativeStep(n);
		}

		private boolean skipNode(Node n) {
			return !(isNodeFromParent(n));
		}
	}

	/**
	 * Same scan over estep nodes, kept by parent only.
	 */
	private class IteratorErrSequence extends IteratorBase implements Iterator {
		protected NodeList preSequence;

		protected int preSequenceIndex = 0;

		public IteratorErrSequence(NodeList nodes, String parentId) {
			this.preSequence = nodes;
			this.parentNode = parentId;
			if (parentId == null)
				log.warn("Null parent.");
		}

		public boolean hasNext() {
			int tmpIndex = preSequenceIndex;

			// No error alternatives
			if (preSequence.getLength() == 0) {
				return false;
			}

			// There is no more error alternatives
			if (tmpIndex >= preSequence.getLength()) {
				return false;
			}

			// Looks for a error alternative of the parent step
			Node n;
			do {
				n = preSequence.item(tmpIndex++);
			} while (skipNode(n) && tmpIndex <= preSequence.getLength());
			return (tmpIndex - 1) < preSequence.getLength();
		}

		/**
		 * Returns a AlternativeStep object.
		 * 
		 * @return
		 */
		public Object next() {
			Node n;
			n = preSequence.item(preSequenceIndex++);
			while (skipNode(n) && hasNext()) {
				n = preSequence.item(preSequenceIndex++);
			}
			IStep step = stepBuilder.builAlternativeStep(n);
			// Every step from this iterator gets type INV, unlike the other alternative iterators.
			step.setType(IStep.INV);
			return step;
		}

		private boolean skipNode(Node n) {
			return !isNodeFromParent(n);
		}
	}

	static Logger log = Logger.getLogger(UseCaseXML.class.getName());
}
