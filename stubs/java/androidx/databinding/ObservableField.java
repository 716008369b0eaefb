// Stand-in for androidx.databinding's ObservableField (the data-binding runtime is only on Google's Maven): a value holder with get and set.
package androidx.databinding;

import java.io.Serializable;

/**
 * Holds one value of a view model.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {

    static final long serialVersionUID = 1L;

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
