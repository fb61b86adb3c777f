/*
 * Renders a form as a RecyclerView with one header row, one row per FlowFormModel and one footer
 * row that holds a nested list of dossier file materials. Each form row's layout is picked by its
 * numeric type, and edits are reported to the OnFormChangeListener when an EditText loses focus.
 * Card-number and card-name inputs also feed shared fields, so onCardInfoChanged fires once both
 * are filled. The footer's views are captured in bindFooter and must exist before bindFiles can
 * show the dossier list. Each dossier row hosts a horizontal FileImageAdapter whose delete button
 * calls updateFileItem, which edits that dossier's parallel lists and rebinds the row.
 */
package com.selsaro.wateraffairs.modules.flow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.flow.model.FlowDossierFileModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.BigImagePagerActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;
import unnamed.StringUtils;

public class FlowFormAdapter extends BaseMyRecyclerAdapter<FlowFormModel> {

    /**
     * The activity is used for inflating rows, showing toasts and building nested adapters;
     * formItems is read directly by bindItem and getItemViewType, so its size sets the row count.
     */
    public Activity activity;
    public List<FlowFormModel> formItems;
    public OnFormChangeListener listener;

    @BindView(R.id.tv_flow_title_tip)
    public TextView mTvFlowTitleTip;
    /**
     * Footer views stay null until bindFooter runs, and bindFiles does nothing while fileContainer
     * is null.
     */
    public RecyclerView fileRecyclerView;
    public TextView fileCountText;
    public LinearLayout fileContainer;
    /**
     * Codes that mark the card-number fields (either key) and the card-name field; an input row
     * whose code matches one of them writes into cardNo or cardName.
     */
    public String cardNoKey = "cardno";
    public String oldCardNoKey = "oldcardno";
    /**
     * cardNo and cardName are shared by all rows and only change when their field loses focus, so
     * the pair can come from two different rows.
     */
    public String cardNo = "";
    public String cardNameKey = "cardname";
    public String cardName = "";

    public List<FlowDossierFileModel> getFiles() {
        return files;
    }

    /**
     * Dossier entries for the footer list; bindFiles appends to it and the dossier adapter is
     * given this same list, so updateFileItem edits what that adapter shows.
     */
    public List<FlowDossierFileModel> files = new ArrayList<>();
    public DossierAdapter dossierAdapter;


    /**
     * Callbacks for the hosting screen: a field value by formItems index, the card pair once both
     * parts are non-empty, a tapped dossier with its uploaded-file count, and a tapped non-image
     * file.
     */
    public interface OnFormChangeListener {
        void onValueChanged(int position, String value);

        void onCardInfoChanged(String cardno, String cardname);

        void onFileSelected(int position, FlowDossierFileModel flowFileModel, int size);

        void onFileClick(String url, String localPath);
    }

    public FlowFormAdapter(Activity activity, List<FlowFormModel> items, OnFormChangeListener listener) {
        super(activity);
        this.activity = activity;
        formItems = items;
        this.listener = listener;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Types 1 and 3 share the input layout, and 11 reuses the dossier layout; any other type,
        // such as 2, gets the not-supported layout.
        switch (viewType) {
            case 1:
            case 3:
                return LayoutInflater.from(activity).inflate(R.layout.item_flow_form_input, parent, false);
            case 4:
                return LayoutInflater.from(activity).inflate(R.layout.item_flow_form_wenben, parent, false);
            case 5:
                return LayoutInflater.from(activity).inflate(R.layout.item_flow_form_select, parent, false);
            case 6:
                return LayoutInflater.from(activity).inflate(R.layout.item_flow_form_bufenwenben, parent, false);
            case 7:
                return LayoutInflater.from(activity).inflate(R.layout.item_flow_form_radio, parent, false);
            case 11:
                return LayoutInflater.from(activity).inflate(R.layout.item_flow_dossier, parent, false);
            case 12:
                return LayoutInflater.from(activity).inflate(R.layout.item_flow_form_checkbox, parent, false);
            default:
                return LayoutInflater.from(activity).inflate(R.layout.item_flow_not_support, parent, false);
        }
    }

    @Override
    public void bindHeader(RecyclerHolder holder, int headerPosition) {
        // The header field is reassigned from the holder on every bind, so it always points at the
        // header view currently shown.
        mTvFlowTitleTip = (TextView) holder.findView(R.id.tv_flow_title_tip);
        TextPaint tp = mTvFlowTitleTip.getPaint();
        tp.setFakeBoldText(true);
    }


    @Override
    public void bindFooter(RecyclerHolder holder, int footerPosition) {
        fileRecyclerView = (RecyclerView) holder.findView(R.id.rcy_dossier);
        fileCountText = (TextView) holder.findView(R.id.tv_file_count);
        fileContainer = (LinearLayout) holder.findView(R.id.ll_dossier);
    }

    @Override
    public void bindItem(RecyclerHolder holder, FlowFormModel item, int position) {
        TextView textView = holder.itemView.findViewById(R.id.tv_flow_name);
        TextView xingText = holder.itemView.findViewById(R.id.tv_flow_xing);
        // The holder position counts the header row, so one is subtracted to index formItems;
        // adapter position 3 reads formItems.get(2), and position2 keeps that index for the focus
        // lambda.
        position = position - getHeaderCount();
        final int position2 = position;
        FlowFormModel flowFormModel = formItems.get(position);
        final String name = flowFormModel.getName();
        textView.setText(name);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        final TextView valueView = holder.itemView.findViewById(R.id.tv_flow_value);
        String value = flowFormModel.getValue();
        final String code = flowFormModel.getCode();
        final String isRd = flowFormModel.getIsRd();
        final String formType = flowFormModel.getFormType();
        //下拉数据
        String data = flowFormModel.getData();

        if (valueView != null) {
            TextPaint tp2 = valueView.getPaint();
            tp2.setFakeBoldText(true);
            // For select rows the stored value is a key; parseSelectValue looks it up in the row's
            // JSON data, so data {"1":"Yes"} with value "1" shows "Yes", and an unknown key shows
            // an empty text.
            if (FlowFormModel.SELECT.equals(formType)) {
                String selectValue = parseSelectValue(data, value);
                if (!StringUtils.isEmpty(selectValue)) {
                    valueView.setText(selectValue);
                } else {
                    valueView.setText("");
                }
            } else {
                valueView.setText(value);
                // Read-only rows ("1") disable the display view; nothing here turns it back on.
                if ("1".equals(isRd)) {
                    valueView.setEnabled(false);
                }
            }
        }
        // IsBlank "1" shows the xingText marker; any other value, including null, hides it.
        if ("1".equals(flowFormModel.getIsBlank())) {
            xingText.setVisibility(View.VISIBLE);
        } else {
            xingText.setVisibility(View.GONE);
        }
        EditText editText = holder.itemView.findViewById(R.id.et_flow_value);
        if (editText != null) {
            TextPaint tp3 = editText.getPaint();
            tp3.setFakeBoldText(true);
            editText.setText(value != null ? value : "");

            // Default-type and read-only rows get TYPE_NULL so no keyboard opens, phone and number
            // rows get a numeric keypad, and every other type gets plain text.
            if (FlowFormModel.DEFAULT.equals(formType) || "1".equals(isRd)) {
                editText.setInputType(InputType.TYPE_NULL);
            } else if (FlowFormModel.PHONE.equals(formType) || FlowFormModel.NUMBER.equals(formType)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // Values are reported only on focus loss, not per keystroke, and the text is trimmed
            // first.
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    String inputValue = editText.getText().toString().trim();
                    // A phone value whose length is not 11 only triggers a toast; the value is
                    // still stored and reported below.
                    if (FlowFormModel.PHONE.equals(formType)) {
                        //对手机号码进行判断
                        if (inputValue.length() != 11) {
                            ((BaseActivity) getActivity()).showShortToast("请输入正确信息：" + name);
                        }
                    }
                    //监听身份证信息，有一个为空不监听
                    if (cardNoKey.equals(code) || oldCardNoKey.equals(code)) {
                        // Either card-number code overwrites the shared cardNo; the callback fires
                        // only when both the number and the name are non-empty.
                        cardNo = inputValue;
                        if (!StringUtils.isEmpty(cardNo) && !StringUtils.isEmpty(cardName)) {
                            listener.onCardInfoChanged(cardNo, cardName);
                        }
                    }
                    if (cardNameKey.equals(code)) {
                        cardName = inputValue;
                        if (!StringUtils.isEmpty(cardNo) && !StringUtils.isEmpty(cardName)) {
                            listener.onCardInfoChanged(cardNo, cardName);
                        }
                    }
                    // Every field reports its trimmed value on blur, card fields included, using
                    // the formItems index rather than the adapter position.
                    listener.onValueChanged(position2, inputValue);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int i) {
        // With three form items, position 0 is the header, positions 1 to 3 take each item's own
        // type, and position 4 is the footer.
        if (i < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        } else if (i >= (getItemCount() - getFooterCount())) {
            return FOOTER_VIEW_TYPE;
        } else {
            return formItems.get(i - getHeaderCount()).getType();
        }
    }

    /**
     * Any failure returns an empty string: unparseable or null JSON, a non-object value or a
     * missing key.
     */
    public String parseSelectValue(String values, String key) {
        try {
            JsonObject object = new Gson().fromJson(values, JsonObject.class);
            JsonElement text = object.get(key);
            if (text == null) return "";
            return text.getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getFooterCount() {
        return 1;
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        // Form items plus the single header and footer, so an empty form still has two rows.
        return formItems.size() + getHeaderCount() + getFooterCount();
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_flow_form_header, parent, false);
    }


    @Override
    public View createFooterView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_flow_form_bottom, parent, false);
    }

    //更新指定材料的文件信息，值为空时删除对应位置的文件
    public void updateFileItem(int index, int position, String url, String fileids, String fileName, Bitmap bitmap, String localPath, String formType) {
        // Returns early until bindFiles has created the dossier adapter. Index selects the dossier
        // and position selects the file slot inside it.
        if (files == null || dossierAdapter == null) return;
        FlowDossierFileModel flowFileModel = files.get(index);
        // The bitmap is replaced even on deletion, where callers pass null.
        flowFileModel.setBitmap(bitmap);
        List<String> urlList = flowFileModel.getFileUrlList();
        // Each parallel list goes through updateUrlList. For URLs [a, b], deleting slot 0 with ""
        // leaves [b], and fileUrl becomes "b"; a non-empty value is appended instead.
        urlList = updateUrlList(position, urlList, url);
        flowFileModel.setFileUrlList(urlList);
        flowFileModel.setFileUrl(joinWithCommas(urlList));

        List<String> fileidsList = flowFileModel.getFileidsList();
        fileidsList = updateUrlList(position, fileidsList, fileids);
        flowFileModel.setFileidsList(fileidsList);
        flowFileModel.setFileids(joinWithCommas(fileidsList));

        List<String> fileNamesList = flowFileModel.getFileNameList();
        fileNamesList = updateUrlList(position, fileNamesList, fileName);
        flowFileModel.setFileNameList(fileNamesList);
        flowFileModel.setFileName(joinWithCommas(fileNamesList));

        // Local paths and form types have no joined string form, so only their lists are updated.
        List<String> localPathList = flowFileModel.getLocalPathList();
        localPathList = updateUrlList(position, localPathList, localPath);
        flowFileModel.setLocalPathList(localPathList);

        List<String> formTypeList = flowFileModel.getFormTypeList();
        formTypeList = updateUrlList(position, formTypeList, formType);
        flowFileModel.setFormTypeList(formTypeList);

        // Rebinding that dossier row builds a new FileImageAdapter from the updated lists.
        dossierAdapter.notifyItemChanged(index);
    }

    //值为空时删除该位置的条目，否则追加
    public final List<String> updateUrlList(int position, List<String> urlList, String url) {
        // An empty value removes the entry at position if it exists; a non-empty value is
        // appended, so position is ignored when adding. The same list object is returned.
        if (StringUtils.isEmpty(url)) {
            if (position < urlList.size()) {
                urlList.remove(position);
            }
        } else {
            urlList.add(url);
        }
        return urlList;
    }

    //文件材料列表处理
    public void bindFiles(List<FlowDossierFileModel> files, String number) {
        // Precondition: the footer must already be bound. Otherwise the call is dropped without
        // adding the files.
        if (fileContainer == null) return;
        fileContainer.setVisibility(View.VISIBLE);

        // The files are appended to any added earlier, not swapped in.
        this.files.addAll(files);
        TextPaint tp5 = fileCountText.getPaint();
        tp5.setFakeBoldText(true);
        if (dossierAdapter == null) {
            dossierAdapter = new DossierAdapter(activity);
        }
        dossierAdapter.setData(this.files);
        if (fileRecyclerView != null) {
            fileRecyclerView.setAdapter(dossierAdapter);
            // Scrolling is disabled on the nested list so it does not scroll on its own inside the
            // outer form list.
            NoScrollLinearLayout noScrollLinearLayout = new NoScrollLinearLayout(activity);
            noScrollLinearLayout.setScrollEnabled(false);
            fileRecyclerView.setLayoutManager(noScrollLinearLayout);
            HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                    .j(ContextCompat.getColor(getActivity(), R.color.line_color_main))
                    .w(R.dimen.line_20, R.dimen.line_20)
                    .p(R.dimen.divider_size)
                    .s();
            fileRecyclerView.addItemDecoration(horizontalDividerItemDecoration);
        }
        // Tapping a dossier row goes to onFileItemClick.
        dossierAdapter.setOnItemClickListener(this::onFileItemClick);
    }

    private void onFileItemClick(RecyclerHolder holder, View view, int position) {
        final FlowDossierFileModel flowFileModel = files.get(position);
        // The size passed is the number of file ids the dossier already holds.
        listener.onFileSelected(position, flowFileModel, flowFileModel.getFileidsList().size());
    }

    /**
     * Objects are separated by commas with none trailing, so [a, b, c] gives "a,b,c"; a null or
     * empty list gives "".
     */
    public final <T> String joinWithCommas(List<T> objects) {
        StringBuffer sb = new StringBuffer();
        if (objects != null) {
            for (int i = 0; i <= objects.size() - 1; i++) {
                if (i < objects.size() - 1) {
                    sb.append(objects.get(i) + ",");
                } else {
                    sb.append(objects.get(i));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Substrings matched anywhere in a file entry's URL to pick a PDF or Word icon, so
     * "report.PDF" gets the PDF icon.
     */
    public String pdfUpper = "PDF";
    public String pdfLower = "pdf";
    public String docUpper = "DOC";
    public String docLower = "doc";
    public String docxUpper = "DOCX";
    public String docxLower = "docx";

    /**
     * Binds each dossier in files to a row with its name, a required marker and a horizontal strip
     * of that dossier's files.
     */
    public class DossierAdapter extends BaseMyRecyclerAdapter<FlowDossierFileModel> {

        public DossierAdapter(Context context) {
            super(context);
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_flow_dossier, parent, false);
        }

        @Override
        public void bindItem(RecyclerHolder holder, FlowDossierFileModel item, int position) {
            TextView nameText = holder.itemView.findViewById(R.id.tv_flow_name);
            TextView xingText = holder.itemView.findViewById(R.id.tv_flow_xing);
            RecyclerView recyclerView = holder.itemView.findViewById(R.id.rcy_file);
            nameText.setText(item.getDossiername());
            TextPaint tp4 = nameText.getPaint();
            tp4.setFakeBoldText(true); //进行加粗
            String isupload = item.getIsupload();
            // Isupload "1" shows the required marker.
            if ("1".equals(isupload)) {
                xingText.setVisibility(View.VISIBLE);
            } else {
                xingText.setVisibility(View.GONE);
            }
            // A new file adapter is made on every bind and holds this dossier's position, which it
            // passes back to updateFileItem when a file is deleted.
            FileImageAdapter adapter = new FileImageAdapter(FlowFormAdapter.this.activity, position);
            recyclerView.setAdapter(adapter);

            // A grid with a span of 1 in horizontal orientation gives a single row of files.
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(FlowFormAdapter.this.activity,
                    1, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The local paths and types are set before the URLs become the items, so they are in
            // place when the file rows bind.
            adapter.setData(item.getLocalPathList(), item.getFormTypeList());
            adapter.setData(item.getFileUrlList());
        }
    }


    /**
     * Shows one dossier's file URLs as thumbnails or type icons, each with a delete button. Items
     * line up by index with localPaths and fileTypes.
     */
    public class FileImageAdapter extends BaseMyRecyclerAdapter<String> {

        public List<String> fileTypes;
        public List<String> localPaths;
        /**
         * Index of the owning dossier in files, not of a file.
         */
        public int position;

        public FileImageAdapter(Context context, int position) {
            super(context);
            this.position = position;
        }

        private void onDeleteClick(int index, View view) {
            // Clearing every value removes slot index from each of the dossier's lists through
            // updateFileItem.
            updateFileItem(position, index, "", "", "", null, "", "");
        }

        private void showImage(String url, View view) {
            List<ImageModel> imageModels = new ArrayList<>();
            // Opens the pager at the first and only image, with 1080x1920 passed as its size.
            imageModels.add(new ImageModel(url, 1080, 1920));
            BigImagePagerActivity.startWithImageModels(getActivity(), imageModels, 0);
        }

        private void openFile(int index, String url, View view) {
            if (listener != null) {
                String localPath = "";
                if (localPaths != null) {
                    // Uses the local path at the same index as the tapped URL, or "" when there
                    // are no local paths.
                    localPath = localPaths.get(index);
                }
                listener.onFileClick(url, localPath);
            }
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_file_grid, parent, false);
        }

        @Override
        public void bindItem(RecyclerHolder holder, String item, int position) {
            ImageView deleteButton = holder.itemView.findViewById(R.id.iv_delete);
            ImageView imageView = holder.itemView.findViewById(R.id.iv_image);
            FrameLayout frameLayout = holder.itemView.findViewById(R.id.fl_image);
            String formType = "";
            // The type comes from the same index as the URL, or "" when no type is stored there.
            if (fileTypes != null && position < fileTypes.size()) {
                formType = fileTypes.get(position);
            }
            if (!StringUtils.isEmpty(item)) {
                frameLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                // Photos load through ImageLoader2. Files get a PDF or Word icon by matching the
                // URL; a file matching neither keeps whatever image the view had.
                if (FlowFormModel.PHOTO.equals(formType)) {
                    //加载图片
                    ImageLoader2.loadImage(imageView, item);
                } else if (FlowFormModel.FILE.equals(formType)) {
                    //加载其他类型图片
                    if (item.contains(pdfUpper) || item.contains(pdfLower)) {
                        imageView.setImageResource(R.drawable.pdf_icon);
                    } else if (item.contains(docUpper) || item.contains(docLower) || item.contains(docxUpper) || item.contains(docxLower)) {
                        imageView.setImageResource(R.drawable.word_icon);
                    }
                }
            } else {
                // An empty entry keeps its space but hides the frame and delete button and clears
                // the image.
                frameLayout.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                imageView.setImageResource(0);
            }
            // Photos open the full-screen viewer, files go to the listener with their local path,
            // and other types get no click handler.
            if (FlowFormModel.PHOTO.equals(formType)) {
                imageView.setOnClickListener(view -> showImage(item, view));
            } else if (FlowFormModel.FILE.equals(formType)) {
                imageView.setOnClickListener(view -> openFile(position, item, view));
            }
            // The file index here and the dossier index held by the adapter together select the
            // slot to remove.
            deleteButton.setOnClickListener(view -> onDeleteClick(position, view));
        }

        /**
         * Sets only the parallel lists; the URL items come from the base class's one-argument
         * setData.
         */
        public void setData(List<String> localPathList, List<String> formTypeList) {
            this.localPaths = localPathList;
            this.fileTypes = formTypeList;
        }
    }
}
