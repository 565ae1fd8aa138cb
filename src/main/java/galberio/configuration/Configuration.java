package galberio.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <p>Title: Configuration</p>
 *
 * <p>Description: This is a helper class that loads the configuration
 * properties file and gives access to its values. In any case,
 * 'Create()' should be invoked before using the other methods.</p>
 */
public class Configuration {

  protected static Properties prop = null;
  public static String FileName = "configuration.prop";
  public static String Path = System.getProperty("user.dir") + "/config";
  protected static String ConfigPath = "";


  /**
   * Creates the configuration data store, retrieving its data
   * from the configuration properties file.
   */
  public static void Create() {

    // Each call replaces the previous store, so values loaded earlier are lost even when the new
    // load fails.
    prop = new Properties();
    // Path is tried first. If the file is missing there, the config directory under the working
    // directory's parent is tried. ConfigPath keeps its trailing slash for callers of
    // GetConfigPath.
    ConfigPath = Path + "/";
    File f = new File(ConfigPath + FileName);
    if (! f.exists()) {
      log.info("Configuration file not found in: " + f.getAbsolutePath()
               + "\nTrying again...");
      ConfigPath = System.getProperty("user.dir") + "/../config/";

      f = new File(ConfigPath + FileName);
      if (! f.exists()) {
        log.info("Configuration file not found in: " + f.getAbsolutePath());
      }
    }

    try {
      // If the file is in neither place, the failure is only logged and prop stays an empty store,
      // so Get returns null rather than "".
      try (FileInputStream in = new FileInputStream(f)) {
        prop.load(in);
      }
    }
    catch (Exception ex) {
      log.fatal("Error loading configuration file: " + FileName + " from: " +
                Path);
    }

  }


  /**
   * Get the property 'propName' from the configuration file.
   *
   * @param propName String
   * @return String
   */
  public static String Get(String propName) {

    if (prop != null) {
      return (String) prop.get(propName);
    }
    else {
      log.warn("Property file not initiallized (asking for:" + propName + ".");
      // Before Create runs, every lookup yields "" instead of null. The defaulting overloads treat
      // both as missing.
      return "";
    }
  }


  /**
   * Get the property 'propName' from the configuration file. Use the default
   * value if it was not found.
   *
   * @param propName String
   * @param defaultProp String the default property value
   * @return String
   */
  public static String Get(String propName, String defaultProp) {
    String prop = Get(propName);

    if (prop == null) {
      log.warn("Property null in Get(String, String): " + propName);
      return defaultProp;
    }
    // An empty value counts as absent, so a key set to nothing still gets the default.
    if (prop.compareTo("") == 0) {
      log.info("Returning default property:" + defaultProp);
      return defaultProp;
    }
    return prop;
  }


  /**
   * Get the property as a file name relative to the configured path.
   *
   * @param prop String
   * @return String  the path
   */
  public static String GetFileName(String prop) {
    String s = Get(prop);
    // This is resolved against GetPath, the directory where Create found the configuration. A
    // missing property gives a path ending in "null".
    return GetPath() + "/" + s;
  }

  public static File GetFile(String prop) {
    File f = new File(GetFileName(prop));
    // A missing file is only logged, and the caller still receives the File.
    if (! f.exists()) {
      log.fatal("Error: file not found: " + f);
    }
    return f;
  }

  /**
   * Get an integer value.
   *
   * @param propName String
   * @return int
   */
  public static int GetInt(String propName) {
    String prop = Get(propName);

    // Throws NumberFormatException when the property is missing or empty, or when Create has not
    // run.
    return Integer.parseInt(prop);
  }

  /**
   * Get an integer value, using a default value if the property doesn't exist.
   *
   * @param propName String
   * @param defaultProp int
   * @return int
   */
  public static int GetInt(String propName, int defaultProp) {
    String prop = Get(propName);

    if (prop == null || prop.compareTo("") == 0) {
      return defaultProp;
    }
    // Only absence falls back to the default. A non-numeric value still throws
    // NumberFormatException.
    return Integer.parseInt(prop);
  }


  /**
   * Get the path where configuration and resources files are.
   *
   * @return String
   */
  public static String GetPath() {
    // The directory where Create found the configuration file; Path before Create runs.
    return ConfigPath.length() == 0 ? Path : new File(ConfigPath).getPath();
  }


  /**
   * Returns the directory in which the configuration file was looked up
   * by 'Create()'.
   *
   * @return String
   */
  public static String GetConfigPath() {
    return ConfigPath;
  }

  protected static Logger log = Logger.getLogger(Configuration.class);

}
