package com.lanravo.apps.android.base.environment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanravo.apps.android.base.environment.module.DBModule;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.DefaultStateRecordModule;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.ThreadPoolModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.WeChatModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountModule;

/**
 * The app's Application: creates the modules, in the order their constructors need each other,
 * and holds them for the static and instance accessors. Start-up then checks the server (system
 * time) and loads sysinit, from the cache first and then from the server.
 */
public class CustomApplication extends Application {

    private static CustomApplication instance;

    private Memento memento;
    private HttpModule httpModule;
    private ThreadPoolModule threadPoolModule;
    private FileModule fileModule;
    private DataModule dataModule;
    private DBModule dbModule;
    private UserModule userModule;
    private SysInitModule sysInitModule;
    private WeChatModule weChatModule;
    private DefaultStateRecordModule defaultStateRecordModule;
    private MobileCountModule mobileCountModule;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Constant.init(this);

        memento = new Memento(this);
        httpModule = new HttpModule(this);
        threadPoolModule = new ThreadPoolModule(this);
        fileModule = new FileModule(this);
        dataModule = new DataModule(this);
        dbModule = new DBModule(this);
        userModule = new UserModule(this);
        sysInitModule = new SysInitModule(this);
        weChatModule = new WeChatModule(this);
        defaultStateRecordModule = new DefaultStateRecordModule(this, memento, httpModule);
        mobileCountModule = new MobileCountModule(this, memento, httpModule);

        defaultStateRecordModule.checkNetwork();
        sysInitModule.refresh(false);
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    public static void startService(Context context, Class<?> service) {
        context.startService(new Intent(context, service));
    }

    public static Memento getMemento() {
        return instance.memento;
    }

    public static HttpModule getHttpModule() {
        return instance.httpModule;
    }

    public static UserModule getUserModule() {
        return instance.userModule;
    }

    public ThreadPoolModule getThreadPoolModule() {
        return threadPoolModule;
    }

    public FileModule getFileModule() {
        return fileModule;
    }

    public DataModule getDataModule() {
        return dataModule;
    }

    public DBModule getDbModule() {
        return dbModule;
    }

    public WeChatModule getWeChatModule() {
        return weChatModule;
    }

    public DefaultStateRecordModule getDefaultStateRecordModule() {
        return defaultStateRecordModule;
    }

    public static Memento currentMemento() {
        return instance.memento;
    }

    public static HttpModule currentHttpModule() {
        return instance.httpModule;
    }

    public static ThreadPoolModule currentThreadPoolModule() {
        return instance.threadPoolModule;
    }

    public static FileModule currentFileModule() {
        return instance.fileModule;
    }

    public static DataModule currentDataModule() {
        return instance.dataModule;
    }

    public static DBModule currentDbModule() {
        return instance.dbModule;
    }

    public static SysInitModule currentSysInitModule() {
        return instance.sysInitModule;
    }

    public static WeChatModule currentWeChatModule() {
        return instance.weChatModule;
    }

    public static DefaultStateRecordModule currentDefaultStateRecordModule() {
        return instance.defaultStateRecordModule;
    }

    public static MobileCountModule currentMobileCountModule() {
        return instance.mobileCountModule;
    }
}
