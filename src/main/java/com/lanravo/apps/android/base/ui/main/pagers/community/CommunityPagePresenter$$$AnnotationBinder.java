/*
 * Binds three observers of a CommunityPagePresenter to a StateRecord: one calls
 * onInitCommunityCallback, one calls onRecommendListCallback and one calls onTopicListCallback.
 * All three reach the presenter through one shared WeakReference and skip the call once the
 * presenter has been collected. The expected argument counts are 4, 3 and 4 respectively, and a
 * count that does not match throws a RuntimeException naming that observer's state.
 */
package com.lanravo.apps.android.base.ui.main.pagers.community;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.community.InitCommunityBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommunityPagePresenter$$$AnnotationBinder extends AnnotationBinder<CommunityPagePresenter> {

    @Override
    public AnnotationBinder.IStateBinder<CommunityPagePresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder {

        @Override
        public void bindState(Object obj, StateRecord stateRecord) {
            bindObservers((CommunityPagePresenter)obj, stateRecord);
        }

        public void bindObservers(CommunityPagePresenter obj, StateRecord stateRecord) {
            // One weak reference serves all three observers, so none of them keeps the presenter
            // reachable.
            final WeakReference reference = new WeakReference(obj);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    CommunityPagePresenter obj = (CommunityPagePresenter)reference.get();
                    if (obj != null) {
                        if (args.length == 4 && args != null) {
                            // Arguments are user id, success flag, the parsed InitCommunityBean
                            // and an error message; a null flag fails when it is unboxed into the
                            // callback's boolean.
                            obj.onInitCommunityCallback((String)args[0], (Boolean)args[1], (InitCommunityBean)args[2], (String)args[3]);
                            return;
                        }

                        // Thrown only when the count is not 4; the message names the s_0 state.
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 CommunityPagePresenter 的 s_0 状态");
                    }
                }
            });
            stateRecord.a(builder);

            ObserverBuilder builder1 = new ObserverBuilder();
            builder1.a("");
            builder1.a(false);
            builder1.b(2);
            builder1.a(0);
            builder1.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    CommunityPagePresenter obj = (CommunityPagePresenter)reference.get();
                    if (obj != null) {
                        if (args.length == 3 && args != null) {
                            // Arguments are success, end flag and list; the raw List cast does not
                            // check element types, so a list holding the wrong kind of items fails
                            // later, wherever its elements are used.
                            obj.onRecommendListCallback((Boolean)args[0], (Boolean)args[1], (List)args[2]);
                            return;
                        }

                        // Thrown only when the count is not 3; the message names the s_1_1 state.
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 CommunityPagePresenter 的 s_1_1 状态");
                    }
                }
            });
            stateRecord.a(builder1);

            ObserverBuilder builder2 = new ObserverBuilder();
            builder2.a("");
            builder2.a(false);
            builder2.b(2);
            builder2.a(0);
            builder2.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    CommunityPagePresenter obj = (CommunityPagePresenter)reference.get();
                    if (obj != null) {
                        if (args.length == 4 && args != null) {
                            // Arguments are success, end flag, list and the page number, which is
                            // unboxed from Integer into the callback's int.
                            obj.onTopicListCallback((Boolean)args[0], (Boolean)args[1], (List)args[2], (Integer)args[3]);
                            return;
                        }

                        // Thrown only when the count is not 4; the message names the s_2_1 state.
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 CommunityPagePresenter 的 s_2_1 状态");
                    }
                }
            });
            stateRecord.a(builder2);
        }
    }
}
