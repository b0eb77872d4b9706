/*
 * Shows a list of audio or video files the user can pick from, along with a drop-down folder list,
 * a search box and a fallback to the system document picker. applyTheme looks up the views, reads
 * the file type and builds both ItemListAdapter lists. initViews then asks FileSelectionViewModel
 * for content and observes its three LiveData streams to fill those lists. Search mode is stored
 * in viewModel.loading, so that flag decides what initViews reloads and whether the folder header
 * reappears. A chosen file, whether from a list row or from the picker result, goes to
 * FileSelector: it is returned as "result_file" with RESULT_OK when isDarkTheme is true, and
 * passed to onSelected otherwise.
 */
package com.fenvaro.file_selection_component.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.fileselect.FileSelector
import voicechanger.voiceeffects.voicetooner.R
import app.fileselect.ThemeAttrs
import app.filetype.FileType
import app.voicechanger.FileUtils
import app.folder.FolderInfo
import tools.ClickUtils
import app.voicechanger.MediaUtils
import app.voicechanger.TimeFormatter
import tools.UriUtils
import app.ui.BaseThemedActivity
import app.ui.ItemListAdapter
import app.util.attachAds
import app.util.detachAds
import app.util.releaseAds
import app.util.getColorFromAttr
import app.util.getDrawableFromAttr
import app.util.loadImage
import app.util.loadImageRes
import app.fileselect.viewmodel.FileSelectionViewModel

import com.fenvaro.file_selection_component.data.SelectionFile

import java.util.Locale
import java.util.regex.Pattern

/**
 * One onClick handles seven views, choosing the action by view id.
 */
class FileSelectionActivity : BaseThemedActivity(), View.OnClickListener {
    private lateinit var loadingPb: ProgressBar
    private lateinit var folderInfoLayout: LinearLayoutCompat
    private lateinit var folderNameTv: AppCompatTextView
    private lateinit var folderIndicatorIv: AppCompatImageView
    private lateinit var folderSelectIv: AppCompatImageView
    private lateinit var searchFileIv: AppCompatImageView
    private lateinit var folderListView: RecyclerView
    private lateinit var fileListView: RecyclerView
    private lateinit var backIv: AppCompatImageView
    private lateinit var searchClearIv: AppCompatImageView
    private lateinit var folderMaskBgView: View
    private lateinit var searchEt: AppCompatEditText
    private lateinit var folderLayout: LinearLayoutCompat
    private lateinit var folderListLayout: CardView
    private lateinit var adBottomLayout: FrameLayout
    /**
     * The viewModels delegate keeps this ViewModel across configuration changes, which is why
     * initViews reads its loading, currentPath and searchKeyword to restore the screen.
     */
    private val viewModel by viewModels<FileSelectionViewModel>()

    /**
     * Holds the latest list from fileLiveData, and it is copied into FileSelector.selectedFiles on
     * every selection. It starts empty and stays empty until the first emission.
     */
    private var selectedFiles: List<SelectionFile> = arrayListOf()
    /**
     * AUDIO is only the starting value, and applyTheme replaces it from the intent extra before
     * the adapters are built.
     */
    private var fileType: FileType = FileType.AUDIO

    /**
     * The two AnimatorSets rotate the folder indicator, and the two AnimationSets slide and fade
     * the folder card. All four are filled once in initAnimations.
     */
    private var showAnimatorSet: AnimatorSet? = null
    private var hideAnimatorSet: AnimatorSet? = null
    private val showAnimation = AnimationSet(true)
    private val hideAnimation = AnimationSet(true)

    /**
     * Index of the folder row last bound as highlighted, so its old highlight can be redrawn on
     * the next click. It stays -1 until a bound row matches.
     */
    private var selectedFolderIndex: Int = -1

    override fun getLayoutResId(): Int {
        return R.layout.activity_file_selection
    }

    /**
     * Depends on applyTheme having run first, because fileType and every lateinit view used here
     * are set there.
     */
    override fun initViews() {
        super.initViews()
        // A true flag means search mode was active before the activity was recreated, so search
        // mode is re-entered and the stored keyword is searched again.
        if (viewModel.loading.get()) {
            setSearchMode(true)
            viewModel.searchFile(fileType, viewModel.searchKeyword, true)
        } else {
            // An empty currentPath means no folder has been opened yet. With a "media_file_path"
            // extra, the parent folder of that file is opened and the folder list is also loaded.
            // Without the extra, loadFileList is used.
            if (viewModel.currentPath.isEmpty()) {
                if (intent.hasExtra("media_file_path")) {
                    val filePath = intent.getStringExtra("media_file_path")
                    if (!filePath.isNullOrEmpty()) {
                        viewModel.openDirectory(fileType, FileUtils.getParentPath(filePath))
                    }
                    viewModel.loadListDirectory(fileType)
                } else {
                    viewModel.loadFileList(fileType)
                }
            } else {
                // A folder that was already open, for example before rotation, is reopened from
                // the saved path.
                viewModel.openDirectory(fileType, viewModel.currentPath)
            }
        }
        // When no folder has been opened, displayPath is empty and the header falls back to the
        // "recent" label.
        folderNameTv.text = viewModel.displayPath.ifEmpty { getString(R.string.recent) }
        // The adapter property is typed as a plain RecyclerView.Adapter, so it is cast back to the
        // ItemListAdapter created in applyTheme.
        viewModel.folderLiveData.observe(this) {
            folderListView.adapter.apply {
                val adapter = this as ItemListAdapter<FolderInfo>
                adapter.setItems(it)
            }
        }
        // Every emission hides the spinner. The header controls hidden in applyTheme appear only
        // after a non-empty list arrives outside search mode. An empty list clears the rows and
        // shows the empty_view layout instead.
        viewModel.fileLiveData.observe(this) {
            selectedFiles = it
            loadingPb.visibility = View.GONE
            fileListView.adapter.apply {
                val adapter = this as ItemListAdapter<SelectionFile>
                if (it.isEmpty()) {
                    adapter.clear()
                    adapter.showEmptyState(R.layout.empty_view)
                } else {
                    adapter.setItems(it)
                    if (!viewModel.loading.get()) {
                        folderNameTv.visibility = View.VISIBLE
                        folderIndicatorIv.visibility = View.VISIBLE
                        folderSelectIv.visibility = View.VISIBLE
                        searchFileIv.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Rebinds a single changed entry, which leaves the rest of the list untouched.
        viewModel.singleFileLiveData.observe(this) {
            fileListView.adapter.apply {
                val adapter = this as ItemListAdapter<SelectionFile>
                adapter.updateItem(it)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        backIv.setOnClickListener(this)
        folderInfoLayout.setOnClickListener(this)
        folderSelectIv.setOnClickListener(this)
        searchEt.setOnClickListener(this)
        searchFileIv.setOnClickListener(this)
        searchClearIv.setOnClickListener(this)
        folderMaskBgView.setOnClickListener(this)
        // On every keystroke the keyword is saved to the ViewModel and searched again, passing the
        // current search-mode flag. The clear icon shows only while there is text.
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchClearIv.visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
                viewModel.searchKeyword = s.toString()
                viewModel.searchFile(fileType, s.toString(), viewModel.loading.get())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun applyTheme() {
        super.applyTheme()
        loadingPb = findViewById(R.id.loading_pb)
        folderInfoLayout = findViewById(R.id.folder_info_layout)
        folderNameTv = findViewById(R.id.folder_name_tv)
        folderIndicatorIv = findViewById(R.id.folder_indicator_iv)
        folderSelectIv = findViewById(R.id.folder_select_iv)
        searchFileIv = findViewById(R.id.search_file_iv)
        folderListView = findViewById(R.id.folder_list_view)
        fileListView = findViewById(R.id.file_list_view)
        backIv = findViewById(R.id.back_iv)
        searchClearIv = findViewById(R.id.search_clear_iv)
        folderMaskBgView = findViewById(R.id.folder_mask_bg_view)
        searchEt = findViewById(R.id.search_et)
        folderLayout = findViewById(R.id.folder_layout)
        folderListLayout = findViewById(R.id.folder_list_layout)
        adBottomLayout = findViewById(R.id.ad_bottom_layout)

        // Starting state: the spinner is visible, and the folder header stays hidden until
        // fileLiveData brings a non-empty list.
        loadingPb.visibility = View.VISIBLE
        folderNameTv.visibility = View.GONE
        folderIndicatorIv.visibility = View.GONE
        folderSelectIv.visibility = View.GONE
        searchFileIv.visibility = View.GONE

        // This throws if the extra is missing or not a FileType. Callers must put it under
        // fileTypeKey.
        fileType = intent.getSerializableExtra(fileTypeKey) as FileType
        folderListView.layoutManager = LinearLayoutManager(this)
        // Each folder row shows the folder name from FileUtils.getFolderName and its item count.
        // The highlight colour is picked at bind time from the ViewModel's current paths.
        folderListView.adapter = ItemListAdapter<FolderInfo>(R.layout.item_folder) { itemView, it, index ->
            val displayPath = FileUtils.getFolderName(it.path)
            itemView.findViewById<AppCompatTextView>(R.id.item_folder_name_tv).apply {
                text = displayPath
                // Highlight the folder that is currently opened
                setTextColor(
                    (if (viewModel.displayPath.isEmpty() && it.path == getString(R.string.recent)) {
                        // The "recent" entry is recognised because its path equals the localized
                        // recent string. That holds only while displayPath is empty.
                        selectedFolderIndex = index
                        getColorFromAttr(ThemeAttrs.selectedTextColor)
                    } else if (viewModel.currentPath == it.path) {
                        selectedFolderIndex = index
                        getColorFromAttr(ThemeAttrs.selectedTextColor)
                    } else {
                        getColorFromAttr(ThemeAttrs.normalTextColor)
                    })
                )
            }
            itemView.findViewById<AppCompatTextView>(R.id.item_count_tv).text = it.count.toString()
            // Both the previously highlighted row and the tapped row are rebound, so their colours
            // are recomputed from the ViewModel state when they rebind.
            itemView.setOnClickListener { _ ->
                folderListView.adapter?.notifyItemChanged(selectedFolderIndex)
                folderListView.adapter?.notifyItemChanged(index)
                folderNameTv.text = displayPath
                viewModel.openDirectory(fileType, it.path)
                hideFolderList()
            }
        }
        fileListView.layoutManager = LinearLayoutManager(this)
        // One row layout exists per file type. The two branches differ only in layout and in the
        // cover loader: loadImageRes for video and loadImage for audio.
        fileListView.adapter = when (fileType) {
            FileType.VIDEO -> ItemListAdapter<SelectionFile>(
                R.layout.item_video_file
            ) { itemView, it, index ->
                if (!it.path.isNullOrEmpty()) {
                    // A cover image is requested only when the file has a non-empty path.
                    itemView.findViewById<AppCompatImageView>(R.id.item_cover_iv).loadImageRes(it.uri, it.path)
                }
                // With a search keyword set, the row name is rebuilt with every literal match
                // coloured by highlightText.
                if (viewModel.searchKeyword.isEmpty()) {
                    itemView.findViewById<AppCompatTextView>(R.id.item_name_tv).text = it.name
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.item_name_tv).text =
                        highlightText(getColorFromAttr(ThemeAttrs.selectedTextColor), it.name, viewModel.searchKeyword)
                }
                itemView.findViewById<AppCompatTextView>(R.id.item_duration_tv).text =
                    TimeFormatter.formatDuration(it.duration)
                itemView.findViewById<AppCompatTextView>(R.id.item_size_tv).text =
                    FileUtils.formatFileSize(it.size)
                // The current list is stored on FileSelector before the chosen file is handed
                // over. Dark theme ends this screen with a result, while the other mode leaves it
                // open and calls onSelected.
                itemView.setOnClickListener { _ ->
                    val selector = FileSelector
                    selector.selectedFiles = selectedFiles
                    if (selector.isDarkTheme) {
                        val intent = Intent()
                        intent.putExtra("result_file", it)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        selector.onSelected?.invoke(this, fileType, it)
                    }

                }
            }

            FileType.AUDIO -> ItemListAdapter<SelectionFile>(
                R.layout.item_audio_file
            ) { itemView, it, index ->
                if (!it.path.isNullOrEmpty()) {
                    // Audio rows use loadImage rather than the loadImageRes used for video covers.
                    itemView.findViewById<AppCompatImageView>(R.id.item_cover_iv).loadImage(it.uri, it.path)
                }
                if (viewModel.searchKeyword.isEmpty()) {
                    itemView.findViewById<AppCompatTextView>(R.id.item_name_tv).text = it.name
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.item_name_tv).text =
                        highlightText(getColorFromAttr(ThemeAttrs.selectedTextColor), it.name, viewModel.searchKeyword)
                }
                itemView.findViewById<AppCompatTextView>(R.id.item_duration_tv).text =
                    TimeFormatter.formatDuration(it.duration)
                itemView.findViewById<AppCompatTextView>(R.id.item_size_tv).text =
                    FileUtils.formatFileSize(it.size)
                // This path is identical to the video row click: the list is stored, then the file
                // is returned or passed to onSelected depending on FileSelector.isDarkTheme.
                itemView.setOnClickListener { _ ->

                    val selector = FileSelector
                    selector.selectedFiles = selectedFiles
                    if (selector.isDarkTheme) {
                        val intent = Intent()
                        intent.putExtra("result_file", it)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        selector.onSelected?.invoke(this, fileType, it)
                    }
                }
            }
        }
        // Any scroll state change, including the start of a drag, hides the soft keyboard.
        fileListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard(this@FileSelectionActivity)
            }
        })
        // Animations can only be built here because they target folderIndicatorIv, which was
        // looked up above.
        initAnimations()
        // onDestroy passes the same layout to attachAds, so the two calls bracket this activity's
        // lifetime.
        detachAds(adBottomLayout)
    }

    /**
     * The flag is written to viewModel.loading, which the file observer and initViews read.
     * Entering search hides the header controls, shows the search field and opens the keyboard
     * with the cursor after the existing text.
     */
    private fun setSearchMode(isSearchMode: Boolean) {
        viewModel.loading.set(isSearchMode)
        backIv.setImageDrawable(
            getDrawableFromAttr(
                if (isSearchMode
                ) ThemeAttrs.searchBackIcon else ThemeAttrs.backIcon
            )
        )
        folderNameTv.visibility = if (!isSearchMode) View.VISIBLE else View.GONE
        folderIndicatorIv.visibility = if (!isSearchMode) View.VISIBLE else View.GONE
        folderSelectIv.visibility = if (!isSearchMode) View.VISIBLE else View.GONE
        searchFileIv.visibility = if (!isSearchMode) View.VISIBLE else View.GONE
        searchEt.visibility = if (!isSearchMode) View.GONE else View.VISIBLE
        if (isSearchMode) {
            showKeyboardDelayed(this@FileSelectionActivity, searchEt, searchEt.editableText.length)
        } else {
            hideKeyboard(this)
        }
    }

    /**
     * folderLayout must be visible before the slide-in starts. The selected state on the name view
     * changes only its drawable or colour state.
     */
    private fun showFolderList() {
        folderLayout.visibility = View.VISIBLE
        folderNameTv.isSelected = true
        folderListLayout.startAnimation(showAnimation)
        showAnimatorSet?.start()
    }

    /**
     * folderLayout is not hidden here. The hideAnimation listener sets it to GONE when the
     * slide-out ends.
     */
    private fun hideFolderList() {
        folderNameTv.isSelected = false
        folderListLayout.startAnimation(hideAnimation)
        hideAnimatorSet?.start()
    }

    /**
     * peekDecorView returns null when the window has no decor yet, and in that case nothing is
     * hidden.
     */
    private fun hideKeyboard(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.window.peekDecorView()
        if (view != null) {
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The work is posted 100 ms later so the field, which may have just turned visible, can take
     * focus. The cursor is placed at pos, and callers pass the text length, so it lands at the
     * end.
     */
    private fun showKeyboardDelayed(context: Context, editText: EditText, pos: Int) {
        editText.postDelayed({
            editText.setSelection(pos)
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            manager.showSoftInput(editText, 0)
        }, 100)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 matches the request code used by the folder_select_iv click. Cancelled results and
        // results without data are ignored.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null) {
            val absolutePath: String
            var extension: String
            try {
                // Two failures end the same way: a path that resolves to an empty string, or any
                // exception while resolving it or reading the extension, shows the same toast and
                // returns.
                absolutePath = UriUtils.getRealPath(this, data.data)
                if (absolutePath.isEmpty()) {
                    Toast.makeText(
                        this,
                        "Failed to resolve the file path. Please try to change the file location and try again.",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // The extension is the text after the last "." of the file name, lowercased. For
                // example, "meeting.2024.MP3" gives "mp3".
                extension = java.io.File(absolutePath).extension
                    .lowercase(Locale.ROOT)
            } catch (e: Exception) {
                Toast.makeText(
                    this,
                    "Failed to resolve the file path. Please try to change the file location and try again.",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // Reject files whose extension is not in the allowed list
            if (FileSelector.extensions.isNotEmpty() && !FileSelector.extensions.contains(extension)) {
                // A non-zero formatTipRes is shown as a string-resource message. Zero skips the toast.
                if (FileSelector.formatTipRes != 0) {
                    Toast.makeText(this, getString(FileSelector.formatTipRes), Toast.LENGTH_SHORT).show()
                }
                return
            }
            // The entry is built only from the resolved path. Its name, duration and size are read
            // from that path through FileUtils and MediaUtils.
            val file = SelectionFile(
                name = FileUtils.getFileName(absolutePath),
                path = absolutePath,
                duration = MediaUtils.getDuration(absolutePath),
                size = FileUtils.getFileLength(absolutePath)
            )
            // From here on, the handoff is the same as a list-row click.
            FileSelector.selectedFiles = selectedFiles
            if (FileSelector.isDarkTheme) {
                val intent = Intent()
                intent.putExtra("result_file", file)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                FileSelector.onSelected?.invoke(this, fileType, file)
            }
        }
    }

    @Deprecated("This method has been deprecated in favor of using the {@link\n      " +
            " *     OnBackPressedDispatcher}. The OnBackPressedDispatcher controls how back button\n      " +
            " *     events are dispatched to one or more {@link OnBackPressedCallback} objects.", ReplaceWith("onBackPressedDispatcher.onBackPressed()")
    )
    /**
     * Back unwinds one level at a time: it leaves search mode first, then closes the folder list,
     * and only then finishes the activity.
     */
    override fun onBackPressed() {
        if (searchEt.visibility == View.VISIBLE) {
            // Search mode is turned off before the text is cleared. setText("") fires the
            // TextWatcher, which then searches the empty keyword with the flag already false.
            setSearchMode(false)
            searchEt.setText("")
            // Reopens the folder shown before the search, or the "recent" entry when none was
            // opened.
            val path = viewModel.currentPath.ifEmpty { getString(R.string.recent) }
            viewModel.openDirectory(fileType, path)
        } else if (folderLayout.visibility == View.VISIBLE) {
            hideFolderList()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_iv -> {
                onBackPressed()
            }
            R.id.folder_info_layout -> {
                // Toggles are skipped when ClickUtils.isFastClick(450) reports a fast repeat, so a
                // double tap cannot start the show and hide animations together.
                if (!ClickUtils.isFastClick(450)) {
                    if (folderLayout.visibility == View.VISIBLE) {
                        hideFolderList()
                    } else {
                        showFolderList()
                    }
                }
            }
            R.id.folder_select_iv -> {
                // This picks one local, openable file of the listed type. The result comes back
                // in onActivityResult under request code 10001.
                val intent = Intent("android.intent.action.GET_CONTENT")
                intent.putExtra("android.intent.extra.LOCAL_ONLY", true)
                intent.addCategory("android.intent.category.OPENABLE")
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false)
                intent.type = if (fileType == FileType.VIDEO) "video/*" else "audio/*"
                startActivityForResult(intent, 10001)
                // releaseAds runs right after the picker is launched, while this activity moves to
                // the background.
                releaseAds()
            }
            R.id.search_et -> {
                // Tapping the field again re-shows the keyboard with the cursor at the end of the
                // text.
                showKeyboardDelayed(this@FileSelectionActivity, searchEt, searchEt.length())
            }
            R.id.search_file_iv -> {
                // The folder list is closed before search mode starts so the two overlays never
                // show together.
                hideFolderList()
                setSearchMode(true)
            }
            R.id.search_clear_iv -> {
                // Clearing the text fires the TextWatcher, which hides this icon and searches
                // again with an empty keyword.
                searchEt.setText("")
            }
            R.id.folder_mask_bg_view -> {
                if (!ClickUtils.isFastClick(450)) {
                    hideFolderList()
                }
            }

        }
    }

    /**
     * Pairs with the detachAds call made on the same layout in applyTheme.
     */
    override fun onDestroy() {
        super.onDestroy()
        attachAds(adBottomLayout)
    }

    /**
     * Both indicator animators turn the arrow through 180 degrees in 400 ms: 0 to 180 on show and
     * back to 0 on hide.
     */
    private fun initAnimations() {
        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(folderIndicatorIv, "rotation", 0f, 180f))
            duration = 400
            showAnimatorSet = this
        }
        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(folderIndicatorIv, "rotation", 180f, 0f))
            duration = 400
            hideAnimatorSet = this
        }
        // The card slides 500 px down from above into place while fading in. The hide set reverses
        // this, moving up 500 px while fading out.
        val showAnimation1 =
            TranslateAnimation(0f, 0f, -500f, 0f)
        showAnimation.duration = 400
        val showAnimation2 = AlphaAnimation(0f, 1f)
        showAnimation2.duration = 400
        showAnimation.addAnimation(showAnimation1)
        showAnimation.addAnimation(showAnimation2)
        // When the slide-in starts, the mask is made visible and fades in with the same alpha
        // animation instance.
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                folderMaskBgView.visibility = View.VISIBLE
                folderMaskBgView.startAnimation(showAnimation2)
            }

            override fun onAnimationEnd(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        val hideAnimation1 =
            TranslateAnimation(0f, 0f, 0f, -500f)
        hideAnimation.duration = 400
        val hideAnimation2 = AlphaAnimation(1f, 0f)
        hideAnimation2.duration = 400
        hideAnimation.addAnimation(hideAnimation1)
        hideAnimation.addAnimation(hideAnimation2)
        // The mask fades out alongside the card. folderLayout is set to GONE only when the whole
        // slide-out ends, so the card stays drawn during the animation.
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                folderMaskBgView.startAnimation(hideAnimation2)
            }

            override fun onAnimationEnd(animation: Animation?) {
                folderLayout.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    /**
     * Pattern.quote treats the query as literal text, so characters such as "." or "(" are not
     * read as regex syntax. Matching is case-sensitive. For example, "song_song.mp3" with the
     * query "song" gets coloured spans at 0 to 4 and 5 to 9.
     */
    private fun highlightText(color: Int, text: String, query: String): SpannableString {
        val spannableString = SpannableString(text)
        val matcher = Pattern.compile(Pattern.quote(query)).matcher(spannableString)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableString.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    companion object {
        /**
         * The key is the simple class name, "FileType". Callers must put the FileType extra under
         * this value for applyTheme to read it.
         */
        val fileTypeKey = FileType::class.simpleName
    }
}
