/* Stand-in for the interface the data-binding compiler generates per app: this app binds no adapters. */
package androidx.databinding;

public interface DataBindingComponent {
}
