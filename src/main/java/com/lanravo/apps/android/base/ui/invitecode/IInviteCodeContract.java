/*
 * Defines the two sides that the invite-code presenter works between: View is the screen that
 * reads the typed code and shows dialogs, toasts and progress, and Method does the validation, the
 * check and bind requests and the local saving.
 */
package com.lanravo.apps.android.base.ui.invitecode;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

public interface IInviteCodeContract {

    interface View extends IExtendedView {

        void dismissCodeProgress();

        void showConfirmRecommend(String unionId, String nickname);

        void showBindedReferee();

        void showServiceText(String serviceText);

        String getInputCode();

        void finishWithResult();
    }

    interface Method extends IMethod {

        boolean isValidId(String id);

        void checkRecommendId(String input);

        void bindRecommendId(String input);

        void saveParentInfo(int typeCode, JSONObject response);

        String getInviteCode();
    }

}
