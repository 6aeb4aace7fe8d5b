/*
 * Serves JNDI reads over a fixed map of names to References. lookup resolves an entry through
 * NamingManager with this context and its environment, and list and listBindings enumerate the
 * whole map. Every name first passes through relative, so an optional context name can prefix it.
 * The environment is a private copy that can still be changed and feeds later lookups, while the
 * reference map is held as given.
 */
package oracle.adf.share.jndi;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;

/**
 * A read-only context over the references of a connections document. When
 * the environment has AdfJndiHelper.NAMED_CONTEXT_ENV, that name stands for
 * this context. Every change of bindings is refused.
 */
class ReadOnlyContext implements Context
{
    private final Hashtable<Object, Object> mEnv;
    private final Map<String, Reference> mRefs;
    private final String mName;

    ReadOnlyContext(Hashtable<?, ?> env, Map<String, Reference> refs)
    {
        // A copy, so addToEnvironment and removeFromEnvironment never change the caller's table.
        mEnv = new Hashtable<Object, Object>(env);
        mRefs = refs;
        // Null when the environment has no NAMED_CONTEXT_ENV; names are then used as given.
        mName = (String) env.get(AdfJndiHelper.NAMED_CONTEXT_ENV);
    }

    /**
     * @return the name relative to this context, with the context's own name
     *         taken off; "" names this context
     */
    private String relative(String name)
    {
        // With mName jdbc, jdbc gives an empty name and jdbc/ds gives ds. jdbcx/ds stays as it is,
        // because a slash must follow the prefix.
        if (mName != null)
        {
            if (name.equals(mName))
                return "";
            if (name.startsWith(mName + "/"))
                return name.substring(mName.length() + 1);
        }
        return name;
    }

    public Object lookup(String name) throws NamingException
    {
        String rel = relative(name);
        // An empty name, or the context's own name, returns this context.
        if (rel.length() == 0)
            return this;
        // Entries are flat keys, so a/b is looked up as that whole string, not as a subcontext.
        Reference ref = mRefs.get(rel);
        if (ref == null)
            throw new NameNotFoundException(name);
        try
        {
            // NamingManager builds the object through the Reference's factory; when no object can
            // be made, it returns the Reference itself.
            return NamingManager.getObjectInstance(ref, new CompositeName(rel), this, mEnv);
        }
        catch (NamingException e)
        {
            // Naming failures pass through unchanged; any other exception is wrapped with the full
            // name given, not the relative one.
            throw e;
        }
        catch (Exception e)
        {
            NamingException ne = new NamingException(name);
            ne.setRootCause(e);
            throw ne;
        }
    }

    public Object lookup(Name name) throws NamingException
    {
        return lookup(name.toString());
    }

    public Object lookupLink(String name) throws NamingException
    {
        // There are no links here, so this is a plain lookup.
        return lookup(name);
    }

    public Object lookupLink(Name name) throws NamingException
    {
        return lookup(name);
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException
    {
        // The class name comes from the Reference, so no factory runs while listing.
        return enumerate(name, e -> new NameClassPair(e.getKey(), e.getValue().getClassName()));
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException
    {
        return list(name.toString());
    }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException
    {
        // Unlike lookup, each binding holds the raw Reference, not the object its factory would
        // build.
        return enumerate(name, e -> new Binding(e.getKey(), e.getValue().getClassName(), e.getValue()));
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException
    {
        return listBindings(name.toString());
    }

    /**
     * The references of this context, each made into an item of the
     * enumeration; a name other than this context's is not a context.
     */
    private <T> NamingEnumeration<T> enumerate(String name,
        final Function<Map.Entry<String, Reference>, T> item) throws NamingException
    {
        // Only this context itself can be listed; any other name, whether present in the map or
        // not, is not a context.
        if (relative(name).length() != 0)
            throw new NotContextException(name);
        // The iterator runs over the live map in its own order; calling next past the end throws
        // NoSuchElementException.
        final Iterator<Map.Entry<String, Reference>> it = mRefs.entrySet().iterator();
        return new NamingEnumeration<T>()
        {
            public T next()
            {
                return item.apply(it.next());
            }

            public boolean hasMore()
            {
                return it.hasNext();
            }

            public T nextElement()
            {
                return next();
            }

            public boolean hasMoreElements()
            {
                return hasMore();
            }

            // Nothing to release: the enumeration only wraps the map iterator.
            public void close()
            {
            }
        };
    }

    public void bind(String name, Object obj) throws NamingException
    {
        // Every binding change, here and in rebind, unbind, rename and the subcontext methods,
        // throws OperationNotSupportedException naming the target.
        throw new OperationNotSupportedException(name);
    }

    public void bind(Name name, Object obj) throws NamingException
    {
        bind(name.toString(), obj);
    }

    public void rebind(String name, Object obj) throws NamingException
    {
        throw new OperationNotSupportedException(name);
    }

    public void rebind(Name name, Object obj) throws NamingException
    {
        rebind(name.toString(), obj);
    }

    public void unbind(String name) throws NamingException
    {
        throw new OperationNotSupportedException(name);
    }

    public void unbind(Name name) throws NamingException
    {
        unbind(name.toString());
    }

    public void rename(String oldName, String newName) throws NamingException
    {
        // Only the old name is reported.
        throw new OperationNotSupportedException(oldName);
    }

    public void rename(Name oldName, Name newName) throws NamingException
    {
        rename(oldName.toString(), newName.toString());
    }

    public void destroySubcontext(String name) throws NamingException
    {
        throw new OperationNotSupportedException(name);
    }

    public void destroySubcontext(Name name) throws NamingException
    {
        destroySubcontext(name.toString());
    }

    public Context createSubcontext(String name) throws NamingException
    {
        throw new OperationNotSupportedException(name);
    }

    public Context createSubcontext(Name name) throws NamingException
    {
        return createSubcontext(name.toString());
    }

    public NameParser getNameParser(String name)
    {
        // Names are always parsed as composite names, whatever name is passed.
        return new NameParser()
        {
            public Name parse(String n) throws NamingException
            {
                return new CompositeName(n);
            }
        };
    }

    public NameParser getNameParser(Name name)
    {
        return getNameParser(name.toString());
    }

    public String composeName(String name, String prefix) throws NamingException
    {
        return composeName(new CompositeName(name), new CompositeName(prefix)).toString();
    }

    public Name composeName(Name name, Name prefix) throws NamingException
    {
        // The prefix is cloned so it stays unchanged; prefix a and name b give a/b.
        return ((Name) prefix.clone()).addAll(name);
    }

    public Object addToEnvironment(String propName, Object propVal)
    {
        // Later lookups pass this environment to NamingManager, so a change here affects object
        // creation from then on.
        return mEnv.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName)
    {
        return mEnv.remove(propName);
    }

    public Hashtable<?, ?> getEnvironment()
    {
        // A clone, so callers cannot alter the context's environment through it.
        return (Hashtable<?, ?>) mEnv.clone();
    }

    public void close()
    {
    }

    public String getNameInNamespace()
    {
        // Reported as the root even when a context name is set.
        return "";
    }
}
