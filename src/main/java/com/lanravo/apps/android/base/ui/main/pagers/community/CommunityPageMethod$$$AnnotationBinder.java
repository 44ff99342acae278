/*
 * Binds two observers for a CommunityPageMethod to a StateRecord, one calling
 * onRecommendListCallback and one calling onTopicListCallback. Each observer reaches its target
 * only through a WeakReference and does nothing once the target has been collected. Otherwise each
 * expects exactly four arguments, in the order page number, success flag, JSON body and message,
 * and throws a RuntimeException for any other count.
 */
package com.lanravo.apps.android.base.ui.main.pagers.community;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class CommunityPageMethod$$$AnnotationBinder extends AnnotationBinder<CommunityPageMethod> {

    @Override
    public AnnotationBinder.IStateBinder<CommunityPageMethod> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder {

        @Override
        public void bindState(Object obj, StateRecord stateRecord) {
            bindObservers((CommunityPageMethod)obj, stateRecord);
        }

        public void bindObservers(CommunityPageMethod obj, StateRecord stateRecord) {
            // One reference is shared by both observers, so neither of them keeps the
            // CommunityPageMethod reachable.
            final WeakReference reference = new WeakReference(obj);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    CommunityPageMethod obj = (CommunityPageMethod)reference.get();
                    if (obj != null) {
                        if (args.length == 4 && args != null) {
                            // Arguments are cast in place, so a wrongly typed argument throws
                            // ClassCastException, and a null page number or flag throws
                            // NullPointerException when unboxed into the callback's int and
                            // boolean parameters.
                            obj.onRecommendListCallback((Integer)args[0], (Boolean)args[1], (JSONObject)args[2], (String)args[3]);
                            return;
                        }

                        // Reached only when the count is not 4; the message names the s_1 state.
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 CommunityPageMethod 的 s_1 状态");
                    }
                }
            });
            stateRecord.a(builder);

            ObserverBuilder builder2 = new ObserverBuilder();
            builder2.a("");
            builder2.a(false);
            builder2.b(2);
            builder2.a(0);
            builder2.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    CommunityPageMethod obj = (CommunityPageMethod)reference.get();
                    if (obj != null) {
                        if (args.length == 4 && args != null) {
                            // Same contract as the first observer, but calls the topic callback;
                            // its error message names the s_2 state.
                            obj.onTopicListCallback((Integer)args[0], (Boolean)args[1], (JSONObject)args[2], (String)args[3]);
                            return;
                        }

                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 CommunityPageMethod 的 s_2 状态");
                    }
                }
            });
            stateRecord.a(builder2);
        }
    }
}
