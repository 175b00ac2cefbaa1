/*
 * Builds a PropertiesBean from two asset files: developer_config.properties, whose lines are each
 * run through decrypt before being parsed, and config.properties, which is read as plain
 * properties. A failure on the developer file is only logged. An IOException on config.properties
 * makes load return null. The bean's appId and appKey are always the arguments passed in. The
 * config file supplies the channel, orientation, debug and float flags, SDK version, official flag
 * and URL, and ChannelUtil supplies the sub-channel.
 */
package com.brisavo.oversea.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.brisavo.oversea.bean.PropertiesBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class ReadProperties {

    public static String decrypt(String str) {
        String result = "";
        try {
            byte[] data = str.getBytes("");
            // Integer division drops one or two leftover bytes at the end of the input, and input
            // shorter than three bytes gives an empty result array.
            byte[] decode = new byte[data.length / 3];
            // every three input bytes encode one output byte: low nibble, high nibble, offset
            for (int i = 0, j = 0; i < decode.length; i++, j += 3) {
                // The offset is (third - 'A') / 2 using integer division, and the byte casts wrap
                // results mod 256. For example, bytes B, C, A give offset 0, low 1 and high 2-0-1
                // = 1. That makes 1*16+1 = 17, and 17 XOR 0x0F = 30.
                byte low = (byte) ((byte) (data[j] - 'A') - (byte) ((data[j + 2] - 'A') / 2));
                byte high = (byte) ((byte) (data[j + 1] - 'A') - (byte) ((data[j + 2] - 'A') / 2) - 1);
                decode[i] = (byte) ((((byte) (high * 16)) + low) ^ 0x0F);
            }
            result = new String(decode, "");
        } catch (UnsupportedEncodingException excption) {
            excption.printStackTrace();
        }
        return result;
    }


    public static String getValue(Properties p, String key) {
        // Returns null when the key is absent, and also when the charset conversion throws.
        if (p.containsKey(key)) {
            String value = p.getProperty(key);// 得到某一属性的值
            try {
                // Properties.load on a byte stream reads it as ISO-8859-1. Turning the value back
                // into those bytes and decoding them as UTF-8 recovers the original text.
                value = new String(value.getBytes("ISO-8859-1"), "utf-8");
                return value;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static PropertiesBean load(Context context, String appId,
                                      String appKey) {
        Properties developerProp = new Properties();

        boolean isDevelopPropExist = false;
        try {

            // Each line is decrypted on its own and rejoined with newlines, so the decoded text
            // must itself be valid properties syntax. Any exception leaves developerProp empty,
            // because entries are copied only after the whole file has parsed.
            InputStream in = context.getAssets().open(
                    "developer_config.properties");
            InputStreamReader instreamr = new InputStreamReader(in);
            BufferedReader buff = new BufferedReader(instreamr);
            String line = "";
            String temp = "";

            while ((line = buff.readLine()) != null) {
                temp += decrypt(line) + "\n";
            }
            buff.close();
            // The decoded text is turned into UTF-8 bytes here, while Properties.load reads them
            // as ISO-8859-1. getValue reverses that mismatch when reading values.
            ByteArrayInputStream is = new ByteArrayInputStream(
                    temp.getBytes("utf-8"));
            Properties temProp = new Properties();

            temProp.load(is);
            for (Object key : temProp.keySet()) {
                developerProp.put(key.toString(),
                        temProp.getProperty(key.toString()));
            }
            isDevelopPropExist = true;
        } catch (Exception ex) {
            Log.e("TAG", "get developer_config.properties wrong");
        }
        ReadProperties.getValue(developerProp, "appId");
        ReadProperties.getValue(developerProp, "logKey");

        try {

            Properties prop = new Properties();
            AssetManager am = context.getAssets();
            // Unlike the developer file, an IOException here, such as a missing config.properties,
            // skips the bean and ends in the null return.
            InputStream configStream = am.open("config.properties");
            prop.load(configStream);
            configStream.close();
            if (!isDevelopPropExist) {
                prop.getProperty("appId", "").trim();
                prop.getProperty("appKey", "").trim();
            }
            String advChannel = prop.getProperty("advChannel", "").trim();
            String orientation = prop.getProperty("orientation", "").trim();
            String isDebug = prop.getProperty("isDebug", "false").trim();

            String isFloatShow = prop.getProperty("isFloatShow", "").trim();
            String sdkVersion = prop.getProperty("sdkVersion", "").trim();
            String isOfficial = prop.getProperty("isOfficial", "").trim();

            PropertiesBean propertiesBean = new PropertiesBean();
            propertiesBean.setAppId(appId);
            propertiesBean.setAppKey(appKey);
            propertiesBean.setAdvChannel(advChannel);
            propertiesBean.setOrientation(orientation);
            // Boolean.parseBoolean returns true only for a case-insensitive "true", so a missing
            // or other value for isDebug or isFloatShow gives false.
            propertiesBean.setDebug(Boolean.parseBoolean(isDebug));
            // A url key in the config file takes precedence, and ConstantUtil.url is used only
            // when the key is missing. The result is trimmed in both cases.
            propertiesBean.setUrl(prop.getProperty("url", ConstantUtil.url).trim());
            propertiesBean.setFloatShow(Boolean.parseBoolean(isFloatShow));

            propertiesBean.setSdkVersion(sdkVersion);

            propertiesBean.setSubChannel(ChannelUtil.getChannel(
                    context, ""));
            propertiesBean.setIsOfficial(isOfficial);

            return propertiesBean;
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        return null;
    }


}
