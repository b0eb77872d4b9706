/*
 * Sets up a data-bound screen in a fixed onCreate order: system bar colors, content binding,
 * toolbar, then view, listener and data hooks for subclasses. Binding, toolbar and a cached
 * toolbar gift view live in fields and are released in onDestroy after the onRelease hook. Back
 * presses run the default handling, then ask the ads helper for an interstitial.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.voicechanger.App
import com.gyf.immersionbar.ImmersionBar

import promotion.PromotionHelper

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

import voicechanger.voiceeffects.voicetooner.R

abstract class BaseActivity<V: ViewDataBinding> : AppCompatActivity() {
    /**
     * Assigned only when the layout inflates into a binding, so check ::binding.isInitialized
     * before use, as onDestroy does.
     */
    lateinit var binding: V

    var toolbar: Toolbar? = null

    private var giftView: GiftSwitchView? = null

    /**
     * Falls back to getLayoutId(), so a subclass can override either one to choose the content
     * layout.
     */
    @LayoutRes
    protected open fun getLayoutResId(): Int = getLayoutId()

    protected open fun initView() {}

    /** The Java-style screens (SettingsActivity) name their layout here and use findViewById. */
    @LayoutRes
    open fun getLayoutId(): Int = 0

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initListener() {}

    open fun onViewsInitialized() {}

    open fun onViewClick(view: View, id: Int) {}

    /**
     * Routes every click to onViewClick with the clicked view's id.
     */
    @JvmField
    val clickListener = View.OnClickListener { onViewClick(it, it.id) }

    protected open fun initData() {}

    protected open fun initListeners() {}

    open fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar)
    }

    open fun setupImmersionBar(){
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.main_bg)
            .navigationBarColor(R.color.main_bg)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(false)
            .init()
    }

    protected open fun setupToolbar(toolbar: Toolbar?) {
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.let {
                setSupportActionBar(toolbar)
            }

            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    fun initBinding() {
        // A layout without a binding (SettingsActivity's) is set as content and leaves binding unset.
        DataBindingUtil.setContentView<V>(this, getLayoutResId())?.let {
            binding = it
            it.setLifecycleOwner(this)
        }
    }

    open fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    protected open fun updateGiftItem(gift: MenuItem) {
        if (PromotionHelper.shouldHideGift()) {
            gift.isVisible = false
        } else {
            gift.isVisible = true
            gift.setIcon(PromotionHelper.getGiftIcon())
            // The gift view is inflated once and cached, so repeated menu refreshes reuse it until
            // onDestroy releases it.
            val currentGiftView = giftView
                ?: LayoutInflater.from(this).inflate(R.layout.layout_toolbar_gift_item, null).findViewById<GiftSwitchView>(R.id.iv_gift_cover).also {
                    giftView = it
                }
            PromotionHelper.bindGiftMenuItem(this, gift, currentGiftView)
        }
    }

    open fun onRelease() {}

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so it also fires when the toolbar's navigation
        // button calls onBackPressed.
        AdsHelper.getInstance(App.application).showInterstitialAd(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupImmersionBar()
        // Binding must come before initToolbar, which finds its toolbar in the content view this
        // sets.
        initBinding()
        initToolbar()
        initView()
        // Paired hooks both run, initListeners before initListener and initData() before
        // initData(savedInstanceState), so a subclass may override either.
        initListeners()
        initListener()
        initData()
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        onRelease()
        if (toolbar != null) {
            toolbar = null
        }
        giftView?.apply {
            release()
            giftView = null
        }
        if (::binding.isInitialized) binding.unbind()
    }

}
