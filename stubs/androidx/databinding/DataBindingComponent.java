// Stand-in for androidx.databinding.DataBindingComponent of the data-binding runtime (not the real
// library, which is not served here). The app declares no binding adapters that need instances,
// so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
