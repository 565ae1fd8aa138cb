package galberio.usecase.pattern;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.StringWriter;

import galberio.usecase.UseCaseXMLException;

import org.apache.log4j.Logger;

/**
 * {@inheritDoc}
 * @see IPatternReader
 */
public class PatternReader implements IPatternReader  {
	File f;
	LineNumberReader reader;
	
	String name;
	String pattern;

	/**
	 * 
	 * @param File that contains the regular expressions
	 */
	public PatternReader( File f ) {
		this.f = f;
		try {
			// A missing file becomes UseCaseXMLException; a reader that is not ready only logs a
			// warning. The file is read whole and closed at once, since matching may stop early.
			StringWriter text = new StringWriter();
			try (FileReader in = new FileReader(f)) {
				in.transferTo(text);
			}
			this.reader = new LineNumberReader(new StringReader(text.toString()));
			if(!reader.ready()) {
				log.warn("ReadBuffer created from file '" + f.toString() + "' is not ready");
			}
		} catch (FileNotFoundException ex) {
			String msg = "Error loading pattern file: " + f.toString(); 
			msg+= "\n" + ex;
			UseCaseXMLException e = new UseCaseXMLException(msg);
			e.setStackTrace(ex.getStackTrace());
			throw e;
		} catch (IOException ex) {
			log.error("Error when cheking if buffer is ready.");
			ex.printStackTrace();
		}
	}

	/**
	 * Reads ahead: each call consumes one entry, so two calls without next skip a pattern. next
	 * only returns what the last hasNext read.
	 */
	public boolean hasNext() {
		try {
			if(!reader.ready()) {
				log.warn("ReadBuffer created from file '" + f.toString() + "' is not ready");
			}
			name = reader.readLine();
			// Blank lines are skipped.
			while(name != null && name.length() == 0)
				name = reader.readLine();
			if(name != null && name.length() > 0) {
				// A line starting with '#' is the name and the following line is the pattern; any
				// other line is both. Example: "#date" then "(\d+)/(\d+)" gives the name "#date"
				// and that pattern.
				if(name.charAt(0) == '#') {
					pattern = reader.readLine();
				} else {
					pattern = name;
				}
			}
			// The end is reached when readLine returns null, including when a final '#' line has
			// no pattern line after it.
			boolean b = (name!=null) && (pattern!=null);
			if(!b)
				log.debug("Closing buffer");
			return b;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/** Returns a String object representing the next pattern
	 */
	public Object next() {
		return pattern; 
	}

	public String getPatternName() {
		return name;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Consumes the reader; afterwards hasNext returns false.
	 */
	public String toString() {
		String s = "---- PatternReader / File: " + f + " ---\n"; 
		while(hasNext()) {
			s+= getPatternName() + ": " + next() + "\n";
		}
		return s;
	}
	static Logger log = Logger.getLogger(PatternReader.class.getName());
}
