/*
 * Holds a class name and reference class so ClassUtils.forName can run inside
 * AccessController.doPrivileged; run loads and initializes the class.
 */
package oracle.adf.share.common;

import java.security.PrivilegedExceptionAction;

/**
 * Security privileged call to ClassUtils.forName()
 */
public class ClassUtilsForNamePrivAction implements PrivilegedExceptionAction  {
    String _className =  null;
  Class _referenceClass = null;
    
    @Deprecated
    public ClassUtilsForNamePrivAction(String className) {
      // Uses ClassUtils as the reference class, so its class loader choice applies.
      this(className, ClassUtils.class);
    }

  public ClassUtilsForNamePrivAction(String className, Class referenceClass) {
    _className = className;
    _referenceClass = referenceClass;
  }

  public Class run() throws ClassNotFoundException {
      return ClassUtils.forName(_className, _referenceClass);
    }
}
