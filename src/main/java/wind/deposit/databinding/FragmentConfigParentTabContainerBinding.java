package wind.deposit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import wind.deposit.R;
import wind.deposit.bussiness.news.ScrollStockTabView;

/**
 * View binding of fragment_config_parent_tab_container (the build has no binding generator): the
 * status strip and tab bar above the tab pages' container.
 */
public final class FragmentConfigParentTabContainerBinding {
    private final View rootView;
    public final View topStatusView;
    public final ScrollStockTabView tabView;
    public final FrameLayout container;

    private FragmentConfigParentTabContainerBinding(View root) {
        this.rootView = root;
        this.topStatusView = root.findViewById(R.id.top_status_view);
        this.tabView = root.findViewById(R.id.tab_view);
        this.container = root.findViewById(R.id.container);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentConfigParentTabContainerBinding inflate(LayoutInflater inflater) {
        return new FragmentConfigParentTabContainerBinding(inflater.inflate(R.layout.fragment_config_parent_tab_container, null, false));
    }
}
