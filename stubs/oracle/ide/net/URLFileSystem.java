/*
 * Stand-in for the IDE's URL file system, which is not served by a registry:
 * real work on file: URLs, other URLs through java.net.
 */
package oracle.ide.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

public class URLFileSystem
{
    private static File toFile(URL url)
    {
        if (!"file".equals(url.getProtocol()))
            return null;
        try
        {
            return new File(url.toURI());
        }
        catch (URISyntaxException | IllegalArgumentException e)
        {
            return new File(url.getPath());
        }
    }

    public static InputStream openInputStream(URL url) throws IOException
    {
        File file = toFile(url);
        return file != null ? new FileInputStream(file) : url.openStream();
    }

    public static OutputStream openOutputStream(URL url) throws IOException
    {
        File file = toFile(url);
        if (file != null)
        {
            File dir = file.getParentFile();
            if (dir != null)
                dir.mkdirs();
            return new FileOutputStream(file);
        }
        URLConnection conn = url.openConnection();
        conn.setDoOutput(true);
        return conn.getOutputStream();
    }

    public static boolean exists(URL url)
    {
        File file = toFile(url);
        if (file != null)
            return file.exists();
        try
        {
            url.openStream().close();
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * @return the entries of a file: folder, an empty array for anything else
     */
    public static URL[] list(URL url)
    {
        File file = toFile(url);
        File[] children = file == null ? null : file.listFiles();
        if (children == null)
            return new URL[0];
        URL[] urls = new URL[children.length];
        try
        {
            for (int i = 0; i < children.length; i++)
                urls[i] = children[i].toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            throw new IllegalStateException(e);
        }
        return urls;
    }
}
