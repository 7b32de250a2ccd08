/*
 * Runs a four-page onboarding pager: a ViewPager2 shows the guide images, while a title, an action
 * button and four indicator views follow the selected page. An ad is loaded into contentFrame,
 * which is shown only on the first and last pages. The ad callbacks set adReady, and
 * updateNextButton reads it to pick the button's bottom margin. The button moves to the next page,
 * and on the last page it finishes onboarding. Finishing writes a preference flag, starts
 * MainActivity and closes this screen.
 */
package com.fenvaro.audiotool.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding2.PanelBinding
import com.fenvaro.audiotool.ui.main.AdLoadCallback
import com.fenvaro.audiotool.R
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.audiotool.ui.main.AdEventListener
import model.AdData
import util.DimensionUtils

class GuideActivity : AppCompatActivity() {

    private lateinit var images: List<Int>
    private lateinit var guideTextList: List<Int>
    private lateinit var binding: PanelBinding
    private lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * Becomes true only in onAdLoaded and false in onFailure. updateNextButton reads it, so the
     * margin must be recomputed after every change.
     */
    private var adReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate. It gives a transparent status bar and a black navigation
        // bar with dark styling. The bottom inset is then padded by applyInsets.
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.BLACK))
        super.onCreate(savedInstanceState)
        // Both listener methods are empty, so the result of prepareAds is ignored here.
        AdsHelper.getInstance(application).prepareAds(this, object : AdEventListener {
            override fun onAdReady() {}
            override fun onAdFailed(errorMsg: String) {}
        })
        binding = PanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyInsets(v, insets)
        }
        // Enabled from creation, so it consumes every back press. Page 0 closes the screen and
        // page 3 finishes onboarding. On pages 1 and 2 back does nothing.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when(binding.viewPager.currentItem) {
                    0 -> finish()
                    3 -> completeOnboarding()
                }
            }
        }
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    private fun setupViews() {
        // Guide page image resources
        images = listOf(
            R.mipmap.guide_page_1,
            R.mipmap.guide_page_2,
            R.mipmap.guide_page_3,
            R.mipmap.guide_page_4
        )
        // Guide page text string resources
        guideTextList = listOf(
            R.string.guide_title_1,
            R.string.guide_title_2,
            R.string.guide_title_3,
            R.string.guide_title_4
        )
        binding.titleView.setText(guideTextList[binding.viewPager.currentItem])
        binding.actionButton.apply {
            updateNextButton(this, binding.viewPager.currentItem)
            setOnClickListener { onNextClicked(binding, this@GuideActivity, it) }
        }
        binding.viewPager.apply {
            // With four pages and a limit of 3, every page stays created and bound once the pager
            // is laid out.
            offscreenPageLimit = 3
            currentItem = 0
            binding.viewPager.adapter = ImagePagerAdapter(this@GuideActivity, images)

            (binding.viewPager.getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
        }

        binding.headerView.alpha = 1f
        binding.titleView.text = getString(guideTextList[0])
        // Dims all four indicators to 0.2, then raises the one for this position to 1, so only one
        // is fully opaque. For example, selecting page 2 lights leftView, hides contentFrame and
        // keeps the "next" label.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.headerView.alpha = 0.2f
                binding.footerView.alpha = 0.2f
                binding.leftView.alpha = 0.2f
                binding.rightView.alpha = 0.2f
                binding.titleView.text = getString(guideTextList[position])
                updateNextButton(binding.actionButton, position)
                when (position) {
                    0 -> {
                        binding.headerView.alpha = 1f
                        binding.contentFrame.visibility = View.VISIBLE
                    }
                    1 -> {
                        binding.footerView.alpha = 1f
                        binding.contentFrame.visibility = View.GONE
                    }
                    2 -> {
                        binding.leftView.alpha = 1f
                        binding.contentFrame.visibility = View.GONE
                    }
                    3 -> {
                        binding.rightView.alpha = 1f
                        binding.contentFrame.visibility = View.VISIBLE
                    }
                }
            }
        })
        // onSuccess delegates to onAdLoaded. onFailure hides the frame and clears adReady. Both
        // then recompute the button margin for the current page.
        AdsHelper.getInstance(application).loadAd(this,
            binding.contentFrame, callback = object : AdLoadCallback<AdData> {
                fun onAdLoaded(ad: AdData) {
                    adReady = true
                    // btnOk is looked up inside the loaded ad layout. If it is absent, ?.apply
                    // skips the tint.
                    binding.contentFrame.findViewById<Button>(R.id.btnOk)?.apply {
                        backgroundTintList = ColorStateList.valueOf(Color.parseColor("#2271F0"))
                    }
                    updateNextButton(binding.actionButton, binding.viewPager.currentItem)
                }

                override fun onFailure(errorMsg: String) {
                    binding.contentFrame.visibility = View.GONE
                    adReady = false
                    updateNextButton(binding.actionButton, binding.viewPager.currentItem)
                }

                override fun onSuccess(data: AdData) {
                    onAdLoaded(data)
                }
            })
    }

    /**
     * Pages 0 to 2 advance one step with animation, and page 3 finishes onboarding.
     */
    private fun onNextClicked(binding: PanelBinding, activity: GuideActivity, view: View) {
        binding.viewPager.apply {
            if (currentItem < 3) {
                setCurrentItem(currentItem + 1, true)
            } else {
                activity.completeOnboarding()
            }
        }
    }

    /**
     * Pads only the bottom of the root by the system-bar inset, so content still extends under the
     * status bar. The insets are returned unconsumed, so child views also receive them.
     */
    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.root.updatePadding(bottom = bars.bottom)
        return insets
    }

    /**
     * The back callback is removed first, so later back presses fall through to default handling.
     * The first-in flag is stored as false, and edit applies it asynchronously. MainActivity
     * starts in a new task, and finish removes the guide from the back stack.
     */
    private fun completeOnboarding() {
        backPressedCallback.remove()
        getSharedPreferences("fenvaro_video_cutter_2_sp", Context.MODE_PRIVATE).edit {
            putBoolean("fenvaro_video_cutter_2_first_in", false)
        }
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * The margin is 14dp only on pages 0 or 3 with adReady true; otherwise it is 19dp. For
     * example, page 3 shows 19dp before the ad loads and 14dp after onSuccess.
     */
    private fun updateNextButton(button: TextView, position: Int) {
        val showAdSpacing = position == 0 || position == 3
        button.updateLayoutParams<MarginLayoutParams> {
            bottomMargin = DimensionUtils.dpToPx(this@GuideActivity, if(showAdSpacing && adReady) 14f else 19f)
        }
        // Last page shows the finish label, the others the next label
        button.text = button.context.getString(if(position != 3) R.string.next else R.string.finish)
    }

    /**
     * Produces one page per image resource id, so the item count equals the list size.
     */
    class ImagePagerAdapter(private val context: Context, private val images: List<Int>) :
        RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder>() {

        class ImageViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            /**
             * The !! throws if guide_item has no view with id guide_image.
             */
            val imageView: ImageView = item.findViewById<ImageView>(R.id.guide_image)!!
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ImageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.guide_item, parent, false)
            return ImageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return images.size
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            bindImage(holder, position)
        }

        private fun bindImage(holder: ImageViewHolder, position: Int) {
            holder.imageView.setImageResource(images[position])
        }
    }
}
