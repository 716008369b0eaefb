// Stand-in for androidx.databinding's BaseObservable (the data-binding runtime is only on Google's Maven): the base of the view models; nothing binds to them here.
package androidx.databinding;

/**
 * Base of an observable view model: setters announce which property (by its BR id) changed.
 */
public class BaseObservable {

    /**
     * Announces that the property with this BR id changed. Without the data-binding runtime no
     * binding listens, so the announcement goes nowhere.
     */
    public void notifyPropertyChanged(int fieldId) {
    }
}
