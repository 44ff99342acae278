/*
 * Routes state notifications from a StateRecord to MainPresenter's callback methods.
 * getStateBinder returns a StateBind, and its bind method builds one ObserverBuilder per state
 * key: s_1 to s_11 and gs_4 to gs_13. Each builder gets the same four settings and a BaseObserver
 * that unpacks an Object[] into the typed arguments of one presenter method. Every observer
 * reaches the presenter only through one shared WeakReference, so these observers do not keep it
 * reachable, and a notification that arrives after it has been collected is dropped. Builders for
 * s_ keys are passed to stateRecord.a and builders for gs_ keys to stateRecord.b.
 */
package com.lanravo.apps.android.base.ui.main;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.brand.CategoryPageBundle;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.LimitCarouselResultBean;

import java.lang.ref.WeakReference;

public class MainPresenter$$$AnnotationBinder extends AnnotationBinder<MainPresenter> {
  @Override
  public AnnotationBinder.IStateBinder<MainPresenter> getStateBinder() {
    // A new StateBind is created on every call; it has no fields, so separate instances behave the
    // same.
    return new StateBind();
  }

  /**
   * Implements the raw IStateBinder, which is why bindState receives a plain Object and has to
   * cast it before delegating to the typed bind.
   */
  private static class StateBind implements AnnotationBinder.IStateBinder {
    @Override
    public void bindState(Object target, StateRecord stateRecord) {
      // The cast throws ClassCastException if the record is bound to anything other than a
      // MainPresenter.
      bind((MainPresenter)target, stateRecord);
    }

    public void bind(final MainPresenter target, StateRecord stateRecord) {
      // The only link from the observers to the presenter. Each notify reads the presenter from it
      // at call time instead of capturing the target parameter.
      final WeakReference<MainPresenter> weak = new WeakReference<>(target);

      // Every block below follows the same order: create the builder, apply the same four
      // settings, attach the observer, then hand the builder to the record. Only the observer body
      // and the record method differ from block to block.
      ObserverBuilder observerBuilder_s_1 = new ObserverBuilder();
      observerBuilder_s_1.a("");
      observerBuilder_s_1.a(false);
      observerBuilder_s_1.b(2);
      observerBuilder_s_1.a(0);
      observerBuilder_s_1.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          // A null here means the presenter has been collected, so the event is ignored instead of
          // raising an error.
          if (target == null) return;
          // The argument count must match exactly. For s_1 that is four values in the order Float,
          // Boolean, JSONObject, String, and the exception message names the key and the expected
          // count.
          if (params.length != 4 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 MainPresenter 的 s_1 状态");
          // The boxed Float and Boolean are unboxed into onCashCallback's primitive float and
          // boolean parameters, so a null in slot 0 or 1 throws NullPointerException.
          target.onCashCallback(
              (Float)params[0]
              ,(Boolean)params[1]
              ,(JSONObject)params[2]
              ,(String)params[3]
              );
        }
      });
      stateRecord.a(observerBuilder_s_1);

      ObserverBuilder observerBuilder_s_3 = new ObserverBuilder();
      observerBuilder_s_3.a("");
      observerBuilder_s_3.a(false);
      observerBuilder_s_3.b(2);
      observerBuilder_s_3.a(0);
      observerBuilder_s_3.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 4 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 MainPresenter 的 s_3 状态");
          // s_3 feeds onFinishIncomeAwardCallback. The JSONObject in slot 2 may be null, and the
          // presenter treats that as a failed result.
          target.onFinishIncomeAwardCallback(
              (AwardData)params[0]
              ,(Boolean)params[1]
              ,(JSONObject)params[2]
              ,(String)params[3]
              );
        }
      });
      stateRecord.a(observerBuilder_s_3);

      ObserverBuilder observerBuilder_s_2 = new ObserverBuilder();
      observerBuilder_s_2.a("");
      observerBuilder_s_2.a(false);
      observerBuilder_s_2.b(2);
      observerBuilder_s_2.a(0);
      observerBuilder_s_2.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          // s_2 takes three values. Slot 1 stays a boxed Boolean because
          // onReceiverSettlementCallback declares it as Boolean.
          if (params.length != 3 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 MainPresenter 的 s_2 状态");
          target.onReceiverSettlementCallback(
              (Boolean)params[0]
              ,(Boolean)params[1]
              ,(String)params[2]
              );
        }
      });
      stateRecord.a(observerBuilder_s_2);

      ObserverBuilder observerBuilder_s_5 = new ObserverBuilder();
      observerBuilder_s_5.a("");
      observerBuilder_s_5.a(false);
      observerBuilder_s_5.b(2);
      observerBuilder_s_5.a(0);
      observerBuilder_s_5.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 4 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 MainPresenter 的 s_5 状态");
          // Slot 2 stays boxed because onFinishJobCallback declares a Boolean and tests it for
          // null before reading it.
          target.onFinishJobCallback(
              (AwardData)params[0]
              ,(Boolean)params[1]
              ,(Boolean)params[2]
              ,(String)params[3]
              );
        }
      });
      stateRecord.a(observerBuilder_s_5);

      ObserverBuilder observerBuilder_s_4 = new ObserverBuilder();
      observerBuilder_s_4.a("");
      observerBuilder_s_4.a(false);
      observerBuilder_s_4.b(2);
      observerBuilder_s_4.a(0);
      observerBuilder_s_4.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 4 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 MainPresenter 的 s_4 状态");
          // s_4 has the same shape as s_5 (AwardData, Boolean, Boolean, String) but targets
          // onFinishScoreAwardCallback.
          target.onFinishScoreAwardCallback(
              (AwardData)params[0]
              ,(Boolean)params[1]
              ,(Boolean)params[2]
              ,(String)params[3]
              );
        }
      });
      stateRecord.a(observerBuilder_s_4);

      ObserverBuilder observerBuilder_s_7 = new ObserverBuilder();
      observerBuilder_s_7.a("");
      observerBuilder_s_7.a(false);
      observerBuilder_s_7.b(2);
      observerBuilder_s_7.a(0);
      observerBuilder_s_7.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 3 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 MainPresenter 的 s_7 状态");
          // Tuple is cast without type arguments. The presenter expects a Tuple of PopupBean and
          // AnimationDrawable, and that is not checked here.
          target.onTreasureBoxPicCallback(
              (Boolean)params[0]
              ,(Tuple)params[1]
              ,(String)params[2]
              );
        }
      });
      stateRecord.a(observerBuilder_s_7);

      ObserverBuilder observerBuilder_s_6 = new ObserverBuilder();
      observerBuilder_s_6.a("");
      observerBuilder_s_6.a(false);
      observerBuilder_s_6.b(2);
      observerBuilder_s_6.a(0);
      observerBuilder_s_6.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 3 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 MainPresenter 的 s_6 状态");
          // s_6 mirrors s_7 exactly but drives the middle tab-bar button instead of the treasure
          // box.
          target.onActivityTabBarPicCallback(
              (Boolean)params[0]
              ,(Tuple)params[1]
              ,(String)params[2]
              );
        }
      });
      stateRecord.a(observerBuilder_s_6);

      ObserverBuilder observerBuilder_s_9 = new ObserverBuilder();
      observerBuilder_s_9.a("");
      observerBuilder_s_9.a(false);
      observerBuilder_s_9.b(2);
      observerBuilder_s_9.a(0);
      observerBuilder_s_9.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 3 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 MainPresenter 的 s_9 状态");
          // s_9 passes the raw JSONObject through; parsing happens later in the presenter.
          target.onTQGTABCallback(
              (Boolean)params[0]
              ,(JSONObject)params[1]
              ,(String)params[2]
              );
        }
      });
      stateRecord.a(observerBuilder_s_9);

      ObserverBuilder observerBuilder_s_8 = new ObserverBuilder();
      observerBuilder_s_8.a("");
      observerBuilder_s_8.a(false);
      observerBuilder_s_8.b(2);
      observerBuilder_s_8.a(0);
      observerBuilder_s_8.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 3 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 MainPresenter 的 s_8 状态");
          // s_8 keeps slot 1 boxed because onSubscribeCallback declares a Boolean.
          target.onSubscribeCallback(
              (Boolean)params[0]
              ,(Boolean)params[1]
              ,(String)params[2]
              );
        }
      });
      stateRecord.a(observerBuilder_s_8);

      ObserverBuilder observerBuilder_gs_4 = new ObserverBuilder();
      observerBuilder_gs_4.a("");
      observerBuilder_gs_4.a(false);
      observerBuilder_gs_4.b(2);
      observerBuilder_gs_4.a(0);
      observerBuilder_gs_4.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 2 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 MainPresenter 的 gs_4 状态");
          // gs_4 carries progress first and total second; swapping them would change which pager
          // state is shown.
          target.onSysInitCallback(
              (Integer)params[0]
              ,(Integer)params[1]
              );
        }
      });
      // The gs_ builders from here on go to stateRecord.b, while the s_11 and s_10 builders
      // further down go back to stateRecord.a.
      stateRecord.b(observerBuilder_gs_4);

      ObserverBuilder observerBuilder_gs_5 = new ObserverBuilder();
      observerBuilder_gs_5.a("");
      observerBuilder_gs_5.a(false);
      observerBuilder_gs_5.b(2);
      observerBuilder_gs_5.a(0);
      observerBuilder_gs_5.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 1 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 MainPresenter 的 gs_5 状态");
          target.onIncomeInitCallback(
              (Boolean)params[0]
              );
        }
      });
      stateRecord.b(observerBuilder_gs_5);

      ObserverBuilder observerBuilder_gs_11 = new ObserverBuilder();
      observerBuilder_gs_11.a("");
      observerBuilder_gs_11.a(false);
      observerBuilder_gs_11.b(2);
      observerBuilder_gs_11.a(0);
      observerBuilder_gs_11.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          // gs_11 expects an empty array, and any values sent with it are rejected by the length
          // check.
          if (params.length != 0 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 0 ,定位于 MainPresenter 的 gs_11 状态");
          target.onMePagerUpdate(
              );
        }
      });
      stateRecord.b(observerBuilder_gs_11);

      ObserverBuilder observerBuilder_gs_10 = new ObserverBuilder();
      observerBuilder_gs_10.a("");
      observerBuilder_gs_10.a(false);
      observerBuilder_gs_10.b(2);
      observerBuilder_gs_10.a(0);
      observerBuilder_gs_10.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 0 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 0 ,定位于 MainPresenter 的 gs_10 状态");
          target.onWebSocketAccess(
              );
        }
      });
      stateRecord.b(observerBuilder_gs_10);

      ObserverBuilder observerBuilder_gs_13 = new ObserverBuilder();
      observerBuilder_gs_13.a("");
      observerBuilder_gs_13.a(false);
      observerBuilder_gs_13.b(2);
      observerBuilder_gs_13.a(0);
      observerBuilder_gs_13.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 3 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 MainPresenter 的 gs_13 状态");
          // Slot 2 is the category id that the presenter uses as its pager lookup key, so it must
          // arrive as an Integer.
          target.onCategoryDataCallback(
              (Boolean)params[0]
              ,(CategoryPageBundle)params[1]
              ,(Integer)params[2]
              );
        }
      });
      stateRecord.b(observerBuilder_gs_13);

      ObserverBuilder observerBuilder_gs_8 = new ObserverBuilder();
      observerBuilder_gs_8.a("");
      observerBuilder_gs_8.a(false);
      observerBuilder_gs_8.b(2);
      observerBuilder_gs_8.a(0);
      observerBuilder_gs_8.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 1 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 MainPresenter 的 gs_8 状态");
          // gs_8 carries one Integer flag, which the presenter dispatches through a switch over 0
          // to 3.
          target.onUserEntityChangedCallback(
              (Integer)params[0]
              );
        }
      });
      stateRecord.b(observerBuilder_gs_8);

      ObserverBuilder observerBuilder_gs_12 = new ObserverBuilder();
      observerBuilder_gs_12.a("");
      observerBuilder_gs_12.a(false);
      observerBuilder_gs_12.b(2);
      observerBuilder_gs_12.a(0);
      observerBuilder_gs_12.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 1 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 MainPresenter 的 gs_12 状态");
          // gs_12 carries a single Float that is unboxed into the presenter's float parameter.
          target.onConfirmRedBoxCallback(
              (Float)params[0]
              );
        }
      });
      stateRecord.b(observerBuilder_gs_12);

      ObserverBuilder observerBuilder_s_11 = new ObserverBuilder();
      observerBuilder_s_11.a("");
      observerBuilder_s_11.a(false);
      observerBuilder_s_11.b(2);
      observerBuilder_s_11.a(0);
      observerBuilder_s_11.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 0 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 0 ,定位于 MainPresenter 的 s_11 状态");
          // s_11 has no arguments and fires the presenter's tick handling.
          target.onTickCallback(
              );
        }
      });
      stateRecord.a(observerBuilder_s_11);

      ObserverBuilder observerBuilder_s_10 = new ObserverBuilder();
      observerBuilder_s_10.a("");
      observerBuilder_s_10.a(false);
      observerBuilder_s_10.b(2);
      observerBuilder_s_10.a(0);
      observerBuilder_s_10.a(new BaseObserver() {
        @Override
        public void notify(Object[] params) {
          MainPresenter target = weak.get();
          if (target == null) return;
          if (params.length != 3 || params == null) throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 MainPresenter 的 s_10 状态");
          // s_10 carries the carousel result bean in slot 1. The presenter substitutes its own
          // failure bean when slot 0 is false.
          target.onLimitKillHeaderProductCallback(
              (Boolean)params[0]
              ,(LimitCarouselResultBean)params[1]
              ,(String)params[2]
              );
        }
      });
      stateRecord.a(observerBuilder_s_10);
    }
  }
}
