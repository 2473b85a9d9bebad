package androidx.databinding;

/**
 * Stands in for the data binding runtime's DataBindingComponent, which the bindings pass along;
 * this app's bindings use no instance adapters, so it has no members.
 */
public interface DataBindingComponent {
}
