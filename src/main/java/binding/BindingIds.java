/*
 * Binding-variable ids (the generated BR) of the community layouts, with the values of the
 * app's table (com.tordatix.coin.DataBinderMapperImpl.InnerBrLookup).
 */
package binding;

public class BindingIds {
    public static final int _all = 0;
    public static final int clickHandler = 3;
    public static final int item = 18;
    public static final int viewModel = 35;
}
