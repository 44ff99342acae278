package com.lanravo.apps.android.base.environment.module;

import android.graphics.Bitmap;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.PopupBean;

import java.lang.ref.WeakReference;

public class DefaultStateRecordModule$$$AnnotationBinder extends AnnotationBinder<DefaultStateRecordModule> {
    @Override
    public AnnotationBinder.IStateBinder<DefaultStateRecordModule> getStateBinder() {
        return new DefaultStateRecordModule$$$AnnotationBinder.StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder {
        @Override
        public void bindState(Object target, StateRecord record) {
            this.bindStates((DefaultStateRecordModule)target, record);
        }

        public void bindStates(DefaultStateRecordModule module, StateRecord record) {
            DefaultStateRecordModule target = module;
            // Every observer reads the module through this weak reference. The record therefore
            // does not keep the module alive, and notifications are silently skipped once the
            // module is collected.
            WeakReference reference = new WeakReference(target);
            ObserverBuilder checkNetworkBuilder = new ObserverBuilder();
            checkNetworkBuilder.a("s_1");
            checkNetworkBuilder.a(false);
            checkNetworkBuilder.b(2);
            checkNetworkBuilder.a(0);
            BaseObserver checkNetworkObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        // The argument count must match the handler exactly, or a RuntimeException
                        // naming the state id is thrown.
                        if(args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 DefaultStateRecordModule 的 s_1 状态");
                        }

                        // The casts follow the handler's parameter order, so reordering parameters
                        // there means changing them here. Integer and Boolean are unboxed into int
                        // and boolean, so a null in those slots throws. The Long is passed boxed.
                        current.onCheckNetworkAccess((Integer)args[0], (Boolean)args[1], (Long)args[2], (String)args[3]);
                    }

                }
            };
            checkNetworkBuilder.a(checkNetworkObserver);
            record.a(checkNetworkBuilder);
            ObserverBuilder uploadTokenBuilder = new ObserverBuilder();
            uploadTokenBuilder.a("s_0");
            uploadTokenBuilder.a(false);
            uploadTokenBuilder.b(2);
            uploadTokenBuilder.a(0);
            BaseObserver uploadTokenObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 DefaultStateRecordModule 的 s_0 状态");
                        }

                        current.onUploadTokenCallback((Boolean)args[0], (String)args[1], (String)args[2]);
                    }

                }
            };
            uploadTokenBuilder.a(uploadTokenObserver);
            record.a(uploadTokenBuilder);
            ObserverBuilder webSocketBuilder = new ObserverBuilder();
            webSocketBuilder.a("gs_9");
            webSocketBuilder.a(false);
            webSocketBuilder.b(2);
            webSocketBuilder.a(0);
            BaseObserver webSocketObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 1 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 DefaultStateRecordModule 的 gs_9 状态");
                        }

                        current.onWebSocketMsgAccess((PopupBean)args[0]);
                    }

                }
            };
            webSocketBuilder.a(webSocketObserver);
            // gs_9 and gs_1 are registered as global observers (b). The s_ ids are local (a)
            // and match the ids that this module's requests set.
            record.b(webSocketBuilder);
            ObserverBuilder uploadMdIdBuilder = new ObserverBuilder();
            uploadMdIdBuilder.a("s_3");
            uploadMdIdBuilder.a(false);
            uploadMdIdBuilder.b(2);
            // s_3 and s_2 use thread mode 1. The other observers use 0.
            uploadMdIdBuilder.a(1);
            BaseObserver uploadMdIdObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 DefaultStateRecordModule 的 s_3 状态");
                        }

                        current.onUploadMdIdCallback((Boolean)args[0], (JSONObject)args[1], (String)args[2]);
                    }

                }
            };
            uploadMdIdBuilder.a(uploadMdIdObserver);
            record.a(uploadMdIdBuilder);
            ObserverBuilder fetchPictureBuilder = new ObserverBuilder();
            // No request in DefaultStateRecordModule sets s_2, so its result is activated from
            // elsewhere.
            fetchPictureBuilder.a("s_2");
            fetchPictureBuilder.a(false);
            fetchPictureBuilder.b(2);
            fetchPictureBuilder.a(1);
            BaseObserver fetchPictureObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 DefaultStateRecordModule 的 s_2 状态");
                        }

                        current.onFetchPictureCallback((Tuple)args[0], (Boolean)args[1], (Bitmap)args[2], (String)args[3]);
                    }

                }
            };
            fetchPictureBuilder.a(fetchPictureObserver);
            record.a(fetchPictureBuilder);
            ObserverBuilder serviceMoveBuilder = new ObserverBuilder();
            serviceMoveBuilder.a("s_5");
            serviceMoveBuilder.a(false);
            serviceMoveBuilder.b(2);
            serviceMoveBuilder.a(0);
            BaseObserver serviceMoveObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 DefaultStateRecordModule 的 s_5 状态");
                        }

                        current.onServiceMove((Boolean)args[0], (JSONObject)args[1], (String)args[2]);
                    }

                }
            };
            serviceMoveBuilder.a(serviceMoveObserver);
            record.a(serviceMoveBuilder);
            ObserverBuilder productBuilder = new ObserverBuilder();
            productBuilder.a("s_4");
            productBuilder.a(false);
            productBuilder.b(2);
            productBuilder.a(0);
            BaseObserver productObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 DefaultStateRecordModule 的 s_4 状态");
                        }

                        // Pair and Tuple are cast raw, so their element types are checked only
                        // when the handler reads them.
                        current.onProductCallback((Pair)args[0], (Boolean)args[1], (JSONObject)args[2], (String)args[3]);
                    }

                }
            };
            productBuilder.a(productObserver);
            record.a(productBuilder);
            ObserverBuilder tokenBuilder = new ObserverBuilder();
            tokenBuilder.a("gs_1");
            tokenBuilder.a(false);
            tokenBuilder.b(2);
            tokenBuilder.a(0);
            BaseObserver tokenObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 1 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 DefaultStateRecordModule 的 gs_1 状态");
                        }

                        current.onTokenCallback((String)args[0]);
                    }

                }
            };
            tokenBuilder.a(tokenObserver);
            record.b(tokenBuilder);
        }
    }
}
