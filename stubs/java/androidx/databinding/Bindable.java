// Stand-in for androidx.databinding's @Bindable annotation (the data-binding runtime is only on Google's Maven): marks a getter as a bindable property.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter (or field) whose changes are announced with notifyPropertyChanged.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Bindable {
    String[] value() default {};
}
