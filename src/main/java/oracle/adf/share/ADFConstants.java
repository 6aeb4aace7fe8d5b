package oracle.adf.share;

/**
 * constants container
 */
public class ADFConstants {
    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private ADFConstants() {
        super();
    }

    /**
     * init parameter name to where the CPX file name is stored
     */
    public static final String INIT_PARAMETER_NAME = "CpxFileName";

    /**
     * init parameter name to where return encoding is stored
     */
    public static final String INIT_PARAMETER_ENCODING = "encoding";

    /**
     * init parameter name to where the unauthorized error page is stored
     */
    public static final String INIT_PARAMETER_UNAUTHORIZED_PAGE = "unauthorizedErrorPage";
    /**
     * init parameter name to where a value indicating whether this is a 
     * single threaded session is stored
     */
    public static final String INIT_PARAMETER_SINGLE_THREADED_SESSION = "singleThreadedSession";
    /**
     * parameter name to where CPXAuthorizationHandler implementation is stored
     */
    public static final String INIT_PARAMETER_AUTHORIZATION_HANDLER = "authorizationHandler";
    /**
     * session attribute name for invalidating the binding container definition
     */
    public static final String SESSION_INVALIDATE_BINDINGCONTAINER_DEF = 
        "adf_session_invalidate_bindingcontainer_def";
    /**
     * The name of the CPX parameter changing the default lock timeout running
     * in multi-threaded mode: <adf.filterlocktimeout>6000</adf.filterlocktimeout>
     */
    public static final String INIT_PARAMETER_LOCK_TIMEOUT = "adf.filterlocktimeout";
    /**
     * These auth names are public but not final, so any code can reassign them at runtime and
     * every later reader sees the new value.
     */
    public static String AUTH_SUCCESS_URL = "success_url";
    public static String AUTH_RETURN_URL = "end_url";
    public static String AUTH_CANCEL_URL = "cancel_url";
    public static String AUTH_SERVLET_NAME = "adfAuthentication";
    public static String AUTH_ALLOW_SUCCESS_URL_OVERWRITE = "allow_success_url_param_overwrite";
    public static String AUTH_ALLOW_LOGOUT_URL_OVERWRITE = "allow_logout_url_param_overwrite";
    public static String MOBILE_FEATURE_XML = "adfmf-feature.xml";
    /**
     * Built from MOBILE_FEATURE_XML when the class initializes, so a later change to
     * MOBILE_FEATURE_XML does not change this value.
     */
    public static String MOBILE_FEATURE_ARCHIVE_SIGNATURE = "META-INF/" + MOBILE_FEATURE_XML;


}
