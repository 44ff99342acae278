/*
 * Connects IncomeDetailPresenter to the state framework. getStateBinder returns a binder whose
 * bindPresenter builds an observer for the state key "s_0" and hands the builder to the record it
 * is given. When that observer is notified, it forwards exactly three parameters to
 * onIncomeDetailCallback as a Boolean, a JSONObject and a String.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class IncomeDetailPresenter$$$AnnotationBinder extends AnnotationBinder<IncomeDetailPresenter> {

    @Override
    public IStateBinder<IncomeDetailPresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder<IncomeDetailPresenter>{

        @Override
        public void bindState(IncomeDetailPresenter object, StateRecord record) {
            bindPresenter((IncomeDetailPresenter) object, record);
        }

        public void bindPresenter(final IncomeDetailPresenter thiz,StateRecord record){
            // The observer reaches the presenter only through this WeakReference, so it does not
            // keep the presenter alive. After the presenter is collected, notifications are
            // silently ignored.
            final WeakReference<IncomeDetailPresenter> weakPresenter = new WeakReference<>(thiz);
            ObserverBuilder builitem = new ObserverBuilder();
            builitem.a("s_0");
            builitem.a(false);
            builitem.b(2);
            builitem.a(0);
            builitem.a(new BaseObserver(){
                @Override
                public void notify(Object[] params) {
                    IncomeDetailPresenter thiz = weakPresenter.get();
                    if(thiz != null){
                        // Any notification whose parameter count is not exactly three throws a
                        // RuntimeException naming this presenter and the s_0 state.
                        if(params.length != 3 || params == null){
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 IncomeDetailPresenter 的 s_0 状态");
                        }
                        // The casts follow the parameter order. A wrong type at any index fails
                        // with ClassCastException, and a null first parameter fails when it is
                        // unboxed to boolean.
                        thiz.onIncomeDetailCallback((Boolean)params[0],(JSONObject)params[1],(String)params[2]);
                    }
                }
            });

            record.a(builitem);
        }

    }
}
