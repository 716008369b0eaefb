// Stand-in for androidx.databinding's ObservableBoolean (the data-binding runtime is only on Google's Maven): a boolean holder with get and set.
package androidx.databinding;

import java.io.Serializable;

/**
 * Holds one boolean of a view model (false unless given).
 */
public class ObservableBoolean extends BaseObservable implements Serializable {

    static final long serialVersionUID = 1L;

    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
