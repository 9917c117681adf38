package androidx.databinding;

/** The component interface the databinding compiler generates for an app; this app has no binding adapters in it. */
public interface DataBindingComponent {
}
