package oracle.adf.share.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is an indicator that the exception is recoverable. Use the
 * @Action and @Cause tags to further specify the nature of this exception
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited public @interface RecoverableException {}
