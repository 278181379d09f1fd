// Stand-in for androidx.databinding.DataBindingComponent, which the Data Binding compiler
// generates for each app. This app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
