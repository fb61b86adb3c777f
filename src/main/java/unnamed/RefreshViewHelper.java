/*
 * Deprecated static helpers for pull-to-refresh screens. One method ends a pending refresh or
 * load-more as failed. The other two hide the content view, show the no-network view and set its
 * title from an error code.
 */
package unnamed;

import android.view.View;

import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 下拉刷新辅助工具类
 */
@Deprecated
public class RefreshViewHelper {

    /**
     * Checks the two states one after another, so a layout that is refreshing or loading more is
     * finished as failed. A layout in any other state is left untouched.
     */
    public static void resetRefreshState(SmartRefreshLayout refreshLayout){
        if (refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.getState() == RefreshState.Loading){
            refreshLayout.finishLoadMore(false);
        }
    }

    public static void showRequestError(int errorCode, View refreshLayout, CustomNoNetworkView customNoNetworkView){
        refreshLayout.setVisibility(View.GONE);
        customNoNetworkView.setVisibility(View.VISIBLE);
        // Codes -3 and -2 keep the view's current title. Code -1 sets a request timed out title,
        // and any other code sets a network request failed title.
        switch (errorCode){
            case -3:
            case -2:
                break;
            case -1:
                customNoNetworkView.setTvTitle("请求超时");
                break;
            default:
                customNoNetworkView.setTvTitle("网络请求失败");
                customNoNetworkView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Uses the same code mapping as showRequestError, but takes a SmartRefreshLayout and sets a
     * network error title for codes that are not listed.
     */
    public static void showNetworkError(int errorCode, SmartRefreshLayout refreshLayout, CustomNoNetworkView customNoNetworkView){
        refreshLayout.setVisibility(View.GONE);
        customNoNetworkView.setVisibility(View.VISIBLE);
        switch (errorCode){
            case -3:
            case -2:
                break;
            case -1:
                customNoNetworkView.setTvTitle("请求超时");
                break;
            default:
                customNoNetworkView.setTvTitle("网络异常");
                customNoNetworkView.setVisibility(View.VISIBLE);
                break;
        }
    }

}
