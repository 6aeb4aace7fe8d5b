/*
 * Stand-in for the portability layer's application identifier, which is
 * not served by a registry.
 */
package oracle.jrf;

public class ApplicationIdentifier
{
    private final String name;

    public ApplicationIdentifier(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return String.valueOf(name);
    }
}
