/*
 * Binds a list of ProtocolModel entries to rows inflated from article_list_item, writing each
 * entry's title into txt_article_title.
 */
package com.selsaro.wateraffairs.modules.mine.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import unnamed.StringUtils;

/**
 * Comment 协议文章列表适配器
 */
@Deprecated
public class ArticleListAdapter extends BaseMyRecyclerAdapter<ProtocolModel> {

    /**
     * Passes null to the base constructor. Being protected, it can only be called from this
     * package or a subclass.
     */
    protected ArticleListAdapter() {
        super(null);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.article_list_item, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, ProtocolModel model, int position) {
        if(model == null){
            return;
        }
        TextView txtTitle = holder.findView(R.id.txt_article_title);
        // A null or empty title skips setText, so a recycled row keeps whatever title it showed
        // last.
        if( model.getTitle() != null && !StringUtils.isEmpty(model.getTitle())){
            txtTitle.setText(model.getTitle());
        }
    }
}
