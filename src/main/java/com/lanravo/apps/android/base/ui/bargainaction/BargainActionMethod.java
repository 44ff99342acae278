package com.lanravo.apps.android.base.ui.bargainaction;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.other.BargainHelperBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.request.GetBargainDetailRequest;
import com.lanravo.apps.android.base.utils.JSONUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BargainActionMethod extends ModuleMethod implements IBargainActionContract.Method {

    protected BargainActionMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void requestBargainDetail(String uuid, int mode) {
        // The "s_0" state key matches the key onBargainDetailCallback is bound under, so the reply
        // to this request reaches it.
        GetBargainDetailRequest request = new GetBargainDetailRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.mode = mode;
        request.uuid = uuid;
        httpModule.newBackupCall(request);
    }

    @Override
    public BargainCutInfo parseCutInfo(JSONObject data) {
        BargainCutInfo bargainCutInfo = new BargainCutInfo();
        bargainCutInfo.readFromJSON(data.getJSONObject("bargain"));
        return bargainCutInfo;
    }


    @Override
    public List<FriendHelpDetailBean> parseFriendHelpList(JSONObject data) {
        List<FriendHelpDetailBean> friendHelpDetailList = new LinkedList<>();
        for (JSONObject friendValue : (Collection<JSONObject>) (Collection) data.getJSONObject("history").values()) {
            FriendHelpDetailBean friendHelpDetailBean = new FriendHelpDetailBean();
            friendHelpDetailBean.status = friendValue.getIntValue("status");
            friendHelpDetailBean.titles = JSONUtils.toList(friendValue.getJSONArray("titles"), JSONUtils.STRING_MAPPER);
            friendHelpDetailBean.price = friendValue.getDoubleValue("price");
            JSONObject userJsonObj = friendValue.getJSONObject("userInfo");
            if (userJsonObj != null) {
                friendHelpDetailBean.createTime = userJsonObj.getLongValue("createTime");
                friendHelpDetailBean.name = userJsonObj.getString("name");
                friendHelpDetailBean.avatar = userJsonObj.getString("avatar");
            }
            friendHelpDetailList.add(friendHelpDetailBean);
        }
        // Newest help first
        Collections.sort(friendHelpDetailList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCreateTime((FriendHelpDetailBean) o1, (FriendHelpDetailBean) o2);
            }

            // Sorts in descending order, so times 300, 100, 200 come out as 300, 200, 100. Equal
            // times keep their prior order because Collections.sort is stable.
            int compareCreateTime(FriendHelpDetailBean input1, FriendHelpDetailBean input2) {
                return input1.createTime > input2.createTime ? -1 : input1.createTime == input2.createTime ? 0 : 1;
            }
        });
        return friendHelpDetailList;
    }

    @Override
    public List<FriendHelpDetailBean> filterSuccessfulHelps(BargainCutInfo bargainCutInfo, List<FriendHelpDetailBean> friendHelpDetailList) {
        List<FriendHelpDetailBean> peopleList = new LinkedList<>();
        // True once totalCount reaches or passes maxCutCount. For example, max 5 and total 5 gives
        // 0.
        boolean isFresh = (bargainCutInfo.maxCutCount - bargainCutInfo.totalCount) <= 0;
        for (FriendHelpDetailBean friendHelpDetailBean : friendHelpDetailList) {
            if (friendHelpDetailBean.status == 200) peopleList.add(friendHelpDetailBean);
            // No cuts left: statuses 100 and 101 become 99
            if (isFresh && (friendHelpDetailBean.status == 101 || friendHelpDetailBean.status == 100))
                friendHelpDetailBean.status = 99;
        }
        return peopleList;
    }

    @Override
    public BargainHelperBean getHelperBean() {
        return SysInitModule.getSysInitEntity().getBargainHelper();
    }


}
