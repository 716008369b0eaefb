// Stand-in for androidx.databinding's ObservableArrayList (the data-binding runtime is only on Google's Maven): an ArrayList usable as an ObservableList.
package androidx.databinding;

import java.util.ArrayList;

/**
 * The ArrayList behind a view model's option list.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
}
