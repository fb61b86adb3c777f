/*
 * Holds the score summary for the points screen and loads pages of score records.
 * ScoreListCallback passes each response's summary back through updateScoreIfChanged and posts the
 * record list to the caller's EventLiveData. The package-private error helpers let that callback
 * reach BaseViewModel's protected methods.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.ScoreMainModel;
import com.selsaro.wateraffairs.modules.mine.model.ScoreModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;
import unnamed.LoginUtils;

public class MyScoreViewModel extends BaseViewModel {
    public final EventLiveData<ScoreMainModel> scoreMain = new EventLiveData<>();

    public MyScoreViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Posts the new summary when none is held yet. Otherwise it posts only when one of the four
     * totals differs under TextUtils.equals, which treats two nulls as equal. So loading more
     * pages with unchanged totals posts nothing.
     */
    public final void updateScoreIfChanged(ScoreMainModel newScore) {
        ScoreMainModel oldScore = this.scoreMain.getData();
        if (oldScore == null) {
            scoreMain.postDefault(newScore);
        } else {
            String insum = newScore.getInsum();
            String outsum = newScore.getOutsum();
            String expiresum = newScore.getExpiresum();
            String UserScore = newScore.getUserScore();
            if (TextUtils.equals(insum, oldScore.getInsum())
                    && TextUtils.equals(outsum, oldScore.getOutsum())
                    && TextUtils.equals(expiresum, oldScore.getExpiresum())
                    && TextUtils.equals(UserScore, oldScore.getUserScore())) {
                return;
            }
            scoreMain.postDefault(newScore);
        }
    }

    // 获取个人中心积分信息
    public void loadScores(String createTimeBegin, String createTimeEnd, int page, EventLiveData<List<ScoreModel>> data) {
        String token = LoginUtils.getUserId2(getApplication());
        // The page size of 10 matches the fewer-than-10 check in ScoreListCallback.
        HttpApi.getApiService(getApplication()).getScoreList(token, createTimeBegin, createTimeEnd, page, 10)
                .subscribe(new ScoreListCallback(this, true, data, page));
    }

    // 供同包回调访问 BaseViewModel 的受保护方法
    String networkErrorText() {
        return getNetworkErrorText();
    }

    void postNetworkErrorEvent(EventLiveData data, Object value, Object... args) {
        postNetworkError(data, value, args);
    }
}
