/*
 * Binds flash-sale goods cells, each with an image or fallback, the name, the formatted promotion
 * value, a progress bar of flash-sale volume, and a status pill. The bar's maximum is derived from
 * the parsed support rate, and the pill's text, colour and background follow msStatus. The data
 * list and the calls to createItemView and bindItem come from BaseMyRecyclerAdapter.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoplife.custom.CustomProgressBar;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;

import java.util.List;

import unnamed.ImageLoader2;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

@Deprecated
public class TimeLimitAdapter extends BaseMyRecyclerAdapter<GoodsListItemModel> {
    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(2131493247, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, GoodsListItemModel data, final int position) {
        if (data == null) {
            return;
        }
        ImageView imageView = (ImageView) holder.findView(2131296739);
        List<String> imgUrls = data.getFileUrl();
        // Only the first URL is used. A null or empty list sets a fixed drawable instead.
        if (imgUrls != null && imgUrls.size() > 0) {
            ImageLoader2.loadGoodsImage(imageView, imgUrls.get(0), "", 2131230839);
        } else {
            imageView.setImageResource(2131230880);
        }

        TextView textView = (TextView) holder.findView(2131296749);
        textView.setText(data.getName());

        String supportRate = data.getSupportRate(); // 3%
        TextView salePrice = (TextView) holder.findView(R.id.tv_item_sale_price);
        salePrice.setText(PriceFormatter.formatPrice(getContext(), data.getPromotion()));

        CustomProgressBar progressBar = (CustomProgressBar) holder.findView(R.id.progress_timelimit);
        int ratio = 0;
        // Stripping the sign turns "3%" into "3". A value that is still not an integer, such as
        // "2.5", leaves ratio at 0 because the exception is ignored.
        String ratio0 = supportRate.replace("%", "");
        try {
            // Worked max: 30 sold at a rate of 3 gives 30*100/3 = 1000, unless amount is larger. A
            // ratio of 0 is treated as 1, so 30 sold then gives 3000, and integer division makes 7
            // sold at a rate of 3 give 233.
            ratio = Integer.parseInt(ratio0);
        } catch (Exception e) {

        }
        progressBar.setState(5 + 100);
        progressBar.setCustomerProgressTextFormat(getContext().getString(2131755532));

        // 100%
        progressBar.setMax(Math.max(data.getFlashSalesVolume() * 100 / (ratio == 0 ? 1 : ratio), data.getAmount()));
        // The bar's progress is the flash-sale count. The max, set first so that the count is not
        // cut to the old max, is derived so that this count represents supportRate percent of the whole.
        progressBar.setProgress(data.getFlashSalesVolume());

        // The pill text, colour and background are chosen from msStatus below.
        TextView statusView = (TextView) holder.findView(R.id.tv_item_status);

        String msStatus = data.getMsStatus();
        Resources res = getContext().getResources();
        // An empty status and "before", "mssoldout" and "msdone" all use one shared colour and
        // background; only "msing" gets a different pair. Any other non-empty value leaves the
        // pill unchanged.
        if (StringUtils.isEmpty(msStatus)) {
            statusView.setText("已结束");
            statusView.setTextColor(res.getColor(2131099690));
            statusView.setBackground(res.getDrawable(2131231778));
        } else {
            if ("before".equals(msStatus)) {
                statusView.setText(" 未开始 ");
                statusView.setTextColor(res.getColor(2131099690));
                statusView.setBackground(res.getDrawable(2131231778));
            } else {
                if ("mssoldout".equals(msStatus)) {
                    statusView.setText(" 已抢光 ");
                    statusView.setTextColor(res.getColor(2131099690));
                    statusView.setBackground(res.getDrawable(2131231778));
                } else {
                    if ("msing".equals(msStatus)) {
                        statusView.setText(" 马上抢>");
                        statusView.setTextColor(res.getColor(2131099699));
                        statusView.setBackground(res.getDrawable(2131231774));
                    } else {
                        if ("msdone".equals(msStatus)) {
                            statusView.setText(" 已结束 ");
                            statusView.setTextColor(res.getColor(2131099690));
                            statusView.setBackground(res.getDrawable(2131231778));
                        }
                    }
                }
            }
        }

    }

    /**
     * bindItem reads a context through getContext() for price formatting, strings and resources.
     */
    public TimeLimitAdapter(Context context) {
        super(context);
    }
}
