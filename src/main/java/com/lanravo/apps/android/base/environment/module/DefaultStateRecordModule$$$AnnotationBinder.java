/*
 * Wires each callback of a DefaultStateRecordModule into a StateRecord, so that activating a state
 * id calls the matching module method with that activation's arguments. getStateBinder hands out a
 * StateBind. Its bindStates builds one ObserverBuilder per state id, attaches an anonymous
 * observer and registers it on the record. Every observer reaches the module only through one
 * shared WeakReference, and it checks the argument count before casting each element to the
 * callback's parameter type. The ids gs_9 and gs_1 are registered as global observers, while the
 * five s_ ids use the plain registration.
 */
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
        // A new StateBind is returned on each call; it keeps no fields, so any instance binds the
        // same way.
        return new DefaultStateRecordModule$$$AnnotationBinder.StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder {
        @Override
        public void bindState(Object target, StateRecord record) {
            // The target arrives untyped through the raw IStateBinder interface. Anything other
            // than a DefaultStateRecordModule fails here with a ClassCastException, before any
            // observer is registered.
            this.bindStates((DefaultStateRecordModule)target, record);
        }

        public void bindStates(DefaultStateRecordModule module, StateRecord record) {
            DefaultStateRecordModule target = module;
            // All seven observers share this one weak reference, so the record does not keep the
            // module reachable. Once the module is collected, get() returns null and each notify
            // returns without doing anything.
            WeakReference reference = new WeakReference(target);
            ObserverBuilder checkNetworkBuilder = new ObserverBuilder();
            checkNetworkBuilder.setStateId("s_1");
            // Flag false and mode 2 are the same for every state bound here. Only the thread mode
            // differs: 1 for s_3 and s_2, and 0 for the rest.
            checkNetworkBuilder.setFlag(false);
            checkNetworkBuilder.setMode(2);
            checkNetworkBuilder.setThreadMode(0);
            BaseObserver checkNetworkObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        // The required length equals the callback's parameter count. A mismatch
                        // throws a RuntimeException whose message gives that count and the state
                        // id, so activations must pass exactly these arguments in this order.
                        if(args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 DefaultStateRecordModule 的 s_1 状态");
                        }

                        // Elements are cast by position: attempt count, success, time, identifier.
                        // A null first or second element fails when unboxed to int or boolean, and
                        // an element of another type fails with ClassCastException. s_1 is the id
                        // that checkNetwork and onCheckNetworkAccess put on SystemTimeRequest.
                        current.onCheckNetworkAccess((Integer)args[0], (Boolean)args[1], (Long)args[2], (String)args[3]);
                    }

                }
            };
            checkNetworkBuilder.setObserver(checkNetworkObserver);
            // Each builder is registered as soon as it is configured and is not touched again, so
            // the order of registration follows the order written here.
            record.registerObserver(checkNetworkBuilder);
            ObserverBuilder uploadTokenBuilder = new ObserverBuilder();
            uploadTokenBuilder.setStateId("s_0");
            uploadTokenBuilder.setFlag(false);
            uploadTokenBuilder.setMode(2);
            uploadTokenBuilder.setThreadMode(0);
            BaseObserver uploadTokenObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 DefaultStateRecordModule 的 s_0 状态");
                        }

                        // s_0 is the id onTokenCallback puts on the token upload, so a gs_1
                        // activation leads, through that request, to this observer.
                        current.onUploadTokenCallback((Boolean)args[0], (String)args[1], (String)args[2]);
                    }

                }
            };
            uploadTokenBuilder.setObserver(uploadTokenObserver);
            record.registerObserver(uploadTokenBuilder);
            ObserverBuilder webSocketBuilder = new ObserverBuilder();
            webSocketBuilder.setStateId("gs_9");
            webSocketBuilder.setFlag(false);
            webSocketBuilder.setMode(2);
            webSocketBuilder.setThreadMode(0);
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
            webSocketBuilder.setObserver(webSocketObserver);
            // gs_9 and gs_1 go through registerGlobalObserver rather than registerObserver; no
            // request in DefaultStateRecordModule sets either id.
            record.registerGlobalObserver(webSocketBuilder);
            ObserverBuilder uploadMdIdBuilder = new ObserverBuilder();
            uploadMdIdBuilder.setStateId("s_3");
            uploadMdIdBuilder.setFlag(false);
            uploadMdIdBuilder.setMode(2);
            // Thread mode 1 here and for s_2, unlike the other states.
            uploadMdIdBuilder.setThreadMode(1);
            BaseObserver uploadMdIdObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 DefaultStateRecordModule 的 s_3 状态");
                        }

                        // s_3 is set by bindUserInfo; the second element must be a JSONObject
                        // because onUploadMdIdCallback reads a status field from it.
                        current.onUploadMdIdCallback((Boolean)args[0], (JSONObject)args[1], (String)args[2]);
                    }

                }
            };
            uploadMdIdBuilder.setObserver(uploadMdIdObserver);
            record.registerObserver(uploadMdIdBuilder);
            ObserverBuilder fetchPictureBuilder = new ObserverBuilder();
            // No request in DefaultStateRecordModule sets s_2, so its result is activated from
            // elsewhere.
            fetchPictureBuilder.setStateId("s_2");
            fetchPictureBuilder.setFlag(false);
            fetchPictureBuilder.setMode(2);
            fetchPictureBuilder.setThreadMode(1);
            BaseObserver fetchPictureObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 DefaultStateRecordModule 的 s_2 状态");
                        }

                        // The Tuple is cast raw; onFetchPictureCallback reads its first and second
                        // elements as strings when the fetch succeeded.
                        current.onFetchPictureCallback((Tuple)args[0], (Boolean)args[1], (Bitmap)args[2], (String)args[3]);
                    }

                }
            };
            fetchPictureBuilder.setObserver(fetchPictureObserver);
            record.registerObserver(fetchPictureBuilder);
            ObserverBuilder serviceMoveBuilder = new ObserverBuilder();
            serviceMoveBuilder.setStateId("s_5");
            serviceMoveBuilder.setFlag(false);
            serviceMoveBuilder.setMode(2);
            serviceMoveBuilder.setThreadMode(0);
            BaseObserver serviceMoveObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 DefaultStateRecordModule 的 s_5 状态");
                        }

                        // s_5 comes from requestServiceMove; the JSONObject carries the serviceOff
                        // and image fields read by onServiceMove.
                        current.onServiceMove((Boolean)args[0], (JSONObject)args[1], (String)args[2]);
                    }

                }
            };
            serviceMoveBuilder.setObserver(serviceMoveObserver);
            record.registerObserver(serviceMoveBuilder);
            ObserverBuilder productBuilder = new ObserverBuilder();
            productBuilder.setStateId("s_4");
            productBuilder.setFlag(false);
            productBuilder.setMode(2);
            productBuilder.setThreadMode(0);
            BaseObserver productObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 DefaultStateRecordModule 的 s_4 状态");
                        }

                        // s_4 comes from searchProduct, whose tag Pair of search code and text
                        // arrives here as the first element.
                        current.onProductCallback((Pair)args[0], (Boolean)args[1], (JSONObject)args[2], (String)args[3]);
                    }

                }
            };
            productBuilder.setObserver(productObserver);
            record.registerObserver(productBuilder);
            ObserverBuilder tokenBuilder = new ObserverBuilder();
            tokenBuilder.setStateId("gs_1");
            tokenBuilder.setFlag(false);
            tokenBuilder.setMode(2);
            tokenBuilder.setThreadMode(0);
            BaseObserver tokenObserver = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    DefaultStateRecordModule current = (DefaultStateRecordModule)reference.get();
                    if(current != null) {
                        if(args.length != 1 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 DefaultStateRecordModule 的 gs_1 状态");
                        }

                        // Single string argument, the token that onTokenCallback then uploads
                        // under s_0.
                        current.onTokenCallback((String)args[0]);
                    }

                }
            };
            tokenBuilder.setObserver(tokenObserver);
            record.registerGlobalObserver(tokenBuilder);
        }
    }
}
