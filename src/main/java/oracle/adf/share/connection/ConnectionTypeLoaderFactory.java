package oracle.adf.share.connection;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.common.ClassUtils;

/**
 *  This class loads the connection type loader.
 *  If design time classes are present (i.e. if
 *  "oracle.jdevimpl.connection.model.hook.DTConnectionTypeLoader" class
 *   is successfuly loaded ), the "DTConnectionTypeLoader" is used.
 *  If those are not present it will load the runtime
 *  "ManifestConnectionTypeLoader".
 */
public class ConnectionTypeLoaderFactory
{
    private static final Class RUNTIME_LOADER_CLASS =
        ManifestConnectionTypeLoader.class;
    private static final String DT_LOADER_CLASS =
        "oracle.jdevimpl.connection.model.hook.DTConnectionTypeLoader";
    private static final String SOURCE_CLASS = ConnectionTypeLoaderFactory.class.getName();
    private static final String GET_CONNECTION_TYPE_LOADER =  "getExtensionLoader()";
    private static final String resourceBundle =
        "oracle.adf.share.connection.resources.Messages";
    private static final ResourceBundle resBundle =
        ResourceBundle.getBundle(resourceBundle);

    /**
     * Returns a ConnectionTypeLoader implementation.
     * @return a ConnectionTypeLoader implementation
     */
    public static ConnectionTypeLoader getLoader()
    {
        Class loaderClass = null;
        ConnectionTypeLoader loader = null;
        try
        {
            // A ClassNotFoundException leaves loaderClass null, which selects the runtime loader
            // below; any other failure from this lookup is not caught here.
            loaderClass = ClassUtils.forName(DT_LOADER_CLASS, ConnectionTypeLoaderFactory.class);
        }
        catch (ClassNotFoundException cnfe)
        {
            // Ignore the exception, design time loader is not available.
        }

        try
        {
            if (loaderClass == null)
            {
                loaderClass = RUNTIME_LOADER_CLASS;
            }
            // The chosen class needs a public no-argument constructor; any failure, including a
            // failing design time loader, is logged and rethrown instead of falling back to the
            // runtime loader.
            loader = (ConnectionTypeLoader) loaderClass.newInstance();
        }
        catch (Exception e)
        {
            RuntimeException re = new RuntimeException(e);
            Logger logger = Logger.getLogger("oracle.adf.share.connection");
            // The message names the class that failed to instantiate, and the same wrapped
            // exception is both logged and thrown so callers see the original cause.
            logger.logp(Level.SEVERE, SOURCE_CLASS, GET_CONNECTION_TYPE_LOADER, MessageFormat.format(resBundle.getString("CONNTYPE_NOTINITED"), new Object[]{loaderClass}), re);
            throw re;
        }

        return loader;
    }

    private ConnectionTypeLoaderFactory()
    {
        super();
    }
}
