/*
 * Extends BaseConfig with a module's state flags, count, items, position-based labels and its
 * Activity classes.
 */
package app.playback;

import android.app.Activity;

import java.util.List;

import app.config.BaseConfig;
import app.items.Item;

public interface ModuleConfig extends BaseConfig {
    boolean isActive();

    int getCount();

    boolean isVisible();

    boolean isLocked();

    List<Item> getItems();

    String getLabel(int position, int count);


    List<Class<? extends Activity>> getActivityClasses();
}
