/*
 * Holds the names of the five ADF logging components, the property keys for console formatter
 * output, the delimiter and regular expressions for component entries in a context-map string, and
 * a map from package-name fragments to component names. getADFComponents fills the shared static
 * map on its first call and returns that same map object each time. ADF_COMPONENETS holds the five
 * component names as a set.
 */
package oracle.adf.share.logging;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ADFLoggerConstants 
{
    public static final String ADF_MODEL_COMPONENT = "oracle.adf.model";
    public static final String ADF_CONTROLLER_COMPONENT = "oracle.adf.controller";
    public static final String ADF_VIEW_COMPONENT = "oracle.adf.view";
    public static final String ADF_MDS_COMPONENT = "oracle.adf.mds";
    public static final String ADF_COMMON_COMPONENT = "oracle.adf.common";
    
    public static final String SHOW_LEVEL_PROPERTY = "oracle.adfdiagnostics.ConsoleFormatter.ShowLevel";
    public static final String SHOW_TIMESTAMP_PROPERTY = "oracle.adfdiagnostics.ConsoleFormatter.ShowTimeStamp";
    
    public static final String ADF_REQUEST_SINGLE_LOGGER = "oracle.adfdiagnostics";
    public static final String CONTEXT_MAP_STRING_DELIMITER = ";#;";
    public static final String CONTEXT_MAP_COMPONENT_NAME_KEY = "Component";
    public static final String COMPONENT_NAME_MATCHER_REGEX = "Component=";
    /**
     * Captures the component value when it is the last entry in the string, up to the end.
     */
    public static final String COMPONENT_NAME_MATCHER_REGEX_CASE_1 = "Component=(.*?)$";
    /**
     * Captures the component value when another entry follows, stopping at the ";#;" delimiter.
     */
    public static final String COMPONENT_NAME_MATCHER_REGEX_CASE_2 = "Component=(.*?);#;";
    
    /**
     * Filled lazily on the first getADFComponents() call, under the class lock.
     */
    static Map<String, String> components = new HashMap<String, String>();
    
    public static synchronized Map<String, String> getADFComponents()
    {
        // The map is filled only while it is empty, so callers all see the same seven entries
        // without the fill running twice.
        if (components.size() == 0)
        {
           setADFComponents();  
        }
        return components;
    }
    
    private static void setADFComponents()
    {
        // Two fragments point to the model component (".model", ".jbo") and two to the view
        // component (".view", ".faces"), so seven keys cover five components.
        components.put(".model", ADF_MODEL_COMPONENT);
        components.put(".jbo", ADF_MODEL_COMPONENT);
        components.put(".view", ADF_VIEW_COMPONENT);
        components.put(".faces", ADF_VIEW_COMPONENT);
        components.put(".mds", ADF_MDS_COMPONENT);              
        components.put(".share", ADF_COMMON_COMPONENT);
        components.put(".controller", ADF_CONTROLLER_COMPONENT);
    }
    
    public static final Set<String> ADF_COMPONENETS = 
            new HashSet<String>(Arrays.asList(ADF_MODEL_COMPONENT, ADF_CONTROLLER_COMPONENT,
                                           ADF_VIEW_COMPONENT, ADF_MDS_COMPONENT, 
                                           ADF_COMMON_COMPONENT));
    
}
