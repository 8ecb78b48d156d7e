// Stand-in for the Android data-binding runtime's DataBindingComponent (not served on Maven Central).
package android.databinding;

/** Marker for per-binding adapters; the committed bindings only pass it through. */
public interface DataBindingComponent {
}
