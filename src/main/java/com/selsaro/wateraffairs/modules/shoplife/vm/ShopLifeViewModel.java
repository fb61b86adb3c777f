/*
 * Holds the data and requests behind the shop screens: loading the cart, counting it, deleting
 * from it and preparing orders from it; paged goods lists and search; the home-page chain of
 * product groups, operate items, activity status, ads and recommended goods; hot search keys; and
 * search history kept in local preferences. Each public method calls HttpApi, or getRepository()
 * for the count, and passes the response to a static nested ResultObserver subclass. That callback
 * posts REFRESH, APPEND, EMPTY, DELETE or ERROR_CONTENT events to an EventLiveData, which is
 * either passed in by the caller or is a field of this class. The cart methods must run in order:
 * loadCart fills cartData, which prepareOrder and deleteCartItems then read. deleteCartItems keeps
 * its new lists in the model's temp fields until the server confirms the delete. Many successful
 * callbacks end by calling refreshCartCount, which updates the static cartCount that every
 * instance shares.
 */
package com.selsaro.wateraffairs.modules.shoplife.vm;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;
import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;
import com.selsaro.wateraffairs.modules.shoplife.model.PinChouStatusModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CartOutsideModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.functions.Action;
import unnamed.ApiResponse;
import unnamed.CartCountModel;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.ListUtils2;
import unnamed.LoginUtils;
import io.reactivex.rxjava3.functions.Function;
import unnamed.MessageOpener;
import unnamed.ReactiveSingle;
import io.reactivex.rxjava3.core.SingleSource;
import unnamed.RegionNode;
import unnamed.SchedulerUtil;
import unnamed.SharedPrefsHelper;

public class ShopLifeViewModel extends BaseViewModel {
    /**
     * 购物车项目数数量
     */
    public static final EventLiveData<Integer> cartCount = new EventLiveData<>();

    /**
     * 更新代表购物车数量的徽章
     *
     * @param view 徽章视图
     */
    public static void updateCartBadge(AppCompatTextView view) {
        // Falls back to 0 when getDataOrDefault has nothing to return, then picks the badge state.
        // 0 hides the view, 150 shows "99+", and 42 shows "42".
        int count = cartCount.getDataOrDefault(0);
        if (count == 0) {
            view.setVisibility(View.GONE);
        } else if (count > 99) {
            view.setText("99+");
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(String.valueOf(count));
        }
    }

    /**
     * 加载购物车数量
     */
    public final void refreshCartCount() {
        // The user id is read again on each call. The request goes through getRepository() rather
        // than HttpApi, and CartCountCallback gets false for showLoadingDialog.
        final String userId = LoginUtils.getUserId2(getApplication());
        // 未登录时直接退出不做任何处理
        if (TextUtils.isEmpty(userId)) return;
        // The result lands in the static cartCount, not in an instance field, so badges on other
        // screens see the new count as well.
        getRepository().getCartCount(userId).subscribe(new CartCountCallback(this, false));
    }

    /**
     * 购物车数据
     */
    public final EventLiveData<CartOutsideModel> cartData = new EventLiveData<>();

    /**
     * 加载购物车数据
     */
    public void loadCart() {
        final String userId = LoginUtils.getUserId2(getApplication());
        // CartLoadCallback flattens the response into listData and posts it to cartData, with
        // showLoadingDialog set to true.
        HttpApi.getApiService(getApplication()).getMyCart(userId).subscribe(new CartLoadCallback(this, true));
    }

    /**
     * 提交购物车中选中的商品，获取预下单信息
     *
     * @param data 准备订单的结果
     */
    public void prepareOrder(final EventLiveData<PreOrderInfoModel> data) {
        // Reads the cart snapshot on the calling thread. The task then builds and submits the
        // order on the io scheduler. If getData returns null here, cartModel is null, run throws,
        // and the error goes to onError below.
        final CartOutsideModel model = cartData.getData();
        // Completable.fromAction runs OrderPreparationTask.run once per subscription. The
        // pre-order request is itself subscribed inside run, so onComplete only means the request
        // was started; its outcome arrives in PreOrderCallback.
        Completable.fromAction(new OrderPreparationTask(this, model, data))
                .subscribeOn(SchedulerUtil.io())
                .subscribe(new CompletableObserver() {
                    /**
                     * 整个操作正常执行完成
                     */
                    @Override
                    public void onComplete() {
                        // 什么也不需要做
                    }

                    /**
                     * 观察者订阅后执行的事情
                     *
                     * @param disposable 可以用来操作订阅的实例之类的
                     */
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
                        // 什么也不需要做
                    }

                    /**
                     * 操作执行错误
                     *
                     * @param e 错误详细
                     */
                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        // Only exceptions thrown inside run reach this point. Their toString is
                        // posted as the message, whereas PreOrderCallback.onError posts
                        // getNetworkErrorText().
                        postNetworkError(data, null, e.toString());
                    }
                });
    }

    /**
     * 加载商品
     *
     * @param pageIndex 分页页码，从1开始
     * @param name      筛选参数
     * @param orderKey  筛选参数
     * @param brandId   筛选参数
     * @param spuList   筛选参数
     * @param minPrice  筛选参数
     * @param maxPrice  筛选参数
     * @param id        筛选参数
     * @param data      接收数据
     */
    public void loadGoodsByFilter(int pageIndex, String name, String orderKey, String brandId, String spuList, String minPrice, String maxPrice, String id,
                                  final EventLiveData<GoodsListModel> data) {
        // The page size is fixed at 15 here and in the other goods loaders. The callbacks treat
        // exactly 15 returned items as a sign that another page may exist.
        final String userId = LoginUtils.getUserId2(getApplication());
        // FilterGoodsCallback is built with showLoadingDialog false and remembers pageIndex to
        // choose between REFRESH, EMPTY and APPEND.
        HttpApi.getApiService(getApplication())
                .getProducts(userId, pageIndex, 15, name, orderKey, brandId, spuList, minPrice, maxPrice, id)
                // 接收响应结果
                .subscribe(new FilterGoodsCallback(this, false, pageIndex, data));
    }

    /**
     * 搜索商品
     *
     * @param pageIndex  分页页码，从1开始
     * @param searchWord 搜索词汇
     * @param orderKey   筛选参数
     * @param brandId    筛选参数
     * @param spu        筛选参数
     * @param data       接收数据
     */
    public void searchGoods(int pageIndex, String searchWord, String orderKey, String brandId, String spu,
                            final EventLiveData<GoodsListModel> data) {
        // Same paging as loadGoodsByFilter, but through getProductsByIdAndType.
        // SearchGoodsCallback gets true for showLoadingDialog, so searches show the dialog while
        // list loads do not.
        final String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .getProductsByIdAndType(userId, pageIndex, 15, searchWord, orderKey, brandId, spu)
                // 接收响应结果
                .subscribe(new SearchGoodsCallback(this, true, pageIndex, data));
    }

    /**
     * 加载商品
     *
     * @param pageIndex 分页页码，从1开始
     * @param spuList   筛选参数
     * @param sortType  筛选参数
     * @param brandId   筛选参数
     * @param priceSort 筛选参数
     * @param data      结果
     */
    public void loadGoods(int pageIndex, String spuList, String sortType, String brandId, String priceSort,
                          final EventLiveData<GoodsListModel> data) {
        // Uses getProductsByTypeAndMarket with ListGoodsCallback and no loading dialog. The
        // callback branches on the page exactly as the other goods callbacks do.
        final String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .getProductsByTypeAndMarket(userId, pageIndex, 15, spuList, sortType, brandId, priceSort)
                // 接收响应结果
                .subscribe(new ListGoodsCallback(this, false, pageIndex, data));
    }

    /**
     * 首页商品瀑布流，加载商品
     *
     * @param pageIndex 分页页码，从1开始
     * @param data      接收数据
     */
    public void loadGoodsFirstPage(int pageIndex, final EventLiveData<GoodsListModel> data) {
        // Only orderKey is set, to "shop"; every other filter is null. loadProductGroups ends its
        // chain by requesting page 1 with these same arguments.
        loadGoodsByFilter(pageIndex, null, "shop", null, null, null, null, null, data);
    }

    /**
     * 加载商品，正在进行的请求会被取消
     *
     * @param pageIndex 分页页码，从1开始
     * @param spuList   筛选参数
     * @param maxPrice  筛选参数
     * @param id        筛选参数
     * @param data      接收数据
     */
    public void loadShopGoods(int pageIndex, String spuList, String maxPrice, String id,
                              final EventLiveData<GoodsListModel> data) {
        // A request for the same data that is still marked loading is cancelled first, so the
        // newest filter wins. loadProductList does the opposite in the same situation and returns
        // early.
        if (data.isLoading()) data.cancel();
        data.postLoading();
        final String userId = LoginUtils.getUserId2(getApplication());
        // orderKey is fixed to "shop". ShopGoodsCallback attaches itself to data in onSubscribe
        // and detaches on success or error, so data refers to it only while the request is open.
        HttpApi.getApiService(getApplication())
                .getProducts(userId, pageIndex, 15, null, "shop", null, spuList, null, maxPrice, id)
                // 接收响应结果
                .subscribe(new ShopGoodsCallback(this, false, data, pageIndex));
    }

    /**
     * 删除购物车商品
     *
     * @param data 结果
     */
    public void deleteCartItems(final EventLiveData<Boolean> data) {
        // Works on the cart last posted by loadCart. listData must follow the layout
        // CartLoadCallback builds: a group, its items, then a null separator before the next
        // group. The flatMap below runs on the io scheduler.
        ReactiveSingle.just(cartData.getData())
                .subscribeOn(SchedulerUtil.io())
                .flatMap(new Function<CartOutsideModel, SingleSource<ApiResponse<Object>>>() {
                    // Splits listData into rows to delete and rows to keep. It sends only the ids
                    // of checked items to deleteCartProduct and leaves the kept lists in the
                    // model's temp fields.
                    @Override
                    public SingleSource<ApiResponse<Object>> apply(CartOutsideModel model) throws Throwable {
                        // 拷贝一份购物车分组信息
                        List<ShopLifeCartGroupModel> cartList = new ArrayList<>();
                        // 拷贝一份购物车列表
                        List<Object> cartListData = new ArrayList<>();
                        // 被删除的下标
                        List<Integer> deleteIndex = new ArrayList<>();
                        // 拼接出的id
                        StringBuilder goodIds = new StringBuilder();

                        // count tallies kept items. hasCheckedGroup notes that a deleted group was
                        // just seen, so the null separator that closes it is deleted too.
                        int count = 0;
                        boolean hasCheckedGroup = false;
                        // Example: listData [G1 checked, a checked, b checked, null, G2, c
                        // checked, d] gives deleteIndex [0,1,2,3,5]. It also gives cartList [copy
                        // of G2] with d's copy added to its product list, tempListData [G2 copy, d
                        // copy], and count 1.
                        for (int i = 0; i < ListUtils2.size(model.listData); i++) {
                            final Object object = ListUtils2.get(model.listData, i);

                            // 购物车分组信息
                            if (object instanceof ShopLifeCartGroupModel) {
                                // 拷贝分组信息
                                ShopLifeCartGroupModel group = (ShopLifeCartGroupModel) object;
                                // 这个购物车被删掉了
                                if (group.getChecked()) {
                                    // A checked group adds no id to goodIds. Only checked items
                                    // put ids into the request.
                                    deleteIndex.add(i);
                                    hasCheckedGroup = true;
                                } else {
                                    // Kept groups go through group.copy(). That copy, not the
                                    // original group, becomes the parent of the kept items that
                                    // follow it.
                                    ShopLifeCartGroupModel copy = group.copy();
                                    // 将新的购物车分组信息加入列表
                                    cartList.add(copy);
                                    cartListData.add(copy);
                                }
                            }
                            // 购物车内的商品
                            else if (object instanceof ShopLifeCartItemModel) {
                                ShopLifeCartItemModel item = (ShopLifeCartItemModel) object;
                                // 这个商品被删掉了
                                if (item.getChecked()) {
                                    deleteIndex.add(i);
                                    goodIds.append(item.getId())
                                            .append(",");
                                } else {
                                    // 最后一个分组
                                    ShopLifeCartGroupModel last = ListUtils2.getLast(cartList);
                                    // 拷贝商品
                                    ShopLifeCartItemModel copy = item.copy(last);
                                    // A kept item joins the most recent kept group in cartList,
                                    // through item.copy(last) and that group's product list.
                                    last.getProductList().add(copy);
                                    cartListData.add(copy);
                                    // 商品数量+1
                                    count += 1;
                                }
                            }
                            // 分组之间的分隔项
                            else if (object == null) {
                                // 紧接着被删除的分组，这个分隔项也一并删除
                                if (hasCheckedGroup) {
                                    deleteIndex.add(i);
                                    hasCheckedGroup = false;
                                } else {
                                    // 分隔项照样加入
                                    cartListData.add(null);
                                }
                            }
                        }

                        // 去除最后的逗号
                        if (!TextUtils.isEmpty(goodIds)) {
                            // Example: ids 7 and 9 build "7,9,", and the trailing comma is cut to
                            // give "7,9".
                            goodIds.deleteCharAt(goodIds.length() - 1);
                        }
                        // 存到临时数据里面，以备请求成功后使用
                        model.tempCartList = cartList;
                        model.tempListData = cartListData;
                        model.tempCount = count;
                        model.tempDeleteIndex = deleteIndex;

                        // 调用接口
                        return HttpApi.getApiService(getApplication()).deleteCartProduct(goodIds.toString());
                    }
                })
                .subscribe(new CartDeleteCallback(this, true, data));
    }

    /**
     * 获取商品
     *
     * @param data 结果
     */
    public void loadProductGroups(final EventLiveData<GoodsListModel> data) {
        // 请求产品分组
        HttpApi.getApiService(getApplication())
                .getProductList("product", "false")
                .flatMap(new Function<ApiResponse<List<RegionNode>>, SingleSource<ApiResponse<List<OperateItemModel>>>>() {
                    // Five requests run in sequence, each starting only after the previous one
                    // succeeds: product groups, operate area slides, activity status,
                    // shopRecommend ads, then page 1 of goods. Each stage posts its own field as
                    // it succeeds. A failing stage throws a RuntimeException with the server
                    // message, which skips the remaining stages and ends in
                    // RecommendGoodsCallback.onError.
                    @Override
                    public SingleSource<ApiResponse<List<OperateItemModel>>> apply(ApiResponse<List<RegionNode>> response) throws Throwable {
                        // This stage requires hasData, as does the activity status stage. The
                        // operate area and ads stages only check isSuccess.
                        if (response.hasData()) {
                            productList.postRefresh(response.data);
                        } else {
                            throw new RuntimeException(response.message);
                        }
                        // 请求运营活动
                        return HttpApi.getApiService(getApplication())
                                .getOnlineSlideWithVersion(null, "operateArea", "1");
                    }
                })
                .flatMap(new Function<ApiResponse<List<OperateItemModel>>, SingleSource<ApiResponse<PinChouStatusModel>>>() {
                    @Override
                    public SingleSource<ApiResponse<PinChouStatusModel>> apply(ApiResponse<List<OperateItemModel>> response) throws Throwable {
                        // A successful response is posted to operateItems even when its data is
                        // empty, because only isSuccess is checked.
                        if (response.isSuccess()) {
                            operateItems.postRefresh(response.data);
                        } else {
                            throw new RuntimeException(response.message);
                        }
                        // 获取活动状态
                        return HttpApi.getApiService(getApplication())
                                .getChouPinProduct();
                    }
                })
                .flatMap(new Function<ApiResponse<PinChouStatusModel>, SingleSource<ApiResponse<List<AdvertisementModel>>>>() {
                    @Override
                    public SingleSource<ApiResponse<List<AdvertisementModel>>> apply(ApiResponse<PinChouStatusModel> response) throws Throwable {
                        if (response.hasData()) {
                            // The status reaches pinChouStatus before the ads request starts, so
                            // it stays posted even if a later stage fails.
                            pinChouStatus.postRefresh(response.data);
                        } else {
                            throw new RuntimeException(response.message);
                        }
                        // 获取广告
                        return HttpApi.getApiService(getApplication())
                                .getOnlineSlideByVersion("shopRecommend", "1");
                    }
                })
                .flatMap(new Function<ApiResponse<List<AdvertisementModel>>, SingleSource<ApiResponse<GoodsListModel>>>() {
                    @Override
                    public SingleSource<ApiResponse<GoodsListModel>> apply(ApiResponse<List<AdvertisementModel>> response) throws Throwable {
                        if (response.isSuccess()) {
                            // 广告两个一组
                            List<AdvertisementModel[]> list = new ArrayList<>();
                            AdvertisementModel[] arr = new AdvertisementModel[2];
                            // Pairs the ads in arrival order. A first element opens a new array
                            // and appends it to the list straight away; the second fills slot 1
                            // and starts a fresh array. Five ads a to e give [a,b], [c,d],
                            // [e,null]. An empty list gives no pairs.
                            for (AdvertisementModel model : response.data) {
                                if (arr[0] == null) {
                                    arr[0] = model;
                                    list.add(arr);
                                } else {
                                    arr[1] = model;
                                    arr = new AdvertisementModel[2];
                                }
                            }
                            advertisements.postRefresh(list);
                        } else {
                            throw new RuntimeException(response.message);
                        }

                        // 获取推荐商品
                        final String userId = LoginUtils.getUserId2(getApplication());
                        // Requests page 1 with 15 items and orderKey "shop", matching
                        // loadGoodsFirstPage(1, ...). RecommendGoodsCallback posts the result to
                        // data.
                        return HttpApi.getApiService(getApplication())
                                .getProducts(userId, 1, 15, null, "shop", null, null, null, null, null);
                    }
                })
                // 接收响应结果
                .subscribe(new RecommendGoodsCallback(this, false, data));
    }


    /**
     * 修改购物车商品数量
     *
     * @param item     商品项数据
     * @param quantity 要修改成的数量
     * @param data     结果
     */
    public void updateCartItem(final ShopLifeCartItemModel item, final int quantity, String max, final EventLiveData<Boolean> data) {
        // 调用接口
        HttpApi.getApiService(getApplication())
                .addProductCountInCart(item.getId(), quantity, max)
                .subscribe(new CartItemUpdateCallback(this, true, data, item, quantity));
    }

    /**
     * 修改购物车商品的选中状态
     *
     * @param id    商品项id
     * @param check 是否选中
     */
    public void updateCartChecked(String id, boolean check) {
        // 调用接口
        HttpApi.getApiService(getApplication())
                .updateCartChecked(id, check ? 1 : 0)
                .subscribe(NO_OP_OBSERVER);
    }

    /**
     * 商品列表，已在加载中时不重复请求
     *
     * @param operateAreaId 查询参数
     * @param isFirst       查询参数
     * @param data          结果
     */
    public void loadProductList(String operateAreaId, boolean isFirst, final EventLiveData<List<RegionNode>> data) {
        // While data is loading, no new request is made, so repeated calls collapse into the one
        // already in flight.
        if (data.isLoading()) return;
        data.postLoading();
        // isFirst is sent as the string "true" or "false". ProductListCallback shows the loading
        // dialog.
        HttpApi.getApiService(getApplication())
                .getProductList(operateAreaId, String.valueOf(isFirst))
                .subscribe(new ProductListCallback(this, true, data));
    }

    /**
     * 加载热门搜索关键词
     *
     * @param operateAreaId 查询参数
     * @param data          所有搜索项
     */
    public void loadSearchHotKeys(String operateAreaId, final EventLiveData<List<SearchHotKeyModel>> data) {
        // SearchHotKeyCallback turns both an empty result and a network error into an empty event,
        // so this request never posts an error.
        HttpApi.getApiService(getApplication()).getHotSearchKeys(operateAreaId).subscribe(new SearchHotKeyCallback(this, true, data));
    }

    /**
     * 获取搜索历史记录
     *
     * @param id 历史记录分类
     * @return 结果
     */
    public List<String> getSearchHistory(String id) {
        // The preference key is "searchHistory-" plus the category id; for example, id "shop"
        // reads "searchHistory-shop".
        return SharedPrefsHelper.getList(getApplication(), "searchHistory-" + id, String.class);
    }

    /**
     * 保存搜索历史记录
     *
     * @param id   历史记录分类
     * @param list 条目列表
     */
    public void saveSearchHistory(String id, List<String> list) {
        // Writes under the same "searchHistory-" + id key that getSearchHistory reads, so the two
        // must agree on id.
        SharedPrefsHelper.putList(getApplication(), "searchHistory-" + id, list);
    }

    /**
     * 移除搜索历史记录
     *
     * @param key 条目
     */
    public void removeSearchHistory(String key) {
        // Passes key unchanged to MessageOpener.remove. It does not add the "searchHistory-"
        // prefix that getSearchHistory and saveSearchHistory use.
        MessageOpener.remove(getApplication(), key);
    }


    public ShopLifeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 整理购物车中选中的商品并提交预下单
     */
    static class OrderPreparationTask implements Action {
        /**
         * viewModel supplies the Application for the user id and the API service, and is the
         * enclosing instance for PreOrderCallback.
         */
        final ShopLifeViewModel viewModel;
        /**
         * The cart snapshot taken in prepareOrder. run reads its cartList, not the flattened
         * listData.
         */
        final CartOutsideModel cartModel;
        final EventLiveData<PreOrderInfoModel> data;

        public OrderPreparationTask(ShopLifeViewModel viewModel, CartOutsideModel cartModel, EventLiveData<PreOrderInfoModel> data) {
            this.viewModel = viewModel;
            this.cartModel = cartModel;
            this.data = data;
        }

        /**
         * Builds the order from cartList. Groups whose market type is "expire" or "useless" are
         * skipped, and a checked group is added whole as the same object. An unchecked group
         * contributes a copy from group.copy(), to whose product list its checked items are added.
         */
        @Override
        public void run() throws Throwable {
            List<ShopLifeCartGroupModel> list = new ArrayList<>();
            if (ListUtils2.isNotEmpty(cartModel.cartList)) {
                for (ShopLifeCartGroupModel group : cartModel.cartList) {
                    // 过期的不参与购买
                    if ("expire".equals(group.getMarketType())) {
                        continue;
                    }
                    // 失效的也不参与购买
                    if ("useless".equals(group.getMarketType())) {
                        continue;
                    }
                    // 分组被选择，整个加入订单组
                    if (group.getChecked()) {
                        list.add(group);
                    }
                    // 分组没有被选择，看看里面的商品
                    else if (ListUtils2.isNotEmpty(group.getProductList())) {
                        // The copy is created lazily. An unchecked group with a checked, b
                        // unchecked and c checked yields one copy with a and c added. With none
                        // checked, newGroup stays null and the group is left out.
                        ShopLifeCartGroupModel newGroup = null;
                        for (ShopLifeCartItemModel item : group.getProductList()) {
                            // 商品被选择，放入订单组
                            if (item.getChecked()) {
                                // 订单组没有创建，创建一个同等的订单组
                                if (newGroup == null) {
                                    newGroup = group.copy();
                                    list.add(newGroup);
                                }
                                newGroup.getProductList().add(item);
                            }
                        }
                    }
                }
            }

            // 转为Json
            String json = JsonUtils.toJson(list);
            // The JSON is logged and then sent as the product list parameter. An empty selection
            // still produces a JSON array and is sent.
            Logger.debug("ShopLifeViewModel", "购物车提交订单Json\n%s", json);

            // 调用接口
            String userId = LoginUtils.getUserId2(viewModel.getApplication());
            // This request is subscribed from inside run, on the io thread. PreOrderCallback keeps
            // the JSON so it can be attached to the returned order.
            HttpApi.getApiService(viewModel.getApplication())
                    .getInitOrderV2(userId, json, null, null)
                    .subscribe(new PreOrderCallback(this, true, json));
        }
    }

    /**
     * 提交订单接口回调
     */
    static class PreOrderCallback extends ResultObserver<PreOrderInfoModel> {
        final OrderPreparationTask task;
        /**
         * The exact JSON that was submitted, copied onto the result as paramProductListJsonStr.
         */
        final String orderJson;

        public PreOrderCallback(OrderPreparationTask task, boolean showLoadingDialog, String json) {
            // ResultObserver is an inner class of BaseViewModel, so this static nested callback
            // uses a qualified super call to supply task.viewModel as its enclosing instance. The
            // other callbacks below do the same with their viewModel argument.
            task.viewModel.super(showLoadingDialog);
            this.task = task;
            orderJson = json;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<PreOrderInfoModel> response) {
            super.onSuccess(response);
            // Stores the submitted JSON on the result before posting it, so an observer gets both
            // the server's order data and the request that produced it.
            if (response.hasData()) {
                // 将购物车订单提交的json字符串保存下来
                response.data.paramProductListJsonStr = orderJson;
                // 将返回的订单数据通知出去
                task.data.postRefresh(response.data);
            }
            // 无法获取提交的订单数据
            else {
                // A response without data is posted as ERROR_CONTENT carrying the server message
                // and null data.
                task.data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Network failures post the generic network text rather than the exception, unlike the
            // prepareOrder observer, which posts e.toString().
            super.onError(e);
            // 网络错误
            task.viewModel.postNetworkError(task.data, null, task.viewModel.getNetworkErrorText());
        }
    }

    /**
     * 刷新购物车数量回调
     */
    static class CartCountCallback extends BaseViewModel.ResultObserver<CartCountModel> {

        public CartCountCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog) {
            // Keeps no viewModel field, because it writes only to the static cartCount.
            viewModel.super(showLoadingDialog);
        }

        @Override
        public void onSuccess(ApiResponse<CartCountModel> response) {
            super.onSuccess(response);
            // A response without data posts nothing, so cartCount keeps its last value.
            if (response.hasData()) {
                // 保存到多页面缓存
                cartCount.postRefresh(response.data.count);
            }
        }
    }

    /**
     * 加载购物车接口回调
     */
    static class CartLoadCallback extends ResultObserver<CartOutsideModel> {
        /**
         * Needed to post to cartData, to reload on code 13012 and to refresh the count.
         */
        private final ShopLifeViewModel viewModel;

        public CartLoadCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<CartOutsideModel> response) {
            // Example: cartList [G1{a,b}, G2{c}] becomes listData [G1,a,b,null,G2,c,null]. The
            // last null is then removed, giving [G1,a,b,null,G2,c] with count 3.
            if (response.hasData()) {
                CartOutsideModel cartModel = response.data;
                // 重新生成一份合并后的数据
                cartModel.listData = new ArrayList<>();
                // 计数
                int count = 0;
                // 按分组、商品、分隔项的顺序展开
                for (ShopLifeCartGroupModel group : cartModel.cartList) {
                    cartModel.listData.add(group);
                    for (ShopLifeCartItemModel item : group.getProductList()) {
                        cartModel.listData.add(item);
                        // Each item gets a WeakReference to its group, so the item can reach its
                        // parent without holding it strongly.
                        item.parent = new WeakReference<>(group);
                        // 商品遇到了，计数+1
                        count += 1;
                    }
                    // A null entry separates groups. deleteCartItems relies on this null to know
                    // where a deleted group ends.
                    cartModel.listData.add(null);
                }
                // 去掉最后一个分隔项
                if (ListUtils2.isNotEmpty(cartModel.listData)) {
                    // This guard skips the removal when cartList was empty and listData has no
                    // entries.
                    cartModel.listData.remove(cartModel.listData.size() - 1);
                }
                // The badge count is requested again each time the cart loads, independently of
                // the count computed here.
                viewModel.refreshCartCount();
                // 结果
                if (count == 0) {
                    // A cart whose groups hold no items posts EMPTY with the model. Otherwise
                    // REFRESH posts response.data, which is the same object as cartModel.
                    viewModel.cartData.postEvent(EventLiveData.EventType.EMPTY, cartModel);
                } else {
                    viewModel.cartData.postRefresh(response.data);
                }
            }
            // 返回码13012时重新加载购物车
            else if (13012 == response.code) {
                // On this code, loadCart is called again with a new CartLoadCallback, and no cart
                // event is posted for this response.
                viewModel.loadCart();
            }
            // 无法获取购物车数据
            else {
                // Passes the current cartData value along with the message, so the previous cart
                // stays attached to the error event.
                viewModel.cartData.postEvent(EventLiveData.EventType.ERROR_CONTENT, viewModel.cartData.getData(), response.message);
            }
            // Unlike the other callbacks, this one calls the base onSuccess after posting its cart
            // events.
            super.onSuccess(response);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // 网络错误
            viewModel.postNetworkError(viewModel.cartData, viewModel.cartData.getData(), viewModel.getNetworkErrorText());
        }
    }

    /**
     * 商品项修改回调
     */
    static class CartItemUpdateCallback extends BaseViewModel.ResultObserver<Object> {

        private final ShopLifeViewModel viewModel;
        private final EventLiveData<Boolean> data;
        /**
         * The item and quantity are carried only to be echoed in the posted events.
         */
        private final ShopLifeCartItemModel item;
        private final int quantity;

        public CartItemUpdateCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, EventLiveData<Boolean> data,
                                      ShopLifeCartItemModel item, int quantity) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
            this.data = data;
            this.item = item;
            this.quantity = quantity;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<Object> response) {
            super.onSuccess(response);
            // 修改成功，通知修改成功
            if (response.isSuccess()) {
                // Passes item and quantity as extra event arguments. This callback does not modify
                // item itself, and the count is refreshed only on success.
                data.postRefresh(true, "", item, quantity);
                viewModel.refreshCartCount();
            }
            // 修改失败，显示提示
            else {
                // On failure the value is false, with the server message and the same item and
                // quantity.
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, response.message, item, quantity);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // After the base handling, posts false with the network text and the same item and
            // quantity.
            super.onError(e);
            // 网络错误
            viewModel.postNetworkError(data, false, viewModel.getNetworkErrorText(), item, quantity);
        }
    }

    /**
     * 删除购物车商品回调
     */
    static class CartDeleteCallback extends BaseViewModel.ResultObserver<Object> {

        private final ShopLifeViewModel viewModel;
        private final EventLiveData<Boolean> data;

        public CartDeleteCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, EventLiveData<Boolean> data) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
            this.data = data;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<Object> response) {
            super.onSuccess(response);
            // 删除成功，用临时数据替换购物车数据
            if (response.isSuccess()) {
                // Assumes cartData still holds the model that deleteCartItems staged. tempCount
                // and tempDeleteIndex are not cleared here.
                CartOutsideModel model = viewModel.cartData.getData();
                model.listData = model.tempListData;
                model.cartList = model.tempCartList;
                model.tempListData = null;
                model.tempCartList = null;
                viewModel.refreshCartCount();
                // tempCount is the number of kept items, so deleting the last item posts EMPTY,
                // and any remaining item posts DELETE.
                if (model.tempCount == 0) {
                    viewModel.cartData.postEvent(EventLiveData.EventType.EMPTY, model);
                } else {
                    viewModel.cartData.postEvent(EventLiveData.EventType.DELETE, model);
                }
                // The caller's data gets true only after cartData has been updated.
                data.postRefresh(true);
            }
            // 删除失败，显示提示
            else {
                // On a failed response, cartData keeps its lists and the temp fields stay set.
                // Both cartData and data receive the server message.
                viewModel.cartData.postEvent(EventLiveData.EventType.ERROR_CONTENT, viewModel.cartData.getData(), response.message);
                data.postRefresh(false, response.message);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // A network failure reports false on data only; cartData gets no event.
            super.onError(e);
            // 网络错误
            viewModel.postNetworkError(data, false, viewModel.getNetworkErrorText());
        }
    }

    /**
     * 首页推荐商品条目的数据
     */
    public final EventLiveData<List<RegionNode>> productList = new EventLiveData<>();

    /**
     * 顶部要展示的运营活动
     */
    public final EventLiveData<List<OperateItemModel>> operateItems = new EventLiveData<>();

    /**
     * 活动状态
     */
    public final EventLiveData<PinChouStatusModel> pinChouStatus = new EventLiveData<>();

    /**
     * 广告，两个一组
     */
    public final EventLiveData<List<AdvertisementModel[]>> advertisements = new EventLiveData<>();


    /**
     * 首页数据接口回调
     */
    static class RecommendGoodsCallback extends ResultObserver<GoodsListModel> {

        private final ShopLifeViewModel viewModel;
        private final EventLiveData<GoodsListModel> data;

        public RecommendGoodsCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, EventLiveData<GoodsListModel> data) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
            this.data = data;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<GoodsListModel> response) {
            super.onSuccess(response);
            // hasMore is true only for exactly 15 items: 15 gives true and 9 gives false. The page
            // argument is fixed at 1 because the chain only requests page 1.
            if (response.isSuccess()) {
                // 是否还有下一页
                boolean hasMore = 15 == ListUtils2.size(response.data.getProductList());
                // 刷新商品
                data.postEvent(EventLiveData.EventType.REFRESH, response.data, "", 1, hasMore);
                // 刷新购物车数量
                viewModel.refreshCartCount();
            }
            // 无法获取推荐商品
            else {
                // Errors post null data with page 1 and hasMore true.
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, 1, true);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // 网络错误
            viewModel.postNetworkError(data, null, viewModel.getNetworkErrorText(), 1, true);
        }
    }

    /**
     * 瀑布流使用的商品接口回调
     */
    static class FilterGoodsCallback extends ResultObserver<GoodsListModel> {

        private final ShopLifeViewModel viewModel;
        private final int page;
        private final EventLiveData<GoodsListModel> data;

        public FilterGoodsCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, int pageIndex, EventLiveData<GoodsListModel> data) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
            page = pageIndex;
            this.data = data;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<GoodsListModel> response) {
            super.onSuccess(response);
            if (response.isSuccess()) {
                // 是否还有下一页
                boolean hasMore = 15 == ListUtils2.size(response.data.getProductList());
                // 刷新商品
                if (1 == page) {
                    if (ListUtils2.size(response.data.getProductList()) == 0) {
                        data.postEvent(EventLiveData.EventType.EMPTY, response.data, "", page, hasMore);
                    } else {
                        data.postEvent(EventLiveData.EventType.REFRESH, response.data, "", page, hasMore);
                    }
                } else {
                    data.postEvent(EventLiveData.EventType.APPEND, response.data, "", page, hasMore);
                }
                // 刷新购物车数量
                viewModel.refreshCartCount();
            }
            // 无法获取商品
            else {
                // Errors carry the page and hasMore true, so an observer can tell which page
                // failed.
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, page, true);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // 网络错误
            viewModel.postNetworkError(data, null, viewModel.getNetworkErrorText(), page, true);
        }
    }

    /**
     * 商品接口回调，订阅期间关联到结果数据上
     */
    static class ShopGoodsCallback extends ResultObserver<GoodsListModel> {

        private final ShopLifeViewModel viewModel;
        private final EventLiveData<GoodsListModel> data;
        private final int page;

        public ShopGoodsCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, EventLiveData<GoodsListModel> data, int pageIndex) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
            this.data = data;
            page = pageIndex;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<GoodsListModel> response) {
            super.onSuccess(response);
            // 移除关联的请求
            data.removeCloseable(this);
            // Branches like FilterGoodsCallback once it has detached from data.
            if (response.isSuccess()) {
                // 是否还有下一页
                boolean hasMore = 15 == ListUtils2.size(response.data.getProductList());
                // 刷新商品
                if (1 == page) {
                    if (ListUtils2.size(response.data.getProductList()) == 0) {
                        data.postEvent(EventLiveData.EventType.EMPTY, response.data, "", page, hasMore);
                    } else {
                        data.postEvent(EventLiveData.EventType.REFRESH, response.data, "", page, hasMore);
                    }
                } else {
                    data.postEvent(EventLiveData.EventType.APPEND, response.data, "", page, hasMore);
                }
                // 刷新购物车数量
                viewModel.refreshCartCount();
            }
            // 无法获取商品
            else {
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, page, true);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // Detaches before posting, on failure as well as on success, so a finished request no
            // longer hangs off data.
            data.removeCloseable(this);
            // 网络错误
            viewModel.postNetworkError(data, null, viewModel.getNetworkErrorText(), page, true);
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            // Registers this callback with data as soon as the subscription starts, which is what
            // loadShopGoods' isLoading and cancel calls act on.
            data.setCloseable(this);
        }
    }

    /**
     * 搜索商品接口回调
     */
    static class SearchGoodsCallback extends ResultObserver<GoodsListModel> {

        private final ShopLifeViewModel viewModel;
        private final int page;
        private final EventLiveData<GoodsListModel> data;

        public SearchGoodsCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, int pageIndex, EventLiveData<GoodsListModel> data) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
            page = pageIndex;
            this.data = data;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<GoodsListModel> response) {
            super.onSuccess(response);
            // Same branching as FilterGoodsCallback. Only the loading dialog flag set by
            // searchGoods differs.
            if (response.isSuccess()) {
                // 是否还有下一页
                boolean hasMore = 15 == ListUtils2.size(response.data.getProductList());
                // 刷新商品
                if (1 == page) {
                    if (ListUtils2.size(response.data.getProductList()) == 0) {
                        data.postEvent(EventLiveData.EventType.EMPTY, response.data, "", page, hasMore);
                    } else {
                        data.postEvent(EventLiveData.EventType.REFRESH, response.data, "", page, hasMore);
                    }
                } else {
                    data.postEvent(EventLiveData.EventType.APPEND, response.data, "", page, hasMore);
                }
                // 刷新购物车数量
                viewModel.refreshCartCount();
            }
            // 无法获取商品
            else {
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, page, true);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // 网络错误
            viewModel.postNetworkError(data, null, viewModel.getNetworkErrorText(), page, true);
        }
    }

    /**
     * 商品列表接口回调
     */
    static class ListGoodsCallback extends ResultObserver<GoodsListModel> {

        private final ShopLifeViewModel viewModel;
        private final int page;
        private final EventLiveData<GoodsListModel> data;

        public ListGoodsCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, int pageIndex, EventLiveData<GoodsListModel> data) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
            page = pageIndex;
            this.data = data;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<GoodsListModel> response) {
            super.onSuccess(response);
            // Same branching as FilterGoodsCallback, used by loadGoods with no loading dialog.
            if (response.isSuccess()) {
                // 是否还有下一页
                boolean hasMore = 15 == ListUtils2.size(response.data.getProductList());
                // 刷新商品
                if (1 == page) {
                    if (ListUtils2.size(response.data.getProductList()) == 0) {
                        data.postEvent(EventLiveData.EventType.EMPTY, response.data, "", page, hasMore);
                    } else {
                        data.postEvent(EventLiveData.EventType.REFRESH, response.data, "", page, hasMore);
                    }
                } else {
                    data.postEvent(EventLiveData.EventType.APPEND, response.data, "", page, hasMore);
                }
                // 刷新购物车数量
                viewModel.refreshCartCount();
            }
            // 无法获取商品
            else {
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, page, true);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // 网络错误
            viewModel.postNetworkError(data, null, viewModel.getNetworkErrorText(), page, true);
        }
    }

    /**
     * 热门搜索接口回调
     */
    static class SearchHotKeyCallback extends ResultObserver<List<SearchHotKeyModel>> {

        private final EventLiveData<List<SearchHotKeyModel>> data;

        public SearchHotKeyCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, EventLiveData<List<SearchHotKeyModel>> data) {
            viewModel.super(showLoadingDialog);
            this.data = data;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<List<SearchHotKeyModel>> response) {
            super.onSuccess(response);
            // A response without data posts empty rather than an error.
            if (response.hasData()) {
                data.postRefresh(response.data);
            } else {
                data.postEmpty();
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // A network failure also posts empty, so the hot keys area shows nothing and no error
            // message.
            data.postEmpty();
        }
    }

    /**
     * 加载产品接口回调
     */
    static class ProductListCallback extends ResultObserver<List<RegionNode>> {
        private final ShopLifeViewModel viewModel;
        private final EventLiveData<List<RegionNode>> data;

        public ProductListCallback(ShopLifeViewModel viewModel, boolean showLoadingDialog, EventLiveData<List<RegionNode>> data) {
            viewModel.super(showLoadingDialog);
            this.viewModel = viewModel;
            this.data = data;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<List<RegionNode>> response) {
            super.onSuccess(response);
            // 成功获取产品列表
            if (response.hasData()) {
                data.postRefresh(response.data);
            }
            // 无法获取产品列表
            else {
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Network failures post null data with the generic network text.
            super.onError(e);
            // 网络错误
            viewModel.postNetworkError(data, null, viewModel.getNetworkErrorText());
        }
    }
}
