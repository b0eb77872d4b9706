package androidx.databinding;

/** Generated per app by the data-binding compiler (one getter per class holding instance @BindingAdapters); none here. */
public interface DataBindingComponent {
}
