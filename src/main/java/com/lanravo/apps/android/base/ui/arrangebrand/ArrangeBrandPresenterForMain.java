package com.lanravo.apps.android.base.ui.arrangebrand;

import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the main screen's topic from the system-init step count instead of reading it from an
 * Intent.
 */
public class ArrangeBrandPresenterForMain extends ArrangeBrandPresenter {

    public ArrangeBrandPresenterForMain(IArrangeBrandContract.View mainView, IArrangeBrandContract.Method mainMethod) {
        super(mainView, mainMethod);
        // The body is set here so that clickCallback has a body to copy without onInit.
        this.mobileCountBody = new CommonMobileCountBody();
    }

    public void loadSysInitTopic() {
        // Nothing is shown when the entity or its step count is null.
        SysInitEntity sysInitEntity = SysInitModule.getSysInitEntity();
        if (sysInitEntity != null) {
            Integer arrangeBrandStepIndex = sysInitEntity.getStepCount();
            if (arrangeBrandStepIndex != null) {
                this.topic = new TopicBean();
                // The topic gets only an idx; for example, a step count of 5 gives idx 5, with no
                // title or background color.
                this.topic.setIdx(arrangeBrandStepIndex);
                List<TopicBean> list = new LinkedList<>();
                list.add(topic);
                view.showTopics(list);
            }
        }
    }
}
