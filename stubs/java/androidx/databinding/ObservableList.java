// Stand-in for androidx.databinding's ObservableList (the data-binding runtime is only on Google's Maven): the list type of the view models' option lists.
package androidx.databinding;

import java.util.List;

/**
 * A list a view model exposes to its layout.
 */
public interface ObservableList<T> extends List<T> {
}
