package oracle.adf.share.common.util;

import java.net.URL;

/**
 * Helpers for jar URLs.
 */
public class ADFJarUtil
{
    private static final String JAR = "jar";

    private ADFJarUtil()
    {
    }

    /**
     * @return true when the URL uses the jar protocol.
     */
    public static boolean isJarProtocol(URL url)
    {
        // java.net.URL lowercases the protocol, so "JAR:" URLs match too.
        return JAR.equals(url.getProtocol());
    }
}
