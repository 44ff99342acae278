/*
 * Wires IncomeStatisticPresenter's three @BindObserver methods into a StateRecord. bind builds one
 * ObserverBuilder per callback, gives each a BaseObserver and registers it on the registry, in the
 * order cash, order detail, subscription. Each observer reaches the presenter through a
 * WeakReference, so a registration does not keep the presenter reachable, and a notification that
 * arrives after it has been collected does nothing. getStateBinder returns a fresh StateBind each
 * time, and StateBind holds no state of its own.
 */
package com.lanravo.apps.android.base.ui.incomestatistic;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.container.Tuple;

import java.lang.ref.WeakReference;

public class IncomeStatisticPresenter$$$AnnotationBinder extends AnnotationBinder<IncomeStatisticPresenter> {
private static class StateBind implements IStateBinder{
@Override
public void bindState(Object instance, StateRecord registry) {
bind((IncomeStatisticPresenter) instance, registry);
}
public void bind(IncomeStatisticPresenter instance, StateRecord registry) {
WeakReference<IncomeStatisticPresenter> reference = new WeakReference<IncomeStatisticPresenter>(instance);
ObserverBuilder builder0 = new ObserverBuilder();
builder0.a("");
builder0.a(false);
builder0.b(2);
builder0.a(0);
// Unpacks four positional values as amount, success flag, JSON reply and message for
// onCashCallback; the Float and Boolean casts unbox into the callback's primitives.
builder0.a(new BaseObserver() {
@Override
public void notify(Object[] params) {
IncomeStatisticPresenter instance = reference.get();
if ( instance != null){
// Any other parameter count throws a RuntimeException instead of calling the presenter.
if (params.length != 4 || params == null) {
throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 IncomeStatisticPresenter 的 s_1 状态");
}
instance.onCashCallback((Float) params[0], (Boolean) params[1], (JSONObject) params[2], (String) params[3]);
}
}
});
registry.a(builder0);
ObserverBuilder builder1 = new ObserverBuilder();
builder1.a("");
builder1.a(false);
builder1.b(2);
builder1.a(0);
builder1.a(new BaseObserver() {
@Override
public void notify(Object[] params) {
IncomeStatisticPresenter instance = reference.get();
if ( instance != null){
if (params.length != 4 || params == null) {
throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 IncomeStatisticPresenter 的 s_0 状态");
}
// The first value must be the Tuple of sync code and date type; the third stays an Object because
// it may be JSON or a cached DateIncomeStatistic.
instance.onOrderDetailCallback((Tuple<Integer,Integer>) params[0], (Boolean) params[1], params[2], (String) params[3]);
}
}
});
registry.a(builder1);
ObserverBuilder builder2 = new ObserverBuilder();
builder2.a("");
builder2.a(false);
builder2.b(2);
builder2.a(0);
builder2.a(new BaseObserver() {
@Override
public void notify(Object[] params) {
IncomeStatisticPresenter instance = reference.get();
if ( instance != null){
if (params.length != 3 || params == null) {
throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 IncomeStatisticPresenter 的 s_2 状态");
}
instance.onSubscribeCallback((Boolean) params[0], (Boolean) params[1], (String) params[2]);
}
}
});
registry.a(builder2);
}
}
@Override
public IStateBinder<IncomeStatisticPresenter> getStateBinder() {
return new StateBind();
}
}
