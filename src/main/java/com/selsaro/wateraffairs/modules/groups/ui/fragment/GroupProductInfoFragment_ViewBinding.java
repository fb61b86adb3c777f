/*
 * Wires the product-detail fragment to its inflated layout. The constructor looks up each required
 * view under source by id, casts it to the field's type and stores it on the fragment. For eight
 * views it also installs a click listener that calls one of the fragment's handler methods. Views
 * that carry a listener are kept in this object's own fields, because unbind must reach them again
 * to detach the listeners. The constructor runs first, on the UI thread; unbind then clears every
 * field it set, and a second unbind throws.
 */
package com.selsaro.wateraffairs.modules.groups.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.jpush.client.android.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selsaro.wateraffairs.modules.common.widget.FScrollView;
import com.selsaro.wateraffairs.modules.common.widget.slidedetails.SlideDetailsLayout;
import com.youth.banner.Banner;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GroupProductInfoFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; null once unbind has run, which is how a repeated unbind
     * is detected.
     */
    private GroupProductInfoFragment target;

    /**
     * Each View field here holds a view that was given a click listener, so unbind can remove that
     * listener; each field is named after the id it was found under.
     */
    private View view2131296666;

    private View view2131297067;

    private View view2131297033;

    private View view2131296765;

    private View view2131296766;

    private View view2131297105;

    private View view2131297095;

    private View view2131297118;

    /**
     * Expects source to already hold the fragment's inflated layout; each listener is set right
     * after its view is found.
     */
    @UiThread
    public GroupProductInfoFragment_ViewBinding(final GroupProductInfoFragment target, View source) {
        this.target = target;

        // Reused for every view that needs both a field and a listener, or only a listener.
        View view;
        // Each lookup fails with the quoted description if the id is missing from source or the
        // view is not of the requested class. A layout change that drops or retypes one of these
        // views therefore breaks binding here rather than later.
        target.tvGoodsName = Utils.findRequiredViewAsType(source, 2131297907, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsDescribe = Utils.findRequiredViewAsType(source, 2131297905, "field 'tvGoodsDescribe'", TextView.class);
        target.tvSalesNum = Utils.findRequiredViewAsType(source, 2131298082, "field 'tvSalesNum'", TextView.class);
        target.tvSpecification = Utils.findRequiredViewAsType(source, 2131298127, "field 'tvSpecification'", TextView.class);
        target.tvParam = Utils.findRequiredViewAsType(source, 2131298011, "field 'tvParam'", TextView.class);
        target.tvDeliverPlace = Utils.findRequiredViewAsType(source, 2131297845, "field 'tvDeliverPlace'", TextView.class);
        target.slideDetailLayout = Utils.findRequiredViewAsType(source, 2131297665, "field 'slideDetailLayout'", SlideDetailsLayout.class);
        target.svScroll = Utils.findRequiredViewAsType(source, 2131297663, "field 'svScroll'", FScrollView.class);
        // Looked up once as a plain view, then cast, so the same instance serves as the fragment's
        // field and as the holder of the listener.
        view = Utils.findRequiredView(source, 2131296666, "field 'fabUpToTop' and method 'onClickFabUpSlide'");
        target.fabUpToTop = Utils.castView(view, 2131296666, "field 'fabUpToTop'", FloatingActionButton.class);
        view2131296666 = view;
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind clears the listener.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickFabUpSlide();
            }
        });
        target.bannerGoodsImage = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerGoodsImage'", Banner.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, 2131297994, "field 'tvOldPrice'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, 2131297985, "field 'tvNewPrice'", TextView.class);
        view = Utils.findRequiredView(source, 2131297033, "field 'llCommentView' and method 'onClickCommentList'");
        target.llCommentView = Utils.castView(view, 2131297033, "field 'llCommentView'", LinearLayout.class);
        view2131297033 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCommentList();
            }
        });
        target.recyclerCommentList = Utils.findRequiredViewAsType(source, 2131297455, "field 'recyclerCommentList'", RecyclerView.class);
        target.llEmptyComment = Utils.findRequiredViewAsType(source, 2131297045, "field 'llEmptyComment'", LinearLayout.class);
        target.llFineComment = Utils.findRequiredViewAsType(source, 2131297047, "field 'llFineComment'", LinearLayout.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, 2131297802, "field 'tvCommentCount'", TextView.class);
        // These three are bound as plain View with no cast, so any view type in the layout is
        // accepted.
        target.viewComment = Utils.findRequiredView(source, 2131298345, "field 'viewComment'");
        target.viewComment2 = Utils.findRequiredView(source, 2131297000, "field 'viewComment2'");
        target.lineGoodDetailComment = Utils.findRequiredView(source, 2131297003, "field 'lineGoodDetailComment'");
        target.recyclerGroupingList = Utils.findRequiredViewAsType(source, 2131297456, "field 'recyclerGroupingList'", RecyclerView.class);
        target.llGroupingParentView = Utils.findRequiredViewAsType(source, 2131297066, "field 'llGroupingParentView'", LinearLayout.class);
        target.tvSoldoutOrOfflineView = Utils.findRequiredViewAsType(source, 2131297906, "field 'tvSoldoutOrOfflineView'", TextView.class);
        // Both purchase areas are bound twice over: as fields the fragment can change, and as
        // click targets for their own handler.
        view = Utils.findRequiredView(source, 2131296765, "field 'llPureBuy' and method 'onClickBuyNow'");
        target.llPureBuy = Utils.castView(view, 2131296765, "field 'llPureBuy'", LinearLayout.class);
        view2131296765 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBuyNow();
            }
        });
        view = Utils.findRequiredView(source, 2131296766, "field 'llStartGroup' and method 'onClickStartGroup'");
        target.llStartGroup = Utils.castView(view, 2131296766, "field 'llStartGroup'", LinearLayout.class);
        view2131296766 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickStartGroup();
            }
        });
        target.tvGroupingCount = Utils.findRequiredViewAsType(source, 2131297915, "field 'tvGroupingCount'", TextView.class);
        target.llGroupingTitle = Utils.findRequiredViewAsType(source, 2131297068, "field 'llGroupingTitle'", LinearLayout.class);
        target.tvBuyNowPrice = Utils.findRequiredViewAsType(source, 2131297785, "field 'tvBuyNowPrice'", TextView.class);
        target.tvPureBuyPrice = Utils.findRequiredViewAsType(source, 2131298053, "field 'tvPureBuyPrice'", TextView.class);
        target.mLineGrouping = Utils.findRequiredViewAsType(source, 2131297004, "field 'mLineGrouping'", TextView.class);
        // The fragment has no field for this view or the three after it, so the reference stored
        // here is the only one unbind can use to detach the listener.
        view = Utils.findRequiredView(source, 2131297105, "method 'onClickPullUp'");
        view2131297105 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPullUp();
            }
        });
        view = Utils.findRequiredView(source, 2131297118, "method 'onClickService'");
        view2131297118 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickService();
            }
        });
        view = Utils.findRequiredView(source, 2131297067, "method 'onClickShowGroupingList'");
        view2131297067 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickShowGroupingList();
            }
        });
        view = Utils.findRequiredView(source, 2131297095, "method 'onClickParam'");
        view2131297095 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickParam();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared after this.target is
        // nulled.
        GroupProductInfoFragment target = this.target;
        // Checking and clearing target first makes unbind single-use: a second call throws instead
        // of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the old view tree be collected while the fragment
        // object lives on, and any later use of them fails with a NullPointerException.
        target.tvGoodsName = null;
        target.tvGoodsDescribe = null;
        target.tvSalesNum = null;
        target.tvSpecification = null;
        target.tvParam = null;
        target.tvDeliverPlace = null;
        target.slideDetailLayout = null;
        target.svScroll = null;
        target.fabUpToTop = null;
        target.bannerGoodsImage = null;
        target.tvOldPrice = null;
        target.tvNewPrice = null;
        target.llCommentView = null;
        target.recyclerCommentList = null;
        target.llEmptyComment = null;
        target.llFineComment = null;
        target.tvCommentCount = null;
        target.viewComment = null;
        target.viewComment2 = null;
        target.lineGoodDetailComment = null;
        target.recyclerGroupingList = null;
        target.llGroupingParentView = null;
        target.tvSoldoutOrOfflineView = null;
        target.llPureBuy = null;
        target.llStartGroup = null;
        target.tvGroupingCount = null;
        target.llGroupingTitle = null;
        target.tvBuyNowPrice = null;
        target.tvPureBuyPrice = null;
        target.mLineGrouping = null;

        // Removing each listener drops the captured fragment reference from the view; the order of
        // these pairs does not matter.
        view2131296666.setOnClickListener(null);
        view2131296666 = null;
        view2131297033.setOnClickListener(null);
        view2131297033 = null;
        view2131296765.setOnClickListener(null);
        view2131296765 = null;
        view2131296766.setOnClickListener(null);
        view2131296766 = null;
        view2131297105.setOnClickListener(null);
        view2131297105 = null;
        view2131297118.setOnClickListener(null);
        view2131297118 = null;
        view2131297067.setOnClickListener(null);
        view2131297067 = null;
        view2131297095.setOnClickListener(null);
        view2131297095 = null;
    }
}
