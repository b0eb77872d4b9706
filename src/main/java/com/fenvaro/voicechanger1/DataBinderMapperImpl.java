/*
 * Resolves a layout resource id and an inflated root view into the matching generated
 * ViewDataBinding for this app's layouts. A lookup in layoutIdMap turns the R.layout id into a
 * local number from 1 to 36. The method b then switches on that number, requires the root view's
 * tag to equal that layout's exact "layout/<name>_0" string, and constructs the corresponding
 * binding class, throwing when the tag is missing or different. Layout ids that are not in the map
 * give null, and the multi-view entry point c gives null for every input that does not throw.
 * getLayoutId maps a tag string back to an id through lookup.LayoutIdLookup.keys, and
 * collectDependencies supplies two further mappers.
 */
package com.fenvaro.voicechanger1;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import databinding.ActivityAppGuideBindingImpl;
import databinding.ActivityEffectEditBindingImpl;
import databinding.ActivityEffectPlayableBindingImpl;
import databinding.ActivityMainBindingImpl;
import databinding.ActivityMediaPickerBindingImpl;
import databinding.ActivitySettingsBindingImpl;
import databinding.ActivityVideoCutterBindingImpl;
import databinding.ActivityWorkBindingImpl;
import databinding.DialogEffectSaveBindingImpl;
import databinding.DialogEffectSavingBindingImpl;
import databinding.DialogPermissionDescriptionBindingImpl;
import databinding.DialogPermissionVideoRequestBindingImpl;
import databinding.DialogRenameBindingImpl;
import databinding.DialogSettingsOutputSampleRateBindingImpl;
import databinding.DialogSettingsThemeBindingImpl;
import databinding.DialogTextBindingImpl;
import databinding.DialogVideoCutterSavingBindingImpl;
import databinding.DialogVoiceEffectDetailsBindingImpl;
import databinding.FragmentEffectBgSoundBindingImpl;
import databinding.FragmentEffectChangeVoiceBindingImpl;
import databinding.FragmentEffectDetailsBindingImpl;
import databinding.FragmentMediaPickerBindingImpl;
import databinding.FragmentWorkBindingImpl;
import databinding.ItemEffectEditVoiceEffectAdaptBindingImpl;
import databinding.ItemEffectEditVoiceEffectBindingImpl;
import databinding.ItemFavoritesVoiceEffectBindingImpl;
import databinding.ItemWorkEmptyBindingImpl;
import databinding.ItemWorkVoiceEffectBindingImpl;
import databinding.PickerItemVideoBindingImpl;
import databinding.PopupBubbleAttachTipsBindingImpl;
import databinding.PopupEffectVolumeBindingImpl;
import databinding.PopupTipsBindingImpl;
import databinding.PopupWorkItemMoreBindingImpl;
import databinding.PopupWorkMusicPlayerBindingImpl;

import java.util.ArrayList;
import java.util.List;

import voicechanger.voiceeffects.voicetooner.R;

/**
 * Holds no instance state; the shown methods only read the static table, so one instance can serve
 * any number of lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, which
     * leaves 0 to mean "not mapped". Each value must equal the literal paired with its layout in
     * the static block and a case label in b.
     */
    private static final int LAYOUT_ACTIVITYAPPGUIDE = 1;
    private static final int LAYOUT_ACTIVITYEFFECTDETAILS = 2;
    private static final int LAYOUT_ACTIVITYEFFECTEDIT = 3;
    private static final int LAYOUT_ACTIVITYEFFECTPLAYABLE = 4;
    private static final int LAYOUT_ACTIVITYMAIN = 5;
    private static final int LAYOUT_ACTIVITYMEDIAPICKER = 6;
    private static final int LAYOUT_ACTIVITYRECORDER = 7;
    private static final int LAYOUT_ACTIVITYSETTINGS = 8;
    private static final int LAYOUT_ACTIVITYVIDEOCUTTER = 9;
    private static final int LAYOUT_ACTIVITYWORK = 10;
    private static final int LAYOUT_DIALOGEFFECTSAVE = 11;
    private static final int LAYOUT_DIALOGEFFECTSAVING = 12;
    private static final int LAYOUT_DIALOGPERMISSIONDESCRIPTION = 13;
    private static final int LAYOUT_DIALOGPERMISSIONVIDEOREQUEST = 14;
    private static final int LAYOUT_DIALOGRENAME = 15;
    private static final int LAYOUT_DIALOGSETTINGSOUTPUTSAMPLERATE = 16;
    private static final int LAYOUT_DIALOGSETTINGSTHEME = 17;
    private static final int LAYOUT_DIALOGTEXT = 18;
    private static final int LAYOUT_DIALOGVIDEOCUTTERSAVING = 19;
    private static final int LAYOUT_DIALOGVOICEEFFECTDETAILS = 20;
    private static final int LAYOUT_FRAGMENTEFFECTBGSOUND = 21;
    private static final int LAYOUT_FRAGMENTEFFECTCHANGEVOICE = 22;
    private static final int LAYOUT_FRAGMENTEFFECTDETAILS = 23;
    private static final int LAYOUT_FRAGMENTMEDIAPICKER = 24;
    private static final int LAYOUT_FRAGMENTWORK = 25;
    private static final int LAYOUT_ITEMEFFECTEDITVOICEEFFECT = 26;
    private static final int LAYOUT_ITEMEFFECTEDITVOICEEFFECTADAPT = 27;
    private static final int LAYOUT_ITEMFAVORITESVOICEEFFECT = 28;
    private static final int LAYOUT_ITEMWORKEMPTY = 29;
    private static final int LAYOUT_ITEMWORKVOICEEFFECT = 30;
    private static final int LAYOUT_PICKERITEMVIDEO = 31;
    private static final int LAYOUT_POPUPBUBBLEATTACHTIPS = 32;
    private static final int LAYOUT_POPUPEFFECTVOLUME = 33;
    private static final int LAYOUT_POPUPTIPS = 34;
    private static final int LAYOUT_POPUPWORKITEMMORE = 35;
    private static final int LAYOUT_POPUPWORKMUSICPLAYER = 36;

    /**
     * Sized for the 36 entries added below; keyed by R.layout id and valued by the local numbers
     * above.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(36);

    static {
        // The literals here duplicate the constants: activity_app_guide gets 1, the value of
        // LAYOUT_ACTIVITYAPPGUIDE. Renumbering one side without the other sends a layout to the
        // wrong case in b.
        layoutIdMap.put(R.layout.activity_app_guide, 1);
        layoutIdMap.put(R.layout.activity_effect_details, 2);
        layoutIdMap.put(R.layout.activity_effect_edit, 3);
        layoutIdMap.put(R.layout.activity_effect_playable, 4);
        layoutIdMap.put(R.layout.activity_main, 5);
        layoutIdMap.put(R.layout.activity_media_picker, 6);
        layoutIdMap.put(R.layout.activity_recorder, 7);
        layoutIdMap.put(R.layout.activity_settings, 8);
        layoutIdMap.put(R.layout.activity_video_cutter, 9);
        layoutIdMap.put(R.layout.activity_work, 10);
        layoutIdMap.put(R.layout.dialog_effect_save, 11);
        layoutIdMap.put(R.layout.dialog_effect_saving, 12);
        layoutIdMap.put(R.layout.dialog_permission_description, 13);
        layoutIdMap.put(R.layout.dialog_permission_video_request, 14);
        layoutIdMap.put(R.layout.dialog_rename, 15);
        layoutIdMap.put(R.layout.dialog_settings_output_sample_rate, 16);
        layoutIdMap.put(R.layout.dialog_settings_theme, 17);
        layoutIdMap.put(R.layout.dialog_text, 18);
        layoutIdMap.put(R.layout.dialog_video_cutter_saving, 19);
        layoutIdMap.put(R.layout.dialog_voice_effect_details, 20);
        layoutIdMap.put(R.layout.fragment_effect_bg_sound, 21);
        layoutIdMap.put(R.layout.fragment_effect_change_voice, 22);
        layoutIdMap.put(R.layout.fragment_effect_details, 23);
        layoutIdMap.put(R.layout.fragment_media_picker, 24);
        layoutIdMap.put(R.layout.fragment_work, 25);
        layoutIdMap.put(R.layout.item_effect_edit_voice_effect, 26);
        layoutIdMap.put(R.layout.item_effect_edit_voice_effect_adapt, 27);
        layoutIdMap.put(R.layout.item_favorites_voice_effect, 28);
        layoutIdMap.put(R.layout.item_work_empty, 29);
        layoutIdMap.put(R.layout.item_work_voice_effect, 30);
        layoutIdMap.put(R.layout.picker_item_video, 31);
        layoutIdMap.put(R.layout.popup_bubble_attach_tips, 32);
        layoutIdMap.put(R.layout.popup_effect_volume, 33);
        layoutIdMap.put(R.layout.popup_tips, 34);
        layoutIdMap.put(R.layout.popup_work_item_more, 35);
        layoutIdMap.put(R.layout.popup_work_music_player, 36);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity matches the two mappers added, and a new list with new mappers is built on each
        // call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.fenvaro.tools.recyclerview.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        // A layout id not in the table yields 0, skips the switch and falls through to the null at
        // the end.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is checked before the switch, so a null tag on any mapped layout fails with
            // RuntimeException rather than the per-layout IllegalArgumentException.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                // Local 1, from R.layout.activity_app_guide. The literal's equals is used, so a
                // non-String tag or a differing one such as "layout/activity_app_guide_1" reaches
                // the IllegalArgumentException, whose message includes the tag received.
                case  LAYOUT_ACTIVITYAPPGUIDE: {
                    if ("layout/activity_app_guide_0".equals(tag)) {
                        return new ActivityAppGuideBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_app_guide is invalid. Received: " + tag);
                }
                // Local 2 (activity_effect_details) names its binding class with its package
                // instead of an import; the tag rule is unchanged.
                case  LAYOUT_ACTIVITYEFFECTDETAILS: {
                    if ("layout/activity_effect_details_0".equals(tag)) {
                        return new databinding.ActivityEffectDetailsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_effect_details is invalid. Received: " + tag);
                }
                // Local 3: R.layout.activity_effect_edit maps here, and only the tag
                // "layout/activity_effect_edit_0" yields a binding; each call builds a new
                // instance.
                case  LAYOUT_ACTIVITYEFFECTEDIT: {
                    if ("layout/activity_effect_edit_0".equals(tag)) {
                        return new ActivityEffectEditBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_effect_edit is invalid. Received: " + tag);
                }
                // Local 4 (activity_effect_playable). Every case ends in a return or a throw, so
                // control never falls through to the next label.
                case  LAYOUT_ACTIVITYEFFECTPLAYABLE: {
                    if ("layout/activity_effect_playable_0".equals(tag)) {
                        return new ActivityEffectPlayableBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_effect_playable is invalid. Received: " + tag);
                }
                // Local 5 (activity_main): the binding receives only the root view; the layout id
                // and the tag are not passed on.
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                // Local 6 (activity_media_picker): string concatenation in the error message calls
                // toString on whatever object the tag holds.
                case  LAYOUT_ACTIVITYMEDIAPICKER: {
                    if ("layout/activity_media_picker_0".equals(tag)) {
                        return new ActivityMediaPickerBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_media_picker is invalid. Received: " + tag);
                }
                // Local 7, from R.layout.activity_recorder; like local 2, its binding class is
                // referenced with its package.
                case  LAYOUT_ACTIVITYRECORDER: {
                    if ("layout/activity_recorder_0".equals(tag)) {
                        return new databinding.ActivityRecorderBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recorder is invalid. Received: " + tag);
                }
                // Local 8 (activity_settings): a view carrying another layout's tag is rejected
                // here rather than bound to the wrong class.
                case  LAYOUT_ACTIVITYSETTINGS: {
                    if ("layout/activity_settings_0".equals(tag)) {
                        return new ActivitySettingsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVIDEOCUTTER: {
                    if ("layout/activity_video_cutter_0".equals(tag)) {
                        return new ActivityVideoCutterBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video_cutter is invalid. Received: " + tag);
                }
                // Local 10 (activity_work) is the last activity layout; locals 11 to 20 below are
                // the dialog layouts.
                case  LAYOUT_ACTIVITYWORK: {
                    if ("layout/activity_work_0".equals(tag)) {
                        return new ActivityWorkBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_work is invalid. Received: " + tag);
                }
                // Local 11 (dialog_effect_save): for example, b(view, R.layout.dialog_effect_save)
                // with the tag "layout/dialog_effect_save_0" returns a
                // DialogEffectSaveBindingImpl.
                case  LAYOUT_DIALOGEFFECTSAVE: {
                    if ("layout/dialog_effect_save_0".equals(tag)) {
                        return new DialogEffectSaveBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_effect_save is invalid. Received: " + tag);
                }
                // Local 12 (dialog_effect_saving): its tag begins like local 11's, but equals
                // compares the whole string, so neither tag is accepted by the other case.
                case  LAYOUT_DIALOGEFFECTSAVING: {
                    if ("layout/dialog_effect_saving_0".equals(tag)) {
                        return new DialogEffectSavingBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_effect_saving is invalid. Received: " + tag);
                }
                // Local 13 (dialog_permission_description) accepts only its full tag string; no
                // prefix or partial match is accepted.
                case  LAYOUT_DIALOGPERMISSIONDESCRIPTION: {
                    if ("layout/dialog_permission_description_0".equals(tag)) {
                        return new DialogPermissionDescriptionBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_permission_description is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPERMISSIONVIDEOREQUEST: {
                    if ("layout/dialog_permission_video_request_0".equals(tag)) {
                        return new DialogPermissionVideoRequestBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_permission_video_request is invalid. Received: " + tag);
                }
                // Local 15 (dialog_rename): the tag is read from the passed root view, not from
                // any of its children.
                case  LAYOUT_DIALOGRENAME: {
                    if ("layout/dialog_rename_0".equals(tag)) {
                        return new DialogRenameBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_rename is invalid. Received: " + tag);
                }
                // Local 16 (dialog_settings_output_sample_rate) and local 17 below are the two
                // settings dialogs, each with its own tag.
                case  LAYOUT_DIALOGSETTINGSOUTPUTSAMPLERATE: {
                    if ("layout/dialog_settings_output_sample_rate_0".equals(tag)) {
                        return new DialogSettingsOutputSampleRateBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_settings_output_sample_rate is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGSETTINGSTHEME: {
                    if ("layout/dialog_settings_theme_0".equals(tag)) {
                        return new DialogSettingsThemeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_settings_theme is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTEXT: {
                    if ("layout/dialog_text_0".equals(tag)) {
                        return new DialogTextBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_text is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGVIDEOCUTTERSAVING: {
                    if ("layout/dialog_video_cutter_saving_0".equals(tag)) {
                        return new DialogVideoCutterSavingBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_video_cutter_saving is invalid. Received: " + tag);
                }
                // Local 20 (dialog_voice_effect_details) ends the dialog group; locals 21 to 25
                // are fragment layouts.
                case  LAYOUT_DIALOGVOICEEFFECTDETAILS: {
                    if ("layout/dialog_voice_effect_details_0".equals(tag)) {
                        return new DialogVoiceEffectDetailsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_voice_effect_details is invalid. Received: " + tag);
                }
                // Local 21 (fragment_effect_bg_sound): fragments go through the same single-root,
                // match-or-throw path as activities and dialogs.
                case  LAYOUT_FRAGMENTEFFECTBGSOUND: {
                    if ("layout/fragment_effect_bg_sound_0".equals(tag)) {
                        return new FragmentEffectBgSoundBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_effect_bg_sound is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEFFECTCHANGEVOICE: {
                    if ("layout/fragment_effect_change_voice_0".equals(tag)) {
                        return new FragmentEffectChangeVoiceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_effect_change_voice is invalid. Received: " + tag);
                }
                // Local 23 (fragment_effect_details) is distinct from local 2
                // (activity_effect_details); each has its own tag and binding class.
                case  LAYOUT_FRAGMENTEFFECTDETAILS: {
                    if ("layout/fragment_effect_details_0".equals(tag)) {
                        return new FragmentEffectDetailsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_effect_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMEDIAPICKER: {
                    if ("layout/fragment_media_picker_0".equals(tag)) {
                        return new FragmentMediaPickerBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_media_picker is invalid. Received: " + tag);
                }
                // Local 25 (fragment_work) is likewise separate from local 10 (activity_work).
                case  LAYOUT_FRAGMENTWORK: {
                    if ("layout/fragment_work_0".equals(tag)) {
                        return new FragmentWorkBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_work is invalid. Received: " + tag);
                }
                // Locals 26 to 30 are list item layouts. Local 26 must stay apart from local 27,
                // whose tag adds "_adapt" to the same name.
                case  LAYOUT_ITEMEFFECTEDITVOICEEFFECT: {
                    if ("layout/item_effect_edit_voice_effect_0".equals(tag)) {
                        return new ItemEffectEditVoiceEffectBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for item_effect_edit_voice_effect is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMEFFECTEDITVOICEEFFECTADAPT: {
                    if ("layout/item_effect_edit_voice_effect_adapt_0".equals(tag)) {
                        return new ItemEffectEditVoiceEffectAdaptBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for item_effect_edit_voice_effect_adapt is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFAVORITESVOICEEFFECT: {
                    if ("layout/item_favorites_voice_effect_0".equals(tag)) {
                        return new ItemFavoritesVoiceEffectBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for item_favorites_voice_effect is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMWORKEMPTY: {
                    if ("layout/item_work_empty_0".equals(tag)) {
                        return new ItemWorkEmptyBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for item_work_empty is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMWORKVOICEEFFECT: {
                    if ("layout/item_work_voice_effect_0".equals(tag)) {
                        return new ItemWorkVoiceEffectBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for item_work_voice_effect is invalid. Received: " + tag);
                }
                // Local 31 (picker_item_video) is the only case in this switch that does more than
                // call a one-argument constructor.
                case  LAYOUT_PICKERITEMVIDEO: {
                    if ("layout/picker_item_video_0".equals(tag)) {
                        // Slots 0 to 7 of the array obtained with
                        // PickerItemVideoBindingImpl.viewsWithIds are cast to the types the
                        // constructor expects. Moving or retyping a view in the layout breaks
                        // these casts with ClassCastException.
                        Object[] bindings = ViewDataBinding.i(view, 8, PickerItemVideoBindingImpl.viewsWithIds);
                        AppCompatImageView imageView = (AppCompatImageView) bindings[2];
                        MaterialCardView innerCard = (MaterialCardView) bindings[1];
                        MaterialTextView firstTextView = (MaterialTextView) bindings[5];
                        MaterialCardView rootCard = (MaterialCardView) bindings[0];
                        MaterialTextView secondTextView = (MaterialTextView) bindings[7];
                        FrameLayout frameLayout = (FrameLayout) bindings[3];
                        AppCompatTextView labelView = (AppCompatTextView) bindings[4];
                        View extraView = (View) bindings[6];
                        // The argument order differs from the slot order: after slot 2 come slots
                        // 5, 0, 7, 3, 4 and 6. Any reordering must follow the constructor's
                        // parameters, not the array.
                        PickerItemVideoBindingImpl binding = new PickerItemVideoBindingImpl(view, imageView, firstTextView,
                                rootCard, secondTextView, frameLayout, labelView, extraView);
                        // dirtyFlags is set to all ones (-1L) while the binding is attached, then
                        // narrowed to 1 under the binding's own monitor before p is called. The
                        // locked write pairs with any other code that synchronizes on the same
                        // binding.
                        binding.dirtyFlags = -1L;
                        // The root card's plain tag is cleared after the tag check has used the
                        // view's tag. The binding is then stored under the R.id.dataBinding key,
                        // which View.setTag(int, Object) keeps apart from the plain tag.
                        binding.rootCard.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.p();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for picker_item_video is invalid. Received: " + tag);
                }
                // Locals 32 to 36 are popup layouts; local 32 (popup_bubble_attach_tips) goes back
                // to the plain constructor path.
                case  LAYOUT_POPUPBUBBLEATTACHTIPS: {
                    if ("layout/popup_bubble_attach_tips_0".equals(tag)) {
                        return new PopupBubbleAttachTipsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for popup_bubble_attach_tips is invalid. Received: " + tag);
                }
                case  LAYOUT_POPUPEFFECTVOLUME: {
                    if ("layout/popup_effect_volume_0".equals(tag)) {
                        return new PopupEffectVolumeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for popup_effect_volume is invalid. Received: " + tag);
                }
                // Local 34 (popup_tips) and local 32 share the "tips" ending, but each accepts
                // only its own complete tag.
                case  LAYOUT_POPUPTIPS: {
                    if ("layout/popup_tips_0".equals(tag)) {
                        return new PopupTipsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for popup_tips is invalid. Received: " + tag);
                }
                case  LAYOUT_POPUPWORKITEMMORE: {
                    if ("layout/popup_work_item_more_0".equals(tag)) {
                        return new PopupWorkItemMoreBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for popup_work_item_more is invalid. Received: " + tag);
                }
                // Local 36 is the last entry; adding a layout needs a constant, a map entry and a
                // case here, all with the same number.
                case  LAYOUT_POPUPWORKMUSICPLAYER: {
                    if ("layout/popup_work_music_player_0".equals(tag)) {
                        return new PopupWorkMusicPlayerBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for popup_work_music_player is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from layoutIdMap, because every case either returns
        // or throws.
        return null;
    }

    @Override
    public final ViewDataBinding c(View[] views, int layoutId) {
        // An empty array returns null before the table is consulted, so views[0] below always
        // exists.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. A null tag on a mapped layout throws;
            // otherwise no binding is constructed and the method returns null.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag maps to 0, the same value used for any unknown tag.
        if (tag == null) {
            return 0;
        }
        // Looks the tag up in the lookup.LayoutIdLookup.keys table and unboxes the result. A
        // missing key gives 0, so an unknown tag string returns 0 rather than throwing.
        Integer tmpVal = (Integer) lookup.LayoutIdLookup.keys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
}
