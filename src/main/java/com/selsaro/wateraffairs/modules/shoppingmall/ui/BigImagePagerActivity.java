/*
 * A full-screen image viewer that pages through a list of URLs with dot indicators. start() passes
 * the list and start index through static fields and launches the activity with an Intent that
 * carries no extras; onCreate takes them, clears the list and finishes at once if it is empty.
 * Otherwise PagerViews sets the layout, ImagePagerAdapter loads each page with Glide into a
 * PhotoPageHolder that it reuses after removal, and the page listener moves the selected dot. A
 * tap on or outside a photo goes through onBackPressed to close the viewer.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;
import com.luck.picture.lib.photoview.OnOutsidePhotoTapListener;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ListUtils2;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

//图片查看的界面
public class BigImagePagerActivity extends BaseActivity {
	// Handed over by start() and taken (and cleared) in onCreate()
	public static List<String> imageUrls;
	/**
	 * Not cleared by onCreate, so it keeps the last index passed to start().
	 */
	public static int startPosition;
	/**
	 * Static, so it can belong to a newer instance than the one reading it; onDestroy checks for
	 * this before closing it.
	 */
	public static PagerViews pagerViews;

	public static void start(Context context, List<String> images, int startPositionIndex) {
		Intent intent = new Intent(context, BigImagePagerActivity.class);
		imageUrls = images;
		startPosition = startPositionIndex;
		context.startActivity(intent);
	}

	/**
	 * Keeps the models' order, so index refers to the same image in both lists.
	 */
	public static void startWithImageModels(Context context, List<ImageModel> imageModels, int index) {
		final ArrayList<String> images = new ArrayList<>(imageModels.size());
		for (ImageModel imageModel : imageModels) {
			images.add(imageModel.getUrl());
		}
		start(context, images, index);
	}


	@Override
	public void onBackPressed() {
		finish();
		// overridePendingTransition must come right after finish() to apply to this close; it uses
		// anim_in__ as the enter animation and no exit animation.
		overridePendingTransition(R.anim.anim_in__, 0);
	}

	@Override
	public void onDestroy() {
		// Closes the shared PagerViews only when its ViewPager is the one in this activity's own
		// layout. An older instance being destroyed after a newer one has replaced it leaves the
		// newer views alone.
		if (pagerViews != null && pagerViews.viewPager != null
				&& pagerViews.viewPager == findViewById(R.id.viewPager)) {
			pagerViews.close();
			pagerViews = null;
		}
		super.onDestroy();
	}

	public class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Holders of removed pages wait here and are taken again by instantiateItem, so only about
		 * as many holders exist as ViewPager keeps attached.
		 */
		public final LinkedList<PhotoPageHolder> recycledHolders = new LinkedList<>();
		public List<String> imageUrls;

		@Override
		public int getCount() {
			return ListUtils2.size(imageUrls);
		}

		@NonNull
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// pollFirst returns null when no holder is waiting, and only then is a new page
			// inflated.
			PhotoPageHolder holder = recycledHolders.pollFirst();
			if (holder == null) {
				holder = new PhotoPageHolder(LayoutInflater.from(getHostActivity()), container);
			}

			// The spinner is shown again for a reused holder, and the holder's own listener hides
			// it when the load ends either way.
			holder.progressBar.setVisibility(View.VISIBLE);
			// Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is loaded at its
			// full size rather than resized to the view.
			Glide.with(holder.rootView).load(ListUtils2.get(imageUrls, position)).override(Integer.MIN_VALUE)
					.listener(holder).into(holder.photoView);
			container.addView(holder.rootView);
			// The holder itself is the page key ViewPager keeps; isViewFromObject matches it back
			// to its rootView, and destroyItem gets it back to recycle.
			return holder;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			PhotoPageHolder holder = (PhotoPageHolder) object;
			container.removeView(holder.rootView);
			recycledHolders.addLast(holder);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(((PhotoPageHolder) object).rootView);
		}

	}


	public class PhotoPageHolder implements View.OnClickListener, AutoCloseable
			, RequestListener<Drawable>, OnPhotoTapListener, OnOutsidePhotoTapListener {
		public View rootView;
		public FrameLayout container;
		public PhotoView photoView;
		public ProgressBar progressBar;

		public PhotoPageHolder(LayoutInflater inflater, ViewGroup parent) {
			this(inflater.inflate(R.layout.item_photo_pager, parent, false));
		}

		public PhotoPageHolder(View root) {
			this.rootView = root;
			container = rootView.findViewById(R.id.container);
			photoView = rootView.findViewById(R.id.photoView);
			progressBar = rootView.findViewById(R.id.progressBar);
			photoView.setOnPhotoTapListener(this);
			photoView.setOnOutsidePhotoTapListener(this);
		}

		@Override
		public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
			progressBar.setVisibility(View.GONE);
			return false;
		}

		@Override
		public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
			progressBar.setVisibility(View.GONE);
			return false;
		}


		@Override
		public void close() {
			this.rootView = null;
			this.container = null;
			this.photoView = null;
			this.progressBar = null;
		}

		@Override
		public void onPhotoTap(ImageView view, float x, float y) {
			BigImagePagerActivity.this.onBackPressed();
		}

		@Override
		public void onOutsidePhotoTap(ImageView imageView) {
			BigImagePagerActivity.this.onBackPressed();
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.container:
					break;
				case R.id.photoView:
					break;
			}
		}
	}

	public static class PagerViews implements View.OnClickListener ,AutoCloseable{
		public ViewPager viewPager;
		public LinearLayoutCompat indicatorLayout;

		/**
		 * Calls setContentView on the activity, so building this replaces the activity's layout.
		 * The ViewPager and indicator row can be looked up only after that.
		 */
		public PagerViews(Activity activity) {
			activity.setContentView(R.layout.layout_photo_pager);
			viewPager = activity.findViewById(R.id.viewPager);
			indicatorLayout = activity.findViewById(R.id.indicatorLayout);
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.viewPager:
					break;
				case R.id.indicatorLayout:
					break;
			}
		}

		@Override
		public void close() {
			viewPager = null;
			indicatorLayout = null;
		}
	}

	/**
	 * Adds one dot per image and selects only the one at startPosition; for example, 3 images
	 * starting at 1 give dots 0, 1, 2 with dot 1 selected. The margin of 10 is in pixels, not dp.
	 * pagerViews must already be set.
	 */
	public final void addIndicators(int startPosition, int indicatorSize) {
		for (int i = 0; i < indicatorSize; i++) {
			final View indicatorView = new View(this);
			indicatorView.setBackgroundResource(R.drawable.bg_dot_selector);
			indicatorView.setSelected(i == startPosition);
			final LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.indicator_w),
					getResources().getDimensionPixelSize(R.dimen.indicator_h));
			layoutParams.setMargins(10, 0, 0, 0);
			pagerViews.indicatorLayout.addView(indicatorView, layoutParams);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Takes the values from the static handoff before anything else. The list is cleared right
		// away, so each start() call's list is taken by one onCreate only.
		int startPosition = BigImagePagerActivity.startPosition;
		List<String> imageUrls = BigImagePagerActivity.imageUrls;
		BigImagePagerActivity.imageUrls = null;
		// Both flags are set before super.onCreate so that they are already in place when the base
		// class's onCreate runs.
		this.bindViewsEnabled = false;
		this.immersionBarEnabled = true;
		super.onCreate(savedInstanceState);

		if (ListUtils2.isEmpty(imageUrls)) {
			finish();
			return;
		}

		pagerViews = new PagerViews(this);
		final ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
		pagerAdapter.imageUrls = imageUrls;
		pagerViews.viewPager.setAdapter(pagerAdapter);
		pagerViews.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Selects exactly one dot; a position with no matching child leaves all dots
				// unselected.
				for (int i = 0; i < pagerViews.indicatorLayout.getChildCount(); i++) {
					pagerViews.indicatorLayout.getChildAt(i).setSelected(i == position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Runs before the dots exist, so any page-selected callback fired here finds none.
		// addIndicators then selects the start dot itself.
		pagerViews.viewPager.setCurrentItem(startPosition);
		addIndicators(startPosition, ListUtils2.size(imageUrls));
	}
}
