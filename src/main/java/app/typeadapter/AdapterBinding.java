/*
 * Annotation on types, kept at run time, that names a ValueAdapter class through with(), which
 * defaults to the ValueAdapter interface itself.
 */
package app.typeadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdapterBinding {
    Class<? extends ValueAdapter> with() default ValueAdapter.class;
}
