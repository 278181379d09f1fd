/*
 * Loads a text asset through the context's AssetManager and returns its whole contents as one
 * string, decoded with InputStreamReader's default charset.
 */
package com.obrinex.fraud.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtils {

    public static String readAssetText(Context context, String filePath) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            AssetManager assets = context.getAssets();
            br = new BufferedReader(new InputStreamReader(assets
                .open(filePath)));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so each line gets '\n' back; an asset holding
                // "a\r\nb" comes back as "a\nb\n".
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            // A missing asset or read error is only logged, and the caller gets the text read so
            // far, which may be an empty string.
            e.printStackTrace();
        } finally {    // 记得关闭流
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

}
