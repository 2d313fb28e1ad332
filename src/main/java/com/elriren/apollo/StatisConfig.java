/*
 * Loads key=value settings from the bundled asset StatisBaseConfig.ini and turns them into a JSON
 * string. GetBaseConfig calls read to get the raw file text, then normalises and splits it line by
 * line. It fills both the BaseConfig map and a JSONObject from the same pairs. The JSON text is
 * cached in strJsonCfg and returned.
 */
package com.elriren.apollo;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisConfig extends Activity {
    final String FILE_NAME = "StatisBaseConfig.ini";
    HashMap<String, String> BaseConfig = new HashMap<String, String>();
    String strJsonCfg = null;

    /**
     * Copies the asset in 1024-byte chunks into memory and decodes it with the platform default
     * charset; any open or read failure is printed and yields null.
     */
    private String read(Context context) {
        try {
            InputStream ins = context.getResources().getAssets().open(FILE_NAME);
            byte[] buff = new byte[1024];
            int ByteRead = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while((ByteRead = ins.read(buff)) > 0){
                bos.write(buff, 0, ByteRead);
            }
            ins.close();
            return new String(bos.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public String GetBaseConfig(Context context) {

        // A null here skips parsing, so the previously cached strJsonCfg (null on first call) is
        // returned.
        String strFileContnet = read(context);
        if(strFileContnet != null){

            String strDsPlitSign = "\n";
            strFileContnet.replace("\r\n","");
            // Turning CRLF into LF lets Windows-edited files split on "\n" like Unix ones.
            if(strFileContnet.contains("\r\n")){
                strFileContnet = strFileContnet.replace("\r\n","\n");
            }
            // Removing every space means "host = x" is stored as key "host", value "x", and spaces
            // inside values are lost too.
            strFileContnet = strFileContnet.replace(" ","");

            String []Matchers = strFileContnet.split(strDsPlitSign);
            JSONObject jsonCfg = new JSONObject();
            for(int i =0; i < Matchers.length; i++){
                // Only the first two pieces are kept: "k=a=b" stores "a", and "k=" splits to one
                // piece and is skipped.
                String []keypair = Matchers[i].split("=");
                if(keypair.length < 2){
                    continue;
                }
                // A repeated key overwrites the earlier value in both the map and the JSON.
                BaseConfig.put(keypair[0], keypair[1]);
                try {
                    jsonCfg.put(keypair[0], keypair[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            strJsonCfg = new String(jsonCfg.toString());
            return strJsonCfg;
        }
        return strJsonCfg;
    }
}
