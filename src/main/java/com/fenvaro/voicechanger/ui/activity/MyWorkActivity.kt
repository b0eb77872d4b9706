/*
 * Shows the user's saved voice works in a list and lets them play, share, rename, inspect and
 * delete them, one at a time from a pop-up menu or several at once in a selection mode. initData
 * reads every stored Media record, reverses the order and hands the list to WorksAdapter, which
 * calls back into this activity through WorksAdapter.Listener. Single-item actions first record
 * the tapped item in selectedMedia and selectedPosition, and the dialog callbacks and
 * onActivityResult read those fields later. When a direct file operation throws on API 30 and
 * later, the code asks the system for access through a MediaStore write or delete request, and
 * onActivityResult finishes the job by request code. After a successful change the code updates
 * the stored Media record and the adapter, and refreshes or removes the MediaStore entry, so the
 * list matches storage.
 */
package com.fenvaro.voicechanger.ui.activity

import adapter.WorksAdapter
import ads.AdUtils
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import view.LoaderCallback
import com.fenvaro.voicechanger.data.bean.Media
import com.fenvaro.voicechanger.widget.ChenRecyclerView
import com.fenvaro.voicechanger.widget.popup.MusicPlayPopup
import com.fenvaro.voicechanger.widget.popup.WorksInfoPopup
import com.fenvaro.xpopup.core.BasePopupView
import contract.LoaderContract
import databinding.ActivityMyWorkBinding
import ui.EditTextFragment
import ui.MessageFragment
import dialogs.DialogHelper
import app.media.MediaLoader
import navigation.NavigationUtils
import permissions.ScopedStorageRequester
import popup.XPopupBuilder
import callback.PopupListener
import data.MediaRepository
import tools.ClickUtils
import app.display.DensityUtils
import app.voicechanger.EffectIds
import app.voicechanger.FileUtils
import app.voicechanger.KeyboardUtils
import app.voicechanger.MediaUtils
import app.voicechanger.PopupPositioner
import utils.ShareUtils
import voicechanger.voiceeffects.voicetooner.R
import java.util.ArrayList
import java.util.Collections

/**
 * Acts as the callback for MediaLoader and as the listener for WorksAdapter row events (more
 * button, play, selection start and selection change).
 */
class MyWorkActivity : BaseActivity<ActivityMyWorkBinding>(), LoaderCallback, WorksAdapter.Listener {
    var mediaScanner: LoaderContract? = null

    private var worksAdapter: WorksAdapter? = null

    /**
     * Rebuilt on every showMorePopup call and dismissed at the end of handleMoreClick, whichever
     * action was tapped.
     */
    private var morePopup: PopupWindow? = null

    /**
     * Created on first play and then reused. playMedia and the menu's play action share this
     * instance, and its media is set again each time it is shown.
     */
    private var musicPlayPopup: MusicPlayPopup? = null

    /**
     * Created on the first information request and reused; its media is set in onShow each time it
     * opens.
     */
    private var worksInfoPopup: WorksInfoPopup? = null

    /**
     * Holds the list read in initData, in the reverse of the DAO's order.
     */
    private var works: List<Media>? = null

    /**
     * selectedMedia and selectedPosition hold the item and adapter position last passed to
     * showMorePopup. Rename, single delete and onActivityResult codes 126, 127 and 10001 all act
     * on them, so they must still describe the same row when a system result arrives.
     */
    private var selectedMedia: Media? = null

    private var selectedPosition = 0

    /**
     * pendingName and pendingPath are set only when a rename had to ask for write access.
     * pendingName is the new file name with its extension and pendingPath is the full new path;
     * onActivityResult reads both for request 127.
     */
    private var pendingName: String? = null

    private var pendingPath: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_work
    }

    /**
     * Creates the adapter that initData fills and initListeners wires up. Both of those use safe
     * calls, so they do nothing while worksAdapter is still null.
     */
    override fun initView() {
        toolbar?.title = getString(R.string.voice_changer_my_work)
        val recyclerView: ChenRecyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        worksAdapter = WorksAdapter()
        recyclerView.adapter = worksAdapter

        // The bottom ad shown here is hidden again in onRelease.
        AdUtils.showAd(binding.adBottomLayout)
    }

    override fun initData() {
        super.initData()
        // Starts a MediaLoader with this activity as its callback and passes the current title
        // text as the second argument.
        mediaScanner = MediaLoader()
        mediaScanner?.attach(this)
        mediaScanner?.loadLocalMusic(
            contentResolver,
            binding.titleText.text.toString()
        )

        // works and allMedia refer to the same list object, so the in-place reverse also changes
        // what works sees. For example, records returned as A, B, C are shown as C, B, A.
        val allMedia = MediaRepository.getInstance().dao.getAllMedia()
        works = allMedia
        Collections.reverse(allMedia)
        // An empty result sets the empty-state layout and rebuilds the menu, so that
        // onCreateOptionsMenu checks again whether the selection entry should show. The adapter
        // gets no data in this case.
        works?.apply {
            if (isEmpty()) {
                binding.recyclerView.setEmptyView(R.layout.layout_empty)
                invalidateOptionsMenu()
            } else {
                worksAdapter?.setData(this)
            }
        }

    }

    override fun initListeners() {
        super.initListeners()
        // Routes adapter events to this activity's WorksAdapter.Listener methods.
        worksAdapter?.setListener(this)
    }

    override fun onRelease() {
        super.onRelease()
        AdUtils.hideAd(binding.adBottomLayout)
    }

    override fun onMediaLoaded(works: List<Media>?) {}
    override fun onError(error: String?) {}

    override fun onItemsLoaded(changedItems: List<Any>?) {}

    override fun onLoadStart() {}
    /**
     * Stores the tapped item and position for handleMoreClick and onActivityResult. It then
     * inflates a new menu whose five action views all share moreClickListener.
     */
    override fun showMorePopup(view: View?, position: Int, media: Media?) {
        selectedPosition = position
        selectedMedia = media

        val popupView =
            LayoutInflater.from(this).inflate(R.layout.popup_mine_work_more, null)
        popupView.findViewById<View>(R.id.popup_mine_work_play_tv)
            .setOnClickListener(moreClickListener)
        popupView.findViewById<View>(R.id.popup_mine_work_share_tv)
            .setOnClickListener(moreClickListener)
        popupView.findViewById<View>(R.id.popup_mine_work_rename_tv)
            .setOnClickListener(moreClickListener)
        popupView.findViewById<View>(R.id.popup_mine_work_information_tv)
            .setOnClickListener(moreClickListener)
        popupView.findViewById<View>(R.id.popup_mine_work_delete_tv)
            .setOnClickListener(moreClickListener)
        // The window is 200 dp wide and wraps its content in height. The final true makes it
        // focusable, so it takes touches and the back key until it is dismissed.
        morePopup = PopupWindow(
            popupView, DensityUtils.dpToPx(this, 200f), WindowManager.LayoutParams.WRAP_CONTENT, true
        )

        // Gives the window a background, here an empty ColorDrawable, so a touch outside the
        // window can dismiss it.
        morePopup?.setBackgroundDrawable(ColorDrawable())


        // location is an int array from PopupPositioner, and the call below reads only its second
        // element as the y offset. When a navigation bar is present, the first element is moved by
        // 290 dp.
        val location =
            PopupPositioner.calculatePopupPosition(view, popupView)
        val isHasNavigation = NavigationUtils.hasNavigationBar(application)

        if (isHasNavigation) {
            location[0] -= DensityUtils.dpToPx(this, 290f)
        }

        // With Gravity.END the x offset is counted from the right edge, so the menu sits 10 dp in
        // from that edge, at the vertical position computed above.
        morePopup?.showAtLocation(
            view,
            Gravity.TOP or Gravity.END,
            DensityUtils.dpToPx(this, 10f),
            location[1]
        )

    }

    /**
     * Created once per activity. It passes the activity itself so that the popup and dialog
     * builders in handleMoreClick get it as their context.
     */
    private val moreClickListener =
        View.OnClickListener { v: View? -> handleMoreClick(this, v!!) }


    /**
     * Picks the action by comparing the clicked TextView's text with string resources, so the
     * layout's labels must match these strings exactly. Each action is a separate if rather than
     * an else branch, and the menu is dismissed at the end whatever was clicked.
     */
    private fun handleMoreClick(activity: MyWorkActivity, view: View) {
        val text = (view as AppCompatTextView).text.toString()
        // Play also ignores clicks that ClickUtils reports as coming within 300 ms of the previous
        // one.
        if (text == getString(R.string.voice_changer_mine_work_more_play) && !ClickUtils.isFastClick(300L)) {
            if (musicPlayPopup == null) {
                musicPlayPopup = MusicPlayPopup(activity)
            }
            val builder =
                XPopupBuilder.Builder(activity)
                    .setOverlayColor(Color.BLACK)
                    .setListener(object : PopupListener() {
                        // The media is set in onShow, after the popup is attached. It reads
                        // selectedMedia at that moment, not at the time of the click.
                        override fun onShow(popupView: BasePopupView) {
                            super.onShow(popupView)
                            musicPlayPopup!!.setMedia(selectedMedia!!)
                        }
                    })
            builder.asCustom(musicPlayPopup)
                .show()
        }
        if (text == getString(R.string.voice_changer_mine_work_more_share)) {
            ShareUtils.share(activity, selectedMedia!!.path)
        }
        if (text == getString(R.string.voice_changer_mine_work_more_Rename)) {
            val builder = EditTextFragment.EditTextBuilder()
            builder.title = getString(R.string.voice_changer_mine_work_more_Rename)
            builder.titleColor = Color.WHITE
            builder.hintColor = Color.WHITE
            builder.iconRes = R.drawable.ic_name_wrong
            // Runs on confirm with the typed base name. The old extension is added back and the
            // file stays in the same folder. For example, path /a/b/old.mp3 with extension mp3 and
            // input new gives newFilename new.mp3 and newPath /a/b/new.mp3.
            builder.confirmCallback = setConfirmCallback@{ fragment, editText ->
                if (!FileUtils.isValidFileName(editText)) {
                    showToast(getString(R.string.voice_changer_mine_work_more_rename_special_name))
                    return@setConfirmCallback
                }
                val fileExtension = selectedMedia!!.extension
                val newFilename = "$editText.$fileExtension"
                val oldPath = selectedMedia!!.path
                // lastIndexOf returns -1 when the path has no slash. parentPath is then empty and
                // newPath is just the new file name.
                val index = selectedMedia!!.path.lastIndexOf("/")
                val parentPath = oldPath.substring(0, index + 1)
                val newPath = parentPath + newFilename

                // The name is rejected only when the DAO already has both that file name and that
                // exact full path, so the same name in another folder is allowed. A rejected name
                // also leaves the dialog open.
                val nameExists = MediaRepository.getInstance().dao.containsFileName(newFilename)
                if (nameExists && MediaRepository.getInstance().dao.containsPath(newPath)) {
                    showToast("该名称已存在")
                    return@setConfirmCallback
                }

                // result becomes true only when the direct rename succeeds. requested becomes true
                // only when the system write-access prompt has been launched.
                var result = false
                var requested = false

                // If the direct rename returns false without throwing, both flags stay false and
                // the failure toast is shown. If it throws on API 30 or later, the code asks
                // MediaStore.createWriteRequest for access to the file's content URI. If it throws
                // on an older version, the failure toast is shown.
                try {
                    result = FileUtils.renameFile(selectedMedia!!.path, newFilename)
                } catch (e: Exception) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        val uris: MutableList<Uri> = ArrayList()
                        val uri = FileUtils.getAudioUriByPath(
                            activity,
                            selectedMedia!!.path
                        )
                        uris.add(uri)
                        try {
                            val editPendingIntent =
                                MediaStore.createWriteRequest(contentResolver, uris)
                            try {
                                // Request code 127 sends the user's answer to the rename branch of
                                // onActivityResult.
                                ActivityCompat.startIntentSenderForResult(
                                    this@MyWorkActivity,
                                    editPendingIntent.intentSender,
                                    127, null, 0, 0, 0,
                                    null
                                )
                                requested = true
                            } catch (e3: IntentSender.SendIntentException) {
                                e3.printStackTrace()
                            }
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                }


                if (result) {
                    try {
                        // Removes the old path's MediaStore entry and scans the new path. An
                        // exception here is only logged, and the rename still counts as done.
                        MediaUtils.deleteFromMediaStore(activity, selectedMedia!!.path)
                        MediaUtils.scanFile(activity, newPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // renameItem updates the row at selectedPosition and returns the Media that is
                    // saved next.
                    val updateMedia =
                        worksAdapter?.renameItem(selectedPosition, newFilename, newPath)
                    MediaRepository.getInstance().dao.updateMedia(
                        updateMedia
                    )

                    KeyboardUtils.hideKeyboard(this@MyWorkActivity)
                    showToast(getString(R.string.voice_changer_mine_work_rename_success))
                } else if (requested) {
                    // The rename finishes in onActivityResult once write access is granted
                    pendingName = newFilename
                    pendingPath = newPath
                } else {
                    showToast(getString(R.string.voice_changer_mine_work_rename_failure))
                }
                // Dismissed on every outcome; a pending rename completes later in
                // onActivityResult.
                fragment.dismiss()


            }
            val popup = builder.build()
                .setCardRadius(20f)
                .setCardBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_2d2d2d
                    )
                )
            DialogHelper.show(popup, activity)
            popup.setCancelTextColor(Color.GRAY)
        }
        if (text == getString(R.string.voice_changer_mine_work_more_Information)) {
            // Reused in the same way as the play popup; a null selectedMedia leaves the popup's
            // previous content in place.
            if (worksInfoPopup == null) {
                worksInfoPopup = WorksInfoPopup(activity)
            }
            val builder =
                XPopupBuilder.Builder(activity)
                    .setOverlayColor(Color.BLACK)
                    .setListener(object : PopupListener() {
                        override fun onShow(popupView: BasePopupView) {
                            super.onShow(popupView)

                            if (selectedMedia != null) {
                                worksInfoPopup?.setMedia(selectedMedia!!)
                            }

                        }
                    })
            builder.asCustom(worksInfoPopup).show()
        }
        if (text == getString(R.string.voice_changer_mine_work_more_Delete)) {
            // On API 30 and later, delete goes straight to the system's delete confirmation with
            // request 10001, with no in-app dialog. If no MediaStore URI is found for the path,
            // the only effect is that the menu closes.
            if (Build.VERSION.SDK_INT >= 30) {
                val uri =
                    MediaUtils.getAudioUri(selectedMedia!!.path)
                if (uri != null) {
                    val uris: MutableList<Uri> = ArrayList()
                    uris.add(uri)
                    ScopedStorageRequester.requestDelete(activity, uris, 10001)
                }
            } else {
                // Before API 30 an in-app confirmation dialog is shown, and the file is deleted
                // directly by path.
                val builder = MessageFragment.MessageBuilder()
                builder.title = getString(R.string.voice_changer_dialog_delete_title)
                builder.titleColor = Color.WHITE
                builder.message = getString(R.string.voice_changer_dialog_delete_content)
                builder.messageColor = Color.WHITE
                val popup = builder.build()
                    .setOnConfirmClickListener(
                        getString(R.string.voice_changer_dialog_delete_confirm)
                    ) setConfirmButton@{ fragment ->
                        var result: Boolean
                        // A missing file makes result false, so no record is removed and the
                        // dialog stays open.
                        try {
                            result =
                                if (FileUtils.fileExists(selectedMedia!!.path)) {
                                    FileUtils.deleteFile(selectedMedia!!.path)
                                } else {
                                    showToast("Delete failed")
                                    false
                                }
                        } catch (e: Exception) {
                            if (Build.VERSION.SDK_INT >= 30) {
                                val uris: MutableList<Uri> =
                                    ArrayList()
                                val uri = FileUtils.getAudioUriByPath(
                                    application,
                                    selectedMedia!!.path
                                )
                                uris.add(uri)
                                val deletePendingIntent =
                                    MediaStore.createDeleteRequest(contentResolver, uris)
                                try {
                                    ActivityCompat.startIntentSenderForResult(
                                        this@MyWorkActivity,
                                        deletePendingIntent.intentSender,
                                        126, null, 0, 0, 0, null
                                    )
                                } catch (e2: IntentSender.SendIntentException) {
                                    e2.printStackTrace()
                                }
                            }

                            // After an exception the dialog closes, and the list and records are
                            // left as they were.
                            fragment.dismiss()
                            return@setConfirmButton
                        }

                        // On success the record, the MediaStore entry and the adapter row are
                        // removed in that order. The empty-state view is set once the last item is
                        // gone.
                        if (result) {
                            MediaRepository.getInstance().dao.deleteMedia(selectedMedia!!.id)
                            MediaUtils.deleteFromMediaStore(
                                application,
                                selectedMedia!!.path
                            )

                            worksAdapter!!.removeItem(selectedPosition, selectedMedia)

                            showToast(getString(R.string.voice_changer_mine_work_delete_success))

                            if (worksAdapter!!.dataCount == 0) {
                                binding.recyclerView.setEmptyView(R.layout.layout_empty)
                            }
                            fragment.dismiss()
                        } else {
                            showToast("Delete failed")
                        }
                    }
                    .setCardRadius(20f)
                    .setCardBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.color_2d2d2d
                        )
                    )
                DialogHelper.show(popup, activity)
                popup.setCancelTextColor(Color.GRAY)
            }
        }
        // Closes the action menu after any action, including play and information, whose popups
        // open over it.
        if (morePopup != null) {
            morePopup?.dismiss()
        }


    }

    /**
     * Leaves selection mode and restores the normal toolbar, then rebuilds the menu. Every caller
     * in this class reaches it only after the adapter's dataCount has dropped to 0, which is why
     * the empty-state view is set unconditionally.
     */
    private fun exitSelectionMode() {
        worksAdapter?.setSelectionMode(false)

        binding.recyclerView.setEmptyView(R.layout.layout_empty)
        toolbar?.setNavigationIcon(R.drawable.ic_back)
        toolbar?.title = getString(R.string.voice_changer_my_work)
        invalidateOptionsMenu()
    }

    /**
     * Each selection change calls enterSelectionMode, which counts selectedItems again for the
     * title.
     */
    override fun onSelectionChanged(selectedCount: Boolean) {
        enterSelectionMode()
    }

    /**
     * Rebuilds the menu for selection mode, swaps the navigation icon for the delete icon and puts
     * the selected count into the title format string. For example, 3 selected items fill its
     * placeholder with 3.
     */
    private fun enterSelectionMode() {
        invalidateOptionsMenu()
        toolbar?.setNavigationIcon(R.drawable.ic_app_delete)
        toolbar?.title =
            String.format(getString(R.string.voice_changer_mine_work_selected), worksAdapter!!.selectedItems.size)
    }

    override fun startSelection() {
        worksAdapter?.setSelectionMode(true)
    }


    /**
     * Finishes operations that needed a system prompt, using the request codes this class sends:
     * 125 for bulk delete, 126 and 10001 for single delete, 127 for rename. Bulk delete relies on
     * the adapter's selection being unchanged since the prompt was launched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For each selected work, any file still on disk is deleted, then its record and
        // MediaStore entry are removed. After that, deleteSelected drops the rows together.
        if (requestCode == 125) {
            if (resultCode == RESULT_OK) {
                for (work in worksAdapter!!.selectedItems) {
                    if (FileUtils.fileExists(work.path)) {
                        FileUtils.deleteFile(work.path)
                    }
                    MediaRepository.getInstance().dao.deleteMedia(work.id)
                    MediaUtils.deleteFromMediaStore(application, work.path)
                }
                worksAdapter!!.deleteSelected()

                if (worksAdapter!!.dataCount == 0) {
                    exitSelectionMode()
                }
            }
        }
        if (requestCode == 126) {
            if (resultCode == RESULT_OK) {
                // The system delete may already have removed the file, so the direct delete runs
                // only if the file still exists.
                if (FileUtils.fileExists(selectedMedia!!.path)) {
                    FileUtils.deleteFile(selectedMedia!!.path)
                }
                MediaRepository.getInstance().dao.deleteMedia(selectedMedia!!.id)
                worksAdapter!!.removeItem(selectedPosition, selectedMedia)

                showToast(getString(R.string.voice_changer_mine_work_delete_success))

                MediaUtils.deleteFromMediaStore(application, selectedMedia!!.path)
                if (worksAdapter!!.dataCount == 0) {
                    exitSelectionMode()
                }


                showToast(getString(R.string.voice_changer_mine_work_delete_success))

            } else {
                showToast("Delete failed")
            }
        }
        if (requestCode == 127) {
            // Depends on pendingName, pendingPath, selectedMedia and selectedPosition still holding
            // the values from the rename dialog that started request 127. A rename that still
            // fails is reported as a failure.
            if (resultCode == RESULT_OK && FileUtils.renameFile(selectedMedia!!.path, pendingName)) {
                val updateMedia =
                    worksAdapter!!.renameItem(selectedPosition, pendingName, pendingPath)
                MediaRepository.getInstance().dao.updateMedia(updateMedia)


                MediaUtils.scanFile(this@MyWorkActivity, pendingPath)
                showToast(getString(R.string.voice_changer_mine_work_rename_success))
            } else {
                showToast(getString(R.string.voice_changer_mine_work_rename_failure))
            }
        }
        // Code 10001 comes from ScopedStorageRequester.requestDelete in handleMoreClick. Here only
        // the record, the adapter row and the MediaStore entry are removed; the file itself is not
        // touched.
        if (requestCode == 10001) {

            if (resultCode == RESULT_OK) {
                MediaRepository.getInstance().dao.deleteMedia(selectedMedia!!.id)
                worksAdapter!!.removeItem(selectedPosition, selectedMedia)


                MediaUtils.deleteFromMediaStore(application, selectedMedia!!.path)
                if (worksAdapter!!.dataCount == 0) {
                    exitSelectionMode()
                }

                showToast(getString(R.string.voice_changer_mine_work_delete_success))

            } else {
                showToast("Delete failed")
            }
        }
    }

    /**
     * In selection mode, back only leaves the mode and clears the selection, and the activity
     * stays open. Otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        if (worksAdapter != null && worksAdapter!!.isSelectionMode) {
            worksAdapter?.setSelectionMode(false)
            worksAdapter?.clearSelection()

            invalidateOptionsMenu()
            toolbar?.setNavigationIcon(R.drawable.ic_back)
            toolbar?.title = getString(R.string.voice_changer_my_work)
            return
        }
        super.onBackPressed()
    }

    /**
     * Runs again on each invalidateOptionsMenu. Select-all shows only in selection mode, with an
     * icon that follows isAllSelected. The selection entry shows only outside selection mode and
     * only while data exists.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_mine_works, menu)

        if (menu != null) {

            val menuGift = menu.findItem(R.id.ml_menu_gift)
            updateGiftItem(menuGift)

            val selectionItem = menu.findItem(R.id.menu_mine_works_selection)
            val deleteItem = menu.findItem(R.id.menu_mine_works_delete)

            val selectItem = menu.findItem(R.id.menu_mine_works_select)

            if (worksAdapter != null) {
                deleteItem.isVisible = worksAdapter!!.isSelectionMode
                selectItem.isVisible = worksAdapter!!.isSelectionMode
                if (worksAdapter!!.isAllSelected) {
                    selectItem.setIcon(R.drawable.ic_selected_all_on)
                } else {
                    selectItem.setIcon(R.drawable.ic_portfolio_all_off)
                }


                selectionItem.isVisible = !worksAdapter!!.isSelectionMode
                if (worksAdapter!!.dataCount == 0) {
                    selectionItem.isVisible = false
                }

                // This later assignment overrides the one above, so the delete item's visibility
                // depends only on whether any item is selected.
                deleteItem.isVisible = !(worksAdapter!!.selectedItems.size == 0)
            }
        }


        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Delete opens a confirmation dialog for the current selection. The selection entry enters
     * selection mode, and select-all selects every row.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_mine_works_delete -> {
                val builder = MessageFragment.MessageBuilder()
                builder.title = getString(R.string.voice_changer_dialog_delete_title)
                builder.titleColor = Color.WHITE
                builder.message = getString(R.string.voice_changer_dialog_delete_content)
                builder.messageColor = Color.WHITE
                val deleteHandler = builder.build()
                    .setCardRadius(18f)
                    .setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_2d2d2d
                        )
                    )
                    .setOnConfirmClickListener(
                        getString(R.string.voice_changer_dialog_delete_confirm)
                    ) setConfirmButton@{ fragment ->
                        val adapter = worksAdapter
                        // Deletes each selected file directly and removes its record and
                        // MediaStore entry. When a delete throws, the file's URI is collected
                        // instead and its record is left for now.
                        if (adapter != null) {
                            val selectedItems = adapter.selectedItems

                            val uris: MutableList<Uri> = ArrayList()


                            for (work in selectedItems) {
                                try {
                                    FileUtils.deleteFile(work.path)
                                } catch (e: Exception) {
                                    // Files the app cannot delete directly are collected for a system delete request
                                    val uri = FileUtils.getAudioUriByPath(
                                        application,
                                        work.path
                                    )
                                    uris.add(uri)
                                    continue
                                }

                                MediaRepository.getInstance().dao.deleteMedia(work.id)
                                MediaUtils.deleteFromMediaStore(application, work.path)
                            }

                            // If any file needs system permission on API 30 or later, the adapter
                            // rows stay as they are, and request 125 completes the rest in
                            // onActivityResult.
                            if (Build.VERSION.SDK_INT >= 30 && uris.size > 0) {
                                val editPendingIntent =
                                    MediaStore.createDeleteRequest(contentResolver, uris)
                                try {
                                    ActivityCompat.startIntentSenderForResult(
                                        this@MyWorkActivity,
                                        editPendingIntent.intentSender,
                                        125, null, 0, 0, 0, null
                                    )
                                } catch (e: IntentSender.SendIntentException) {
                                    e.printStackTrace()
                                }

                                fragment.dismiss()
                                return@setConfirmButton
                            }

                            // Reached when no URIs were collected or on older versions. It removes
                            // the records of all selected items, then drops their rows.
                            for (work in worksAdapter!!.selectedItems) {
                                MediaRepository.getInstance().dao.deleteMedia(work.id)
                            }

                            worksAdapter!!.deleteSelected()

                            if (worksAdapter!!.dataCount == 0) {
                                exitSelectionMode()
                            }
                        }
                        fragment.dismiss()
                    }

                DialogHelper.show(deleteHandler, this)

                deleteHandler.setCancelTextColor(Color.GRAY)
            }

            // Starting selection from the menu sets the adapter flag and updates the toolbar at
            // once.
            R.id.menu_mine_works_selection -> {
                if (worksAdapter != null) {
                    worksAdapter?.setSelectionMode(true)

                    enterSelectionMode()
                }
            }

            R.id.menu_mine_works_select -> {
                worksAdapter?.selectAll()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the adapter's play action. Clicks that ClickUtils reports as within 300 ms of the
     * previous one are ignored.
     */
    override fun playMedia(media: Media?) {
        if (ClickUtils.isFastClick(300L)) {
            return
        }

        // Media whose effectId equals EffectIds.ostId get the ic_album_ost cover before the shared
        // musicPlayPopup shows them.
        if (media != null && media.effectId == EffectIds.ostId) {
            media.coverRes = R.drawable.ic_album_ost
        }
        if (musicPlayPopup == null) {
            musicPlayPopup = MusicPlayPopup(this@MyWorkActivity)
        }
        val builder =
            XPopupBuilder.Builder(this@MyWorkActivity)
                .setOverlayColor(Color.BLACK)
                .setListener(object : PopupListener() {
                    override fun onShow(popupView: BasePopupView) {
                        super.onShow(popupView)
                        if (media != null) {
                            musicPlayPopup?.setMedia(media)
                        }

                    }
                })
        builder.asCustom(musicPlayPopup)
            .show()
    }

    companion object
}
