/*
 * Wires four state ids to ShareRepoPresenter callbacks. For each id it builds an ObserverBuilder
 * with the same settings and an observer. When notified with an Object array, that observer checks
 * the array's length and casts its entries, in order, to the callback's parameter types. All four
 * observers share a single WeakReference to the presenter, so a notification that arrives after
 * the presenter is gone is dropped.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import com.alibaba.fastjson.JSONArray;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Connects the states the share-repo method posts to the presenter: s_0 the page of posts, s_17
 * the Taobao authorisation, s_1 and s_2 the download's progress and end.
 */
public class ShareRepoPresenter$$$AnnotationBinder extends AnnotationBinder<ShareRepoPresenter> {

    @Override
    public IStateBinder<ShareRepoPresenter> getStateBinder() {
        // Returns a new binder object on each call; the binder holds no state of its own.
        return new StateBind();
    }

    private static class StateBind implements IStateBinder<ShareRepoPresenter> {

        @Override
        public void bindState(ShareRepoPresenter target, StateRecord record) {
            bindObservers(target, record);
        }

        public void bindObservers(ShareRepoPresenter target, StateRecord record) {
            // Weak, so these observers do not by themselves keep the presenter reachable.
            final WeakReference<ShareRepoPresenter> presenterRef = new WeakReference<>(target);

            ObserverBuilder builder0 = new ObserverBuilder();
            builder0.a("s_0");
            builder0.a(false);
            builder0.b(2);
            builder0.a(0);
            builder0.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ShareRepoPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        // A missing or wrong-sized array throws before any cast. A wrong type at a
                        // position still fails at its cast with a ClassCastException, and a null
                        // first entry fails when it is unboxed into the boolean parameter.
                        if (args == null || args.length != 3) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ShareRepoPresenter 的 s_0 状态");
                        }
                        presenter.onShareReposCallback((Boolean) args[0], (JSONArray) args[1], (String) args[2]);
                    }
                }
            });
            record.a(builder0);

            ObserverBuilder builder1 = new ObserverBuilder();
            builder1.a("s_17");
            builder1.a(false);
            builder1.b(2);
            builder1.a(0);
            builder1.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ShareRepoPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        if (args == null || args.length != 4) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 ShareRepoPresenter 的 s_17 状态");
                        }
                        // The post being shared travels with the answer, so the presenter goes on
                        // with that same post whatever was tapped meanwhile.
                        presenter.onTaoAuthCallback((ShareRepoData) args[0], (Boolean) args[1], (TaoAuthBean) args[2], (String) args[3]);
                    }
                }
            });
            record.a(builder1);

            ObserverBuilder builder2 = new ObserverBuilder();
            builder2.a("s_1");
            builder2.a(false);
            builder2.b(2);
            builder2.a(0);
            builder2.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ShareRepoPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        if (args == null || args.length != 3) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ShareRepoPresenter 的 s_1 状态");
                        }
                        // args[1] and args[2] become done and total; a null Integer would throw
                        // when it is unboxed to int.
                        presenter.onDownloadProgress((ShareRepoData) args[0], (Integer) args[1], (Integer) args[2]);
                    }
                }
            });
            record.a(builder2);

            ObserverBuilder builder3 = new ObserverBuilder();
            builder3.a("s_2");
            builder3.a(false);
            builder3.b(2);
            builder3.a(0);
            builder3.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ShareRepoPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        if (args == null || args.length != 5) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 5 ,定位于 ShareRepoPresenter 的 s_2 状态");
                        }
                        // args[2] holds the downloaded files and args[4] the picture folder, which
                        // the presenter passes on to the view.
                        presenter.onDownloadCompleted((ShareRepoData) args[0], (Boolean) args[1], (File[]) args[2], (String) args[3], (String) args[4]);
                    }
                }
            });
            record.a(builder3);
        }
    }
}
