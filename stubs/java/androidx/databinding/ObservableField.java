package androidx.databinding;

/**
 * Stands in for the data binding runtime's ObservableField: a value whose change is reported to
 * its callbacks with field id 0.
 */
public class ObservableField<T> extends BaseObservable {

    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyPropertyChanged(0);
        }
    }
}
