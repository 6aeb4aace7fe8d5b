package oracle.adf.share.jndi;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.adf.share.logging.ADFLogger;

/**
 * This class encapsulates some low-level JNDI impmentation details, it is
 * a helper class for things specific to the ADF JNDI implementation.
 *
 */
public final class AdfJndiHelper
{
    /**
     * Created on first use by getLogger(); the unsynchronized check may create it more than once
     * under concurrent first calls, each call getting a usable logger.
     */
    private static ADFLogger logger = null;
    /**
     * Property set when creating the InitialContext for the ADF implementation
     * specifying that a read only Document Store should be used
     * (the Connections Document)
     */
    public static final String READ_ONLY_FILESYSTEM_BACKING_STORE =
        "oracle.adf.share.jndi.FileSystemBackingStore.readonly";

    /** Property set to disable read-only document */
    public static final String READ_ONLY_BACKING_STORE =
        "oracle.adf.share.jndi.DocumentBackingStore.isReadOnly";

    /** Property set to search for the document in the creation context **/
    public static final String CREATE_SESSION_BACKING_STORE =
            "oracle.adf.share.jndi.DocumentBackingStore.doCreateSession";

    /** Property set in the Environment to indicate a Document belongs a 
      * particular application 
      */
    public static final String APPLICATION_ID_BACKING_STORE =
            "oracle.adf.share.jndi.DocumentBackingStore.useApplicationId";

    /** Property set to register connection listener */
    public static final String LISTENER_DOM_BACKING_STORE =
        "oracle.adf.share.jndi.DOMBackingStore.listener";

    private static final String resourceBundle =
        "oracle.adf.share.jndi.resources.BaseMessages";
    private static final ResourceBundle resBundle =
        ResourceBundle.getBundle(resourceBundle);

    /** Property set in the Environment to indicate the name bound to the 
      * InitialContext can take a runtime connections document 
      */
    public static final String NAMED_CONTEXT_ENV = "named.adf.context";
    
    /**
     * Environment or attribute key; only its name is defined in this class.
     */
    public static final String CONN_INIT_REQUIRED = 
       "AdfJndiHelper_IsConnectionInitRequired";

    public static final String CONN_MBEAN_EXECUTING = 
       "AdfJndiHelper_ConnectionRuntimeMBeansExecuting";
    
    public static final String REFERENCES = "References";

    /** Property used to specify what Backing Document to use */
    public static final String DOCUMENT_STORE =
        "oracle.adf.share.jndi.documentstore";
    
    /** The initial context factory class of the ADF JNDI implementation */
    public static final String INITIAL_CTX_FACTORY = "oracle.adf.share.jndi.InitialContextFactoryImpl";

    /** The environment variable name to substitute ADF ELs after RTM has resolved them */
    public static final String EVALUATE_STRING_ELS = "oracle.adf.share.jndi.EvaluateELs";
    
    private static ADFLogger getLogger()
    {
        if (logger == null)
        { 
            logger = ADFLogger.createADFLogger("oracle.adf.share.jndi.AdfJndiHelper");
        }
        return logger;
    }

    /**
     * A read only InitialContext with the JNDI Backing Document String
     * initialized is created and returned.  All access is done to a context in
     * the File System, ideally in an Extension MetaInf location.
     * @param connectionsFile The location of a connections file
     * in the file system, preferably in an Extension META-INF dir.
     * @return A read-only InitialContext of ADF JNDI type.
     */
    public static final Context createReadOnlyFileSystemContext(String connectionsFile)
    {
        // Same as the two-argument form with no named context, so NAMED_CONTEXT_ENV is left out of
        // the environment.
        return createReadOnlyFileSystemContext(connectionsFile, null);
    }
    
    /**
     * A read only InitialContext with the JNDI Backing Document String
     * initialized is created and returned.  All access is done to a context in
     * the File System, ideally in an Extension MetaInf location.
     * @param connectionsFile The location of a connections file
     * in the file system, preferably in an Extension META-INF dir.
     * @param namedContext when a runtime connections document (ADF) is supplied
     *        this name gets bound in the InitialContext with this name
     * @return A read-only InitialContext of ADF JNDI type.
     */
    public static final Context createReadOnlyFileSystemContext
        (String connectionsFile, String namedContext)
    {
        Context ctx = null;
        final Hashtable mContextEnv = new Hashtable(3);
            mContextEnv.put(Context.INITIAL_CONTEXT_FACTORY, 
            			INITIAL_CTX_FACTORY);
        mContextEnv.put(Context.PROVIDER_URL, connectionsFile);
        // The flag is passed as the string "true", not a Boolean.
        mContextEnv.put(READ_ONLY_FILESYSTEM_BACKING_STORE, "true");
        
        // we have the ADF specific property of supplying a context name
        if (namedContext != null)
          mContextEnv.put(AdfJndiHelper.NAMED_CONTEXT_ENV,namedContext);
        
        try
        {
            ctx = new InitialContext(mContextEnv);
        }
        catch (NamingException e)
        {
            // Failure is logged and null is returned, so callers must check for a null context.
            getLogger().severe(resBundle.getString("CONTEXT_NOT_CREATED"), e);
        }
        return ctx;
    }
    
    /**
     * Unlike createReadOnlyFileSystemContext, a failure here is logged and then rethrown rather
     * than turned into a null return.
     */
    public static final Context createDefaultNonCachedConnectionsContext() throws NamingException
    {
            Context ctx = null;
            final Hashtable mContextEnv = new Hashtable(5);
                mContextEnv.put(Context.INITIAL_CONTEXT_FACTORY, 
                            INITIAL_CTX_FACTORY);
            // The provider URL is a fixed relative path and the document store is selected by
            // class name.
            mContextEnv.put(Context.PROVIDER_URL, "META-INF/connections.xml");
            mContextEnv.put(DOCUMENT_STORE, "oracle.adf.share.jndi.MDSBackingStore");
            
            try
            {
                ctx = new InitialContext(mContextEnv);
            }
            catch (NamingException e)
            {
                getLogger().severe(resBundle.getString("CONTEXT_NOT_CREATED"), e);
                throw e;
            }
            
            return ctx;
    }

}
