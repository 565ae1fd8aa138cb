/*
 * Unchecked exception thrown when a use case XML file or a pattern file cannot be loaded.
 */
package galberio.usecase;

public class UseCaseXMLException extends RuntimeException {
	public UseCaseXMLException() {
		super();
	}

	/**
	 * Callers put the file name and the cause's text in the message, then copy over the cause's
	 * stack trace.
	 */
	public UseCaseXMLException(String msg) {
		super(msg);
	}
}
