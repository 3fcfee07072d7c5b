/*
 * Loads a JSON file from the app's assets and parses it into a JSONObject.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;

import com.mykar.framework.ApplicationHolder;

import java.io.InputStream;

import org.json.JSONObject;

public class AssetUtils {

    public static JSONObject getJson( String paramFileName ){
        try {
            Context context = ApplicationHolder.getmApplication();
            InputStream inputStream = context.getAssets().open(paramFileName);
            // The buffer is sized from available() and filled with one read, then decoded as
            // UTF-8.
            int  lenght  = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            String  resultdata  = new String (buffer,"utf-8");
            inputStream.close();
            JSONObject result = new JSONObject( resultdata );
            return result;
        } catch (Exception e) {
            // Any failure, such as a missing file or bad JSON, is printed and the method returns
            // null.
            e.printStackTrace();
        }
        return null;
    }

}
