/*
 * Declares the platform identifiers shared by the support classes; each enum constant carries the
 * lowercase id that toString returns.
 */
package oracle.adf.share.platform;

public abstract class AdfAbstractSupport
{
      /*
       * List of IDs for the various application servers.
       */
      public static enum PLATFORM_TYPE {
        WEBLOGIC_PLATFORM("weblogic"),
        WEBSPHERE_PLATFORM("websphere"),
        JBOSS_PLATFORM("jboss"),
        TOMCAT_PLATFORM("tomcat"),
        GLASSFISH_PLATFORM("glassfish")
        ;
        private String value;

        PLATFORM_TYPE(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Overloads rather than overrides Object.equals and compares ids; a null argument throws
         * NullPointerException.
         */
        public boolean equals(PLATFORM_TYPE type) {
            return type.toString().equals(this.value);
        }
    };
}
