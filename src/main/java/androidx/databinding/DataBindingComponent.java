package androidx.databinding;

/**
 * The app's binding component: no instance binding adapters are declared, so it has no getters.
 */
public interface DataBindingComponent {
}
