/*
 * Keeps user settings in one private SharedPreferences file behind static methods; init must run
 * before any getter or setter, because only the constructor assigns the shared preferences field.
 * Getters pick the typed read from the class of their default, setters from the class of the
 * value.
 */
package app.voicechanger;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存用户设置的变量，例如音调、速度、音量以及输出文件类型，在APP下次启动时会恢复设定 */
public class PreferenceStore {
  // SharedPreferences
  public static SharedPreferences preferences;

  public static PreferenceStore instance;

  /**
   * Each construction overwrites the static field for all callers; init creates the instance only
   * once.
   */
  public PreferenceStore(Context context) {
    preferences = context.getSharedPreferences("sp_VoiceChanger", Context.MODE_PRIVATE);
  }

  /**
   * Initialization
   */
  public static void init(Context context) {
    if (instance == null) {
      instance = new PreferenceStore(context);
    }
  }

  /**
   * 通过key获取相关数据
   *
   * @param key 存储取出数据key
   * @param defaultValue 获取不到数据时默认值
   * @return Object 返回数据
   */
  public static Object getValue(String key, Object defaultValue) {
    // A default of another type, such as a Double, or a null default gives null; a stored value of
    // a different type makes the typed read throw, and the default is returned.
    if (defaultValue != null) {
      try {
        switch (defaultValue.getClass().getSimpleName()) {
          case "String":
            return preferences.getString(key, (String) defaultValue);
          case "Integer":
            return preferences.getInt(key, (Integer) defaultValue);
          case "Long":
            return preferences.getLong(key, (Long) defaultValue);
          case "Float":
            return preferences.getFloat(key, (Float) defaultValue);
          case "Boolean":
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
      } catch (Exception e) {
        e.printStackTrace();
        return defaultValue;
      }
    }
    return null;
  }

  public static boolean putValue(String key, Object object) {
    boolean isSuccess = false;
    SharedPreferences.Editor edit = preferences.edit();
    // A null object throws here, before the try; an object of an unlisted type writes nothing, and
    // apply saves in the background, so the result does not report the disk write.
    String simpleName = object.getClass().getSimpleName();
    try {
      switch (simpleName) {
        case "String":
          edit.putString(key, (String) object);
          break;
        case "Integer":
          edit.putInt(key, (Integer) object);
          break;
        case "Long":
          edit.putLong(key, (Long) object);
          break;
        case "Float":
          edit.putFloat(key, (Float) object);
          break;
        case "Boolean":
          edit.putBoolean(key, (Boolean) object);
          break;
      }
      isSuccess = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    edit.apply();
    return isSuccess;
  }

  public static float getPitch() {
    // 0.f is boxed to a Float, so the float read is chosen; the defaults are pitch 0, speed 1 and
    // volume 1.
    return (float) getValue("pitch", 0.f);
  }

  public static float getSpeed() {
    return (float) getValue("speed", 1.f);
  }

  public static float getVolume() {
    return (float) getValue("volume", 1.f);
  }

  public static String getFileType() {
    return (String) getValue("file_type", "wav");
  }

  public static void setPitch(float pitch) {
    putValue("pitch", pitch);
  }

  public static void setSpeed(float speed) {
    putValue("speed", speed);
  }

  public static void setVolume(float volume) {
    putValue("volume", volume);
  }
}
