/*
 * register installs a single instance as both AppRegistry and RCTEventEmitter. When the React
 * instance starts a component, runApplication records the app key and initial props. Given a
 * coupon URL, it also builds a four-view tree through UIManagerModule. receiveEvent keeps every
 * event name and payload in two lists that grow together. Tests read the public fields after the
 * activity has run.
 */
package com.lanravo.apps.android;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.AppRegistry;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The one example that plays the shell's JS side (there is no JavaScript engine): when component
 * mmmios runs it lays out a coupon list (RCTContainer) whose header holds an RCTSeparator and an
 * RCTBorder, and it records the events the native views send.
 */
public class JsSide implements AppRegistry, RCTEventEmitter {
    /**
     * Fixed tags shared by createView and setChildren below.
     */
    public static final int CONTAINER = 2, HEADER = 3, SEPARATOR = 4, BORDER = 5;

    private final String couponUrl;
    public String appKey;
    public ReadableMap initialProps;
    public final List<String> events = new ArrayList<>();
    public final List<WritableMap> eventData = new ArrayList<>();

    private JsSide(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    /** couponUrl: the list's first page, or null to make no views. */
    public static JsSide register(String couponUrl) {
        JsSide js = new JsSide(couponUrl);
        // The same instance serves both interfaces, so its recorded launch and events sit side by
        // side.
        JavaScriptModuleRegistry.register(AppRegistry.class, js);
        JavaScriptModuleRegistry.register(RCTEventEmitter.class, js);
        return js;
    }

    public static ReactApplicationContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    @Override
    public void runApplication(String appKey, WritableMap appParameters) {
        this.appKey = appKey;
        // Read before the null check, so a register(null) run still records the app key and
        // initial props.
        this.initialProps = appParameters.getMap("initialProps");
        if (couponUrl == null) {
            // With no coupon URL no views are created.
            return;
        }
        int root = appParameters.getInt("rootTag");
        UIManagerModule ui = reactContext().getNativeModule(UIManagerModule.class);

        // The container's data props: paging by page, refreshing from the coupon URL.
        WritableMap data = Arguments.createMap();
        data.putString("pageType", "byPage");
        data.putString("refreshUrl", couponUrl);
        data.putString("firstPageData", "");
        WritableMap container = Arguments.createMap();
        container.putMap("data", data);
        // Every view is created against the root tag first; the tree is joined only by the
        // setChildren calls at the end.
        ui.createView(CONTAINER, "RCTContainer", root, container);

        WritableMap header = Arguments.createMap();
        header.putInt("totalHeight", 120);
        ui.createView(HEADER, "ListHeaderView", root, header);
        WritableMap separator = Arguments.createMap();
        separator.putInt("width", 360);
        separator.putInt("height", 6);
        ui.createView(SEPARATOR, "RCTSeparator", root, separator);
        WritableMap border = Arguments.createMap();
        border.putString("leftColor", "ff614f");
        border.putInt("width", 20);
        border.putInt("height", 100);
        ui.createView(BORDER, "RCTBorder", root, border);

        // Attached bottom-up: the header gets the separator and border, the container gets the
        // header, and the root gets the container last, with its subtree already assembled.
        ui.setChildren(HEADER, tags(SEPARATOR, BORDER));
        ui.setChildren(CONTAINER, tags(HEADER));
        ui.setChildren(root, tags(CONTAINER));
    }

    @Override
    public void receiveEvent(int targetTag, String eventName, WritableMap event) {
        // The two lists are appended together, so index i of events matches index i of eventData.
        // targetTag is not kept.
        events.add(eventName);
        eventData.add(event);
    }

    /**
     * Packs view tags in the given order into the array that setChildren takes.
     */
    private static WritableArray tags(int... tags) {
        WritableArray array = Arguments.createArray();
        for (int tag : tags) {
            array.pushInt(tag);
        }
        return array;
    }
}
