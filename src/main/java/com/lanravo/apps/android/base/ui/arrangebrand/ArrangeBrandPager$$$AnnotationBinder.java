/*
 * Connects state "s_0" of a StateRecord to ArrangeBrandPager.onBrandDataCallback. getStateBinder
 * hands out a StateBind, and its bindState casts the host and registers one observer built with
 * ObserverBuilder. Each notification is unpacked as (Boolean, BrandBean, String) and passed to the
 * pager.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;

import java.lang.ref.WeakReference;

public class ArrangeBrandPager$$$AnnotationBinder extends AnnotationBinder<ArrangeBrandPager>{

	@Override
	public AnnotationBinder.IStateBinder<ArrangeBrandPager> getStateBinder(){
		return new StateBind();
	}

	private static class StateBind implements AnnotationBinder.IStateBinder{
		@Override
		public void bindState(Object host, StateRecord stateRecord) {
			bindObserver((ArrangeBrandPager) host, stateRecord);
		}

		public void bindObserver(final ArrangeBrandPager host, StateRecord stateRecord) {
			// The pager is held only weakly, so the record does not keep it alive; once it is
			// collected, notify silently does nothing.
			final WeakReference reference = new WeakReference<>(host);
			ObserverBuilder builder = new ObserverBuilder();
			builder.a("s_0");
			builder.a(false);
			builder.b(2);
			builder.a(0);
			builder.a(new BaseObserver() {
				@Override
				public void notify(Object[] args) {
					ArrangeBrandPager pager = (ArrangeBrandPager) reference.get();
					if (pager != null) {
						// The argument array must have exactly three entries, in the same order as
						// onBrandDataCallback's parameters; any other length throws a
						// RuntimeException that names the pager and the state s_0.
						if (args.length != 3 || args == null){
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 "+ 3 + " ,定位于 ArrangeBrandPager 的 s_0 状态");
						}
						pager.onBrandDataCallback((Boolean) args[0], (BrandBean) args[1], (String) args[2]);
					}
				}
			});
			// The finished builder is handed to the record, which is where the observer becomes
			// reachable for notifications.
			stateRecord.a(builder);
		}
	}
}
