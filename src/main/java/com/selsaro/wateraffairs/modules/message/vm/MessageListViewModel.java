/*
 * Drives a paged message list and the deletion of messages for the signed-in user. loadMessages
 * asks for 10 rows per page and posts REFRESH, APPEND, EMPTY or error events to the shared items
 * stream. pageIndex lets loadNextPage ask for the page after the last good one. Deletes and
 * clear-all go through requestDelete, which answers on a caller-supplied stream and, for a clear,
 * also posts EMPTY to items.
 */
package com.selsaro.wateraffairs.modules.message.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.message.model.MessageItemModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.EventLiveData.EventType;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import unnamed.LoginUtils;

public class MessageListViewModel extends BaseViewModel {
    /**
     * Last page that loaded successfully. It starts at 1 and changes only on a successful load, so
     * a failed next-page load leaves it alone and the next call asks for the same page again:
     * pageIndex 3 requests 4, and a failure keeps 3.
     */
    public int pageIndex = 1;
    public final EventLiveData<List<MessageItemModel>> items = new EventLiveData<>();

    public void refreshMessages() {
        loadMessages(1);
    }

    /**
     * An empty id string with position -1 is the clear-all request; requestDelete uses the -1 to
     * choose CLEAR.
     */
    public void clearMessages(EventLiveData<Boolean> deleted) {
        requestDelete("", -1, deleted);
    }

    public void deleteMessages(String id, int position, EventLiveData<Boolean> deleted) {
        requestDelete(id, position, deleted);
    }

    public void loadNextPage() {
        loadMessages(pageIndex + 1);
    }

    public final void requestDelete(String ids, int position, EventLiveData<Boolean> data) {
        HttpApi.getApiService(getApplication())
                .deletePushRelation(LoginUtils.getUserId2(getApplication()), ids)
                .subscribe(new ResultObserver<String>(true) {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<String> response) {
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            // Position -1 is reserved for clear-all, so a deleteMessages call
                            // given -1 is also reported as CLEAR and empties items.
                            EventType type = position == -1 ? EventType.CLEAR : EventType.DELETE;
                            data.postEvent(type, true, "", position, ids);
                            if (EventType.CLEAR.equals(type)) {
                                items.postEvent(EventType.EMPTY, null);
                            }
                        } else {
                            data.postEvent(EventType.ERROR_CONTENT, false, response.message, position, ids);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        postNetworkError(data, false, getNetworkErrorText(), position, ids);
                    }
                });
    }

    public final void loadMessages(int page) {
        HttpApi.getApiService(getApplication())
                .getMessageList(LoginUtils.getUserId2(getApplication()), page, 10)
                .subscribe(new ResultObserver<List<MessageItemModel>>(false) {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<List<MessageItemModel>> response) {
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            pageIndex = page;
                            // Only an empty first page becomes EMPTY; an empty later page falls
                            // through as an APPEND with no rows.
                            if (1 == page && ListUtils2.isEmpty(response.data)) {
                                items.postEvent(EventType.EMPTY, null);
                            } else {
                                // The trailing flags say whether this was page 1 and whether the
                                // page was short. 7 rows gives true, while exactly 10 gives false,
                                // so the end only shows on the following, empty or short, page.
                                items.postEvent(1 == page ? EventType.REFRESH : EventType.APPEND,
                                        response.data, response.message, 1 == page, ListUtils2.size(response.data) < 10);
                            }
                        } else {
                            // Errors carry the page-1 flag so a failed refresh can be told apart
                            // from a failed append.
                            items.postEvent(EventType.ERROR_CONTENT, null, response.message, 1 == page);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        postNetworkError(items, null, getNetworkErrorText(), 1 == page);
                    }
                });
    }

    public MessageListViewModel(@NonNull Application application) {
        super(application);
    }
}
