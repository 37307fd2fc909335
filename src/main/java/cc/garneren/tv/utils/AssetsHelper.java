/*
 * Reads a text file from the app's assets and parses it with fastjson into an object or an array.
 * readFile does the I/O and both JSON methods build on it. A read error is printed, and whatever
 * text was read before the error is still returned and parsed.
 */
package cc.garneren.tv.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsHelper {

    public static String readFile(Context context, String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        StringBuffer resultBuf = new StringBuffer(1024);
        try {
            inputReader = new InputStreamReader(context.getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String lineStr = null;
            // Line breaks are dropped as lines are joined, and JSON ignores whitespace between
            // tokens; for example, the lines {"a": and 1} become {"a":1}.
            while ((lineStr = bufReader.readLine()) != null) {
                resultBuf.append(lineStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failure while closing is printed and not rethrown, so it never hides the text
            // already read.
            try {
                if (inputReader != null) {
                    inputReader.close();
                }
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returned even after an exception, so callers get possibly shortened text from here
        // rather than null.
        return resultBuf.toString();
    }

    public static JSONObject getJSONObject(Context context, String filename) {
        JSONObject result = null;
        String resultStr = readFile(context, filename);
        if (resultStr != null) {
            result = JSONObject.parseObject(resultStr);
        }
        return result;
    }

    public static JSONArray getJSONArray(Context context, String filename) {
        JSONArray result = null;
        String resultStr = readFile(context, filename);
        if (resultStr != null) {
            result = JSONArray.parseArray(resultStr);
        }
        return result;
    }
}
