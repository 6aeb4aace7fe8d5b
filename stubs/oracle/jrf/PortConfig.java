/*
 * Stand-in for the portability layer's port configuration of a server,
 * which is not served by a registry.
 */
package oracle.jrf;

public class PortConfig
{
    private final String serverId;

    public PortConfig(String serverId)
    {
        this.serverId = serverId;
    }

    public String toString()
    {
        return "PortConfig[" + serverId + "]";
    }
}
