/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package galberio.activitymodel.xmi;

public class XMIFileInfo {
}
