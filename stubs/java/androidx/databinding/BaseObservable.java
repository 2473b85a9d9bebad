/*
 * Keeps property callbacks in a registry and tells them of changes; unlike the library class, it
 * has no notifyChange().
 */
package androidx.databinding;

/**
 * Stands in for the data binding runtime's BaseObservable: keeps property callbacks and tells them
 * of a changed field.
 */
public class BaseObservable implements Observable {

    private final CallbackRegistry<OnPropertyChangedCallback, Observable, Void> callbacks =
            new CallbackRegistry<>(new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int fieldId, Void unused) {
                    callback.onPropertyChanged(sender, fieldId);
                }
            });

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        callbacks.notifyCallbacks(this, fieldId, null);
    }
}
