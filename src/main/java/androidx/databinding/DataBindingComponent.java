package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for an app. Every binding adapter of this app is a
 * static method, so it declares no getters.
 */
public interface DataBindingComponent {
}
