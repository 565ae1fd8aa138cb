/*
 * Renders a BeanShell script from a Velocity template. The variables are sorted, the output file
 * is opened and Velocity is pointed at the configured template directory. The template gets "vl"
 * and "cl", and the merged text is written to the file. Each failure prints its stack trace and
 * returns without rethrowing.
 */
package lanrelio.operations;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import galberio.configuration.Configuration;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

import lanrelio.data.VariableList;

public class GenerateBSScript {

	static Logger log = Logger.getLogger( ConstraintBuilder.class.getName() );

	protected void generateVariableDeclaration(){
		
	}
	
	public void generate( List cl, VariableList vl, File outputFile ){
		
		FileWriter file = null;
		Object[] vlobject = vl.toArray();
		// Arrays.sort uses natural ordering, so every element must be mutually Comparable or it
		// throws ClassCastException.
		Arrays.sort( vlobject );
		List vlsorted = Arrays.asList( vlobject );
		
		try{
			// The file opens before Velocity starts, so this failure has nothing to close. Later
			// failures close it, and the file is left created and possibly empty.
			file = new FileWriter(outputFile);
		}catch(IOException ex){
			ex.printStackTrace();
			return ;
		}
		
		try {
			Properties p = new Properties();
			p.setProperty(
					"file.resource.loader.path",   
					Configuration.GetPath() + "/" + Configuration.Get( "TemplateDir") );
			// Velocity's static engine is initialised on each call, with the loader path built
			// from configuration.
			Velocity.init(p);
		} catch (Exception ex) {
			ex.printStackTrace();
			closeFile(file);
			return;
		}
		
		VelocityContext context = new VelocityContext();
		context.put( "vl", vlsorted );
		context.put( "cl", cl );
		
        Template template = null;
        String templateName = Configuration.Get("BeanShellTemplate");
        log.debug("Template:" + templateName);
        
        try {
            template = Velocity.getTemplate( templateName );
        
            // The template merges into memory first, so a merge error writes nothing to the file.
            StringWriter sw = new StringWriter();
            template.merge(context, sw);
            
            file.write( sw.toString() );
            
        } catch (ResourceNotFoundException rnfe) {
            rnfe.printStackTrace();
        } catch (ParseErrorException pee) {
            pee.printStackTrace();
        } catch (MethodInvocationException mie) {
            mie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeFile(file);
        }
	}	

	private void closeFile( FileWriter file ){
		try {
			file.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
