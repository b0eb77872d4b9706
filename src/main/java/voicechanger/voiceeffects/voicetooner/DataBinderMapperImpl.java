/*
 * Maps a layout id to the binding that wraps an inflated single-root view of that layout, by
 * testing the id against each known layout in turn; the other mapper queries return fixed values.
 */
package voicechanger.voiceeffects.voicetooner;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

import databinding.ActivityCompletedBinding;
import databinding.ActivityMainBinding;
import databinding.ActivityMyWorkBinding;
import databinding.ActivityRecordBinding;
import ui.databinding.PermissionDialogBindingImpl;
import ui.databinding.SoundEditBindingImpl;

/** The app's layout id to binding class map (the data-binding compiler writes this in a Gradle build). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(view);
        if (layoutId == R.layout.activity_record) return new ActivityRecordBinding(view);
        if (layoutId == R.layout.activity_my_work) return new ActivityMyWorkBinding(view);
        if (layoutId == R.layout.activity_completed) return new ActivityCompletedBinding(view);
        // These two bindings take the data-binding component as well as the view; the four above
        // take the view alone.
        if (layoutId == R.layout.activity_sound_edit) return new SoundEditBindingImpl(component, view);
        if (layoutId == R.layout.dialog_permission) return new PermissionDialogBindingImpl(component, view);
        // Any layout id not listed above yields null.
        return null;
    }

    /**
     * No layout is mapped from several root views, so every such request gets null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Returns 0 for every tag, so no layout is found by tag here.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
