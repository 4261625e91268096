/*
 * Keeps a map from integer component types to class names, read from the plugin_config.xml asset,
 * and builds components from those names by reflection. Each component gets the SDK context
 * through a one-Activity constructor. It also rebuilds the developer_config.properties asset by
 * decrypting it line by line into an SDKConfigData. init or loadComponentInfo must run before
 * initComponent can find any class name.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.util.Encrypt;
import com.dorrivan.integrate.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

/**
 * 组件工厂
 */
public class ComponentFactory {
    /**
     * Maps a type to a fully qualified class name. Only loadComponentInfo adds to it, and when a
     * type repeats, the later tag's class wins.
     */
    private Map<Integer, String> supportedComponents = new HashMap<>();
    private static volatile ComponentFactory instance;

    private ComponentFactory() {
    }

    /**
     * Created lazily once. The second check inside the lock stops two threads from both creating
     * an instance; the volatile field publishes it fully built.
     */
    public static ComponentFactory getInstance() {
        if (instance == null) {
            synchronized (ComponentFactory.class) {
                if (instance == null) {
                    instance = new ComponentFactory();
                }
            }
        }
        return instance;
    }


    public void init(Activity activity) {
        // The activity argument is unused: loading reads assets through SDKDYB's stored context,
        // which must already be set.
        loadComponentInfo();
    }

    /**
     *
     * @param type 组件类型
     * @return 是否支持
     */
    private boolean isSupportComponent(int type) {
        // An empty map, as before loading or after a parse that failed at once, counts every type
        // as supported.
        if (supportedComponents.isEmpty()) {
            return true;
        } else if (supportedComponents.containsKey(type)) {
            return true;
        }
        return false;
    }

    /**
     * 获取组件className
     * @param type 组件类型
     * @return 组件className，不支持时为null
     */
    private String getComponentName(int type) {
        if (isSupportComponent(type)) {
            return supportedComponents.get(type);
        } else {
            return null;
        }
    }

    public SDKConfigData getSDKConfigData(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open("developer_config.properties");
            InputStreamReader input = new InputStreamReader(in);
            //将字符流转换为缓冲输入流
            BufferedReader reader = new BufferedReader(input);
            String value = "";
            String line = "";
            //按行读取字符串
            while ((line = reader.readLine()) != null) {
                // Each line is decrypted on its own and the results are rejoined with newlines, so
                // the asset must hold one encrypted properties line per line.
                value+=Encrypt.decrypt(line)+ "\n";
            }
            reader.close();
            properties.load(new ByteArrayInputStream(value.getBytes("utf-8")));
        } catch (Exception e) {
            // A failure such as a missing asset or a bad line is only logged. The returned config
            // then holds nothing if load was never reached.
            LogUtil.e("渠道配置文件：" + e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
        }
        return new SDKConfigData(properties);
    }


    /**
     * 初始化组件
     * @param type 组件类型
     * @return 组件实例，失败时为null
     */
    public Object initComponent(int type) {
        try {
            if (!isSupportComponent(type)) {
                LogUtil.e("The config of channel is not support plugin type:" + type);
                return null;
            }
            //加载类
            Class<?> clazz = Class.forName(getComponentName(type));
            // Each component class needs a constructor taking exactly one Activity, as
            // PayComponentImpl has. SDKDYB's context must be an Activity at runtime, or
            // newInstance throws.
            Constructor<?> constructor = clazz.getDeclaredConstructor(Activity.class);
            return constructor.newInstance(SDKDYB.getInstance().getContext());
        } catch(Exception e) {
            // Every reflection failure (missing class, missing constructor, access error or
            // exception thrown by the constructor) is printed between marker lines and returned as
            // null, so callers must handle null.
            System.out.println("↓↓↓↓↓↓接入SDK期间出现此异常为正常现象↓↓↓↓↓↓");
            e.printStackTrace();
            System.out.println("↑↑↑↑↑↑接入SDK期间出现此异常为正常现象↑↑↑↑↑↑");
            return null;
        }
    }

    /**
     *
     * 加载组件配置信息
     */
    public void loadComponentInfo() {
        XmlPullParser parser = Xml.newPullParser();
        AssetManager am = SDKDYB.getInstance().getContext().getAssets();
        try (InputStream inputStream = am.open("plugin_config.xml")) {
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("plugin".equals(name)) {
                            // Attributes are taken by position, not by name: the first must be the
                            // class name and the second a decimal type. A plugin tag whose
                            // attributes are, in order, a class name and "2" maps type 2 to that
                            // class.
                            String className = parser.getAttributeValue(0);
                            int type = Integer.parseInt(parser.getAttributeValue(1));
                            supportedComponents.put(type, className);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        }
    }
}
