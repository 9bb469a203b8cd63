/*
 * Produces a device identifier for the app through two separate paths. GetDeviceId reads a cached
 * "localId" from the "LocalUniqueId" preferences. When that is empty it tries the Android ID, then
 * the Wi-Fi MAC, then the telephony device ID, and finally a random UUID, caching the first usable
 * value. SaveDeviceId and GetId instead keep a DES-encrypted, Base64 copy in both the "DeviceId"
 * preferences and a file on external storage, and a read restores whichever copy is missing. Every
 * path needs BSNativeInterface.activity to be set before the first call.
 */
package org.dorvevia;

import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

public class DeviceIdHelper {
    //密钥
    private static final String KEY = "alvelio";
    /**
     * Appended directly to the directory from BSNativeInterface.GetSDCard(), so it carries its own
     * leading separator.
     */
    private static final String sd_file = "/device.dat";
    /**
     * Fixed CBC IV shared by encryption and decryption; both sides must use the same bytes or
     * decryption fails.
     */
    private static final byte[] iv={1,2,3,4,5,6,7,8}; //配置向量
    /**
     * Filled lazily by GetStoreage and then used as the lock for every read and write of
     * "localId".
     */
    private static SharedPreferences settings = null;

    private static void SaveDeviceId(String deviceId) {
        try {
            //生成密钥
            KeyGenerator _generator = KeyGenerator.getInstance("DES");
            // The generator is seeded from the constant KEY so that GetId can rebuild the same DES
            // key, so this block and the one in GetId must stay identical.
            _generator.init(new SecureRandom(KEY.getBytes()));
            IvParameterSpec iv_spec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, _generator.generateKey(), iv_spec);
            // Flag 0 is Base64.DEFAULT, which wraps lines; GetId decodes with the same flag.
            String s = android.util.Base64.encodeToString(cipher.doFinal(deviceId.getBytes()), 0);
            // Both stores keep any existing value, so only the first ID ever saved survives.
            SaveLocal(s);
            SaveSDCard(s);
        } catch (Exception e) {
            // Failures are only printed, so a caller gets no signal that nothing was stored.
            e.printStackTrace();
        }
    }

    private static void SaveLocal(String deviceId) {
        SharedPreferences sp = BSNativeInterface.activity.getSharedPreferences("DeviceId", android.content.Context.MODE_PRIVATE);
        // An existing entry is never overwritten, so the first value written stays.
        if (sp != null && sp.contains("STRING_KEY"))
            return;
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putString("STRING_KEY", deviceId);
        editor.commit();

    }

    private static void SaveSDCard(String deviceId) throws Exception {
        String path = BSNativeInterface.GetSDCard();
        // GetSDCard reports a missing card with this exact string, and no file is written in that
        // case.
        if (path.equals("no sd card")) return;
        File file = new File(path + sd_file);
        // An existing file is left untouched, matching SaveLocal's keep-first rule.
        if (!file.exists()) {
            DataOutputStream w = new DataOutputStream(new FileOutputStream(file));
            // writeUTF prefixes the text with its length, so the file must be read back with
            // readUTF, as GetId does.
            w.writeUTF(deviceId);
            w.flush();
            w.close();
        }
    }

    private static String GetId() {
        String deviec_str = null;
        try {

            SharedPreferences sp = BSNativeInterface.activity.getSharedPreferences("DeviceId", android.content.Context.MODE_PRIVATE);
            if (sp != null && sp.contains("STRING_KEY")) {
                // Preferences take priority, and the card file is read only when this key is
                // absent.
                deviec_str = sp.getString("STRING_KEY", "");
            }
            //SharedPrefrences里面都没有,去SD卡上读取
            if (deviec_str == null) {
                String path = BSNativeInterface.GetSDCard();
                // With no preference entry and no card there is nothing to decrypt, so null is
                // returned.
                if (path.equals("no sd card")) return null;
                File file = new File(path + sd_file);
                if (file.exists()) {
                    DataInputStream r = new DataInputStream(new FileInputStream(file));
                    deviec_str = r.readUTF();
                    r.close();
                }
            }
            //能获取到加密字符串先保存到本地, 再进行解密
            if (deviec_str != null) {

                // Re-saving copies the value into whichever store lacked it; a store that already
                // holds a value is left unchanged.
                SaveLocal(deviec_str);

                SaveSDCard(deviec_str);

                byte[] data = android.util.Base64.decode(deviec_str, 0);
                //生成密钥
                KeyGenerator _generator = KeyGenerator.getInstance("DES");
                _generator.init(new SecureRandom(KEY.getBytes()));
                IvParameterSpec iv_spec = new IvParameterSpec(iv);

                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, _generator.generateKey(), iv_spec);

                // If decryption throws, the catch below leaves deviec_str holding the Base64 text,
                // and that text is returned.
                data = cipher.doFinal(data);

                deviec_str = new String(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviec_str;
    }

    /**
     * Synchronized so that concurrent first calls create the preferences handle only once.
     */
    private static synchronized void GetStoreage(){
        if(settings == null){
            settings = BSNativeInterface.activity.getSharedPreferences("LocalUniqueId", android.content.Context.MODE_PRIVATE);
        }
    }

    private static synchronized String getStorageValue(String key){
        GetStoreage();
        synchronized (settings){
            // A missing key comes back as "", which GetDeviceId treats the same as no value.
            return settings.getString(key, "");
        }
    }

    private static synchronized void setStorageValue(String key, String value){
        GetStoreage();
        synchronized (settings){
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String GetDeviceId(){
        // Once any value is cached, it is returned on every later call without asking the device.
        String device_id = getStorageValue("localId");

        if(device_id != null && !device_id.equals("")){
            android.util.Log.d("cocos2d-x ","本地获取唯一码" +device_id);
        }else{
            android.util.Log.d("cocos2d-x ", "本地未存储唯一码");


            // First choice; it is stored only when non-empty, otherwise the chain moves on to
            // Wi-Fi.
            device_id = android.provider.Settings.Secure.getString(BSNativeInterface.activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if(device_id != null && !device_id.equals("")){
                //存储本地
                setStorageValue("localId", device_id);
            }else{
                android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)BSNativeInterface.activity.getSystemService(android.content.Context.WIFI_SERVICE);
                if(wifi != null && wifi.getConnectionInfo() != null){
                    android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
                    device_id = info.getMacAddress();
                    // Empty results and this fixed address are rejected; a usable MAC is cached
                    // and returned at once.
                    if(device_id != null && !device_id.equals("") && !device_id.equals("02:00:00:00:00:00")){
                        setStorageValue("localId", device_id);
                        return device_id;
                    }
                }

                // Reached only when neither the Android ID nor the MAC gave a usable value.
                TelephonyManager tm = (TelephonyManager) BSNativeInterface.activity.getSystemService(android.content.Context.TELEPHONY_SERVICE);
                if(tm != null)
                    device_id = tm.getDeviceId();
                // Empty results and values beginning with "what " fall through to a random UUID.
                if(device_id != null && !device_id.equals("") && !device_id.startsWith("what ")){
                    //存储本地
                    setStorageValue("localId", device_id);
                }else{
                    //生成UUID
                    device_id = UUID.randomUUID().toString();
                    if(device_id != null && device_id != ""){
                        //存储本地
                        setStorageValue("localId", device_id);
                    }else{
                        device_id = null;
                    }
                }
            }


        }

        return device_id;
    }

}
