// Stands in for androidx.databinding's DataBindingComponent (the data binding runtime is not served):
// the component the binding calls pass along. The project binds no adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
