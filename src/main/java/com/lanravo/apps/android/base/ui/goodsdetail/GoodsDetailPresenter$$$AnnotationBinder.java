/*
 * Registers GoodsDetailPresenter's observer callbacks on a StateRecord so that activating a named
 * state calls the matching presenter method. getStateBinder hands out a StateBind. Its bindState
 * casts the target and runs bindObservers, which builds one ObserverBuilder for each of the keys
 * s_15, s_17, s_11, s_6, s_13, s_6_2 and s_8 and adds it to the record. Every observer reaches the
 * presenter through one shared WeakReference. Each observer checks the argument count, then casts
 * the array elements, in order, to the callback's parameter types.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class GoodsDetailPresenter$$$AnnotationBinder extends com.virtualightning.stateframework.state.AnnotationBinder<com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter> {
	@Override
	public com.virtualightning.stateframework.state.AnnotationBinder.IStateBinder<com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter> getStateBinder() {
		// StateBind has no fields, so a new instance per call behaves the same as a shared one.
		return new StateBind();
	}

	private static class StateBind implements com.virtualightning.stateframework.state.AnnotationBinder.IStateBinder {
		@Override
		public void bindState(Object target, StateRecord record) {
			// The cast is unchecked until runtime: binding any object that is not a
			// GoodsDetailPresenter throws ClassCastException here.
			bindObservers((com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter)target, record);
		}

		public void bindObservers(com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter target, StateRecord record) {
			// Every observer below captures this one weak reference rather than the presenter
			// itself, so registration in the record does not keep the presenter reachable.
			final WeakReference<com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter> weakPresenter = new WeakReference<com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter>(target);

			// All seven builders receive the same configuration calls with the same arguments;
			// only the key string and the observer differ between them.
			ObserverBuilder builder15 = new ObserverBuilder();
			builder15.a("s_15");
			builder15.a(false);
			builder15.b(2);
			builder15.a(0);
			builder15.a(new BaseObserver() {
				@Override
				public void notify(Object[] params) {
					com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter goodsDetailPresenter = weakPresenter.get();
					// Once the presenter has been garbage-collected, get() returns null and the
					// notification is dropped without error.
					if (goodsDetailPresenter != null) {
						// The argument array must match the callback's parameter count exactly;
						// for example, five arguments for s_15 throw instead of calling the
						// callback.
						if (params.length != 6 || params == null) {
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 6 ,定位于 GoodsDetailPresenter 的 s_15 状态");
						}
						// The Boolean and Long elements are unboxed into the callback's primitive
						// parameters, so a null in any of the first five slots throws
						// NullPointerException.
						goodsDetailPresenter.onBindReimburseCallback((java.lang.Boolean) params[0], (java.lang.String) params[1], (java.lang.Long) params[2], (java.lang.Long) params[3], (java.lang.Long) params[4], (java.lang.String) params[5]);
					}
				}
			});
			// Registration order is s_15, s_17, s_11, s_6, s_13, s_6_2, s_8; each builder is added
			// only after its observer is set.
			record.a(builder15);

			ObserverBuilder builder17 = new ObserverBuilder();
			builder17.a("s_17");
			builder17.a(false);
			builder17.b(2);
			builder17.a(0);
			builder17.a(new BaseObserver() {
				@Override
				public void notify(Object[] params) {
					com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter goodsDetailPresenter = weakPresenter.get();
					if (goodsDetailPresenter != null) {
						if (params.length != 4 || params == null) {
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 GoodsDetailPresenter 的 s_17 状态");
						}
						// The first element is unboxed into the int resultType that selects the
						// branch inside onTaoAuthInfoCallback.
						goodsDetailPresenter.onTaoAuthInfoCallback((java.lang.Integer) params[0], (java.lang.Boolean) params[1], (com.lanravo.apps.android.base.dataset.other.TaoAuthBean) params[2], (java.lang.String) params[3]);
					}
				}
			});
			record.a(builder17);

			ObserverBuilder builder11 = new ObserverBuilder();
			builder11.a("s_11");
			builder11.a(false);
			builder11.b(2);
			builder11.a(0);
			builder11.a(new BaseObserver() {
				@Override
				public void notify(Object[] params) {
					com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter goodsDetailPresenter = weakPresenter.get();
					if (goodsDetailPresenter != null) {
						if (params.length != 2 || params == null) {
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 GoodsDetailPresenter 的 s_11 状态");
						}
						// Both Boolean elements unbox into primitives, so neither may be null.
						goodsDetailPresenter.onCollectCallback((java.lang.Boolean) params[0], (java.lang.Boolean) params[1]);
					}
				}
			});
			record.a(builder11);

			ObserverBuilder builder6 = new ObserverBuilder();
			builder6.a("s_6");
			builder6.a(false);
			builder6.b(2);
			builder6.a(0);
			builder6.a(new BaseObserver() {
				@Override
				public void notify(Object[] params) {
					com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter goodsDetailPresenter = weakPresenter.get();
					if (goodsDetailPresenter != null) {
						if (params.length != 3 || params == null) {
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 GoodsDetailPresenter 的 s_6 状态");
						}
						// Carries the load result plus the detail and variable beans that the
						// presenter stores even on failure.
						goodsDetailPresenter.onProductCompletedCallback((java.lang.Boolean) params[0], (com.lanravo.apps.android.base.dataset.other.GoodDetailBean) params[1], (com.lanravo.apps.android.base.ui.goodsdetail.GoodsVariableBean) params[2]);
					}
				}
			});
			record.a(builder6);

			ObserverBuilder builder13 = new ObserverBuilder();
			builder13.a("s_13");
			builder13.a(false);
			builder13.b(2);
			builder13.a(0);
			builder13.a(new BaseObserver() {
				@Override
				public void notify(Object[] params) {
					com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter goodsDetailPresenter = weakPresenter.get();
					if (goodsDetailPresenter != null) {
						if (params.length != 3 || params == null) {
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 GoodsDetailPresenter 的 s_13 状态");
						}
						goodsDetailPresenter.onBindBargainCallback((java.lang.Boolean) params[0], (java.lang.String) params[1], (java.lang.String) params[2]);
					}
				}
			});
			record.a(builder13);

			ObserverBuilder builder6_2 = new ObserverBuilder();
			builder6_2.a("s_6_2");
			builder6_2.a(false);
			builder6_2.b(2);
			builder6_2.a(0);
			builder6_2.a(new BaseObserver() {
				@Override
				public void notify(Object[] params) {
					com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter goodsDetailPresenter = weakPresenter.get();
					if (goodsDetailPresenter != null) {
						// The expired state takes no arguments; any non-empty array throws.
						if (params.length != 0 || params == null) {
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 0 ,定位于 GoodsDetailPresenter 的 s_6_2 状态");
						}
						goodsDetailPresenter.onProductExpiredCallback();
					}
				}
			});
			record.a(builder6_2);

			ObserverBuilder builder8 = new ObserverBuilder();
			builder8.a("s_8");
			builder8.a(false);
			builder8.b(2);
			builder8.a(0);
			builder8.a(new BaseObserver() {
				@Override
				public void notify(Object[] params) {
					com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailPresenter goodsDetailPresenter = weakPresenter.get();
					if (goodsDetailPresenter != null) {
						if (params.length != 5 || params == null) {
							throw new RuntimeException("激活状态的参数有误，所需参数长度为 5 ,定位于 GoodsDetailPresenter 的 s_8 状态");
						}
						// The ProductBean passed here is compared by reference inside the
						// callback, so it must be the same instance the presenter currently holds.
						goodsDetailPresenter.onProductFirstMobileCountCallback((java.lang.Boolean) params[0], (com.lanravo.apps.android.base.dataset.other.ProductBean) params[1], (java.lang.String) params[2], (java.lang.String) params[3], (java.lang.Integer) params[4]);
					}
				}
			});
			record.a(builder8);

		}
	}
}
