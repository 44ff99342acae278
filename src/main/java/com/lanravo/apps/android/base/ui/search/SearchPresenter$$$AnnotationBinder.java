/*
 * Connects SearchPresenter to the state framework: for state id "s_0" it registers an observer
 * that unpacks four values and forwards them to onGetSuggestCallback. The observer reaches the
 * presenter only through a weak reference, so a notification after the presenter is collected does
 * nothing.
 */
package com.lanravo.apps.android.base.ui.search;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.container.Tuple;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchPresenter$$$AnnotationBinder extends AnnotationBinder<SearchPresenter> {
	@Override
	public IStateBinder<SearchPresenter> getStateBinder() {
		return new StateBind();
	}
	
	private static class StateBind implements IStateBinder{
		@Override
		@SuppressWarnings("unchecked")
		public void bindState(Object target, StateRecord record) {
			bindObserver((SearchPresenter) target, record);
		}
		
		public void bindObserver(SearchPresenter target, StateRecord record) {
			final WeakReference<SearchPresenter> presenterRef = new WeakReference<SearchPresenter>(target);
			
			ObserverBuilder builder = new ObserverBuilder();
			builder.a("s_0");
			builder.a(false);
			builder.b(2);
			builder.a(0);
			builder.a(new BaseObserver(){
				@Override
				public void notify(Object[] values) {
					SearchPresenter target = presenterRef.get();
					if (target != null){
						// Exactly four values are required; any other count throws.
						if (values.length != 4 || values == null) {
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 SearchPresenter 的 s_0 状态");
						}
						// Casts follow the callback's parameter order: Tuple of counter and
						// keyword, success flag, suggestion list, error message.
						target.onGetSuggestCallback((Tuple) values[0], (Boolean) values[1], (List) values[2], (String) values[3]);
					}
				}
			});
			record.a(builder);
		}
	}
}
